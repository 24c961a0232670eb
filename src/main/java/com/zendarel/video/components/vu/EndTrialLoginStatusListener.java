package com.zendarel.video.components.vu;

import android.content.Context;

/**
 * 登录状态通知
 */
public interface EndTrialLoginStatusListener {

    /**
     * 登录成功,通知登录成功
     */
    void loginSuccess(Context context);

    /**
     * 登录失败
     */
    void loginFailed(Context context);
}
