/*
 * Sends two friend-share invite requests, one reading the reward state and one claiming the
 * reward. Both identify the user by phone number, device IMEI and BIMS domain. Calls run on the IO
 * scheduler and answer on the main thread. The FriendShareInviteBean is handed to the caller's
 * BaseModelCallBack without any check of a result code in it. transForm supplies the time string
 * for the claim.
 */
package com.zalritix.videoplus.client.screensdk.model;

import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.ZalritixBaseSubscriber;
import com.zalritix.videoplus.client.screensdk.bean.FriendShareInviteBean;
import com.zalritix.videoplus.client.screensdk.retrofit.ApiManager;
import com.zalritix.videoplus.client.screensdk.retrofit.IFriendShareApi;
import com.zalritix.videoplus.client.screensdk.util.BimsUtils;
import com.zalritix.videoplus.client.screensdk.util.SystemUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ShareAwardModel {
    public ShareAwardModel() {
    }

    /**
     * Queries the invite reward state
     */
    public void getShareAwardState(final BaseModelCallBack baseModelCallBack) {
        Map<String, String> params = new HashMap<>();
        // The phone number comes from the shared user info; after PhoneNumExchangeModel's exchange
        // it holds the number given there.
        params.put("phoneNo", NetWorkApp.getUserInfoBean().getPhoneNo());
        params.put("extend", "");
        params.put("emei", SystemUtil.getIMEI(NetWorkApp.singleton));
        params.put("domain", BimsUtils.getInstance().getValue("BIMS_DOMAIN"));
        ApiManager.getInstance().apiFriendShare().getInviteAwardState(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ZalritixBaseSubscriber<FriendShareInviteBean>(IFriendShareApi.US.getInviteAwardState) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the callback as e.toString(). A null callback drops both
                        // errors and results.
                        if (baseModelCallBack != null) {
                            baseModelCallBack.onFailure(e.toString());
                        }
                    }

                    @Override
                    public void onNext(FriendShareInviteBean bean) {
                        // The bean is passed on whatever its contents, so success or failure
                        // inside it is for the caller to check.
                        if (baseModelCallBack != null) {
                            baseModelCallBack.onResponse(bean);
                        }
                    }
                });
    }

    // Format a timestamp with the given pattern
    public static String transForm(long currentTime, String time_format) {
        Date date = new Date(currentTime);
        SimpleDateFormat format = new SimpleDateFormat(time_format);
        return format.format(date);
    }

    /**
     * Sends the invite reward request
     */
    public void sendShareAward(String employeeId, final BaseModelCallBack baseModelCallBack) {
        Map<String, String> params = new HashMap<>();
        params.put("phoneNo", NetWorkApp.getUserInfoBean().getPhoneNo());
        params.put("extend", "");
        params.put("employeeId", employeeId);
        params.put("emei", SystemUtil.getIMEI(NetWorkApp.singleton));
        // registerTime is read from the clock when the request is built.
        params.put("registerTime", transForm(System.currentTimeMillis(), "yyyyMMdd HH:mm:ss"));
        params.put("appVersion", NetWorkApp.getAppVersion());
        params.put("domain", BimsUtils.getInstance().getValue("BIMS_DOMAIN"));
        // The uid is added as text, so a null uid is sent as "null".
        params.put("uid", NetWorkApp.getUserInfoBean().getUid() + "");
        ApiManager.getInstance().apiFriendShare().sendInviteAward(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ZalritixBaseSubscriber<FriendShareInviteBean>(IFriendShareApi.US.sendInviteAward) {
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
                    public void onNext(FriendShareInviteBean bean) {
                        // As in getShareAwardState, the bean is delivered unchecked.
                        if (baseModelCallBack != null) {
                            baseModelCallBack.onResponse(bean);
                        }
                    }
                });
    }
}
