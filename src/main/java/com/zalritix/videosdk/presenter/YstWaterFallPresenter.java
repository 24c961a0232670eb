/*
 * Drives a paged home feed for the view. It first makes sure BIMS device settings are present,
 * then settles the user's login state, then requests the desktop, its first flow, and that flow's
 * topics in pages of `limit`. Results go to the view through `setWaterFallData` for the first page
 * and through `setWaterLoadData` for later pages. When a request fails, it falls back to a cached
 * JSON file or to emergency data fetched from a BIMS-configured URL. Paging state (`index`,
 * `topics`, `tagList`, `dataBeanList`) is shared across the asynchronous callbacks, and a
 * `Handler` re-polls one reservable topic on a timer. The same class also adds, finds and deletes
 * events in the calendar content provider.
 */
package com.zalritix.videosdk.presenter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.base.contant.YstConstants;
import com.zalritix.common.base.retrofit.YstRxSchedulers;
import com.zalritix.common.bean.YstBimsBean;
import com.zalritix.common.bean.YstDesktopAttributeBean;
import com.zalritix.common.bean.YstDesktopBean;
import com.zalritix.common.bean.YstFlowBean;
import com.zalritix.common.bean.YstLoginBean;
import com.zalritix.common.bean.YstReserveBean;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstFileUtils;
import com.zalritix.common.util.YstFragmentPermissionUtils;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.widget.YstLottieAnimationView;
import com.zalritix.videoplus.client.hadoop.util.YstSystemUtil;
import com.zalritix.videosdk.YstSdkManager;
import com.zalritix.videosdk.YstVideoSdk;
import com.zalritix.videosdk.base.EnvironmentSetting;
import com.zalritix.videosdk.base.api.YstApiManager;
import com.zalritix.common.network.YstRetrofitClient;
import com.zalritix.videosdk.interfaces.contract.YstWaterFallContract;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.EventReminderUtils;
import com.zalritix.videosdk.ui.util.YstBimsUtils;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * `view` comes from the base presenter, and the callbacks below check it for null before use,
 * because network replies can arrive when no view is attached.
 */
public class YstWaterFallPresenter extends YstBasePresenterImpl<YstWaterFallContract.YstView> implements YstWaterFallContract.YstPresenter {

    public static final String TAG = "WaterFallPresenter";
    /**
     * Sent with `view.onError` when `dataBeanList` is already set, meaning something has been
     * shown. `ERROR_DEFAULT` is sent when nothing has been loaded yet.
     */
    public static final int ERROR_CACHE = 1;
    public static final int ERROR_DEFAULT = 0;
    /**
     * Local file name that `addCacheData` writes with the raw first page and that
     * `getGuaranteedData` reads back as the first fallback source.
     */
    private static final String CACHE_DATA = "cacheData.txt";

    /**
     * Values passed to `view.setDesktopAttribute`. `getDesktopAttribute` picks `PAGE_GRAY` only
     * when the attribute equals "1".
     */
    private static int PAGE_GRAY = 0;
    private static int PAGE_WHITE = 1;

    private String fromSourceId = "3";
    /**
     * Number of topic pages delivered so far, and therefore the next page to request. Page n
     * covers `topics[n*limit, (n+1)*limit)`. It is reset to 0 on a new flow or a desktop failure
     * and incremented in `getTopicsInfo` after a non-empty page. A value of 0 also routes failures
     * to `getGuaranteedData` instead of `onFallError`.
     */
    private int index = 0;
    /**
     * Page size for topic requests. `handleData` also uses it to decide whether more pages may
     * follow.
     */
    public static int limit = 10;

    private String withNode = "false";
    /**
     * Fixed request values that go into the BIMS and desktop-attribute request maps as they stand;
     * they are not read from the device here.
     */
    private String custId = "182457228410";
    private String random = "1621914267141";
    private String spToken = "";
    private String mac = "9c%3A62%3Aab%3A23%3A4a%3A34";
    private String isLaunch = "false";
    private String deviceCode = "000000000000000";
    private String zalritixId = "887E47B241E34C9EAA9991C92B3DE4C3";
    private String imei = "887E47B241E34C9EAA9991C92B3DE4C3";
    private String imsi = "887E47B241E34C9EAA9991C92B3DE4C3";
    /**
     * Resolved once, when the presenter is constructed, from the SDK manager's channel.
     */
    private String channelId = EnvironmentSetting.getBimsChannel(YstSdkManager.getInstance().getChannel());
    private String version = "HLJ_8.2.0.4";

    /**
     * Desktop id used by the polling `task` in place of the desktop loaded from the server.
     */
    private static final String DESKTOPID ="1473768575368953856";//直播

