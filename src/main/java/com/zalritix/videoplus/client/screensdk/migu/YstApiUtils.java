/*
 * Entry point of a screen-casting SDK: one lazily created instance stores the registered SDK and
 * media-control listeners and passes each request (login, binding, key events, casting, playback
 * control, state pulls, shop, sync and multi-screen messages) on to a lazily created JxManager.
 * Most request methods first check jxManager.isInit() and then isLogin(); on a failure they send
 * code "4001" or "4002" with the matching YstConstants message to the relevant listeners and send
 * nothing. Casting takes two steps: miracast(Content) and miracastControl(Content, String) build a
 * conversion request, convertContent passes it on with a callback, and that callback filters the
 * result, fills MContent items and calls the List overloads, which repeat the checks. init must
 * run before any other call, because getYstApiUtils() returns null until then and the instance
 * methods use it to reach the listener lists. The nested beans and interfaces carry the data and
 * results exchanged with the caller.
 */
package com.zalritix.videoplus.client.screensdk.migu;

import android.content.Context;
import android.text.TextUtils;

import com.zalritix.banana.engine.YstMqttLog;
import com.zalritix.videoplus.client.screensdk.Init;
import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.R;
import com.zalritix.videoplus.client.screensdk.RetrofitClient;
import com.zalritix.videoplus.client.screensdk.banana.JxManager;
import com.zalritix.videoplus.client.screensdk.bean.TvShopBean;
import com.zalritix.videoplus.client.screensdk.bean.castscreen.CpBean;
import com.zalritix.videoplus.client.screensdk.bean.castscreen.MutiScreen;
import com.zalritix.videoplus.client.screensdk.model.BaseModelCallBack;
import com.zalritix.videoplus.client.screensdk.model.STBModel;
import com.zalritix.videoplus.client.screensdk.model.ShopModel;
import com.zalritix.videoplus.client.screensdk.model.UBModel;
import com.zalritix.videoplus.client.screensdk.model.WatchListModel;
import com.zalritix.videoplus.client.screensdk.model.load.LoadWindowModel;
import com.zalritix.videoplus.client.screensdk.retrofit.ApiManager;
import com.zalritix.videoplus.client.screensdk.util.YstConstants;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A singleton reached through init and getYstApiUtils; with the constructor private, mInstance is
 * the only object, and all the state below lives on it.
 */
public class YstApiUtils {

    private final String TAG = "YstApiUtils";

    /**
     * Created by the first init call and kept afterwards; deInit does not reset it, so a later
     * init reuses the same object with its jxManager and its cached fields.
     */
    private static YstApiUtils mInstance;

    /**
     * Listener registries, created on the first add and set to null by deInit; the getters turn
     * null into a fresh empty list. Each notifying method copies a list into a
     * CopyOnWriteArrayList before looping, so a listener that removes itself from inside a
     * callback does not disturb the loop.
     */
    private List<IMSSdkCallBack> mSdkCallBacks;
    private List<IMediaControlCallBack> mControlCallBacks;
    /**
     * Shared by all request methods; each method that uses it creates it on demand, so any of them
     * can be the first to build it.
     */
    private JxManager jxManager;

    /**
     * Written by miracast(Content) from the content being cast and reset to empty strings by
     * loginOut; they are public, so outside code can read or change them.
     */
    public String sNo="";
    public String playSource="";
    /**
     * The listeners passed to the most recent init; a later init overwrites these two fields but
     * leaves earlier listeners registered in the lists.
     */
    public IMSSdkCallBack imsSdkCallBack;
    public IMediaControlCallBack iMediaControlCallBack;
    /**
     * Set by sendShopMessage to the last callback given, even when that call then fails its init
     * or login check.
     */
    public TvShopCallBack tvShopCallBack;


    private YstApiUtils() {
    }

    /**
     * Stores the context, the shared-preferences file name and the header map on NetWorkApp first,
     * so they are in place before the four-argument init builds Init.
     */
    public static YstApiUtils init(Context context,String key,String spName, IMSSdkCallBack ISdkCallBack, IMediaControlCallBack controlCallBack ,Map<String, String> map) {
        NetWorkApp.setApplication(context);
        NetWorkApp.setStoreBIMSSPFileName(spName);
        NetWorkApp.setMqttHeaderMap(map);
        return init(context,key,ISdkCallBack,controlCallBack);
    }

    /**
     * 功能描述：初始化函数
     *
     * @param appKey          appKey
     * @param context         应用的上下文
     * @param isdkCallBack    回调接口
     * @param controlCallBack 收到遥控指令的回调接口
     */
    public static YstApiUtils init(Context context, String appKey, IMSSdkCallBack isdkCallBack, IMediaControlCallBack controlCallBack) {
        // A second init reuses this instance, so calling init again adds listeners instead of
        // replacing them; the add methods skip a listener that is already registered.
        if (mInstance == null) {
            mInstance = new YstApiUtils();
        }
        mInstance.imsSdkCallBack = isdkCallBack;
        mInstance.iMediaControlCallBack = controlCallBack;
        mInstance.addSdkCallBack(isdkCallBack);
        mInstance.addControlCallBack(controlCallBack);
        // getIMSSdkCallBacks returns the stored list object itself once one exists, so Init
        // receives the live registry; if no SDK listener was ever added it gets a new empty list
        // that is not stored.
        new Init().init(context, appKey, getYstApiUtils().getIMSSdkCallBacks());
        return mInstance;
    }

    /**
     * 登陆
     *
     * @param loginInfo 给机顶盒传递的登陆信息，需要由应用自定义规则与机顶盒应用之间约定好， 由于双方平台认证使用。此信息可能为空。
     */
    public void login(Map<String, String> loginInfo) {
        ZalritixLogUtils.iTag(TAG, "login:" + loginInfo);

        // The same lazy creation opens every method that works through jxManager.
        if (jxManager == null) {
            jxManager = new JxManager();
        }

        // The snapshot is taken before the check, so both the failure reports and Init.login work
        // on a fixed set; a listener added after this line is not told about this login.
        List<IMSSdkCallBack> callBackList = new CopyOnWriteArrayList<>(getYstApiUtils().getIMSSdkCallBacks());
        // Without initialization the listeners get onInit with 4001 and ERR_NO_INIT, not onLogin,
        // and no login is tried; there is no login check here because this method is what logs in.
        if (!jxManager.isInit()) {
            for (IMSSdkCallBack listsCallback : callBackList) {
                listsCallback.onInit("4001", YstConstants.ERR_NO_INIT);
            }
            return;
        }

        // The caller's map goes on unchanged, so a null or empty map is passed as it is.
        new Init().login(loginInfo, callBackList);
    }

    /**
     * 连接banana
     */
    public void bananaConnect() {
        // No init or login check: the connect request goes straight to jxManager.
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        jxManager.bananaConnect();
    }


    /**
     * 断开banana
     */
    public void bananaDisConnect() {
        // Also without checks; loginOut and deInit disconnect through the same jxManager call.
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        jxManager.bananaDisConnect();
    }

    /**
     * 登出
     */
    public void loginOut() {
        // Order of steps: disconnect, drop the user and device data cached on NetWorkApp, reset
        // the cast source fields, then clear network caches. Listeners stay registered, unlike in
        // deInit, so the app can log in again without calling init.
        ZalritixLogUtils.iTag(TAG, "loginOut");
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        //断开banana连接
        jxManager.bananaDisConnect();
        //清空缓存
        NetWorkApp.setDefaultDevice(null);
        NetWorkApp.setUserInfoBean(null);
        NetWorkApp.setFamilyDeviceList(null);

        //清空上一个缓存
        sNo = "";
        playSource = "";
        //清空网络缓存
        clearNetCache();
    }

