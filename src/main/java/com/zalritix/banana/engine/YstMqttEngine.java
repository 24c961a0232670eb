/*
 * Wraps one Paho asynchronous MQTT client behind a process-wide instance that reports everything
 * through a single callback supplied to init. The order of calls matters: init validates the
 * arguments, stores the credentials, builds the client and its options, and starts a background
 * handler thread. After that, connect starts the session, and subscribing, unsubscribing,
 * publishing and disconnecting each first check that the client is initialized and connected.
 * Publishing builds a JSON envelope and queues it to the handler thread, which sends it to the
 * broker. Incoming JSON payloads are recorded by sequenceId in a timestamp map that the same
 * thread prunes on a timer, and remembered topics are subscribed again after every completed
 * connection.
 */
package com.zalritix.banana.engine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single shared instance comes from getInstance, so every caller sees the same client, topic
 * list and callback, and a later init replaces the host, credentials, handler thread and client
 * for all of them.
 */
public class YstMqttEngine {

    /**
     * 错误类型
     */
    public enum ErrorState {
        /**
         * 配置信息异常
         */
        CONTEXT_IS_NULL(0),
        /**
         * URL合法性校验错误
         */
        HOST_IS_VALID(1),
        /**
         * 初始化SDK异常
         */
        SDK_NOT_INIT(2),
        /**
         * 网络检测异常
         */
        NET_IS_VALID(3),
        /**
         * 访问服务器超时
         */
        SERVER_CONNECT_TIMEOUT(4),
        /**
         * 未授权异常
         */
        NOT_AUTHORIZED(5),
        /**
         * 入参异常
         */
        PARAMETER_NOT_NORMAL(6),
        /**
         * 与服务端交互异常
         */
        UNEXPECTED_ERROR(7),
        /**
         * 踢人掉线通知
         */
        KICKED_OUT(8);
        /**
         * Numeric code of each state, from 0 to 8 in declaration order, for callers that need an
         * integer.
         */
        private final int value;

        ErrorState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    private static final String TAG = "YstMqttEngine";
    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a partly built instance.
     */
    private static volatile YstMqttEngine ystMqttEngine = null;
    /**
     * Becomes true only at the end of a successful init, and never goes back to false here;
     * connect, checkIsLegal and isConnected all check it first.
     */
    private boolean isInitialized = false;
    private Context mContext;
    /**
     * Server URI given to the MqttAsyncClient constructor; it stays empty until init succeeds.
     */
    public String mIoHost = "";
    private String userName;
    private String clientId;
    private String pwd;
    private MqttAsyncClient mqttClient;
    private MqttConnectOptions connOpts;     //MQTT连接选项
    /**
     * Maps each received sequenceId to its first arrival time in milliseconds. It is written on
     * Paho's callback thread and pruned on the handler thread, so every access synchronizes on the
     * map itself.
     */
    public final Map<String, Long> arrivedMessageMap = new HashMap<String, Long>(); //用于存储最近接收到的消息id
    /**
     * Quiesce time in milliseconds (30 s) that disconnect gives in-flight work before the
     * connection closes.
     */
    private static final long QUIESCE_TIMEOUT = 30000;
    /**
     * Thread whose looper runs MessageHandler; a new one is started on each init.
     */
    private HandlerThread mHandlerThread;//保存消息的队列
    private Handler mHandler;//处理发送的消息
    private static final int CMD_CHECK_ACK = 1;//检查消息是否到达
    /**
     * Posted by pubMessage with a YstMessage in obj and the topic under "topicName" in the
     * message's data bundle.
     */
    private static final int CMD_SEND_MESSAGE = 2;//发送数据
    /**
     * Starts the self-rescheduling pruning of arrivedMessageMap.
     */
    private static final int CMD_CLEAR_MSG = 3; //清除过期消息
    private static final int CMD_DISCONNECT = 4; //用户调用断开连接
    /**
     * Insertion-ordered list of remembered topics, kept free of duplicates by contains checks
     * before each add; connectComplete subscribes it again.
     */
    private final List<String> topics = new ArrayList<>(); //记录所有订阅的主题

