package cn.belletro.baseframe.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Each minute's TIME_TICK starts the keep-alive pair again; a service already running only gets
 * another onStartCommand, which registers nothing twice.
 */
public class TimeTickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            context.startService(new Intent(context, LocalService.class));
            context.startService(new Intent(context, RemoteService.class));
        }
    }
}
