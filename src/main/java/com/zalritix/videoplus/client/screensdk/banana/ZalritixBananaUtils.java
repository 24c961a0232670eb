/*
 * Runs the singleton that connects this client to the message broker through YstBananaConnection
 * and turns incoming broker messages into listener callbacks. initBanana reads the connection
 * settings from the stored user info and registers this object for messages, which then arrive in
 * onMessageArrived. There a message is parsed with Gson and dropped when it comes from a topic
 * other than the default device's. The rest is routed by action or numeric type to helpers that
 * build Content items and notify the IMediaControlCallBack, IMSSdkCallBack or TvShopCallBack
 * listeners held by YstApiUtils. Each dispatch iterates a CopyOnWriteArrayList snapshot of the
 * listener list, so changes to that list during a callback do not disturb the loop.
 */
package com.zalritix.videoplus.client.screensdk.banana;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalritix.banana.engine.YstMqttEngine;
import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.R;
import com.zalritix.videoplus.client.screensdk.bean.FamilyDevice;
import com.zalritix.videoplus.client.screensdk.bean.FamilyDeviceList;
import com.zalritix.videoplus.client.screensdk.bean.TvShopBean;
import com.zalritix.videoplus.client.screensdk.bean.UserInfoBean;
import com.zalritix.videoplus.client.screensdk.bean.message.BananaJarvisMessage;
import com.zalritix.videoplus.client.screensdk.bean.message.BananaMessage;
import com.zalritix.videoplus.client.screensdk.bean.message.ComNode;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils.Content;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils.IMSSdkCallBack;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils.IMediaControlCallBack;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils.MContent;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils.MsDevice;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils.TvShopCallBack;
import com.zalritix.videoplus.client.screensdk.model.BaseModelCallBack;
import com.zalritix.videoplus.client.screensdk.util.StringUtil;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 香蕉实例
 *
 */
public class ZalritixBananaUtils implements ZalritixBananaMsgCallBack {

    private final String TAG = "ZalritixBananaUtils";
    /**
     * Not reassigned in the shown code, so sendMessage(BananaMessage) always routes with type 1.
     */
    private int mBananaMsgType = 1;

    /**
     * Set by onConflict and cleared only by a successful initBanana.
     */
    private boolean isConflict = false;
    private boolean isInit = false;

    public boolean isInit() {
        return isInit;
    }

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final ZalritixBananaUtils INSTANCE = new ZalritixBananaUtils();
    public static ZalritixBananaUtils getInstance() {
        return INSTANCE;
    }
    private ZalritixBananaUtils() {
    }


    /**
     * Guarded by isInit, so repeat calls are ignored until disConnect resets the flag.
     */
    public void initBanana() {
        if (isInit) {
            ZalritixLogUtils.dTag(TAG, "Banana is inited, no need init again!");
            return;
        }

        ZalritixLogUtils.dTag(TAG, "initBanana");

        Context context = NetWorkApp.singleton;

        // Host, key, sign, topic prefix and id all come from the current user info, which must be
        // set before this runs.
        UserInfoBean userInfoBean = NetWorkApp.getUserInfoBean();
        String host = userInfoBean.getHost();
        String appKey = userInfoBean.getAppkey();
        String appSecret = userInfoBean.getSign();
        String topicPrefix = userInfoBean.getTopicPrefix();
        String bananaId = userInfoBean.getBananaId();
        // isInit records whether YstBananaConnection accepted the settings.
        isInit = YstBananaConnection.getInstance().initBanana(context, host, appKey, appSecret, topicPrefix, bananaId, NetWorkApp.getMqttHeader());

        if(isInit){
            YstBananaConnection.getInstance().addMsgCallBackListener(this);
            isConflict = false;
            startMc();
        } else {
            // The listener is registered even when init fails, so onError and onConflict still
            // reach this instance.
            YstBananaConnection.getInstance().addMsgCallBackListener(this);
            ZalritixLogUtils.dTag(TAG,"init fail");
        }

    }

    private void startMc(){
    }


    public boolean isConnected() {
        return YstBananaConnection.getInstance().isConnected();
    }


    /**
     * 连接
     */
    public void connect() {
        YstBananaConnection.getInstance().connect();
    }

