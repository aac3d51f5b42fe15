/*
 * Smooth scrolls in this grid layout take a bounded time. Each call builds a one-off scroller
 * whose timing treats any distance beyond 2000 pixels as 2000, then starts it toward the given
 * adapter position.
 */
package cn.belletro.baseframe.widget.layoutmanage;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollGridLayoutManager extends GridLayoutManager {

    public ScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       final int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected int calculateTimeForScrolling(int dx) {
                // 限制参与计算的滚动距离，避免长距离滚动耗时过长
                final int maxScrollDistance = 2000;
                // Only the timing input is clamped, not the travel. A 5000-pixel request still
                // covers its full distance in the time computed for 2000, so it moves faster.
                return super.calculateTimeForScrolling(dx > maxScrollDistance ? maxScrollDistance : dx);
            }

        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
