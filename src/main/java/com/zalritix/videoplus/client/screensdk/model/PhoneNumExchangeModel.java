/*
 * Exchanges a phone number for a user uid through the user-center API. On success it stores the
 * uid and the number in NetWorkApp's user info, then continues to the banana login step through
 * BananaMsgModel. The caller's callback is not answered here on success; it is passed on to
 * getBananaInfo, which gives the final result. Each failure along the way answers the callback
 * with onFailure, and a null callback leaves failures unreported.
 */
package com.zalritix.videoplus.client.screensdk.model;

import android.text.TextUtils;

import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.ZalritixBaseSubscriber;
import com.zalritix.videoplus.client.screensdk.bean.BaseBean;
import com.zalritix.videoplus.client.screensdk.bean.JsonBaseResult;
import com.zalritix.videoplus.client.screensdk.bean.UserInfoBean;
import com.zalritix.videoplus.client.screensdk.retrofit.ApiManager;
import com.zalritix.videoplus.client.screensdk.retrofit.IUserCenterApi;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Exchanges a mobile number for a uid
 */
public class PhoneNumExchangeModel {
    private static final String TAG = "MobileExchangeModel";

    public void executeExchangeUid(final String phoneNum, final BaseModelCallBack<BaseBean> baseModelCallBack) {
        ZalritixLogUtils.dTag(TAG, "phoneNum->uid");
        Map<String, String> params = new HashMap<>();
        // Appending an empty string turns a null phone number into the text "null".
        params.put("phone", phoneNum + "");
        ApiManager.getInstance().apiUserCenter().doMobileToUid(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<JsonBaseResult<Map<String, String>>>(IUserCenterApi.UC.userMobileToUid) {
                    @Override
                    public void onNext(JsonBaseResult<Map<String, String>> bean) {
                        super.onNext(bean);
                        ZalritixLogUtils.dTag(TAG, "executeExchangeUid:" + bean.toString());
                        // Success needs code "000", non-null data and a non-empty "uid" entry. A
                        // missing or empty uid is reported as a failure carrying the server's
                        // message.
                        if ("000".equals(bean.getCode()) && bean.getData() != null) {
                            Map<String, String> resultdata = bean.getData();
                            if (resultdata != null && resultdata.containsKey("uid")
                                    && !TextUtils.isEmpty(resultdata.get("uid"))) {
                                // The user info bean is updated and stored back before the next
                                // step, because getBidByUid's login step runs after it.
                                UserInfoBean temp = NetWorkApp.getUserInfoBean();
                                temp.setUid(resultdata.get("uid"));
                                temp.setPhoneNo(phoneNum);
                                NetWorkApp.setUserInfoBean(temp);
                                getBidByUid(baseModelCallBack);
                            } else {
                                ZalritixLogUtils.dTag(TAG, "executeExchangeUid onNext failure:" + bean.getMessage());
                                if (baseModelCallBack != null) {
                                    baseModelCallBack.onFailure(bean.getMessage());
                                }
                            }
                        } else {
                            ZalritixLogUtils.dTag(TAG, "executeExchangeUid onNext failure:" + bean.getMessage());
                            if (baseModelCallBack != null) {
                                baseModelCallBack.onFailure(bean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ZalritixLogUtils.dTag(TAG, "executeExchangeUid err" + e.getMessage());
                        if (baseModelCallBack != null) {
                            // e.toString() gives the exception class name followed by its message.
                            baseModelCallBack.onFailure(e.toString());
                        }
                    }
                });
    }

    /**
     * Creates a new BananaMsgModel on each call. The callback's eventual answer comes from that
     * model's getBananaInfo.
     */
    public void getBidByUid(final BaseModelCallBack<BaseBean> baseModelCallBack) {
        ZalritixLogUtils.dTag(TAG, "uid->bid login banana");
        BananaMsgModel bananaMsgModel = new BananaMsgModel();
        bananaMsgModel.getBananaInfo(baseModelCallBack);
    }
}
