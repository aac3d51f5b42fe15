// Stand-in for florent37 ViewAnimator: animation life-cycle callbacks.
package com.github.florent37.viewanimator;

public class AnimationListener {
    public interface Start {
        void onStart();
    }
}