    /**
     * Clears the RetrofitClient and ApiManager caches together; only loginOut calls it.
     */
    private void clearNetCache() {
        RetrofitClient.getInstance().clear();
        ApiManager.getInstance().clearCache();
    }

    /**
     * 去初始化接口，在应用退出或者长时间不使用之后调用。
     * 清空所有回调并断开banana连接。
     */
    public void deInit() {
        // Listeners are dropped by clearing and nulling both lists, while mInstance and jxManager
        // stay, so a later init adds new listeners to the same object; notifications sent between
        // deInit and that init reach nobody.
        ZalritixLogUtils.iTag(TAG, "deInit");
        if (mSdkCallBacks != null) {
            mSdkCallBacks.clear();
            mSdkCallBacks = null;
        }
        if (mControlCallBacks != null) {
            mControlCallBacks.clear();
            mControlCallBacks = null;
        }
        // jxManager is created here if absent only so that bananaDisConnect can be called on it.
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        jxManager.bananaDisConnect();
    }

    /**
     * 发送通知给微薄页面进行刷新
     *
     * @param isRefresh           是否刷新 强制刷新为false
     * @param notificationContent 内容   强制刷新，此处为空
     * @param resource            来源      强制刷新为空
     */

    public void notification(String isRefresh, String notificationContent, String resource) {
        // No init or login check; the three strings reach jxManager unchanged.
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        jxManager.notification(isRefresh, notificationContent, resource);
    }

    /**
     * 绑定列表
     */
    public void getTvList(String key) {
        ZalritixLogUtils.iTag(TAG, "getTvList");
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        CopyOnWriteArrayList<IMSSdkCallBack> callBacks = new CopyOnWriteArrayList<>(getYstApiUtils().getIMSSdkCallBacks());
        // Checks run in the order init then login; each failure gives every SDK listener
        // onFetchBinds with a null device list and an empty lastMsid, and returns before anything
        // is sent.
        if (!jxManager.isInit()) {
            for (IMSSdkCallBack listsCallback : callBacks) {
                listsCallback.onFetchBinds("4001", YstConstants.ERR_NO_INIT, null, "");
            }
            return;
        }
        if (!jxManager.isLogin()) {
            for (IMSSdkCallBack listsCallback : callBacks) {
                listsCallback.onFetchBinds("4002", YstConstants.ERR_NO_LOGIN, null, "");
            }
            return;
        }
        // Reached only when both checks pass; key is passed on unchanged.
        jxManager.getTvList(key);
    }

    /**
     * 设置选择机顶盒
     */
    public boolean setTvSelect(String msid) {
        // Returns jxManager.setSelectTv's result directly, with no init or login check.
        ZalritixLogUtils.iTag(TAG, "setTvSelect:"+msid);
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        return jxManager.setSelectTv(msid);
    }

    /**
     * 设置车牌号
     */
    public void setLicensePlate(String id) {
        // No checks; the value is handed to jxManager as given, null included.
        ZalritixLogUtils.iTag(TAG, "setLicensePlate:"+id);
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        jxManager.setLicensePlate(id);
    }


    /**
     * 获取当前设备的车牌号
     */
    public String getLicensePlate() {
        if (jxManager == null) {
            jxManager = new JxManager();
        }

        // Read through jxManager, while manageConvertContent reads the plate through
        // NetWorkApp.getLicensePlate instead.
        return jxManager.getLicensePlate();
    }

    /**
     * 绑定二维码
     *
     * @param barcode  二维码
     * @param msidName 机顶盒名字
     */
    public void connectTv(String barcode, String msidName) {
        // Logs barcode and name before the checks; each failure calls onBind on every SDK listener
        // with a null device list.
        ZalritixLogUtils.iTag(TAG, "connectTv barcode:" + barcode + " ,msid_name:" + msidName);
        if(jxManager == null){
            jxManager = new JxManager();
        }
        CopyOnWriteArrayList<IMSSdkCallBack> callBacks = new CopyOnWriteArrayList<>(getYstApiUtils().getIMSSdkCallBacks());
        if (!jxManager.isInit()) {
            for (IMSSdkCallBack listsCallback : callBacks) {
                listsCallback.onBind("4001", YstConstants.ERR_NO_INIT, null);
            }
            return;
        }
        if (!jxManager.isLogin()) {
            for (IMSSdkCallBack listsCallback : callBacks) {
                listsCallback.onBind("4002", YstConstants.ERR_NO_LOGIN, null);
            }
            return;
        }
        jxManager.connTv(barcode, msidName);
    }

    /**
     * 发送遥控板按键事件
     *
     * @param code 按键类型  数字 num = val  字母 value = val
     * @param val  按键值  数字 0-9   字母 a-z  返回键 back
     */
    public void sendKeyEvent(String code, String val,String sNo) {
        // The sNo parameter hides the field of the same name, so the argument, not the cached
        // field, is sent; there is no init or login check.
        ZalritixLogUtils.iTag(TAG, "sendKeyEvent key:" + code + " ,val:" + val+ " ,sNo:" + sNo);
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        jxManager.sendKeyEvent(code, val,sNo);
    }


    /**
     * 发送投屏url的信息  根据url去直播
     */
    public void sendKeyLiveScreen(String urlData) {
        ZalritixLogUtils.iTag(TAG, "sendKeyLiveScreen urlData:" + urlData);

        if (jxManager == null) {
            jxManager = new JxManager();
        }

        CopyOnWriteArrayList<IMediaControlCallBack> callBacks = new CopyOnWriteArrayList<>(getYstApiUtils().getIMediaControlCallBacks());
        // Failures go to the control listeners through onPull with a null list and the action
        // GET_TV_STATE, the same action getTvState reports.
        if (!jxManager.isInit()) {
            for (IMediaControlCallBack listsCallback : callBacks) {

                listsCallback.onPull("4001", YstConstants.ERR_NO_INIT, null,"GET_TV_STATE");
            }
            return;
        }

        if (!jxManager.isLogin()) {
            for (IMediaControlCallBack listsCallback : callBacks) {

                listsCallback.onPull("4002", YstConstants.ERR_NO_LOGIN, null,"GET_TV_STATE");
            }
            return;
        }
        jxManager.sendKeyLiveScreen(urlData);

    }


    /**
     * 视频转码
     *
     * @param params
     * @param convertCallBack
     */
    public void convertContent(Map<String, String> params, YstApiUtils.ConvertCallBack convertCallBack) {
        // Failures go only to the given callback, not to the registered listeners, and a null
        // callback silences them. They arrive synchronously with a null list, so in
        // miracast(Content) a 4001 or 4002 result passes through the same filters as a failed
        // conversion, since neither code is 0000.
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        if (!jxManager.isInit()) {
            if (convertCallBack != null){
                convertCallBack.onConvertContent("4001", YstConstants.ERR_NO_INIT,null);
            }
            return;
        }
        if (!jxManager.isLogin()) {
            if (convertCallBack != null){
                convertCallBack.onConvertContent("4002", YstConstants.ERR_NO_LOGIN,null);
            }
            return;
        }
        // Only reached after both checks pass; params and the callback go to jxManager unchanged.
        jxManager.convertContent(params, convertCallBack);
    }