    /***MQTT消息QOS等级*/
    /**最多一次，消息发布完全依赖底层 TCP/IP 网络。会发生消息丢失或重复。这一级别可用于如下情况，环境传感器数据，丢失一次读记录无所谓，因为不久后还会有第二次发送。*/
    public static final int QOS_MOST_ONCE = 0;
    /**至少一次，确保消息到达，但消息重复可能会发生*/
    public static final int QOS_LEAST_ONCE = 1;
    /**只有一次，确保消息到达一次，这一级别可用于如下情况，在计费系统中，消息重复或丢失会导致不正确的结果。*/
    public static final int QOS_EXACTLY_ONCE = 2;

    /**
     * 清理过期的已到达消息列表ID的时间间隔，单位：秒
     */
    public static int DELETE_MESSAGE_INTERVAL = 300;

    /**
     * Events reach this interface from Paho's threads, the handler thread or the caller's thread,
     * depending on where they arise.
     */
    public interface YstEngineEventCallBack {
        void onMessageArrived(String message, String topicName, String sequenceId);

        void onError(ErrorState state, String errorMessage);

        void onDeliveredComplete(String id, boolean isSuccess, String message);

        void onPubMessageResult(String id, int qos, Map<Integer, String[]> mapDest);
    }

    /**
     * Assigned at the start of init, before the other arguments are checked, so a failed init
     * still keeps this callback.
     */
    private YstEngineEventCallBack ystEngineEventCallBack = null;
    /**
     * Set by disconnect before closing, so that connectionLost does not start a reconnect after a
     * user-requested disconnect.
     */
    private boolean isUserDisconnect = false; //用户是否主动断开连接

    private YstMqttEngine() {
        YstMqttLog.dTag(TAG, "Constructor YstMqttEngine");
    }

    /**
     * Double-checked locking: the outer test avoids taking the lock once the instance exists, and
     * the inner test stops two threads that both saw null from building two instances.
     */
    public static YstMqttEngine getInstance() {
        if (ystMqttEngine == null) {
            synchronized (YstMqttEngine.class) {
                if (ystMqttEngine == null) {
                    ystMqttEngine = new YstMqttEngine();
                }
            }
        }
        return ystMqttEngine;
    }