    /**
     * Id of the first flow of the loaded desktop. It is used for topic paging and to choose the
     * reservable topic in `handleData` and `loadHandleData`.
     */
    private String flowId;
    /**
     * Desktop id taken from the flow response. Page requests use this value.
     */
    private String desktop;
    /**
     * Timestamp tokens of the topic requests issued since the last reset. A reply whose
     * `seriesNumberBack` is not in this list is dropped, so clearing the list discards late
     * replies from an earlier flow or desktop load.
     */
    private volatile ArrayList<String> tagList = new ArrayList<>();
    /**
     * Full ordered topic list of the current flow. Each page requests a slice of it by id.
     */
    private List<YstFlowBean.YstDataBean.YstTopicBean> topics;
    /**
     * The reservable topic being polled. Each successful poll reply replaces it.
     */
    private YstTopicBean.YstDataBean dataBean;
    /**
     * Last list handed to the view. Once it is non-null, error paths report `ERROR_CACHE`, and
     * `getGuaranteedData` stops looking for fallback data.
     */
    private List<YstTopicBean.YstDataBean> dataBeanList;
    /**
     * A no-argument `Handler` binds to the looper of the thread that builds the presenter, so
     * `task` and `advanceLoadRun` run there.
     */
    private Handler handler = new Handler();
    /**
     * Polling loop: it re-fetches `dataBean`'s topic, pushes it to the view, and re-posts itself
     * after the topic's update time. For example, an update time of 60000 schedules the next run
     * 60 s later. The loop ends when the reply has no items, the update time is 0, or the request
     * fails.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            if (dataBean == null) return;
            YstTopicBean.YstDataBean reserveDataBean = dataBean;
            String desktopId = DESKTOPID;
            String flowId = reserveDataBean.getFlowId();
            String topicId = reserveDataBean.getTopicId();
            // The returned Observable is cold, so the request is only sent at this subscribe. Its
            // disposable is registered with the presenter through `getTopicInfo`.
            getTopicInfo(desktopId, flowId, topicId).subscribe(topicBean -> {
                if (topicBean != null && topicBean.getData() != null && topicBean.getData().size() > 0) {
                    YstTopicBean.YstDataBean dataBean = topicBean.getData().get(0);
                    YstWaterFallPresenter.this.dataBean = dataBean;
                    if (YstCollectionUtils.isEmpty(dataBean.getItems())){
                        // `dataBean` has already been replaced, but with no items there is nothing
                        // to show, so any pending run is cancelled and no new one is posted.
                        handler.removeCallbacks(task);
                        return;
                    }
                    if (view != null) {
                        view.notifyLiveRecommend(dataBean);
                    }
                    long updateTime = YstDataTransformUtils.getUpdateTime(dataBean);
                    // Clears a run that `handleData` or `loadHandleData` may have posted
                    // meanwhile, so that at most this one reschedule is queued from here.
                    handler.removeCallbacks(task);
                    if (updateTime != 0) {
                        handler.postDelayed(task, updateTime);
                    }
                }
            }, e -> {
                // A failed poll is only printed and is not rescheduled, so polling stops until a
                // page load posts `task` again.
                System.out.println(e.toString());
            });
        }
    };

    /**
     * Counts BIMS re-fetches started from `getGuaranteedData`. It is never reset, so each
     * presenter instance tries this at most once.
     */
    private int retry = 0;

    @Override
    public void notifyLiveRecommendData(int position, int offset) {

    }

    public YstWaterFallPresenter(YstWaterFallContract.YstView contract) {
        super(contract);
    }