    /**
     * 根据isUrlEnable的值判断是否走原有逻辑
     *
     * @param content
     * @return
     */
    private boolean managerUrlEnable(String code, Content content,String msg) {

        // Returns true only when the cast must stop: the code is not 0000 and isUrlEnable is 1,
        // after every control listener gets onMiracast with 8000 and the conversion-failure text.
        // Example: code 4002 with isUrlEnable 0 returns false, so the cast goes on with the
        // original url; code 0000 returns false whatever isUrlEnable holds.
        int isUrlEnable = content.getIsUrlEnable();
        ZalritixLogUtils.dTag(TAG, "isUrlEnable：" + isUrlEnable);
        if (TextUtils.equals(code, "0000")){
            ZalritixLogUtils.dTag(TAG, "managerUrlEnable  ok");
            return false;
        }else {
            //转码失败
            if (isUrlEnable == 1) {
                //不支持url，直接返回
                for (IMediaControlCallBack listsCallback : new CopyOnWriteArrayList<>(getYstApiUtils().getIMediaControlCallBacks())) {
                    // sNo and playSource come from the Content being cast, because on this path
                    // there is no converted list to take them from.
                    listsCallback.onMiracast("8000", NetWorkApp.singleton.getString(R.string.yst_multi_convertcontent_fail), content.sNo,content.playSource);
                }

                ZalritixLogUtils.dTag(TAG, "isUrlEnable=1 直接返回");
                return true;
            }else {
                //继续走以前逻辑
                ZalritixLogUtils.dTag(TAG, "isUrlEnable=0 投url");
                return false;
            }
        }
    }


    /**
     * 处理new平台一些逻辑，如果有的话，判定失败的逻辑
     *
     * @param firstCode
     * @param objType
     * @param contentList
     */
    private boolean manageConvertContent(String firstCode, String objType, List<MContent> contentList) {
        // Returns false, after sending 8000 and the conversion-failure text to every control
        // listener, only for objType videolive while NetWorkApp.getLicensePlate() equals CMS
        // ignoring case, and then only when the code is not 0000 or the list is null. Every other
        // case returns true. Example: objType video always gives true; videolive under CMS with
        // code 0000 and a non-empty list also gives true.
        try {
            //CMS牌照下的直播需转码成功
            if (TextUtils.equals("videolive", objType) && "CMS".equalsIgnoreCase(NetWorkApp.getLicensePlate())) {

                // Locals, separate from the fields of the same names; they take the first
                // converted item's values and stay empty strings when the list is null or empty.
                String playSource="";
                String sNo="";
                if (contentList != null && !contentList.isEmpty()){
                    playSource= contentList.get(0).playSource;
                    sNo= contentList.get(0).sNo;
                }
                if (!TextUtils.equals(firstCode, "0000")) {
                    //友好提示
                    List<IMediaControlCallBack> callBacks = new CopyOnWriteArrayList<>(getYstApiUtils().getIMediaControlCallBacks());
                    for (IMediaControlCallBack listsCallback : callBacks) {
                        listsCallback.onMiracast("8000", NetWorkApp.singleton.getString(R.string.yst_multi_convertcontent_fail), sNo,playSource);
                    }
                    return false;
                }

                //条件外的情况
                if (contentList == null) {
                    //友好提示
                    List<IMediaControlCallBack> callBacks = new CopyOnWriteArrayList<>(getYstApiUtils().getIMediaControlCallBacks());
                    for (IMediaControlCallBack listsCallback : callBacks) {
                        listsCallback.onMiracast("8000", NetWorkApp.singleton.getString(R.string.yst_multi_convertcontent_fail), sNo,playSource);
                    }
                    return false;
                }
            }
        } catch (Exception e) {}

        return true;
    }


    /**
     * 转码后 投屏接口
     * <p>
     * 发起投放  转码
     *
     * @param mContent 投屏内容
     *
     */
    public void miracast(final Content mContent) {
        //缓存该片源信息 用于转码回调
        sNo=mContent.sNo;
        playSource=mContent.playSource;
        // type is 1 only for objType video; every other objType, videolive and replay kinds alike,
        // sends 3.
        final int type;
        if (TextUtils.equals("video", mContent.objType)) {
            type = 1;//"视频点播"
        } else {
            type = 3;//直播
        }
        Map<String, String> params = new HashMap<>();
        //必传cid 即contentId
        if (!TextUtils.isEmpty(mContent.nodeId)) {
            // With a nodeId, contentId is the programme and nodeId the set; without one, programId
            // is empty and contentId moves to programSetId, and channelUuid always gets contentId.
            // Example: contentId A, empty nodeId, objType videolive gives programId "",
            // programSetId A, channelUuid A and type 3.
            params.put("programId", mContent.contentId);
            params.put("programSetId", mContent.nodeId);
        } else {
            params.put("programId", "");
            params.put("programSetId", mContent.contentId);
        }
        params.put("channelUuid", mContent.contentId);
        params.put("type", "" + type);
        // The rest of the cast runs inside this callback after conversion, reading mContent's
        // fields as they stand when the callback runs.
        convertContent(params, new YstApiUtils.ConvertCallBack() {
            @Override
            public void onConvertContent(String firstCode, String firstMessage, List<MContent> contentList) {
                // First filter: stops a failed conversion of content that sets isUrlEnable to 1,
                // whose listeners were already told.
                boolean flag = managerUrlEnable(firstCode, mContent, firstMessage);
                ZalritixLogUtils.dTag(TAG, "managerUrlEnable:" + flag);
                if (flag) {
                    return;
                }
                ZalritixLogUtils.dTag(TAG, "已经跳过urlenable逻辑直接投屏");

                //new平台逻辑
                if (!manageConvertContent(firstCode, mContent.objType, contentList)) {
                    // Second filter: stops a failed or listless CMS live conversion, whose
                    // listeners were already told as well.
                    return;
                }
                ZalritixLogUtils.dTag(TAG, "已经跳过未来牌照直播逻辑直接投屏");
                // A null or empty result becomes one blank MContent, so a failed conversion that
                // passed both filters still casts a single item built from mContent's own url.
                // Example: code 4002, isUrlEnable 0 and objType video give one vod item, and
                // miracast(List) then reports the login failure itself.
                if (contentList == null) {
                    ZalritixLogUtils.dTag("convertContent", "contentList == null");
                    contentList = new ArrayList<>();
                    contentList.add(new MContent());
                }
                if (contentList.size() == 0) {
                    contentList.add(new MContent());
                }

                // Every item gets the same playback fields from mContent, overwriting any values
                // the conversion put there, sNo and playSource included; programId, programSetId,
                // channelUuid, code and extras keep what the conversion set.
                for (MContent temp : contentList) {
                    temp.playUrl = mContent.url;
                    temp.tvPlayUrl = mContent.tvPlayUrl;
                    temp.programName = mContent.name;
                    temp.time = mContent.currentTime;
                    //增加节目相关时间
                    temp.beginTime = mContent.beginTime;
                    temp.endTime = mContent.endTime;
                    temp.pContentId = mContent.pContentId;


                    temp.programNo = mContent.programNo;
                    temp.sNo = mContent.sNo;
                    temp.playSource = mContent.playSource;
                    temp.limitFree = mContent.getLimitFree();
                    temp.auth = mContent.getAuth();

                    // playType follows objType three ways (video gives vod, videolive live,
                    // anything else replay), whereas the numeric type above only separates video
                    // from the rest.
                    if (TextUtils.equals("video", mContent.objType)) {
                        temp.playType = "vod";//"视频点播"
                    } else if (TextUtils.equals("videolive", mContent.objType)) {
                        temp.playType = "live";//直播
                    } else {
                        temp.playType = "replay";//回看 点播回看 视频贴片
                    }
                }
                // Goes to the List overload, which runs the init and login checks again before
                // sending.
                miracast(contentList);
            }
        });
    }


