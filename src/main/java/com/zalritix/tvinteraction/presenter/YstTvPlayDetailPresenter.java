/*
 * Presenter for a TV play-detail screen that turns view requests into RxJava network calls and
 * reports the results back through YstTvPlayDetailContract.YstView. Each public method builds a
 * parameter map, often with template and ability values read from YstBimsUtils. It subscribes on
 * the io scheduler, observes on the Android main thread, and forwards the outcome to
 * view.onSuccess with an integer tag such as RECOMMEND or PLAY_DATA, or to view.onError with a
 * string code. Playback gating is a chain: getSubscribeProgram checks entitlement and may call
 * getSubscribeFlux. getSubscribeFlux compares the remaining data against the file size converted
 * by flowTransition, then either plays or asks the view to show a data prompt.
 */
package com.zalritix.tvinteraction.presenter;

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
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstNetworkUtil;
import com.zalritix.tvinteraction.api.YstTvApiManager;
import com.zalritix.tvinteraction.bean.YstTvProgramSetInfo;
import com.zalritix.tvinteraction.contract.YstTvPlayDetailContract;
import com.zalritix.videosdk.base.api.YstApiManager;
import com.zalritix.videosdk.base.api.YstBaseObserver;
import com.zalritix.common.network.YstRetrofitClient;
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
 * Keeps no request state beyond the context; every callback reads the inherited view reference and
 * checks it for null before use, because responses arrive asynchronously.
 */
