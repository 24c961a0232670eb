/*
 * Decides which fully visible video widget in a RecyclerView should start playing once scrolling
 * settles. onScroll counts how many times the first visible position changed and records the
 * visible range. When scrolling reaches idle, onScrollStateChanged calls playVideo if there was at
 * most one change, and otherwise releases the shared big player. playVideo picks the first fully
 * visible widget in an eligible state and posts a PlayRunnable 400 ms later, replacing any pending
 * task. That task plays or releases depending on whether the widget's vertical centre lies within
 * rangeTop..rangeBottom.
 */
package com.zendarel.video.components.widgets;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBigPlayImg;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVSmallVideoWidget;

public class MGSVScrollCalculatorHelper {
    private int firstVisible = 0;
    private int lastVisible = 0;
    /**
     * Taken from onScroll's totalItemCount argument; playVideo uses it as the number of
     * layout-manager children to inspect.
     */
    private int visibleCount = 0;
    /**
     * Number of first-visible-position changes since the last handled idle state.
     */
    private int mScrollNum;
    /**
     * Inclusive screen-y bounds, in pixels, that a widget's vertical centre must fall within for
     * PlayRunnable to start playback.
     */
    private int rangeTop;
    private int rangeBottom;
    /**
     * View id looked up inside each visible child to find its video widget.
     */
    private int playId;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this helper.
     */
    private Handler playHandler = new Handler();
    /**
     * The single pending play task, or null; playVideo cancels it before posting another.
     */
    private PlayRunnable runnable;
    private MGSVDisplayComponentBigPlayImg mBigPlayImg;

    public MGSVScrollCalculatorHelper(int playId, int top, int bottom, MGSVDisplayComponentBigPlayImg bigPlayImg) {
        this.mBigPlayImg = bigPlayImg;
        this.playId = playId;
        this.rangeTop = top;
        this.rangeBottom = bottom;
    }

    public void onScroll(RecyclerView recyclerView, int first, int lastVisibleItem, int totalItemCount) {
        // Only a change of first visible position counts. Because firstVisible starts at 0, calls
        // reporting position 0 before any scroll are ignored.
        if (firstVisible == first) {
            return;
        }

        this.firstVisible = first;
        this.lastVisible = lastVisibleItem;
        this.visibleCount = totalItemCount;
        mScrollNum++;
    }

    /**
     * RecyclerView 滚动状态
     */
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // Example: a short fling that moves the first visible item from 3 to 4 leaves
            // mScrollNum at 1, so the settled item is played; a scroll through several positions
            // releases the player instead.
            if (mScrollNum <= 1) {
                mScrollNum = 0;
                playVideo(recyclerView);
            } else {
                // mScrollNum is reset on this branch only when mBigPlayImg is non-null.
                if (mBigPlayImg != null) {
                    mBigPlayImg.releasePlayer();
                    mScrollNum = 0;
                }
            }
        }
    }

    void playVideo(RecyclerView recyclerView) {
        if (null == recyclerView) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        MGSVSmallVideoWidget gsyPlayer = null;
        boolean flag = false;
        /**
         * 遍历RecyclerView所见item，找到第一个完全可见的视频控件；
         * 仅当它处于未播放/完成/错误状态时才安排播放
         */
        for (int i = 0; i < visibleCount; i++) {

            View view = layoutManager.getChildAt(i);
            gsyPlayer = view != null ? (MGSVSmallVideoWidget) view.findViewById(playId) : null;// 根据id获取视频view

            // Children that have no widget with playId are skipped.
            if (null == layoutManager.getChildAt(i) || null == gsyPlayer) {
                continue;
            }
            Rect rect = new Rect();
            gsyPlayer.getLocalVisibleRect(rect);
            int trueHeight = gsyPlayer.getHeight();

            // Fully visible means the local visible rect covers the whole widget height starting
            // at 0. The loop stops at the first such widget whatever its state.
            if (rect.top == 0 && rect.bottom == trueHeight) {
                flag = false;

                int state = gsyPlayer.getPlayerState();
                // flag is set only for these four player states; in any other state, the first
                // fully visible widget gets nothing scheduled.
                if (gsyPlayer.getPlayerState() == 0
                        || state == 6
                        || state == 7
                        || state == -1) {
                    flag = true;
                }
                break;
            }
        }

        // If no widget was fully visible, gsyPlayer may still hold the last one examined, but flag
        // stays false, so nothing is posted.
        if (null != gsyPlayer && flag) {
            if (runnable != null) {
                MGSVSmallVideoWidget tmp = runnable.gsyBaseVideoPlayer;
                //移除之前的任务
                playHandler.removeCallbacks(runnable);
                runnable = null;

                // When the pending task targeted this same widget, it is cancelled and not posted
                // again.
                if (tmp == gsyPlayer) {
                    return;
                }
            }
            runnable = new PlayRunnable(gsyPlayer);
            // The delay lets the layout settle before PlayRunnable checks the widget's position
            // again.
            playHandler.postDelayed(runnable, 400);
        }
    }

    /**
     * Reads rangeTop, rangeBottom and mBigPlayImg from the helper when it runs, not when it is
     * posted.
     */
    private class PlayRunnable implements Runnable {
        protected MGSVSmallVideoWidget gsyBaseVideoPlayer;

        public PlayRunnable(MGSVSmallVideoWidget gsyBaseVideoPlayer) {
            this.gsyBaseVideoPlayer = gsyBaseVideoPlayer;
        }

        @Override
        public void run() {
            if (gsyBaseVideoPlayer != null) {
                int position[] = new int[2];
                gsyBaseVideoPlayer.getLocationOnScreen(position);
                // 以控件垂直中心点判断位置
                int y = gsyBaseVideoPlayer.getHeight() / 2 + position[1];

                // 在指定范围内播放
                boolean isInRange = false;
                // Example: a 200 px tall widget whose top is at screen y 500 has its centre at
                // 600, so it plays when the range is 300..900.
                if (y >= rangeTop && y <= rangeBottom) {
                    isInRange = true;
                }
                if (mBigPlayImg != null) {
                    if (isInRange) {
                        mBigPlayImg.getUrl(gsyBaseVideoPlayer);
                    } else {
                        mBigPlayImg.releasePlayer();
                    }
                }
            }
        }
    }
}
