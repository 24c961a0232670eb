/*
 * Presenter that loads a recommendation list for a program series through the apiWatchList service
 * of YstTvApiManager. getRelevantList assembles the query from its arguments, the current user, a
 * fixed category and a value from YstMbhBimsUtils, then runs the request on the io scheduler and
 * delivers on the Android main thread. A typed YstRecommendResult goes straight to the view, while
 * failures are sorted by exception type into YstGlobal error codes with matching text. The
 * subscription is handed to the inherited addDisposable when it starts.
 */
package com.zalritix.tvinteraction.presenter;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.exception.YstNetConnException;
import com.zalritix.common.global.YstGlobal;
import com.zalritix.common.util.YstResUtils;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.api.YstTvApiManager;
import com.zalritix.tvinteraction.bean.YstRecommendResult;
import com.zalritix.tvinteraction.contract.YstTvConsoleRecommendContract;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.videosdk.ui.main.YstUserService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import video.util.YstMbhBimsUtils;

public class YstTvConsoleRecommendPresenter extends YstBasePresenterImpl<YstTvConsoleRecommendContract.YstView> implements YstTvConsoleRecommendContract.YstPresenter {

    private static final String TAG = "YstTvConsoleRecommendPresenter";

    public YstTvConsoleRecommendPresenter(YstTvConsoleRecommendContract.YstView view) {
        super(view);
    }

    @Override
    public void getRelevantList(String programSeriesId, String type) {
        //点播类型以 vod 请求
        if ("onDemand".equals(type)) type = "vod";

        // By now type has been mapped: "onDemand" becomes "vod" and any other value, null
        // included, is sent unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("programSeriesId", programSeriesId);//节目集ID
        params.put("userId", YstUserService.getInstance().getUser().getUid() + "");//用户ID
        params.put("categoryId", "46");//栏目ID
        params.put("type", type);
        // The ability value is read from YstMbhBimsUtils under a fixed key on every call, so it
        // reflects whatever is held there at request time.
        params.put("abilityString", YstMbhBimsUtils.getInstance().getValue("BIMS_MOBILE_BOXTV_ABILITYSTR"));
        // The current time in milliseconds gives each request a distinct t value.
        params.put("t", System.currentTimeMillis() + "");
        YstTvLogUtils.dTag(TAG, "loadRecommendList::params: " + params);

        YstTvApiManager.getInstance().apiWatchList()
                .getRecommendList(params)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstRecommendResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstRecommendResult result) {
                        if (view != null) {
                            view.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Branches are tried in order and the first match wins; for example an
                        // UnknownHostException lands in HTTP_CONN_ERROR with the connection-error
                        // text, and an unlisted type such as IllegalStateException falls to the
                        // last branch with that same code and text.
                        if (e instanceof SocketTimeoutException) {
                            if (view != null) {
                                view.onError(YstGlobal.CONNECT_TIMEOUT, YstResUtils.getText(R.string.yst_str_conn_timeout));
                            }
                        } else if (e instanceof YstNetConnException) {
                            if (view != null) {
                                // Only this branch passes the exception's own message instead of a
                                // string resource.
                                view.onError(YstGlobal.HTTP_NET_ERROR, e.getMessage());
                            }
                        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
                            if (view != null) {
                                view.onError(YstGlobal.HTTP_CONN_ERROR, YstResUtils.getText(R.string.yst_str_conn_error));
                            }
                        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
                            if (view != null) {
                                view.onError(YstGlobal.HTTP_DATA_PARSE_ERROR, YstResUtils.getText(R.string.yst_str_data_parse_error));
                            }
                        } else {
                            if (view != null) {
                                view.onError(YstGlobal.HTTP_CONN_ERROR, YstResUtils.getText(R.string.yst_str_conn_error));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
