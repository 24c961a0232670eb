/*
 * Extends RecyclerView with a pull-down refresh header and a load-more footer, which setAdapter
 * hands to an LRecyclerViewAdapter. Touch moves drag the header while the list is at its top, and
 * releasing it may start a refresh through OnRefreshListener. When scrolling stops at the last
 * item, OnLoadMoreListener is asked for more. The flags mRefreshing, mLoadingData and isNoMore
 * block a new start until the owner calls refreshComplete, setNoMore, setLoadingData or
 * setOnNetWorkErrorListener. Load-more works only with a LinearLayoutManager or a subclass.
 */
package com.zendarel.video.components.refresh.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.components.refresh.interfaces.OnLoadMoreListener;
import com.zendarel.video.components.refresh.interfaces.OnNetWorkErrorListener;
import com.zendarel.video.components.refresh.interfaces.OnRefreshListener;
import com.zendarel.video.components.refresh.view.ArrowRefreshHeader;
import com.zendarel.video.components.refresh.view.LoadingFooter;

/**
 * 支持下拉刷新和滑到底部加载更多的列表，适配器需为 {@link LRecyclerViewAdapter}
 */
public class LRecyclerView extends RecyclerView {

    /**
     * The header follows at half the finger distance: a 40 px drag passes 20 to the header's
     * onMove.
     */
    private static final float DRAG_RATE = 2.0f;

