/*
 * Builds the overlay shown when a trial ends, and lets callers wire the back, retry, deep-link and
 * login buttons through setters that return this view for chaining. initView must run first: each
 * setter finds its child by id on first use and caches it in a field, so before inflation the
 * lookup finds nothing and a setter that checks for null does nothing. A null listener is ignored
 * and leaves any earlier one in place. The login button is wrapped so that a click passes the
 * constructor's context to LoginListener.login.
 */
package com.zendarel.video.components.vu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendarel.video.components.LoginListener;
import com.zendarel.video.components.R;

/**
 * 播放器的试看结束视图
 */

public class EndTrialView extends FrameLayout {
    /**
     * setIsShowLogin looks these two up and shows or hides them together; setOnLoginClick reuses
     * the same loginView.
     */
    private TextView loginView, logoutDescView;
    private ImageView backBtnView;
    private TextView retryBtnView;
    private TextView deepLinkView;

    /**
     * Kept from the constructor so that initView can inflate with it and the login click can hand
     * it to LoginListener.
     */
    private Context context;

    public EndTrialView(Context context) {
        this(context, null);
    }

    public EndTrialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndTrialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Inflates the common layout as children of this view; every setter below depends on this
     * having run.
     */
    public EndTrialView initView(){
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.mgsv_end_trial_common_vu, this, true);
        return this;
    }

    /**
     * 设置返回按钮监听
     */
    public EndTrialView setOnBackClick(final OnClickListener onClickListener){
        if(onClickListener == null) return this;
        // The field caches a successful lookup; a miss leaves it null, so a call made after
        // inflation tries the lookup again.
        if(backBtnView == null){
            backBtnView = findViewById(R.id.six_back_btn);
        }
        if(backBtnView != null){
            backBtnView.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * 设置返回按钮是否可见
     */
    public EndTrialView setBackViewVisible(boolean isShow){
        if(backBtnView == null){
            backBtnView = findViewById(R.id.six_back_btn);
        }

        if(isShow){
            backBtnView.setVisibility(View.VISIBLE);
        }else{
            backBtnView.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * 设置重试按钮监听
     */
    public EndTrialView setOnRetryClick(final OnClickListener onClickListener){
        if(onClickListener == null) return this;
        if(retryBtnView == null){
            retryBtnView = findViewById(R.id.video_retry_button);
        }
        if(retryBtnView != null){
            retryBtnView.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * 设置deepLink点击监听
     */
    public EndTrialView setOnDeepLinkClick(final OnClickListener onClickListener){
        if(onClickListener == null){
            return this;
        }
        if(deepLinkView == null) {
            deepLinkView = findViewById(R.id.deep_link_btn);
        }
        if(deepLinkView != null){
            deepLinkView.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * Both views must be found or nothing changes. true hides the notice text and the login
     * button, and false shows both; GONE means the hidden views take no layout space.
     */
    public EndTrialView setIsShowLogin(boolean isShowLogin){
        if(logoutDescView == null){
            logoutDescView = findViewById(R.id.video_logout_desc);
        }
        if(loginView == null){
            loginView = findViewById(R.id.video_login_button);
        }
        if(logoutDescView == null || loginView == null){
            return this;
        }

        if(isShowLogin){
            logoutDescView.setVisibility(GONE);
            loginView.setVisibility(GONE);
        }else{
            logoutDescView.setVisibility(VISIBLE);
            loginView.setVisibility(VISIBLE);
        }
        return this;
    }

    /**
     * 设置登录按钮点击监听
     */
    public EndTrialView setOnLoginClick(final LoginListener loginClick){
        if(loginClick == null) return this;
        if(loginView == null){
            loginView = findViewById(R.id.video_login_button);
        }
        if(loginView != null){
            // The wrapper ignores the clicked view and passes this view's stored context to login.
            loginView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginClick.login(context);
                }
            });
        }
        return this;
    }
}
