/*
 * Stand-in for com.umeng.socialize.weixin.view.WXCallbackActivity (Umeng social share SDK), which
 * the registry does not serve. A plain base for the app's wxapi.WXEntryActivity: an Activity that
 * hears WeChat requests and responses (IWXAPIEventHandler). Umeng's share handler is not there,
 * so what reaches these two methods only closes the screen.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
