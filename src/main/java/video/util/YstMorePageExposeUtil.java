/*
 * Watches a RecyclerView's scrolling and tells a listener which on-screen items count as exposed.
 * setRecyclerItemExposeListener installs a scroll listener that passes each new scroll state to
 * handleCurrentVisibleItems. That method finds the first and last visible positions for the layout
 * manager in use, may notify OnItemScreenListener when a drag ends, and hands every position to
 * setCallbackForLogicVisibleView. That method measures the item on screen and reports either its
 * visibility (when idle) or a scroll. The state field adds one extra pass on the first scroll, and
 * the oldState field remembers a drag between calls.
 */
package video.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalritix.common.bean.YstExposeItemData;
import com.zalritix.common.bean.YstHomeExposeBean;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.ui.util.YstQueueData;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * @describe： 详情列表横向条目曝光上报
 */
public class YstMorePageExposeUtil {

    //条目是否靠近第一屏
    private static final int STATE_FIRST_SCREEN = 1;
    //屏幕可见，不滚动状态
    private static final int STATE_VISIBLE = 2;

    private YstQueueData<YstHomeExposeBean> exposeBeans = new YstQueueData<>();
    /**
     * Starting in STATE_FIRST_SCREEN makes the first onScrolled call run one idle-style pass.
     */
    private YstMorePageExposeUtil() {
        mIsRecyclerViewVisibleInLogic = true;
        resetState();
    }

    /**
     * Returns a new instance on every call rather than a shared one.
     */
    public static YstMorePageExposeUtil getInstance() {
        return new YstMorePageExposeUtil();
    }

    // 滑动视图
    private RecyclerView mRecyclerView;

    private List<Integer> visibleQueue = new ArrayList<>();

    private int currentPage = 0;

    private static YstMorePageExposeUtil homePageExposeUtil;

    // 滑动视图的监听
    private OnItemExposeListener mItemOnExposeListener;

    private OnItemScreenListener itemScrollScreenListener;

    public void setItemScreenListener(OnItemScreenListener itemScreenListener){
        this.itemScrollScreenListener = itemScreenListener;
    }

    private Map<String, Map<String, YstExposeItemData>> totalMap = new Hashtable<>();

    //将滚动过程中条目状态 入队拆队才做判断上报
    private List<Integer> list;
    
    // rvItem是否在逻辑上显示
    private boolean mIsRecyclerViewVisibleInLogic = true;

    /**
     * Stays STATE_FIRST_SCREEN until the first onScrolled and STATE_VISIBLE from then on, since
     * resetState is called only from the private constructor.
     */
    private int state;

    /**
     * Holds 1 (RecyclerView.SCROLL_STATE_DRAGGING) after a drag begins and -1 once an idle state
     * arrives; handleCurrentVisibleItems reads it to detect the end of a drag.
     */
    private int oldState = -1;


    /**
     * Unlike getInstance, this constructor does not call resetState, so state keeps its default 0
     * and the one-time first-screen pass in onScrolled never runs.
     */
    public YstMorePageExposeUtil(boolean mIsRecyclerViewVisibleInLogic) {
        this.mIsRecyclerViewVisibleInLogic = mIsRecyclerViewVisibleInLogic;
    }

