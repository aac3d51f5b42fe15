/*
 * Builds one tab per page of the ViewPager's adapter and keeps tabs and pages in step in both
 * directions. A click goes Tab.select to selectTab, which updates selection state and calls the
 * listener; the default listener turns the pager. A swipe goes through the page listener into the
 * same selectTab. selectedPosition is set before the listener runs, so the page change caused by a
 * click finds the tab already selected and does not loop. setupWithViewPager must come first: it
 * rebuilds all tabs and replaces any listener set earlier.
 */
package cn.belletro.flyappbusiness.widget.xtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.belletro.flyappbusiness.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip joined to a ViewPager: one equal-width tab per page, showing the page title or a
 * custom view. The selected tab (and its custom view) is marked selected; a title takes the
 * selected colour.
 */
public class XTabLayout extends LinearLayout {

    /**
     * selectTab calls exactly one of these per selection: reselected for the current tab,
     * otherwise unselected for the old tab and then selected for the new one.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Inner class, so it uses the layout's context and resources and reaches selectTab directly.
     */
    public class Tab {
        private final int position;
        private final FrameLayout tabView;
        private View customView;

        Tab(int position, CharSequence title) {
            this.position = position;
            tabView = new FrameLayout(getContext());
            TextView text = new TextView(getContext());
            text.setText(title);
            text.setGravity(Gravity.CENTER);
            // The colour list follows the selected state, which tabView.setSelected passes down to
            // this child view.
            text.setTextColor(getResources().getColorStateList(R.color.tab_text_selector, null));
            tabView.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // A click takes the same path as a programmatic select().
            tabView.setOnClickListener(v -> select());
        }

        public int getPosition() {
            return position;
        }

        public View getCustomView() {
            return customView;
        }

        /**
         * Removes the title text as well, so a null view leaves the tab blank. A new view copies
         * the tab's current selection so it does not start out of step.
         */
        public Tab setCustomView(View view) {
            customView = view;
            tabView.removeAllViews();
            if (view != null) {
                view.setSelected(tabView.isSelected());
                tabView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
            return this;
        }

        public void select() {
            selectTab(this);
        }

        void setSelected(boolean selected) {
            tabView.setSelected(selected);
            if (customView != null) customView.setSelected(selected);
        }
    }

    /**
     * Index equals Tab.position, which getTabAt relies on.
     */
    private final List<Tab> tabs = new ArrayList<>();
    /**
     * -1 means no tab is selected, for example after setup with an empty adapter.
     */
    private int selectedPosition = -1;
    private OnTabSelectedListener listener;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupWithViewPager(final ViewPager pager) {
        // Detaching the old pager's listener first stops a previously set-up pager from still
        // driving this strip.
        if (viewPager != null && pageListener != null) viewPager.removeOnPageChangeListener(pageListener);
        viewPager = pager;
        tabs.clear();
        removeAllViews();
        selectedPosition = -1;
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter the strip stays empty and getTabAt returns null for every index.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(i, adapter.getPageTitle(i));
            tabs.add(tab);
            // Zero width with weight 1 gives every tab an equal share of the width.
            addView(tab.tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Overwrites any listener set before setup.
        listener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        };
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                // When the pager reports the page that is already selected, nothing is dispatched,
                // so no reselect callback occurs.
                if (tab != null && position != selectedPosition) selectTab(tab);
            }
        };
        pager.addOnPageChangeListener(pageListener);
        // The initial tab is marked directly, without listener callbacks. With the pager on item
        // 2, tab 2 shows selected and onTabSelected is not called.
        Tab current = getTabAt(pager.getCurrentItem());
        if (current != null) {
            selectedPosition = current.position;
            current.setSelected(true);
        }
    }

    /** Replaces the listener; the one set by setupWithViewPager only switches pages. */
    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        listener = onTabSelectedListener;
    }

    public Tab getTabAt(int index) {
        // Out-of-range indexes, including -1, give null rather than throwing.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    void selectTab(Tab tab) {
        // Reselecting only notifies; selection state stays as it is.
        if (tab.position == selectedPosition) {
            if (listener != null) listener.onTabReselected(tab);
            return;
        }
        // Example with tab 0 selected and tab 2 clicked: tab 0 is cleared and reported unselected,
        // then selectedPosition becomes 2 and tab 2 is reported selected.
        Tab old = getTabAt(selectedPosition);
        if (old != null) {
            old.setSelected(false);
            if (listener != null) listener.onTabUnselected(old);
        }
        selectedPosition = tab.position;
        tab.setSelected(true);
        if (listener != null) listener.onTabSelected(tab);
    }
}