    /**
     * 退出香蕉
     */
    public void disConnect() {
        // Clearing the flag lets a later initBanana connect again; the listener is removed before
        // the link closes.
        isInit = false;
        YstBananaConnection.getInstance().removeMsgCallBackListener(this);
        YstBananaConnection.getInstance().disConnect();
    }

    public void clearListeners() {
    }

    /**
     * 发送消息
     *
     * @param message 消息实体
     */
    public void sendMessage(BananaMessage message) {
        ZalritixLogUtils.iTag(TAG, "sendMessage : message = " + message.toString());
        // Serialized against BananaMessage.class and sent with the current message type, together
        // with the original object.
        String json = new Gson().toJson(message, BananaMessage.class);
        getInstance().sendMessage(getBananaMsgType(), json, message);
    }

    //获取消息类型
    public int getBananaMsgType() {
        return mBananaMsgType;
    }
    /**
     * 订阅主题
     */
    public void userSubscribeTopic() {
        YstBananaConnection.getInstance().checkUserSubscribeTopic();
    }

    /**
     * 发送消息
     */
    public void sendMessage(String json) {
        YstBananaConnection.getInstance().sendMessage(json);
    }
    /**
     * 发送消息
     */
    public void sendMessage(String json ,BananaMessage message) {
        YstBananaConnection.getInstance().sendMessage(json ,message);
    }


    /**
     * @param msgType 消息类型
     * @param msg     内容
     * @param message 消息实体
     */
    public void sendMessage(int msgType, String msg, BananaMessage message) {
        YstBananaConnection.getInstance().sendMessage(msgType, msg,message);
    }

    /**
     * @param msg    内容
     * @param topics Topic
     */
    public void sendMessage(String msg, String[] topics) {
        YstBananaConnection.getInstance().sendMessage(msg, topics);
    }




    /**
     * 成功发送后的回调
     */
    @Override
    public void onDeliveredComplete(String id, boolean isSuccess, String detail) {
        ZalritixLogUtils.dTag(TAG,"发送成功:"+id+";b:"+isSuccess+";s1:"+detail);
    }

    @Override
    public void onPubMessageResult(String msgId, int returnCode, Map<Integer, String[]> returnResult) {

    }


