// Stand-in for the Baidu map SDK: a marker animation's settings.
package com.baidu.mapapi.animation;

public abstract class Animation {
    long duration;
    int repeatCount;
    RepeatMode repeatMode = RepeatMode.RESTART;
    AnimationListener listener;

    public enum RepeatMode {
        RESTART, REVERSE
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        this.repeatMode = repeatMode;
    }

    /**
     * This stub never calls the listener back, while the SDK reports the marker animation's
     * progress to it.
     */
    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }
}
