/*
 * Queries and updates the UBLink binding state of a phone number through the UB API held by the
 * shared ApiManager. Each method packs its arguments into a string map. It subscribes to the
 * request on the RxJava IO scheduler and observes it on the Android main thread. The outcome
 * becomes a status-coded IMSSdkCallBack call: a non-empty body gives "0000" with the body, an
 * empty one gives "0002" with "NULLDATA", and an error gives "4000" with the exception message.
 */
package com.zalritix.videoplus.client.screensdk.model;

import com.zalritix.videoplus.client.screensdk.ZalritixBaseSubscriber;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videoplus.client.screensdk.retrofit.ApiManager;
import com.zalritix.videoplus.client.screensdk.retrofit.IUBApi;
import com.zalritix.videoplus.client.screensdk.util.StringUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UBModel {
    private static final String TAG = UBModel.class.getSimpleName();

    /**
     * 查询当前手机号是否有UBLink绑定
     */
    public void queryUBLinkStatus(String phoneNo, final YstApiUtils.IMSSdkCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param.put("phoneNo", phoneNo);
        // The method returns at once. The response is handed over later through the subscriber
        // below on the main thread, so the callback fires after this method has returned, even
        // when it is called from the main thread.
        ApiManager.getInstance().apiUB().queryUBLinkStatus(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<String>(IUBApi.IUB.queryStatus) {
                    @Override
                    public void onNext(String result) {
                        // The base subscriber, tagged with IUB.queryStatus, handles the result
                        // first; the callback runs only afterwards.
                        super.onNext(result);
                        // With a null callBack the request is still sent and its result is
                        // discarded.
                        if (callBack != null) {
                            // A non-empty body is passed on unchanged under "0000". An empty one
                            // becomes "0002" with an empty payload and "NULLDATA" as the message.
                            if (!StringUtil.isEmpty(result)) {
                                callBack.onUBLinkQueryStatus("0000", result, "");
                            } else {
                                callBack.onUBLinkQueryStatus("0002", "", "NULLDATA");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callBack != null) {
                            // Failures carry code "4000" and the throwable's message, which can be
                            // null for exceptions created without one.
                            callBack.onUBLinkQueryStatus("4000", "", e.getMessage());
                        }
                    }
                });
    }

    /**
     * 更新当前手机号的UBLink是否支持流媒体直发
     */
    public void updateUBLinkSendStatus(String phoneNo, String isSend, final YstApiUtils.IMSSdkCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param.put("phoneNo", phoneNo);
        // isSend is forwarded exactly as given; nothing here limits it to particular values.
        param.put("isSend", isSend);
        ApiManager.getInstance().apiUB().updateUBLinkSendStatus(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<String>(IUBApi.IUB.updateSendStatus) {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        if (callBack != null) {
                            if (!StringUtil.isEmpty(result)) {
                                // The second argument "SEND" lets a single onUpdateUBLinkStatus
                                // handler tell this update apart from the receive update, which
                                // passes "RECEIVE".
                                callBack.onUpdateUBLinkStatus("0000", "SEND", result, "");
                            } else {
                                callBack.onUpdateUBLinkStatus("0002", "SEND", "", "NULLDATA");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callBack != null) {
                            callBack.onUpdateUBLinkStatus("4000", "SEND", "", e.getMessage());
                        }
                    }
                });
    }

    /**
     * 更新当前手机号的UBLink是否支持流媒体接收
     */
    public void updateUBLinkReceiveStatus(String phoneNo, String isReceive, final YstApiUtils.IMSSdkCallBack callBack) {
        Map<String, String> param = new HashMap<>();
        param.put("phoneNo", phoneNo);
        // isReceive is forwarded without any check, the same way isSend is above.
        param.put("isReceive", isReceive);
        ApiManager.getInstance().apiUB().updateUBLinkReceiveStatus(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<String>(IUBApi.IUB.updateReceiveStatus) {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        if (callBack != null) {
                            if (!StringUtil.isEmpty(result)) {
                                // This uses the same code scheme as the send update, tagged
                                // "RECEIVE" instead of "SEND".
                                callBack.onUpdateUBLinkStatus("0000", "RECEIVE", result, "");
                            } else {
                                callBack.onUpdateUBLinkStatus("0002", "RECEIVE", "", "NULLDATA");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callBack != null) {
                            callBack.onUpdateUBLinkStatus("4000", "RECEIVE", "", e.getMessage());
                        }
                    }
                });
    }
}
