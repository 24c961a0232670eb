/*
 * Presenter for the TV music console screen: it builds request maps, sends them through the app's
 * Retrofit/RxJava API singletons and reports each outcome to the attached view only when the view
 * is non-null. Every callback lands on the main thread after the network work. Collection calls
 * (check, add, delete) and the user-program, VGS play-bill and program-authentication calls are
 * independent one-shot requests. Live detail loading chains calls: a psId lookup falls back to a
 * play-list search by channel and start time. That search then fetches the matched program's
 * detail, which falls back to a detail built locally from the play-list entry.
 */
package com.zalritix.tvinteraction.presenter;

import android.content.Context;
import android.net.ParseException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;
import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.base.YstBaseResult;
import com.zalritix.common.base.retrofit.YstRxSchedulers;
import com.zalritix.common.bean.YstMediaData;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.exception.YstNetConnException;
import com.zalritix.common.global.YstGlobal;
import com.zalritix.common.util.YstDateUtils;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstResUtils;
import com.zalritix.tvinteraction.api.YstTvApiManager;
import com.zalritix.tvinteraction.bean.YstTvAuResultBean;
import com.zalritix.tvinteraction.contract.YstTvMusicConsoleContract;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.tvinteraction.util.YstTvParseUtil;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.base.api.YstApiManager;
import com.zalritix.videosdk.base.api.YstBaseObserver;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstBimsUtils;

import io.reactivex.Maybe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import video.api.YstTvApisManager;
import video.bean.YstLiveDetailProgramListBean;
import video.bean.YstTvLiveDetailBean;
import video.bean.YstTvLivePlayBillBean;
import video.bean.YstTvUserProgram;
import video.bean.YstTvUserProgramJudge;
import video.bean.YstTvUsrProgramList;
import video.util.YstMbhBimsUtils;

/**
 * Each subscription is registered through the inherited addDisposable, either via doOnSubscribe or
 * directly in onSubscribe, so the base presenter can dispose pending requests.
 */