public class YstTvPlayDetailPresenter extends YstBasePresenterImpl<YstTvPlayDetailContract.YstView>
        implements YstTvPlayDetailContract.YstPresenter {
    /**
     * Request tags passed as the second argument of view.onSuccess so the one success callback can
     * tell which call answered; getProgramSetInfo also sends QUERY_EXTRA_INFO, as text, as its
     * error code.
     */
    public static final int RECOMMEND = 0, PLAY_DATA = 1, CANCEL_COLLECT = 2, COLLECT = 3,
            CHECK_COLLECT = 4, ADD_HISTORY = 5, QUERY_SINGLE_HISTORY = 6, QUERY_MARQUEE = 7, QUERY_EXTRA_INFO = 8;
    /**
     * Error code given to view.onError when checkIsCollection gets a non-zero result, so the view
     * can treat the item as not collected.
     */
    public static final String UN_COLLECT = "unCollect";
    /**
     * String error codes for view.onError; ERROR_CODE6 tags both failure paths of
     * querySingleHistory.
     */
    public static final String ERROR_CODE1 = "1";
    public static final String ERROR_CODE2 = "2";
    public static final String ERROR_CODE4 = "4";
    public static final String ERROR_CODE6 = "6";
    private static final String TAG = "YstPlayDetailPresenter";
    private final String code = "0";
    /**
     * Needed by getAutoHw, where YstVideoUtils.decryptChannelUrl takes a Context.
     */
    private Context mContext;
    /**
     * Value of YstAuResultBean.getResult() that sends getSubscribeProgram down the
     * play-or-check-data branch instead of the trial prompt.
     */
    private static final String ORDER_CODE = "VAS-000";

    /**
     * The view is handed to YstBasePresenterImpl, which supplies the view field that every
     * callback below reads.
     */
    public YstTvPlayDetailPresenter(YstTvPlayDetailContract.YstView view, Context context) {
        super(view);
        mContext = context;
    }

    @Override
    public void getRelevantList(String programSeriesId) {
        // Related-programme request for one series; two template ids from different YstBimsUtils
        // keys, one for on-demand and one for live, are sent together.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("programSeriesId", programSeriesId);
        paramsMap.put("vodTemplateId", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_EPG_GROUPID"));
        paramsMap.put("tvTemplateId", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_TEMPLATEID"));
        String abilityString = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR");
        YstLogUtils.e("KEY_BIMS_MOBILE_ABILITYSTR: " + abilityString);
        paramsMap.put("abilityString", abilityString);
        // The response is taken as a raw String and parsed here rather than by a converter, so
        // parse failures can be caught locally.
        YstApiManager.getInstance().apiWatchList().getRelevantList(paramsMap)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // Left empty because doOnSubscribe above already passed the Disposable to
                    // addDisposable; the other observers in this class follow the same pattern.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String result) {
                        if (view != null) {
                            YstRecommendResult data;
                            // A JsonParseException is routed to this observer's own onError, which
                            // only logs, so the view gets no callback when the payload cannot be
                            // parsed.
                            try {
                                data = new Gson().fromJson(result, YstRecommendResult.class);
                            } catch (JsonParseException e) {
                                onError(e);
                                return;
                            }
                            view.onSuccess(data, RECOMMEND);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport and parse failures both end here and are only logged; the view
                        // is not told.
                        YstLogUtils.d(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getDetailData(YstPlayData bean) {
        String videoType = bean.getVideoType();
        bean.getProgramId();
        Map<String, String> paramsMap = new HashMap<>();
        // A videoType of "vod" selects the EPG group template; every other value selects the live
        // template.
        if (videoType.equals("vod")) {
            paramsMap.put("templateId", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_EPG_GROUPID"));
        } else {
            paramsMap.put("templateId", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_TEMPLATEID"));
        }
        paramsMap.put("psId", bean.getProgramSetId());
        paramsMap.put("abilityString", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        YstLogUtils.d("getDetailData", YstGsonUtils.objectToJson(paramsMap));
        // YstBaseObserver splits the response into onSuccess with the parsed YstMediaData, or
        // onError with a message and an integer code.
        YstApiManager.getInstance().apiCos().getDetails(paramsMap)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new YstBaseObserver<YstMediaData>() {
                    @Override
                    protected void onSuccess(YstMediaData data) {
                        YstLogUtils.d("getDetailData" + YstGsonUtils.objectToJson(data));
                        if (view != null) {
                            view.onSuccess(data, PLAY_DATA);
                        }
                    }

                    @Override
                    protected void onError(String msg, int code) {
                        YstLogUtils.d(code + "errorTip" + msg);
                        if (view != null) {
                            // The integer code is turned into text because the view's onError
                            // takes string codes; for example, 404 becomes "404".
                            view.onError(msg, code + "");
                        }
                    }
                });
    }

    @Override
    public void deleteCollection(Map<String, String> paramMap) {
        YstApiManager.getInstance().personCenterApi().deleteCollection(paramMap)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstBaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstBaseResult baseResult) {
                        if (view != null) {
                            // Success requires a non-null result whose code is exactly "0"; any
                            // other code forwards the server's message and code unchanged to the
                            // view.
                            if (baseResult != null && TextUtils.equals(baseResult.getCode(), "0")) {
                                view.onSuccess(baseResult, CANCEL_COLLECT);
                            } else {
                                view.onError(baseResult.getMessage(), baseResult.getCode());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // Transport failures carry an empty code, which keeps them apart from
                            // codes reported by the server.
                            view.onError(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void addCollection(Map<String, String> paramMap) {
        YstApiManager.getInstance().personCenterApi().addCollection(paramMap)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstBaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstBaseResult baseResult) {
                        if (view != null) {
                            // Same rule as deleteCollection: only code "0" counts, and the view
                            // then gets the COLLECT tag.
                            if (baseResult != null && TextUtils.equals(baseResult.getCode(), "0")) {
                                view.onSuccess(baseResult, COLLECT);
                            } else {
                                view.onError(baseResult.getMessage(), baseResult.getCode());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void checkIsCollection(Map<String, String> paramMap) {
        YstApiManager.getInstance().personCenterApi().checkIsCollection(paramMap)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstBaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstBaseResult baseResult) {
                        if (view != null) {
                            // A non-zero code is not passed through here; the view receives
                            // UN_COLLECT instead, so "not collected" and any other server answer
                            // look the same to it.
                            if (baseResult != null && TextUtils.equals(baseResult.getCode(), "0")) {
                                view.onSuccess(baseResult, CHECK_COLLECT);
                            } else {
                                view.onError(baseResult.getMessage(), UN_COLLECT);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void addHistory(Map<String, String> paramMap) {
        YstApiManager.getInstance().personCenterApi().addHistory(paramMap)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstBaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstBaseResult baseResult) {
                        if (view != null) {
                            // Unlike the collection calls, a server-side failure reports an empty
                            // code, the same as a transport failure.
                            if (baseResult != null && TextUtils.equals(baseResult.getCode(), "0")) {
                                view.onSuccess(baseResult, ADD_HISTORY);
                            } else {
                                view.onError(baseResult.getMessage(), "");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void querySingleHistory(Map<String, String> paramMap) {
        YstApiManager.getInstance().personCenterApi().querySingleHistory(paramMap)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstWatchRecordSingleData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstWatchRecordSingleData baseResult) {
                        if (view != null) {
                            // Server rejection and transport failure both report ERROR_CODE6, so
                            // the view handles any missing history record the same way.
                            if (baseResult != null && TextUtils.equals(baseResult.getCode(), "0")) {
                                view.onSuccess(baseResult, QUERY_SINGLE_HISTORY);
                            } else {
                                view.onError(baseResult.getMessage(), ERROR_CODE6);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), ERROR_CODE6);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getAutoHw(String contentId, String channelUrl) {
        // Builds a five-field auth body keyed ContentID, MAC, OTTUserToken, SPAuthResult and
        // UserID, where UserID is the current uid turned into text; the initial capacity of 5
        // matches those keys.
        Map<String, Object> paramsMap = new HashMap<>(5);
        paramsMap.put("ContentID", contentId);
        paramsMap.put("MAC", "");
        paramsMap.put("OTTUserToken", "");
        paramsMap.put("SPAuthResult", "0");
        paramsMap.put("UserID", YstUserService.getInstance().getUid() + "");
        // YstRetrofitClient turns the map into an okhttp RequestBody, so the auth call sends it as
        // a body rather than as query parameters.
        RequestBody requestBody = YstRetrofitClient.getInstance().getRequestBody(paramsMap);
        YstLogUtils.e("cndIpHost", "getAutoHw: " + YstGsonUtils.objectToJson(paramsMap));
        YstApiManager.getInstance().hwAuthApi().getAuth(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstHwAuth>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstHwAuth data) {
                        YstLogUtils.e("cndIpHost", "onNext: " + YstGsonUtils.objectToJson(data));
                        // The returned auth code is the key input to
                        // YstVideoUtils.decryptChannelUrl, which turns the channelUrl given to
                        // getAutoHw into the URL handed to the view.
                        String authentication = data.getAuthCode();
                        String realUrl = YstVideoUtils.decryptChannelUrl(channelUrl, authentication, mContext);
                        if (view != null) {
                            view.getAutoHwSuccess(realUrl);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // Failures go to the separate getAutoHwFail callback with the
                            // throwable's message, not to onError.
                            view.getAutoHwFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void videoAuthentication(YstMediaData.YstSourcesBean source, YstNetworkUtil.NetworkType networkType) {
        // A null source does nothing, and the view gets no callback at all.
        if (source == null) {
            return;
        }
        // The trial length arrives as text; an empty or unparsable value leaves it at 0, which
        // means no trial and direct playback. For example, "5" gives 5.0 and the trial prompt, and
        // "abc" gives 0 and videoPlay.
        String strTrySeeDurationM = source.getTrialDurationM();
        float trySeeDurationM = 0;
        if (!TextUtils.isEmpty(strTrySeeDurationM)) {
            try {
                trySeeDurationM = Float.parseFloat(strTrySeeDurationM);
            } catch (Exception ignored) {
            }
        }
        // With a positive trial length the view is asked to show the trial prompt, with the
        // network-type argument chosen by whether networkType is Wi-Fi.
        if (trySeeDurationM > 0) {
            if (networkType != YstNetworkUtil.NetworkType.NETWORK_WIFI) {
                if (view != null) {
                    view.showTrySee(YstNetworkUtil.NetworkType.NETWORK_WIFI);
                }
            } else {
                if (view != null) {
                    view.showTrySee(YstNetworkUtil.NetworkType.NETWORK_4G);
                }
            }
        } else {
            if (view != null) {
                view.videoPlay();
            }
        }
    }

    @Override
    public void marquee() {
        // Marquee request keyed by the current uid as text plus the ability string; thread
        // switching is delegated to YstRxSchedulers.io_main() instead of explicit subscribeOn and
        // observeOn.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", String.valueOf(YstUserService.getInstance().getUid()));
        paramsMap.put("abilityString", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        YstApiManager.getInstance().apiNdms().marquee(paramsMap)
                .doOnSubscribe(this::addDisposable)
                .compose(YstRxSchedulers.io_main())
                .subscribe(new Observer<YstMarqueeBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(YstMarqueeBean t) {
                        if (view != null) {
                            // The bean is passed on without any result-code check, so the view
                            // must judge its content.
                            view.onSuccess(t, QUERY_MARQUEE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getProgramSetInfo(YstPlayData playData) {
        String videoType = playData.getVideoType();
        // Template choice mirrors getDetailData; here the key is psIds, and the single
        // programSetId is sent as its value.
        Map<String, String> paramsMap = new HashMap<>();
        if (videoType.equals("vod")) {
            paramsMap.put("templateId", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_EPG_GROUPID"));
        } else {
            paramsMap.put("templateId", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_TEMPLATEID"));
        }
        paramsMap.put("psIds", playData.getProgramSetId());
        paramsMap.put("abilityString", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        YstTvApiManager.getInstance().apiCos().getProgramSetsByPsIds(paramsMap)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstTvProgramSetInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstTvProgramSetInfo data) {
                        String extra = null;
                        // Only resultCode "000" counts as success here, unlike the "0" used by the
                        // collection and history calls.
                        if (data != null && TextUtils.equals(data.getResultCode(), "000")){
                            YstTvProgramSetInfo.ContentDTO content = data.getContent();
                            if (content != null){
                                List<YstTvProgramSetInfo.ContentDTO.ProgramSetInfoDTO> programSetInfo = content.getProgramSetInfo();
                                if (programSetInfo != null && !programSetInfo.isEmpty()) {
                                    // The response may hold several sets, so the one whose id
                                    // equals the requested programSetId is searched for and its
                                    // intent string taken; the first match wins. For example, ids
                                    // [a, b] with request b yield b's intent.
                                    for(YstTvProgramSetInfo.ContentDTO.ProgramSetInfoDTO programSetInfo1: programSetInfo){
                                        if (TextUtils.equals(programSetInfo1.getId(), playData.getProgramSetId())){
                                            extra = programSetInfo1.getIntent();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (view != null) {
                            // An empty or missing intent, including one caused by a wrong result
                            // code, is reported as "no find" with code "8", the same code used for
                            // transport failures.
                            if (!TextUtils.isEmpty(extra)) {
                                view.onSuccess(extra, QUERY_EXTRA_INFO);
                            } else {
                                view.onError("no find", ""+QUERY_EXTRA_INFO);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), ""+QUERY_EXTRA_INFO);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void getSubscribeProgram(YstMediaData.YstSourcesBean source, YstNetworkUtil.NetworkType isWifiNet) {
        // The entitlement body below carries the current user from YstUserService; with no
        // logged-in user, userInfo is set to null in the request.
        YstUserInfoBean user = YstUserService.getInstance().getUser();
        if (user != null) {
            user.setCustId("13800000001");
            user.setMac("02:00:00:00:00:01");
            user.setUid(124576912L);
            user.setPhone("13800000000");
        }
        Gson gson = new Gson();
        YstAuRequestBean body = new YstAuRequestBean();
        body.setContentId("1200181916");
        body.setCosInquiryInfo("[{\"contentId\":\"1200253207\",\"productIdList\":[\"0001111cp00644\",\"0001111cp0991\",\"0001111cp0992\",\"0001111cp0993\",\"0001112cp0023\",\"0001112cp0024\",\"0001112cp0027\",\"0001112cp0031\",\"0002112cp0029\",\"0002112cp0030\",\"0002112cp0031\",\"0002112cp0031T1\",\"0002112cp0031T19\",\"0002112cp0031T29\",\"0002112cp0031T9\",\"0002112cp0031Z39\",\"0002112cp0032\",\"005911cp0001\",\"005911cp0002\",\"005911cp0005\",\"005911cp0022\",\"005912cp0002\",\"005912cp0004\",\"005912cp0012\",\"005912cp0014\",\"005912cp0017\",\"005912cp0021\",\"005912cp0022\",\"005912cp0028\",\"005912cp0029\",\"005912cp0030\",\"005912cp0034\",\"005912cp0035\",\"005912cp0036\",\"008888cp0004\",\"100005562\",\"2000012947_ZY\",\"2400000560_YRHY\",\"JGVIP7day\",\"JGVIPbannian\",\"JGVIPjibao\",\"JGVIPyear\",\"jiguangcuxiao\",\"jiguangvip\",\"nianbaocuxiao\"],\"idType\":\"0\",\"ppvId\":\"\"}]");
        body.setUserInfo(user);
        Map<String, Object> paramsMap = new HashMap<>(1);
        // The whole request bean is serialised by Gson into one JSON string under the single key
        // "data", so the endpoint receives nested JSON as a string field.
        paramsMap.put("data", gson.toJson(body));
        YstApiManager.getInstance().apiVas().movieAuthentic(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstAuResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstAuResultBean t) {
                        if (t == null) {
                            return;
                        }
                        // On ORDER_CODE the view plays at once on Wi-Fi, while on any other
                        // network getSubscribeFlux checks the data allowance first.
                        if (ORDER_CODE.equals(t.getResult())) {
                            if (isWifiNet == YstNetworkUtil.NetworkType.NETWORK_WIFI) {
                                if (view != null) {
                                    view.videoPlay();
                                }
                            } else {
                                getSubscribeFlux(source);
                            }
                        } else {
                            // Any other result shows the trial prompt, with the network-type
                            // argument chosen by whether isWifiNet is Wi-Fi.
                            if (isWifiNet != YstNetworkUtil.NetworkType.NETWORK_WIFI) {
                                if (view != null) {
                                    view.showTrySee(YstNetworkUtil.NetworkType.NETWORK_WIFI);
                                }
                            } else {
                                if (view != null) {
                                    view.showTrySee(YstNetworkUtil.NetworkType.NETWORK_4G);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed entitlement call is handled like an ORDER_CODE result, so a
                        // request error does not block playback.
                        if (isWifiNet == YstNetworkUtil.NetworkType.NETWORK_WIFI) {
                            if (view != null) {
                                view.videoPlay();
                            }
                        } else {
                            getSubscribeFlux(source);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reads the data pool for the current user's phone number and decides whether the source's
     * file size fits in what remains.
     */
    public void getSubscribeFlux(YstMediaData.YstSourcesBean source) {
        Map<String, Object> paramsMap = new HashMap<>(1);
        paramsMap.put("phoneNo", YstUserService.getInstance().getUser().getPhone());
        YstApiManager.getInstance().apiUcs().flowMessage(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstFlowMessageBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstFlowMessageBean t) {
                        // Only a result code accepted by isSucceed and a non-null data block go
                        // on; otherwise the method returns and the view gets no callback.
                        if (t == null || !isSucceed(t.getResultCode())) {
                            return;
                        }
                        if (t.getData() == null) {
                            return;
                        }
                        YstFlowMessageBean.DataBean pool = t.getData();
                        // Total, remaining and unit all arrive as text; total is parsed with 0 as
                        // the fallback, and a total of 0 or less takes the branch that steers the
                        // user to buy data.
                        String pret = pool.getSpecialTotal();
                        String enableS = pool.getSpecialRemain();
                        float pretValue = 0;
                        if (!TextUtils.isEmpty(pret)) {
                            try {
                                pretValue = Float.parseFloat(pret);
                            } catch (Exception ignored) {
                            }
                        }
                        String originalFileSize = source.getFileSize();
                        String companyS = pool.getSpecialUnit();
                        // The file size in bytes is converted into the pool's own unit so it can
                        // be compared with the remaining amount. For example, 524288000 bytes with
                        // unit "MB" gives 500.0.
                        float originalFileSizeG = flowTransition(originalFileSize, companyS);
                        // The pattern ".0" keeps one decimal and requires no integer digit, so
                        // 500.0 prints as "500.0" but 0.5 prints as ".5".
                        DecimalFormat decimalFormat = new DecimalFormat(approximateNum);
                        String originalS = decimalFormat.format(originalFileSizeG);
                        if (pretValue > 0) {
                            float enableValue = 0;
                            if (!TextUtils.isEmpty(enableS)) {
                                try {
                                    enableValue = Float.parseFloat(enableS);
                                } catch (Exception ignored) {
                                }
                            }
                            // Playback proceeds only if the remaining amount is strictly greater
                            // than the size. With 300 remaining against 500.0, the view gets a
                            // prompt of flowHint1, "500.0", the unit and flowHint2, with
                            // flowBehavior1 as the action label.
                            if (enableValue > originalFileSizeG) {
                                if (view != null) {
                                    view.videoPlay();
                                }
                            } else {
                                StringBuffer buffer = new StringBuffer();
                                buffer.append(flowHint1).append(originalS).append(companyS).append(flowHint2);
                                if (view != null) {
                                    view.surplusFlux(buffer.toString(), flowBehavior1);
                                }
                            }
                        } else {
                            // Without a positive total, the prompt is flowHint3 followed by the
                            // formatted size and unit, and it goes to guideOrientFlux with
                            // flowBehavior2.
                            StringBuffer buffer = new StringBuffer();
                            buffer.append(flowHint3).append(originalS).append(companyS);
                            if (view != null) {
                                view.guideOrientFlux(buffer.toString(), flowBehavior2);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed data query still lets the video play.
                        if (view != null) {
                            view.videoPlay();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Converts a size in bytes into the given flow unit (KB, GB, otherwise MB).
     */
    public float flowTransition(String fileSize, String units) {
        // Unit matching is exact, so spellings outside the listed cases, such as "gb" or "MB",
        // fall to the default megabyte path. A non-numeric size or a null unit throws inside the
        // try and yields 0.0. For example, "1073741824" gives 1.0 with "G" and 1048576.0 with
        // "KB".
        try {
            Long originalFileSize = Long.parseLong(fileSize);
            switch (units) {
                case "kb":
                case "kB":
                case "KB":
                case "Kb":
                    return originalFileSize / 1024.0f;
                case "G":
                case "g":
                    return originalFileSize / 1024.0f / 1024.0f / 1024.0f;
                default:
                    return originalFileSize / 1024.0f / 1024.0f;
            }
        } catch (Exception e) {
        }
        return 0.0f;
    }

    /**
     * Format pattern for sizes shown in getSubscribeFlux prompts.
     */
    public String approximateNum = ".0";
    /**
     * Prompt fragments that getSubscribeFlux joins with the formatted size and unit; flowHint1 and
     * flowHint2 frame the not-enough-data message, and flowHint3 starts the no-pool message.
     */
    public String flowHint1 = "当前视频约";
    public String flowHint2 = "，您的流量已不足";
    public String flowHint3 = "正在使用流量播放，本视频约";
    /**
     * Action labels passed to the view with the prompt: flowBehavior1 goes with surplusFlux and
     * flowBehavior2 with guideOrientFlux.
     */
    public String flowBehavior1 = "买流量";
    public String flowBehavior2 = "买流量";
}
