/*
 * Acts as the phone-side entry point for talking to a paired TV: it builds BananaMessage envelopes
 * addressed from the logged-in user to the default device held in NetWorkApp, fills their JSON
 * content, and hands them to ZalritixBananaUtils to send. Several senders first check that the
 * banana connection is up and that a default device with a TV uid is selected; otherwise they
 * report "0201" or "0202" to the registered media listeners and, when disconnected, start a
 * reconnect. Binding, unbinding and device-list queries are delegated to MagicBoxModel,
 * MsConnectManager and the MC API, whose outcomes reach listeners through YstApiUtils callbacks.
 * Network calls run on the io scheduler and deliver results on the Android main thread. Shared
 * state such as the license plate, MAC address, family device list and default device lives in
 * NetWorkApp, so selecting or binding a TV changes what later messages target.
 */
package com.zalritix.videoplus.client.screensdk.banana;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.ZalritixBaseSubscriber;
import com.zalritix.videoplus.client.screensdk.bean.BaseBean;
import com.zalritix.videoplus.client.screensdk.bean.FamilyDevice;
import com.zalritix.videoplus.client.screensdk.bean.JsonBaseResult;
import com.zalritix.videoplus.client.screensdk.bean.UserInfoBean;
import com.zalritix.videoplus.client.screensdk.bean.castscreen.CastPlayBean;
import com.zalritix.videoplus.client.screensdk.bean.castscreen.CpBean;
import com.zalritix.videoplus.client.screensdk.bean.message.BananaMessage;
import com.zalritix.videoplus.client.screensdk.bean.message.ComNode;
import com.zalritix.videoplus.client.screensdk.migu.BaseCallBack;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videoplus.client.screensdk.model.AbilityStringModel;
import com.zalritix.videoplus.client.screensdk.model.BaseModelCallBack;
import com.zalritix.videoplus.client.screensdk.model.MagicBoxModel;
import com.zalritix.videoplus.client.screensdk.model.YstLiveModel;
import com.zalritix.videoplus.client.screensdk.retrofit.ApiManager;
import com.zalritix.videoplus.client.screensdk.retrofit.IChannelApi;
import com.zalritix.videoplus.client.screensdk.retrofit.IMCApi;
import com.zalritix.videoplus.client.screensdk.retrofit.IVodApi;
import com.zalritix.videoplus.client.screensdk.util.BimsUtils;
import com.zalritix.videoplus.client.screensdk.util.StringUtil;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK 管理类
 */
public class JxManager {
    public static final String TAG = "JxManager";
    /**
     * Created on first use by the three live-listing methods and then reused, so they share one
     * YstLiveModel instance.
     */
    private YstLiveModel liveModel;

    /**
     * Sends a type 13 key event straight away, without the connection and device checks the cast
     * senders make. Because String.valueOf is applied, a null argument is sent as the text "null".
     */
    public void sendKeyEvent(String keyCode, String keyValue, String sNo) {
        // The sender node is the logged-in user and the single recipient is the default device;
        // these are the same fields initMessage fills. The uid is concatenated with "" to turn it
        // into a string.
        ComNode from = new ComNode();
        from.setJid(NetWorkApp.getUserInfoBean().getJid());
        from.setNickname(NetWorkApp.getUserInfoBean().getNickName());
        from.setUid(NetWorkApp.getUserInfoBean().getUid() + "");
        from.setTopic(NetWorkApp.getUserInfoBean().getUserTopic());
        BananaMessage msg = new BananaMessage();
        msg.setType(13);
        msg.setFrom(from);
        ComNode[] to = new ComNode[1];
        ComNode comNode = new ComNode();
        comNode.setJid(NetWorkApp.getDefaultDevice().getJid());
        comNode.setNickname(NetWorkApp.getDefaultDevice().getRawNickName());
        comNode.setUid(NetWorkApp.getDefaultDevice().getTvUid());
        comNode.setMac(NetWorkApp.getDefaultDevice().getMac());
        comNode.setTopic(NetWorkApp.getDefaultDevice().getTopic());
        to[0] = comNode;
        msg.setTo(to);
        msg.setSubject("send keyEvent");
        // values are escaped so quotes in them cannot alter the JSON structure
        JsonObject content = new JsonObject();
        content.addProperty("keyEvent", String.valueOf(keyCode));
        content.addProperty("value", String.valueOf(keyValue));
        content.addProperty("sNo", String.valueOf(sNo));
        String json = content.toString();
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(json);
        msg.setContent(jsonElement);
        ZalritixLogUtils.dTag(TAG, "sendKeyEvent()------json:" + msg);
        ZalritixBananaUtils.getInstance().sendMessage(msg);
    }