    /**
     * 投屏  已经转码
     *
     * @param urls  片源信息
     *
     */
    public void miracast(final List<MContent> urls) {
        // Failure reports read sNo and playSource from the first item, so callers must pass a
        // non-null, non-empty list; miracast(Content) and miracastControl(Content, String) always
        // add at least one item before calling.
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        CopyOnWriteArrayList<IMediaControlCallBack> callBacks = new CopyOnWriteArrayList<>(getYstApiUtils().getIMediaControlCallBacks());
        if (!jxManager.isInit()) {
            for (IMediaControlCallBack listsCallback : callBacks) {
                listsCallback.onMiracast("4001", YstConstants.ERR_NO_INIT, urls.get(0).sNo,urls.get(0).playSource);
            }
            return;
        }
        if (!jxManager.isLogin()) {
            for (IMediaControlCallBack listsCallback : callBacks) {
                listsCallback.onMiracast("4002", YstConstants.ERR_NO_LOGIN, urls.get(0).sNo,urls.get(0).playSource);
            }
            return;
        }
        // Reached only when both checks pass; the list goes on to jxManager as filled by the
        // caller.
        ZalritixLogUtils.dTag(TAG,"miracast 该位置已经发出投屏信息");
        jxManager.miracast(urls);
    }

    /**
     * 获取缓存的apiUtils
     *
     * @return
     */
    public static YstApiUtils getYstApiUtils() {
        // Returns null until init has run once. Instance methods call it to reach the listener
        // lists; since only init creates mInstance, it is this same object.
        return mInstance;
    }

    /**
     * 转码后 点播投屏控制 eg:暂停、播放
     *
     * @param mContent 投屏内容
     * @param name     推片状态 HiMediaStatus  START("start"),PLAY("play"), STOP("stop"),PASUE("pasue"),PULLSCREEN("pulllivescreen");
     */
    public void miracastControl(Content mContent, String name) {
        // Builds the same conversion request as miracast(Content), but skips the isUrlEnable
        // filter and leaves the sNo and playSource fields of this class untouched.
        final int type;
        if (TextUtils.equals("video", mContent.objType)) {
            type = 1;//"视频点播"
        } else {
            type = 3;//直播
        }
        Map<String, String> params = new HashMap<>();
        //必传cid 即contentId
        if (!TextUtils.isEmpty(mContent.nodeId)) {
            params.put("programId", mContent.contentId);
            params.put("programSetId", mContent.nodeId);
        } else {
            params.put("programId", "");
            params.put("programSetId", mContent.contentId);
        }
        params.put("channelUuid", mContent.contentId);
        params.put("type", "" + type);
        // Copied into a final local so the anonymous callback can use it.
        final String action = name;
        convertContent(params, new YstApiUtils.ConvertCallBack() {
            @Override
            public void onConvertContent(String firstCode, String firstMessage, List<MContent> contentList) {
                //new平台逻辑
                if (!manageConvertContent(firstCode, mContent.objType, contentList)) {
                    return;
                }

                // As in miracast(Content), a null or empty result becomes one blank item, so a
                // failed conversion of anything but CMS live content still reaches the control
                // call.
                if (contentList == null) {
                    contentList = new ArrayList<>();
                    contentList.add(new MContent());
                }
                if (contentList.size() == 0) {
                    contentList.add(new MContent());
                }

                // Fewer fields are copied than in miracast(Content): not beginTime, endTime,
                // programNo, limitFree or auth. playType comes from the numeric type, so every
                // objType other than video, replay kinds included, is sent as live.
                for (MContent temp : contentList) {
                    temp.playUrl = mContent.url;
                    temp.tvPlayUrl = mContent.tvPlayUrl;
                    temp.programName = mContent.name;
                    temp.time = mContent.currentTime;
                    temp.pContentId = mContent.pContentId;
                    temp.sNo = mContent.sNo;
                    temp.playSource = mContent.playSource;

                    if (type == 1) {
                        temp.playType = "vod";//"视频点播"
                    } else {
                        temp.playType = "live";//直播
                    }
                }

                // The status string reaches the List overload unchanged.
                miracastControl(contentList, action);
            }
        });
    }


    /**
     * 发送投屏控制
     *
     * @param urls   片源信息 一期：单个
     * @param status HiMediaStatus  START("start"),PLAY("play"), STOP("stop"),PASUE("pasue"),PULLSCREEN("pulllivescreen");
     */
    public void miracastControl(List<MContent> urls, String status) {
        // Same checks and first-item failure reporting as miracast(List); on success the list and
        // status go to jxManager.miracastControl.
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        CopyOnWriteArrayList<IMediaControlCallBack> callBacks = new CopyOnWriteArrayList<>(getYstApiUtils().getIMediaControlCallBacks());
        if (!jxManager.isInit()) {
            for (IMediaControlCallBack listsCallback : callBacks) {
                listsCallback.onMiracast("4001", YstConstants.ERR_NO_INIT, urls.get(0).sNo,urls.get(0).playSource);
            }
            return;
        }
        if (!jxManager.isLogin()) {
            for (IMediaControlCallBack listsCallback : callBacks) {
                listsCallback.onMiracast("4002", YstConstants.ERR_NO_LOGIN, urls.get(0).sNo,urls.get(0).playSource);
            }
            return;
        }
        jxManager.miracastControl(urls, status);
    }


    /**
     * 判断banana是否已经连接
     */
    public void isBananaConnected() {
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        CopyOnWriteArrayList<IMSSdkCallBack> callBacks = new CopyOnWriteArrayList<>(getYstApiUtils().getIMSSdkCallBacks());
        // Both checks here only notify and neither returns, so jxManager.isBananaConnected is
        // called in every case, after any onInit 4001 and onLogin 4002 reports; this void method
        // returns no answer itself.
        if (!jxManager.isInit()) {
            for (IMSSdkCallBack listsCallback : callBacks) {
                listsCallback.onInit("4001", YstConstants.ERR_NO_INIT);
            }
        }
        if (!jxManager.isLogin()) {
            for (IMSSdkCallBack listsCallback : callBacks) {
                listsCallback.onLogin("4002", YstConstants.ERR_NO_LOGIN);
            }
        }
        jxManager.isBananaConnected();
    }

    /**
     * 取消绑定
     *
     * @param msid 机顶盒msid
     */
    public void unBind(String msid) {
        if (jxManager == null) {
            jxManager = new JxManager();
        }

        // Failures reach the SDK listeners through onUnBind; on success the msid goes to
        // jxManager.removeRelation.
        CopyOnWriteArrayList<IMSSdkCallBack> callBacks = new CopyOnWriteArrayList<>(getYstApiUtils().getIMSSdkCallBacks());
        if (!jxManager.isInit()) {
            for (IMSSdkCallBack listsCallback : callBacks) {
                listsCallback.onUnBind("4001", YstConstants.ERR_NO_INIT);
            }
            return;
        }
        if (!jxManager.isLogin()) {
            for (IMSSdkCallBack listsCallback : callBacks) {
                listsCallback.onUnBind("4002", YstConstants.ERR_NO_LOGIN);
            }
            return;
        }
        jxManager.removeRelation(msid);
    }

    /**
     * 拉状态
     *
     * @param lastPlayCid
     */
    public void pullScreen(String lastPlayCid) {
        if (jxManager == null) {
            jxManager = new JxManager();
        }

        // Failures reach the control listeners through onPull with a null list and the action
        // PULL_SCREEN.
        CopyOnWriteArrayList<IMediaControlCallBack> callBacks = new CopyOnWriteArrayList<>(getYstApiUtils().getIMediaControlCallBacks());
        if (!jxManager.isInit()) {
            for (IMediaControlCallBack listsCallback : callBacks) {
                listsCallback.onPull("4001", YstConstants.ERR_NO_INIT, null,"PULL_SCREEN");
            }
            return;
        }
        if (!jxManager.isLogin()) {
            for (IMediaControlCallBack listsCallback : callBacks) {
                listsCallback.onPull("4002", YstConstants.ERR_NO_LOGIN, null,"PULL_SCREEN");
            }
            return;
        }

        // pullScreen clears NetWorkApp.isGetTvState and getTvState sets it, so the flag records
        // which of the two requests went out last; it is set before sending.
        NetWorkApp.isGetTvState = false;
        // The message carries playState, the action PULL_SCREEN and the last played content id as
        // given.
        jxManager.sendRemoteMessage("playState", "PULL_SCREEN", lastPlayCid);
    }


