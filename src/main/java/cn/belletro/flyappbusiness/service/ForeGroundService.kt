/*
 * Started service that posts its notification and enters the foreground once, in onCreate.
 * Repeated start requests only return the restart policy, and binding is refused. On Android O and
 * later the channel is created before the notification is built, because the notification names
 * that channel.
 */
package cn.belletro.flyappbusiness.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import cn.belletro.flyappbusiness.R
import cn.belletro.flyappbusiness.module.login.SplashActivity

/**
 * Keeps the app in the foreground with an ongoing notification, so order alerts keep arriving
 * while it is in the background. Tapping the notification opens the app.
 */
class ForeGroundService : Service() {

    /**
     * Returning null means clients can only start this service, never bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val channelId = "order_foreground"
        // Notification channels exist only from Android O. On older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(NotificationChannel(channelId, "接单服务", NotificationManager.IMPORTANCE_LOW))
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent for the same
        // intent and refreshes its extras.
        val open = PendingIntent.getActivity(this, 0, Intent(this, SplashActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("正在接收新订单")
            .setOngoing(true)
            .setContentIntent(open)
            .build()
        // The notification id must be non-zero for startForeground. Reusing 1001 replaces the same
        // notification instead of adding another.
        startForeground(1001, notification)
    }

    /**
     * START_STICKY asks the system to recreate the service after killing it; onStartCommand may
     * then receive a null intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY
}
