/*
 * Inflates the three-minute mask layout and lets a caller attach one click listener to its
 * root_view container, so taps on that container reach the deep-link handler. setOnDeepLinkClick
 * must follow initView; before inflation the lookup finds nothing and the call has no effect.
 */
package com.zendarel.video.components.vu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zendarel.video.components.R;

/**
 * 播放器3分钟遮罩视图
 */

public class ThreeMinuteTipsView extends FrameLayout {
    /**
     * Declared as a LinearLayout, so the root_view in the layout must be a LinearLayout or a
     * subclass of it for the lookup's assignment to succeed.
     */
    private LinearLayout deepLinkView;
    private Context context;

    public ThreeMinuteTipsView(Context context) {
        this(context, null);
    }

    public ThreeMinuteTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeMinuteTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public ThreeMinuteTipsView initView(){
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.mgsv_three_minute_tips_vu, this, true);
        return this;
    }

    /**
     * 设置deepLink点击监听
     */
    public ThreeMinuteTipsView setOnDeepLinkClick(final OnClickListener onClickListener){
        if(onClickListener == null){
            return this;
        }
        if(deepLinkView == null) {
            deepLinkView = findViewById(R.id.root_view);
        }
        if(deepLinkView != null){
            deepLinkView.setOnClickListener(onClickListener);
        }
        return this;
    }
}