    /**
     * 拉状态
     *
     * @param action
     */
    public void getTvState(String action) {
        if (jxManager == null) {
            jxManager = new JxManager();
        }

        // Failures are reported with the action GET_TV_STATE, which sendKeyLiveScreen also uses
        // for its own failures.
        CopyOnWriteArrayList<IMediaControlCallBack> callBacks = new CopyOnWriteArrayList<>(getYstApiUtils().getIMediaControlCallBacks());
        if (!jxManager.isInit()) {
            for (IMediaControlCallBack listsCallback : callBacks) {
                listsCallback.onPull("4001", YstConstants.ERR_NO_INIT, null,"GET_TV_STATE");
            }
            return;
        }
        if (!jxManager.isLogin()) {
            for (IMediaControlCallBack listsCallback : callBacks) {

                listsCallback.onPull("4002", YstConstants.ERR_NO_LOGIN, null,"GET_TV_STATE");
            }
            return;
        }
        // Set to true before sending, the opposite of pullScreen.
        NetWorkApp.isGetTvState = true;
        // Sent through sendTypeEvent with 10604, playState and the caller's action, unlike
        // pullScreen's sendRemoteMessage.
        jxManager.sendTypeEvent(10604, "playState", action);
    }

    /**
     * CP投屏消息分发
     *
     * @param bean
     */
    public void onCPMiracast(CpBean bean) {
        if (jxManager == null) {
            jxManager = new JxManager();
        }

        CopyOnWriteArrayList<IMediaControlCallBack> callBacks = new CopyOnWriteArrayList<>(getYstApiUtils().getIMediaControlCallBacks());
        if (!jxManager.isInit()) {
            for (IMediaControlCallBack listsCallback : callBacks) {
                // Failures carry cmdId "10601", the same number later passed to sendCpMessage, so
                // listeners can match the report to this request.
                listsCallback.onCommonCallBack("4001", YstConstants.ERR_NO_INIT, null, String.valueOf(10601));
            }
            return;
        }
        if (!jxManager.isLogin()) {
            for (IMediaControlCallBack listsCallback : callBacks) {
                listsCallback.onCommonCallBack("4002", YstConstants.ERR_NO_LOGIN, null, String.valueOf(10601));
            }
            return;
        }
        jxManager.sendCpMessage(10601, bean);
    }

    /**
     * 截屏 分享
     */
    public void onScreenShotShare() {
        if (jxManager == null) {
            jxManager = new JxManager();
        }

        CopyOnWriteArrayList<IMediaControlCallBack> callBacks = new CopyOnWriteArrayList<>(getYstApiUtils().getIMediaControlCallBacks());
        if (!jxManager.isInit()) {
            for (IMediaControlCallBack listsCallback : callBacks) {
                // Failures carry cmdId "10603", the same number that sendTypeEvent receives below.
                listsCallback.onCommonCallBack("4001", YstConstants.ERR_NO_INIT, null, String.valueOf(10603));
            }
            return;
        }
        if (!jxManager.isLogin()) {
            for (IMediaControlCallBack listsCallback : callBacks) {
                listsCallback.onCommonCallBack("4002", YstConstants.ERR_NO_LOGIN, null, String.valueOf(10603));
            }
            return;
        }
        // Only the number, the string "1" and a null third argument are sent; no content travels
        // with this request.
        jxManager.sendTypeEvent(10603, "1", null);
    }

    /**
     * 多屏交互
     */
    public void onMultiScreen(MutiScreen mutiScreen) {
        if (jxManager == null) {
            jxManager = new JxManager();
        }

        CopyOnWriteArrayList<IMediaControlCallBack> callBacks = new CopyOnWriteArrayList<>(getYstApiUtils().getIMediaControlCallBacks());
        if (!jxManager.isInit()) {
            for (IMediaControlCallBack listsCallback : callBacks) {
                // Failures carry cmdId "10602", matching the number passed to sendBeanMessage.
                listsCallback.onCommonCallBack("4001", YstConstants.ERR_NO_INIT, null, String.valueOf(10602));
            }
            return;
        }
        if (!jxManager.isLogin()) {
            for (IMediaControlCallBack listsCallback : callBacks) {
                listsCallback.onCommonCallBack("4002", YstConstants.ERR_NO_LOGIN, null, String.valueOf(10602));
            }
            return;
        }
        // MutiScreen.class goes along with the bean, giving jxManager its type.
        jxManager.sendBeanMessage(10602, mutiScreen, MutiScreen.class);
    }

    /**
     * 发送商店消息列表
     *
     * @param keyCode
     * @param mac
     * @param key
     * @param callBack
     */
    public void sendShopMessage(int keyCode, String mac, String key, TvShopCallBack callBack) {
        // The callback is stored before the checks run.
        tvShopCallBack = callBack;
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        // One combined check: a missing init or login sends a single fixed message to this
        // callback only, with no code, and a null callback silences it.
        if (!jxManager.isInit() || !jxManager.isLogin()) {
            if (callBack != null) {
                callBack.onFailure("sdk未初始化或未登录!");
            }
            return;
        }
        jxManager.sendShopMessage(keyCode, mac, key, callBack);
    }

    public void getApp(String pkgName, BaseModelCallBack baseModelCallBack) {
        // Goes straight to a new ShopModel, with no jxManager and no init or login check.
        new ShopModel().getApp(pkgName, baseModelCallBack);
    }

    //获取今日看单
    public void getWatchListToday(BaseCallBack callBack) {
        // Each watch-list call builds its own WatchListModel and hands it the caller's callback,
        // with no init or login check.
        new WatchListModel().getTodayData(callBack);
    }

    //获取推荐看单
    public void getWatchListRecommend(BaseCallBack callBack) {
        new WatchListModel().getRecommendData(callBack);
    }

    //获取好友看单
    public void getWatchListFriend(BaseCallBack callBack) {
        new WatchListModel().getFriendData(callBack);
    }

    /**
     * 添加回调
     *
     * @param isdkCallBack
     */
    public void addSdkCallBack(IMSSdkCallBack isdkCallBack) {
        // Null is ignored and duplicates by equals are skipped, so calling init again with the
        // same listener does not make it hear each event twice.
        if (isdkCallBack == null) return;
        if (mSdkCallBacks == null) {
            mSdkCallBacks = new ArrayList<>();
        }
        if (!mSdkCallBacks.contains(isdkCallBack)) {
            mSdkCallBacks.add(isdkCallBack);
        }
    }

    /**
     * 移除回调
     *
     * @param isdkCallBack
     */
    public void removeSdkCallBack(IMSSdkCallBack isdkCallBack) {
        // Removal uses equals; when the list was never created or was dropped by deInit, nothing
        // happens.
        if (isdkCallBack == null) return;
        if (mSdkCallBacks != null) {
            mSdkCallBacks.remove(isdkCallBack);
        }
    }