    /**
     * Asks the TV to open keyValue as a URL using message type 8000, with forceExec 1 and sendTime
     * in milliseconds. The title and msgContent fields are sent empty.
     */
    public void sendKeyLiveScreen(String keyValue) {
        ComNode from = new ComNode();
        from.setJid(NetWorkApp.getUserInfoBean().getJid());
        from.setNickname(NetWorkApp.getUserInfoBean().getNickName());
        from.setUid(NetWorkApp.getUserInfoBean().getUid() + "");
        from.setTopic(NetWorkApp.getUserInfoBean().getUserTopic());
        BananaMessage msg = new BananaMessage();
        msg.setType(8000);
        msg.setFrom(from);
        ComNode[] to = new ComNode[1];
        ComNode comNode = new ComNode();
        comNode.setJid(NetWorkApp.getDefaultDevice().getJid());
        comNode.setNickname(NetWorkApp.getDefaultDevice().getRawNickName());
        comNode.setUid(NetWorkApp.getDefaultDevice().getTvUid());
        comNode.setMac(NetWorkApp.getDefaultDevice().getMac());
        comNode.setTopic(NetWorkApp.getDefaultDevice().getTopic());
        to[0] = comNode;
        msg.setTo(to);
        msg.setSubject("send typeEvent");
        try {
            JSONObject json = new JSONObject();
            json.put("forceExec", 1);
            json.put("actionType", "openUrl");
            json.put("msgContent", "");
            JSONObject url = new JSONObject();
            url.put("url", keyValue);
            // The URL is nested under urlData instead of being placed at the top level.
            json.put("urlData", url);
            json.put("title", "");
            json.put("sendTime", System.currentTimeMillis());
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(json.toString());
            msg.setContent(jsonElement);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZalritixLogUtils.dTag(TAG, "sendKeyLiveScreen()------json:" + msg);
        ZalritixBananaUtils.getInstance().sendMessage(msg);
    }

    /**
     * Sends an action string under the caller-chosen message type to the default device, with no
     * connection or device check.
     */
    public void sendTypeEvent(int messageType, String keyEvent, String sNo) {
        ComNode from = new ComNode();
        from.setJid(NetWorkApp.getUserInfoBean().getJid());
        from.setNickname(NetWorkApp.getUserInfoBean().getNickName());
        from.setUid(NetWorkApp.getUserInfoBean().getUid() + "");
        from.setTopic(NetWorkApp.getUserInfoBean().getUserTopic());
        BananaMessage msg = new BananaMessage();
        msg.setType(messageType);
        msg.setFrom(from);
        ComNode[] to = new ComNode[1];
        ComNode comNode = new ComNode();
        comNode.setJid(NetWorkApp.getDefaultDevice().getJid());
        comNode.setNickname(NetWorkApp.getDefaultDevice().getRawNickName());
        comNode.setUid(NetWorkApp.getDefaultDevice().getTvUid());
        comNode.setMac(NetWorkApp.getDefaultDevice().getMac());
        comNode.setTopic(NetWorkApp.getDefaultDevice().getTopic());
        to[0] = comNode;
        msg.setTo(to);
        msg.setSubject("send typeEvent");
        try {
            JSONObject json = new JSONObject();
            json.put("action", keyEvent);
            // sNo is added only when it is non-empty, so for null or "" the TV receives no sNo key
            // at all.
            if (!StringUtil.isEmpty(sNo)) {
                json.put("sNo", sNo);
            }
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(json.toString());
            msg.setContent(jsonElement);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZalritixLogUtils.dTag(TAG, "sendTypeEvent()------json:" + msg);
        ZalritixBananaUtils.getInstance().sendMessage(msg);
    }

    /***
     * 建立连接
     */
    public void bananaConnect() {
        ZalritixBananaUtils.getInstance().connect();
    }

    public void bananaDisConnect() {
        ZalritixBananaUtils.getInstance().disConnect();
    }

    /**
     * Starts the bound-device query through MagicBoxModel; the results come back through that
     * model rather than being returned here.
     */
    public void getTvList(String licensePlate) {
        ZalritixLogUtils.i("getTvList");
        MagicBoxModel.getInstance().queryBindDevice();
    }

    /**
     * Makes the family device with this TV uid the default target. It returns false for a null
     * list, an empty uid, an unknown uid, or a matching device whose online flag is 0.
     */
    public boolean setSelectTv(String tvAnonymousUid) {
        List<FamilyDevice> familyDevices =  NetWorkApp.getFamilyDeviceList();
        if (familyDevices == null) return false;
        if (TextUtils.isEmpty(tvAnonymousUid)) {
            return false;
        } else {
            for (FamilyDevice familyDevice : familyDevices) {
                if (tvAnonymousUid.equals(familyDevice.getTvUid())) {
                    if (familyDevice.getOnline() == 0) {//0-离线，1-在线
                        return false;
                    }
                    // The subscribe flag is cleared and the default device replaced before
                    // userSubscribeTopic runs, so the re-subscription sees the newly chosen device
                    // and its topic.
                    NetWorkApp.setSubscribeTopic(false);
                    NetWorkApp.setDefaultDevice(familyDevice);
                    NetWorkApp.getUserInfoBean().checkUserSubscribeTopic(familyDevice.getTopic());
                    ZalritixBananaUtils.getInstance().userSubscribeTopic();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Stores a plate chosen by the caller; null or empty falls back to "CMS", the same default
     * connTv uses when the scanned URL has no plate.
     */
    public void setLicensePlate(String licensePlate) {
        if (!TextUtils.isEmpty(licensePlate)) {
            ZalritixLogUtils.dTag(TAG, "用户手动设置牌照:" + licensePlate);
            NetWorkApp.setLicensePlate(licensePlate);
        } else {
            ZalritixLogUtils.dTag(TAG, "用户手动设置牌照 err");
            NetWorkApp.setLicensePlate("CMS");
        }
    }

    public String getLicensePlate() {
        return NetWorkApp.getLicensePlate();
    }

    /**
     * Binds a TV from a scanned QR URL. Anything empty or not starting with "h" is rejected with
     * "0002" to every listener, and nothing is stored.
     */
    public void connTv(String url, String licensePlate) {
        if (TextUtils.isEmpty(url) || !url.startsWith("h")) {
            List<YstApiUtils.IMSSdkCallBack> list = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
            if (!list.isEmpty()) {
                for (YstApiUtils.IMSSdkCallBack callBack : list) {
                    callBack.onBind("0002", "非电视二维码", null);
                }
            }
            return;
        }
        // Example: a URL whose query has userid=42 and mac=AA but no licensePlate stores "CMS" as
        // the plate, saves AA as the MAC, and calls bindDevice with userid 42.
        Uri uri = Uri.parse(url);
        String userid = uri.getQueryParameter("userid");
        String licensePlateParam = uri.getQueryParameter("licensePlate");
        String mac = uri.getQueryParameter("mac");
        if (TextUtils.isEmpty(licensePlateParam)) {
            licensePlateParam = "CMS";
        }
        ZalritixLogUtils.iTag(TAG, "扫码绑定设备牌照:" + NetWorkApp.getLicensePlate());
        // The plate from the URL is written into NetWorkApp, where later requests such as
        // createRelation read it.
        NetWorkApp.setLicensePlate(licensePlateParam);
        if (!TextUtils.isEmpty(mac)) {
            NetWorkApp.setMacAddress(mac);
        }
        // Without a userid there is nothing to bind, so listeners get the same "0002" rejection as
        // for a bad URL.
        if (!TextUtils.isEmpty(userid)) {
            MagicBoxModel.getInstance().bindDevice(userid, licensePlate);
        } else {
            List<YstApiUtils.IMSSdkCallBack> list = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
            if (!list.isEmpty()) {
                for (YstApiUtils.IMSSdkCallBack callBack : list) {
                    callBack.onBind("0002", "非电视二维码", null);
                }
            }
        }
    }

    /**
     * Posts a FAMILY relation between the current user's uid and the given TV uid through the MC
     * API. The plate and MAC are read from NetWorkApp at call time, so the values connTv stored
     * are the ones sent.
     */
    public void createRelation(String tvAnonymousUid, final BaseModelCallBack<Boolean> callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("tvAnonymousUid", tvAnonymousUid);
        map.put("phoneUid", NetWorkApp.getUserInfoBean().getUid() + "");
        map.put("relationType", "FAMILY");
        map.put("reportType", "SCANCODE");
        map.put("type", "default");
        // phoneArea carries the BIMS_DOMAIN value and version carries the MC_VERSION constant.
        map.put("phoneArea", BimsUtils.getInstance().getValue("BIMS_DOMAIN"));
        map.put("version", NetWorkApp.MC_VERSION);
        map.put("licensePlate", NetWorkApp.getLicensePlate());
        map.put("mac", NetWorkApp.getMacAddress());
        ZalritixLogUtils.dTag(TAG, "mca:" + NetWorkApp.getMacAddress());
        ZalritixLogUtils.dTag(TAG, "licensePlate:" + NetWorkApp.getLicensePlate());
        ApiManager.getInstance().apiMC()
                .createRelation(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<JsonBaseResult>(IMCApi.MC.createRelation) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callBack.onFailure(e.toString());
                    }

                    @Override
                    public void onNext(JsonBaseResult jsonBaseResult) {
                        super.onNext(jsonBaseResult);
                        // Code "000" is success. A response whose message contains "同一uid" is also
                        // treated as success, and every other response goes to onFailure with the
                        // server message.
                        if ("000".equals(jsonBaseResult.getCode())) {
                            // The callback runs before the relation uid is recorded, so code
                            // inside the callback that reads NetWorkApp's relation uid still sees
                            // the previous value.
                            callBack.onResponse(true);
                            NetWorkApp.setRelationTvUid(tvAnonymousUid);
                        } else if (jsonBaseResult.getMessage() != null && jsonBaseResult.getMessage().contains("同一uid")) {
                            callBack.onResponse(true);
                            NetWorkApp.setRelationTvUid(tvAnonymousUid);
                        } else {
                            callBack.onFailure(jsonBaseResult.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches banana connection info. Only code 0 initialises the banana client and then reports
     * success with an empty string. Any other code is passed to onFailure as its decimal text, for
     * example code 5 becomes "5".
     */
    public void getBananaInfo(final BaseCallBack baseCallBack) {
        MsConnectManager.getInstance().getBananaInfo(new BaseModelCallBack<BaseBean>() {
            @Override
            public void onResponse(BaseBean baseBean) {
                if (baseBean.getCode() == 0) {
                    ZalritixBananaUtils.getInstance().initBanana();
                    baseCallBack.onResponse("");
                } else {
                    baseCallBack.onFailure(baseBean.getCode() + "");
                }
            }

            @Override
            public void onFailure(String error) {
                baseCallBack.onFailure(error);
            }
        });
    }

    /**
     * Reports a scanned device. On true, every listener gets "0000" with a one-element list
     * holding that device as online. False maps to "0002", and transport errors map to "4000" with
     * the error text.
     */
    private void reportDeviceInfo(final String tvAnonymousUid, final String msid_name) {
        Map<String, String> map = new HashMap<>();
        map.put("init", "true");
        map.put("operType", "Ukonwn");
        map.put("reportType", "SCANCODE");
        // Both version and area are filled from the BIMS_DOMAIN value.
        map.put("version", BimsUtils.getInstance().getValue("BIMS_DOMAIN"));
        map.put("area", BimsUtils.getInstance().getValue("BIMS_DOMAIN"));
        MsConnectManager.getInstance().reportDeviceInfo(tvAnonymousUid, map,
                new BaseModelCallBack<Boolean>() {
                    @Override
                    public void onResponse(Boolean success) {
                        List<YstApiUtils.IMSSdkCallBack> list = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
                        if (success) {
                            // The device list is built only when at least one listener is
                            // registered.
                            if (!list.isEmpty()) {
                                List<YstApiUtils.MsDevice> devices = new ArrayList<>();
                                YstApiUtils.MsDevice device = new YstApiUtils.MsDevice();
                                device.isOnline = 1;
                                device.msid_name = msid_name;
                                device.msid = tvAnonymousUid;
                                devices.add(device);
                                for (YstApiUtils.IMSSdkCallBack callBack : list) {
                                    callBack.onBind("0000", null, devices);
                                }
                            }
                        } else {
                            if (!list.isEmpty()) {
                                for (YstApiUtils.IMSSdkCallBack callBack : list) {
                                    callBack.onBind("0002", "create relation failure", null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        List<YstApiUtils.IMSSdkCallBack> list = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
                        if (!list.isEmpty()) {
                            for (YstApiUtils.IMSSdkCallBack callBack : list) {
                                callBack.onBind("4000", error, null);
                            }
                        }
                    }
                });
    }

    /**
     * Copies each MContent field by field into a CastPlayBean, keeping list order, and then casts
     * the list. The first item drives playback, and all items feed miguContent.
     */
    public void miracast(List<YstApiUtils.MContent> mContents) {
        List<CastPlayBean> castPlayBeans = new ArrayList<>();
        for (YstApiUtils.MContent mc : mContents) {
            CastPlayBean castPlayBean = new CastPlayBean();
            castPlayBean.setDatePoint(mc.time);
            castPlayBean.setProgramId(mc.programId);
            castPlayBean.setProgramSeriesId(mc.programSetId);
            castPlayBean.setUuId(mc.channelUuid);
            castPlayBean.setStartTime(mc.beginTime);
            castPlayBean.setEndTime(mc.endTime);
            castPlayBean.setPlayUrl(mc.playUrl);
            castPlayBean.setpContentId(mc.pContentId);
            castPlayBean.setTvPlayUrl(mc.tvPlayUrl);
            castPlayBean.setPlayerType(mc.playType);
            castPlayBean.setProgramName(mc.programName);

            castPlayBean.setProgramNo(mc.programNo);
            castPlayBean.setsNo(mc.sNo);
            castPlayBean.setPlaySource(mc.playSource);
            castPlayBean.setLimitFree(mc.limitFree);
            castPlayBean.setAuth(mc.auth);
            castPlayBean.setExtras(mc.extras);
            castPlayBeans.add(castPlayBean);
        }
        sendScreenCastMessagePlay(castPlayBeans);
    }

    /**
     * Sends a play cast with message type 9. castPlayBeans must be non-empty, because both the
     * error paths and the payload read its first element.
     */
    public void sendScreenCastMessagePlay(List<CastPlayBean> castPlayBeans) {
        List<YstApiUtils.IMediaControlCallBack> list = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMediaControlCallBacks());
        BananaMessage audaciousMessage = new BananaMessage();
        audaciousMessage.setSubject("send program play castscreen message");
        FamilyDevice familyDevice = NetWorkApp.getDefaultDevice();
        // When disconnected, listeners get "0201" with the first bean's sNo and playSource, a
        // reconnect is started, and nothing is sent. The caller has to cast again once connected.
        if (!ZalritixBananaUtils.getInstance().isConnected()) {
            if (!list.isEmpty()) {
                for (YstApiUtils.IMediaControlCallBack callBack : list) {
                    callBack.onMiracast("0201", "banana is not connected", castPlayBeans.get(0).getsNo(), castPlayBeans.get(0).getPlaySource());
                }
            }
            ZalritixBananaUtils.getInstance().connect();
            return;
        }
        // A default device with an empty TV uid counts as no device selected and is reported as
        // "0202".
        if (TextUtils.isEmpty(familyDevice.getTvUid())) {
            if (!list.isEmpty()) {
                for (YstApiUtils.IMediaControlCallBack callBack : list) {
                    callBack.onMiracast("0202", "没选择投屏设备", castPlayBeans.get(0).getsNo(), castPlayBeans.get(0).getPlaySource());
                }
            }
            return;
        }
        // initMessage fills the sender, the recipient and type 9 on this message object in place.
        initMessage(audaciousMessage);
        Map<String, Object> map;
        String state = familyDevice.getState();
        map = playBeanToMap(castPlayBeans.get(0));
        if (TextUtils.equals(state, "TOGETHER_SAME_NET")) {
        } else if (TextUtils.equals(state, "TOGETHER_DIFF_NET")) {
        }
        // stamp carries the send time in milliseconds, and stype is fixed at 1.
        map.put("stamp", System.currentTimeMillis());
        map.put("stype", 1);
        UserInfoBean userInfoBean = NetWorkApp.getUserInfoBean();
        // A null or empty face image is sent as "", so the faceImg key is always present.
        if (TextUtils.isEmpty(userInfoBean.getFaceImg())) {
            map.put("faceImg", "");
        } else {
            map.put("faceImg", userInfoBean.getFaceImg());
        }
        map.put("action", "play");
        // miguContent lists the ids of every bean, not just the first one.
        map.put("miguContent", makeData(castPlayBeans));
        // This call must come after action is set to "play", because doH5Play overwrites action
        // with "h5Play" when the first bean has extras.
        doH5Play(castPlayBeans.get(0), map);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String s = gson.toJson(map);
        JsonParser jsonParser = new JsonParser();
        JsonElement element = jsonParser.parse(s);
        audaciousMessage.setContent(element);
        ZalritixLogUtils.dTag(TAG, audaciousMessage.toString());
        ZalritixLogUtils.dTag(TAG, audaciousMessage.getContent() != null ? audaciousMessage.getContent().toString() : "");
        ZalritixBananaUtils.getInstance().sendMessage(audaciousMessage);
    }

    /**
     * Turns a play into an H5 play when the bean's extras text is non-empty. action becomes
     * "h5Play", and h5Config holds a JSON string with cpCode "applet" and extParams set to the raw
     * extras. This inner string is built with a default Gson, so HTML-sensitive characters in
     * extras are escaped inside it.
     */
    private void doH5Play(CastPlayBean castPlayBean, Map<String, Object> map) {
        if (castPlayBean == null || map == null) return;
        String extras = castPlayBean.getExtras();
        if (TextUtils.isEmpty(extras)) return;
        Map<String, String> h5Params = new HashMap<>();
        try {
            h5Params.put("cpCode", "applet");
            h5Params.put("extParams", extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("action", "h5Play");
        map.put("h5Config", new Gson().toJson(h5Params));
    }

    /**
     * Fills the from node with the current user and the single-entry to array with the default
     * device, and sets type 9. Callers that need another type must call setType afterwards, as the
     * shop, remote, bean and cp senders do.
     */
    private static BananaMessage initMessage(BananaMessage audaciousMessage) {
        UserInfoBean userInfoBean = NetWorkApp.getUserInfoBean();
        FamilyDevice device = NetWorkApp.getDefaultDevice();
        ComNode from = new ComNode();
        from.setJid(userInfoBean.getJid());
        from.setNickname(userInfoBean.getNickName());
        from.setUid(userInfoBean.getUid() + "");
        from.setTopic(userInfoBean.getUserTopic());
        audaciousMessage.setFrom(from);
        ComNode[] to = new ComNode[1];
        ComNode comNode = new ComNode();
        comNode.setJid(device.getJid());
        comNode.setNickname(device.getRawNickName());
        comNode.setUid(device.getTvUid());
        comNode.setMac(device.getMac());
        comNode.setTopic(device.getTopic());
        to[0] = comNode;
        audaciousMessage.setTo(to);
        audaciousMessage.setType(9);
        return audaciousMessage;
    }

    /**
     * Builds the play payload from one bean. Example: playerType "live" gives liveTag 1,
     * playerType "liveReplay" and the extra keys assortId, progName, uuId, catgId and endTime.
     * "vod" gives "onDemand" and skips those extra keys.
     */
    private Map<String, Object> playBeanToMap(CastPlayBean castPlayBeans) {
        Map<String, Object> map = new HashMap<String, Object>();
        CastPlayBean castPlayBean = castPlayBeans;
        map.put("content", castPlayBean.getProgramName());
        map.put("programId", castPlayBean.getProgramId());

        // haveDanmu is sent as the string "true" or "false", not as a JSON boolean.
        if (castPlayBean.isHaveDanmu()) {
            map.put("haveDanmu", "true");
        } else {
            map.put("haveDanmu", "false");
        }

        map.put("pContentId", castPlayBean.getpContentId());
        map.put("datePoint", castPlayBean.getDatePoint());
        map.put("startTime", castPlayBean.getStartTime());

        map.put("programSeriesId", castPlayBean.getProgramSeriesId());
        if (TextUtils.equals("vod", castPlayBean.getPlayerType())) {
            map.put("playerType", "onDemand");
        } else {
            // "replay" maps to liveTag 2 and "watchtv" to liveTag 3 with "watchTV". Any other type
            // is passed through unchanged and gets no liveTag.
            switch (castPlayBean.getPlayerType()) {
                case "live":
                    map.put("liveTag", 1);
                    map.put("playerType", "liveReplay");
                    break;
                case "replay":
                    map.put("liveTag", 2);
                    map.put("playerType", "liveReplay");
                    break;
                case "watchtv":
                    map.put("liveTag", 3);
                    map.put("playerType", "watchTV");
                    break;
                default:
                    map.put("playerType", castPlayBean.getPlayerType());
                    break;
            }
            map.put("assortId", castPlayBean.getProgramSeriesId());
            map.put("progName", castPlayBean.getProgramName());
            map.put("uuId", castPlayBean.getUuId());
            map.put("catgId", castPlayBean.getCatgId());
            map.put("endTime", castPlayBean.getEndTime());
        }
        map.put("playUrl", castPlayBean.getPlayUrl());
        map.put("tvPlayUrl", castPlayBean.getTvPlayUrl());
        // cpCode here is fixed at "migu"; the "applet" code from doH5Play appears only inside
        // h5Config.
        map.put("cpCode", "migu");
        map.put("programNo", castPlayBean.getProgramNo());
        map.put("sNo", castPlayBean.getsNo());
        map.put("playSource", castPlayBean.getPlaySource());
        map.put("limitFree", castPlayBean.getLimitFree());
        map.put("auth", castPlayBean.getAuth());
        return map;
    }

    /**
     * Reduces each bean to its series id, program id and channel uuId, producing one map per bean
     * in input order.
     */
    private List<Map<String, Object>> makeData(List<CastPlayBean> castPlayBean) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (CastPlayBean bean : castPlayBean) {
            Map<String, Object> map = new HashMap<>();
            map.put("programSeriesId", bean.getProgramSeriesId());
            map.put("programId", bean.getProgramId());
            map.put("uuId", bean.getUuId());
            list.add(map);
        }
        ZalritixLogUtils.dTag("makedata", "makeData:" + list.size());
        return list;
    }

    public void miracastControl(List<YstApiUtils.MContent> mContents, String action) {
        sendScreenCastMessageControl(mContents, action);
    }

    /**
     * Sends a control action, such as seek, for the first content item. It makes the same
     * connection and device checks as play and keeps the type 9 set by initMessage.
     */
    public void sendScreenCastMessageControl(List<YstApiUtils.MContent> mContents, String action) {
        List<YstApiUtils.IMediaControlCallBack> list = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMediaControlCallBacks());
        BananaMessage audaciousMessage = new BananaMessage();
        FamilyDevice familyDevice = NetWorkApp.getDefaultDevice();
        if (!ZalritixBananaUtils.getInstance().isConnected()) {
            if (!list.isEmpty()) {
                for (YstApiUtils.IMediaControlCallBack callBack : list) {
                    callBack.onMiracast("0201", "banana is not connected", mContents.get(0).sNo, mContents.get(0).playSource);
                }
            }
            ZalritixBananaUtils.getInstance().connect();
            return;
        }
        if (TextUtils.isEmpty(familyDevice.getTvUid())) {
            if (!list.isEmpty()) {
                for (YstApiUtils.IMediaControlCallBack callBack : list) {
                    callBack.onMiracast("0202", "没选择投屏设备", mContents.get(0).sNo, mContents.get(0).playSource);
                }
            }
            return;
        }
        initMessage(audaciousMessage);
        JSONObject json = null;
        // mContents must be non-empty; the failure branches above already read element 0.
        YstApiUtils.MContent mContent = mContents.get(0);
        try {
            int datePoint = mContent.time;
            String programId = mContent.programId;
            String playerType = mContent.playType;
            json = new JSONObject();
            // The two switches first map playType to a number and then to the name the TV expects.
            // Example: "replay" gives 3 and then "liveReplay"; an unknown type gives -1 and is
            // sent unchanged.
            int type;
            switch (playerType) {
                case "vod":
                    type = 0;
                    break;
                case "live":
                    type = 2;
                    break;
                case "replay":
                    type = 3;
                    break;
                case "watchtv":
                    type = 1;
                    break;
                default:
                    type = -1;
            }
            switch (type) {
                case 0://点播
                    json.put("playerType", "onDemand");
                    break;
                case 2:
                case 3:
                    json.put("playerType", "liveReplay");
                    break;
                case 1:
                    json.put("playerType", "watchTV");
                    break;
                default:
                    json.put("playerType", playerType);
            }
            json.put("pContentId", mContent.pContentId);
            json.put("action", action);
            json.put("programId", programId);
            // datePoint is sent only for "seek", so other actions carry no position. action must
            // be non-null here, because equals is called on it.
            if (action.equals("seek")) {
                json.put("datePoint", datePoint);
            }
            json.put("playUrl", mContent.playUrl);
            json.put("tvPlayUrl", mContent.tvPlayUrl);
            json.put("cpCode", "migu");
            json.put("programNo", mContent.programNo);
            json.put("sNo", mContent.sNo);
            // Uses the same per-item shape as makeData but reads straight from MContent: each
            // item's series id, program id and channel uuid.
            List<Map<String, Object>> infos = new ArrayList<>();
            for (YstApiUtils.MContent mContent1 : mContents) {
                Map<String, Object> map = new HashMap<>();
                map.put("programSeriesId", mContent1.programSetId);
                map.put("programId", mContent1.programId);
                map.put("uuId", mContent1.channelUuid);
                infos.add(map);
            }
            json.put("miguContent", new JSONArray(infos));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(json.toString());
        audaciousMessage.setContent(jsonElement);
        ZalritixLogUtils.dTag(TAG, "castscreen control all msg = " + audaciousMessage.toString());
        ZalritixLogUtils.iTag(TAG, "投屏动作Action牌照:" + NetWorkApp.getLicensePlate());
        ZalritixBananaUtils.getInstance().sendMessage(audaciousMessage);
    }

    public boolean isBananaConnected() {
        return ZalritixBananaUtils.getInstance().isConnected();
    }

    /**
     * The SDK counts as initialised once BIMS_UIC holds a non-empty value.
     */
    public boolean isInit() {
        String value = BimsUtils.getInstance().getValue("BIMS_UIC");
        return !TextUtils.isEmpty(value);
    }

    /**
     * Logged in means a user bean exists and its uid is non-empty.
     */
    public boolean isLogin() {
        UserInfoBean bean = NetWorkApp.getUserInfoBean();
        if (bean == null || TextUtils.isEmpty(bean.getUid())) {
            return false;
        }
        return true;
    }

    /**
     * Sends a type 39 shop message. When disconnected, a reconnect is started before the failure
     * callback runs. shopCallBack may be null, in which case failures are silent.
     */
    public void sendShopMessage(int oType, String appId, String packetName, YstApiUtils.TvShopCallBack shopCallBack) {
        BananaMessage message = new BananaMessage();
        FamilyDevice familyDevice = NetWorkApp.getDefaultDevice();
        if (!ZalritixBananaUtils.getInstance().isConnected()) {
            ZalritixBananaUtils.getInstance().connect();
            if (shopCallBack != null) {
                shopCallBack.onFailure("banana is not connected");
            }
            return;
        }
        if (TextUtils.isEmpty(familyDevice.getTvUid())) {
            if (shopCallBack != null) {
                shopCallBack.onFailure("没选择投屏设备");
            }
            return;
        }
        initMessage(message);
        // Overrides the type 9 that initMessage set.
        message.setType(39);
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("oType", oType);
            json.put("appId", appId);
            json.put("packetName", packetName);
            json.put("stamp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(json.toString());
        message.setContent(jsonElement);
        ZalritixLogUtils.dTag(TAG, "sendShopMessage = " + json.toString());
        ZalritixBananaUtils.getInstance().sendMessage(message);
    }

    /**
     * Sends a type 13 key event like sendKeyEvent, but only after the connection and device
     * checks, reporting failures through onPull. keyValue goes only into those failure callbacks;
     * the payload carries just keyCode and sNo.
     */
    public void sendRemoteMessage(String keyCode, String keyValue, String sNo) {
        List<YstApiUtils.IMediaControlCallBack> list = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMediaControlCallBacks());
        BananaMessage bananaMessage = new BananaMessage();
        FamilyDevice familyDevice = NetWorkApp.getDefaultDevice();
        if (!ZalritixBananaUtils.getInstance().isConnected()) {
            if (!list.isEmpty()) {
                for (YstApiUtils.IMediaControlCallBack callBack : list) {
                    callBack.onPull("0201", "banana is not connected", null, keyValue);
                }
            }
            ZalritixBananaUtils.getInstance().connect();
            return;
        }
        if (TextUtils.isEmpty(familyDevice.getTvUid())) {
            if (!list.isEmpty()) {
                for (YstApiUtils.IMediaControlCallBack callBack : list) {
                    callBack.onPull("0202", "没选择投屏设备", null, keyValue);
                }
            }
            return;
        }
        initMessage(bananaMessage);
        // Overrides the type 9 that initMessage set.
        bananaMessage.setType(13);
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("keyEvent", keyCode);
            json.put("sNo", sNo);
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(json.toString());
            bananaMessage.setContent(jsonElement);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZalritixLogUtils.dTag(TAG, "sendPullMessage = " + json);
        ZalritixLogUtils.dTag(TAG, "sendPullMessage = " + bananaMessage);
        ZalritixBananaUtils.getInstance().sendMessage(bananaMessage);
    }

    public void notification(String title, String content, String extra) {
    }

    /**
     * Serialises any object with Gson using the given Type, which keeps generic element types that
     * the runtime class alone would not carry. Failures are reported as "0201" or "0202" with the
     * code 10602.
     */
    public void sendBeanMessage(int messageType, Object object, Type type) {
        List<YstApiUtils.IMediaControlCallBack> list = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMediaControlCallBacks());
        BananaMessage message = new BananaMessage();
        FamilyDevice familyDevice = NetWorkApp.getDefaultDevice();
        if (!ZalritixBananaUtils.getInstance().isConnected()) {
            if (!list.isEmpty()) {
                for (YstApiUtils.IMediaControlCallBack callBack : list) {
                    callBack.onCommonCallBack("0201", "banana is not connected", null, String.valueOf(10602));
                }
            }
            ZalritixBananaUtils.getInstance().connect();
            return;
        }
        if (TextUtils.isEmpty(familyDevice.getTvUid())) {
            if (!list.isEmpty()) {
                for (YstApiUtils.IMediaControlCallBack callBack : list) {
                    callBack.onCommonCallBack("0202", "没选择投屏设备", null, String.valueOf(10602));
                }
            }
            return;
        }
        initMessage(message);
        // Overrides the type 9 that initMessage set with the caller's type.
        message.setType(messageType);
        Gson gson = new Gson();
        String json = gson.toJson(object, type);
        JsonParser jsonParser = new JsonParser();
        if (!TextUtils.isEmpty(json)) {
            JsonElement jsonElement = jsonParser.parse(json);
            message.setContent(jsonElement);
        } else {
            JsonElement jsonElement = jsonParser.parse("");
            message.setContent(jsonElement);
        }
        ZalritixLogUtils.dTag(TAG, "sendBeanMessage = " + json);
        ZalritixLogUtils.dTag(TAG, "sendBeanMessage = " + message);
        ZalritixBananaUtils.getInstance().sendMessage(message);
    }

    /**
     * Sends a payload built from CpBean: action, package, a component object with cls and pkg, and
     * extras. Failures are reported as "0201" or "0202" with the code 10601.
     */
    public void sendCpMessage(int messageType, CpBean cpBean) {
        List<YstApiUtils.IMediaControlCallBack> list = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMediaControlCallBacks());
        BananaMessage message = new BananaMessage();
        FamilyDevice familyDevice = NetWorkApp.getDefaultDevice();
        if (!ZalritixBananaUtils.getInstance().isConnected()) {
            if (!list.isEmpty()) {
                for (YstApiUtils.IMediaControlCallBack callBack : list) {
                    callBack.onCommonCallBack("0201", "banana is not connected", null, String.valueOf(10601));
                }
            }
            ZalritixBananaUtils.getInstance().connect();
            return;
        }
        if (TextUtils.isEmpty(familyDevice.getTvUid())) {
            if (!list.isEmpty()) {
                for (YstApiUtils.IMediaControlCallBack callBack : list) {
                    callBack.onCommonCallBack("0202", "没选择投屏设备", null, String.valueOf(10601));
                }
            }
            return;
        }
        initMessage(message);
        message.setType(messageType);
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("action", cpBean.getAction());
            json.put("package", cpBean.getPackageName());
            json.put("component", makeCpData(cpBean.getComponent()));
            // map2Json returns null for null or empty extras, and org.json's put with a null value
            // removes the key, so no extras entry is sent in that case.
            json.put("extras", map2Json(cpBean.getExtras()));
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(json.toString());
            message.setContent(jsonElement);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZalritixLogUtils.dTag(TAG, "sendBeanMessage = " + message);
        ZalritixLogUtils.dTag(TAG, "sendBeanMessage = " + json);
        ZalritixBananaUtils.getInstance().sendMessage(message);
    }

    /**
     * component must be non-null. A null cls or pkg is left out, because put with a null value
     * removes the key.
     */
    private JSONObject makeCpData(CpBean.Component component) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cls", component.getCls());
            jsonObject.put("pkg", component.getPkg());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Copies each string entry into a JSONObject. An entry whose put fails is printed and skipped
     * while the remaining entries are still copied.
     */
    private JSONObject map2Json(Map<String, String> extras) {
        if (extras == null || extras.isEmpty())
            return null;
        JSONObject jsonObject = new JSONObject();
        Set<Map.Entry<String, String>> entrySet = extras.entrySet();
        Iterator<Map.Entry<String, String>> entryIterator = entrySet.iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<String, String> entry = entryIterator.next();
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * Writes the stored plate into the caller's query map, so the map is modified, and then
     * converts content through the VOD API. Server code "000" becomes "0000" with the content
     * list, "COS-900" becomes "0005", any other code becomes "0002", and a transport error becomes
     * "4000".
     */
    public void convertContent(Map<String, String> query, final YstApiUtils.ConvertCallBack convertCallBack) {
        query.put("licensePlate", NetWorkApp.getLicensePlate());
        ApiManager.getInstance().apiVod()
                .convertContent(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<JsonBaseResult<List<YstApiUtils.MContent>>>(IVodApi.COS.convertContent) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (convertCallBack != null) {
                            convertCallBack.onConvertContent("4000", e.getMessage(), null);
                        }
                    }

                    @Override
                    public void onNext(JsonBaseResult<List<YstApiUtils.MContent>> data) {
                        super.onNext(data);
                        if (convertCallBack != null) {
                            if ("000".equals(data.getCode())) {
                                convertCallBack.onConvertContent("0000", "", data.getContent());
                            } else if ("COS-900".equals(data.getCode())) {
                                convertCallBack.onConvertContent("0005", data.getMessage(), null);
                            } else {
                                convertCallBack.onConvertContent("0002", data.getMessage(), null);
                            }
                        }
                    }
                });
    }

    /**
     * Also writes the stored plate into the caller's map. A non-empty response body is passed
     * through raw as "0000", an empty one as "0002" with "NULLDATA", and a transport error as
     * "4000".
     */
    public void getChannelList(Map<String, String> query, final YstApiUtils.IMSSdkCallBack channerlCallBack) {
        query.put("licensePlate", NetWorkApp.getLicensePlate());
        ZalritixLogUtils.iTag(TAG, "获取手机直播列表牌照:" + NetWorkApp.getLicensePlate());
        ApiManager.getInstance().apiChannel()
                .channelList(query)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ZalritixBaseSubscriber<String>(IChannelApi.CHANNEL.channelList) {
                    @Override
                    public void onNext(String data) {
                        super.onNext(data);
                        if (channerlCallBack != null) {
                            if (!TextUtils.isEmpty(data)) {
                                channerlCallBack.onGetChannelList("0000", "", data);
                            } else {
                                channerlCallBack.onGetChannelList("0002", "NULLDATA", data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (channerlCallBack != null) {
                            channerlCallBack.onGetChannelList("4000", e.getMessage(), "");
                        }
                    }
                });
    }

    /**
     * Delegates unbinding to MagicBoxModel; listener results arrive later and asynchronously, not
     * from this call.
     */
    public void removeRelation(String tvAnonymousUid) {
        ZalritixLogUtils.iTag(TAG, "removeRelation() start");
        MagicBoxModel.getInstance().unbindFamily(tvAnonymousUid);
    }

    public void getLiveAssortList(BaseCallBack callBack) {
        // Creates the shared live model on first use; getLiveChannelList and getLiveUrlByHwAuth
        // reuse the same instance.
        if (liveModel == null) liveModel = new YstLiveModel();
        liveModel.getLiveAssortList(callBack);
    }

    public void getLiveChannelList(int n, String assortId, BaseCallBack callBack) {
        if (liveModel == null) liveModel = new YstLiveModel();
        liveModel.getLiveChannelList(n, assortId, callBack);
    }

    public void getLiveUrlByHwAuth(String device_type, String channelId, BaseCallBack callBack) {
        if (liveModel == null) liveModel = new YstLiveModel();
        liveModel.getLiveUrlByHwAuth(device_type, channelId, callBack);
    }

    /**
     * Uses a new AbilityStringModel for each call, unlike the cached live model.
     */
    public void getAbilityStringByDevice(String device_type, BaseCallBack callBack) {
        new AbilityStringModel().queryAbilityStringByDevice(device_type, callBack);
    }

    /**
     * Sends a prebuilt string as is, with no connection or device check and no envelope.
     */
    public void syncScreenControl(String msg) {
        ZalritixBananaUtils.getInstance().sendMessage(msg);
    }

    /**
     * Searches the family list linearly by TV uid, skipping null entries. It returns "" when the
     * list is null or empty or nothing matches.
     */
    public String getDeviceCode(String deviceId) {
        List<FamilyDevice> familyDevices = NetWorkApp.getFamilyDeviceList();
        if (familyDevices != null && !familyDevices.isEmpty()) {
            for (FamilyDevice fd : familyDevices) {
                if (fd == null) continue;
                if (TextUtils.equals(fd.getTvUid(), deviceId)) {
                    ZalritixLogUtils.dTag(TAG,"getDeviceCode from deviceList:"+fd.getDeviceCode());
                    return fd.getDeviceCode();
                }
            }
        }
        return "";
    }

    /**
     * Does the same lookup as getDeviceCode but returns the matching device's family id, or "".
     */
    public String getFamilyId(String deviceId) {
        List<FamilyDevice> familyDevices = NetWorkApp.getFamilyDeviceList();
        if (familyDevices != null && !familyDevices.isEmpty()) {
            for (FamilyDevice fd : familyDevices) {
                if (fd == null) continue;
                if (TextUtils.equals(fd.getTvUid(), deviceId)) {
                    ZalritixLogUtils.dTag(TAG,"getFamilyId from deviceList:"+fd.getFamilyId());
                    return fd.getFamilyId();
                }
            }
        }
        return "";
    }
}