    /**
     * 容器为 RecyclerView 的曝光监听
     *
     */
    public void setRecyclerItemExposeListener(RecyclerView recyclerView, OnItemExposeListener listener) {
        this.mItemOnExposeListener = listener;
        this.mRecyclerView = recyclerView;
        // The scroll listener is added only if the RecyclerView is non-null and VISIBLE at this
        // moment; otherwise just the fields are stored. Each call adds one more listener.
        if (mRecyclerView != null
                && mRecyclerView.getVisibility() == View.VISIBLE) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    YstLogUtils.d("onScrollStateChanged" + newState);
                    handleCurrentVisibleItems(newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The first scroll movement after construction runs one pass with state 0
                    // (idle), so items already on screen are reported through onItemViewVisible
                    // instead of onItemScroll.
                    if (state == STATE_FIRST_SCREEN) {
                        state = STATE_VISIBLE;
                        YstLogUtils.d("setRecyclerItem", "onScrolled: ");
                        handleCurrentVisibleItems(0);
                    }

                }
            });
        }
    }

    private void resetState() {
        state = STATE_FIRST_SCREEN;
    }

    /**
     * The parameter carries the new scroll state (0 idle, 1 dragging, 2 settling), while the field
     * this.oldState holds the remembered drag. Nothing happens unless the RecyclerView is visible,
     * shown and at least partly on screen.
     */
    private void handleCurrentVisibleItems(int oldState) {
        if (mRecyclerView != null && mRecyclerView.getVisibility() == View.VISIBLE &&
                mRecyclerView.isShown() && mRecyclerView.getGlobalVisibleRect(new Rect())) {
            //获得当前可见的位置(头和尾)，使用这种方式更加准确的获得可见位置
            int[] range = new int[2];
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            // Stays -1 for any other layout manager, and the range then stays {0, 0}. With -1,
            // neither orientation test in setCallbackForLogicVisibleView passes, so idle items are
            // all reported as not visible.
            int orientation = -1;
            try {
                if (layoutManager instanceof LinearLayoutManager) {
                    range = findRangeLinear((LinearLayoutManager) layoutManager);
                    LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
                    orientation = layoutManager1.getOrientation();
                } else if (layoutManager instanceof GridLayoutManager) {
                    range = findRangeGrid((GridLayoutManager) layoutManager);
                    GridLayoutManager layoutManager1 = (GridLayoutManager) layoutManager;
                    orientation = layoutManager1.getOrientation();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    range = findRangeStaggeredGrid((StaggeredGridLayoutManager) layoutManager);
                    StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) layoutManager;
                    orientation = layoutManager1.getOrientation();
                }
                if (range == null || range.length < 2) {
                    return;
                }

                YstLogUtils.d("屏幕内可见条目的起始位置：" + range[0] + "---" + range[1]);
                // Fires only when a drag was recorded earlier and the new state is settling or
                // idle, so one drag can give two calls: drag records 1, settle fires, and idle
                // fires and then clears to -1. The check runs before the update, so the drag event
                // itself never fires.
                if (this.oldState == 1 && (oldState == 2 || oldState == 0)) {
                    if (itemScrollScreenListener != null) {
                        itemScrollScreenListener.onItemScrollScreen(range[0], range[1], oldState);
                    }
                }

                if (oldState == 1) {
                    this.oldState = oldState;
                } else if (oldState == 0) {
                    this.oldState = -1;
                }

                // indexInRange counts from the first visible position: for a range 4..7, positions
                // 4, 5, 6, 7 get indices 0, 1, 2, 3. findViewByPosition may return null, and
                // setCallbackForLogicVisibleView skips that case.
                for (int pos = range[0]; pos <= range[1]; pos++) {
                    //获得该位置的view
                    View itemView = layoutManager.findViewByPosition(pos);
                    //判断view是否符合条件
                    setCallbackForLogicVisibleView(itemView, pos, pos - range[0], orientation, oldState);
                }
            } catch (Exception e) {
                // Any exception inside the pass, including one thrown by a listener, is logged and
                // skips the remaining positions.
                e.printStackTrace();
                YstLogUtils.d(e.getMessage());
            }
        }
    }

    /**
     * 根据View实时计算当前View的位置，判断View是否可见
     *
     * 一个条件：
     * 1、view 设置可见，并且设置在Activity范围内
     * <p>
     * 竖向滚动时：三个条件同时满足
     * 1、item全部在RecyclerView可见范围内
     * 2、整体在Activity或其他容器范围内
     * 3、rv在逻辑上可见
     * <p>
     *  横向滚动时：三个条件同时满足
     *  1、一半以上在RecyclerView可见范围内
     *  2、整体在Activity或其他容器范围内
     *  3、rv在逻辑上可见
     *
     */

    private void setCallbackForLogicVisibleView(View itemView, int position, int indixInRange, int orientation, int scrollState) {

        //判断
        if (itemView != null
                && itemView.getVisibility() == View.VISIBLE &&
                itemView.isShown() && itemView.getGlobalVisibleRect(new Rect())) {
            // Hidden or fully off-screen items get no callback in any scroll state. Vertical lists
            // need the whole measured height on screen, and horizontal lists need more than half
            // the width; a 300 px wide item needs at least 151 visible px.
            Rect itemRect = new Rect();
            //判断view是否显示在屏幕范围内
            boolean result = itemView.getGlobalVisibleRect(itemRect);
            //判断item全部在RecyclerView可见范围内
            boolean topItem = orientation == LinearLayoutManager.VERTICAL && itemRect.height() >= itemView.getMeasuredHeight();
            //判断一半以上在RecyclerView可见范围内
            boolean fullItem = orientation == LinearLayoutManager.HORIZONTAL && itemRect.width() > itemView.getMeasuredWidth() / 2;
            boolean mHalfMarginBottom = topItem || fullItem;
            // mItemOnExposeListener is called without a null check, so
            // setRecyclerItemExposeListener must have supplied one. When idle, the item is
            // reported visible or not; in any other state only onItemScroll(position) is sent,
            // whether or not the item qualifies.
            if (result && mIsRecyclerViewVisibleInLogic && mHalfMarginBottom) {
                if (scrollState ==  RecyclerView.SCROLL_STATE_IDLE) {
                    mItemOnExposeListener.onItemViewVisible(true, position, indixInRange);
                } else {
                    mItemOnExposeListener.onItemScroll(position);
                }
            } else {
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    mItemOnExposeListener.onItemViewVisible(false, position, indixInRange);
                } else {
                    mItemOnExposeListener.onItemScroll(position);
                }

            }
        }
    }

    /**
     * 线型布局管理器
     */
    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        int[] range = new int[2];
        range[0] = layoutManager.findFirstVisibleItemPosition(); //直接调用现成的方法获得第一个可见位置
        range[1] = layoutManager.findLastVisibleItemPosition();  //直接调用现成的方法获得最后一个可见位置
        return range;
    }

    /**
     * 网格布局管理器
     */
    private int[] findRangeGrid(GridLayoutManager layoutManager) {
        int[] range = new int[2];
        range[0] = layoutManager.findFirstVisibleItemPosition(); //直接调用现成的方法获得第一个可见位置
        range[1] = layoutManager.findLastVisibleItemPosition();  //直接调用现成的方法获得最后一个可见位置
        return range;
    }

    /**
     * 瀑布流布局管理器
     */
    private int[] findRangeStaggeredGrid(StaggeredGridLayoutManager layoutManager) {
        // One slot per span, filled with that span's first and last visible positions.
        int[] firstRange = new int[layoutManager.getSpanCount()];
        int[] lastRange = new int[layoutManager.getSpanCount()];
        layoutManager.findFirstVisibleItemPositions(firstRange);
        layoutManager.findLastVisibleItemPositions(lastRange);
        return findRange(firstRange, lastRange);
    }

    /**
     * Takes the smallest first position and the largest last position across spans, so first {3,
     * 2} and last {8, 9} give {2, 9}. Both arrays need at least one element.
     */
    private int[] findRange(int[] firstRange, int[] lastRange) {
        int[] range = new int[2];
        int min = firstRange[0];
        int max = lastRange[0];
        for (int i = 1; i < firstRange.length; i++) {
            if (min > firstRange[i]) {
                min = firstRange[i];
            }
        }
        for (int i = 1; i < lastRange.length; i++) {
            if (max < lastRange[i]) {
                max = lastRange[i];
            }
        }
        range[0] = min;
        range[1] = max;
        return range;
    }

    /**
     * 设置当前rv显示状态
     *
     * @param isVisible 是否在逻辑上可见
     */
    public void setIsRecyclerViewVisibleInLogic(boolean isVisible) {
        // Affects only how later passes judge items and does not start a pass itself.
        this.mIsRecyclerViewVisibleInLogic = isVisible;
    }

    /**
     * 触发信息流曝光上报
     */
    public void exposeReported(YstHomeExposeBean exposeBean) {
        // exposeBean.getPosition() is used as an index among the RecyclerView's attached children,
        // and the bean's visibility flag is forwarded to the holder's exposureView along with 0.
        if (mRecyclerView != null) {
            View view = mRecyclerView.getChildAt(exposeBean.getPosition());
            RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(view);
            if (viewHolder != null && viewHolder instanceof YstBaseWaterFallViewHolder) {
                ((YstBaseWaterFallViewHolder)viewHolder).exposureView(exposeBean.isVisible(), 0);
            }
        }
    }


    public interface OnItemExposeListener {
        /**
         * 条目曝光监听
         * @param visible   是否可见
         * @param position  条目索引
         * @param indexInRange 条目在当前可见区域中过的索引
         */
        void onItemViewVisible(boolean visible, int position, int indexInRange);

        void onItemScroll(int postion);
    }

    public interface OnItemScreenListener {
        void onItemScrollScreen(int startPosition, int endPosition, int scrollState);
    }
}
