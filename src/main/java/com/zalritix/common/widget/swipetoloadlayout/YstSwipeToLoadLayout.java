/*
 * Turns vertical drags into one value, mTargetOffset, which onLayout applies to the content and
 * header. The touch methods, setRefreshing and startRefresh write that value, and updateChildren
 * reapplies visibility, layout and drawing after each change. ensureTarget resolves the children
 * lazily: on inflation, and again at each measure until a content view is found. Load-more can
 * start from two paths, an upward drag seen in checkDrag and a RecyclerView scroll listener. Both
 * go through startLoadMore, whose flag stops it firing again until the caller clears it with
 * setLoadingMore or isLoading(false). Refresh ends only when the caller invokes
 * setRefreshing(false).
 */
package com.zalritix.common.widget.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.R;

/**
 * 下拉刷新、上拉加载更多的容器。
 * 子视图：内容 swipe_target（没有这个 id 时取第一个子视图），可选的头部 swipe_refresh_header
 * （也可用 setRefreshHeaderView 设置）和底部 swipe_load_more_footer。
 * 内容顶到头再下拉超过头部高度后松手：进入刷新并回调 onRefresh；内容滑到底继续上拉（或列表滚到底）：
 * 在允许加载更多时回调 onLoadMore。代码里调用 setRefreshing(true) 只显示刷新状态，不回调。
 */
public class YstSwipeToLoadLayout extends ViewGroup {

    /**
     * Half the finger travel beyond the slop becomes offset: a pull 100 px past the slop moves the
     * content 50 px.
     */
    private static final float DRAG_RATE = 0.5f;

    private View mHeaderView;
    /**
     * Once this is set, ensureTarget returns early, so the children are never resolved again.
     */
    private View mTargetView;
    private View mFooterView;

    private YstOnRefreshListener mRefreshListener;
    private YstOnLoadMoreListener mLoadMoreListener;

    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    /**
     * True from a release past the trigger, or from setRefreshing(true), until
     * setRefreshing(false). While true it blocks new drags and load-more.
     */
    private boolean mRefreshing;
    /**
     * Set by startLoadMore and cleared only by setLoadingMore or isLoading(false), so onLoadMore
     * fires once per load.
     */
    private boolean mLoadingMore;

    /** 内容被下拉的距离（像素） */
    private int mTargetOffset;
    /**
     * Platform minimum move in pixels before a drag counts. It is also subtracted from the offset,
     * so the pull starts from zero.
     */
    private final int mTouchSlop;
    /**
     * 64 dp in pixels. It is the refresh trigger and rest height when the header is missing or has
     * no measured height.
     */
    private final int mDefaultTrigger;
    /**
     * Y of the latest ACTION_DOWN. Drags are measured from here, not from the previous move.
     */
    private float mInitDownY;
    /**
     * Set once a downward pull is accepted; while it is true, onInterceptTouchEvent claims the
     * gesture from the content.
     */
    private boolean mBeingDragged;

