/*
 * Loads the desktop waterfall feed for the attached view and falls back to earlier data when that
 * fails. getData either goes straight to user resolution (getUcsData) or first posts fixed device
 * parameters to the bims endpoint, saves the returned key/text pairs and then resolves the user.
 * getUcsData chooses a guest path, an already-logged-in path or an SDK login whose listener calls
 * ystLogin, and every path that reaches the feed calls getWaterFallData. That method requests the
 * desktop with the type and desktopId stored by getData, hands flows to the view and writes them
 * to a cache file. Failures go through onFallError to getGuaranteedData, which reuses the flows
 * field from the last response or reads the cache file.
 */
package video.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.base.retrofit.YstRxSchedulers;
import com.zalritix.common.bean.YstBimsBean;
import com.zalritix.common.bean.YstDesktopBean;
import com.zalritix.common.bean.YstDesktopBean.YstDataBean;
import com.zalritix.common.bean.YstDesktopBean.YstDataBean.YstDesktopDataBean;
import com.zalritix.common.bean.YstDesktopBean.YstDataBean.YstExtraFlowBean;
import com.zalritix.common.bean.YstDesktopBean.YstDataBean.YstFlowBean;
import com.zalritix.common.bean.YstLoginBean;
import com.zalritix.common.bean.YstLoginBean.Data;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstFileUtils;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.YstSdkManager;
import com.zalritix.videosdk.YstVideoSdk;
import com.zalritix.videosdk.base.EnvironmentSetting;
import com.zalritix.videosdk.base.api.YstApiManager;
import com.zalritix.common.network.YstRetrofitClient;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstBimsUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import video.contract.YstInteractionContract;
import video.util.YstMbhBimsUtils;
import video.util.YstSyncScreenManager;

public class YstInteractionPresenter extends YstBasePresenterImpl<YstInteractionContract.YstView> implements YstInteractionContract.YstPresenter {
    /**
     * The string constants here are the messages passed through onFallError to view.onError;
     * PERSONAL_CENTER is matched against extra-flow types.
     */
    public static final String TAG = "YstInteractionPresenter";
    /**
     * 错误状态
     */
    public static final String ERROR_BIMS = "BIMS失败";
    /**
     * 错误状态
     */
    private static final int ERROR_CACHE = 1;
    /**
     * 错误状态
     */
    private static final int ERROR_DEFAULT = 0;
    public static final String ERROR_REQUEST = "请求错误";
    public static final String ERROR_DATA = "数据错误";
    public static final String PERSONAL_CENTER = "MOBILE_PERSONAL_CENTER";
    /**
     * Set by getData and read by getBaseMapInfo and onNext: 100 and 200 add abilityString to the
     * desktop request, 200 also adds desktopId, and only 100 pushes a desktop id back to the view.
     */
    private int type;
    private String desktopId;
    private String withNode = "false";
    private String custId = "182457228410";
    private String random = "1621914267141";
    private String spToken = "";
    private String mac = "9c%3A62%3Aab%3A23%3A4a%3A34";
    private String isLaunch = "false";
    private String deviceCode = "000000000000000";
    /**
     * Fixed device parameters for the BIMS request in getData. imei and imsi reuse zalritixId.
     */
    private String zalritixId = "887E47B241E34C9EAA9991C92B3DE4C3";
    /**
     * These initializers run in declaration order, so zalritixId must stay above imei and imsi or
     * they would be copied while still null.
     */
    private String imei = zalritixId;
    private String imsi = zalritixId;
    /**
     * Evaluated once per presenter instance, from the SDK channel at construction time.
     */
    private String channelId = EnvironmentSetting.getBimsChannel(YstSdkManager.getInstance().getChannel());
    private String version = "HLJ_8.2.0.4";
    /**
     * Holds the flows from the most recent desktop response that had data; getGuaranteedData
     * prefers it over the cache file.
     */
    private List<YstFlowBean> flows;
    /**
     * The same file name is used for writing in addCacheData and reading in getGuaranteedData.
     */
    private String CACHE_DATA = "MBHTvDesktopCacheData.txt";
    //防止重复访问
    private boolean isFallData = false;

