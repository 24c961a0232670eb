/*
 * Shows the overlay used when getting the play URL fails: initView inflates it, and chainable
 * setters then set the tip text and attach back and deep-link listeners. Each setter finds its
 * child by id on first use and caches it, so it has to follow initView; before inflation the
 * lookup finds nothing and the call has no effect.
 */
package com.zendarel.video.components.vu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.components.R;

/**
 * 播放器鉴权失败视图
 */

public class GetPlayUrlErrorView extends FrameLayout {
    private TextView messageView;
    private ImageView backBtnView;
    private TextView deepLinkView;

    private Context context;

    public GetPlayUrlErrorView(Context context) {
        this(context, null);
    }

    public GetPlayUrlErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GetPlayUrlErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public GetPlayUrlErrorView initView(){
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.mgsv_get_playurl_error, this, true);
        return this;
    }

    /**
     * 设置提示信息
     */
    public GetPlayUrlErrorView setMessage(final String message){
        // A null or empty message returns early, which leaves the text the layout already shows.
        if(TextUtils.isEmpty(message)) return this;
        if(messageView == null){
            messageView = findViewById(R.id.url_request_error_tip);
        }
        if(messageView != null){
            messageView.setText(message);
        }
        return this;
    }

    /**
     * 设置返回按钮监听
     */
    public GetPlayUrlErrorView setOnBackClick(final OnClickListener onClickListener){
        // A null listener is ignored, so any listener set earlier stays attached.
        if(onClickListener == null) return this;
        if(backBtnView == null){
            backBtnView = findViewById(R.id.url_request_error_back_key);
        }
        if(backBtnView != null){
            backBtnView.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * 设置deepLink点击监听
     */
    public GetPlayUrlErrorView setOnDeepLinkClick(final OnClickListener onClickListener){
        if(onClickListener == null){
            return this;
        }
        // findViewById searches only this view's own children, so the deep_link_btn found here
        // belongs to this view's inflated layout.
        if(deepLinkView == null) {
            deepLinkView = findViewById(R.id.deep_link_btn);
        }
        if(deepLinkView != null){
            deepLinkView.setOnClickListener(onClickListener);
        }
        return this;
    }
}