    public YstSwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public YstSwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YstSwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // At density 3 this gives 192 px; the cast truncates any fraction.
        mDefaultTrigger = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Resolve the children right after XML inflation, so touch handling has a target before
        // the first measure.
        ensureTarget();
    }

    /** 按 id 找出头部、底部和内容（内容没有 id 时取第一个其他子视图） */
    private void ensureTarget() {
        if (mTargetView != null) {
            return;
        }
        View header = findViewById(R.id.swipe_refresh_header);
        // A header already set through setRefreshHeaderView wins over one found by id. Only direct
        // children count, because findViewById also searches deeper descendants.
        if (mHeaderView == null && header != null && header.getParent() == this) {
            mHeaderView = header;
        }
        View footer = findViewById(R.id.swipe_load_more_footer);
        if (footer != null && footer.getParent() == this) {
            mFooterView = footer;
            // 底部盖在内容之上
            bringChildToFront(footer);
        }
        View target = findViewById(R.id.swipe_target);
        // Fallback is the first direct child that is neither header nor footer. If only those
        // exist, the target stays null and the lookup is retried at the next measure.
        if (target == null || target.getParent() != this) {
            target = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != mHeaderView && child != mFooterView) {
                    target = child;
                    break;
                }
            }
        }
        if (target != null) {
            setTargetView(target);
            // Header and footer are hidden from the start, before any drag or load.
            applyVisibility();
        }
    }

    private void setTargetView(View target) {
        mTargetView = target;
        // With RecyclerView content, scrolling to the end also starts load-more, not only an extra
        // upward pull. The listener is added once, because setTargetView runs only while
        // mTargetView is null.
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // A positive dy means scrolling toward the end; canScrollVertically(1)
                    // returning false means the end is fully reached.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    /**
     * 设置（替换）刷新头部
     */
    public void setRefreshHeaderView(View headerView) {
        // The old header is removed only when a different view replaces it. Passing the same view
        // again keeps it; passing null removes it.
        if (mHeaderView != null && mHeaderView != headerView) {
            removeView(mHeaderView);
        }
        mHeaderView = headerView;
        // A view still attached to another parent must be detached first, since addView refuses a
        // view that already has a parent.
        if (headerView != null && headerView.getParent() != this) {
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            addView(headerView);
        }
        updateChildren();
    }

    public void setOnRefreshListener(YstOnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(YstOnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** 是否允许下拉刷新 */
    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    /**
     * 是否允许加载更多；false 时同时结束正在进行的加载更多
     */
    public void isLoading(boolean enabled) {
        // Disabling also ends a running load, and updateChildren then hides the footer.
        mLoadMoreEnabled = enabled;
        if (!enabled) {
            mLoadingMore = false;
        }
        updateChildren();
    }

    /** 是否正在加载更多（回调 onLoadMore 后，直到 setLoadingMore 结束它） */
    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * 显示或结束刷新状态，不回调监听
     */
    public void setRefreshing(boolean refreshing) {
        // True parks the content at the refresh height without any drag; false snaps it back to 0.
        // Any drag in progress is dropped.
        mRefreshing = refreshing;
        mBeingDragged = false;
        mTargetOffset = refreshing ? refreshHeight() : 0;
        updateChildren();
    }

    /**
     * 加载结果
     *
     * @param state       调用方的状态码（加载完成、加载更多、出错等），布局本身不区分
     * @param loadingMore 是否仍在加载更多
     * @param hasMore     是否还有下一页；没有时不再回调 onLoadMore
     */
    public void setLoadingMore(int state, boolean loadingMore, boolean hasMore) {
        mLoadingMore = loadingMore;
        // With hasMore false, startLoadMore does nothing until a later call, or isLoading(true),
        // enables it again.
        mLoadMoreEnabled = hasMore;
        updateChildren();
    }

    private int refreshHeight() {
        // Before the header is measured its height is 0, so the 64 dp default applies. For
        // example, a measured 150 px header triggers refresh at a 150 px offset.
        int h = mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
        return h > 0 ? h : mDefaultTrigger;
    }

    /**
     * Offsets and visibility take effect in onLayout, so every state change has to request a new
     * layout.
     */
    private void updateChildren() {
        applyVisibility();
        requestLayout();
        invalidate();
    }

    private void applyVisibility() {
        if (mHeaderView != null) {
            mHeaderView.setVisibility(mTargetOffset > 0 ? VISIBLE : INVISIBLE);
        }
        if (mFooterView != null) {
            mFooterView.setVisibility(mLoadingMore ? VISIBLE : GONE);
        }
    }

    private boolean canChildScrollUp() {
        // -1 asks whether the content can still scroll toward its top; missing content counts as
        // unable.
        return mTargetView != null && mTargetView.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return mTargetView != null && mTargetView.canScrollVertically(1);
    }

    private void startLoadMore() {
        // Refresh and load-more exclude each other. With no listener the state does not change
        // either, so the footer never appears.
        if (mLoadMoreEnabled && !mLoadingMore && !mRefreshing && mLoadMoreListener != null) {
            mLoadingMore = true;
            updateChildren();
            mLoadMoreListener.onLoadMore();
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        // The content settles at the trigger height, which keeps a measured header fully in view
        // while refreshing.
        mTargetOffset = refreshHeight();
        updateChildren();
        // Without a listener, the refresh state still stays on until setRefreshing(false).
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /** 按手指移动距离决定是否开始下拉或加载更多 */
    private void checkDrag(float y) {
        // A positive dy is a downward pull. Example: with a 24 px slop, a finger 30 px below its
        // down point starts a drag if the content is at its top.
        float dy = y - mInitDownY;
        if (dy > mTouchSlop && mRefreshEnabled && !mRefreshing && !mLoadingMore && !canChildScrollUp()) {
            mBeingDragged = true;
        } else if (dy < -mTouchSlop && !canChildScrollDown()) {
            startLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no content there is nothing to offset, so every touch passes through.
        if (!isEnabled() || mTargetView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture restarts from its own down point.
                mInitDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    checkDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        // Returning true once dragging has started sends the rest of the gesture to onTouchEvent
        // instead of the content.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mTargetView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitDownY = ev.getY();
                mBeingDragged = false;
                // Claiming the down event lets later moves reach this view when no child consumed
                // it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    checkDrag(ev.getY());
                }
                if (mBeingDragged) {
                    // Example: down at y 100, slop 24, finger at y 324 gives (324 - 100 - 24) ×
                    // 0.5 = 100 px. It is clamped to 0 when the finger returns above the start.
                    mTargetOffset = Math.max(0, (int) ((ev.getY() - mInitDownY - mTouchSlop) * DRAG_RATE));
                    updateChildren();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // A release at or beyond the trigger starts refresh; a shorter pull snaps
                    // straight back to 0 with no animation.
                    if (mTargetOffset >= refreshHeight()) {
                        startRefresh();
                    } else {
                        mTargetOffset = 0;
                        updateChildren();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // A cancel never starts a refresh. The content returns to the refresh height
                    // if a refresh is running, and to 0 otherwise.
                    mTargetOffset = mRefreshing ? refreshHeight() : 0;
                    updateChildren();
                }
                return true;
            default:
                return mBeingDragged;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children may be added after inflation, so the target is looked up again here until it is
        // found.
        ensureTarget();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With an unspecified height, as inside a scroll container, this layout takes the
        // content's own height plus padding.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && mTargetView != null) {
            measureChildWithMargins(mTargetView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            height = mTargetView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
        // The content fills the padded box exactly; header and footer get the full inner width and
        // their own height.
        int innerW = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerH = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (mTargetView != null) {
            mTargetView.measure(MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.EXACTLY));
        }
        int wrapH = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int fullW = MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY);
        if (mHeaderView != null) {
            mHeaderView.measure(fullW, childHeightSpec(mHeaderView, wrapH));
        }
        if (mFooterView != null) {
            mFooterView.measure(fullW, childHeightSpec(mFooterView, wrapH));
        }
    }

    /**
     * A positive layout height is enforced exactly. MATCH_PARENT and WRAP_CONTENT are negative,
     * and like 0 they fall back to the wrap spec, so header and footer never stretch to the
     * parent.
     */
    private static int childHeightSpec(View child, int wrapSpec) {
        LayoutParams lp = child.getLayoutParams();
        if (lp != null && lp.height > 0) {
            return MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        }
        return wrapSpec;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mTargetView != null) {
            // The content is shifted down by the pull offset and may extend past the bottom edge.
            mTargetView.layout(left, top + mTargetOffset,
                    left + mTargetView.getMeasuredWidth(), top + mTargetOffset + mTargetView.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            // The header's bottom sits on the content's top, so at offset 0 it lies entirely above
            // the visible area.
            int bottom = top + mTargetOffset;
            mHeaderView.layout(left, bottom - mHeaderView.getMeasuredHeight(),
                    left + mHeaderView.getMeasuredWidth(), bottom);
        }
        if (mFooterView != null) {
            // The footer is pinned to the bottom padding edge whatever the offset, overlapping the
            // content.
            int bottom = getMeasuredHeight() - getPaddingBottom();
            mFooterView.layout(left, bottom - mFooterView.getMeasuredHeight(),
                    left + mFooterView.getMeasuredWidth(), bottom);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Default children get margin params, because measureChildWithMargins casts to
        // MarginLayoutParams.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes addView convert them through
        // generateLayoutParams(LayoutParams), so the margin cast always holds.
        return p instanceof MarginLayoutParams;
    }
}
