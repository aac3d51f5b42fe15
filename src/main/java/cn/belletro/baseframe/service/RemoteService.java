/*
 * The first start command creates and registers a TimeTickReceiver, later ones find it already
 * set, and onDestroy unregisters and clears it.
 */
package cn.belletro.baseframe.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

/**
 * 远程服务，运行期间保持注册TIME_TICK广播接收器
 */
public class RemoteService extends Service{

    private TimeTickReceiver timeTickReceiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("RemoteService","RemoteService启动");
        registerTimeTickReceiver();
        // With START_STICKY a killed service is recreated and onStartCommand runs again, restoring
        // the registration.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.i("RemoteService","RemoteService onDestroy");
        super.onDestroy();
        // Skipped when no start command ran, since unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
            timeTickReceiver = null;
        }
    }

    private void registerTimeTickReceiver(){
        // Guards against registering a second receiver on repeated start commands.
        if(timeTickReceiver == null){
            timeTickReceiver = new TimeTickReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
            registerReceiver(timeTickReceiver,intentFilter);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; null tells callers there is no interface.
        return null;
    }
}
