/*
 * Fetches and edits watch-list content: today's personal list, deleting an item from it,
 * recommendations, and the friends' feed. Each method builds a string parameter map, mostly from
 * the current user's uid and template settings read from BimsUtils. It sends the map through the
 * watch-list API from ApiManager and relays the raw string response, or the error text, to a
 * BaseCallBack on the Android main thread. The start and end log lines bracket only the
 * subscription, not the network round trip.
 */
package com.zalritix.videoplus.client.screensdk.model;

import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.ZalritixBaseSubscriber;
import com.zalritix.videoplus.client.screensdk.migu.BaseCallBack;
import com.zalritix.videoplus.client.screensdk.retrofit.ApiManager;
import com.zalritix.videoplus.client.screensdk.retrofit.WatchListApi;
import com.zalritix.videoplus.client.screensdk.util.BimsUtils;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WatchListModel {

    private static final String TAG = WatchListModel.class.getSimpleName();

    /**
     * 获取我的今日
     */
    public void getTodayData(final BaseCallBack baseModelCallBack) {
        ZalritixLogUtils.iTag(TAG, "getTodayData() start");
        Map<String, String> param = new HashMap<String, String>();
        // getUid() + "" turns the uid into its string form; for example, 1234 becomes "1234".
        // NetWorkApp.getUserInfoBean() must already hold a user here, or the method fails before
        // any request is made.
        param.put("userId", NetWorkApp.getUserInfoBean().getUid() + "");
        param.put("vodTemplateId", BimsUtils.getInstance().getValue("BIMS_MOBILE_EPG_GROUPID"));//点播组id
        param.put("tvTemplateId", BimsUtils.getInstance().getValue("BIMS_LIVE_TEMPLATEID"));//直播组id
        // The STBext configuration value is passed as abilityString without any URL encoding in
        // this method.
        param.put("abilityString", BimsUtils.getInstance().getValue("STBext"));
        // Subscribing happens here and the method returns right away; results are handed over
        // later on the main thread.
        ApiManager.getInstance().apiWatchList().getKandanMyself(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<String>(WatchListApi.ML.getKandanMyself) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (baseModelCallBack != null) {
                            // The error text is e.toString(), the class name plus the message, for
                            // example "java.net.SocketTimeoutException: timeout".
                            baseModelCallBack.onFailure(e.toString());
                        }
                    }

                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        if (baseModelCallBack != null) {
                            // The response string is passed through untouched; parsing is left to
                            // the caller.
                            baseModelCallBack.onResponse(result);
                        }
                    }
                });
        // This is logged as soon as the request is subscribed, so it normally appears before any
        // onNext or onError output.
        ZalritixLogUtils.iTag(TAG, "getTodayData() end");
    }

    /**
     * 删除我的今日
     */
    public void getTodayDelete(String userId, String contentType, String contentId, final BaseCallBack baseModelCallBack) {
        ZalritixLogUtils.iTag(TAG, "getTodayDelete() start");
        Map<String, String> param = new HashMap<String, String>();
        // Unlike the fetch methods, this one takes the user id from the caller rather than from
        // NetWorkApp's current user.
        param.put("userId", userId);
        // contentId is sent under the key programSeriesId.
        param.put("programSeriesId", contentId);
        param.put("contentType", contentType);
        // recommendType is fixed to "personal" for every delete.
        param.put("recommendType", "personal");
        ApiManager.getInstance().apiWatchList().getTodayDelete(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<String>(WatchListApi.ML.getTodayDelete) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (baseModelCallBack != null) {
                            baseModelCallBack.onFailure(e.toString());
                        }
                    }

                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        if (baseModelCallBack != null) {
                            baseModelCallBack.onResponse(result);
                        }
                    }
                });
        ZalritixLogUtils.iTag(TAG, "getTodayDelete() end");
    }

    /**
     * 推荐
     */
    public void getRecommendData(final BaseCallBack baseModelCallBack) {
        ZalritixLogUtils.iTag(TAG, "getRecommendData() start");
        Map<String, String> param = new HashMap<String, String>();
        // This uses the same uid-to-string conversion and the same user precondition as
        // getTodayData.
        param.put("userId", NetWorkApp.getUserInfoBean().getUid() + "");
        param.put("vodTemplateId", BimsUtils.getInstance().getValue("BIMS_MOBILE_EPG_GROUPID"));//点播组id
        param.put("tvTemplateId", BimsUtils.getInstance().getValue("BIMS_LIVE_TEMPLATEID"));//直播组id
        param.put("abilityString", BimsUtils.getInstance().getValue("STBext"));
        // Recommendations add deviceType "mobile" and limitNum "0" to the base parameters that
        // getTodayData sends.
        param.put("deviceType", "mobile");
        param.put("limitNum", "0");
        ApiManager.getInstance().apiWatchList().getKandanRecommond(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<String>(WatchListApi.ML.getKandanRecommond) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (baseModelCallBack != null) {
                            baseModelCallBack.onFailure(e.toString());
                        }
                    }

                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        if (baseModelCallBack != null) {
                            baseModelCallBack.onResponse(result);
                        }
                    }
                });
        ZalritixLogUtils.iTag(TAG, "getRecommendData() end");
    }

    /**
     * 获取朋友圈
     */
    public void getFriendData(final BaseCallBack baseModelCallBack) {
        ZalritixLogUtils.iTag(TAG, "getFriendData() start");
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", NetWorkApp.getUserInfoBean().getUid() + "");
        param.put("vodTemplateId", BimsUtils.getInstance().getValue("BIMS_MOBILE_EPG_GROUPID"));//点播组id
        param.put("tvTemplateId", BimsUtils.getInstance().getValue("BIMS_LIVE_TEMPLATEID"));//直播组id
        param.put("abilityString", BimsUtils.getInstance().getValue("STBext"));
        param.put("deviceType", "mobile");
        // The parameter set matches getRecommendData; only the endpoint differs.
        param.put("limitNum", "0");
        ApiManager.getInstance().apiWatchList().getKandanFreind(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<String>(WatchListApi.ML.getKandanFreind) {
                    @Override
                    public void onError(Throwable e) {
                        if (baseModelCallBack != null) {
                            baseModelCallBack.onFailure(e.toString());
                        }
                    }

                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        // The full friends response is written to the log under the
                        // "watchlistfriend" tag before it is relayed, so whole payloads end up in
                        // the log.
                        ZalritixLogUtils.iTag("watchlistfriend", result);
                        if (baseModelCallBack != null) {
                            baseModelCallBack.onResponse(result);
                        }
                    }
                });
        // As in the other methods, this runs before the response is handed over.
        ZalritixLogUtils.iTag(TAG, "getFriendData() end");
    }
}
