/*
 * Presenter that queries a message status from the jarvis API of YstTvApisManager and reduces the
 * answer to a single boolean for the view. queryMsgStatue builds the query from the current user,
 * the screen manager's current device and the network default device. It then applies the
 * YstRxSchedulers io_main transformer and registers the subscription through the inherited
 * addDisposable.
 */
package com.zalritix.tvinteraction.presenter;

import android.content.Context;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.base.retrofit.YstRxSchedulers;
import com.zalritix.tvinteraction.contract.YstTvInteractionContract;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.bean.FamilyDevice;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videosdk.ui.main.YstUserService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import video.api.YstTvApisManager;
import video.bean.YstReadStatusResultBean;

public class YstTvInteractionPresenter extends YstBasePresenterImpl<YstTvInteractionContract.YstView> implements YstTvInteractionContract.YstPresenter {


    public YstTvInteractionPresenter(YstTvInteractionContract.YstView view) {
        super(view);
    }

    @Override
    public void queryMsgStatue(Context mContext) {
        Map<String, String> params = new HashMap<>();
        // mac and jarvisId are added only when their device exists, so a request may carry uid
        // alone.
        params.put("uid", YstUserService.getInstance().getUid() + "");
        YstApiUtils.MsDevice currentDevice = YstScreenManager.getInstance(mContext).getCurrentDevice();
        if (null != currentDevice) {
             params.put("mac", currentDevice.mac);
        }
        FamilyDevice defaultDevice = NetWorkApp.getDefaultDevice();
        if (null != defaultDevice) {
            params.put("jarvisId", defaultDevice.getBananaId());
        }
        YstTvApisManager.getInstance().apiJarvis().queryMsgStatus(params)
                .doOnSubscribe(this::addDisposable)
                .compose(YstRxSchedulers.io_main())
                .subscribe(new Observer<YstReadStatusResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstReadStatusResultBean statusBean) {
                        // Every path other than a non-null bean ends in false: a null bean or any
                        // error both report false, so the view cannot tell a failed query from a
                        // status that is false.
                        if (statusBean != null) {
                            if (view != null) {
                                // isMsgStatus() is passed through as is.
                                view.onMsgStatueResult(statusBean.isMsgStatus());
                            }
                        } else {
                            if (view != null) {
                                view.onMsgStatueResult(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (view != null) {
                            view.onMsgStatueResult(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
