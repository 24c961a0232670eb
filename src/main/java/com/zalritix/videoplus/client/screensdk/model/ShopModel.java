/*
 * Requests all apps for an ability string. The ShopBean goes to the callback when its code is 0;
 * otherwise its message is reported as a failure. A request error is reported as e.toString().
 */
package com.zalritix.videoplus.client.screensdk.model;

import android.text.TextUtils;

import com.zalritix.videoplus.client.screensdk.ZalritixBaseSubscriber;
import com.zalritix.videoplus.client.screensdk.bean.ShopBean;
import com.zalritix.videoplus.client.screensdk.retrofit.ApiManager;
import com.zalritix.videoplus.client.screensdk.retrofit.IFriendShareApi;
import com.zalritix.videoplus.client.screensdk.util.BimsUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * The shop of products on offer
 */
public class ShopModel {
    public void getApp(String abilityString, final BaseModelCallBack baseModelCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "ALL");
        // A null or empty ability string falls back to the BIMS value "STBext". Example: "" sends
        // that stored value, while "abc" is sent as is.
        params.put("abilityString", TextUtils.isEmpty(abilityString) ? BimsUtils.getInstance().getValue("STBext") : abilityString);
        ApiManager.getInstance().apiAms().getApp(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<ShopBean>(IFriendShareApi.US.getInviteAwardState) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (baseModelCallBack != null) {
                            baseModelCallBack.onFailure(e.toString());
                        }
                    }

                    @Override
                    public void onNext(ShopBean bean) {
                        // With a null callback the response is dropped. Any code other than 0 goes
                        // to onFailure with getMsg().
                        if (baseModelCallBack != null) {
                            if (bean.getCode() != 0) {
                                baseModelCallBack.onFailure(bean.getMsg());
                            } else {
                                baseModelCallBack.onResponse(bean);
                            }
                        }
                    }
                });
    }
}
