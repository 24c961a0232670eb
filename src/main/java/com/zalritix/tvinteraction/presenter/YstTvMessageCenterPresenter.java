/*
 * Fetches, marks as read and deletes message-center messages through the apiJarvis service, and
 * maps each response onto the contract view's callbacks. Every request builds a string map of
 * parameters and registers its subscription with the base presenter through addDisposable. It then
 * applies the io_main scheduler transformer and reports through the view field inherited from the
 * base class. Listing tells network failure, empty result and other errors apart by the CODE_
 * constants, while read and delete report only a boolean plus the caller's list position. Each
 * callback checks view for null, so a missing view simply drops the result.
 */
package com.zalritix.tvinteraction.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.base.retrofit.YstRxSchedulers;
import com.zalritix.common.exception.YstNetConnException;
import com.zalritix.tvinteraction.contract.YstTvMessageCenterContract;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.bean.FamilyDevice;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videosdk.ui.main.YstUserService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import video.api.YstTvApisManager;
import video.bean.YstMessageListBean;
import video.bean.YstMessageResultBean;

public class YstTvMessageCenterPresenter extends YstBasePresenterImpl<YstTvMessageCenterContract.YstView>
        implements YstTvMessageCenterContract.YstPresenter {

    private static final String TAG = "YstTvMessageCenterPresenter";
    /**
     * These codes are the first argument of view.onError in loadData: 10 comes from a
     * YstNetConnException, 11 from a null bean, a non-success code or any other throwable, and 12
     * from a success code with a null or empty list.
     */
    public static final int CODE_NETWORK_ERROR = 10;  //网络错误
    public static final int CODE_OTHER_ERROR = 11;  //其它错误
    public static final int CODE_NO_DATA = 12;  //接口返回成功，但是结果集合为空

    public YstTvMessageCenterPresenter(YstTvMessageCenterContract.YstView view) {
        super(view);
    }

    @Override
    public void loadData(Context context) {
        // Query parameters: uid is always sent, mac and jarvisId only when their device exists,
        // and timeStamp is the current time in milliseconds. Every value becomes a string by
        // concatenation with "".
        Map<String, String> map = new HashMap<>();
        map.put("uid", YstUserService.getInstance().getUid() + "");
        YstApiUtils.MsDevice fangDevice = YstScreenManager.getInstance(context).getCurrentDevice();
        if (fangDevice != null) {
            map.put("mac", fangDevice.mac);  //当前设备的mac地址
        }
        FamilyDevice jarvisDevice = NetWorkApp.getDefaultDevice();
        if (jarvisDevice != null) {
            map.put("jarvisId", jarvisDevice.getBananaId());  //默认家庭设备ID
        }
        map.put("timeStamp", System.currentTimeMillis() + "");

        // doOnSubscribe hands the disposable to the base presenter before the request runs, which
        // is why the observer's own onSubscribe stays empty.
        YstTvApisManager.getInstance().apiJarvis().queryMessageList(map)
                .doOnSubscribe(this::addDisposable)
                .compose(YstRxSchedulers.io_main())
                .subscribe(new Observer<YstMessageListBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstMessageListBean bean) {
                        if (bean == null) {
                            if (view != null) {
                                view.onError(CODE_OTHER_ERROR, "其它错误");
                            }
                            return;
                        }
                        // "000" is the success result code. TextUtils.equals is null-safe, so a
                        // missing result code falls to the other-error branch with the server
                        // message.
                        if (TextUtils.equals(bean.getResultCode(), "000")) {
                            // A success with a null or empty data list is reported as CODE_NO_DATA
                            // instead of onSuccess, so onSuccess only receives a list with at
                            // least one message.
                            if (bean.getData() != null && bean.getData().size() > 0) {
                                if (view != null) {
                                    view.onSuccess(bean.getData());
                                }
                            } else {
                                if (view != null) {
                                    view.onError(CODE_NO_DATA, bean.getMessage());
                                }
                            }
                        } else {
                            if (view != null) {
                                view.onError(CODE_OTHER_ERROR, bean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only YstNetConnException maps to CODE_NETWORK_ERROR and passes on its
                        // own message. Any other throwable gets CODE_OTHER_ERROR with the fixed
                        // text, so its message never reaches the view.
                        if (e instanceof YstNetConnException) {
                            if (view != null) {
                                view.onError(CODE_NETWORK_ERROR, e.getMessage());
                            }
                        } else {
                            if (view != null) {
                                view.onError(CODE_OTHER_ERROR, "其它错误");
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void readMessage(String msgId, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("msgId", msgId);
        YstTvApisManager.getInstance().apiJarvis().doReadMessage(map)
                .doOnSubscribe(this::addDisposable)
                .compose(YstRxSchedulers.io_main())
                .subscribe(new Observer<YstMessageResultBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstMessageResultBean bean) {
                        YstTvLogUtils.dTag(TAG, "readMessage onNext:" + bean);
                        if (bean == null) {
                            if (view != null) {
                                view.onReadResult(false, position);
                            }
                        } else {
                            if (view != null) {
                                // Success means exactly a result code of "000". A null bean, any
                                // other code or an onError all report false for the same position.
                                view.onReadResult(TextUtils.equals(bean.getResultCode(), "000"), position);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        YstTvLogUtils.eTag(TAG, "readMessage onError:" + e.getMessage());
                        if (view != null) {
                            view.onReadResult(false, position);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void doDelete(String msgId, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("msgId", msgId);
        YstTvApisManager.getInstance().apiJarvis().doDeleteMessage(map)
                .doOnSubscribe(this::addDisposable)
                .compose(YstRxSchedulers.io_main())
                .subscribe(new Observer<YstMessageResultBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstMessageResultBean bean) {
                        YstTvLogUtils.dTag(TAG, "doDelete onNext:" + bean);
                        if (bean == null) {
                            if (view != null) {
                                view.onDeleteResult(false, position);
                            }
                        } else {
                            if (view != null) {
                                view.onDeleteResult(TextUtils.equals(bean.getResultCode(), "000"), position);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are logged and reported as false instead of being rethrown, so
                        // the view learns of them only through onDeleteResult.
                        YstTvLogUtils.eTag(TAG, "doDelete onError:" + e.getMessage());
                        if (view != null) {
                            view.onDeleteResult(false, position);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
