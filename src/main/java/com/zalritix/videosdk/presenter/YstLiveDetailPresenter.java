/*
 * Requests the channels of a live category and the program schedule of a channel, and reports each
 * result to the view. Both methods build a query map with a URL-encoded, quoted ability string.
 * Each request runs on the IO scheduler and its result is delivered on the Android main thread. A
 * response counts as valid only when its result code equals CODE and the needed content is
 * present. Otherwise the view's onError gets a message and an integer code that tells which case
 * happened.
 */
package com.zalritix.videosdk.presenter;

import android.text.TextUtils;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.bean.YstLiveDetailListBean;
import com.zalritix.common.bean.YstLiveDetailProgramListBean;
import com.zalritix.common.bean.YstLiveListBean;
import com.zalritix.videosdk.base.api.YstApiManager;
import com.zalritix.videosdk.interfaces.contract.YstLiveDetailContract;
import com.zalritix.videosdk.ui.util.YstBimsUtils;
import com.zalritix.videosdk.ui.util.YstDateUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class YstLiveDetailPresenter extends YstBasePresenterImpl<YstLiveDetailContract.YstView> implements YstLiveDetailContract.YstPresenter {


    /**
     * A response must carry this result code to be treated as successful. It is compared with
     * TextUtils.equals, so a null code fails.
     */
    private static final String CODE = "000";

    public YstLiveDetailPresenter(YstLiveDetailContract.YstView view) {
        super(view);
    }

    @Override
    public void getDetailData(YstLiveListBean.ContentBean.AssortListBean contentBean) {
        Map<String, Object> map = new HashMap<>(4);
        map.put("assortId", contentBean.getAssortId());
        map.put("actionType", contentBean.getActionType());
        map.put("isShowNewProgram", true);
        try {
            // The value is URL-encoded as UTF-8 and wrapped in literal double quotes. If encoding
            // throws, abilityString is left out of the request.
            map.put("abilityString", "\"" + URLEncoder.encode(YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"), "UTF-8") + "\"");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        YstApiManager.getInstance().apiLive().getLiveChannelList(map)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstLiveDetailListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstLiveDetailListBean bean) {
                        // Code 3 marks a response with no usable content. Code 2 in onError marks
                        // a failed request, so the view can tell the two cases apart.
                        if (bean == null || !TextUtils.equals(bean.getResultCode(), CODE) || bean.getContent() == null) {
                            // The view reference is checked before every callback, so a result
                            // that arrives while it is null is dropped.
                            if (view != null) {
                                view.onError("数据为空", 3);
                            }
                            return;
                        }
                        if (view != null) {
                            view.onChannelList(bean.getContent());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError("频道加载失败", 2);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getProgramDetailData(YstLiveDetailListBean.ContentBean.ChannelsBean contentBean) {
        Map<String, Object> map = new HashMap<>(4);
        map.put("uuid", contentBean.getUuid());
        // Start and end get the same date value, so the schedule is requested for a single date.
        map.put("startDate", YstDateUtils.getDateYMMdd());
        map.put("endDate", YstDateUtils.getDateYMMdd());
        // This raw value stays in the map only if the encoding on the next line throws. Otherwise
        // it is replaced by the encoded, quoted form.
        map.put("abilityString", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        try {
            map.put("abilityString", "\"" + URLEncoder.encode(YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"), "UTF-8") + "\"");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        YstApiManager.getInstance().apiLive().getLiveProgramlList(map)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstLiveDetailProgramListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstLiveDetailProgramListBean bean) {
                        // Besides a matching result code, the first content entry and its program
                        // list must exist and be non-empty. That case reports code 1, while a
                        // failed request reports code 0 in onError.
                        if (bean == null || !TextUtils.equals(bean.getResultCode(), CODE) || bean.getContent() == null || bean.getContent().size() <= 0 || bean.getContent().get(0) == null || bean.getContent().get(0).getPrograms() == null || bean.getContent().get(0).getPrograms().size() <= 0) {
                            if (view != null) {
                                view.onError("数据为空", 1);
                            }
                            return;
                        }
                        if (view != null) {
                            // Only the first content entry's programs are used. They are passed
                            // along with the program held by the selected channel bean.
                            view.onProgramList(bean.getContent().get(0).getPrograms(), contentBean.getProgram());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError("数据错误", 0);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
