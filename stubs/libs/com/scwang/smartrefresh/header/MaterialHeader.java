// Stand-in for SmartRefreshHeader 1.x MaterialHeader: a spinner header on the served SmartRefresh kernel.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends SimpleComponent implements RefreshHeader {
    private final ProgressBar mProgress;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(View.INVISIBLE);
        addView(mProgress, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Tints the spinner with the first colour. */
    public MaterialHeader setColorSchemeColors(int... colors) {
        // The real MaterialHeader cycles its ring through all of the given colours.
        if (colors.length > 0) {
            mProgress.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Dragging only toggles visibility here, whereas the real header scales and turns its ring
        // with percent.
        if (isDragging) {
            mProgress.setVisibility(percent > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.Refreshing || newState == RefreshState.RefreshReleased) {
            mProgress.setVisibility(View.VISIBLE);
        } else if (newState == RefreshState.None) {
            mProgress.setVisibility(View.INVISIBLE);
        }
    }
}
