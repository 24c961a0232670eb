/*
 * Presenter that sends danmu messages and loads danmu data and a topic, with replay variants of
 * sending and loading, all through the apiMock service of YstTvApiManager. Every method subscribes
 * on the io scheduler and observes on the Android main thread, then reports to the view with one
 * of five request codes so a single view can route results. The send methods parse the response's
 * code field and on success echo the caller's own msg parameter rather than anything from the
 * server; the load methods forward the raw response string. No Disposable is stored, and the view
 * is null-checked before each callback.
 */
package com.zalritix.tvinteraction.presenter;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.tvinteraction.api.YstTvApiManager;
import com.zalritix.tvinteraction.contract.YstTvDanmuContract;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YstDanmuPresenter extends YstBasePresenterImpl<YstTvDanmuContract.YstView> implements YstTvDanmuContract.YstPresenter {

    /**
     * Request codes for view callbacks; numbering starts at 1 and differs from
     * YstChatRoomPresenter, where the topic request uses 0 instead of 3.
     */
    public static final int CODE_SEND_MAG = 1;
    public static final int CODE_GET_DANMU_DATA = 2;
    public static final int CODE_GET_TOPIC = 3;

    public static final int CODE_SEND_REPLAY_MAG = 4;

    public static final int CODE_GET_REPLAY_DANMU_DATA = 5;

    public YstDanmuPresenter(YstTvDanmuContract.YstView view) {
        super(view);
    }

    @Override
    public void sendMsg(Map<String, String> params) {
        YstTvApiManager.getInstance().apiMock()
                .sendDanMuMessage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String data) {
                        YstLogUtils.d("sendMsg:" + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {
                                if (null != view) {
                                    view.onSuccess(CODE_SEND_MAG,params.get("msg"));
                                }
                            } else {
                                // A non-200 code, a parse failure and a transport error all end in
                                // the same fixed failure text, so the view cannot tell them apart.
                                if (null != view) {
                                    view.onError(CODE_SEND_MAG, "发送失败！");
                                }
                            }
                        } catch (JSONException e) {
                            // Covers a body that is not JSON or has no integer code; unlike
                            // YstChatRoomPresenter, the view is still told of the failure here.
                            e.printStackTrace();
                            if (null != view) {
                                view.onError(CODE_SEND_MAG, "发送失败！");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable's message is dropped in favour of the fixed text, whereas
                        // sendReplayMsg passes it on.
                        if (null != view) {
                            view.onError(CODE_SEND_MAG, "发送失败！");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getDanMuData(Map<String, String> params) {
        YstTvApiManager.getInstance().apiMock()
                .getDanMuData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String data) {
                        if (null != view) {
                            view.onSuccess(CODE_GET_DANMU_DATA, data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != view) {
                            view.onError(CODE_GET_DANMU_DATA, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void getTopic(Map<String, String> params) {
        YstTvApiManager.getInstance().apiMock()
                .getTopic(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String msg) {
                        YstLogUtils.d("/barrage/live/topic" + msg);
                        if (null != view) {
                            view.onSuccess(CODE_GET_TOPIC, msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != view) {
                            view.onError(CODE_GET_TOPIC, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void sendReplayMsg(Map<String, String> params) {

        YstTvApiManager.getInstance().apiMock()
                .sendMessage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String data) {
                        YstLogUtils.d("barrage/live/send:" + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.getInt("code");
                            if (code == 200) {

                                if (null != view) {
                                    view.onSuccess(CODE_SEND_REPLAY_MAG,params.get("msg"));
                                }
                            } else {
                                if (null != view) {
                                    view.onError(CODE_SEND_REPLAY_MAG, "发送失败！");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            if (null != view) {
                                view.onError(CODE_SEND_REPLAY_MAG, "发送失败！");
                            }
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != view) {
                            // Unlike sendMsg, a transport error reports the throwable's message,
                            // which may be null, instead of the fixed failure text.
                            view.onError(CODE_SEND_REPLAY_MAG, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void getReplayDanMuData(Map<String, String> params) {
        YstTvApiManager.getInstance().apiMock()
                .getReplayDanMuData(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String data) {
                        if (null != view) {
                            view.onSuccess(CODE_GET_REPLAY_DANMU_DATA, data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != view) {
                            view.onError(CODE_GET_REPLAY_DANMU_DATA, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