    /**
     * 成功接受到消息的回调
     */
    @Override
    public void onMessageArrived(String message, String topic, String sequenceId) {

        ZalritixLogUtils.dTag(TAG,"onMessageArrived:"+message);
        // A null payload is dropped before parsing; malformed JSON lands in the
        // JsonSyntaxException handler at the end.
        if (message == null) {
            return;
        }

        try {
            BananaJarvisMessage bananaJarvisMessage = new Gson().fromJson(message, BananaJarvisMessage.class);
            // Gson yields null for an empty document, which is dropped here.
            if (bananaJarvisMessage == null) {
                return;
            }
            BananaMessage actionData = bananaJarvisMessage.getActionData();
            //判断是否当前订阅的topic消息
            if(null != actionData) {
                ComNode comNode = actionData.getFrom();
                // The topic filter applies only when the sender node names a topic; messages with
                // no sender or an empty topic skip it and are processed.
                if(null != comNode && !TextUtils.isEmpty(comNode.getTopic())){
                    if(!checkMessageFromSubscribeTopic(comNode.getTopic())){
                        ZalritixLogUtils.dTag(TAG,"onMessageArrived: 非当前订阅的topic消息");
                        return;
                    }
                }
            }

            // Barrage messages are matched by action before any type dispatch, whether or not
            // actionData is present.
            if(TextUtils.equals(bananaJarvisMessage.getAction(), "LIVE_BARRAGE")){
                //直播弹幕
                List<IMediaControlCallBack> callBacks = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMediaControlCallBacks());
                if(callBacks.isEmpty()) {
                    return;
                }
                List<Content> items = new ArrayList<>();
                Content content = new Content();
                content.setCode("");
                content.setType(bananaJarvisMessage.getAction());
                content.setsNo(sequenceId);
                // The whole raw JSON message is passed as extras, so listeners parse the barrage
                // body themselves.
                content.setExtras(message);
                items.add(content);
                for (IMediaControlCallBack callBack : callBacks) {
                    callBack.onCommonCallBack("0000", NetWorkApp.singleton.getString(R.string.yst_multi_live_barrage), items,"LIVE_BARRAGE");
                }
                return;
            }

            if (actionData != null) {
                if(actionData.getType() == 21){
                    // Type 21 starts a refresh of the user's TV list; the result comes back
                    // asynchronously through familyDeviceCallBack.
                    MsConnectManager.getInstance().getTvList(familyDeviceCallBack,"notified",NetWorkApp.getUserInfoBean().getUid()+"", "1");
                } else if(actionData.getType() == 22){

                }
                else if (actionData.getType() == 10)
                {
                    castScreenFeedback(actionData,sequenceId);
                }
                else if (actionData.getType() == 40) {
                    // Type 40 parses the content as a TvShopBean; type 41 parses it as
                    // TvShopBean.STBext, which reaches the TV shop callback only.
                    receiveAppStoreInfo((new Gson()).fromJson(actionData.getContent().toString(), TvShopBean.class));
                }  else if (actionData.getType() == 41) {
                    receiveAppStoreInfo((new Gson()).fromJson(actionData.getContent().toString(), TvShopBean.STBext.class));
                } else if (actionData.getType() == 32) {
                    // Type 32 is a pull-screen reply, parsed into a fresh MContent.
                    onPullScreenMethod(actionData,sequenceId,new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMediaControlCallBacks()),new MContent());
                } else if (actionData.getType() == 10600) {
                    // Type 10600 carries a sub-type in its content that onSimpleCallBackMethod
                    // dispatches on.
                    onSimpleCallBackMethod(actionData,sequenceId,new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMediaControlCallBacks()));
                } else {
                    // Any other type is forwarded untouched as a "mutlscreen" common callback with
                    // the raw message in extras.
                    List<IMediaControlCallBack> callBacks = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMediaControlCallBacks());
                    if(callBacks.isEmpty()) {return;}
                    List<Content> items = new ArrayList<>();
                    Content content = new Content();
                    content.setCode("");
                    content.setType(bananaJarvisMessage.getAction());
                    content.setsNo(sequenceId);
                    content.setExtras(message);
                    items.add(content);
                    for (IMediaControlCallBack callBack : callBacks) {
                        callBack.onCommonCallBack("0000", NetWorkApp.singleton.getString(R.string.yst_multi_tv_mutl_screen), items,"mutlscreen");
                    }
                }
            } else {
                //无actionData时按同步屏消息处理
                try {
                    // Without actionData, the top-level "type" field becomes the item type;
                    // optString returns an empty string when it is missing.
                    JSONObject jsonObject = new JSONObject(message);
                    String action = jsonObject.optString("type");
                    List<IMediaControlCallBack> callBacks = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMediaControlCallBacks());
                    if(callBacks.isEmpty()) {return;}
                    List<Content> items = new ArrayList<>();
                    Content content = new Content();
                    content.setCode("");
                    content.setType(action);
                    content.setsNo(sequenceId);
                    content.setExtras(message);
                    items.add(content);
                    for (IMediaControlCallBack callBack : callBacks) {
                        callBack.onCommonCallBack("0000", NetWorkApp.singleton.getString(R.string.yst_multi_sync_screen), items,"SYNC_SCREEN");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            ZalritixLogUtils.eTag(TAG, "onErr:" + e.getMessage());
        }
    }

    @Override
    public void onError(YstMqttEngine.ErrorState errorState, String errorMsg) {
        ZalritixLogUtils.eTag(TAG, "onError:" + errorMsg);
    }

    @Override
    public void onConflict(YstMqttEngine.ErrorState errorState, String conflict) {
        // isConflict is set and the connection closed, but isInit keeps its value, so initBanana
        // stays a no-op until disConnect runs.
        isConflict = true;
        ZalritixLogUtils.dTag(TAG,"banana onConflict:是匿名用户");
        YstBananaConnection.getInstance().disConnect();
        List<IMediaControlCallBack> callBacks = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMediaControlCallBacks());
        if(callBacks.isEmpty()) {return;}
        for (IMediaControlCallBack callBack : callBacks) {
            callBack.onKickedOut();
        }
    }

    private void receiveAppStoreInfo(com.zalritix.videoplus.client.screensdk.bean.TvShopBean tvShopBean) {
        // Every SDK listener is notified first, then the single TvShopCallBack; a null bean turns
        // both reports into "FAILURE".
        List<IMSSdkCallBack> callBacks = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
        if(!callBacks.isEmpty()) {
            for (IMSSdkCallBack callBack : callBacks) {
                if(tvShopBean != null) {
                    callBack.onDelegateAppHandleType("SUCCEED",tvShopBean);
                } else {
                    callBack.onDelegateAppHandleType("FAILURE",null);
                }
            }
        }

        TvShopCallBack callBack =  YstApiUtils.getYstApiUtils().tvShopCallBack;
        if(callBack != null) {
            if (tvShopBean != null) {
                callBack.onDelegateAppHandleType("SUCCEED", tvShopBean);
            } else {
                callBack.onDelegateAppHandleType("FAILURE", null);
            }
        }
    }

    private void receiveAppStoreInfo(TvShopBean.STBext stBext) {
        // Only the TvShopCallBack receives STBext results; SDK listeners are not notified for type
        // 41.
        TvShopCallBack callBack =  YstApiUtils.getYstApiUtils().tvShopCallBack;
        if(callBack != null) {
            if (stBext != null) {
                callBack.onDelegateAppStBext("SUCCEED", stBext);
            } else {
                callBack.onDelegateAppStBext("FAILURE", null);
            }
        }
    }

    private static final String TYPE_GOODS_LIVE = "goodsLive";//多屏互动的type  商品直播间
    public static final String CASTSCREEN_CONTROL_ACTION_QUIT = "exit";//退出投屏
    public static final String CASTSCREEN_CONTROL_ROTATE = "rotate";//旋转屏幕

    public static final String ACTION_CHILD_LOCK = "lockOperateBack";// 儿童锁
    public static final String ACTION_EPG_SWITCH = "EPGVersionBack";// epg 切换


    //TV 回的反馈action
    public static final String CASTSCREEN_CONTROL_ACTION_INJECT = "inject"; //拒绝
    public static final String CASTSCREEN_CONTROL_ACTION_ACCEPT = "accept";// 接受
    public static final String CASTSCREEN_CONTROL_ACTION_STOP = "stop"; //终止投屏
    /**
     * 三屏回调状态处理
     */
    private void castScreenFeedback(BananaMessage actionData,String sNo) {
        try {
            // Any parse error or other exception is caught at the end, so a malformed payload
            // produces no callback.
            JSONObject json = new JSONObject(actionData.getContent().toString());
            String action = json.optString("action");
            Long stamp = json.optLong("stamp");
            String playerType = json.optString("playerType");
            List<IMediaControlCallBack> callBacks = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMediaControlCallBacks());
            if(callBacks.isEmpty()) { return;}
            // For "video" or "photo" player types no listener is called for any action.
            if (TextUtils.equals("video", playerType) || TextUtils.equals("photo", playerType)) {

                if (TextUtils.equals(action,CASTSCREEN_CONTROL_ACTION_ACCEPT)) {

                } else if (TextUtils.equals(action,CASTSCREEN_CONTROL_ACTION_INJECT)) {

                } else if (TextUtils.equals(action, CASTSCREEN_CONTROL_ROTATE)) {
                }
            } else {
                // Any other player type, including a missing one, reaches listeners here: "stop"
                // or "exit" gives onExitMiracast, "accept" gives onMiracast with "0000", "inject"
                // gives "0200"; other actions are ignored.
                String playSource = json.optString("playSource");
                for (IMediaControlCallBack callBack : callBacks) {
                    /*****  退出投屏，断开连接   *****/
                    if (TextUtils.equals(action,CASTSCREEN_CONTROL_ACTION_STOP) || action.equals(CASTSCREEN_CONTROL_ACTION_QUIT)) {
                        // optInt gives 0 when "time" is absent.
                        int time = json.optInt("time");
                        callBack.onExitMiracast(time,sNo);
                    } else if (TextUtils.equals(action,CASTSCREEN_CONTROL_ACTION_ACCEPT)) {
                        //成功
                        callBack.onMiracast("0000","成功",sNo,playSource);
                    } else if (TextUtils.equals(action,CASTSCREEN_CONTROL_ACTION_INJECT)) {
                        //拒绝
                        callBack.onMiracast("0200","拒绝",sNo,playSource);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    //TV播放单元信息
    private void onGetTvPlayInfo(BananaMessage actionData,List<IMediaControlCallBack> callBacks,MContent tvContent) {
        // Returns before parsing when there is no listener, so no error is reported either.
        if(null == callBacks || callBacks.isEmpty() ) {return;}
        try {
            JSONObject content = new JSONObject(actionData.getContent().toString());
            tvContent.programId = content.optString("programId");
            tvContent.playType = content.optString("type");
            tvContent.channelUuid = content.optString("uuid");
            tvContent.programSetId = content.optString("psId");
            tvContent.beginTime = content.optString("startTime");
            tvContent.endTime = content.optString("endTime");
            tvContent.playUrl = content.optString("playUrl");//投屏URL
            tvContent.tvPlayUrl = content.optString("tvPlayUrl");//电视播放
            tvContent.pContentId = content.optString("pContentId");
            // Read as a long and narrowed to int, so values beyond the int range wrap.
            tvContent.time = (int)content.optLong("time");
            // The sequence number here comes from the content's own "sNo" field, not from the
            // broker sequence id used by the other handlers.
            tvContent.sNo = content.optString("sNo");
            tvContent.code = content.optString("code","");
            tvContent.extras = content.optString("extras","");

            Content content2 = new Content();
            content2.setCurrentTime(tvContent.time);
            content2.setBeginTime(tvContent.beginTime);
            content2.setEndTime(tvContent.endTime);
            content2.setTvPlayUrl(tvContent.tvPlayUrl);
            content2.setUrl(tvContent.playUrl);
            content2.setPContentId(tvContent.pContentId);

            content2.setType(tvContent.playType);
            content2.setsNo(tvContent.sNo);
            content2.setCode(tvContent.code);
            content2.setExtras(tvContent.extras);
            // Same mapping as the pull-screen converter: "vod" takes psId with "video", "live"
            // takes uuid with "videolive", and anything else takes uuid with "videoreview".
            if (TextUtils.equals("vod",tvContent.playType)) {
                content2.setContentId(tvContent.programSetId);
                content2.setObjType("video");
            } else if (TextUtils.equals("live",tvContent.playType)) {
                content2.setContentId(tvContent.channelUuid);
                content2.setObjType("videolive");
            } else {
                content2.setContentId(tvContent.channelUuid);
                content2.setObjType("videoreview");//回看
            }
            List<Content> items = new ArrayList<>();
            items.add(content2);
            for (IMediaControlCallBack callBack : callBacks) {
                callBack.onPull("0000","",items,"GET_TV_STATE");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reports "0002" with the exception message and a null item list under
            // "GET_TV_STATE".
            for (IMediaControlCallBack callBack : callBacks) {
                callBack.onPull("0002",e.getMessage(),null,"GET_TV_STATE");
            }
        }
    }

    /**
     * @param actionData
     * @param sNo
     * @param callBacks
     * TV其余回调处理
     */
    private void onSimpleCallBackMethod(BananaMessage actionData, String sNo, List<IMediaControlCallBack> callBacks) {
        try {
            JSONObject params = new JSONObject(actionData.getContent().toString());
            String type = params.optString("type");
            // Missing "code" or "extras" default to "0"; the item is built before the sub-type is
            // checked and is shared by all listeners.
            String code = params.optString("code","0");
            String extras = params.optString("extras","0");
            List<Content> items = new ArrayList<>();
            Content content = new Content();
            content.setCode(code);
            content.setType(type);
            content.setsNo(sNo);
            content.setExtras(extras);
            items.add(content);
            // An empty sub-type, or one outside 10601 to 10604, notifies nobody.
            if(!StringUtil.isEmpty(type)) {
                /**
                 * 10601 投屏
                 * 10602 开始音乐三屏同步
                 * 10603 终端截屏
                 * 10604 TV播放单元信息
                 */
                if (String.valueOf(10601).equalsIgnoreCase(type)) {
                    if(null != callBacks && !callBacks.isEmpty()) {
                        for (IMediaControlCallBack callBack : callBacks) {
                            callBack.onCommonCallBack(code,"cp",items,type);
                        }
                    }
                } else if (String.valueOf(10603).equalsIgnoreCase(type)) {
                    if(null != callBacks && !callBacks.isEmpty()) {
                        for (IMediaControlCallBack callBack : callBacks) {
                            callBack.onCommonCallBack(code,"screenshots",items,type);
                        }
                    }
                } else if (String.valueOf(10602).equalsIgnoreCase(type)) {
                    if(null != callBacks && !callBacks.isEmpty()) {
                        for (IMediaControlCallBack callBack : callBacks) {
                            callBack.onCommonCallBack(code,"mutlscreen",items,type);
                        }
                    }
                } else if (String.valueOf(10604).equalsIgnoreCase(type)) {
                    // 10604 is reparsed as a full play unit and answered through onPull rather
                    // than onCommonCallBack.
                    onGetTvPlayInfo(actionData,callBacks,new MContent());//TV播放单元信息
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onPullScreenMethod(BananaMessage actionData, String sNo,List<IMediaControlCallBack> callBacks,MContent tvContent) {
        try {
            JSONObject content = new JSONObject(actionData.getContent().toString());
            tvContent.programId = content.optString("programId");
            tvContent.playType = content.optString("type");
            tvContent.channelUuid = content.optString("uuid");
            tvContent.programSetId = content.optString("psId");
            tvContent.beginTime = content.optString("startTime");
            tvContent.endTime = content.optString("endTime");
            tvContent.playUrl = content.optString("playUrl");//投屏URL
            tvContent.tvPlayUrl = content.optString("tvPlayUrl");//电视播放
            tvContent.pContentId = content.optString("pContentId");
            tvContent.time = (int) content.optLong("time");
            tvContent.code = content.optString("code","");
            // Extras keeps the whole content JSON unchanged, not the "extras" field.
            tvContent.extras = actionData.getContent().toString();//extras 原样返回
            String actionType = content.optString("actionType");
            String playSource = content.optString("value");
            // Checks run in order: any actionType other than "getTvInfo" is a state callback, then
            // a "goodsLive" type, then code "2"; only a "getTvInfo" reply that passes all three
            // reaches the success item after the try block.
            if(!TextUtils.equals(actionType,"getTvInfo")) {
                List<Content> items = new ArrayList<>();
                Content content1 = new Content();
                content1.setExtras(actionData.getContent().toString());
                content1.setsNo(sNo);
                items.add(content1);
                if(null != callBacks && !callBacks.isEmpty()) {
                    for (IMediaControlCallBack callBack : callBacks) {
                        // For "stop" or "exit", each listener gets onExitMiracast with time 0 and
                        // then the state callback as well.
                        if (TextUtils.equals(actionType,CASTSCREEN_CONTROL_ACTION_STOP) || actionType.equals(CASTSCREEN_CONTROL_ACTION_QUIT)) {
                            callBack.onExitMiracast(0,sNo);
                        }
                        callBack.onCommonCallBack("0000",NetWorkApp.singleton.getString(R.string.yst_multi_tv_callback),items,"TV_STATES_CALLBACK");
                    }
                }
                return;
            } else if (TextUtils.equals(tvContent.playType, TYPE_GOODS_LIVE)) {//商品直播间
                List<Content> items = new ArrayList<>();
                Content content1 = new Content();
                content1.setExtras(actionData.getContent().toString());
                content1.setsNo(sNo);
                items.add(content1);
                if(null != callBacks && !callBacks.isEmpty()) {
                    for (IMediaControlCallBack callBack : callBacks) {
                        callBack.onPull("0000",NetWorkApp.singleton.getString(R.string.yst_multi_tv_goods_live),items,"PULL_SCREEN");
                    }
                }
                return;
            } else if (TextUtils.equals("2", tvContent.code)) {
                Content item = new Content();
                item.code = "2";
                item.setsNo(sNo);
                item.setExtras(actionData.getContent().toString());
                List<Content> items = new ArrayList<>();
                items.add(item);
                if(null != callBacks && !callBacks.isEmpty()) {
                    for (IMediaControlCallBack callBack : callBacks) {
                        callBack.onPull("0000",NetWorkApp.singleton.getString(R.string.yst_multi_tv_unplay),items,"PULL_SCREEN");
                    }
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure reports "0002" with a null item list and returns, so the success
            // item below is skipped.
            if(null != callBacks && !callBacks.isEmpty()) {
                for (IMediaControlCallBack callBack : callBacks) {
                    callBack.onPull("0002",e.getMessage(),null,"PULL_SCREEN");
                }
            }
            return;
        }

            // Reached only for a "getTvInfo" reply that is not goods-live and whose code is not
            // "2".
            Content content1 = new Content();
            content1.setCurrentTime(tvContent.time);
            content1.setBeginTime(tvContent.beginTime);
            content1.setEndTime(tvContent.endTime);
            content1.setTvPlayUrl(tvContent.tvPlayUrl);
            content1.setUrl(tvContent.playUrl);
            content1.setPContentId(tvContent.pContentId);

            content1.setCode(tvContent.code);
            content1.setExtras(tvContent.extras);
            content1.setsNo(sNo);
            List<Content> items = new ArrayList<>();
            items.add(content1);
            if(null != callBacks && !callBacks.isEmpty()) {
                for (IMediaControlCallBack callBack : callBacks) {
                    callBack.onPull("0000",NetWorkApp.singleton.getString(R.string.yst_multi_pull_screen_success),items,"PULL_SCREEN");
                }
            }

    }

    /**
     * Returns false when there is no default device or its topic is empty, so a message that names
     * a sender topic is then always dropped; otherwise the match ignores case.
     */
    public boolean checkMessageFromSubscribeTopic (String messageFromTopic) {
        FamilyDevice familyDevice = NetWorkApp.getDefaultDevice();
        if(null == familyDevice || TextUtils.isEmpty(familyDevice.getTopic())) {
            return false;
        }
        return familyDevice.getTopic().equalsIgnoreCase(messageFromTopic);
    }

    /**
     * Completes the type 21 refresh: it maps each family device into an MsDevice and reports the
     * list to every SDK listener.
     */
    private BaseModelCallBack<FamilyDeviceList> familyDeviceCallBack = new BaseModelCallBack<FamilyDeviceList>() {
        @Override
        public void onResponse(FamilyDeviceList familyDeviceList) {
            super.onResponse(familyDeviceList);
            // The list's license plate is passed to listeners as the org id.
            String orgId = familyDeviceList.getLicensePlate();
            List<MsDevice> deviceList3 = new ArrayList<>();//待添加的电视机群组
            for (FamilyDevice familyDevice : familyDeviceList.getFamilyDevices()) {
                MsDevice device = new MsDevice();
                device.msid = familyDevice.getTvUid();
                device.mac = familyDevice.getMac();
                device.msid_name = familyDevice.getTvName();
                device.licensePlate = familyDevice.getLicensePlate();
                int isOnline = 0;
                String state = familyDevice.getState();
                // Only these three states count as online; for example "UNTOGETHER_ONLINE" gives
                // 1, while any other state or null gives 0.
                if(TextUtils.equals(state,"TOGETHER_SAME_NET") || TextUtils.equals(state,"TOGETHER_DIFF_NET") || TextUtils.equals(state,"UNTOGETHER_ONLINE")) {
                    isOnline = 1;
                }
                device.isOnline = isOnline;
                // The family list JxManager.setSelectTv reads holds these same devices.
                familyDevice.setOnline(isOnline);
                // A relation type of "DEFAULTUSER" marks the device as the user's own TV.
                if(TextUtils.equals("DEFAULTUSER",familyDevice.getRelationType())) {
                    device.isMeTvDevice = true;
                }
                deviceList3.add(device);
            }
            List<IMSSdkCallBack> callBacks = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
            if(!callBacks.isEmpty()) {
                ZalritixLogUtils.i("deviceList3" + ":"  + new Gson().toJson(deviceList3));
                for (IMSSdkCallBack callBack : callBacks) {
                    // Reported with code "0000" and a null message; the device list is logged as
                    // JSON first only when a listener exists.
                    callBack.onFetchBinds("0000",null,deviceList3,orgId);
                }
            }
        }

        @Override
        public void onFailure(String e) {
            super.onFailure(e);
            List<IMSSdkCallBack> callBacks = new CopyOnWriteArrayList<>(YstApiUtils.getYstApiUtils().getIMSSdkCallBacks());
            if(!callBacks.isEmpty()) {
                for (IMSSdkCallBack callBack : callBacks) {
                    // Failure passes code "4003", the error text, a null list and an empty org id.
                    callBack.onFetchBinds("4003", e, null,"");
                }
            }
        }
    };

}
