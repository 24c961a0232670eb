/*
 * Shows a list of data items as swipeable pages, with a row of indicator dots along the bottom,
 * and can advance pages on a timer. In loop mode with more than one item, the adapter reports
 * LOOP_FACTOR copies of the data and the pager starts in the middle, so swiping seems endless.
 * Each pager position is reduced modulo the data size before it reaches holders, dots, the click
 * listener or the page-change listener. setPages installs the adapter and holder creator, so it
 * must run before anything can be shown. Auto-turning runs on the main looper through a task that
 * reposts itself; startTurning and stopTurning start and cancel it.
 */
package com.zendarel.video.components.widgets.carousel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.carousel.holder.CBViewHolderCreator;
import com.zendarel.video.components.widgets.carousel.holder.Holder;
import com.zendarel.video.components.widgets.carousel.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播控件：翻页视图（id cbLoopViewPager）加底部指示点，可循环、可自动翻页。
 * 对外的位置都是数据中的真实位置
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /**
     * The number of data copies the adapter reports in loop mode. Starting at half leaves 150
     * copies of room in each direction. With 4 items the pager has 1200 positions and starts at
     * 600.
     */
    private static final int LOOP_FACTOR = 300;

    private final ViewPager viewPager;
    private final LinearLayout loPageTurningPoint;
    /**
     * Holds one dot per data item. setPageIndicator rebuilds the dots and updatePoints recolours
     * them. The list is empty when there is at most one item or no indicator drawables.
     */
    private final ArrayList<ImageView> mPointViews = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    /**
     * Holds two drawable ids: index 0 for unselected dots and index 1 for the selected dot. They
     * are kept so that setPages and notifyDataSetChanged can rebuild the dots for new data.
     */
    private int[] page_indicatorId;
    private boolean canLoop = true;
    private boolean turning;
    private long autoTurningTime;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private OnItemClickListener onItemClickListener;

    /**
     * Moves the pager forward by one position and reposts itself after autoTurningTime. A single
     * post from startTurning keeps the cycle going until turning is cleared or the callback is
     * removed.
     */
    private final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            // With one item or none, the task stops without reposting. When looping is off,
            // ViewPager clamps a request beyond the last page, so the pager stays on the last
            // page.
            if (turning && getRealCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // ViewPager saves and restores its current page under its view id, which is why the pager
        // gets a fixed id here.
        viewPager.setId(R.id.cbLoopViewPager);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loPageTurningPoint = new LinearLayout(context);
        loPageTurningPoint.setOrientation(LinearLayout.HORIZONTAL);
        loPageTurningPoint.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams pointParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        pointParams.addRule(CENTER_HORIZONTAL);
        // Converts 10 density-independent pixels to pixels. At a density of 2.0 this gives a 20 px
        // margin on each side of the dot row.
        int margin = (int) (10 * context.getResources().getDisplayMetrics().density);
        pointParams.setMargins(margin, margin, margin, margin);
        addView(loPageTurningPoint, pointParams);
        // Forwards pager events to the outside listener with positions reduced to data positions,
        // and keeps the dots in step with the selected page. Scroll-state values pass through
        // unchanged.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = toRealPosition(position);
                updatePoints(real);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        // A null list becomes an empty one, so getRealCount and the adapter see zero items instead
        // of failing. The list is kept by reference, so after changing it the caller must call
        // notifyDataSetChanged.
        this.mDatas = datas == null ? new ArrayList<T>() : datas;
        this.holderCreator = holderCreator;
        viewPager.setAdapter(new CBPageAdapter());
        // Jumps without animation to the middle copy. For 3 items in loop mode that is position
        // 450, which maps to data position 0.
        viewPager.setCurrentItem(firstItem(), false);
        // Dots that were set up before the data arrived are rebuilt now that the item count is
        // known.
        if (page_indicatorId != null) {
            setPageIndicator(page_indicatorId);
        }
        return this;
    }

    public void notifyDataSetChanged() {
        // The adapter returns POSITION_NONE for every page, so this recreates all visible pages
        // from the current data.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        if (page_indicatorId != null) {
            setPageIndicator(page_indicatorId);
        }
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        // Reads the data position before the flag changes, while the pager position still follows
        // the old mode.
        int real = getCurrentItem();
        this.canLoop = canLoop;
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            // Re-centres on the same data item in the new mode. With 4 items on data position 2,
            // turning looping on moves to 600 + 2 = 602, and turning it off moves to 0 + 2 = 2.
            // The max guards against the -1 returned when there is no data.
            viewPager.setCurrentItem(firstItem() + Math.max(real, 0), false);
        }
        return this;
    }

    /**
     * @param page_indicatorId 未选中、选中两种指示点
     */
    public ConvenientBanner setPageIndicator(int[] page_indicatorId) {
        this.page_indicatorId = page_indicatorId;
        loPageTurningPoint.removeAllViews();
        mPointViews.clear();
        int count = getRealCount();
        // With no drawables, or with one item or none, the dot row stays empty, but the drawables
        // are still remembered for later rebuilds.
        if (page_indicatorId == null || count <= 1) {
            return this;
        }
        // Converts 3 dp of horizontal padding, applied on each side of every dot, to pixels.
        int gap = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView pointView = new ImageView(getContext());
            pointView.setPadding(gap, 0, gap, 0);
            mPointViews.add(pointView);
            loPageTurningPoint.addView(pointView);
        }
        // Marks the dot of the current data page. The -1 an empty banner returns is turned into 0.
        updatePoints(Math.max(getCurrentItem(), 0));
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams layoutParams = (LayoutParams) loPageTurningPoint.getLayoutParams();
        // A rule value of 0 removes that rule. So only the chosen alignment stays set, and
        // switching alignment does not leave the earlier rule in place.
        layoutParams.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        layoutParams.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        layoutParams.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        loPageTurningPoint.setLayoutParams(layoutParams);
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * 开始自动翻页
     *
     * @param autoTurningTime 翻页间隔（毫秒）
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        // Cancels the pending task before rescheduling, so calling startTurning twice does not run
        // two cycles at once.
        if (turning) {
            stopTurning();
        }
        this.autoTurningTime = autoTurningTime;
        turning = true;
        handler.postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(adSwitchTask);
    }

    public boolean isTurning() {
        return turning;
    }

    /**
     * 当前页在数据中的位置，没有数据时为 -1
     */
    public int getCurrentItem() {
        // Before setPages, or with empty data, there is no meaningful page, so -1 is returned.
        if (viewPager.getAdapter() == null || getRealCount() == 0) {
            return -1;
        }
        return toRealPosition(viewPager.getCurrentItem());
    }

    public void setcurrentitem(int index) {
        // The index is a data position. When looping, it is offset into the middle copy.
        viewPager.setCurrentItem(firstItem() + index, false);
    }

    private int getRealCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    private int firstItem() {
        // Returns the middle of the looped range, which is the real count times 150. Loop mode is
        // used only with more than one item; otherwise the pager starts at 0.
        return canLoop && getRealCount() > 1 ? getRealCount() * (LOOP_FACTOR / 2) : 0;
    }

    private int toRealPosition(int position) {
        int real = getRealCount();
        // The modulo maps any repeated position back to the data. With 4 items, pager position 603
        // is data position 3. Zero items return 0 rather than dividing by zero.
        return real == 0 ? 0 : position % real;
    }

    private void updatePoints(int selected) {
        if (page_indicatorId == null) {
            return;
        }
        for (int i = 0; i < mPointViews.size(); i++) {
            // The selected dot uses page_indicatorId[1]; every other dot uses page_indicatorId[0].
            mPointViews.get(i).setImageResource(i == selected ? page_indicatorId[1] : page_indicatorId[0]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes pending auto-turn posts so the task does not keep running against a detached
        // view. The turning flag is left as it was.
        handler.removeCallbacks(adSwitchTask);
    }

    private class CBPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int real = getRealCount();
            // Loop mode multiplies the count, so 5 items give 1500 pages. With one item, or with
            // looping off, the count equals the data size.
            return canLoop && real > 1 ? real * LOOP_FACTOR : real;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Holders and click listeners get the data position, never the pager position.
            final int realPosition = toRealPosition(position);
            // The holder creator is asked for a holder for each page using the data position. The
            // holder's view is built first and then filled with that item's data.
            Holder<T> holder = (Holder<T>) holderCreator.createHolder(realPosition);
            View view = holder.createView(container.getContext());
            holder.UpdateUI(container.getContext(), realPosition, mDatas.get(realPosition));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reports the data position captured when the page was created.
                        onItemClickListener.onItemClick(realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Treats every page as changed, so notifyDataSetChanged destroys the pages and creates
            // them again with the current data.
            return POSITION_NONE;
        }
    }
}
