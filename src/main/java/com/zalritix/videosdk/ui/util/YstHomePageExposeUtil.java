/*
 * Watches one RecyclerView at a time for item exposure. A scroll listener runs
 * handleCurrentVisibleItems on every scroll-state change and once on the first onScrolled after a
 * list is set. That method finds the visible position range for linear or staggered layouts and
 * checks each item's on-screen size. It then calls onItemViewVisible when idle, or onItemScroll
 * otherwise. The listener can call exposeReported back, which reports either the bean's own data
 * through YstFlowDataManage or through the ViewHolder at that child index.
 * mIsRecyclerViewVisibleInLogic lets the caller force every idle report to "not visible".
 */
package com.zalritix.videosdk.ui.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalritix.common.bean.YstHomeExposeBean;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.ui.main.flow.YstFlowDataManage;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;

/**
 * 首页瀑布流条目曝光：监听列表滚动，停下时把完整可见的条目交给监听者，监听者再调用 exposeReported
 * 让对应的 ViewHolder 上报曝光
 */
public class YstHomePageExposeUtil {
    //条目是否靠近第一屏
    private static final int STATE_FIRST_SCREEN = 1;
    //屏幕可见，不滚动状态
    private static final int STATE_VISIBLE = 2;

    /**
     * Not volatile; getInstance is synchronized, and all creation goes through it.
     */
    private static YstHomePageExposeUtil instance;

    private RecyclerView mRecyclerView;
    private OnItemExposeListener mItemOnExposeListener;
    private RecyclerView.OnScrollListener mScrollListener;
    /**
     * When false, every idle callback reports visible as false, whatever is on screen.
     */
    private boolean mIsRecyclerViewVisibleInLogic = true;
    /**
     * Reset for each new list, so the first onScrolled after attaching reports the first screen
     * once.
     */
    private int state = STATE_FIRST_SCREEN;

    private YstHomePageExposeUtil() {
    }

    public static synchronized YstHomePageExposeUtil getInstance() {
        if (instance == null) {
            instance = new YstHomePageExposeUtil();
        }
        return instance;
    }