    /**
     * These are static, so a layout id set here is shared by every LRecyclerView in the process;
     * the getters below only return it.
     */
    private static int customLoadingLayout;
    private static int customLoadingEndLayout;
    private static int customLoadingErrorLayout;

    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing = false;
    private boolean mLoadingData = false;
    private boolean isNoMore = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private ArrowRefreshHeader mRefreshHeader;
    private final LoadingFooter mLoadMoreFooter;
    private LRecyclerViewAdapter mWrapAdapter;
    /**
     * -1 means no touch position is recorded; it is reset when each gesture ends.
     */
    private float mLastY = -1;
    private int mPageSize = 10;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new ArrowRefreshHeader(context);
        mLoadMoreFooter = new LoadingFooter(context);
    }

    public static void setCustomLoadingLayout(int layoutId) {
        customLoadingLayout = layoutId;
    }

    public static void setCustomLoadingEndLayout(int layoutId) {
        customLoadingEndLayout = layoutId;
    }

    public static void setCustomLoadingErrorLayout(int layoutId) {
        customLoadingErrorLayout = layoutId;
    }

    public static int getCustomLoadingLayout() {
        return customLoadingLayout;
    }

    public static int getCustomLoadingEndLayout() {
        return customLoadingEndLayout;
    }

    public static int getCustomLoadingErrorLayout() {
        return customLoadingErrorLayout;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Other adapters are still set, but no header or footer is attached here.
        if (adapter instanceof LRecyclerViewAdapter) {
            mWrapAdapter = (LRecyclerViewAdapter) adapter;
            mWrapAdapter.setRefreshHeader(mRefreshHeader);
            mWrapAdapter.setFooterView(mLoadMoreFooter);
        }
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            mLoadMoreFooter.setState(LoadingFooter.State.Normal);
        }
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    /**
     * 使用自定义布局作为下拉刷新头
     */
    public void setCustomRefreshHeader(Context context, int layoutId) {
        // Works in either order with setAdapter: if an adapter exists, the new header is pushed
        // now; otherwise setAdapter attaches it later.
        mRefreshHeader = new ArrowRefreshHeader(context, layoutId);
        if (mWrapAdapter != null) {
            mWrapAdapter.setRefreshHeader(mRefreshHeader);
        }
    }

    public void setFooterViewHint(String loading, String noMore, String noNetWork) {
        mLoadMoreFooter.setLoadingHint(loading);
        mLoadMoreFooter.setNoMoreHint(noMore);
        mLoadMoreFooter.setNoNetWorkHint(noNetWork);
    }

    /**
     * @param indicatorColor 指示器颜色资源
     * @param hintColor      文字颜色资源
     * @param backgroundColor 背景颜色资源
     */
    public void setHeaderViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mRefreshHeader.setIndicatorColor(ContextCompat.getColor(getContext(), indicatorColor));
        mRefreshHeader.setViewBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setFooterViewColor(int indicatorColor, int hintColor, int backgroundColor) {
        mLoadMoreFooter.setIndicatorColor(ContextCompat.getColor(getContext(), indicatorColor));
        mLoadMoreFooter.setHintTextColor(ContextCompat.getColor(getContext(), hintColor));
        mLoadMoreFooter.setViewBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * 底部显示网络错误，点击后重新加载
     */
    public void setOnNetWorkErrorListener(final OnNetWorkErrorListener listener) {
        // Calling this ends the current load and puts the footer in its error state at once. The
        // click handler removes itself first, so one tap gives one reload. It also sets
        // mLoadingData, so idle scroll events cannot start a second load meanwhile.
        mLoadingData = false;
        mLoadMoreFooter.setState(LoadingFooter.State.NetWorkError);
        mLoadMoreFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadMoreFooter.setOnClickListener(null);
                mLoadingData = true;
                mLoadMoreFooter.setState(LoadingFooter.State.Loading);
                listener.reload();
            }
        });
    }

    /**
     * 代码触发刷新（正在刷新时不重复触发）
     */
    public void refresh() {
        if (mRefreshing || !mPullRefreshEnabled || mRefreshListener == null) {
            return;
        }
        mRefreshing = true;
        mRefreshHeader.onRefreshing();
        // Clears any no-more or error footer while new data is fetched; isNoMore itself is reset
        // only in refreshComplete.
        mLoadMoreFooter.setState(LoadingFooter.State.Normal);
        mRefreshListener.onRefresh();
    }

    /**
     * 刷新或加载更多结束
     *
     * @param pageSize 本次加载的条数
     */
    public void refreshComplete(int pageSize) {
        // Ends whichever operation is running, checking refresh first; if neither is running, only
        // the page size is stored.
        mPageSize = pageSize;
        if (mRefreshing) {
            isNoMore = false;
            mRefreshing = false;
            mRefreshHeader.refreshComplete();
        } else if (mLoadingData) {
            mLoadingData = false;
            mLoadMoreFooter.onComplete();
        }
    }

    public void setNoMore(boolean noMore) {
        mLoadingData = false;
        isNoMore = noMore;
        mLoadMoreFooter.setState(noMore ? LoadingFooter.State.NoMore : LoadingFooter.State.Normal);
    }

    public void setLoadingData(boolean loadingData) {
        mLoadingData = loadingData;
        // The footer is completed only while it shows Loading, so a NoMore or error footer stays
        // as it is.
        if (!loadingData && mLoadMoreFooter.getState() == LoadingFooter.State.Loading) {
            mLoadMoreFooter.onComplete();
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // This is positive when the finger moves down: raw y going from 300 to 340 gives
                // 40, and the header's onMove receives 20.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (isOnTop() && mPullRefreshEnabled && !mRefreshing && mRefreshListener != null) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0) {
                        // Returning false skips super.onTouchEvent, so the list does not scroll
                        // while the header is being pulled open.
                        return false;
                    }
                }
                break;
            // Up, cancel and every other action end the gesture and clear the saved position; a
            // true result from the header's releaseAction starts the refresh.
            default:
                mLastY = -1;
                if (isOnTop() && mPullRefreshEnabled && !mRefreshing && mRefreshListener != null) {
                    if (mRefreshHeader.releaseAction()) {
                        mRefreshing = true;
                        mLoadMoreFooter.setState(LoadingFooter.State.Normal);
                        mRefreshListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The list counts as at its top only when the adapter has header views and the refresh header
     * currently has a parent, so dragging does nothing without an LRecyclerViewAdapter.
     */
    private boolean isOnTop() {
        return mWrapAdapter != null && mWrapAdapter.getHeaderViewsCount() > 0 && mRefreshHeader.getParent() != null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checks run only when scrolling has stopped, and never while a load or refresh runs or
        // after setNoMore(true).
        if (state != SCROLL_STATE_IDLE || mLoadMoreListener == null || !mLoadMoreEnabled
                || mLoadingData || mRefreshing || isNoMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int visibleCount = layoutManager.getChildCount();
        int totalCount = layoutManager.getItemCount();
        // Example: 20 items, 8 children on screen and last visible position 19 give 19 >= 19 and
        // 20 > 8, so a load starts. With 6 items all on screen, 6 > 6 fails and nothing loads.
        if (visibleCount > 0 && lastVisible >= totalCount - 1 && totalCount > visibleCount) {
            // The flag and footer state are set before the listener runs, so a reply that calls
            // refreshComplete at once finds mLoadingData true and completes the footer.
            mLoadingData = true;
            mLoadMoreFooter.setState(LoadingFooter.State.Loading);
            mLoadMoreListener.onLoadMore();
        }
    }
}
