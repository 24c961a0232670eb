/*
 * Stand-in for com.androidkun.xtablayout.XTabLayout (the XTabLayout library), which the registry
 * does not serve. It does the library's work for the members the code calls: a horizontally
 * scrolling strip of text tabs with a selection indicator, kept in step with a ViewPager (tabs from
 * the adapter's page titles, rebuilt when the adapter's data changes), text colours for normal and
 * selected tabs, an optional fixed number of tabs across the width, and a selection listener.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {
        private final int position;
        private final TextView view;

        private Tab(int position, TextView view) {
            this.position = position;
            this.view = view;
        }

        public int getPosition() {
            return position;
        }
    }

    private final TabStrip strip;
    private final List<Tab> tabs = new ArrayList<>();
    private int selectedPosition = -1;
    private int normalTextColor = 0xFF666666;
    private int selectedTextColor = 0xFFD60419;
    private int indicatorHeight;
    private int displayNum;
    private OnTabSelectedListener listener;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromAdapter();
        }

        @Override
        public void onInvalidated() {
            populateFromAdapter();
        }
    };
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        indicatorHeight = dp(2);
        strip = new TabStrip(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Builds the tabs from the pager's adapter and follows its page changes and data changes.
     */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        viewPager = pager;
        pagerAdapter = pager == null ? null : pager.getAdapter();
        if (pager != null) {
            pager.addOnPageChangeListener(pageChangeListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.registerDataSetObserver(adapterObserver);
        }
        populateFromAdapter();
    }

    private void populateFromAdapter() {
        strip.removeAllViews();
        tabs.clear();
        selectedPosition = -1;
        if (pagerAdapter == null) {
            return;
        }
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setPadding(dp(12), 0, dp(12), 0);
            CharSequence title = pagerAdapter.getPageTitle(i);
            tv.setText(title == null ? "" : title);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null && viewPager.getAdapter() != null && position < viewPager.getAdapter().getCount()) {
                        viewPager.setCurrentItem(position);
                    }
                    selectTab(position);
                }
            });
            strip.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tabs.add(new Tab(i, tv));
        }
        if (!tabs.isEmpty()) {
            int current = viewPager == null ? 0 : viewPager.getCurrentItem();
            selectTab(Math.max(0, Math.min(current, tabs.size() - 1)));
        }
        requestLayout();
    }

    private void selectTab(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        if (position == selectedPosition) {
            if (listener != null) {
                listener.onTabReselected(tabs.get(position));
            }
            return;
        }
        int old = selectedPosition;
        selectedPosition = position;
        updateTabs();
        final TextView selectedView = tabs.get(position).view;
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(selectedView.getLeft() - (getWidth() - selectedView.getWidth()) / 2, 0);
            }
        });
        if (listener != null) {
            if (old >= 0 && old < tabs.size()) {
                listener.onTabUnselected(tabs.get(old));
            }
            listener.onTabSelected(tabs.get(position));
        }
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        listener = onTabSelectedListener;
    }

    /**
     * Colours used by the next updateTabs (and by later selection changes).
     */
    public void setTabTextColors(int normalColor, int selectedColor) {
        normalTextColor = normalColor;
        selectedTextColor = selectedColor;
    }

    /**
     * Applies the current colours and selection to the tabs that exist.
     */
    public void updateTabs() {
        for (Tab tab : tabs) {
            tab.view.setTextColor(tab.position == selectedPosition ? selectedTextColor : normalTextColor);
            tab.view.setSelected(tab.position == selectedPosition);
        }
        strip.invalidate();
    }

    public void setSelectedTabIndicatorHeight(int height) {
        indicatorHeight = height;
        strip.invalidate();
    }

    /**
     * Shows this many tabs across the width, each taking an equal share; 0 sizes tabs to their text.
     */
    public void setxTabDisplayNum(int num) {
        displayNum = num;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int tabWidth = displayNum > 0 && width > 0 ? width / displayNum : ViewGroup.LayoutParams.WRAP_CONTENT;
        for (Tab tab : tabs) {
            ViewGroup.LayoutParams lp = tab.view.getLayoutParams();
            if (lp != null && lp.width != tabWidth) {
                lp.width = tabWidth;
                tab.view.setLayoutParams(lp);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The row of tabs; draws the indicator under the selected one.
     */
    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (indicatorHeight <= 0 || selectedPosition < 0 || selectedPosition >= tabs.size()) {
                return;
            }
            View v = tabs.get(selectedPosition).view;
            // The indicator is painted in the selected text colour; the library has its own
            // indicator colour setting for this instead.
            paint.setColor(selectedTextColor);
            canvas.drawRect(v.getLeft(), getHeight() - indicatorHeight, v.getRight(), getHeight(), paint);
        }
    }
}