    /**
     * 添加回调
     *
     * @param isdkCallBack
     */
    public void addControlCallBack(IMediaControlCallBack isdkCallBack) {
        // Same rules as addSdkCallBack: null ignored, duplicates skipped, list created on the
        // first add.
        if (isdkCallBack == null) return;
        if (mControlCallBacks == null) {
            mControlCallBacks = new ArrayList<>();
        }
        if (!mControlCallBacks.contains(isdkCallBack)) {
            mControlCallBacks.add(isdkCallBack);
        }
    }

    /**
     * 移除回调
     *
     * @param isdkCallBack
     */
    public void removeControlCallBack(IMediaControlCallBack isdkCallBack) {
        // Same rules as removeSdkCallBack, for the control list.
        if (isdkCallBack == null) return;
        if (mControlCallBacks != null) {
            mControlCallBacks.remove(isdkCallBack);
        }
    }

    public List<IMSSdkCallBack> getIMSSdkCallBacks() {
        // Returns the live list, not a copy, so changes by the caller change the registry; with no
        // list yet it returns a new empty list that is not stored.
        return mSdkCallBacks == null ? new ArrayList<IMSSdkCallBack>() : mSdkCallBacks;
    }

    public List<IMediaControlCallBack> getIMediaControlCallBacks() {
        // Same behaviour as getIMSSdkCallBacks, for the control list.
        return mControlCallBacks == null ? new ArrayList<IMediaControlCallBack>() : mControlCallBacks;
    }

    //获取当前分类列表
    public void getLiveAssortList(BaseCallBack callBack) {
        // The live-channel and device queries from here to getFamilyId go straight to jxManager
        // with no init or login check, unlike channelList below.
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        jxManager.getLiveAssortList(callBack);
    }



    /**根据分类过滤频道列表
     * @param assortId 分类ID
     * @param callBack 回调
     */
    public void getLiveChannelList(int assortType,String assortId, BaseCallBack callBack) {
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        // assortType and assortId are passed on unchanged.
        jxManager.getLiveChannelList(assortType,assortId, callBack);
    }

    //获取直播地址  hwId=APP WEB
    public void getLiveUrlByHwAuth( String hwId,String userId,BaseCallBack callBack) {
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        // hwId and userId are passed on unchanged together with the callback.
        jxManager.getLiveUrlByHwAuth(hwId,userId, callBack);
    }


    /**
     * 获取设备的能力集
     * @param msid 机顶盒msid
     */
    public void getAbilityStringByDevice(String msid, BaseCallBack callBack){
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        // The result reaches only the callback given here, not the registered listeners.
        jxManager.getAbilityStringByDevice(msid, callBack);
    }



    /**
     * 根据msid获取设备的设备id,如果是0，表示是默认设备，从绑定列表获取
     * 如果非0,表示消费卡设备  从设备列表获取
     */
    public String getDeviceCode(String msid){
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        // Returns jxManager's value directly, with no checks.
        return jxManager.getDeviceCode(msid);
    }

    /**
     * 根据msid获取设备的家庭id,如果是0，表示是默认设备，从绑定列表获取
     * 如果非0,表示消费卡设备  从设备列表获取
     */
    public String getFamilyId(String msid){
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        // Returns jxManager's value directly, with no checks.
        return jxManager.getFamilyId(msid);
    }

    /**
     *获取频道列表
     */
    public void channelList(Map<String,String> params,  IMSSdkCallBack callBack){
        if (jxManager == null) {
            jxManager = new JxManager();
        }
        // Failures go only to the callback argument, with an empty message string; a null callback
        // silences them, and the registered listeners are not told.
        if (!jxManager.isInit()) {
            if (callBack != null) {
                callBack.onGetChannelList("4001", YstConstants.ERR_NO_INIT,"");
            }
            return;
        }
        if (!jxManager.isLogin()) {
            if (callBack != null) {
                callBack.onGetChannelList("4002", YstConstants.ERR_NO_LOGIN,"");
            }
            return;
        }
        jxManager.getChannelList(params,callBack);
    }

    /**
     * 获取大屏信息
     * @param familyId 家庭ID
     * @param callback 回调
     */
    public void getBigScreenInfo(String familyId, IMSSdkCallBack callback){
        // No jxManager and no checks: a new STBModel per call reports to the given callback.
        new STBModel().getBigScreenInfo(familyId,callback);
    }

    /**
     * 查询关联信息
     * @param familyId 家庭ID
     * @param callback 回调
     */
    public void queryUBLinkStatus(String familyId, IMSSdkCallBack callback){
        // A new UBModel per call; the result reaches only the given callback.
        new UBModel().queryUBLinkStatus(familyId,callback);
    }

    /**
     * 更新关联状态
     * @param linkId 关联ID
     * @param status 关联状态
     * @param callback 回调
     */
    public void updateUBLinkSendStatus(String linkId, String status, IMSSdkCallBack callback){
        // The send and receive variants differ only in the UBModel method they call.
        new UBModel().updateUBLinkSendStatus(linkId,status,callback);
    }

    /**
     * 更新关联状态
     * @param linkId 关联ID
     * @param status 关联状态
     * @param callback 回调
     */
    public void updateUBLinkReceiveStatus(String linkId, String status, IMSSdkCallBack callback){
        new UBModel().updateUBLinkReceiveStatus(linkId,status,callback);
    }

    /**
     * 同屏操控
     */
    public void syncScreenControl(String cmd){
        // The command is logged before the checks, so it is logged even when nothing is sent.
        ZalritixLogUtils.iTag(TAG, "syncScreenControl content:" + cmd);
        if (jxManager == null) {
            jxManager = new JxManager();
        }

        // Failures go to the control callbacks as SYNC_SCREEN results, the action that sync
        // messages from the TV carry.
        CopyOnWriteArrayList<IMediaControlCallBack> callBacks = new CopyOnWriteArrayList<>(getYstApiUtils().getIMediaControlCallBacks());
        if (!jxManager.isInit()) {
            for (IMediaControlCallBack listsCallback : callBacks) {
                listsCallback.onCommonCallBack("4001", YstConstants.ERR_NO_INIT, null, "SYNC_SCREEN");
            }
            return;
        }
        if (!jxManager.isLogin()) {
            for (IMediaControlCallBack listsCallback : callBacks) {
                listsCallback.onCommonCallBack("4002", YstConstants.ERR_NO_LOGIN, null, "SYNC_SCREEN");
            }
            return;
        }

        // Reached only when both checks pass; the command string goes on unchanged.
        jxManager.syncScreenControl(cmd);
    }

    public void openDebugLog(boolean isDebug) {
        // Turns debug logging on or off for this SDK's logger and for YstMqttLog together.
        ZalritixLogUtils.setIsDebug(isDebug);
        YstMqttLog.setIsDebug(isDebug);
    }

    public void updateBIMSData() {
        // Reloads BIMS data from shared preferences with NetWorkApp.singleton as context; the file
        // name comes from the six-argument init through NetWorkApp.setStoreBIMSSPFileName.
        new LoadWindowModel().updateBimsDataFromSp(NetWorkApp.singleton);
    }

    //--------------------------------内部类bean--------------------------------------------------------------------------------------------------------
    public static class Content implements Serializable {
        private int formType; // APP VAR CP TVSHOP

        private String name = "";
        private String country = "";
        private int intergrity;
        private int broadcastType; //1.预告 2.广告 3.正片 4.花絮 5.栏目 6.其他
        private String broadcastAge = "";
        private String issuer = "";
        private String language = "";

        /**
         * Both casting paths copy url into each item's playUrl and tvPlayUrl into tvPlayUrl.
         */
        private String url = "";
        private String tvPlayUrl = "";
        private String beginTime; //播放开始时间。媒体的totalPlayTime为24小时，无开始时间。直播有开始时间。
        private String endTime; //播放结束时间。媒体的totalPlayTime为24小时，无结束时间。直播有截至时间。
        private String lowRateUrl = "";
        private String lowTvPlayUrl = "";
        private String midRateUrl = "";
        private String midTvPlayUrl = "";
        private String highRateUrl = "";
        private String highTvPlayUrl = "";

