/*
 * Turns a linear RecyclerView layout into a pager that shows one item per page and reports page
 * events to a PageStateListener. Attaching to a window hooks a PagerSnapHelper and registers a
 * child attach listener. The snap helper finds the settled page when scrolling goes idle, and
 * every scroll step records its delta so a detaching child can be reported with a direction.
 * Programmatic scrolls also nudge the view one pixel back and forth after the parent call. Each
 * axis can be switched off on its own.
 */
package cn.belletro.baseframe.widget.layoutmanage;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.belletro.baseframe.util.LogUtil;
import cn.belletro.baseframe.widget.MyRecyclerView;

import java.util.List;

public class ViewPagerLayoutManager extends LinearLayoutManager {


    private static final String TAG = "ViewPagerLayoutManager";


    /**
     * Every constructor creates this helper, so it is never null by the time the layout is
     * attached.
     */
    private PagerSnapHelper snapHelper;
    private PageStateListener listener;

    private boolean verticalScrollEnabled = true;
    private boolean horizontalScrollEnabled = true;

    /**
     * Signed pixel delta of the most recent scroll step on either axis. It stays 0 until the first
     * scroll, and 0 counts as forward for release events.
     */
    private int lastScrollDelta;

    /**
     * Only checked for null, and in smooth scrolls its size is used to spot the last position.
     */
    private List<?> dataList;
    private RecyclerView recyclerView;


    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        initSnapHelper();
    }

    public ViewPagerLayoutManager(Context context, int orientation, List<?> dataList) {
        super(context, orientation, false);
        this.dataList = dataList;
        initSnapHelper();
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper refuses to attach to a view that already has a fling listener, so the
        // listener is cleared first for that subclass.
        if (view instanceof MyRecyclerView) {
            view.setOnFlingListener(null);
        }
        LogUtil.INSTANCE.show("=======onAttachedToWindow======", "position");
        snapHelper.attachToRecyclerView(view);
        this.recyclerView = view;
        // Removed first, so attaching to a window again does not add the listener twice.
        recyclerView.removeOnChildAttachStateChangeListener(attachStateListener);
        recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }

    public void setVerticalScrollEnabled(boolean verticalScrollEnabled) {
        this.verticalScrollEnabled = verticalScrollEnabled;
    }

    public void setHorizontalScrollEnabled(boolean horizontalScrollEnabled) {
        this.horizontalScrollEnabled = horizontalScrollEnabled;
    }

    /**
     * Both checks must pass, so turning an axis off blocks scrolling along it even when the
     * orientation would allow it.
     */
    @Override
    public boolean canScrollVertically() {
        return verticalScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontalScrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING: {
                View dragSnapView = snapHelper.findSnapView(this);
                if (dragSnapView != null) {
                    getPosition(dragSnapView);
                }
                break;
            }
            case RecyclerView.SCROLL_STATE_SETTLING: {
                View calSnapView = snapHelper.findSnapView(this);
                if (calSnapView != null) {
                    getPosition(calSnapView);
                }
                break;
            }
            // A single attached child means exactly one page is laid out. With 5 items, settling
            // on position 4 reports bottom as true.
            case RecyclerView.SCROLL_STATE_IDLE: {
                View snapView = snapHelper.findSnapView(this);
                if (snapView != null) {
                    int position = getPosition(snapView);
                    android.util.Log.e("pos", getChildCount() + "===================" + position + "===============" + getItemCount());

                    // 停止滚动且只剩一个子项时，通知当前页及是否为最后一页
                    if (listener != null && getChildCount() == 1) {
                        listener.onPageSelected(position, position == getItemCount() - 1);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stores the requested dy before the parent consumes it, so its sign is kept even if less is
     * actually scrolled.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.lastScrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.lastScrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setOnPageChangeListener(PageStateListener listener) {
        this.listener = listener;
    }

    private RecyclerView.OnChildAttachStateChangeListener attachStateListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Fires only when the newly attached child is the sole one, such as the first
                    // page of an empty list being filled.
                    if (listener != null && getChildCount() == 1) {
                        listener.onFirstPageAttached();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    // Direction comes from the last scroll step: zero or positive gives true. A
                    // child detached before any scrolling is therefore reported as true.
                    if (lastScrollDelta >= 0) {
                        if (listener != null) {
                            listener.onPageReleased(true, getPosition(view));
                        }
                    } else {
                        if (listener != null) {
                            listener.onPageReleased(false, getPosition(view));
                        }
                    }
                }
            };

    public void setDataList(List<?> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // Without a data list, or before the layout is attached, the parent's jump is left as it
        // is.
        if (dataList != null && recyclerView != null) {
            // Each pair moves one pixel and back, so the net offset is zero. Where horizontal
            // scrolling applies, the second call sets lastScrollDelta: -1 for position 1 and +1
            // otherwise.
            if (position == 1) {
                recyclerView.scrollBy(1, 0);
                recyclerView.scrollBy(-1, 0);
            } else {
                recyclerView.scrollBy(-1, 0);
                recyclerView.scrollBy(1, 0);
            }
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
        if (dataList != null && this.recyclerView != null) {
            // The nudge order is keyed on the last index of the data list. For 10 items, position
            // 9 ends with a -1 step and every other position ends with +1, where horizontal
            // scrolling applies.
            if (position == dataList.size() - 1) {
                this.recyclerView.scrollBy(1, 0);
                this.recyclerView.scrollBy(-1, 0);
            } else {
                this.recyclerView.scrollBy(-1, 0);
                this.recyclerView.scrollBy(1, 0);
            }
        }
    }
}