    /**
     * Builds a fresh map with the parameters shared by the NDMS requests, so callers can add keys
     * without affecting one another. `uid` is sent as a decimal string.
     */
    private Map<String, String> getBaseMapInfo() {
        Map<String, String> map = new HashMap<>(10);
        map.put("uid", (YstUserService.getInstance().getUid() + ""));
        map.put("abilityString", (YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR")));
        return map;
    }

    public String getFlowId() {
        return flowId;
    }

    /**
     * 获取bims数据
     */
    @Override
    public void getBimsData(Context context) {
        // When BIMS settings are already stored, the config request is skipped and loading goes
        // straight to the login and feed path.
        if (YstBimsUtils.getInstance().isAddBims()) {
            getUcsData(context);
            return;
        }
        Map<String, String> map = new HashMap<>(8);
        map.put("deviceCode", deviceCode);
        map.put("zalritixId", zalritixId);
        map.put("mac", mac);
        map.put("imei", imei);
        map.put("imsi", imsi);
        map.put("channelId", channelId);
        map.put("version", version);
        // With no user set, an empty phone number is sent rather than leaving the key out.
        if (YstUserService.getInstance().getUser() != null) {
            map.put("phoneNumber", YstUserService.getInstance().getUser().getPhone());
        }else {
            map.put("phoneNumber", "");
        }

        // When no BIMS update is due, this returns without a request, and this call produces no
        // callback to the view.
        if (!YstBimsUtils.getInstance().isUpDataBIMS()) {
            return;
        }
        // The map goes into a request body. The disposable is registered so that the base
        // presenter can dispose of it together with the others.
        YstApiManager.getInstance().apiBims().bims(YstRetrofitClient.getInstance().getRequestBody(map)).doOnSubscribe(disposable -> {
            addDisposable(disposable);
        }).compose(YstRxSchedulers.io_main()).subscribe(new Observer<YstBimsBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(YstBimsBean bimsBean) {
                // Success needs a result code accepted by `isSucceed` and a non-empty sysconfig
                // list. Anything else, like a transport error, is reported through `onFallError`.
                if (isSucceed(bimsBean.getResultcode()) && YstCollectionUtils.isNotEmpty(bimsBean.getSysconfig())) {
                    if (view != null) view.setBimsData(bimsBean.getSysconfig());
                } else {
                    onFallError("BIMS失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                YstLogUtils.d(TAG, "onError: bims");
                onFallError("BIMS失败");
            }

            @Override
            public void onComplete() {

            }

        });
    }

    /**
     * Reports `ERROR_CACHE` when a list has already been shown, so the view can keep it; otherwise
     * it reports `ERROR_DEFAULT`. Does nothing without a view.
     */
    public void onFallError(String msg) {
        if (view != null) {
            if (dataBeanList != null) {
                view.onError(msg, ERROR_CACHE);
            } else {
                view.onError(msg, ERROR_DEFAULT);
            }
        }
    }


    /**
     * Picks one of three login paths. Without a token, it stores a placeholder guest with uid -1
     * if no user exists and loads the feed. With a login state and a real uid, it loads the feed
     * directly. Otherwise it starts the SDK login and waits for the listener. The `which` argument
     * of `getWaterFallData` only appears in its log line.
     */
    @Override
    public void getUcsData(Context context) {
        if (handler != null) {
            // Cancels a queued preload, since a full reload is starting and `index` may be reset
            // under it.
            handler.removeCallbacks(advanceLoadRun);
        }

        if (TextUtils.isEmpty(YstUserService.getInstance().getUserToken())) {
            YstLogUtils.e(TAG, "onErrorgetUcsData: ");
            if (YstUserService.getInstance().getUser() == null) {
                YstUserInfoBean user = new YstUserInfoBean();
                user.setUid(-1);
                user.setPhone("");
                user.setScreenId("");
                YstUserService.getInstance().setUser(user);
            }
            YstLogUtils.e(TAG, "getUcsData: 游客登录");

            getWaterFallData(context, 4);
        }else {
            if (YstSdkManager.getInstance().getMGLoginState() && YstUserService.getInstance().getUser() != null && YstUserService.getInstance().getUser().getUid() != -1) {
                YstLogUtils.e(TAG, "getUcsData:正式登录");
                getWaterFallData(context, 1);
            } else {
                // Login starts first, and the listener is registered after it. `onLogin` continues
                // through `ystLogin`, which loads the feed once the server has answered.
                YstSdkManager.getInstance().YstMGLogin();
                YstSdkManager.getInstance().addFallLogin(new YstSdkManager.MgLoginListener() {
                    @Override
                    public void onLogin(String data) {
                        ystLogin(context, data);
                    }

                    @Override
                    public void onLogout() {
                        YstSdkManager.getInstance().logOut();
                        // After logout the feed still loads, now as a guest, and any login
                        // listener is told of the failure.
                        getWaterFallData(context, 5);
                        if (YstSdkManager.getInstance().loginListener != null)
                            YstSdkManager.getInstance().loginListener.onError();
                    }
                });
            }
        }

    }

    /**
     * Exchanges the phone number for a server user. A good reply stores the returned uid, phone
     * and screen id. A bad reply stores uid 0, and a transport error stores uid -1. Every path
     * stores the user and then loads the feed, so the UI proceeds even when login fails.
     */
    public void ystLogin(Context context, String data) {

        Map<String, String> map = new HashMap<>(8);
        map.put("phoneNo", data);
        map.put("screenId", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        // The disposable created here is not registered with the presenter's disposables, unlike
        // the other requests in this class.
        YstApiManager.getInstance().apiUcs().login(YstRetrofitClient.getInstance().generateRequestBody(map)).doOnSubscribe(disposable -> {
            CompositeDisposable add = new CompositeDisposable(disposable);
        }).compose(YstRxSchedulers.io_main()).subscribe(new Observer<YstLoginBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(YstLoginBean bean) {
                YstLogUtils.e(TAG, "getUcsData: " + bean);
                YstUserInfoBean user = new YstUserInfoBean();
                if (bean != null && isSucceed(bean.getResultCode()) && bean.getData() != null) {
                    YstLoginBean.Data bean1 = bean.getData();
                    user.setUid(bean1.getUid());
                    user.setPhone(bean1.getPhoneNo());
                    user.setScreenId(bean1.getScreenId());

                    YstLogUtils.e(TAG, "getUcsData: 登录成功");
                    YstUserService.getInstance().loginProps(bean1, "1");

                    if (YstSdkManager.getInstance().loginListener != null)
                        YstSdkManager.getInstance().loginListener.onLogin(bean1.getPhoneNo());
                } else {
                    user.setUid(0);
                    user.setPhone("");
                    user.setScreenId("");

                    YstLogUtils.e(TAG, "getUcsData: 数据错误失败，游客");
                    YstUserService.getInstance().loginProps(null, "1");

                    if (YstSdkManager.getInstance().loginListener != null)
                        YstSdkManager.getInstance().loginListener.onError();
                }
                // Set after `loginProps` on both branches, so the user record always reflects this
                // reply before the feed request reads the uid.
                YstUserService.getInstance().setUser(user);

                getWaterFallData(context, 2);
            }

            @Override
            public void onError(Throwable e) {
                if (YstSdkManager.getInstance().loginListener != null)
                    YstSdkManager.getInstance().loginListener.onError();

                YstLogUtils.e(TAG, "getUcsData: 访问失败");
                YstUserInfoBean user = new YstUserInfoBean();
                user.setUid(-1);
                user.setPhone("");
                user.setScreenId("");
                YstUserService.getInstance().setUser(user);
                getWaterFallData(context, 3);

                YstUserService.getInstance().loginProps(null, "0");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Set while a desktop request is in flight, so that repeated calls made meanwhile return at
     * once. It is cleared only in that request's `onNext` and `onError`.
     */
    private boolean isFallData = false;
    /**
     * 获取一级页的数据
     */
    @Override
    public synchronized void getWaterFallData(Context context, int which) {
        if (isFallData) return;
        isFallData = true;
        if (view != null) {
            // Asks the view for permissions first, because the cache read and write paths below
            // return early without storage permission.
            view.onRequestPermission();
        }

        YstLogUtils.e(TAG, which + "getWaterFallData: " + YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        Map<String, String> map = getBaseMapInfo();
        YstApiManager.getInstance().apiNdms(1).desktop(map).doOnSubscribe(disposable -> {

            addDisposable(disposable);
        }).compose(YstRxSchedulers.io_main()).subscribe(new Observer<YstDesktopBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(YstDesktopBean bean) {
                isFallData = false;
                YstLogUtils.e(TAG, "onNext: getWaterFallData" + bean.toString());
                // Only result code "000" with data counts as success. Any other reply resets
                // paging and falls back to guaranteed data.
                if (bean != null && TextUtils.equals(bean.getResultCode(), "000") && bean.getData() != null) {
                    YstDesktopBean.YstDataBean data = bean.getData();
                    String desktopId = data.getDesktopId();
                    YstLogUtils.d("KEY_BIMS_MOBILE_ABILITYSTR+desktopId", desktopId);
                    // Stores the desktop id for the rest of the SDK. `extraFlows` entries of the
                    // two known types are also stored, and other types are ignored.
                    YstUserService.getInstance().setDesktopId(desktopId);
                    List<YstDesktopBean.YstDataBean.YstExtraFlowBean> extraFlows = data.getExtraFlows();
                    if (YstCollectionUtils.isNotEmpty(extraFlows)) {
                        for (int i = 0; i < extraFlows.size(); i++) {
                            YstDesktopBean.YstDataBean.YstExtraFlowBean flowBean = extraFlows.get(i);
                            if ("MOBILE_PERSONAL_CENTER".equals(flowBean.getFlowType())) {
                                YstUserService.getInstance().setPersonalCenter(flowBean);
                            } else if ("MOBILE_DIRECTIONAL_FLOW".equals(flowBean.getFlowType())) {
                                YstUserService.getInstance().setOrientFlow(flowBean);
                            }
                        }
                    }


                    // Only the first flow of the desktop is loaded. A null first entry or an empty
                    // list ends the chain here, with no callback to the view.
                    List<YstDesktopBean.YstDataBean.YstFlowBean> list = data.getFlows();
                    if (YstCollectionUtils.isNotEmpty(list)) {
                        if (list.get(0) != null) {
                            flowId = list.get(0).getFlowId();
                            /**
                             * 2。获取flow数据
                             */
                            getFlowInfo(context, desktopId, flowId);
                        }
                    }

                } else {
                    // Resets paging and request tokens before the fallback, so `getGuaranteedData`
                    // sees `index` 0 and may read the cache.
                    index = 0;
                    tagList.clear();
                    if (view != null) getGuaranteedData(context, "数据失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                isFallData = false;
                index = 0;
                tagList.clear();
                YstLogUtils.e(TAG, "onError: getWaterFallData" + e.getMessage());
                getGuaranteedData(context, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Asks whether the page should be drawn in gray. Missing data or attributes count as normal
     * mode. Only "1", compared case-insensitively, selects gray, so "0", null or any other value
     * gives `PAGE_WHITE`. Errors are ignored, leaving the view's current mode.
     */
    public void getDesktopAttribute(Context context, String desktopId) {
        Map<String, String> map = new HashMap<>(10);
        map.put("abilityString", (YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR")));
        map.put("desktopId", desktopId);
        map.put("isLaunch", isLaunch);
        map.put("uid", YstUserService.getInstance().getUid() + "");
        map.put("mac", mac);
        map.put("deviceId", YstSystemUtil.getIMEI(context));
        map.put("spToken", spToken);
        map.put("custId", custId);

        YstApiManager.getInstance().apiNdms(2).desktopAttribute(map).doOnSubscribe(disposable -> {
            addDisposable(disposable);
        }).compose(YstRxSchedulers.io_main()).subscribe(new Observer<YstDesktopAttributeBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(YstDesktopAttributeBean bean) {
                if (view != null && bean != null) {
                    YstDesktopAttributeBean.DataDTO data = bean.getData();
                    if (data == null) {
                        view.setDesktopAttribute(PAGE_WHITE);
                        return;
                    }
                    YstDesktopAttributeBean.DataDTO.AttributesDTO attributes = data.getAttributes();
                    if (attributes == null) {
                        view.setDesktopAttribute(PAGE_WHITE);
                        return;
                    }
                    String blackAndWhite = attributes.getbLACKANDWHITE();
                    //1 - 灰色模式
                    if (!TextUtils.isEmpty(blackAndWhite) && blackAndWhite.equalsIgnoreCase("1")) {
                        view.setDesktopAttribute(PAGE_GRAY);
                    } else {
                        //0 - 正常模式
                        view.setDesktopAttribute(PAGE_WHITE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Fallback order, first match wins. If a list was already shown, the view is told to keep it.
     * If BIMS is missing and not yet retried, BIMS is fetched once. If a later page failed, the
     * view is told no more pages remain. Without storage permission, an error is reported.
     * Otherwise the cache file is read, or else the BIMS emergency-data URL.
     */
    public void getGuaranteedData(Context context, String msg) {
        boolean data_bims = YstBimsUtils.getInstance().isAddBims();
        if (dataBeanList != null) {
            if (view != null) view.onError("有数据，展示缓存", ERROR_CACHE);
            return;
        }

        // The retry returns without showing anything. Further loading depends on what
        // `getBimsData`'s callbacks lead to.
        if (!data_bims && retry < 1) {
            getBimsData(context);
            retry++;
            return;
        }

        if (index > 0) {
            if (view != null) view.setWaterLoadData(null, false);
            return;
        }

        if (!YstFragmentPermissionUtils.isHasPermission(context, YstConstants.STORAGE_PERMISSIONS)) {
            onFallError("无权限");
            return;
        }

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The file read and the URL download run on an io thread. An empty cache file
                // means the remote emergency copy is used instead.
                String readTxt = YstFileUtils.readTxt(context, CACHE_DATA);
                if (TextUtils.isEmpty(readTxt)) {
                    String key = "BIMS_MOBILE_EMERGENCY_DATA";
                    String value = YstBimsUtils.getInstance().getValue(key);
                    String readURLTxt = YstFileUtils.readURLTxt(context, value);
                    emitter.onNext(readURLTxt);
                } else {
                    emitter.onNext(readTxt);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                // The text must be a JSON array of topic data. A parse failure
                                // reports the exception message. An empty but valid list gives no
                                // view callback.
                                List<YstTopicBean.YstDataBean> list = YstGsonUtils.jsonToArrayList(s, YstTopicBean.YstDataBean.class);
                                if (YstCollectionUtils.isNotEmpty(list)) {
                                    loadHandleData(context, list);
                                }
                            } catch (Exception e) {
                                onFallError(e.getMessage());
                            }

                        } else {
                            onFallError(msg);
                        }

                    }
                }, e -> onFallError(msg));

    }

    /**
     * Downloads the emergency data only when its BIMS version number rose. For example, version
     * "5" over a stored "4" downloads, while "4" over "4" returns. If either value is empty or not
     * numeric, the download proceeds. The new version is saved before the download, so a failed
     * download is not retried until the version rises again.
     */
    @Override
    public void addGuaranteedData(Context context) {
        String key_v = "BIMS_MOBILE_EMERGENCY_DATA_V";
        String key_v_old = "BIMS_MOBILE_EMERGENCY_DATA_V_OLD";
        String value = YstBimsUtils.getInstance().getValue(key_v);
        String value_old = YstBimsUtils.getInstance().getValue(key_v_old);

        YstLogUtils.e(TAG, value_old + "addGuaranteedData: " + value);
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(value_old)) {
            try {
                if (Integer.parseInt(value) <= Integer.parseInt(value_old)) return;
            } catch (Exception e) {
            }
        }

        YstBimsUtils.getInstance().saveValue(key_v_old, value);

        YstLogUtils.d(TAG, "addGuaranteedData: 保底数据添加");
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                String key = "BIMS_MOBILE_EMERGENCY_DATA";
                String value = YstBimsUtils.getInstance().getValue(key);
                YstLogUtils.e(TAG, "subscribe: " + value);
                // The URL comes from BIMS at run time. This runs on an io thread, and the emitter
                // never emits, so the subscription only triggers the work.
                YstFileUtils.getFile(context, value);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * Serializes the raw first-page list to JSON and writes it to `CACHE_DATA` on an io thread,
     * where `getGuaranteedData` can read it later. Without storage permission it returns silently.
     */
    private void addCacheData(Context context, List<YstTopicBean.YstDataBean> data) {
        if (!YstFragmentPermissionUtils.isHasPermission(context, YstConstants.STORAGE_PERMISSIONS)) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                YstLogUtils.e(TAG, "addCacheData: ");
                String s = YstGsonUtils.objectToJson(data);
                YstFileUtils.writeTxtToFile(context, s, CACHE_DATA);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Loads and plays a Lottie animation from a URL. Failures are logged only, so a bad URL leaves
     * the header without an animation.
     */
    @Override
    public void addHeaderView(YstLottieAnimationView animationView, String value) {
        try {
            animationView.setAnimationFromUrl(value);
            animationView.playAnimation();
        } catch (Exception e) {
            YstLogUtils.e(TAG, "addHeaderView: " + e.getMessage());
        }
    }

    /**
     * On success, stores the desktop id and full topic list, resets paging, and requests page 0.
     * It also fetches the gray-mode attribute and applies the flow's four colors. On failure, a
     * first page falls back to guaranteed data, while later pages report `onFallError`.
     */
    public void getFlowInfo(Context context, String desktopId, String flowId) {
        Map<String, String> map = getBaseMapInfo();
        map.put("desktopId", desktopId);
        map.put("flowId", flowId);
        YstApiManager.getInstance().apiNdms(3).flow(map).doOnSubscribe(disposable -> {

            addDisposable(disposable);
        }).compose(YstRxSchedulers.io_main()).subscribe(new Observer<YstFlowBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(YstFlowBean bean) {
                if (bean != null && TextUtils.equals(bean.getResultCode(), "000") && bean.getData() != null) {
                    YstFlowBean.YstDataBean dataBean = bean.getData();
                    desktop = dataBean.getDesktopId();
                    topics = dataBean.getTopics();
                    // `tagList` is cleared here, so replies to topic requests sent before this
                    // flow arrived are ignored in `getTopicsInfo`.
                    index = 0;
                    tagList.clear();
                    YstLogUtils.e(TAG, "onNext: getFlowInfo");
                    getLimitTopicsInfo(context, index, desktop, flowId, 1);

                    /**
                     * 获取桌面属性
                     */
                    getDesktopAttribute(context, desktopId);

                    String backgroundColor = dataBean.getBackgroundColor();
                    String topicTitleColor = dataBean.getTopicTitleColor();
                    String contentTitleColor = dataBean.getContentTitleColor();
                    String contentSubTitleColor = dataBean.getContentSubTitleColor();
                    YstColorUtils.getInstance().setYstColor(context, backgroundColor, topicTitleColor, contentTitleColor, contentSubTitleColor);

                } else {
                    if (view != null) {
                        YstLogUtils.e(TAG, "onError: getFlowInfo");
                        if (index == 0) {
                            getGuaranteedData(context, bean.getResultCode());
                        } else {
                            onFallError(bean.getResultCode());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                YstLogUtils.e(TAG, "onError: Throwable" + e.getMessage());
                if (index == 0) {
                    getGuaranteedData(context, e.getMessage());
                } else {
                    onFallError(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Preloads the next page ahead of the scroll. `preLoadIndex` is set to 1, and `handleData`
     * decrements it to 0 when the page arrives, so no further chained load follows. It uses the
     * application context because it can run after the original caller has gone.
     */
    public Runnable advanceLoadRun = new Runnable() {
        @Override
        public void run() {
            preLoadIndex = 1;
            getLimitTopicsInfo(YstVideoSdk.getApp(),index, desktop, flowId, 3);
        }
    };

    /**
     * Counter of chained page loads. `handleData` decrements it for each later page and issues
     * another page request while it stays above zero.
     */
    private int preLoadIndex = 0;
    @Override
    public void getWaterAdvanceLoadData(Context context) {
        // Posting, rather than calling directly, runs the preload on the handler's looper. It also
        // lets `getWaterLoadData` and `getUcsData` cancel it if it has not run yet.
        handler.post(advanceLoadRun);
    }

    @Override
    public void getWaterLoadData(Context context) {
        if (handler != null) {
            handler.removeCallbacks(advanceLoadRun);
        }
        getLimitTopicsInfo(context, index, desktop, flowId, 2);
    }

    /**
     * True when page `index` still holds at least one topic, or when no topic list is loaded.
     * Example with 25 topics and `limit` 10: index 2 gives start 20 and min 25, so true; index 3
     * gives start 30 and min 25, so false.
     */
    @Override
    public boolean isNextData() {
        if (YstCollectionUtils.isNotEmpty(topics)) {
            int size = topics.size();
            int min = Math.min(size, (index + 1) * limit);
            int start = index * limit;
            YstLogUtils.e(TAG, start + "isLoadData: " + min);
            if (start >= min) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when both page `index` and the page after it hold topics. With 25 topics: index 1
     * checks pages 1 and 2 (start 20 < 25), so true; index 2 checks page 3 (start 30, min 25), so
     * false. An empty topic list gives false here, even though `isNextData` returns true.
     */
    @Override
    public boolean isNextLoadData() {
        YstLogUtils.e(TAG, "isNextLoadData: "+index );
        if(!isNextData()){
            return false;
        }

        int pageIndex = index + 1;
        if (YstCollectionUtils.isNotEmpty(topics)) {
            int size = topics.size();
            int min = Math.min(size, (pageIndex + 1) * limit);
            int start = pageIndex * limit;
            YstLogUtils.e(TAG, start + "isLoadData: " + min);
            if (start < min) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the topic ids of page `pageIndex` into a comma-separated list and requests them all in
     * one call. For example, with 25 topics, page 2 sends the ids at positions 20 to 24. Null
     * entries are skipped. `loadType` only appears in the log.
     */
    private void getLimitTopicsInfo(Context context, int pageIndex, String desktopId, String flowId, int loadType) {

        if (YstCollectionUtils.isNotEmpty(topics)) {
            YstLogUtils.e(TAG, loadType + "handleData+getLimitTopicsInfo: "+pageIndex+":"+topics.size());

            int size = topics.size();
            int min = Math.min(size, (pageIndex + 1) * limit);
            StringBuffer sb = new StringBuffer();
            int start = pageIndex * limit;
            YstLogUtils.e(TAG, min + "getLimitTopicsInfo: " + start);
            for (int i = start; i < min; i++) {
                YstFlowBean.YstDataBean.YstTopicBean topicBean = topics.get(i);
                if (topicBean != null) {
                    sb.append(topicBean.getTopicId());
                    // A comma follows every id except the one at position `min - 1`.
                    if (i < min - 1) {
                        sb.append(",");
                    }
                }
            }

            // An empty slice means the page has nothing to request. Page 0 then falls back to
            // guaranteed data, and later pages tell the view no more data follows.
            if (sb.length() > 0) {
                getTopicsInfo(context, getTopicInfo(desktopId, flowId, sb.toString()));
            } else {
                if (view != null) {
                    if (pageIndex == 0) {
                        getGuaranteedData(context,"");
                    } else {
                        view.setWaterLoadData(null, false);
                    }
                    return;
                }
            }
        } else if (view != null) {
            if (pageIndex == 0) {
                getGuaranteedData(context,"");
            } else {
                view.setWaterLoadData(null, false);
            }
        }

    }

    /**
     * Builds the topic request and records a timestamp token in `tagList` at call time, not at
     * subscription. The server echoes it as `seriesNumberBack`. Nothing is sent until the returned
     * cold Observable is subscribed.
     */
    public Observable<YstTopicBean> getTopicInfo(String desktopId, String flowId, String ids) {
        Map<String, String> map = getBaseMapInfo();
        map.put("desktopId", desktopId);
        map.put("flowId", flowId);
        map.put("topicId", ids);
        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        tagList.add(currentTimeMillis);
        map.put("seriesNumberBack", currentTimeMillis);
        // disposed when the view detaches, so a poll's reply then reposts nothing
        return YstApiManager.getInstance().apiNdms(4).topic(map).doOnSubscribe(this::addDisposable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * Delivers one page. A reply that carries a token missing from `tagList` belongs to a request
     * from before the last reset, so it is dropped. A reply without a token is accepted. Failures
     * fall back on the first page and report `onFallError` later on.
     */
    private void getTopicsInfo(Context context, Observable<YstTopicBean> observable) {


        observable.subscribe(new Consumer<YstTopicBean>() {
            @Override
            public void accept(YstTopicBean bean) throws Exception {
                if (bean != null && TextUtils.equals(bean.getResultCode(), "000")) {
                    YstLogUtils.e(TAG, "onNext: getTopicsInfo");
                    List<YstTopicBean.YstDataBean> list = bean.getData();
                    String seriesNumberBack = bean.getSeriesNumberBack();
                    if (!TextUtils.isEmpty(seriesNumberBack) && !tagList.contains(seriesNumberBack)) return;

                    if (list != null && list.size() > 0) {
                        // `index` is incremented only after `handleData`, so inside `handleData`
                        // an `index` of 0 still means this is the first page. An empty list leaves
                        // `index` unchanged.
                        handleData(context, list);
                        index++;
                    }


                } else if (view != null) {
                    YstLogUtils.e(TAG, "onError: getTopicsInfo");
                    if (index == 0) getGuaranteedData(context, "数据空");
                    else YstWaterFallPresenter.this.onFallError("数据空");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                YstLogUtils.e(TAG, "accept: " + e.getMessage());
                if (view != null) {
                    if (index == 0) getGuaranteedData(context, "数据空");
                    else YstWaterFallPresenter.this.onFallError("数据空");
                }
            }
        });
    }

    /**
     * Shows fallback data with mode 0 when no page has loaded yet, and then starts polling its
     * reservable topic. `index` is not advanced, so paging from the network can still start at
     * page 0.
     */
    private void loadHandleData(Context context, List<YstTopicBean.YstDataBean> data) {
        dataBeanList = YstDataTransformUtils.handleEmptyData(data);
        if (index == 0 && view != null) {
            view.setWaterFallData(dataBeanList, 0);
            view.showContent();
        }

        dataBean = YstDataTransformUtils.getReserveTopic(data, flowId);
        if (dataBean == null) return;
        long updateTime = YstDataTransformUtils.getUpdateTime(dataBean);
        if (updateTime != 0) {
            handler.postDelayed(task, updateTime);
        }
    }

    /**
     * Normalizes the page with `handleEmptyData`. The first page is cached and shown with mode 1.
     * Later pages are appended, and the view is told more may follow only when the page holds
     * exactly `limit` items: 10 of 10 gives true, 7 gives false. Every page then restarts
     * reserve-topic polling.
     */
    private void handleData(Context context, List<YstTopicBean.YstDataBean> list) {
        dataBeanList = YstDataTransformUtils.handleEmptyData(list);
        boolean isLoadData = false;
        for (int i=0;i<dataBeanList.size();i++){
            YstLogUtils.d(dataBeanList.get(i).getLayoutType()+"handleData:"+dataBeanList.get(i).getTitle());
        }
        if (index == 0) {
            if (view != null) {
                //添加缓存
                addCacheData(context, list);

                view.setWaterFallData(dataBeanList, 1);
                view.showContent();
            }
        } else {

            if (dataBeanList.size() == limit) {
                isLoadData = true;
            }

            if (view != null) {
                view.setWaterLoadData(dataBeanList, isLoadData);
                --preLoadIndex;
                if(preLoadIndex>0){
                    getLimitTopicsInfo(context,index, desktop, flowId, 2);
                }
            }
        }

        // Posts `task` without first removing a pending run. Only `task` itself clears earlier
        // posts before re-posting.
        dataBean = YstDataTransformUtils.getReserveTopic(list, flowId);
        if (dataBean == null) return;
        long updateTime = YstDataTransformUtils.getUpdateTime(dataBean);
        if (updateTime != 0) {
            handler.postDelayed(task, updateTime);
        }
    }

    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";

    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";

    /**
     * Adds a reminder event for a reservation. Context, bean, a usable calendar account and a
     * non-empty title are required. A start time of 0 means now. The reminder is set 1 day ahead.
     * Any exception from the provider gives false.
     */
    @Override
    public boolean insertCalendarEvent(Context context, YstReserveBean reserveBean) {
        if (context == null || reserveBean == null) return false;
        if (EventReminderUtils.checkAndAddCalendarAccount(context) < 0) return false;
        String title = reserveBean.getTitle();
        String description = reserveBean.getDesc();
        long startTime = reserveBean.getStartTime();
        long endTime = reserveBean.getEndTime();
        if (TextUtils.isEmpty(title)) return false;
        if(startTime==0){
            long timeInMillis = Calendar.getInstance().getTimeInMillis();
            startTime = timeInMillis;
        }
        try {
            addCalendarEvent(context, title, description, startTime, endTime, 1);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    private static String CALENDAR_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDAR_REMINDER_URL = "content://com.android.calendar/reminders";
    private static String GUARANTEED_URL = "content://com.android.calendar/reminders";
    private static String GUARANTEED_DATA = "guaranteed_data";

    /**
     * Inserts an event and then its alert reminder. The event uses the calendar id returned by
     * `checkAndAddCalendarAccount`, where a negative value means no account. An `endTime` of 0
     * becomes start plus 1,800,000 ms, which is 30 minutes. The reminder lead is `advanceTime *
     * 1440` minutes, so 1 gives 1440 minutes, one day before.
     */
    public static void addCalendarEvent(Context context, String title, String description, long startTime, long endTime, int advanceTime) {
        if (context == null) return;
        int checkAndAddCalendarAccount = EventReminderUtils.checkAndAddCalendarAccount(context);
        if (checkAndAddCalendarAccount < 0) return;
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(startTime);
        Date time = instance.getTime();
        // The trip through `Calendar` and `Date` returns the same millisecond value, so
        // `beginTime` equals `startTime`.
        long beginTime = time.getTime();


        if(endTime==0){
            endTime = startTime + (1000 * 60 * 30);
        }
        instance.setTimeInMillis(endTime);
        time = instance.getTime();
        long endingTime = time.getTime();
        //新建一个URL,调用ContentResolver插入新数据
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.CALENDAR_ID, checkAndAddCalendarAccount);
        values.put(CalendarContract.Events.DTSTART, beginTime);
        values.put(CalendarContract.Events.DTEND, endingTime);
        values.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
        values.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");  //这个是时区，必须有
        // A null URI means the insert failed, so no reminder is added. Otherwise the new event id
        // is read from the URI's last path segment.
        Uri newLandmarkUri = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), values);
        if (newLandmarkUri == null) return;
        values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newLandmarkUri));
        //提前advanceTime天提醒
        values.put(CalendarContract.Reminders.MINUTES, advanceTime * 60 * 24);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        final Uri newReminderUri = context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values);
        YstLogUtils.e(TAG, title + "addCalendarEvent: " + description);
    }

    /**
     * Scans every calendar event and deletes those whose title and non-empty description both
     * equal the reservation's. It returns true if any delete did not return -1. The cursor is
     * closed in `finally`. Exceptions are swallowed, so a failure after an earlier successful
     * delete still returns true.
     */
    @Override
    public boolean deleteCalendarEvent(Context context, YstReserveBean reserveBean) {
        boolean deleted = false;
        try {
            YstLogUtils.e(TAG, "deleteCalendarEvent: ");
            ContentResolver contentResolver = context.getContentResolver();
            Cursor result = null;
            try {
                Uri uriCalendarEvent = Uri.parse(CALENDAR_EVENT_URL);
                result = contentResolver.query(uriCalendarEvent, null, null, null, null);
                String reserveTitle = reserveBean.getTitle();
                String reserveDescription = reserveBean.getDesc();
                final String EVENT_DESCRIPTION = "description";
                final String EVENT_TITLE = "title";
                if (result == null) {
                    return false;
                }
                if (result.getCount() > 0) {
                    result.moveToFirst();
                    while (!result.isAfterLast()) {
                        int cloumIndexDescription = result.getColumnIndex(EVENT_DESCRIPTION);
                        String description = result.getString(cloumIndexDescription);
                        int cloumIndexTitle = result.getColumnIndex(EVENT_TITLE);
                        String title = result.getString(cloumIndexTitle);

                        if (!TextUtils.isEmpty(reserveTitle) && reserveTitle.equals(title)) {
                            YstLogUtils.e(TAG, description + "deleteCalendarEvent: " + reserveDescription);
                            if (!TextUtils.isEmpty(description) && description.equals(reserveDescription)) {
                                YstLogUtils.e(TAG, reserveTitle + "deleteCalendarEvent: " + description);
                                // 取得id
                                int cloumIndex = result.getColumnIndex("_id");
                                int idNum = result.getInt(cloumIndex);

                                Uri uri = ContentUris.withAppendedId(uriCalendarEvent, idNum);
                                int rows = contentResolver.delete(uri, null, null);
                                if (rows != -1) {
                                    deleted = true;
                                }

                            }
                        }

                        result.moveToNext();
                    }

                }
            } finally {
                if (result != null) {
                    result.close();
                    result = null;
                }
            }

        } catch (Exception e) {
        }
        return deleted;
    }

    /**
     * Returns true at the first event whose title equals `reserveTitle`. It returns false without
     * both calendar permissions, for an empty title, or for a null cursor. The cursor is closed in
     * `finally`, even on an early return.
     */
    @Override
    public boolean queryCalendarEvent(Context context, String reserveTitle) {
        boolean permission = YstFragmentPermissionUtils.isHasPermission(context, new String[]{"android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR"});
        if (!permission) return false;

        // 用来接收返回值
        Cursor result = null;
        try {
            result = context.getContentResolver().
                    query(Uri.parse(CALENDAR_EVENT_URL), null, null, null, null);
            if (result == null) {
                return false;
            }
            if (result.getCount() > 0) {
                result.moveToFirst();
                while (!result.isAfterLast()) {
                    int cloumIndexTitle = result.getColumnIndex(CalendarContract.Events.TITLE);
                    String title = result.getString(cloumIndexTitle);
                    if (!TextUtils.isEmpty(reserveTitle) && reserveTitle.equals(title))
                        return true;
                    result.moveToNext();
                }

            }
        } finally {
            if (result != null) {
                result.close();
                result = null;
            }
        }


        return false;
    }

    /**
     * Cancels pending reserve-topic polls before the base presenter detaches the view, so a queued
     * run does not start a request afterwards.
     */
    @Override
    public void detachView() {
        handler.removeCallbacks(task);
        super.detachView();
    }

}