        private String type; //视频类型
        /**
         * Copied into MContent.time by both casting paths.
         */
        private int currentTime;
        private String contentId = ""; //订购关系，直播频道没有
        private String pContentId = ""; //点播必须，直播频道为空 为空用contentId 当nodeId为空时，有两类情况①非订购 ②订购关系
        private int next;// 投影后播放完直播2，就转为下一集
        private String userId = "";
        private String userToken = "";
        private String userNum = "";
        private String mId = "";
        private String cmId = "";

        private String childContId = "";
        /**
         * Whether it is empty decides how contentId is split between programId and programSetId in
         * the conversion request.
         */
        private String nodeId = "";  //直播频道有，点播没有
        /**
         * The exact values video and videolive drive the numeric type, playType and the CMS live
         * check; TextUtils.equals is case-sensitive, so any other spelling falls into the live or
         * replay branches.
         */
        private String objType = "";  //视频从url或者type判断，基本没用，直播视频有区分
        private boolean isMultiVideoMode; //多屏

        private String customExtParam = "";
        private String programNo;//二维扫码用到 必须 请求apk
        /**
         * Public fields that also have getters; miracast(Content) reads them through getLimitFree
         * and getAuth.
         */
        public int limitFree;
        public String auth;


        /**
         * Only the value 1 stops a failed conversion in managerUrlEnable; -1 and 0 both let the
         * cast go on.
         */
        private int isUrlEnable;  //-1查询出错 0支持url 1不支持url
        /**
         * Copied into every MContent and used in the failure reports of managerUrlEnable.
         */
        private String sNo = "";
        private String pullStatus;
        private String playSource = "";
        private String isOrder;
        private String orderInfo;
        public String code; //错误码 投屏

        public String extras; //透传字段

        public String getAuth(){
            return auth;
        }

        public void setAuth(String auth){
            this.auth=auth;
        }


        public String getExtras() {
            return extras;
        }

        public void setExtras(String extras) {
            this.extras = extras;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
        }

        public String getPlaySource() {
            return playSource;
        }

        public int getLimitFree() {
            return limitFree;
        }

        public void setLimitFree(int limitFree) {
            this.limitFree = limitFree;
        }

        public void setPlaySource(String playSource) {
            this.playSource = playSource;
        }

        public String getPullStatus() {
            return pullStatus;
        }

        public void setPullStatus(String pullStatus) {
            this.pullStatus = pullStatus;
        }

        public String getIsOrder() {
            return isOrder;
        }

        public void setIsOrder(String isOrder) {
            this.isOrder = isOrder;
        }

        public String getsNo() {
            return sNo;
        }

        public void setsNo(String sNo) {
            this.sNo = sNo;
        }

        public int getIsUrlEnable() {
            return isUrlEnable;
        }

        public void setIsUrlEnable(int isUrlEnable) {
            this.isUrlEnable = isUrlEnable;
        }

        /**
         * Returns an empty string instead of null; only this getter and getProgramNo guard against
         * null, the others return the field as stored.
         */
        public String getType() {
            if (type == null) {
                return "";
            }
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }


        public String getProgramNo() {
            if (programNo == null) {
                return "";
            }
            return programNo;
        }

        public void setProgramNo(String programNo) {
            this.programNo = programNo;
        }



        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getLowRateUrl() {
            return lowRateUrl;
        }

        public void setLowRateUrl(String lowRateUrl) {
            this.lowRateUrl = lowRateUrl;
        }

        public String getLowTvPlayUrl() {
            return lowTvPlayUrl;
        }

        public void setLowTvPlayUrl(String lowTvPlayUrl) {
            this.lowTvPlayUrl = lowTvPlayUrl;
        }

        public String getMidRateUrl() {
            return midRateUrl;
        }

        public void setMidRateUrl(String midRateUrl) {
            this.midRateUrl = midRateUrl;
        }

        public String getMidTvPlayUrl() {
            return midTvPlayUrl;
        }

        public void setMidTvPlayUrl(String midTvPlayUrl) {
            this.midTvPlayUrl = midTvPlayUrl;
        }

        public String getHighRateUrl() {
            return highRateUrl;
        }

        public void setHighRateUrl(String highRateUrl) {
            this.highRateUrl = highRateUrl;
        }

        public String getHighTvPlayUrl() {
            return highTvPlayUrl;
        }

        public void setHighTvPlayUrl(String highTvPlayUrl) {
            this.highTvPlayUrl = highTvPlayUrl;
        }

        public boolean isIsMultiVideoMode() {
            return isMultiVideoMode;
        }

        public void setIsMultiVideoMode(boolean isMultiVideoMode) {
            this.isMultiVideoMode = isMultiVideoMode;
        }

        public String getObjType() {
            return objType;
        }

        public void setObjType(String objType) {
            this.objType = objType;
        }

        public String getUserToken() {
            return userToken;
        }

        public void setUserToken(String userToken) {
            this.userToken = userToken;
        }

        public String getUserNum() {
            return userNum;
        }

        public void setUserNum(String userNum) {
            this.userNum = userNum;
        }

        public String getMId() {
            return mId;
        }

        public void setMId(String MId) {
            this.mId = MId;
        }

        public String getCmId() {
            return cmId;
        }

        public void setCmId(String cmId) {
            this.cmId = cmId;
        }

        public String getChildContId() {
            return childContId;
        }

        public void setChildContId(String childContId) {
            this.childContId = childContId;
        }

        public String getNodeId() {
            return nodeId;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }



        public String getTvPlayUrl() {
            return tvPlayUrl;
        }

