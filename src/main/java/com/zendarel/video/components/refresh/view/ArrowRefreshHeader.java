/*
 * A pull-to-refresh header whose visible height is the height of an inner container, starting at
 * 0. onMove grows or shrinks that height with the finger and switches between normal and
 * release-to-refresh around a 50dp threshold. releaseAction snaps the header either to the
 * threshold, to show it is refreshing, or back to 0. onRefreshing and refreshComplete set the same
 * states and heights from outside.
 */
package com.zendarel.video.components.refresh.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * 下拉刷新头：高度随手指下拉变化，超过内容高度松手后进入刷新状态
 */
public class ArrowRefreshHeader extends LinearLayout {

    /**
     * The order of these values matters: onMove only changes states at or below
     * RELEASE_TO_REFRESH, and releaseAction only starts a refresh from states below REFRESHING.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    private final LinearLayout mContainer;
    private final ProgressBar mProgressBar;
    private final int mMeasuredHeight;
    private int mState = STATE_NORMAL;

    public ArrowRefreshHeader(Context context) {
        this(context, 0);
    }

    /**
     * @param layoutId 自定义的刷新头布局，0 时使用默认样式
     */
    public ArrowRefreshHeader(Context context, int layoutId) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The refresh threshold is 50dp in pixels; at density 2 it is 100 px.
        mMeasuredHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        mContainer = new LinearLayout(context);
        mContainer.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        // A custom layout replaces the progress bar, which is then never added to the view tree,
        // so its visibility changes have no visible effect.
        if (layoutId != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutId, mContainer, false);
            mContainer.addView(custom);
        } else {
            int size = (int) (24 * context.getResources().getDisplayMetrics().density);
            mContainer.addView(mProgressBar, new LayoutParams(size, size));
        }
        // The container starts at height 0, so the header takes no space until it is pulled.
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mProgressBar.setVisibility(INVISIBLE);
    }

    public void setIndicatorColor(int color) {
        mProgressBar.getIndeterminateDrawable().setTint(color);
    }


    public void setViewBackgroundColor(int color) {
        mContainer.setBackgroundColor(color);
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        // The spinner shows only while refreshing or ready to release; NORMAL and DONE hide it.
        mProgressBar.setVisibility(state == STATE_REFRESHING || state == STATE_RELEASE_TO_REFRESH ? VISIBLE : INVISIBLE);
    }

    public int getVisibleHeight() {
        return mContainer.getLayoutParams().height;
    }

    public void setVisibleHeight(int height) {
        // Negative heights are clamped to 0, so pushing up past the top just collapses the header.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    /**
     * 手指移动 delta 像素
     */
    public void onMove(float delta) {
        // An upward move is ignored while the header is already collapsed. For example, height 0
        // with delta -10 changes nothing.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            // REFRESHING and DONE are kept while dragging. At density 2, a height of 120 gives
            // RELEASE_TO_REFRESH and a height of 80 gives NORMAL.
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /**
     * 松手：超过刷新高度则进入刷新状态并返回 true
     */
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        // If a refresh is running (just started or already under way), the header stays at the
        // threshold height; otherwise it collapses to 0.
        setVisibleHeight(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
        return isOnRefresh;
    }

    public void onRefreshing() {
        setState(STATE_REFRESHING);
        setVisibleHeight(mMeasuredHeight);
    }

    public void refreshComplete() {
        // DONE is set and then immediately replaced by NORMAL, and the header is collapsed in
        // between.
        setState(STATE_DONE);
        setVisibleHeight(0);
        setState(STATE_NORMAL);
    }

}
