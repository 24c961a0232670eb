/*
 * A FrameLayout that reports each visibility change to one registered listener, passing on the new
 * View visibility constant.
 */
package com.zalritix.videosdk.ui.detail.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class YstVisibilityFrameLayout extends FrameLayout {

    private VisibilityListener listener;

    public YstVisibilityFrameLayout(Context context) {
        super(context);
    }

    public YstVisibilityFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YstVisibilityFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void onVisibilityListener(VisibilityListener visibility){
        listener = visibility;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (listener != null ){
            listener.visibility(visibility);
        }
    }

    interface  VisibilityListener{
        void visibility(int visibility);
    }
}
