/*
 * Tracks whether the app has any resumed activity through activity lifecycle callbacks on one
 * eagerly created instance, and register() must hook that instance into the Application before
 * anything is tracked. A pause does not clear the foreground flag at once; it posts a check 500 ms
 * later, and a resume inside that window cancels it. For example, a pause at 0 ms followed by the
 * next activity's resume at 300 ms leaves the app in the foreground, while no resume by 500 ms
 * lets the check switch it to background.
 */
package cn.belletro.baseframe.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    private static ForegroundMonitor instance = new ForegroundMonitor();
    private static String tag = ForegroundMonitor.class.getSimpleName();


    private ForegroundMonitor() {
    }


    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static ForegroundMonitor getInstance() {
        return instance;
    }


    private final int delayMillis = 500;
    private boolean inForeground = false;
    private boolean paused = true;
    /**
     * Built with the no-argument constructor during static initialization, so delayed checks run
     * on the looper of the thread that first loads this class.
     */
    private Handler handler = new Handler();

    /**
     * Holds the last posted check so a later pause or resume can cancel it, which keeps at most
     * one check pending.
     */
    private Runnable pendingCheck;


    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
        }

        // Only report background if no activity resumed within the delay
        pendingCheck = new Runnable() {
            @Override
			public void run() {
                if (inForeground && paused) {
                    inForeground = false;
                    Log.i(tag, "went background");
                } else {
                    Log.i(tag, "still foreground");
                }
            }
        };
        handler.postDelayed(pendingCheck, delayMillis);
    }



    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        inForeground = true;

        if (pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
        }


    }




    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public boolean isInForeground(){
        return inForeground;
    }

}