    public YstInteractionPresenter(YstInteractionContract.YstView view) {
        super(view);
    }

    @Override
    public void getData(int type) {
        // Delegates with an empty desktopId, which getBaseMapInfo sends only when type is 200.
        getData(type,"");
    }
    @Override
    public void getData(int type, String desktopId) {
        this.type = type;

        // When this is true the bims request is skipped entirely and the user is resolved at once.
        boolean addBims = YstBimsUtils.getInstance().isAddBims();
        this.desktopId = desktopId;
        if (addBims) {
            YstLogUtils.e(TAG, "getBimsData: 1");
            getUcsData();
        } else {
            YstLogUtils.e(TAG, "getBimsData: 2");
            HashMap<String, String> hashMap = new HashMap<>(8);
            hashMap.put("deviceCode", deviceCode);
            hashMap.put("zalritixId", zalritixId);
            hashMap.put("mac", mac);
            hashMap.put("imei", imei);
            hashMap.put("imsi", imsi);
            hashMap.put("channelId", channelId);
            hashMap.put("version", version);
            if (YstUserService.getInstance().getUser() != null) {
                hashMap.put("phoneNumber", YstUserService.getInstance().getUser().getPhone());
            } else {
                hashMap.put("phoneNumber", "");
            }
            // If neither flag is set, no request is made and the view gets no callback.
            if (YstBimsUtils.getInstance().isUpDataBIMS()){
                YstApiManager.getInstance().apiBims().bims(YstRetrofitClient.getInstance().getRequestBody(hashMap)).doOnSubscribe(disposable -> addDisposable(disposable)).compose(YstRxSchedulers.<YstBimsBean>io_main()).subscribe(new Observer<YstBimsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(YstBimsBean ystBimsBean) {
                        List<YstBimsBean.SysconfigBean> sysconfig = ystBimsBean.getSysconfig();
                        YstLogUtils.d("ystBimsBean:" + YstGsonUtils.objectToJson(sysconfig));
                        // A success code with an empty sysconfig list is treated as a bims failure
                        // and goes to the cached fallback instead of loading the user.
                        if (isSucceed(ystBimsBean.getResultcode()) && YstCollectionUtils.isNotEmpty(sysconfig)) {
                            if (sysconfig != null && sysconfig.size() > 0) {
                                for (int i = 0; i < sysconfig.size(); i++) {
                                    YstBimsBean.SysconfigBean sysconfigBean = sysconfig.get(i);
                                    // Each key/text pair is stored one by one; the sync manager is
                                    // notified once after the loop, not per entry.
                                    YstBimsUtils.getInstance().saveValue(sysconfigBean.getKey(), sysconfigBean.getText());
                                }
                                //通知更新
                                YstSyncScreenManager.getInstance().updateBIMSData();
                            }
                            // The user and feed are loaded only after the bims values are saved,
                            // so the feed request can read them.
                            getUcsData();
                        } else {
                            // Both a bad result and a network error go to the fallback with the
                            // same message, and getUcsData is not called.
                            onFallError(ERROR_BIMS);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        YstLogUtils.d(TAG, "onError: bims");
                        onFallError(ERROR_BIMS);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }

    public void getUcsData() {
        String ifLogin = YstUserService.getInstance().getUserToken();

        // An empty or null token means guest mode; a placeholder user with uid -1 is created only
        // if none is stored, so an existing user is kept.
        if (TextUtils.isEmpty(ifLogin)) {
            YstLogUtils.e(TAG, "onErrorgetUcsData: ");
            if (YstUserService.getInstance().getUser() == null) {
                YstUserInfoBean user = new YstUserInfoBean();
                user.setUid(-1);
                user.setPhone("");
                user.setScreenId("");
                user.setUserPortrait("");
                YstUserService.getInstance().setUser(user);
            }
            YstLogUtils.e(TAG, "222getUcsData: 游客登录");
            // ERROR_CACHE + 3 gives 4; the argument to getWaterFallData is only written to the
            // log.
            getWaterFallData(ERROR_CACHE + 3);
        } else {
            // The feed is loaded directly only when the SDK reports logged in and a stored user
            // has a real uid; uid -1 marks the guest placeholder.
            if (YstSdkManager.getInstance()
                    .getMGLoginState() && YstUserService.getInstance().getUser() != null && YstUserService.getInstance().getUser().getUid() != -1) {
                YstLogUtils.e(TAG, "222getUcsData:正式登录");
                getWaterFallData(1);
            } else {
                // Starts the SDK login and registers a listener; a login result continues through
                // ystLogin, while a logout still loads the feed (argument 1 + 1 + 3 = 5, log only)
                // and reports an error to the SDK listener.
                YstSdkManager.getInstance().YstMGLogin();
                YstSdkManager.getInstance().addFallLogin(new YstSdkManager.MgLoginListener() {
                    @Override
                    public void onLogin(String userid) {
                        //走咪咕登录流程
                        ystLogin(userid);

                    }

                    @Override
                    public void onLogout() {
                        YstSdkManager.getInstance().logOut();
                        getWaterFallData(ERROR_CACHE + ERROR_CACHE + 3);
                        if (YstSdkManager.getInstance().loginListener != null) {
                            YstSdkManager.getInstance().loginListener.onError();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds the desktop query: uid always, abilityString from the YstMbhBimsUtils store for types
     * 100 and 200, and desktopId for 200 only. For type 200 with desktopId "d1" the map holds uid,
     * abilityString and desktopId; for any other type only uid.
     */
    private Map<String, String> getBaseMapInfo() {
        Map<String, String> params = new HashMap<>(10);
        params.put("uid", YstUserService.getInstance().getUid()+"");
        YstLogUtils.d(type +"getBaseMapInfo"+ desktopId);
        String value = YstMbhBimsUtils.getInstance().getValue("BIMS_MOBILE_BOXTV_ABILITYSTR");
        YstLogUtils.d("getBaseMapInfo:"+value);
        switch (type){
            case 100:
                params.put("abilityString",value);
                break;
            case 200:
                params.put("abilityString",value);
                params.put("desktopId",desktopId);
                break;
            default:
                break;

        }
        return  params;
    }
    /**
     * The flag together with synchronized lets only one desktop request run at a time; a call made
     * while it is true returns with no callback, and the flag is cleared in onNext or onError.
     */
    public synchronized void getWaterFallData(int ifLogin) {
        if (isFallData){
            return;
        }
        isFallData = true;
        YstLogUtils.e(TAG, ifLogin + "getWaterFallData: " + YstBimsUtils.getInstance().getValue("BIMS_MOBILE_BOXTV_ABILITYSTR"));
        Map<String, String> map = getBaseMapInfo();
        YstApiManager.getInstance().apiNdms(1).desktop(map)
                .doOnSubscribe(disposable -> addDisposable(disposable))
                .compose(YstRxSchedulers.<YstDesktopBean>io_main()).subscribe(new Observer<YstDesktopBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(YstDesktopBean desktopBean) {
                // Cleared before any handling, so a fallback or a new call made from the handlers
                // is not blocked.
                isFallData = false;
                YstLogUtils.e(TAG, "onNext: getWaterFallData" + desktopBean.toString());
                // Only resultCode "000" with non-null data counts as success; anything else falls
                // back with ERROR_DATA.
                if (desktopBean != null && TextUtils.equals(desktopBean.getResultCode(), "000") && desktopBean.getData() != null) {
                    YstDataBean data = desktopBean.getData();
                    if (type == 100 && view != null) {
                        //更新页面信息
                        if (data.getDesktops() != null && data.getDesktops().size() > 0) {
                            // Takes the last entry of the desktops list; with three desktops that
                            // is index 2.
                            YstDesktopDataBean ystDesktopDataBean = data.getDesktops().get(data.getDesktops().size() - 1);
                            if (ystDesktopDataBean != null) {
                                view.setDesktopId(ystDesktopDataBean.getDesktopId());
                            }
                        }
                    }

                    // This local shadows the desktopId field; the response value goes to the user
                    // service, and the field keeps what getData stored.
                    String desktopId = data.getDesktopId();
                    YstLogUtils.d("KEY_BIMS_MOBILE_ABILITYSTR+desktopId", desktopId);
                    YstUserService.getInstance().setDesktopId(desktopId);

                    List<YstExtraFlowBean> extraFlows = data.getExtraFlows();
                    //个人中心信息
                    if (YstCollectionUtils.isNotEmpty(extraFlows)) {
                        // PERSONAL_CENTER entries are stored and sent to the view,
                        // MOBILE_DIRECTIONAL_FLOW entries are only stored, and other types are
                        // ignored; when a type repeats, the later entry is the one left stored.
                        for (int i = 0; i < extraFlows.size(); i++) {
                            YstExtraFlowBean flowBean = extraFlows.get(i);
                            if (PERSONAL_CENTER.equals(flowBean.getFlowType())) {
                                YstUserService.getInstance().setPersonalCenter(flowBean);
                                view.setPersonalData(flowBean.getDesktopId(),flowBean.getFlowId());
                            } else if ("MOBILE_DIRECTIONAL_FLOW".equals(flowBean.getFlowType())) {
                                YstUserService.getInstance().setOrientFlow(flowBean);
                            }
                        }
                    }

                    // Assigned before the emptiness check, so an empty list becomes a non-null
                    // flows value that getGuaranteedData later hands to the view, while a null
                    // list leaves flows null and makes it read the file.
                    flows = data.getFlows();
                    //瀑布流数据
                    if (YstCollectionUtils.isNotEmpty(flows)) {
                        if (view != null) {
                            view.onSuccess(flows);
                            // The cache is written only after the view has the flows, and only on
                            // this success path.
                            addCacheData(YstVideoSdk.getApp(), flows);
                            if (data.getMarketings() != null && data.getMarketings().size() > 0) {
                                // Without marketing entries null is passed, the same value the
                                // failure paths use.
                                view.showGreetDialog(data.getMarketings());
                            }else {
                                view.showGreetDialog(null);
                            }
                        } else {
                            onFallError(ERROR_DATA);
                        }
                    } else {
                        onFallError(ERROR_DATA);
                    }

                } else {
                    YstLogUtils.e(TAG, "onNext: getWaterFallData222：" + desktopBean.toString());
                    onFallError(ERROR_DATA);
                }
            }

            @Override
            public void onError(Throwable e) {
                isFallData = false;
                onFallError(ERROR_REQUEST);
                YstLogUtils.e(TAG, "onError: getWaterFallData" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Serializes the flows to JSON and writes them to the cache file on the io scheduler; nothing
     * is emitted, so the subscriber gets no items.
     */
    private void addCacheData(Context context, List<YstFlowBean> beanList) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                YstLogUtils.e(TAG, "addCacheData: " + CACHE_DATA);
                String json = YstGsonUtils.objectToJson(beanList);
                YstFileUtils.writeTxtToFile(context, json, CACHE_DATA);
            }
        }).subscribeOn(Schedulers.io())//初始化在工作者线程
                .observeOn(AndroidSchedulers.mainThread())//消费在主线程
                .subscribe();

    }

    /**
     * Every failure shows fallback data or an error first and then passes null to showGreetDialog,
     * as success does when there is no marketing.
     */
    public void onFallError(String errorMag) {
        getGuaranteedData(YstVideoSdk.getApp(), errorMag, CACHE_DATA);
        if (view != null) {
            view.showGreetDialog(null);
        }
    }

    /**
     * Logs in with the id from the SDK listener and the screen value from the bims store, then
     * always loads the feed, whatever the outcome.
     */
    public void ystLogin(String userid) {
        HashMap<String, String> hashMap = new HashMap<>(8);
        hashMap.put("phoneNo", userid);
        hashMap.put("screenId", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_BOXTV_ABILITYSTR"));
        YstApiManager.getInstance().apiUcs().login(YstRetrofitClient.getInstance().generateRequestBody(hashMap))
                .doOnSubscribe(disposable -> new CompositeDisposable(disposable))
                .compose(YstRxSchedulers.<YstLoginBean>io_main()).subscribe(new Observer<YstLoginBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(YstLoginBean loginBean) {
                YstLogUtils.e(TAG, "getUcsData: " + loginBean);
                YstUserInfoBean user = new YstUserInfoBean();
                // On success the user gets the server uid, phone and screen id, the login state is
                // saved with "1" and the SDK listener gets the phone number.
                if (loginBean != null && isSucceed(loginBean.getResultCode()) && loginBean.getData() != null) {
                    Data data = loginBean.getData();
                    user.setUid(data.getUid());
                    user.setPhone(data.getPhoneNo());
                    user.setScreenId(data.getScreenId());
                    YstLogUtils.e(TAG, "222getUcsData: 登录成功");
                    //保存login状态
                    YstUserService.getInstance().loginProps(data,"1");
                    if (YstSdkManager.getInstance().loginListener != null) {
                        YstSdkManager.getInstance().loginListener.onLogin(data.getPhoneNo());
                    }
                } else {
                    // A failed result code gives uid 0 rather than the -1 guest marker, so the uid
                    // check in getUcsData does not treat this user as the placeholder; login state
                    // is still saved with "1".
                    user.setUid(0);
                    user.setPhone("");
                    user.setScreenId("");
                    YstLogUtils.e(TAG, "getUcsData: 数据错误失败，游客");
                    YstUserService.getInstance().loginProps(null,"1");
                    if (YstSdkManager.getInstance().loginListener != null) {
                        YstSdkManager.getInstance().loginListener.onError();
                    }
                }
                YstUserService.getInstance().setUser(user);
                // 1 + 1 = 2, used only in the feed log.
                getWaterFallData(ERROR_CACHE + 1);
            }

            @Override
            public void onError(Throwable e) {
                // A network failure stores the uid -1 placeholder, loads the feed with argument 3
                // (log only) and saves login state "0", unlike the "1" of the result paths.
                if (YstSdkManager.getInstance().loginListener != null) {
                    YstSdkManager.getInstance().loginListener.onError();
                }
                YstLogUtils.e(TAG, "getUcsData: 访问失败");
                YstUserInfoBean user = new YstUserInfoBean();
                user.setUid(-1);
                user.setPhone("");
                user.setScreenId("");
                YstUserService.getInstance().setUser(user);
                getWaterFallData(3);
                YstUserService.getInstance().loginProps(null,"0");
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Chooses fallback data in this order: the flows field if set, otherwise the cache file when
     * isAddBims is true. When flows is null and isAddBims is false it returns without calling the
     * view.
     */
    public void getGuaranteedData(Context context, String errorMsg, String filName) {
        boolean addBims = YstBimsUtils.getInstance().isAddBims();
        if (flows != null) {
            if (view != null) {
                view.onSuccess(flows);
            }
        } else {
            if (!addBims)
                return;
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    // Runs on the io scheduler; the text is parsed on the main thread in the
                    // consumer below.
                    String readTxt = YstFileUtils.readTxt(context, filName);
                    YstLogUtils.e(TAG, "getGuaranteedData: 6" + readTxt);
                    e.onNext(readTxt);
                }
            }).subscribeOn(Schedulers.io())//初始化在工作者线程
                    .observeOn(AndroidSchedulers.mainThread())//消费在主线程
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String vodData) throws Exception {
                            // An empty file, a JSON parse exception or a read error all end in
                            // view.onError with the message passed from onFallError.
                            if (!TextUtils.isEmpty(vodData)) {
                                try {

                                    List<YstFlowBean> flowBeans =YstGsonUtils.jsonToArrayList(vodData,YstFlowBean.class);
                                    // A null parse result gives neither onSuccess nor onError.
                                    if (flowBeans != null && view != null) {
                                        view.onSuccess(flowBeans);
                                    }

                                } catch (Exception e) {
                                    if (view != null) {
                                        view.onError(errorMsg);
                                    }
                                }
                            } else if (view != null) {
                                view.onError(errorMsg);
                            }
                        }
                    }, e -> {
                        if (view != null) {
                            view.onError(errorMsg);
                        }
                    });
        }
    }
}