    /**
     * Registered on every client that init builds. Paho calls these methods on its own thread, not
     * on the caller's thread.
     */
    private final MqttCallback mqttCallback = new MqttCallbackExtended() {

        // Runs after the first connect and after each automatic reconnect. It subscribes every
        // remembered topic again at QoS 1, whatever QoS was first asked for.
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            try {
                YstMqttLog.dTag(TAG, "connectComplete reconnect: " + reconnect + ",serverURI:" + serverURI);
                if (!topics.isEmpty()) {
                    for (int i = 0; i < topics.size(); i++) {
                        // subscribeTopic also re-adds the topic only when it is absent, so this
                        // loop does not grow the list while walking it.
                        subscribeTopic(topics.get(i), 1);
                        YstMqttLog.dTag(TAG, "subscribeTopic ：" + topics.get(i));
                    }
                }
            } catch (Exception e) {
                YstMqttLog.eTag(TAG, e.getMessage());
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            YstMqttLog.dTag(TAG, "mqttCallback::connectionLost! ");
            if (cause != null) {
                if (ystEngineEventCallBack != null) {
                    ystEngineEventCallBack.onError(ErrorState.NET_IS_VALID, cause.toString());
                }
                YstMqttLog.dTag(TAG, "mqttCallback::connectionLost! error: " + cause.getCause());
            } else {
                if (ystEngineEventCallBack != null) {
                    ystEngineEventCallBack.onError(ErrorState.NET_IS_VALID, "");
                }
                YstMqttLog.dTag(TAG, "mqttCallback::connectionLost! error: ");
            }
            //mqtt自动重连
            try {
                // A reconnect failure is only logged; automaticReconnect set in init also keeps
                // trying on Paho's side.
                if (!isUserDisconnect && mqttClient != null) {
                    mqttClient.reconnect();
                    YstMqttLog.dTag(TAG, "mqttCallback::connectionLost! reconnecting! ");
                }
                YstMqttLog.dTag(TAG, "mqttCallback::connectionLost! reconnecting! ");
            } catch (MqttException e) {
                YstMqttLog.eTag(TAG, e.getMessage());
            }
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            try {
                JSONObject mqttMsg = new JSONObject(message.toString());
                processArrivedMessage(topic, mqttMsg);
                YstMqttLog.dTag(TAG, "mqttCallback::messageArrived:" + mqttMsg);
            } catch (JSONException e) {
                YstMqttLog.eTag(TAG, e.getMessage());
                if (ystEngineEventCallBack != null) {
                    ystEngineEventCallBack.onError(ErrorState.UNEXPECTED_ERROR, e.getMessage());
                }
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            try {
                YstMqttLog.dTag(TAG, "mqttCallback::deliveryComplete! " + token.isComplete());
                int messageId = token.getMessageId();
                ystEngineEventCallBack.onDeliveredComplete(String.valueOf(messageId), true, null);
                // For a token that is not yet complete, the payload text is also logged.
                if (!token.isComplete()) {
                    String msg = token.getMessage().toString();
                    YstMqttLog.dTag(TAG, "mqttCallback::deliveryComplete! " + token.isComplete() + ",msg:" + msg);
                }
            } catch (Exception e) {
                YstMqttLog.eTag(TAG, e.getMessage());
            }

        }

    };

    /**
     * 初始化
     *
     * @param context  上下文
     * @param callBack 事件回调
     * @param cid      设备唯一标识
     * @param host     物联网URL地址
     * @param userName 用户名
     * @param pwd      密码
     */
    public boolean init(Context context, YstEngineEventCallBack callBack, String cid, String host,
                           String userName, String pwd, Map<String, String> headerMap) {
        // Checks run in this order: callback, context, host, cid, cid length, userName, pwd. A
        // missing context, a missing host or a short cid is reported through the callback; a null
        // callback, cid, userName or pwd only returns false.
        if (callBack == null) {
            YstMqttLog.dTag(TAG, "callBack Is Null!");
            return false;
        }
        ystEngineEventCallBack = callBack;
        if (context == null) {
            YstMqttLog.dTag(TAG, "context is null!");
            ystEngineEventCallBack.onError(ErrorState.CONTEXT_IS_NULL, "context is null!");
            return false;
        }
        if (host == null) {
            YstMqttLog.dTag(TAG, "host is null!");
            ystEngineEventCallBack.onError(ErrorState.HOST_IS_VALID, "host is null!");
            return false;
        }
        if (cid == null) {
            YstMqttLog.dTag(TAG, "clientId is null!");
            return false;
        }
        // Fewer than 4 characters fails, so "abc" gives PARAMETER_NOT_NORMAL and "abcd" passes.
        if (cid.length() < 4) {
            YstMqttLog.dTag(TAG, "cid is less 4 char!");
            ystEngineEventCallBack.onError(ErrorState.PARAMETER_NOT_NORMAL, "clientId is less 4 char!");
            return false;
        }
        if (userName == null) {
            YstMqttLog.dTag(TAG, "userName is null!");
            return false;
        }
        if (pwd == null) {
            YstMqttLog.dTag(TAG, "pwd is null!");
            return false;
        }
        YstMqttLog.dTag(TAG, "init: host is " + host + "; clientId is " + cid);
        // The application context is kept, so the shared instance does not hold on to the caller's
        // component.
        mContext = context.getApplicationContext();
        mIoHost = host;
        this.userName = userName;
        clientId = cid;
        this.pwd = pwd;
        // The first pruning run is due DELETE_MESSAGE_INTERVAL * 1000 ms later (300000 ms by
        // default), and each run then schedules the next. The cast to long keeps the product from
        // overflowing int for intervals above about 2147483 s.
        mHandlerThread = new HandlerThread("Message_timer");
        mHandlerThread.start();
        mHandler = new MessageHandler(mHandlerThread.getLooper());
        mHandler.sendEmptyMessageDelayed(CMD_CLEAR_MSG, ((long) DELETE_MESSAGE_INTERVAL) * 1000);
        // in-memory persistence for the client
        MemoryPersistence dataStore = new MemoryPersistence();
        //mqtt初始化
        try {
            //若重复初始化，在第二次初始化时先断开连接
            if (mqttClient != null && mqttClient.isConnected()) {
                // On a repeated init the previous client is disconnected before the field is
                // replaced. One already disconnected (after a logout) is left as it is, since
                // disconnecting it again throws and would fail this init.
                mqttClient.disconnect();
            }
            // Session state is kept only in memory, so queued and in-flight QoS 1 and 2 messages
            // do not survive a process restart. If this throws MqttException, the catch reports
            // UNEXPECTED_ERROR and isInitialized stays as it was.
            mqttClient = new MqttAsyncClient(mIoHost, clientId, dataStore);
            connOpts = new MqttConnectOptions();
            connOpts.setHttpsHostnameVerificationEnabled(true);
            connOpts.setUserName(this.userName);
            // Paho then reconnects on its own after a lost connection, and connectComplete fires
            // again with reconnect set to true.
            connOpts.setAutomaticReconnect(true);
            connOpts.setPassword(this.pwd.toCharArray());
            // A persistent session: the broker keeps subscriptions and queued messages for this
            // clientId between connections.
            connOpts.setCleanSession(false);
            //支持MQTT的3.1.1版本
            connOpts.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
            // Keep-alive interval is 60 s, which Paho uses to detect a dead connection.
            connOpts.setKeepAliveInterval(60);
            //headerMap对应的value值设置
            if (headerMap != null && !headerMap.isEmpty()) {
                YstMqttLog.dTag(TAG, "headerMap:" + headerMap);
                // 设置headerMap
                Iterator<Map.Entry<String, String>> iterator = headerMap.entrySet().iterator();
                Properties p = new Properties();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    p.setProperty(entry.getKey(), entry.getValue());
                }
                connOpts.setCustomWebSocketHeaders(p);
            }
            // The callback is attached before isInitialized is set, so a client that passes the
            // checks already routes events.
            mqttClient.setCallback(mqttCallback);
            isInitialized = true;
            return true;
        } catch (MqttException e) {
            YstMqttLog.dTag(TAG, "init" +
                    ":MqttException ;  msg= " + e.getMessage() + "  loc= " + e.getLocalizedMessage() + "  cause= " + e.getCause());
            ystEngineEventCallBack.onError(ErrorState.UNEXPECTED_ERROR, e.getMessage());
            YstMqttLog.eTag(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * 建立连接
     */
    public void connect() {
        // Paho's asynchronous connect only starts the attempt and returns at once, so this catch
        // sees only exceptions thrown while starting it.
        YstMqttLog.dTag(TAG, "start connect!");
        // Before a successful init this returns silently, with no callback.
        if (!isInitialized) {
            YstMqttLog.dTag(TAG, "SDK_NOT_INIT!");
            return;
        }
        if (mqttClient == null) {
            YstMqttLog.dTag(TAG, "MqttClient is null!");
            if (ystEngineEventCallBack != null) {
                ystEngineEventCallBack.onError(ErrorState.SDK_NOT_INIT, "SDK is not inited!");
            }
            return;
        }
        //若mqtt已经连接，直接返回
        if (mqttClient.isConnected()) {
            YstMqttLog.dTag(TAG, "MqttClient is connected!");
            return;
        }
        try {
            mqttClient.connect(connOpts);
        } catch (MqttException e) {
            if (ystEngineEventCallBack != null) {
                // Paho reason codes are mapped: not authorized gives NOT_AUTHORIZED, client
                // timeout gives SERVER_CONNECT_TIMEOUT, and anything else gives UNEXPECTED_ERROR.
                if (e.getReasonCode() == MqttException.REASON_CODE_NOT_AUTHORIZED) {
                    ystEngineEventCallBack.onError(ErrorState.NOT_AUTHORIZED, e.getMessage() + " " + e.getCause());
                } else if (e.getReasonCode() == MqttException.REASON_CODE_CLIENT_TIMEOUT) {
                    ystEngineEventCallBack.onError(ErrorState.SERVER_CONNECT_TIMEOUT, e.getMessage() + " " + e.getCause());
                } else {
                    ystEngineEventCallBack.onError(ErrorState.UNEXPECTED_ERROR, e.getMessage() + " " + e.getCause());
                }
            }
            YstMqttLog.dTag(TAG, "reason   msg " + e.getMessage() + "  loc " + e.getLocalizedMessage()
                    + "  cause " + e.getCause());
            YstMqttLog.eTag(TAG, e.getMessage());
        }
    }


    /**
     * 发布消息
     *
     * @param topicName 订阅名称
     * @param msg       消息内容
     * @param dests     消息发送数组
     */
    public String pubMessage(String topicName, String msg, int qos, String[] dests) {

        // Returns the message id once the message is queued, or null when nothing was queued. The
        // return value does not confirm delivery; the outcome arrives later through
        // onDeliveredComplete or onError.
        if (msg == null || msg.length() == 0) {
            YstMqttLog.dTag(TAG, "pubMessage msg is empty!");
            if (ystEngineEventCallBack != null) {
                ystEngineEventCallBack.onError(ErrorState.PARAMETER_NOT_NORMAL, "MqttClient pubMessage msg is empty!");
            }
            return null;
        }
        // Only a null array is rejected; an empty array passes and gives "dests":[].
        if (dests == null) {
            YstMqttLog.dTag(TAG, "pubMessage msg dests is empty!");
            if (ystEngineEventCallBack != null) {
                ystEngineEventCallBack.onError(ErrorState.PARAMETER_NOT_NORMAL, "pubMessage msg dests is empty!");
            }
            return null;
        }
        try {
            //订阅，析构，非连接状态判断
            if (!checkIsLegal()) {
                if (isInitialized && !isConnected()) {
                    mqttClient.reconnect();
                }
                return null;
            }
            // msg must be JSON object text. Other text throws JSONException, which the final catch
            // reports as UNEXPECTED_ERROR before returning null.
            JSONObject msgJson = new JSONObject(msg);
            JSONObject data = new JSONObject();
            JSONArray dest = new JSONArray();
            // optString gives an empty string when the key is absent. For example,
            // {"sequenceId":"42"} yields id "42", while a message without the key takes the
            // current epoch milliseconds as its id.
            String messageId = msgJson.optString("sequenceId");
            if (messageId.length() == 0) {
                messageId = String.valueOf(System.currentTimeMillis());
            }
            for (String item : dests) {
                dest.put(item);
            }
            // With qos 1 and dests {"d1"}, the envelope becomes
            // {"id":"42","qos":1,"dests":["d1"],"msg":{...},"type":0,"src":clientId}.
            data.put("id", messageId);
            data.put("qos", qos);
            data.put("dests", dest);
            data.put("msg", msgJson);
            data.put("type", 0);
            data.put("src", clientId);
            YstMessage pubMsg = new YstMessage(data);
            Message mes = new Message();
            mes.what = CMD_SEND_MESSAGE;
            mes.obj = pubMsg;
            Bundle bundle = new Bundle();
            bundle.putString("topicName", topicName);
            mes.setData(bundle);
            // Publishing runs later on the handler thread, in posting order. A null or empty
            // topicName is allowed here and becomes "portal" in pubMessageInMqtt.
            mHandler.sendMessage(mes);
            YstMqttLog.dTag(TAG, "start pubMessage;messageId = " + messageId);
            return messageId;
        } catch (Exception e) {
            YstMqttLog.eTag(TAG, e.getMessage());
            if (ystEngineEventCallBack != null) {
                ystEngineEventCallBack.onError(ErrorState.UNEXPECTED_ERROR, e.getMessage());
            }
            return null;
        }
    }

    /**
     * 订阅主题
     *
     * @param topic 订阅名称
     */
    public void subscribeTopic(String topic, int qos) {
        // The topic is remembered even when the client is not connected and the subscribe call
        // returns early, so the next connectComplete subscribes it.
        if (topic == null || topic.length() == 0) {
            return;
        }
        subscribeTopic(new String[]{topic}, new int[]{qos});
        YstMqttLog.dTag(TAG, "subscribeTopic topic=" + topic);
        if (!topics.contains(topic)) {
            topics.add(topic);
        }
    }

    /**
     * 批量订阅主题
     *
     * @param topicList 订阅名称列表
     * @param qos       与主题对应的QoS等级
     */
    public void subscribeTopic(List<String> topicList, int qos) {
        // Every topic in the list gets the same QoS. Topics are recorded before the subscribe
        // call, so they are remembered even if the client is disconnected.
        if (topicList == null || topicList.isEmpty()) {
            return;
        }
        String[] topicArray = new String[topicList.size()];
        int[] topicQos = new int[topicList.size()];
        for (int i = 0; i < topicList.size(); i++) {
            topicArray[i] = topicList.get(i);
            topicQos[i] = qos;
            if (!topics.contains(topicList.get(i))) {
                topics.add(topicList.get(i));
            }
        }
        subscribeTopic(topicArray, topicQos);
        YstMqttLog.dTag(TAG, "subscribeTopic topic=" + topicList);
    }

    /**
     * 获取订阅主题列表
     */
    public List<String> getTopics() {
        // Returns the live list itself, so a caller's changes also change what connectComplete
        // subscribes again.
        return topics;
    }

    /**
     * 批量订阅主题
     *
     * @param topics 订阅名称数组
     * @param qoss   与主题对应的QoS等级
     */
    public void subscribeTopic(String[] topics, int[] qoss) {
        // Topics and QoS values are paired by index. This overload does not record topics, and
        // failures are only logged, with no callback.
        if (!checkIsLegal()) {
            return;
        }
        try {
            mqttClient.subscribe(topics, qoss);
            YstMqttLog.dTag(TAG, "subscribeTopic topics=" + Arrays.toString(topics));
        } catch (Exception e) {
            YstMqttLog.eTag(TAG, e.getMessage());
        }
    }

    /**
     * 取消订阅
     *
     * @param topic 必填,订阅名称
     */
    public void unsubscribeTopic(String topic) {
        // The topic is removed from the remembered list only after the unsubscribe call returns
        // without an exception. When the client is disconnected the list is left as it is, so the
        // topic is subscribed again on the next connection.
        if (!checkIsLegal()) {
            return;
        }
        try {
            mqttClient.unsubscribe(topic);
            if (!topics.isEmpty()) {
                topics.remove(topic);
            }
            YstMqttLog.dTag(TAG, "unsubscribe topic=" + topic);
        } catch (Exception e) {
            YstMqttLog.eTag(TAG, e.getMessage());
        }
    }

    /**
     * 批量取消订阅
     *
     * @param topics 批量取消的主题
     */
    public void unsubscribeTopic(String[] topics) {
        if (!checkIsLegal()) {
            return;
        }
        try {
            mqttClient.unsubscribe(topics);
            // Each name is removed once; names that were never remembered are ignored.
            if (!this.topics.isEmpty() && topics != null) {
                for (String topic : topics) {
                    this.topics.remove(topic);
                }
            }
            YstMqttLog.dTag(TAG, "unsubscribes topics=" + Arrays.toString(topics));
        } catch (Exception e) {
            YstMqttLog.eTag(TAG, e.getMessage());
        }
    }

    /**
     * @Description 此方法为业务内部通用域，订阅或者断开连接时，全面检测YstMqttEngine实例合法性，
     * 确保实例处于合法状态后，在执行后续业务
     */
    public boolean checkIsLegal() {
        // Checks run in order: initialized, client present, client connected. The first failure is
        // silent and the other two are reported through the callback. pubMessage, the subscribe
        // and unsubscribe methods, and disconnect all depend on it.
        if (!isInitialized) {
            YstMqttLog.dTag(TAG, "SDK_NOT_INIT!");
            return false;
        }
        if (mqttClient == null) {
            ystEngineEventCallBack.onError(ErrorState.SDK_NOT_INIT, "SDK is not inited!");
            YstMqttLog.dTag(TAG, "MqttClient is null!");
            return false;
        }
        if (!mqttClient.isConnected()) {
            YstMqttLog.dTag(TAG, "MqttClient is disconnected!");
            ystEngineEventCallBack.onError(ErrorState.NET_IS_VALID, "ZalritixClient is disconnected!");
            return false;
        }
        return true;
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        try {
            //订阅，析构，非连接状态判断
            if (!checkIsLegal()) {
                return;
            }
            // The flag is set before disconnecting, so the connectionLost that follows does not
            // call reconnect.
            isUserDisconnect = true;
            // mContext is passed as Paho's user context object for the listener. A disconnect that
            // fails asynchronously is reported through onFailure rather than by the catch below.
            mqttClient.disconnect(QUIESCE_TIMEOUT, mContext, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    YstMqttLog.dTag(TAG, "disconnect success!");
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable e) {
                    YstMqttLog.dTag(TAG, "disconnect fail!");
                    if (ystEngineEventCallBack != null) {
                        ystEngineEventCallBack.onError(ErrorState.UNEXPECTED_ERROR, e.getMessage());
                    }
                }
            });
        } catch (MqttException e) {
            YstMqttLog.eTag(TAG, e.getMessage());
            if (ystEngineEventCallBack != null) {
                ystEngineEventCallBack.onError(ErrorState.UNEXPECTED_ERROR, e.getMessage());
            }
        }
    }

    /**
     * mqtt连接状态判断
     *
     * @return: true  连接
     * false 未连接
     */
    public boolean isConnected() {
        // Unlike checkIsLegal, a disconnected client here only returns false and does not raise a
        // callback error.
        if (!isInitialized) {
            YstMqttLog.dTag(TAG, "SDK_NOT_INIT!");
            return false;
        }
        if (mqttClient == null) {
            if (ystEngineEventCallBack != null) {
                ystEngineEventCallBack.onError(ErrorState.SDK_NOT_INIT, "SDK is not inited!");
            }
            YstMqttLog.dTag(TAG, "MqttClient is null!");
            return false;
        }
        return mqttClient.isConnected();
    }

    /**
     * @param topicName 订阅名称
     * @param data      待发送数据报文
     * @return: true or false
     * @Description 发送消息到MQTT服务器
     */
    private boolean pubMessageInMqtt(String topicName, JSONObject data, int qos) {
        // Sends only the JSON text of the "msg" member as bytes in the platform default charset;
        // the other envelope fields are not part of the payload. If reading "msg" throws,
        // messageId is still empty when the catch blocks use it.
        YstMqttLog.dTag(TAG, "pubMessageInMqtt data:" + data + ",qos:" + qos);
        String messageId = "";
        try {
            MqttMessage message = new MqttMessage(data.get("msg").toString().getBytes());
            message.setQos(qos);
            messageId = data.getString("id");
            if (topicName == null || topicName.length() == 0) {
                // "portal" is the topic used when the caller gave none.
                topicName = "portal";
            }
            mqttClient.publish(topicName, message);
            YstMqttLog.dTag(TAG, "pubMessageInMqtt topicName: " + topicName + " ,message : " + message);
            return true;
        } catch (MqttPersistenceException e) {
            YstMqttLog.eTag(TAG, e.getMessage());
            if (ystEngineEventCallBack != null) {
                ystEngineEventCallBack.onError(ErrorState.UNEXPECTED_ERROR, e.getMessage());
            }
        } catch (MqttException e) {
            // A client timeout is reported per message through onDeliveredComplete with isSuccess
            // false; every other MqttException goes to onError.
            if (MqttException.REASON_CODE_CLIENT_TIMEOUT == e.getReasonCode()) {
                if (ystEngineEventCallBack != null) {
                    ystEngineEventCallBack.onDeliveredComplete(messageId, false, e.getMessage());
                }
                YstMqttLog.dTag(TAG, "pubMessage failed ! messageId is " + messageId + "; reason= " + e.getMessage());
            } else {
                if (ystEngineEventCallBack != null) {
                    ystEngineEventCallBack.onError(ErrorState.UNEXPECTED_ERROR, e.getMessage());
                }
                YstMqttLog.eTag(TAG, e.getMessage());
            }
        } catch (JSONException e) {
            if (ystEngineEventCallBack != null) {
                ystEngineEventCallBack.onError(ErrorState.UNEXPECTED_ERROR, e.getMessage());
            }
            YstMqttLog.eTag(TAG, e.getMessage());
        } catch (Exception e) {
            if (ystEngineEventCallBack != null) {
                ystEngineEventCallBack.onError(ErrorState.UNEXPECTED_ERROR, e.getMessage());
            }
            YstMqttLog.eTag(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * 处理到达的消息
     *
     * @param topic 订阅的主题
     * @param mqttMsg 为接受到的消息，第一层为sequenceId，使用方不可见JSON对象
     */
    private void processArrivedMessage(String topic, JSONObject mqttMsg) {
        // A sequenceId seen before is only logged, and its first arrival time is kept. In both
        // cases the callback still receives the message.
        try {
            if (mqttMsg.has("sequenceId")) {
                String sequenceId = mqttMsg.getString("sequenceId");
                YstMqttLog.dTag(TAG, "processArrivedMessage start ! sequenceId is " + sequenceId);
                synchronized (arrivedMessageMap) {
                    if (arrivedMessageMap.containsKey(sequenceId)) {
                        YstMqttLog.dTag(TAG, "processArrivedMessage: already has the message; sequenceId =" + sequenceId);
                    } else {
                        arrivedMessageMap.put(sequenceId, System.currentTimeMillis());
                    }
                }
                if (ystEngineEventCallBack != null) {
                    ystEngineEventCallBack.onMessageArrived(mqttMsg.toString(), topic, sequenceId);
                }
            } else {
                // A message without sequenceId gets the current milliseconds as its id and is not
                // recorded in arrivedMessageMap.
                String sequenceId = String.valueOf(System.currentTimeMillis());
                if (ystEngineEventCallBack != null) {
                    ystEngineEventCallBack.onMessageArrived(mqttMsg.toString(), topic, sequenceId);
                }
            }
        } catch (JSONException e) {
            if (ystEngineEventCallBack != null) {
                ystEngineEventCallBack.onError(ErrorState.UNEXPECTED_ERROR, e.getMessage());
            }
            YstMqttLog.eTag(TAG, e.getMessage());
        }
    }

    /**
     * Runs on the Message_timer thread, so queued publishes, pruning and handler-side disconnects
     * happen one at a time in posting order.
     */
    class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        /**
         * A null message is ignored. Otherwise the YstMessage's data and QoS are handed to
         * pubMessageInMqtt, whose result is not used here.
         */
        private void pubMsg(String topic, YstMessage msg) {
            if (msg == null) {
                return;
            }
            MqttMessage mqttMessage = new MqttMessage(msg.toString().getBytes());
            mqttMessage.setQos(msg.getQos());
            pubMessageInMqtt(topic, msg.getData(), msg.getQos());
        }

        /**
         * @Description 定时清理已到达的消息
         */
        private void clearOutDateArrivedMessage() {
            YstMqttLog.dTag(TAG, "clearOutDateArrivedMessage start !");
            synchronized (arrivedMessageMap) {
            Iterator<Map.Entry<String, Long>> iterator = arrivedMessageMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Long> entry = iterator.next();
                long time = entry.getValue();
                if (System.currentTimeMillis() - time > ((long) DELETE_MESSAGE_INTERVAL) * 1000) {
                    iterator.remove();
                }
            }
            YstMqttLog.dTag(TAG, "clearOutDateArrivedMessage end! The number of remained messages is "
                    + arrivedMessageMap.size());
            }
            // The next run is posted through the current mHandler field, which after another init
            // is the newest handler.
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(CMD_CLEAR_MSG, ((long) DELETE_MESSAGE_INTERVAL) * 1000);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_CHECK_ACK:
                    break;
                case CMD_CLEAR_MSG:
                    clearOutDateArrivedMessage();
                    break;
                case CMD_SEND_MESSAGE:
                    String topic = msg.getData().getString("topicName");
                    pubMsg(topic, (YstMessage) msg.obj);
                    break;
                // Runs the outer disconnect on the handler thread, with the same checkIsLegal gate
                // as a direct call.
                case CMD_DISCONNECT :
                    disconnect();
                    break;
                default:
                    break;
            }
        }
    }

}
