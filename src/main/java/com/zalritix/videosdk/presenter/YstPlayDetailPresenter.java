/*
 * Each public method builds a parameter map, many of whose values come from YstBimsUtils
 * configuration keys. It then runs one API call on the io scheduler, registers the subscription
 * through addDisposable, and reports on the main thread. view is checked for null every time,
 * because it may already be detached. Playback is gated by a chain: videoAuthentication chooses
 * between the trial and playback, playOnNetwork plays at once on Wi-Fi, and getSubscribeFlux
 * checks the data package on mobile networks. Any failure in the package check still plays. The
 * int constants tell the view which request an onSuccess call answers.
 */
package com.zalritix.videosdk.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.base.YstBaseResult;
import com.zalritix.common.base.retrofit.YstRxSchedulers;
import com.zalritix.common.bean.YstAuRequestBean;
import com.zalritix.common.bean.YstAuResultBean;
import com.zalritix.common.bean.YstFlowMessageBean;
import com.zalritix.common.bean.YstHwAuth;
import com.zalritix.common.bean.YstMarqueeBean;
import com.zalritix.common.bean.YstMediaData;
import com.zalritix.common.bean.YstPlayData;
import com.zalritix.common.bean.YstRecommendResult;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.bean.YstWatchRecordSingleData;
import com.zalritix.common.network.YstRetrofitClient;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstNetworkUtil;
import com.zalritix.videosdk.base.api.YstApiManager;
import com.zalritix.videosdk.base.api.YstBaseObserver;
import com.zalritix.videosdk.interfaces.contract.YstPlayDetailContract;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstBimsUtils;
import com.zalritix.videosdk.ui.util.YstVideoUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 播放详情的presenter：COS 详情、看了又看推荐、UB 观看记录与收藏、NDMS 跑马灯、VAS 鉴权与 UCS 定向流量、直播的 HW 鉴权。
 * Results reach the view through onSuccess with the codes below, failures through
 * onError(message, code): "2" the detail could not be loaded, "4" it came back empty or unreadable,
 * "6" no watch record, "unCollect" not in the favourites.
 */
