/*
 * Reports which items of a home-feed module are on screen by passing their positions, with the
 * module's bean and layout type, to YstFlowDataManage.dataTransition. Each public listener method
 * first reports what is visible now. Then, when the bean's topic id differs from the id stored in
 * the view's tag, it stores the id and attaches a callback that reports again on page selection,
 * scroll idle or adapter change. RecyclerView positions come from the layout manager's visible
 * range, filtered by a 95% on-screen test; ViewPager positions are a ten-item page slice; banners
 * and scrolling text report the single current index. The two weak maps let a later topic detach
 * the pager listener or data observer added before it.
 */
package com.zalritix.videosdk.ui.main.flow;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.zalritix.common.bean.YstHomeExposeBean;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.widget.banner.YstBanner;
import com.zalritix.common.widget.banner.listener.YstOnPageChangeListener;
import com.zalritix.videosdk.view.ScrollTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * @Description:Banner、ViewPager、RecyclerView的曝光逻辑处理
 */
public class YstFlowExposeUtil {

    /**
     * Initial value of the scroll listener's mState field.
     */
    private static final int STATE_FIRST_SCREEN = 1;
    private static final int STATE_VISIBLE = 2;

    /**
     * The page listener and data observer last attached to each view, so a topic change can
     * detach the previous one.
     */
    private static final Map<ViewPager, WeakReference<ViewPager.OnPageChangeListener>> sPagerListeners = new WeakHashMap<>();
    /**
     * Values are WeakReferences because each listener captures its view, and a strong value would
     * keep the WeakHashMap key reachable so the entry could never clear. The listener itself stays
     * alive through the view's own listener list while attached.
     */
    private static final Map<RecyclerView, WeakReference<RecyclerView.AdapterDataObserver>> sDataObservers = new WeakHashMap<>();