public class YstTvMusicConsolePresenter extends YstBasePresenterImpl<YstTvMusicConsoleContract.YstView>
        implements YstTvMusicConsoleContract.YstPresenter {
    /**
     * Passed as the first argument of view.onCollectionResult so the view can tell whether a
     * delete (2) or an add (3) just finished.
     */
    public static final int CANCEL_COLLECT = 2;
    public static final int COLLECT = 3;
    private static final String TAG = "YstTvMusicConsolePresenter";
    /**
     * Result code the collection endpoints return on success; the add, delete and check handlers
     * compare the response code against it.
     */
    private final String code = "0";

    public YstTvMusicConsolePresenter(YstTvMusicConsoleContract.YstView view) {

        super(view);
    }

    /**
     * The templateId key depends on playType: "vod" and "onDemand" read BIMS_MOBILE_EPG_GROUPID,
     * and any other value, including null, reads BIMS_MOBILE_LIVE_TEMPLATEID. The view always
     * receives the media data tagged "onDemand", whatever playType was passed.
     */
    @Override
    public void loadPageDetail(String psId, String playType) {
        Map<String, String> params = new HashMap<>();
        if ("vod".equals(playType) || "onDemand".equals(playType)) {
            params.put("templateId", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_EPG_GROUPID"));
        } else {
            params.put("templateId", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_TEMPLATEID"));
        }
        params.put("psId", psId);
        params.put("abilityString", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_BOXTV_ABILITYSTR"));

        YstTvLogUtils.dTag(TAG, "getDetailData" + YstGsonUtils.objectToJson(params));
        YstApiManager.getInstance().apiCos().getDetails(params).doOnSubscribe(this::addDisposable).compose(YstRxSchedulers.io_main()).subscribe(new YstBaseObserver<YstMediaData>() {
            @Override
            protected void onSuccess(YstMediaData data) {
                YstTvLogUtils.dTag(TAG, "getDetailData" + YstGsonUtils.objectToJson(data));
                if (view == null) {
                    return;
                }
                view.onSuccess(data, "onDemand");
            }

            @Override
            protected void onError(String errorTip, int code) {
                YstTvLogUtils.eTag(TAG, code + "errorTip" + errorTip);
                if (view == null) {
                    return;
                }
                view.onError(code, errorTip);
            }
        });
    }

    /**
     * TV删除收藏
     *
     * @param type      点播或者直播type
     * @param mediaData 点播时使用
     * @param psId      点播传入
     * @param uuid      频道id
     * @param startTime 节目开始时间(时间戳)
     * @param endTime   节目结束时间(时间戳)
     */
    @Override
    public void deleteCollection(String type, YstMediaData mediaData, String psId, String uuid, String startTime, String endTime) {
        // On-demand removal keys on psId and the media's content type, and businessType stays
        // empty when mediaData is null. Live removal keys on the channel uuid plus the programme's
        // start and end times, with businessType "watchtv".
        Map<String, String> objectHashMap = new HashMap<>();
        String businessType = "";
        String objectId = "";
        if (TextUtils.equals("onDemand", type)) {
            objectId = psId;
            if (mediaData != null) {
                businessType = mediaData.getContentType();
            }
        } else {
            businessType = "watchtv";
            objectId = uuid;
            objectHashMap.put("startTime", startTime);
            objectHashMap.put("endTime", endTime);
            objectHashMap.put("templateId", "");
        }
        objectHashMap.put("businessType", businessType);
        objectHashMap.put("objectId", objectId);
        // oprUids and uid both carry the same TV user id.
        objectHashMap.put("oprUids", String.valueOf(YstUserService.getInstance().getTvUserId()));
        objectHashMap.put("uid", String.valueOf(YstUserService.getInstance().getTvUserId()));
        objectHashMap.put("deviceType", "MOBILE");
        YstApiManager.getInstance().personCenterApi().deleteCollection(objectHashMap).doOnSubscribe(this::addDisposable).compose(YstRxSchedulers.io_main()).subscribe(new Observer<YstBaseResult>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(YstBaseResult ystBaseResult) {
                if (view != null) {
                    // A true result needs a non-null response whose code equals "0". Any other
                    // code, a null body or a transport error all report a failed cancel to the
                    // view.
                    if (ystBaseResult != null && TextUtils.equals(ystBaseResult.getCode(), code)) {
                        view.onCollectionResult(CANCEL_COLLECT, true);
                    } else {
                        view.onCollectionResult(CANCEL_COLLECT, false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.onCollectionResult(CANCEL_COLLECT, false);
                }
            }
        });

    }

    /**
     * TV添加收藏
     *
     * @param type        点播或者直播type
     * @param mediaData   点播非空
     * @param contentBean 直播详情,用于取海报
     * @param psId        点播传入
     * @param channelId   直播频道id
     * @param startTime   节目开始时间(时间戳)
     * @param endTime     节目结束时间(时间戳)
     */
    @Override
    public void addCollection(String type, YstMediaData mediaData, YstTvLiveDetailBean.ContentBean contentBean
            , String psId, String channelId, String startTime, String endTime) {
        // Both branches send the TV user id as uid and oprUids; only the object fields differ
        // between on-demand and live.
        Map<String, String> objectHashMap = new HashMap<>();
        objectHashMap.put("uid", String.valueOf(YstUserService.getInstance().getTvUserId()));
        objectHashMap.put("oprUids", String.valueOf(YstUserService.getInstance().getTvUserId()));
        if (TextUtils.equals("onDemand", type)) {
            // A null mediaData for on-demand ends the call with no request and no view callback,
            // so the view is left waiting for a result.
            if (mediaData == null) {
                return;
            }
            objectHashMap.put("businessType", mediaData.getContentType());
            objectHashMap.put("playType", mediaData.getContentType());
            objectHashMap.put("objectId", psId);
            objectHashMap.put("objectName", mediaData.getName());
            objectHashMap.put("bannerImg", mediaData.getHImg());
            objectHashMap.put("verticalImg", mediaData.getVImg());
            objectHashMap.put("programSeriesId", psId);
        } else {
            String verticalImg = "";
            if (contentBean != null) {
                List<YstTvLiveDetailBean.ContentBean.PosterBean> poster = contentBean.getPoster();
                if (poster != null && !poster.isEmpty()) {
                    // 取最后一个海报,遇到类型101的海报优先使用
                    for (YstTvLiveDetailBean.ContentBean.PosterBean posterBean : poster) {
                        if (posterBean == null) {
                            continue;
                        }
                        // Every non-null poster overwrites verticalImg, and a type-101 poster
                        // stops the scan. For posters of types [100, 101, 102], the type-101 URL
                        // is used. For [100, 102], the type-102 URL is used because it is the last
                        // one. With no posters or no contentBean, verticalImg stays "".
                        verticalImg = posterBean.getPosterUrl();
                        if (posterBean.getPosterType() == 101) {
                            verticalImg = posterBean.getPosterUrl();
                            break;
                        }
                    }
                }
            }
            objectHashMap.put("businessType", "watchtv");
            objectHashMap.put("playType", "live");
            objectHashMap.put("objectId", channelId);
            // Live favourites have no programme title here, so the channel id doubles as the
            // object name.
            objectHashMap.put("objectName", channelId);
            objectHashMap.put("startTime", startTime);
            objectHashMap.put("endTime", endTime);
            objectHashMap.put("verticalImg", verticalImg);
        }
        // These three fields are shared by both branches; abilityString is read from
        // BIMS_MOBILE_BOXTV_ABILITYSTR.
        objectHashMap.put("templateId", "");
        objectHashMap.put("deviceType", "MOBILE");
        String value = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_BOXTV_ABILITYSTR");
        objectHashMap.put("abilityString", value);
        YstApiManager.getInstance().personCenterApi().addCollection(objectHashMap).doOnSubscribe(this::addDisposable).compose(YstRxSchedulers.io_main()).subscribe(new Observer<YstBaseResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(YstBaseResult ystBaseResult) {
                if (view != null) {
                    // Same outcome rule as the delete call: only code "0" counts as success, and
                    // errors report a failed add with COLLECT.
                    if (ystBaseResult != null && TextUtils.equals(ystBaseResult.getCode(), code)) {
                        view.onCollectionResult(COLLECT, true);
                    } else {
                        view.onCollectionResult(COLLECT, false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.onCollectionResult(COLLECT, false);
                }
            }
        });

    }

    /**
     * Builds the same object identity as deleteCollection (objectId, businessType, and start and
     * end times for live) but sends no oprUids. The endpoint's code then decides the favourite
     * state.
     */
    @Override
    public void checkIsCollection(String type, YstMediaData mediaData, String psId, String uuid, String startTime, String endTime) {
        Map<String, String> objectHashMap = new HashMap<>();
        objectHashMap.put("uid", String.valueOf(YstUserService.getInstance().getTvUserId()));
        String businessType = "";
        String objectId = "";
        if (TextUtils.equals("onDemand", type)) {
            objectId = psId;
            if (mediaData != null) {
                businessType = mediaData.getContentType();
            }
        } else {
            businessType = "watchtv";
            objectId = uuid;
            objectHashMap.put("startTime", startTime);
            objectHashMap.put("endTime", endTime);
        }
        objectHashMap.put("templateId", "");
        objectHashMap.put("objectId", objectId);
        objectHashMap.put("businessType", businessType);
        objectHashMap.put("deviceType", "MOBILE");
        YstApiManager.getInstance().personCenterApi().checkIsCollection(objectHashMap).doOnSubscribe(this::addDisposable).compose(YstRxSchedulers.io_main()).subscribe(new Observer<YstBaseResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(YstBaseResult ystBaseResult) {
                if (view != null) {
                    // Code "0" means the object is already collected. A different code, a null
                    // body or an error all show it as not collected.
                    if (ystBaseResult != null && TextUtils.equals(ystBaseResult.getCode(), code)) {
                        view.onCollectionCheck(true);
                    } else {
                        view.onCollectionCheck(false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.onCollectionCheck(false);
                }
            }
        });

    }

    /**
     * A non-empty psId goes straight to the detail request. Otherwise the programme is located in
     * the channel play list by parsing startTime and endTime to longs with YstTvParseUtil.
     */
    @Override
    public void loadLiveDetail(Context context, String uuid, String psId, String programName, String startTime, String endTime, final String playType) {

        if (!TextUtils.isEmpty(psId)) {
            requestLiveDetail(context, psId, uuid, startTime, endTime, playType, programName);
        } else {
            getProgramSetIdFromList(context, uuid, YstTvParseUtil.parseLong(startTime), YstTvParseUtil.parseLong(endTime), playType);
        }

    }

    /**
     * The caller supplies the whole request map, and this method only interprets the answer.
     */
    @Override
    public void checkUserProgram(Map<String, Object> map) {
        YstTvApisManager.getInstance().apiJarvis().judgeUserProgram(map).doOnSubscribe(this::addDisposable).compose(YstRxSchedulers.io_main()).subscribe(new Observer<YstTvUserProgramJudge>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                YstTvLogUtils.eTag(TAG, "checkUserProgram error:" + e);
                if (view != null) {
                    view.onResultUserProgram(null);
                }
            }

            @Override
            public void onNext(YstTvUserProgramJudge ystBaseResult) {
                YstTvLogUtils.dTag(TAG, "checkUserProgram result:" + ystBaseResult);
                // The view gets a user program only when the envelope code is "0", data is
                // non-null and data.getResult() equals "1". Every other path, including errors,
                // delivers null.
                if (ystBaseResult != null && TextUtils.equals("0", ystBaseResult.getCode())) {
                    YstTvUserProgramJudge.DataBean data = ystBaseResult.getData();
                    if (data != null && TextUtils.equals(data.getResult(), "1")) {
                        if (view != null) {
                            view.onResultUserProgram(data.getUserProgram());
                        }
                        return;
                    }
                }

                if (view != null) {
                    view.onResultUserProgram(null);
                }
            }
        });
    }

    /**
     * Finds the user's saved watchtv entry for one channel and start time by listing that day's
     * user programs and filtering them locally.
     */
    @Override
    public void loadUserProgramList(Context context, String uuid, long startTime) {
        Map<String, Object> params = new HashMap<>();
        try {
            // abilityStr is URL-encoded as UTF-8 before sending. If encoding throws, the key is
            // left out of the map.
            params.put("abilityStr", URLEncoder.encode(YstMbhBimsUtils.getInstance().getValue("BIMS_MOBILE_BOXTV_ABILITYSTR"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("uid", YstUserService.getInstance().getTvUserId());
        // mac is only sent while a current screen device exists; without one the request goes out
        // with uid and playDays only.
        if (YstScreenManager.getInstance(context).getCurrentDevice() != null) {
            params.put("mac", YstScreenManager.getInstance(context).getCurrentDevice().mac);
        }

        // startTime is in seconds; multiplying by 1000 gives milliseconds for the yyyyMMdd
        // formatter, so the list covers that programme's whole day.
        String time = String.valueOf(startTime * 1000);

        String formatTimestampToStr = YstDateUtils.formatTimestampToStr(time, "yyyyMMdd");
        params.put("playDays", formatTimestampToStr);
        YstTvApisManager.getInstance().apiJarvis().listUserProgram(params)
                .doOnSubscribe(this::addDisposable)
                .map(new Function<YstTvUsrProgramList, YstTvUserProgram>() {

                    @Override
                    public YstTvUserProgram apply(YstTvUsrProgramList ystTvUsrProgramList) throws Exception {
                        // A null result from this RxJava 2 mapper is turned into a
                        // NullPointerException. It reaches onError below, so "no match" is also
                        // reported to the view as null.
                        if (ystTvUsrProgramList == null) {
                            return null;
                        }

                        List<YstTvUserProgram> data = ystTvUsrProgramList.getData();
                        if (data == null || data.isEmpty()) {
                            return null;
                        }
                        for (YstTvUserProgram program : data) {

                            if (program == null) {
                                continue;
                            }
                            if (!TextUtils.equals(program.getBusinessType(), "watchtv")) {
                                continue;
                            }

                            // Matches need businessType "watchtv", objectId equal to the channel
                            // uuid and tvStartTime equal to startTime, with both times in seconds.
                            // The first entry passing all three tests is returned.
                            if (TextUtils.equals(program.getObjectId(), uuid)) {
                                if(program.getTvStartTime() == startTime) {
                                    return program;
                                }
                            } else {
                                continue;
                            }
                        }


                        return null;
                    }
                })
                .compose(YstRxSchedulers.io_main())
                .subscribe(new Observer<YstTvUserProgram>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        YstTvLogUtils.eTag(TAG, "loadUserProgramList error:" + e);
                        if (view != null) {
                            view.onResultUserProgram(null);
                        }
                    }

                    @Override
                    public void onNext(YstTvUserProgram program) {
                        YstTvLogUtils.eTag(TAG, "loadUserProgramList onNext:" + program);
                        if (view != null) {
                            view.onResultUserProgram(program);
                        }
                    }
                });
    }

    /**
     * Looks up one programme in the VGS play bill by channel uuid and start time string.
     */
    @Override
    public void getLiveDetailFromVgs(String uuid, String startTime) {
        Map<String, Object> params = new HashMap();
        params.put("uuid", uuid);
        // partnerCode is sent as a fixed literal on every call.
        params.put("partnerCode", "NDMS_TEST");
        params.put("startTime", startTime);
        YstTvApisManager.getInstance().apiVgs().queryLivePlayBill(params)
                .doOnSubscribe(this::addDisposable)
                .compose(YstRxSchedulers.io_main())
                .subscribe(new Observer<YstTvLivePlayBillBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(YstTvLivePlayBillBean bean) {
                        // A non-null bean forwards its result field, which may itself be null. A
                        // null bean or any error forwards null.
                        if (bean != null) {
                            if (view != null) {
                                view.onLiveProgramFromVGS(bean.getResult());
                            }

                        } else {
                            if (view != null) {
                                view.onLiveProgramFromVGS(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onLiveProgramFromVGS(null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the order service whether the user may play one media source and reports a boolean to
     * the view.
     */
    @Override
    public void checkProgramAuthentic(Context context, YstMediaData.YstSourcesBean bean) {
        // A null source ends the call with no request and no view callback.
        if (bean == null) {
            return;
        }
        YstUserInfoBean user = YstUserService.getInstance().getUser();
        Map<String, Object> params = new HashMap<>();
        Gson gson = new Gson();
        try {
            Map<String, Object> userInfo = new HashMap<>();
            // User fields are only filled in when a user is logged in; otherwise userInfo holds
            // just the mac, or nothing when no device is connected.
            if (user != null) {
                userInfo.put("custId", user.getPhone());
                userInfo.put("custType", "PERSONAL");
                userInfo.put("extension", new JsonArray());
                userInfo.put("uid", user.getTvUserId());
                userInfo.put("userId", user.getUid());
            }
            if (YstScreenManager.getInstance(context).getCurrentDevice() != null) {
                userInfo.put("mac", YstScreenManager.getInstance(context).getCurrentDevice().mac);
            }
            params.put("userInfo", userInfo);
            params.put("contentId", bean.getId());
            // The source's ppv list is serialised to JSON by Gson and then URL-encoded as UTF-8.
            // If encoding throws, userInfo and contentId are already in the map but the fields
            // below are not.
            params.put("cosInquiryInfo", URLEncoder.encode(gson.toJson(bean.getPpvList()), "UTF-8"));
            // Gson writes each of these JsonArray values as an empty JSON array.
            params.put("extension", new JsonArray());
            params.put("itemId", new JsonArray());
            params.put("productId", new JsonArray());
            params.put("rightsId", new JsonArray());
            params.put("type", "2");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The whole params map is serialised to one JSON string and sent as the single "data"
        // field.
        Map<String, Object> data = new HashMap<>(1);
        data.put("data", gson.toJson(params));
        YstTvApiManager.getInstance().apiOrder().programAuthentic(data)
                .doOnSubscribe(this::addDisposable)
                .compose(YstRxSchedulers.io_main())
                .subscribe(new Observer<YstTvAuResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(YstTvAuResultBean bean) {
                        YstTvLogUtils.dTag(TAG, "checkProgramAuthentic onNext:" + bean);
                        if (bean != null) {
                            if (view != null) {
                                // The view is told true only when the result string equals
                                // "VAS-201004"; any other result, a null bean or an error gives
                                // false.
                                view.programAuthenticResult(TextUtils.equals(bean.getResult(), "VAS-201004"));
                            }

                        } else {
                            if (view != null) {
                                view.programAuthenticResult(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        YstTvLogUtils.eTag(TAG, "checkProgramAuthentic onError:" + e);
                        if (view != null) {
                            view.programAuthenticResult(false);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * First step of the live detail chain, used when the caller already knows psId. A failed
     * request or a result code other than "000" falls through to the play-list lookup by channel
     * and start time.
     */
    private void requestLiveDetail(final Context context, final String psId, final String uuid, final String startTime, final String endTime, final String playType, final String programName) {
        Map<String, String> params = new HashMap<>();
        params.put("psId", psId);
        // A fixed, already URL-encoded ability string is sent here as-is. The same literal is used
        // by the play-list request and the second detail overload.
        params.put("abilityString", "%7B%22abilities%22%3A%5B%224K-1%7Ccp-TENCENT%22%2C%22NxM%22%2C%22timeShift%22%5D%2C%22businessGroupIds%22%3A%5B%5D%2C%22deviceGroupIds%22%3A%5B%225697%22%5D%2C%22districtCode%22%3A%22321300%22%2C%22labelIds%22%3A%5B%22325%22%2C%223251%22%2C%223252%22%2C%223253%22%2C%223254%22%2C%223259%22%5D%2C%22userGroupIds%22%3A%5B%5D%2C%22userLabelIds%22%3A%5B%22325%22%2C%223251%22%2C%223252%22%2C%223253%22%2C%223254%22%2C%223259%22%5D%7D");

        YstTvLogUtils.dTag(TAG, "getDetailData" + YstGsonUtils.objectToJson(params));
        YstTvApisManager.getInstance().apiLive().getLiveDetail(params).doOnSubscribe(this::addDisposable).compose(YstRxSchedulers.io_main()).subscribe(new Observer<YstTvLiveDetailBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                YstTvLogUtils.eTag(TAG, "loadLiveDetail::onError:" + e.getMessage());
                // Transport failures do not reach the view directly; the play-list lookup gets a
                // chance to recover the programme first.
                getProgramSetIdFromList(context, uuid, YstTvParseUtil.parseLong(startTime), YstTvParseUtil.parseLong(endTime), playType);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(YstTvLiveDetailBean liveDetail) {
                YstTvLogUtils.dTag(TAG, "loadLiveDetail::onNext:" + YstGsonUtils.objectToJson(liveDetail));
                if (view == null) {
                    return;
                }
                if (liveDetail == null) {
                    view.onError(YstGlobal.HTTP_DATA_PARSE_ERROR, YstResUtils.getText(R.string.yst_str_data_parse_error));
                    return;
                }
                if ("000".equals(liveDetail.getResultCode())) {
                    YstTvLiveDetailBean.ContentBean content = liveDetail.getContent();
                    // On success, the content gets a program bean built from the caller's own
                    // uuid, times and name, because this response does not carry them.
                    YstLiveDetailProgramListBean.ContentBean.ProgramsBean progs = buildProgramToSubscribe(uuid, startTime, endTime, programName);
                    content.setProgramBean(progs);
                    view.onSuccess(content, playType);
                } else {
                    // Any result code other than "000" takes the same fallback path as a transport
                    // error.
                    getProgramSetIdFromList(context, uuid, YstTvParseUtil.parseLong(startTime), YstTvParseUtil.parseLong(endTime), playType);
                }
            }
        });
    }

    /**
     * psId is not set on this bean; only channel id, parsed start and end times and name are
     * copied.
     */
    private YstLiveDetailProgramListBean.ContentBean.ProgramsBean buildProgramToSubscribe(String channelId, String startTime, String endTime, String programName) {
        YstLiveDetailProgramListBean.ContentBean.ProgramsBean progs = new YstLiveDetailProgramListBean.ContentBean.ProgramsBean();
        progs.setUuid(channelId);
        progs.setStartTime(YstTvParseUtil.parseLong(startTime));
        progs.setEndTime(YstTvParseUtil.parseLong(endTime));
        progs.setProgramName(programName);
        return progs;
    }

    /**
     * Finds the play-list entry whose start time equals startTime, in seconds, and then requests
     * that entry's detail by its psId.
     */
    private void getProgramSetIdFromList(final Context context, final String uuid, final long startTime, long endTime, final String playType) {
        // An empty channel uuid ends the chain silently, with no request and no view callback.
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("abilityString", "%7B%22abilities%22%3A%5B%224K-1%7Ccp-TENCENT%22%2C%22NxM%22%2C%22timeShift%22%5D%2C%22businessGroupIds%22%3A%5B%5D%2C%22deviceGroupIds%22%3A%5B%225697%22%5D%2C%22districtCode%22%3A%22321300%22%2C%22labelIds%22%3A%5B%22325%22%2C%223251%22%2C%223252%22%2C%223253%22%2C%223254%22%2C%223259%22%5D%2C%22userGroupIds%22%3A%5B%5D%2C%22userLabelIds%22%3A%5B%22325%22%2C%223251%22%2C%223252%22%2C%223253%22%2C%223254%22%2C%223259%22%5D%7D");
        params.put("uuid", uuid);
        // Both times are in seconds and are converted to milliseconds before formatting. A
        // programme crossing midnight yields different startDate and endDate values.
        params.put("startDate", YstDateUtils.getFormatLongToStr(startTime * 1000, "yyyyMMdd"));
        params.put("endDate", YstDateUtils.getFormatLongToStr(endTime * 1000, "yyyyMMdd"));
        // cancelId and t both carry the current time in milliseconds, so each request differs from
        // the previous one.
        params.put("cancelId", System.currentTimeMillis() + "");
        params.put("t", System.currentTimeMillis() + "");
        YstTvApisManager.getInstance().apiLive().getLivePlayList(params)
                .subscribeOn(Schedulers.io())
                .flatMapMaybe(list -> Maybe.fromCallable(() -> new Function<YstLiveDetailProgramListBean, YstLiveDetailProgramListBean.ContentBean.ProgramsBean>() {
                    @Override
                    public YstLiveDetailProgramListBean.ContentBean.ProgramsBean apply(YstLiveDetailProgramListBean playList) throws Exception {
                        if (!"000".equals(playList.getResultCode())) {
                            return null;
                        }
                        List<YstLiveDetailProgramListBean.ContentBean> contentBeans = playList.getContent();

                        if (contentBeans == null || contentBeans.isEmpty()) {
                            return null;
                        }

                        for (YstLiveDetailProgramListBean.ContentBean contentBean : contentBeans) {
                            if (contentBean == null) {
                                continue;
                            }

                            List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean> programList = contentBean.getPrograms();
                            if (programList == null || programList.isEmpty()) {
                                continue;
                            }

                            for (YstLiveDetailProgramListBean.ContentBean.ProgramsBean currProgram : programList) {
                                if (currProgram == null) {
                                    continue;
                                }

                                // Exact equality on the seconds value; the first match in content
                                // order wins.
                                if (currProgram.getStartTime() == startTime) {
                                    return currProgram;
                                }
                            }
                        }
                        return null;
                    }
                }.apply(list)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstLiveDetailProgramListBean.ContentBean.ProgramsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // This chain does not use doOnSubscribe, so the disposable is registered
                        // here instead.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(YstLiveDetailProgramListBean.ContentBean.ProgramsBean program) {
                        // The second requestLiveDetail overload ends the chain: its failures build
                        // a local detail instead of looping back here.
                        if (program != null) {
                            requestLiveDetail(context, program, playType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        YstTvLogUtils.eTag(TAG, "getProgramSetIdFromList::onError:" + e.getMessage());
                        if (view == null) {
                            return;
                        }
                        // Errors map to the codes shared with the other screens. A socket timeout
                        // gives CONN_TIMEOUT, YstNetConnException keeps its own message, unknown
                        // host or refused connection give CONN_ERROR, Gson, org.json or
                        // android.net parse exceptions give DATA_PARSE_ERROR, and anything else
                        // also gives CONN_ERROR.
                        if (e instanceof SocketTimeoutException) {
                            view.onError(YstGlobal.HTTP_CONN_TIMEOUT, YstResUtils.getText(R.string.yst_str_conn_timeout));
                        } else if (e instanceof YstNetConnException) {
                            view.onError(YstGlobal.HTTP_NET_ERROR, e.getMessage());
                        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
                            view.onError(YstGlobal.HTTP_CONN_ERROR, YstResUtils.getText(R.string.yst_str_conn_error));
                        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
                            view.onError(YstGlobal.HTTP_DATA_PARSE_ERROR, YstResUtils.getText(R.string.yst_str_data_parse_error));
                        } else {
                            view.onError(YstGlobal.HTTP_CONN_ERROR, YstResUtils.getText(R.string.yst_str_conn_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Last step of the fallback chain: it fetches detail for a programme found in the play list,
     * keyed by that programme's psId.
     */
    private void requestLiveDetail(final Context context, final YstLiveDetailProgramListBean.ContentBean.ProgramsBean programBean, final String playType) {
        Map<String, String> params = new HashMap<>();
        params.put("psId", programBean.getPsId());
        params.put("abilityString", "%7B%22abilities%22%3A%5B%224K-1%7Ccp-TENCENT%22%2C%22NxM%22%2C%22timeShift%22%5D%2C%22businessGroupIds%22%3A%5B%5D%2C%22deviceGroupIds%22%3A%5B%225697%22%5D%2C%22districtCode%22%3A%22321300%22%2C%22labelIds%22%3A%5B%22325%22%2C%223251%22%2C%223252%22%2C%223253%22%2C%223254%22%2C%223259%22%5D%2C%22userGroupIds%22%3A%5B%5D%2C%22userLabelIds%22%3A%5B%22325%22%2C%223251%22%2C%223252%22%2C%223253%22%2C%223254%22%2C%223259%22%5D%7D");
        YstTvLogUtils.dTag(TAG, "getDetailData" + YstGsonUtils.objectToJson(params));
        YstTvApisManager.getInstance().apiLive().getLiveDetail(params).doOnSubscribe(this::addDisposable).compose(YstRxSchedulers.io_main()).subscribe(new Observer<YstTvLiveDetailBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                YstTvLogUtils.eTag(TAG, "loadLiveDetail::onError:" + e.getMessage());
                // A transport failure still reports success, with a detail assembled from the
                // play-list entry, so the view can show the programme.
                if (view != null) {
                    view.onSuccess(buildLiveDetailFromProgramList(context, programBean), playType);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(YstTvLiveDetailBean liveDetail) {
                YstTvLogUtils.dTag(TAG, "loadLiveDetail::onNext:" + YstGsonUtils.objectToJson(liveDetail));
                if (view == null) {
                    return;
                }
                if (liveDetail == null) {
                    view.onError(YstGlobal.HTTP_DATA_PARSE_ERROR, YstResUtils.getText(R.string.yst_str_data_parse_error));
                    return;
                }
                // The matched play-list entry is attached as the program bean so the view keeps
                // its times and name.
                if ("000".equals(liveDetail.getResultCode())) {
                    YstTvLiveDetailBean.ContentBean content = liveDetail.getContent();
                    content.setProgramBean(programBean);
                    view.onSuccess(content, playType);
                } else {
                    // A non-"000" code is handled like a transport error: the locally built detail
                    // is delivered as a success.
                    view.onSuccess(buildLiveDetailFromProgramList(context, programBean), playType);
                }
            }
        });
    }

    /**
     * Builds a minimal live detail from one play-list programme: name, psId, the programme itself
     * and exactly one poster of type 100.
     */
    private YstTvLiveDetailBean.ContentBean buildLiveDetailFromProgramList(Context context, YstLiveDetailProgramListBean.ContentBean.ProgramsBean liveProgram) {
        YstTvLiveDetailBean.ContentBean liveDetail = new YstTvLiveDetailBean.ContentBean();
        liveDetail.setProgramBean(liveProgram);
        liveDetail.setName(liveProgram.getProgramName());
        liveDetail.setPsId(liveProgram.getPsId());

        List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean.ResolutionBean> resolutionList = liveProgram.getResolution();
        List<YstTvLiveDetailBean.ContentBean.PosterBean> poster = new ArrayList<>();

        // The screen manager's poster URL is the starting value. If it is non-empty, the outer
        // loop stops after the first non-null resolution even when that resolution has no type-100
        // poster.
        String posterUrl = YstScreenManager.getInstance(context).getPosterUrl();
        if (resolutionList != null && !resolutionList.isEmpty()) {
            for (YstLiveDetailProgramListBean.ContentBean.ProgramsBean.ResolutionBean rbean : resolutionList) {
                if (rbean == null) {
                    continue;
                }

                // Takes the first poster of type 100 with a non-empty URL in this resolution. For
                // example, with a starting value of "" and only the second resolution holding a
                // type-100 poster, that poster's URL is used.
                for (YstLiveDetailProgramListBean.ContentBean.ProgramsBean.ResolutionBean.PosterBean bean : rbean.getPoster()) {
                    if (bean != null && !TextUtils.isEmpty(bean.getPosterUrl())) {
                        if (bean.getPosterType() == 100) {
                            posterUrl = bean.getPosterUrl();
                            break;
                        }
                    }
                }

                // Stops scanning resolutions once any URL is held, whether it is the starting
                // value or one found above.
                if (!TextUtils.isEmpty(posterUrl)) {
                    break;
                }
            }
        }

        // The single poster is always added, even when posterUrl ended up empty or null.
        YstTvLiveDetailBean.ContentBean.PosterBean posterBean = new YstTvLiveDetailBean.ContentBean.PosterBean();
        posterBean.setPosterType(100);
        posterBean.setPosterUrl(posterUrl);
        poster.add(posterBean);
        liveDetail.setPoster(poster);
        return liveDetail;
    }


}