public class YstPlayDetailPresenter extends YstBasePresenterImpl<YstPlayDetailContract.YstView>
        implements YstPlayDetailContract.YstPresenter {
    /**
     * These values are passed as the second argument of view.onSuccess, so a single callback can
     * tell all the requests apart.
     */
    public static final int RECOMMEND = 0, PLAY_DATA = 1, CANCEL_COLLECT = 2, COLLECT = 3,
            CHECK_COLLECT = 4, ADD_HISTORY = 5, QUERY_SINGLE_HISTORY = 6, QUERY_MARQUEE = 7;
    public static final String UN_COLLECT = "unCollect";
    public static final String ERROR_CODE6 = "6";
    private static final String TAG = "YstPlayDetailPresenter";
    /**
     * VAS answer for a programme the user has ordered (or that needs no order).
     */
    private static final String ORDER_CODE = "VAS-000";
    /**
     * Success codes are compared as exact strings, so for example "00" does not count as success.
     */
    private static final String UB_CODE = "0";
    private static final String UCS_CODE = "000";
    private final Context mContext;

    /**
     * A DecimalFormat pattern with one fraction digit and no required integer digit: 12.34 becomes
     * "12.3" and 0.5 becomes ".5".
     */
    public String approximateNum = ".0";
    /**
     * These fields are public, so the caller can replace the prompt texts. getSubscribeFlux joins
     * them with the size and the unit.
     */
    public String flowHint1 = "当前视频约";
    public String flowHint2 = "，您的流量已不足";
    public String flowHint3 = "正在使用流量播放，本视频约";
    public String flowBehavior1 = "买流量";
    public String flowBehavior2 = "买流量";

    public YstPlayDetailPresenter(YstPlayDetailContract.YstView view, Context context) {
        super(view);
        mContext = context;
    }

    @Override
    public void getDetailData(YstPlayData bean) {
        Map<String, String> paramsMap = new HashMap<>();
        // Only the exact type "vod" uses the EPG group template; any other value, null included,
        // uses the live template.
        if ("vod".equals(bean.getVideoType())) {
            paramsMap.put("templateId", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_EPG_GROUPID"));
        } else {
            paramsMap.put("templateId", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_TEMPLATEID"));
        }
        paramsMap.put("psId", bean.getProgramSetId());
        paramsMap.put("abilityString", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        YstApiManager.getInstance().apiCos().getDetails(paramsMap)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YstBaseObserver<YstMediaData>() {
                    @Override
                    protected void onSuccess(YstMediaData data) {
                        if (view != null) {
                            view.onSuccess(data, PLAY_DATA);
                        }
                    }

                    @Override
                    protected void onError(String msg, int code) {
                        YstLogUtils.d(TAG, code + " getDetailData " + msg);
                        if (view != null) {
                            // The numeric code from YstBaseObserver reaches the view as a string.
                            view.onError(msg, String.valueOf(code));
                        }
                    }
                });
    }

    @Override
    public void getRelevantList(String programSeriesId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("programSeriesId", programSeriesId);
        paramsMap.put("vodTemplateId", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_EPG_GROUPID"));
        paramsMap.put("tvTemplateId", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_TEMPLATEID"));
        paramsMap.put("abilityString", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        YstApiManager.getInstance().apiWatchList().getRelevantList(paramsMap)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<String>() {
                    @Override
                    public void onNext(String result) {
                        YstRecommendResult data;
                        try {
                            // The answer arrives as a raw string and is parsed here. A malformed
                            // body goes to onError, which gives the view its message with an empty
                            // code. An empty body parses to null, and that null still reaches
                            // onSuccess.
                            data = new Gson().fromJson(result, YstRecommendResult.class);
                        } catch (JsonParseException e) {
                            onError(e);
                            return;
                        }
                        if (view != null) {
                            view.onSuccess(data, RECOMMEND);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), "");
                        }
                    }
                });
    }

    @Override
    public void addHistory(Map<String, String> map) {
        YstApiManager.getInstance().personCenterApi().addHistory(map)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<YstBaseResult>() {
                    @Override
                    public void onNext(YstBaseResult result) {
                        // Failures here are silent: a code other than "0" is ignored, and
                        // transport errors are only logged by SimpleObserver.
                        if (view != null && result != null && TextUtils.equals(result.getCode(), UB_CODE)) {
                            view.onSuccess(result, ADD_HISTORY);
                        }
                    }
                });
    }

    @Override
    public void querySingleHistory(Map<String, String> map) {
        YstApiManager.getInstance().personCenterApi().querySingleHistory(map)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<YstWatchRecordSingleData>() {
                    @Override
                    public void onNext(YstWatchRecordSingleData result) {
                        if (view == null) {
                            return;
                        }
                        if (result != null && TextUtils.equals(result.getCode(), UB_CODE)) {
                            view.onSuccess(result, QUERY_SINGLE_HISTORY);
                        } else {
                            // A missing answer and any code other than "0" are both reported as
                            // ERROR_CODE6, carrying the server's message when there is one.
                            view.onError(result == null ? "" : result.getMessage(), ERROR_CODE6);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), ERROR_CODE6);
                        }
                    }
                });
    }

    @Override
    public void addCollection(Map<String, String> map) {
        YstApiManager.getInstance().personCenterApi().addCollection(map)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CodeObserver(COLLECT, null));
    }

    @Override
    public void deleteCollection(Map<String, String> map) {
        YstApiManager.getInstance().personCenterApi().deleteCollection(map)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CodeObserver(CANCEL_COLLECT, null));
    }

    @Override
    public void checkIsCollection(Map<String, String> map) {
        YstApiManager.getInstance().personCenterApi().checkIsCollection(map)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CodeObserver(CHECK_COLLECT, UN_COLLECT));
    }

    @Override
    public void marquee() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", String.valueOf(YstUserService.getInstance().getUid()));
        paramsMap.put("abilityString", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        // The schedulers come from YstRxSchedulers.io_main rather than being set explicitly;
        // errors are only logged.
        YstApiManager.getInstance().apiNdms().marquee(paramsMap)
                .doOnSubscribe(this::addDisposable)
                .compose(YstRxSchedulers.io_main())
                .subscribe(new SimpleObserver<YstMarqueeBean>() {
                    @Override
                    public void onNext(YstMarqueeBean t) {
                        if (view != null) {
                            view.onSuccess(t, QUERY_MARQUEE);
                        }
                    }
                });
    }

    /**
     * HW authentication of a live channel: the answer's AuthCode is added to the channel address,
     * which then plays.
     */
    @Override
    public void getAutoHw(String contentId, String channelUrl) {
        Map<String, Object> paramsMap = new HashMap<>(5);
        paramsMap.put("ContentID", contentId);
        paramsMap.put("MAC", "");
        paramsMap.put("OTTUserToken", "");
        paramsMap.put("SPAuthResult", "0");
        paramsMap.put("UserID", YstUserService.getInstance().getUid() + "");
        // YstRetrofitClient turns the five entries into the request body; the map is sized for
        // exactly those five.
        RequestBody requestBody = YstRetrofitClient.getInstance().getRequestBody(paramsMap);
        YstApiManager.getInstance().hwAuthApi().getAuth(requestBody)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<YstHwAuth>() {
                    @Override
                    public void onNext(YstHwAuth data) {
                        YstLogUtils.d(TAG, "getAutoHw: " + YstGsonUtils.objectToJson(data));
                        if (view == null) {
                            return;
                        }
                        // It fails when there is no answer, when the result is not "0", or when
                        // AuthCode is empty; the failure passes on the result string, or "" when
                        // there was no answer.
                        if (data == null || !"0".equals(data.getResult()) || TextUtils.isEmpty(data.getAuthCode())) {
                            view.getAutoHwFail(data == null ? "" : data.getResult());
                            return;
                        }
                        view.getAutoHwSuccess(YstVideoUtils.decryptChannelUrl(channelUrl, data.getAuthCode(), mContext));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.getAutoHwFail(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Asks VAS whether the user may watch the source. A source with no product to order is free.
     * An ordered (or free) one plays at once on Wi-Fi and, on a mobile network, after the data
     * package check; any other answer, or no answer, gives the trial (showTrySee).
     */
    @Override
    public void videoAuthentication(YstMediaData.YstSourcesBean source, YstNetworkUtil.NetworkType netType) {
        if (source == null) {
            return;
        }
        List<YstMediaData.YstSourcesBean.PpvListBean> ppvList = source.getPpvList();
        // A null or empty product list means the source is free, so the VAS request is skipped.
        if (ppvList == null || ppvList.isEmpty()) {
            playOnNetwork(source, netType);
            return;
        }
        YstAuRequestBean body = new YstAuRequestBean();
        body.setContentId(source.getcId());
        // The product list is serialized into a JSON string inside the body, and the whole body is
        // serialized again into the single "data" entry.
        body.setCosInquiryInfo(new Gson().toJson(ppvList));
        body.setUserInfo(YstUserService.getInstance().getUser());
        Map<String, Object> paramsMap = new HashMap<>(1);
        paramsMap.put("data", new Gson().toJson(body));
        YstApiManager.getInstance().apiVas().movieAuthentic(paramsMap)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<YstAuResultBean>() {
                    @Override
                    public void onNext(YstAuResultBean t) {
                        // Only the exact answer ORDER_CODE plays; a null answer or any other
                        // result leads to the trial.
                        if (t != null && ORDER_CODE.equals(t.getResult())) {
                            playOnNetwork(source, netType);
                        } else if (view != null) {
                            view.showTrySee(netType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showTrySee(netType);
                        }
                    }
                });
    }

    private void playOnNetwork(YstMediaData.YstSourcesBean source, YstNetworkUtil.NetworkType netType) {
        // Any network type other than NETWORK_WIFI, null included, goes through the data package
        // check.
        if (netType == YstNetworkUtil.NetworkType.NETWORK_WIFI) {
            if (view != null) {
                view.videoPlay();
            }
        } else {
            getSubscribeFlux(source);
        }
    }

    /**
     * On a mobile network: the user's directional data package (UCS) decides the prompt shown
     * with the playback — enough left, too little left (surplusFlux), or none (guideOrientFlux).
     */
    public void getSubscribeFlux(YstMediaData.YstSourcesBean source) {
        YstUserInfoBean user = YstUserService.getInstance().getUser();
        Map<String, Object> paramsMap = new HashMap<>(1);
        // An empty phone number is sent when there is no user or the user has no phone.
        paramsMap.put("phoneNo", user == null || user.getPhone() == null ? "" : user.getPhone());
        YstApiManager.getInstance().apiUcs().flowMessage(paramsMap)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<YstFlowMessageBean>() {
                    @Override
                    public void onNext(YstFlowMessageBean t) {
                        if (view == null) {
                            return;
                        }
                        // When the answer is missing, failed or has no data, playback starts
                        // without a prompt.
                        if (t == null || !UCS_CODE.equals(t.getResultCode()) || t.getData() == null) {
                            view.videoPlay();
                            return;
                        }
                        YstFlowMessageBean.DataBean pool = t.getData();
                        String unit = pool.getSpecialUnit();
                        // Example: a file size of "52428800" with unit "MB" gives 50.0 and the
                        // text "50.0". If the total is 1024 and 30 remains, 30 > 50 is false, so
                        // surplusFlux shows "当前视频约50.0MB，您的流量已不足".
                        float fileSize = flowTransition(source.getFileSize(), unit);
                        String size = new DecimalFormat(approximateNum).format(fileSize);
                        if (parse(pool.getSpecialTotal()) > 0) {
                            // The comparison is strict, so a remainder exactly equal to the file
                            // size counts as too little.
                            if (parse(pool.getSpecialRemain()) > fileSize) {
                                view.videoPlay();
                            } else {
                                view.surplusFlux(flowHint1 + size + unit + flowHint2, flowBehavior1);
                            }
                        } else {
                            // A total that is zero, empty or not a number counts as having no
                            // package.
                            view.guideOrientFlux(flowHint3 + size + unit, flowBehavior2);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.videoPlay();
                        }
                    }
                });
    }

    /**
     * Returns 0 for null, empty or non-numeric text, so such values can never pass the > 0 and >
     * fileSize checks.
     */
    private static float parse(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Converts a size in bytes into the given flow unit (KB, GB, otherwise MB).
     */
    public float flowTransition(String fileSize, String units) {
        // Example: "1073741824" gives 1.0 with "GB" and 1048576.0 with "KB". Unit matching is
        // exact, so spellings such as "gb" fall through to MB. A size that cannot be parsed gives
        // 0, so any positive remainder then plays.
        try {
            long size = Long.parseLong(fileSize);
            switch (units == null ? "" : units) {
                case "kb":
                case "kB":
                case "KB":
                case "Kb":
                    return size / 1024.0f;
                case "G":
                case "g":
                case "GB":
                    return size / 1024.0f / 1024.0f / 1024.0f;
                default:
                    return size / 1024.0f / 1024.0f;
            }
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * UB answers whose code "0" means success: onSuccess(result, successCode), else
     * onError(message, failureCode or the server's code).
     */
    private class CodeObserver extends SimpleObserver<YstBaseResult> {
        private final int successCode;
        private final String failureCode;

        CodeObserver(int successCode, String failureCode) {
            this.successCode = successCode;
            this.failureCode = failureCode;
        }

        @Override
        public void onNext(YstBaseResult result) {
            if (view == null) {
                return;
            }
            if (result != null && TextUtils.equals(result.getCode(), UB_CODE)) {
                view.onSuccess(result, successCode);
            } else {
                // When failureCode is null and there is no answer, both the message and the code
                // are empty.
                view.onError(result == null ? "" : result.getMessage(),
                        failureCode != null ? failureCode : result == null ? "" : result.getCode());
            }
        }

        @Override
        public void onError(Throwable e) {
            if (view != null) {
                // Transport errors use an empty code rather than failureCode, so a failed check is
                // not reported as UN_COLLECT.
                view.onError(e.getMessage(), "");
            }
        }
    }

    /**
     * onSubscribe does nothing, because each chain registers its disposal upstream through
     * doOnSubscribe(addDisposable). The default onError only logs, so a subclass that does not
     * override it never tells the view about a failure.
     */
    private abstract static class SimpleObserver<T> implements Observer<T> {
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onError(Throwable e) {
            YstLogUtils.d(TAG, "onError " + e.getMessage());
        }

        @Override
        public void onComplete() {
        }
    }
}
