/*
 * Acts as the single MQTT engine event callback and passes delivery, message and error events on
 * to every registered ZalritixBananaMsgCallBack. It also publishes messages through YstMqttEngine.
 * initBanana must run first: it stores the topic prefix, initializes the engine with this object
 * as its callback, and starts connecting. Each send resolves the topic from NetWorkApp's default
 * device, using its own topic or else the prefix plus its bananaId or an MD5 of its MAC. If no
 * topic can be resolved, the send is dropped with an error log.
 */
package com.zalritix.videoplus.client.screensdk.banana;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalritix.banana.engine.YstMqttEngine;
import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.bean.message.BananaJarvisMessage;
import com.zalritix.videoplus.client.screensdk.bean.message.BananaMessage;
import com.zalritix.videoplus.client.screensdk.bean.message.ComNode;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;
import com.zalritix.videoplus.client.screensdk.util.ZalritixMd5Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class YstBananaConnection extends YstBananaEventCallBack {

    private final String TAG = "YstBananaConnection";
    /**
     * Listeners are held in registration order without duplicates, and every dispatch loop walks
     * them in that order.
     */
    private List<ZalritixBananaMsgCallBack> mCallBacks = new ArrayList<>();

    private static volatile YstBananaConnection mInstance;
    private String mTopicPrefix;

    private YstBananaConnection() {
    }

    /**
     * Adding the same listener twice has no effect, because of the contains check.
     */
    public void addMsgCallBackListener(ZalritixBananaMsgCallBack callBack) {
        if (mCallBacks == null) {
            mCallBacks = new ArrayList<>();
        }

        if (!mCallBacks.contains(callBack)) {
            mCallBacks.add(callBack);
        }
    }

    public void removeMsgCallBackListener(ZalritixBananaMsgCallBack callBack) {
        if (mCallBacks != null) {
            mCallBacks.remove(callBack);
        }
    }


    public static YstBananaConnection getInstance() {
        if (mInstance == null) {
            synchronized (YstBananaConnection.class) {
                if (mInstance == null) {
                    mInstance = new YstBananaConnection();
                }
            }
        }
        return mInstance;
    }


    /**
     * Each of the three handlers below calls the base no-op first, then notifies every listener.
     */
    @Override
    public void onDeliveredComplete(String id, boolean isSuccess, String info) {
        super.onDeliveredComplete(id, isSuccess, info);
        if (mCallBacks != null && !mCallBacks.isEmpty()) {
            int size = mCallBacks.size();
            for (int i = 0; i < size; i++) {
                mCallBacks.get(i).onDeliveredComplete(id, isSuccess, info);
            }
        }
    }

    @Override
    public void onMessageArrived(String message, String topic, String sequenceId) {
        super.onMessageArrived(message, topic, sequenceId);
        if (mCallBacks != null && !mCallBacks.isEmpty()) {
            int size = mCallBacks.size();
            for (int i = 0; i < size; i++) {
                mCallBacks.get(i).onMessageArrived(message, topic, sequenceId);
            }
        }
    }

    /**
     * KICKED_OUT errors reach listeners twice, first as onConflict and then as onError. Every
     * other state reaches listeners only through onError.
     */
    @Override
    public void onError(YstMqttEngine.ErrorState errorState, String info) {
        super.onError(errorState, info);
        switch (errorState) {
            case KICKED_OUT: {
                if (mCallBacks != null && !mCallBacks.isEmpty()) {
                    int size = mCallBacks.size();
                    for (int i = 0; i < size; i++) {
                        mCallBacks.get(i).onConflict(errorState, info);
                    }
                }
            }
            break;
            default:
                break;
        }
        if (mCallBacks != null && !mCallBacks.isEmpty()) {
            int size = mCallBacks.size();
            for (int i = 0; i < size; i++) {
                mCallBacks.get(i).onError(errorState, info);
            }
        }
    }

    /**
     * Joins the recipients with commas. For example, {"a","b","c"} gives "a,b,c", and a null or
     * empty array gives "".
     */
    private String initMessageArrived(String[] to) {
        StringBuilder dest = new StringBuilder();
        if (to != null && to.length > 0) {
            for (int i = 0; i < to.length; i++) {
                if (i < to.length - 1) {
                    dest.append(to[i] + ",");
                } else {
                    dest.append(to[i]);
                }
            }
        }
        return dest.toString();
    }

    /**
     * Returns whether the engine initialized. connect is only started on success, and a failed
     * init returns false without connecting.
     */
    public boolean initBanana(Context context, String host, String appKey, String sign, String topicPrefix, String bananaId, Map<String, String> configuration) {
        mTopicPrefix = topicPrefix;
        ZalritixLogUtils.dTag(TAG, "initBanana success: host:" + host
                + ";appKey:" + appKey
                + ";topicPrefix:" + topicPrefix
                + ";bananaId:" + bananaId
        );
        boolean isReady = YstMqttEngine.getInstance().init(context, this, bananaId, host, appKey, sign, configuration);
        ZalritixLogUtils.dTag(TAG, "initBanana success:" + isReady);
        if (isReady) {
            connect();
            return true;
        } else {
            return false;
        }
    }

    protected boolean isConnected() {
        return YstMqttEngine.getInstance().isConnected();
    }

    public void connect(){
        ZalritixLogUtils.dTag(TAG, "connect");
        YstMqttEngine.getInstance().connect();
    }

    /**
     * Asks the engine to disconnect only while it reports a connection.
     */
    protected void disConnect() {
        if (isConnected()) {
            YstMqttEngine.getInstance().disconnect();
        }
    }

    /**
     * Sends the raw message at QOS_LEAST_ONCE to the default device's tvUid only. Null or empty
     * messages are ignored.
     */
    public void sendMessage(String message) {
        if (message == null || message.length() == 0) return;
        String defaultDeviceTvUid = NetWorkApp.getDefaultDevice().getTvUid();
        String[] tos = new String[1];
        tos[0] = defaultDeviceTvUid;
        String topic = generateTopicName();
        if (TextUtils.isEmpty(topic)) {
            ZalritixLogUtils.eTag("YstBananaConnection", "topic is null, don't sendMessage!");
            return;
        }
        YstMqttEngine.getInstance().pubMessage(topic, message, YstMqttEngine.QOS_LEAST_ONCE, tos);
    }

    /***
     * 按指定的QOS级别发送消息，未连接时先发起连接
     */
    public void sendMessage(int level, String message, BananaMessage toMsg) {
        // While disconnected, this starts a connection and returns, so this message is not sent
        // and the caller must send it again.
        if (!isConnected()) {
            ZalritixLogUtils.dTag(TAG, "Banana Un Connect");
            connect();
            return;
        }
        // The message text only gates and is logged. The payload actually published is built from
        // toMsg, and a null toMsg sends nothing.
        if (message == null || message.length() == 0)
            return;
        if(null != toMsg){
            String[] tos = null;
            ComNode[] tvList = toMsg.getTo();
            tos = new String[tvList.length];
            // Each ComNode in toMsg.getTo() contributes its uid as one recipient.
            for (int i = 0; i < tvList.length; i++) {
                tos[i] = tvList[i].getUid();
            }
            ZalritixLogUtils.dTag(TAG, "initBanana sendMessage:" + message);
            String new_message = buildJarvisMessage(toMsg);
            ZalritixLogUtils.dTag(TAG, "initBanana sendNewMessage:" + new_message);
            ZalritixLogUtils.dTag(TAG, "initBanana dests:" + Arrays.toString(tos));
            String topic = generateTopicName();
            if (TextUtils.isEmpty(topic)) {
                ZalritixLogUtils.eTag("YstBananaConnection", "topic is null, don't sendMessage!");
                return;
            }
            YstMqttEngine.getInstance().pubMessage(topic, new_message, level, tos);
        }
    }


    /**
     * Behaves like the QoS overload but skips the connection check and always uses QOS_LEAST_ONCE.
     */
    public void sendMessage(String message, BananaMessage toMsg) {
        if (message == null || message.length() == 0)
            return;

        if(null != toMsg){
            String[] tos = null;
            ComNode[] tvList = toMsg.getTo();
            tos = new String[tvList.length];
            for (int i = 0; i < tvList.length; i++) {
                tos[i] = tvList[i].getUid();
            }
            ZalritixLogUtils.dTag(TAG, "initBanana sendMessage" + message);
            String new_message = buildJarvisMessage(toMsg);
            ZalritixLogUtils.dTag(TAG, "initBanana sendNewMessage:" + new_message);
            String topic = generateTopicName();
            if (TextUtils.isEmpty(topic)) {
                ZalritixLogUtils.eTag("YstBananaConnection", "topic is null, don't sendMessage!");
                return;
            }
            YstMqttEngine.getInstance().pubMessage(topic, new_message, YstMqttEngine.QOS_LEAST_ONCE, tos);
        }
    }

    /**
     * Publishes the message unchanged to the given recipients at QOS_LEAST_ONCE.
     */
    public void sendMessage(String message, String[] tos) {
        if (message == null || message.length() == 0)
            return;

        String topic = generateTopicName();
        if (TextUtils.isEmpty(topic)) {
            ZalritixLogUtils.eTag("YstBananaConnection", "topic is null, don't sendMessage!");
            return;
        }
        YstMqttEngine.getInstance().pubMessage(topic, message, YstMqttEngine.QOS_LEAST_ONCE, tos);
    }

    /**
     * Runs once while NetWorkApp's subscribe flag is set. It drops every topic the engine holds,
     * then subscribes to the user's new topic at QoS 1, so only that topic remains.
     */
    public void checkUserSubscribeTopic() {
        if (NetWorkApp.isSubscribeTopic()) {
            return;
        }
        List<String> topicList = YstMqttEngine.getInstance().getTopics();
        //先取消全部订阅再重新订阅
        if (topicList != null && !topicList.isEmpty()) {
            String[] topics = new String[topicList.size()];
            topics = topicList.toArray(topics);
            YstMqttEngine.getInstance().unsubscribeTopic(topics);
        }
        YstMqttEngine.getInstance().subscribeTopic(NetWorkApp.getUserInfoBean().getNewTopic(), 1);
        NetWorkApp.setSubscribeTopic(true);
    }

    /**
     * 取默认设备的topic，没有时由bananaId或mac生成。
     *
     * @return 默认设备的topic。
     */
    private String generateTopicName() {
        // A topic already set on the default device wins over any derived one.
        String defaultDeviceTopic = NetWorkApp.getDefaultDevice().getTopic();
        String topicName = defaultDeviceTopic;
        if (TextUtils.isEmpty(defaultDeviceTopic)) {
            //bananId或播发mac都可以作为产生topic的标识
            String bananaId = NetWorkApp.getDefaultDevice().getBananaId();
            if (TextUtils.isEmpty(bananaId)) {
                if (!TextUtils.isEmpty(NetWorkApp.getDefaultDevice().getMac())) {
                    // A MAC such as "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff" before hashing. The
                    // topic is then mTopicPrefix followed by that MD5.
                    String md5str = NetWorkApp.getDefaultDevice().getMac().toLowerCase().replace(":", "");
                    bananaId = ZalritixMd5Utils.getMd5(md5str);
                }
            }
            if (!TextUtils.isEmpty(bananaId)) {
                topicName = String.format("%s%s", mTopicPrefix, bananaId);
            }
        }
        ZalritixLogUtils.dTag(TAG, "generateTopicName:" + topicName);
        // If neither a topic, a bananaId nor a MAC is available, the device's empty topic is
        // returned, and every caller then aborts the send.
        return topicName;
    }

    /**
     * Wraps toMsg as the action data with a sequence id taken from the current time in
     * milliseconds, so two messages built in the same millisecond share an id.
     */
    private String buildJarvisMessage(BananaMessage toMsg){
        Gson gson = new Gson();
        BananaJarvisMessage sendJarvisMessage = new BananaJarvisMessage();
        sendJarvisMessage.setActionData(toMsg);
        long currentTime = System.currentTimeMillis();
        sendJarvisMessage.setSequenceId(String.valueOf(currentTime));
        return gson.toJson(sendJarvisMessage);
    }
}
