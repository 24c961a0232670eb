/*
 * Fetches a capability string and stores it in the shared static
 * YstConstants.LIVE_MOBILE_ABILITYSTR. The user query sends the current uid and phone number, and
 * it has no callback. The device query first looks for a matching MAC in the cached family device
 * list and answers synchronously from there. It calls the server only when no cached entry fits.
 * Both requests run on the io scheduler and deliver results on the Android main thread. A result
 * code of exactly "000" counts as success.
 */
package com.zalritix.videoplus.client.screensdk.model;

import android.text.TextUtils;

import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.ZalritixBaseSubscriber;
import com.zalritix.videoplus.client.screensdk.bean.FamilyDevice;
import com.zalritix.videoplus.client.screensdk.bean.JsonBaseResult;
import com.zalritix.videoplus.client.screensdk.bean.UserInfoBean;
import com.zalritix.videoplus.client.screensdk.migu.BaseCallBack;
import com.zalritix.videoplus.client.screensdk.retrofit.ApiManager;
import com.zalritix.videoplus.client.screensdk.retrofit.IUserCenterApi;
import com.zalritix.videoplus.client.screensdk.util.YstConstants;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbilityStringModel {

    private static final String TAG = "AbilityStringModel";


    public void queryAbilityStringByUser() {

        // Needs NetWorkApp user info to be loaded first; its uid and phone become the request
        // parameters.
        UserInfoBean userInfoBean = NetWorkApp.getUserInfoBean();
        Map<String, String> map = new HashMap<>();
        map.put("uid", userInfoBean.getUid());
        map.put("phone", userInfoBean.getPhoneNo());

        ApiManager.getInstance().apiUserCenter().queryAbilityStringByUser(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<JsonBaseResult<String>>(IUserCenterApi.UC.userMobileToUid) {
                    @Override
                    public void onNext(JsonBaseResult<String> baseBeanJsonBaseResult) {
                        super.onNext(baseBeanJsonBaseResult);
                        ZalritixLogUtils.dTag(TAG, "queryAbilityStringByUser:" + baseBeanJsonBaseResult.toString());
                        // Only code "000" stores the data. Any other code, or an error, leaves the
                        // previous static value in place and only logs.
                        if ("000".equals(baseBeanJsonBaseResult.getCode())
                                && !TextUtils.isEmpty(baseBeanJsonBaseResult.getCode())) {
                            // The data is stored as returned, even when it is null or empty.
                            YstConstants.LIVE_MOBILE_ABILITYSTR = baseBeanJsonBaseResult.getData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ZalritixLogUtils.dTag(TAG, "queryAbilityStringByUser err" + e.getMessage());
                    }
                });
    }


    /**
     * The callback may be null. It fires either synchronously from the cache or later on the main
     * thread, with onFailure(null) on every failure path.
     */
    public void queryAbilityStringByDevice(String mac, BaseCallBack callBack) {

        List<FamilyDevice> deviceList = NetWorkApp.getFamilyDeviceList();
        if (deviceList != null && !deviceList.isEmpty()) {
            for (FamilyDevice familyDevice : deviceList) {
                // Null entries in the cached list are skipped rather than ending the scan.
                if (familyDevice == null) {
                    continue;
                }
                // TextUtils.equals also matches two nulls. An entry with the right MAC but an
                // empty ability string is passed over. For example, MAC "AA" with ability "" falls
                // through to the server query.
                if (TextUtils.equals(familyDevice.getMac(), mac) && !TextUtils.isEmpty(familyDevice.getAbilityString())) {
                    ZalritixLogUtils.dTag(TAG, "queryAbilityStringByDevice from deviceList:" + familyDevice.getAbilityString());
                    YstConstants.LIVE_MOBILE_ABILITYSTR = familyDevice.getAbilityString();
                    if (callBack != null) {
                        callBack.onResponse(familyDevice.getAbilityString());
                    }
                    // Returning here stops both the loop and the network call, so the first
                    // matching device wins.
                    return;
                }
            }
        }

        ApiManager.getInstance().apiUserCenter().queryAbilityStringByDevice(mac)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<JsonBaseResult<String>>(IUserCenterApi.UC.userMobileToUid) {
                    @Override
                    public void onNext(JsonBaseResult<String> baseBeanJsonBaseResult) {
                        super.onNext(baseBeanJsonBaseResult);
                        ZalritixLogUtils.dTag(TAG, "queryAbilityStringByDevice:" + baseBeanJsonBaseResult.toString());
                        // Any code other than "000" reports failure without touching the stored
                        // value.
                        if ("000".equals(baseBeanJsonBaseResult.getCode())) {
                            YstConstants.LIVE_MOBILE_ABILITYSTR = baseBeanJsonBaseResult.getData();
                            if (callBack != null) {
                                callBack.onResponse(baseBeanJsonBaseResult.getData());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailure(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ZalritixLogUtils.dTag(TAG, "queryAbilityStringByDevice err" + e.getMessage());
                        if (callBack != null) {
                            // Network errors also reach the caller as onFailure(null), so no
                            // message text is passed on.
                            callBack.onFailure(null);
                        }
                    }
                });
    }

}