    /**
     * 容器为 RecyclerView 的曝光监听；之前监听的列表不再上报
     */
    public void setRecyclerItemExposeListener(RecyclerView recyclerView, OnItemExposeListener listener) {
        // The old list's listener is removed, so that list no longer causes reports.
        if (mRecyclerView != null && mScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
        }
        this.mItemOnExposeListener = listener;
        this.mRecyclerView = recyclerView;
        state = STATE_FIRST_SCREEN;
        // Passing null only detaches the old list and stores the new listener.
        if (mRecyclerView == null) {
            return;
        }
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Every change of state runs this; changes to dragging or settling end up in
                // onItemScroll rather than onItemViewVisible.
                handleCurrentVisibleItems(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 第一次布局完成时上报首屏
                if (state == STATE_FIRST_SCREEN) {
                    state = STATE_VISIBLE;
                    handleCurrentVisibleItems(RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    private void handleCurrentVisibleItems(int scrollState) {
        // Nothing is reported while the list is hidden, not shown in the window, or entirely off
        // screen.
        if (mRecyclerView == null || mItemOnExposeListener == null || mRecyclerView.getVisibility() != View.VISIBLE
                || !mRecyclerView.isShown() || !mRecyclerView.getGlobalVisibleRect(new Rect())) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        int[] range;
        int orientation;
        // GridLayoutManager extends LinearLayoutManager, so it takes this branch. Any other layout
        // manager returns below with no callbacks.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            range = new int[]{manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition()};
            orientation = manager.getOrientation();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] first = manager.findFirstVisibleItemPositions(null);
            int[] last = manager.findLastVisibleItemPositions(null);
            // Takes the smallest first position and the largest last position across spans: first
            // {4,3} and last {9,10} give range 3..10.
            int min = first[0];
            int max = last[0];
            for (int i : first) {
                min = Math.min(min, i);
            }
            for (int i : last) {
                max = Math.max(max, i);
            }
            range = new int[]{min, max};
            orientation = manager.getOrientation();
        } else {
            return;
        }
        YstLogUtils.d("屏幕内可见条目的起始位置：" + range[0] + "---" + range[1]);
        try {
            // If the first position is -1 (no visible item), pos >= 0 ends the loop at once.
            // indexInRange counts from the first visible position, so 3..10 gives 0..7.
            for (int pos = range[0]; pos <= range[1] && pos >= 0; pos++) {
                View itemView = layoutManager.findViewByPosition(pos);
                setCallbackForLogicVisibleView(itemView, pos, pos - range[0], orientation, scrollState);
            }
        } catch (Exception e) {
            // An exception from any callback is only logged, and the rest of the range is skipped.
            YstLogUtils.d(e.getMessage());
        }
    }

    /**
     * 竖向列表：条目整个在可见范围内才算曝光；横向列表：一半以上可见
     */
    private void setCallbackForLogicVisibleView(View itemView, int position, int indexInRange, int orientation, int scrollState) {
        // Items without a laid-out view, or not visible, get no callback at all, not even
        // onItemScroll.
        if (itemView == null || itemView.getVisibility() != View.VISIBLE || !itemView.isShown()) {
            return;
        }
        Rect itemRect = new Rect();
        boolean result = itemView.getGlobalVisibleRect(itemRect);
        // Vertical lists need the whole measured height on screen. Horizontal lists need more than
        // half the width: a 300px item needs over 150px shown, with integer division.
        boolean vertical = orientation == RecyclerView.VERTICAL && itemRect.height() >= itemView.getMeasuredHeight();
        boolean horizontal = orientation == RecyclerView.HORIZONTAL && itemRect.width() > itemView.getMeasuredWidth() / 2;
        boolean visible = result && mIsRecyclerViewVisibleInLogic && (vertical || horizontal);
        // An idle list reports visibility per item; any other state reports only the position.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            mItemOnExposeListener.onItemViewVisible(visible, position, indexInRange);
        } else {
            mItemOnExposeListener.onItemScroll(position);
        }
    }

    /**
     * 设置当前列表在逻辑上是否可见
     */
    public void setIsRecyclerViewVisibleInLogic(boolean isVisible) {
        this.mIsRecyclerViewVisibleInLogic = isVisible;
    }

    /**
     * 触发曝光上报：带着自己数据的曝光（浮层等）直接上报；否则 position 是可见区域里的第几个子 View，
     * 由该位置的 ViewHolder 上报自己的内容
     */
    public void exposeReported(YstHomeExposeBean exposeBean) {
        if (exposeBean == null) {
            return;
        }
        // Beans that carry their own data go to YstFlowDataManage as TYPE_CONTENT, and the list is
        // not consulted.
        if (exposeBean.getYstDataBean() != null) {
            YstFlowDataManage.getInstance().dataTransition(exposeBean, exposeBean.getYstDataBean().getLayoutType(),
                    YstFlowDataManage.TYPE_CONTENT);
            return;
        }
        if (mRecyclerView == null) {
            return;
        }
        // getChildAt indexes the list's current child views, so the bean's position is read as an
        // index among them, not as an adapter position. The same number is passed on to the
        // holder.
        View view = mRecyclerView.getChildAt(exposeBean.getPosition());
        if (view == null) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
        // Holders of any other type are ignored.
        if (viewHolder instanceof YstBaseWaterFallViewHolder) {
            ((YstBaseWaterFallViewHolder) viewHolder).exposureView(exposeBean.isVisible(), exposeBean.getPosition());
        }
    }

    public interface OnItemExposeListener {
        /**
         * 条目曝光监听
         *
         * @param visible      是否可见
         * @param position     条目索引
         * @param indexInRange 条目在当前可见区域中的索引
         */
        void onItemViewVisible(boolean visible, int position, int indexInRange);

        /**
         * Called for each shown item in the visible range while the list is dragging or settling.
         */
        void onItemScroll(int position);
    }
}
