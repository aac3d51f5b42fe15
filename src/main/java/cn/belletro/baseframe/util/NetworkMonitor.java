/*
 * Reports connectivity changes through two optional listeners, using a receiver for
 * CONNECTIVITY_ACTION that register() and unregister() attach to and detach from the application
 * context. Each broadcast reads the active network and the Wi-Fi and mobile states. It then calls
 * the connection listener for available or lost, and separately calls the switch listener
 * according to which transport is currently connected. wasDisconnected carries over between
 * broadcasts so that onNetworkAvailable can tell the caller the network came back after a loss.
 * The two static methods make the same checks once, without registering anything.
 */
package cn.belletro.baseframe.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkMonitor {

    private static final String TAG = "NetworkMonitor";

    /**
     * The application context is kept so that the monitor does not hold on to an Activity.
     */
    private Context appContext;
    private IntentFilter intentFilter = new IntentFilter();
    /**
     * Set to true when a loss is reported, and passed to onNetworkAvailable then cleared on the
     * next available event. It changes only while connectionListener is set.
     */
    private boolean wasDisconnected;
    private NetworkConnectionListener connectionListener;
    private NetworkSwitchListener networkSwitchListener;
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // 获取当前网络类型， 如果为空，返回无网络
            NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();

            NetworkInfo.State stateWifi = NetworkInfo.State.UNKNOWN;
            NetworkInfo.State stateMobile = NetworkInfo.State.UNKNOWN;
            if (wifiNetworkInfo != null) {
                stateWifi = wifiNetworkInfo.getState();
            }
            if (mobileNetworkInfo != null) {
                stateMobile = mobileNetworkInfo.getState();
            }

            // A network that is still connecting also counts as available.
            if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
                if (connectionListener != null) {
                    connectionListener.onNetworkAvailable(wasDisconnected);
                    wasDisconnected = false;
                }
            } else {
                // If there is an active network that is neither connected nor connecting, neither
                // callback fires and the flag is left as it was.
                if (activeNetInfo == null) {
                    if (connectionListener != null) {
                        wasDisconnected = true;
                        connectionListener.onNetworkLost();
                    }
                }
            }

            // The choice depends only on the current states, not on a change from the previous
            // broadcast. Any broadcast with mobile connected and Wi-Fi not connected calls
            // onSwitchToMobile, even if mobile was already in use; both connected or neither
            // connected calls onNetworkUnchanged.
            if (NetworkInfo.State.CONNECTED != stateWifi && NetworkInfo.State.CONNECTED == stateMobile) {
                Log.d(TAG, "onWifiTo4G()");
                if (networkSwitchListener != null) {
                    networkSwitchListener.onSwitchToMobile();
                }
            } else if (NetworkInfo.State.CONNECTED == stateWifi && NetworkInfo.State.CONNECTED != stateMobile) {
                if (networkSwitchListener != null) {
                    networkSwitchListener.onSwitchToWifi();
                }
            } else {
                if (networkSwitchListener != null) {
                    networkSwitchListener.onNetworkUnchanged();
                }
            }
        }

    };

    public NetworkMonitor(Context context) {
        appContext = context.getApplicationContext();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public void setNetworkSwitchListener(NetworkSwitchListener listener) {
        networkSwitchListener = listener;
    }

    public void setConnectionListener(NetworkConnectionListener listener) {
        connectionListener = listener;
    }

    public void register() {
        try {
            // Registering twice, or unregistering a receiver that is not registered, throws
            // IllegalArgumentException; the empty catches here swallow that and any other error.
            appContext.registerReceiver(networkReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    public void unregister() {
        try {
            appContext.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // 获取当前网络类型， 如果为空，返回无网络
        NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();

        NetworkInfo.State stateWifi = NetworkInfo.State.UNKNOWN;
        NetworkInfo.State stateMobile = NetworkInfo.State.UNKNOWN;
        if (wifiNetworkInfo != null) {
            stateWifi = wifiNetworkInfo.getState();
        }
        if (mobileNetworkInfo != null) {
            stateMobile = mobileNetworkInfo.getState();
        }

        // Both conditions are required. For example, Wi-Fi that is only CONNECTING and no mobile
        // data returns false, even if the active network reports connecting.
        if ((NetworkInfo.State.CONNECTED == stateWifi || NetworkInfo.State.CONNECTED == stateMobile) && activeNetInfo != null
                && activeNetInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Reports only whether the mobile transport is CONNECTED, not whether it is the active
     * network.
     */
    public static boolean isMobileDataConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        NetworkInfo.State stateMobile = NetworkInfo.State.UNKNOWN;
        if (mobileNetworkInfo != null) {
            stateMobile = mobileNetworkInfo.getState();
        }

        if (NetworkInfo.State.CONNECTED == stateMobile) {
            return true;
        }
        return false;
    }

    /**
     * Exactly one of these three methods is called on every broadcast, following the
     * classification in onReceive.
     */
    public interface NetworkSwitchListener {

        void onSwitchToMobile();

        void onSwitchToWifi();

        void onNetworkUnchanged();

    }

    /**
     * onNetworkAvailable is called on every broadcast with a connected or connecting active
     * network, not only on a change of state.
     */
    public interface NetworkConnectionListener {

        void onNetworkLost();

        void onNetworkAvailable(boolean wasDisconnected);

    }

}
