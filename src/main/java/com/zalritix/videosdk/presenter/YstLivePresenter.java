/*
 * Loads the live category list and passes its content to the view. getDetailData sends only the
 * encoded ability string and runs the request on the IO scheduler. It then calls the view on the
 * main thread with either the content or an error message.
 */
package com.zalritix.videosdk.presenter;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.bean.YstLiveListBean;
import com.zalritix.videosdk.base.api.YstApiManager;
import com.zalritix.videosdk.interfaces.contract.YstLiveContract;
import com.zalritix.videosdk.ui.util.YstBimsUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class YstLivePresenter extends YstBasePresenterImpl<YstLiveContract.YstView> implements YstLiveContract.YstPresenter{

    public YstLivePresenter(YstLiveContract.YstView view) {
        super(view);
    }


    @Override
    public void getDetailData() {
        Map<String, Object> map = new HashMap<>();
        try {
            // The value is URL-encoded as UTF-8 and wrapped in quotes. If encoding throws, the
            // request is sent with an empty map.
            map.put("abilityString", "\"" + URLEncoder.encode(YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"), "UTF-8") + "\"");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        YstApiManager.getInstance().apiLive().getLiveList(map)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstLiveListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstLiveListBean bean) {
                        // isSucceed from the base presenter decides success from the result code.
                        // The response must also have content with a non-null assort list, so
                        // onSuccess never receives content without one.
                        if (bean == null || !isSucceed(bean.getResultCode()) || bean.getContent() == null || bean.getContent().getAssortList() == null) {
                            if (view != null) {
                                view.onError("数据错误");
                            }
                            return;
                        }
                        YstLiveListBean.ContentBean ystLiveListData = bean.getContent();

                        if (view != null) {
                            view.onSuccess(ystLiveListData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // The throwable's message is passed as it is and can be null for
                            // exceptions created without one.
                            view.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
