package com.zendarel.video.components.vu;

import android.content.Context;

/**
 * 点击跳转至登录界面的回调接口
 */
public interface EndTrialLoginDialogListener {
    //跳转至登录界面
    void loginDialogClicked(Context context);
}
