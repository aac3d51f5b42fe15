/*
 * Takes its download parameters from the start Intent's extras and runs the transfer on a new
 * plain Thread. On that thread it streams the response body to a file while updating one
 * notification. It then fires an install Intent and stops the service. Each start spawns its own
 * thread, and every thread calls stopSelf() when its own download ends.
 */
package cn.belletro.baseframe.widget.download

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import cn.belletro.baseframe.util.LogUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Downloads the package given by UpdateManager over HTTP, shows the progress in a notification,
 * then opens the installer. Started without a url it does nothing.
 */
class MyService : Service() {

    /**
     * Extra keys shared with UpdateManager.startDownload, which sends all five.
     */
    companion object {
        const val EXTRA_URL = "downloadUrl"
        const val EXTRA_FILE_NAME = "fileName"
        const val EXTRA_NOTIFY = "showNotification"
        const val EXTRA_NOTIFY_ID = "notifyId"
        const val EXTRA_REQUEST_CODE = "requestCode"
        /**
         * Channel id used for the progress, success and failure notifications alike.
         */
        private const val CHANNEL_ID = "app_update"
    }

    /**
     * One client per service instance, shared by every download thread it starts.
     */
    private val client = OkHttpClient()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra(EXTRA_URL)
        if (!url.isNullOrEmpty()) {
            // Uses internal filesDir when getExternalFilesDir returns null, and the name
            // update.apk when no file name is sent.
            val file = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: filesDir, intent.getStringExtra(EXTRA_FILE_NAME) ?: "update.apk")
            val notify = intent.getBooleanExtra(EXTRA_NOTIFY, true)
            val notifyId = intent.getIntExtra(EXTRA_NOTIFY_ID, 1)
            val requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 0)
            // The network call runs off the main thread, so onStartCommand returns at once.
            Thread { download(url, file, notify, notifyId, requestCode) }.start()
        }
        // START_NOT_STICKY: if the process is killed, the service is not recreated, so an
        // interrupted download does not resume.
        return START_NOT_STICKY
    }

    private fun download(url: String, file: File, notify: Boolean, notifyId: Int, requestCode: Int) {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O on; creating the same id again does not add a
            // second channel.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW))
        }
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle("正在下载新版本")
        try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                // Non-2xx responses and missing bodies are thrown into the catch below and
                // reported as failures.
                if (!response.isSuccessful || body == null) throw IllegalStateException("HTTP ${response.code()}")
                // contentLength() is -1 when the server sends no length; the progress bar is then
                // indeterminate.
                val total = body.contentLength()
                var done = 0L
                var lastPercent = -1
                // The mkdirs result is not checked; a folder that can't be made fails when the
                // output stream opens.
                file.parentFile?.mkdirs()
                body.byteStream().use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            // Percent from the bytes so far: 5242880 of 10485760 gives 50. With an
                            // unknown length it stays 0.
                            val percent = if (total > 0) (done * 100 / total).toInt() else 0
                            // Notifies only when the whole percent changes, at most 101 times for
                            // a known length and once for an unknown one, instead of once per 8 KB
                            // buffer.
                            if (notify && percent != lastPercent) {
                                lastPercent = percent
                                manager.notify(notifyId, builder.setProgress(100, percent, total <= 0).build())
                            }
                        }
                    }
                }
            }
            // Reached only after the whole body is written and both streams are closed.
            val install = installIntent(file)
            if (notify) {
                // Tapping the finished notification sends the same install Intent; requestCode
                // keeps this PendingIntent apart from others, and FLAG_UPDATE_CURRENT refreshes
                // one with the same code.
                manager.notify(notifyId, builder.setContentTitle("下载完成，点击安装").setProgress(0, 0, false).setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(this, requestCode, install, PendingIntent.FLAG_UPDATE_CURRENT)).build())
            }
            // The installer is also opened at once, without waiting for a tap.
            startActivity(install)
        } catch (e: Exception) {
            // Network, HTTP and file errors alike are logged and shown rather than thrown, since
            // no caller waits on this thread.
            LogUtil.show("download failed: ${e.message}", "update")
            if (notify) manager.notify(notifyId, builder.setContentTitle("下载失败").setProgress(0, 0, false).build())
        }
        // Runs after both success and failure.
        stopSelf()
    }

    private fun installIntent(file: File): Intent {
        // From Android N a file Uri may not leave the app, so a FileProvider with authority
        // <package>.fileprovider covering the download folder is needed.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            FileProvider.getUriForFile(this, "$packageName.fileprovider", file) else Uri.fromFile(file)
        // NEW_TASK is needed to start an activity from a service; the read grant lets the
        // installer open the content Uri.
        return Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