    /**
     * 监听Banner
     *
     * @param banner 传递的控件
     */
    public static void listenerBanner(final YstBanner banner, final int layoutType, final YstHomeExposeBean homeExposeBean) {
        // A null or non-VISIBLE banner returns before anything is reported or attached.
        // homeExposeBean must be non-null, since it is dereferenced without a check.
        if (banner == null || banner.getVisibility() != View.VISIBLE) {
            return;
        }
        // Reports page 0 right away, so the first screen is counted before any swipe.
        handleBannerVisibleItems(banner, layoutType, homeExposeBean, 0);
        YstTopicBean.YstDataBean bean = homeExposeBean.getYstDataBean();
        // An empty topic id, or a tag equal to the id, returns here. Repeated binds of the same
        // topic therefore report again but add no further listener.
        if (TextUtils.isEmpty(bean.getTopicId()) || bean.getTopicId().equals((String) banner.getTag())) {
            return;
        }
        banner.setTag(bean.getTopicId());
        // Every later page selection reports that page's position.
        banner.addOnPageChangeListener(new YstOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int pxUnit) {
            }

            @Override
            public void onPageSelected(int position) {
                handleBannerVisibleItems(banner, layoutType, homeExposeBean, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private static void handleBannerVisibleItems(View view, int layoutType, YstHomeExposeBean homeExposeBean, int currentPosition) {
        // A hidden view, one with a hidden ancestor, or one with no part on screen reports
        // nothing.
        if (view == null || view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return;
        }
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        YstTopicBean.YstDataBean bean = homeExposeBean.getYstDataBean();
        List<YstTopicBean.YstDataBean.YstItemBean> items = bean.getItems();
        // The list is checked only for null; an empty list still reports currentPosition.
        if (items == null) {
            return;
        }
        ArrayList<Integer> ints = new ArrayList<>();
        // The loop body runs once, so the list holds only currentPosition, e.g. [3] after page 3
        // is selected.
        for (int position = 0; position < 1; position++) {
            ints.add(currentPosition);
        }
        YstFlowDataManage.getInstance().dataTransition(homeExposeBean, ints, layoutType);
    }

    /**
     * 监听recycler滑动停止后得数据
     *
     * @param recyclerView 传递的RecyclerView
     */
    public static void listenerRecycler(final RecyclerView recyclerView, final int layoutType, final YstHomeExposeBean homeExposeBean) {
        // The whole method does nothing for a null or non-VISIBLE RecyclerView.
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            //首屏先主动曝光
            handleChildCurrentVisibleItems(recyclerView, layoutType, homeExposeBean);

            YstTopicBean.YstDataBean dataBean = homeExposeBean.getYstDataBean();
            String recyclerTag = (String) recyclerView.getTag();
            YstLogUtils.d("listenerRecycler", recyclerTag);
            if (TextUtils.isEmpty(dataBean.getTopicId()) || dataBean.getTopicId().equals(recyclerTag)) {
                return;
            }
            // The tag is set before listeners are attached, so a later call for the same topic
            // stops at the check above.
            recyclerView.setTag(dataBean.getTopicId());
            //holder数据监听
            childNXNChange(recyclerView, layoutType, homeExposeBean);

            // clearOnScrollListeners removes every scroll listener on this RecyclerView, including
            // any added elsewhere, leaving one exposure listener after a topic change.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                int mState = STATE_FIRST_SCREEN;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Reports only when scrolling settles, not on each frame of a drag or fling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Serializes the whole bean to JSON on every idle event just for this log
                        // line.
                        YstLogUtils.d(recyclerView.getTag() + "onScrollStateChanged" + YstGsonUtils.objectToJson(homeExposeBean));
                        YstFlowExposeUtil.handleChildCurrentVisibleItems(recyclerView, layoutType, homeExposeBean);
                    }
                }
            });
        }
    }

    private static void handleChildCurrentVisibleItems(final RecyclerView recyclerView, int layoutType, YstHomeExposeBean homeExposeBean) {
        ArrayList<Integer> visibleItemsPositions = new ArrayList<>();
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE && recyclerView.isShown()) {
            recyclerView.getGlobalVisibleRect(new Rect());
        }
        try {
            int[] range = new int[2];
            // orientation stays -1 for an unrecognised layout manager, which makes
            // logicVisibleView reject every child. With a null manager, the loop throws a
            // NullPointerException that the catch below swallows, so nothing is reported.
            int orientation = -1;
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                range = findRangeLinear((LinearLayoutManager) manager);
                orientation = ((LinearLayoutManager) manager).getOrientation();
            } else if (manager instanceof GridLayoutManager) {
                range = findRangeGrid((GridLayoutManager) manager);
                orientation = ((GridLayoutManager) manager).getOrientation();
            } else if (manager instanceof StaggeredGridLayoutManager) {
                range = findRangeStaggeredGrid((StaggeredGridLayoutManager) manager);
                orientation = ((StaggeredGridLayoutManager) manager).getOrientation();
            }
            if (range == null || range.length < 2) {
                return;
            }
            // Both ends are inclusive; e.g. first 4 and last 7 checks positions 4, 5, 6 and 7.
            for (int index = range[0]; index <= range[1]; index++) {
                View childView = manager.findViewByPosition(index);
                if (logicVisibleView(childView, orientation)) {
                    //是否完全可见
                    visibleItemsPositions.add(index);
                }
            }
            // Called even when no child passed the test, with an empty list.
            YstFlowDataManage.getInstance().dataTransition(homeExposeBean, visibleItemsPositions, layoutType);
        } catch (Exception e) {
            e.printStackTrace();
            YstLogUtils.d(e.getMessage());
        }


    }


    /**
     * 监听ViewPage滑动停止后得数据
     *
     * @param viewPager 传递的ViewPager
     */
    public static void listenerViewPager(final ViewPager viewPager, final int layoutType, final YstHomeExposeBean homeExposeBean) {
        // A null or non-VISIBLE pager returns before any report or listener change.
        if (viewPager != null && viewPager.getVisibility() == View.VISIBLE) {
            handleViewPagerVisibleItems(viewPager, layoutType, homeExposeBean, 0);
            YstTopicBean.YstDataBean bean = homeExposeBean.getYstDataBean();
            if (TextUtils.isEmpty(bean.getTopicId()) || bean.getTopicId().equals((String) viewPager.getTag())) {
                return;
            }
            viewPager.setTag(bean.getTopicId());
            // Looks up the listener registered for the previous topic; if its reference has
            // already cleared, there is nothing to remove.
            WeakReference<ViewPager.OnPageChangeListener> oldPagerRef = sPagerListeners.get(viewPager);
            ViewPager.OnPageChangeListener oldPagerListener = oldPagerRef == null ? null : oldPagerRef.get();
            if (oldPagerListener != null) {
                viewPager.removeOnPageChangeListener(oldPagerListener);
            }
            ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float offset, int pxUnit) {
                }

                @Override
                public void onPageSelected(int currentPosition) {
                    handleViewPagerVisibleItems(viewPager, layoutType, homeExposeBean, currentPosition);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            // Stored so the next topic change can remove this listener before adding its
            // replacement.
            sPagerListeners.put(viewPager, new WeakReference<>(pagerListener));
            viewPager.addOnPageChangeListener(pagerListener);
        }
    }

    private static void handleViewPagerVisibleItems(View view, int layoutType, YstHomeExposeBean homeExposeBean, int currentPosition) {
        if (view == null || view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return;
        }
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        YstTopicBean.YstDataBean bean = homeExposeBean.getYstDataBean();
        List<YstTopicBean.YstDataBean.YstItemBean> items = bean.getItems();
        if (items == null) {
            return;
        }
        //开始位置
        int start = 0;
        //结束位置
        int end = 0;
        //非最后一页
        if (currentPosition < getPagerCount(items.size()) - 1) {
            // Pages hold 10 items each. With 23 items there are 3 pages: page 0 covers 0 to 9, and
            // the last page starts at 20 with 23 % 10 = 3 items, so it covers 20 to 22.
            start = currentPosition * 10;
            end = (currentPosition + 1) * 10;
        } else if (currentPosition == getPagerCount(items.size()) - 1) {
            //最后一页的范围
            start = currentPosition * 10;
            // A zero remainder means the last page is full; e.g. 20 items gives 10, so page 1
            // covers 10 to 19.
            int endS = items.size() % 10;
            if (endS == 0) {
                endS = 10;
            }
            end = currentPosition * 10 + endS;
        }
        // If currentPosition is past the last page, or the list is empty (page count 0), start and
        // end stay 0 and an empty list is reported.
        ArrayList<Integer> ints = new ArrayList<>();
        for (int position = start; position < end; position++) {
            ints.add(position);
        }
        YstFlowDataManage.getInstance().dataTransition(homeExposeBean, ints, layoutType);
    }

    private static int getPagerCount(int size) {
        // Rounds up: 23 gives 3, 20 gives 2, 0 gives 0.
        int count = size / 10;
        return size % 10 != 0 ? count + 1 : count;
    }

    private static int[] findRangeLinear(LinearLayoutManager manager) {
        // Either value is RecyclerView.NO_POSITION (-1) when no item is visible.
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
        return new int[]{firstVisibleItemPosition, lastVisibleItemPosition};
    }

    private static int[] findRangeGrid(GridLayoutManager manager) {
        int startIndex = manager.findFirstVisibleItemPosition();
        int endIndex = manager.findLastVisibleItemPosition();
        return new int[]{startIndex, endIndex};
    }

    private static int[] findRangeStaggeredGrid(StaggeredGridLayoutManager manager) {
        // One slot per span; each span fills in its own first and last visible positions.
        int[] startPositions = new int[manager.getSpanCount()];
        int[] endPositions = new int[manager.getSpanCount()];
        manager.findFirstVisibleItemPositions(startPositions);
        manager.findLastVisibleItemPositions(endPositions);
        return findRange(startPositions, endPositions);
    }

    private static int[] findRange(int[] startPositions, int[] endPositions) {
        // Takes the minimum start and maximum end across spans, so the range covers every column;
        // e.g. starts {3, 2} and ends {8, 9} give {2, 9}.
        int startPosition = startPositions[0], endPosition = endPositions[0];
        for (int i = 1; i < startPositions.length; i++) {
            if (startPosition > startPositions[i]) {
                startPosition = startPositions[i];
            }
        }
        for (int i = 1; i < endPositions.length; i++) {
            if (endPosition < endPositions[i]) {
                endPosition = endPositions[i];
            }
        }
        return new int[]{startPosition, endPosition};
    }


    //监听数据变化
    private static void childNXNChange(final RecyclerView recyclerView, final int layoutType, final YstHomeExposeBean homeExposeBean) {
        // With no adapter, no observer is attached, and because the tag is already set, calls for
        // the same topic will not retry.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        WeakReference<RecyclerView.AdapterDataObserver> oldObserverRef = sDataObservers.get(recyclerView);
        RecyclerView.AdapterDataObserver oldObserver = oldObserverRef == null ? null : oldObserverRef.get();
        if (oldObserver != null) {
            try {
                // Unregistering an observer that this adapter does not hold throws
                // IllegalStateException.
                adapter.unregisterAdapterDataObserver(oldObserver);
            } catch (IllegalStateException e) {
                // The previous observer was registered on an earlier adapter.
            }
        }
        // Only onChanged is overridden, so notifyDataSetChanged re-reports the visible items,
        // while range notifications such as notifyItemInserted do not.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                YstFlowExposeUtil.handleChildCurrentVisibleItems(recyclerView, layoutType, homeExposeBean);
            }
        };
        sDataObservers.put(recyclerView, new WeakReference<>(observer));
        adapter.registerAdapterDataObserver(observer);
    }

    private static boolean logicVisibleView(View childView, int layoutType) {
        boolean isVisibleView = false;
        // A child counts only if the part on screen along the list orientation is at least 95% of
        // its measured size; e.g. a vertical child 200 px tall needs 190 px visible. Any
        // orientation other than VERTICAL or HORIZONTAL yields false.
        if (childView != null && childView.getVisibility() == View.VISIBLE && childView.isShown()) {
            if (childView.getGlobalVisibleRect(new Rect())) {
                Rect rect = new Rect();
                // The first call only tests that some part is on screen; this second call fills
                // rect with the clipped bounds used below.
                boolean isNowVisibleView = childView.getGlobalVisibleRect(rect);
                //按列表方向判断，可见部分达到控件尺寸的95%即视为可见
                boolean isGoneViewUp = layoutType == RecyclerView.VERTICAL
                        && rect.height() >= childView.getMeasuredHeight() * 0.95F;
                boolean isGoneViewLeft = layoutType == RecyclerView.HORIZONTAL
                        && rect.width() >= childView.getMeasuredWidth() * 0.95F;
                isVisibleView = isNowVisibleView && (isGoneViewUp || isGoneViewLeft);
            }
        }
        return isVisibleView;
    }


    /**
     * Follows the same pattern as listenerBanner: it reports index 0 at once, then reports the
     * flipper index passed to the callback as the single position.
     */
    public static void listenerScrollTextView(final ScrollTextView scrollTextView, final int layoutType, final YstHomeExposeBean homeExposeBean) {
        if (scrollTextView != null && scrollTextView.getVisibility() == View.VISIBLE) {
            handleBannerVisibleItems(scrollTextView, layoutType, homeExposeBean, 0);
            YstTopicBean.YstDataBean bean = homeExposeBean.getYstDataBean();
            if (TextUtils.isEmpty(bean.getTopicId()) || bean.getTopicId().equals((String) scrollTextView.getTag())) {
                return;
            }
            scrollTextView.setTag(bean.getTopicId());
            scrollTextView.OnScrollTextView(new ScrollTextView.setScrollTextView() {
                @Override
                public void ScrollTextView(int viewFlipperCurrentIndex) {
                    handleBannerVisibleItems(scrollTextView, layoutType, homeExposeBean, viewFlipperCurrentIndex);
                }
            });
        }
    }

    /**
     * Checks a whole module regardless of orientation: it passes when either the height or the
     * width is at least 95% on screen. For example, a module 400 px tall clipped to 100 px still
     * counts if its full width is shown.
     */
    public static boolean moduleVisibleView(View moduleView) {
        boolean isVisibleView = false;
        if (moduleView != null && moduleView.getVisibility() == View.VISIBLE && moduleView.isShown()) {
            if (moduleView.getGlobalVisibleRect(new Rect())) {
                Rect rect = new Rect();
                boolean isNowVisibleView = moduleView.getGlobalVisibleRect(rect);
                //高或宽的可见部分达到控件尺寸的95%即视为可见
                boolean isGoneViewUp = rect.height() >= moduleView.getMeasuredHeight() * 0.95F;
                boolean isGoneViewLeft = rect.width() >= moduleView.getMeasuredWidth() * 0.95F;
                isVisibleView = isNowVisibleView && (isGoneViewUp || isGoneViewLeft);
            }
        }
        return isVisibleView;
    }
}
