/*
 * Linear layout manager whose smooth scrolls to an adapter position finish in a bounded time. Its
 * scroller caps the distance fed into its timing at 2000 pixels. All other layout and scrolling
 * behaviour comes from the parent.
 */
package cn.belletro.baseframe.widget.layoutmanage;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 控制滑动速度的LinearLayoutManager
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * This constructor never reverses the layout. The one-argument form keeps the parent's default
     * orientation.
     */
    public ScrollLinearLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
            final int position) {

        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected int calculateTimeForScrolling(int dx) {
                // 限制参与计算的滚动距离，避免长距离滚动耗时过长
                final int maxScrollDistance = 2000;
                // dx is a pixel distance, so 3000 is passed on as 2000 while 800 passes through
                // unchanged.
                return super.calculateTimeForScrolling(dx > maxScrollDistance ? maxScrollDistance : dx);
            }

        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }


}
