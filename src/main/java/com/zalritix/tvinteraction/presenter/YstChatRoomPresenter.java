/*
 * Presenter for a chat room screen that sends a message and fetches a topic through the apiMock
 * service of YstTvApiManager. Each call builds an RxJava chain that runs the request on the io
 * scheduler and delivers the response on the Android main thread, where results go to the view
 * passed to the constructor. The view is null-checked before every callback, and each callback is
 * tagged with CODE_GET_TOPIC or CODE_SEND_MSG so one view can tell the two requests apart. The
 * Disposable handed to onSubscribe is not kept.
 */
package com.zalritix.tvinteraction.presenter;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.tvinteraction.api.YstTvApiManager;
import com.zalritix.tvinteraction.contract.YstTvChatRoomContract;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YstChatRoomPresenter extends YstBasePresenterImpl<YstTvChatRoomContract.YstView> implements YstTvChatRoomContract.YstPresenter {

    /**
     * Request codes passed as the first argument of view callbacks; they belong to this presenter
     * only, and YstDanmuPresenter uses different numbers for similar requests.
     */
    public static final int CODE_GET_TOPIC = 0;
    public static final int CODE_SEND_MSG = 1;

    public YstChatRoomPresenter(YstTvChatRoomContract.YstView view) {
        super(view);
    }

    @Override
    public void sendMsg(Map<String, String> params) {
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
                            if (code != 200) {
                                String msg = jsonObject.getString("msg");
                                if (null != view) {
                                    view.onError(CODE_SEND_MSG, msg);
                                }
                            }
                        } catch (JSONException e) {
                            // Reached when the body is not JSON or lacks code, or when a non-200
                            // body lacks msg; the view receives no callback in any of these cases.
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != view) {
                            view.onError(CODE_SEND_MSG, e.getMessage());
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
}