        public void setTvPlayUrl(String viceUrl) {
            this.tvPlayUrl = viceUrl;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCustomExtParam() {
            return customExtParam;
        }

        public void setCustomExtParam(String customExtParam) {
            this.customExtParam = customExtParam;
        }

        public int getFormType() {
            return formType;
        }

        public void setFormType(int formType) {
            this.formType = formType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public int getIntergrity() {
            return intergrity;
        }

        public void setIntergrity(int intergrity) {
            this.intergrity = intergrity;
        }

        public int getBroadcastType() {
            return broadcastType;
        }

        public void setBroadcastType(int broadcastType) {
            this.broadcastType = broadcastType;
        }

        public String getBroadcastAge() {
            return broadcastAge;
        }

        public void setBroadcastAge(String broadcastAge) {
            this.broadcastAge = broadcastAge;
        }

        public String getIssuer() {
            return issuer;
        }

        public void setIssuer(String issuer) {
            this.issuer = issuer;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(int currentTime) {
            this.currentTime = currentTime;
        }

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public String getPContentId() {
            return pContentId;
        }

        public void setPContentId(String pContentId) {
            this.pContentId = pContentId;
        }

        public int getNext() {
            return next;
        }

        public void setNext(int next) {
            this.next = next;
        }

        @Override
        public String toString() {
            // Includes every field except limitFree and auth; programNo and type are printed raw,
            // so they show null where their getters would give an empty string.
            return "Content{" +
                    "formType=" + formType +
                    ", name='" + name + '\'' +
                    ", country='" + country + '\'' +
                    ", intergrity=" + intergrity +
                    ", broadcastType=" + broadcastType +
                    ", broadcastAge='" + broadcastAge + '\'' +
                    ", issuer='" + issuer + '\'' +
                    ", language='" + language + '\'' +
                    ", url='" + url + '\'' +
                    ", tvPlayUrl='" + tvPlayUrl + '\'' +
                    ", beginTime='" + beginTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", lowRateUrl='" + lowRateUrl + '\'' +
                    ", lowTvPlayUrl='" + lowTvPlayUrl + '\'' +
                    ", midRateUrl='" + midRateUrl + '\'' +
                    ", midTvPlayUrl='" + midTvPlayUrl + '\'' +
                    ", highRateUrl='" + highRateUrl + '\'' +
                    ", highTvPlayUrl='" + highTvPlayUrl + '\'' +
                    ", currentTime=" + currentTime +
                    ", contentId='" + contentId + '\'' +
                    ", pContentId='" + pContentId + '\'' +
                    ", next=" + next +
                    ", userId='" + userId + '\'' +
                    ", userToken='" + userToken + '\'' +
                    ", userNum='" + userNum + '\'' +
                    ", mId='" + mId + '\'' +
                    ", cmId='" + cmId + '\'' +
                    ", childContId='" + childContId + '\'' +
                    ", nodeId='" + nodeId + '\'' +
                    ", objType='" + objType + '\'' +
                    ", isMultiVideoMode=" + isMultiVideoMode +
                    ", customExtParam='" + customExtParam + '\'' +
                    ", programNo='" + programNo + '\'' +
                    ", type='" + type + '\'' +
                    ", isUrlEnable=" + isUrlEnable +
                    ", sNo='" + sNo + '\'' +
                    ", pullStatus='" + pullStatus + '\'' +
                    ", playSource='" + playSource + '\'' +
                    ", isOrder='" + isOrder + '\'' +
                    ", orderInfo='" + orderInfo + '\'' +
                    ", code='" + code + '\'' +
                    ", extras='" + extras + '\'' +
                    '}';
        }
    }

    /**
     * One item sent to the TV for casting or control: conversion may fill programme ids and
     * channelUuid, then the casting callbacks overwrite the playback fields from a Content. Fields
     * have no defaults, so a blank new MContent() holds null strings and zero numbers.
     */
    public static class MContent {
        public String code;//错误码 投屏
        public String sNo;
        public String playSource;
        public String playUrl;
        public String tvPlayUrl;
        public String programId;
        public String programSetId;
        public String programName;
        /**
         * Playback position, taken from Content.currentTime.
         */
        public int time;
        public String programNo;
        public String channelUuid;

        public String beginTime; //播放开始时间。媒体的totalPlayTime为24小时，无开始时间。直播有开始时间。
        public String endTime; //播放结束时间。媒体的totalPlayTime为24小时，无结束时间。直播有截至时间。
        public String playType; //直播：live 点播：vod  回看：replay
        public String pContentId;

        public int limitFree;
        public String auth;
        public String extras;
    }

    /**
     * Device record passed to onBind and onFetchBinds; plain public fields with no defaults, so
     * unset strings are null.
     */
    public static class MsDevice {
        public String msid;
        public String msid_name;
        public String licensePlate;
        public int type;//0是二维码绑定，1是遥控板绑定 2CP开发者
        public boolean isMeTvDevice;// 是否为云视听设备
        public String mac;
        public int isOnline; //设备在线状态 1在线 0离线
        public String last_online_time; //多屏动态口令过期时间

    }

    //--------------------------------接口回调--------------------------------------------------------------------------------------------------------

    public interface IMediaControlCallBack {
        /**
         * 投屏
         *
         * @param code       返回的错误码 0000 成功 其它失败，原因见msg
         * @param msg        投屏错误显示信息
         * @param programNo  为了兼容之前版本而增加，该字段是二维码扫描时为扫描到的programNo
         * @param playSource 片源 新版本
         */
        void onMiracast(String code, String msg, String programNo,String playSource);

        /**
         * 多屏，切片返回
         */
        void onExitMiracast(int code, String msg);

        /**
         * 返回结果
         */
        void onPull(String code, String msg, List<Content> list,String action);

        /**
         * 被别人踢下线
         */
        void onKickedOut();


        /**
         * 10604  返回结果
         */
        void onCommonCallBack(String code, String msg, List<Content> list, String cmdId);
    }

    //--------------------------------接口回调--------------------------------------------------------------------------------------------------------
    public interface IMSSdkCallBack {
        /**
         * 初始化函数
         *
         * @param code 返回的错误码 0000 成功 其它失败，原因见msg
         * @param msg  初始化错误显示信息
         */
        void onInit(String code, String msg);

        /**
         * 登陆回调
         *
         * @param code 返回的错误码 0000 登陆成功 失败原因可能包括参数错误
         * @param msg  信息
         */
        void onLogin(String code, String msg);

        /**
         * 绑定
         *
         * @param code 返回的错误码 0000 绑定成功 失败原因可能包括 无需赋值
         * @param msg  信息   无需赋值
         */
        void onBind(String code, String msg, List<MsDevice> mMsDevices);

        /**
         * 取消绑定回调
         *
         * @param code 返回的错误码 0000 绑定成功 失败原因可能包括 无需赋值
         * @param msg  信息   无需赋值
         */
        void onUnBind(String code, String msg);

        /**
         * 绑定列表回调
         *
         * @param code 返回的错误码 0000 绑定成功 失败原因可能包括 无需赋值
         * @param msg  信息   无需赋值
         */
        void onFetchBinds(String code, String msg, List<MsDevice> mMsDevices,String lastMsid);

        /**
         * 通知消息--刷新微薄数据
         */
        void onNotification(String key, String title);

        /**
         * 获取分享奖励数据
         * @param type 无特殊意义，从1开始
         * @return 返回一个json即可，格式自拟，但必须可以被解析
         */
        String onShareAward(int type);

        /**
         * 返回处理商店下载安装更新相关逻辑的结果
         *
         * @param code     响应结果码
         * @param appsBean 商店应用信息
         */
        void onDelegateAppHandleType(String code, TvShopBean appsBean);

        //=========================<相同tvid协议 banana通道接口和回调>=========================

        /**
         * 获取家庭下频道列表
         * @param code  200成功  失败 4001：未初始化，4002：未登录
         * @param msg   信息
         * @param message 频道列表
         */
        void onGetChannelList(String code, String msg, String message);

        /**
         * 获取终端信息的结果回调
         * @param code 200成功  失败 4001：未初始化，4002：未登录
         * @param msg  信息
         * @param message 终端信息
         */
        void onGetBigScreenInfo(String code, String msg, String message);

        /**
         * 查询当前关联设备的结果回调
         * @param status 当前关联设备的状态，返回1时表示发起端发起了绑定请求，返回2时表示接收端确认了绑定请求，返回3时表示接收端已同步播放器respond， 返回0时表示未接收到对端的respond信息。
         * @param msg  信息   无需赋值
         * @param message 关联的设备信息
         */
        void onUBLinkQueryStatus(String status, String msg, String message);

        /**
         * 更新关联状态下发到发起端和接收端后的结果回调
         * @param message 回调
         */
        void onUpdateUBLinkStatus(String code, String msg, String message, String attachInfo);

    }

    //电视商店回调
    public interface TvShopCallBack {

        /**
         * 商店错误返回
         *
         * @param msg 错误信息
         */
        void onFailure(String msg);

        /**
         * 商店返回已安装列表
         */
        void onDelegateAppStBext(String msg, TvShopBean.STBext stbExt);

        /**
         * 商店返回已安装列表
         */
        void onDelegateAppHandleType(String msg, TvShopBean appsBean);
    }

    //电视转码回调
    public interface ConvertCallBack {

        /**
         * 视频转码返回
         * map：返回new平台以及新增字段信息
         */
        void onConvertContent(String firstCode, String firstMessage, List<MContent> contentList);
    }
}
