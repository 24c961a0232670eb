/*
 * A bottom-of-list status row made of a progress bar and a hint text. setState picks what to show
 * for Normal, Loading, NoMore or NetWorkError. A state gets a layout inflated in place of the
 * built-in views when LRecyclerView's static getters return a non-zero layout id for it. A static
 * flag shared by every footer decides whether those custom layouts are actually inflated.
 */
package com.zendarel.video.components.refresh.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendarel.video.components.refresh.recyclerview.LRecyclerView;

/**
 * 列表底部的加载状态：正常（不显示内容）、加载中、没有更多、网络错误
 */
public class LoadingFooter extends LinearLayout {

    /**
     * Normal hides the footer entirely; the other three states make it visible.
     */
    public enum State {
        Normal, NoMore, Loading, NetWorkError
    }

    /**
     * 自定义加载布局是否显示（对所有列表生效）
     */
    private static boolean customLoadingViewVisible = true;

    private State mState = State.Normal;
    private final ProgressBar mProgressBar;
    private final TextView mHintView;
    private View mCustomView;
    /**
     * The hints start empty, and the setters turn null into an empty string, so setText never gets
     * null.
     */
    private String mLoadingHint = "";
    private String mNoMoreHint = "";
    private String mNoNetWorkHint = "";

    public LoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mProgressBar = new ProgressBar(context);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        addView(mProgressBar, new LayoutParams(size, size));
        mHintView = new TextView(context);
        mHintView.setTextColor(Color.GRAY);
        LayoutParams hintParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.leftMargin = padding;
        addView(mHintView, hintParams);
        // Starts in Normal, so a new footer is GONE until a load begins.
        setState(State.Normal);
    }

    /**
     * The flag is static, so it applies to every footer. It is only read in setState, so footers
     * already showing pick up the change at their next state change.
     */
    public static void setCustomLoadingViewState(boolean visibility) {
        customLoadingViewVisible = visibility;
    }

    public void setLoadingHint(String hint) {
        mLoadingHint = hint == null ? "" : hint;
    }

    public void setNoMoreHint(String hint) {
        mNoMoreHint = hint == null ? "" : hint;
    }

    public void setNoNetWorkHint(String hint) {
        mNoNetWorkHint = hint == null ? "" : hint;
    }

    public void setIndicatorColor(int color) {
        mProgressBar.getIndeterminateDrawable().setTint(color);
    }

    public void setHintTextColor(int color) {
        mHintView.setTextColor(color);
    }

    public void setViewBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public State getState() {
        return mState;
    }

    public void onComplete() {
        setState(State.Normal);
    }

    public void setState(State state) {
        mState = state;
        // The previous state's custom view is removed first, so at most one custom view is
        // attached at a time.
        if (mCustomView != null) {
            removeView(mCustomView);
            mCustomView = null;
        }
        // Zero means the state has no custom layout; Normal never looks one up.
        int customLayout = 0;
        switch (state) {
            case Loading:
                customLayout = LRecyclerView.getCustomLoadingLayout();
                break;
            case NoMore:
                customLayout = LRecyclerView.getCustomLoadingEndLayout();
                break;
            case NetWorkError:
                customLayout = LRecyclerView.getCustomLoadingErrorLayout();
                break;
            default:
                break;
        }
        // With a custom layout the built-in views are hidden. If the shared flag is false, nothing
        // is inflated, and the footer shows only its padding.
        if (customLayout != 0) {
            mProgressBar.setVisibility(GONE);
            mHintView.setVisibility(GONE);
            if (customLoadingViewVisible) {
                // Inflated with this footer as parent for layout params but not attached, so the
                // addView call below attaches it exactly once.
                mCustomView = LayoutInflater.from(getContext()).inflate(customLayout, this, false);
                addView(mCustomView);
            }
            setVisibility(VISIBLE);
            return;
        }
        switch (state) {
            case Loading:
                mProgressBar.setVisibility(VISIBLE);
                mHintView.setVisibility(VISIBLE);
                mHintView.setText(mLoadingHint);
                setVisibility(VISIBLE);
                break;
            case NoMore:
                mProgressBar.setVisibility(GONE);
                mHintView.setVisibility(VISIBLE);
                mHintView.setText(mNoMoreHint);
                setVisibility(VISIBLE);
                break;
            case NetWorkError:
                mProgressBar.setVisibility(GONE);
                mHintView.setVisibility(VISIBLE);
                mHintView.setText(mNoNetWorkHint);
                setVisibility(VISIBLE);
                break;
            // Normal hides the whole footer, not just its children.
            default:
                mProgressBar.setVisibility(GONE);
                mHintView.setVisibility(GONE);
                setVisibility(GONE);
                break;
        }
    }
}
