/*
 * Collects analytics records as JSON text in static StringBuffers and assembles them into upload
 * payloads. Records enter through combineJson, which picks an add method by runtime type and runs
 * it on a four-thread pool; each add splices an entry in front of its buffer's closing bracket.
 * Custom timed events take a separate path through combineCusJson into a per-key map. After each
 * add, logSize or cusLogSize compares the buffered size with the configured cache size and may ask
 * SessionTime to upload. getJsonString and getCusJsonStr refresh device, client and SDK session
 * fields before building payload text, so init or initCusEvent must run first because every buffer
 * starts null.
 */
package com.valrerex.analitics.control.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valrerex.analitics.common.HttpUtil;
import com.valrerex.analitics.common.SdkUtil;
import com.valrerex.analitics.control.helper.MGRuntimeInfoHelper;
import com.valrerex.analitics.control.helper.MGSDKConfigHelper;
import com.valrerex.analitics.control.listener.UploadJsonListener;
import com.valrerex.analitics.domain.BufferDeviceInfo_Part;
import com.valrerex.analitics.domain.BufferSDKSessionInfo;
import com.valrerex.analitics.domain.BufferSessionData;
import com.valrerex.analitics.domain.ClickEventData;
import com.valrerex.analitics.domain.ClientData;
import com.valrerex.analitics.domain.DeviceData;
import com.valrerex.analitics.domain.ExceptionData;
import com.valrerex.analitics.domain.JsonBean;
import com.valrerex.analitics.domain.MapData;
import com.valrerex.analitics.domain.SDKSessionInfo;
import com.valrerex.analitics.domain.SessionEndBean;
import com.valrerex.analitics.domain.SessionStartBean;
import com.valrerex.analitics.domain.TimeStayData;
import com.valrerex.analitics.domain.Type19Data;
import com.valrerex.analitics.domain.UserInfo;
import com.valrerex.analitics.domain.WifiConnectionData;
import com.valrerex.analitics.sdk.MGAnalitics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class FormatJson {
    /**
     * One fixed pool of four threads runs every combineJson, getJsonData and getCusJsonData task,
     * so two tasks submitted in a row may run in either order. The synchronized methods they call
     * lock this object, while the buffers are static and shared by every instance.
     */
    private ExecutorService service = Executors.newFixedThreadPool(4);
    /**
     * Each buffer below holds JSON text. Arrays start as "[]" and objects as "{}", and entries are
     * inserted just before the last character, so a length of 2 means empty.
     */
    private static volatile StringBuffer timeData;// 时长统计

    private static volatile StringBuffer clickEventData;// 点击事件统计

    private static StringBuffer connectionInfo;// 连接事件统计

    /**
     * Array of custom records. Each record is an object built by insertCustomeBodyStart,
     * inserCustomeInfo and insertCustomeBodyEnd, and the array becomes the customInfo part of
     * getJsonString's payload.
     */
    private static volatile StringBuffer customeInfo;// 自定义信息

    /**用户信息，用于存放全局通用的用户信息*/
    private static volatile StringBuffer userInfo;

    /**sdkSessionInfo用于存放全局通用的设备信息*/
    private static volatile StringBuffer sdkSessionInfo;

    /**自定义时长事件*/
    private static volatile Map<String,StringBuffer> customEventMap;

    /**设备信息，一天上报一次*/
    private static volatile StringBuffer deviceInfo;

    /**激活与启动时长事件*/
    private static volatile StringBuffer sessionInfo;

    /**
     * Only the latest start and end are kept, because each add clears the inner text before
     * writing. Both count toward getJsonString's empty check.
     */
    private static volatile StringBuffer sessionStart;
    private static volatile StringBuffer sessionEnd;

    /* 客户信息 */
    private static volatile StringBuffer clientInfo;

    /**
     * Pending exception records also force the full deviceInfo into getJsonString's payload.
     */
    private static volatile StringBuffer exceptionInfo;

    /**
     * Scratch buffer for getJsonString. It is cleared to "{}" before and after each build, so its
     * contents never outlive one call.
     */
    private static volatile StringBuffer allData;


    /**
     * 公用参数信息提供接口
     */
    public static String getDeviceInfo() {
        // Before init creates the buffer, this call throws NullPointerException. The returned
        // String is a snapshot, so later inserts do not change it.
        return deviceInfo.toString();
    }

    /**
     * Same rule as getDeviceInfo: it throws until init has created clientInfo.
     */
    public static String getClientInfo() {
        return clientInfo.toString();
    }

    public static String getSdkSessionInfo() {
        return sdkSessionInfo.toString();
    }

    /**
     * Each missing buffer is created. The array buffers, plus sessionStart and sessionEnd, are
     * emptied by delete(1, length-1), which keeps only the enclosing brackets; for "[{"a":1}]"
     * (length 9) that is delete(1, 8), leaving "[]". userInfo, sdkSessionInfo, clientInfo, allData
     * and deviceInfo are only created, so their contents survive a second call.
     */
    public void init() {
        if (null == timeData) {
            timeData = new StringBuffer("[]");
        } else {
            timeData.delete(1, timeData.length() - 1);
        }

        if (null == clickEventData) {
            clickEventData = new StringBuffer("[]");
        } else {
            clickEventData.delete(1, clickEventData.length() - 1);
        }

        if (null == connectionInfo) {
            connectionInfo = new StringBuffer("[]");
        } else {
            connectionInfo.delete(1, connectionInfo.length() - 1);
        }

        if (null == customeInfo) {
            customeInfo = new StringBuffer("[]");
        } else {
            customeInfo.delete(1, customeInfo.length() - 1);
        }

        if (null == userInfo) {
            userInfo = new StringBuffer("{}");
        }

        if (null == sdkSessionInfo) {
            sdkSessionInfo = new StringBuffer("{}");
        }

        if (null == sessionInfo) {
            sessionInfo = new StringBuffer("[]");
        } else
            sessionInfo.delete(1, sessionInfo.length() - 1);

        if (null == sessionStart) {
            sessionStart = new StringBuffer("{}");
        } else
            sessionStart.delete(1, sessionStart.length() - 1);

        if (null == sessionEnd) {
            sessionEnd = new StringBuffer("{}");
        } else
            sessionEnd.delete(1, sessionEnd.length() - 1);

        if (null == clientInfo) {
            clientInfo = new StringBuffer("{}");
        }

        if (null == exceptionInfo) {
            exceptionInfo = new StringBuffer("[]");
        } else {
            exceptionInfo.delete(1, exceptionInfo.length() - 1);
        }

        if (null == allData) {
            allData = new StringBuffer("{}");
        }

        if (null == deviceInfo) {
            deviceInfo = new StringBuffer("{}");
        }
    }

    /**
     * Drops every custom event key along with its events. Until combineCusJson adds a key again,
     * getCusJsonData and saveUnuploadCustomJson find nothing.
     */
    public void initCusEvent() {
        if (null == customEventMap) {
            customEventMap = new ConcurrentHashMap<>();
        } else {
            customEventMap.clear();
        }
    }

    /**
     * Holds the instance lock, which combineCusJson and getCusJsonStr already own when they call
     * it. Java monitors are reentrant, so those nested calls do not block.
     */
    public synchronized void initCusInfo(String key) {
        // Resets only this key to an empty "[]"; the buffers of every other key are kept.
        if (null == customEventMap)
            customEventMap = new ConcurrentHashMap<>();
        StringBuffer info = new StringBuffer("[]");
        customEventMap.put(key, info);
    }

    /**
     * 在线程池中按数据类型合并各类上报数据
     */

    public void combineJson(final JsonBean value) {
        // Only the type dispatch runs on the pool, so the caller returns at once and the add
        // methods' return values are discarded. A null value is reported by throwing and catching
        // an Exception right here, so nothing is queued and the caller sees no error.
        try {
            if (value != null) {
                Logcat.loge("combineJson：" +"combineJson");
                service.submit(new Runnable() {

                    @Override
                    public void run() {
                        Logcat.loge("combineJson：" +"run: " + value);
                        // The instanceof chain is checked in order and the first match wins; a
                        // value of any other JsonBean type is ignored. DeviceData goes to
                        // addDeviceInfo, which keeps an existing key, while updateDeviceInfo is
                        // the path that overwrites one.
                        if (value instanceof TimeStayData) {
                            // 时长
                            addTime((TimeStayData) value);
                        } else if (value instanceof ClickEventData) {
                            // 点击事件
                            addEvent((ClickEventData) value);
                        } else if (value instanceof WifiConnectionData) {
                            // 连接wifi
                            addConnectionInfo((WifiConnectionData) value);
                        } else if (value instanceof ExceptionData) {
                            // 异常数据
                            addExceptionInfo((ExceptionData) value);
                        } else if (value instanceof DeviceData) {
                            // 设备信息
                            addDeviceInfo((DeviceData) value);
                        } else if (value instanceof MapData) {
                            // 自定义信息
                            addCustomeInfo((MapData) value);
                        } else if (value instanceof ClientData) {
                            // 客户端信息
                            addClientInfo((ClientData) value);
                        } else if (value instanceof UserInfo) {
                            // 用户信息
                            addUserInfo((UserInfo) value);
                        } else if (value instanceof SDKSessionInfo) {
                            // 多个sdk共有参数及预留字段
                            addSDKSessionInfo((SDKSessionInfo) value);
                        } else if (value instanceof BufferSessionData) {
                            // 激活与启动时长事件
                            addSessionTimeInfo((BufferSessionData) value);
                        } else if (value instanceof SessionStartBean) {
                            // 激活与启动时长开始
                            addSessionStartTime((SessionStartBean) value);
                        } else if (value instanceof SessionEndBean) {
                            // 激活与启动时长结束
                            addSessionEndTime((SessionEndBean) value);
                        }
                    }

                });
            } else {
                throw new Exception("上报的数据不能为空，请确认上传是否正确");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义事件处理
     */
    public synchronized int combineCusJson(String eventName, MapData value, int du, String used) {
        // Returns the length of this key's buffer after the insert, which is also used to decide
        // on an upload. If customEventMap was never created, containsKey throws, the catch leaves
        // cusSb null, and the method returns 0 without recording the event.
        StringBuffer cusSb = null ;
        try {
            Logcat.loge("combineCusJson：" +"combineCusJson");
            // A new key goes through initCusInfo, which adds an empty buffer for that key.
            if (!customEventMap.containsKey(used))
                initCusInfo(used);

            cusSb = customEventMap.get(used);

            // 容错
            if (cusSb.length() == 2 && (!cusSb.toString().contains("[") || !cusSb.toString().contains("]"))){
                customEventMap.clear();
                StringBuffer stringBuffer = new StringBuffer("[]");
                customEventMap.put(used, stringBuffer);
                cusSb = new StringBuffer("[]");
            }

            // A length of 2 means the array holds no event yet, so no leading comma is written.
            // For example, "[]" becomes "[{...}]", and a second event makes "[{...},{...}]".
            if (cusSb.length() == 2){
                addCustomEvent("", eventName, value, du,cusSb);
            }else {
                addCustomEvent(",", eventName, value, du, cusSb);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // The size measured is this one key's array, not the whole map; a null buffer after a
        // failure gives 0.
        return cusLogSize(cusSb);
    }

    /**
     * Returns the buffer's character count, or 0 for null or on failure. In UPLOAD_DEBUG mode an
     * upload is requested on every call once the SDK is initialised, whatever the size. Otherwise
     * an upload is requested only when the size reaches the configured cache size, using >= where
     * logSize uses >; with a cache size of 4096, a 4096-character buffer triggers here.
     */
    private int cusLogSize(StringBuffer sb) {
        try {
            if (sb != null){
                int size = sb.toString().length();
                if(SdkUtil.UPLOAD_DEBUG){
                    if (SdkUtil.isSDKInited) {//数据上报使用
                        SessionTime.getInstance(MGRuntimeInfoHelper.getApplicationContext()).sdkUploadJson();
                    }
                }else {
                    Logcat.loge("cusLogSize:  "+size+"  MGSDKConfigHelper.getInstance().getUploadCacheSize() " + MGSDKConfigHelper.getInstance().getUploadCacheSize());
                    if (size >= MGSDKConfigHelper.getInstance().getUploadCacheSize()) {
                        SessionTime.getInstance(MGRuntimeInfoHelper.getApplicationContext()).sdkUploadJson();
                    }
                }
                return size;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 合成自定义事件json
     *
     */
    private void addCustomEvent(String separator, String eventName, MapData value, int du, StringBuffer buff) throws Exception{
        Logcat.logCustom("addCustomEvent：eventName-"+eventName+" , value-"+ value +" , du-"+du);
        // timestamp is the device clock in milliseconds at insert time. du is written as a quoted
        // string, so du 1500 appears as "du":"1500".
        String timestamp = String.valueOf(System.currentTimeMillis());
        String eventParams = getEventParams(value);
        // An event whose params text is empty or at least 102400 characters (100*1024) is dropped.
        // Nothing is inserted, and the buffer keeps its earlier events.
        if (TextUtils.isEmpty(eventParams) || eventParams.length() >= 100*1024){
            Logcat.loge("addCustomEvent upload data failure because length >= 100kb");
            return;
        }

        // eventParams is spliced in without quotes because it is already JSON object text;
        // eventName goes between quotes as given. Inserting at length()-1 keeps the closing "]"
        // last.
        buff.insert(buff.length() - 1, separator+"{\"eventName\":\"" + eventName + "\",\"du\":\"" + du
                + "\",\"timestamp\":\"" + timestamp + "\",\"eventParams\":" + eventParams + "}");
        Logcat.logCustom("addCustomEvent：end" + buff.toString());
    }

    /**
     * Serialises the map through JSONObject, which escapes keys and values. If that fails, the
     * result falls back to "{}", so the event still gets an empty params object.
     */
    private String getEventParams(MapData value) {
        String str = "{}";
        try {
            JSONObject jsonObject = new JSONObject(value);
            str = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 返回自定义格式的json
     */
    public synchronized String getCusJsonStr(Context context, boolean isEnd,String key) {
        // Builds {"customEvent":[...],"boxInfo":{...},"sdkSessionInfo":{...}} for one key, leaving
        // out boxInfo when getBoxInfo finds no box id. sdkSessionInfo is refreshed first, so the
        // payload carries current network, session and upload time. Returns "" when the key's
        // array is empty, and null when anything throws, such as for a key absent from the map; in
        // that null case the isEnd reset is skipped.
        String cusJsonStr = null;
        StringBuffer cusSb = null;
        try {
            Logcat.loge("getCusJsonStr start isExit="+isEnd);
            SdkUtil.updateCurrentParams();
            updateRealTimeSDKSessionInfo(context);
            cusSb = customEventMap.get(key);
            if (cusSb.toString().length() == 2) {
                cusJsonStr = "";
            } else {
                String boxInfo = getBoxInfo(context);
                cusJsonStr = "{\"customEvent\":" + cusSb.toString()
                        + (boxInfo == null ? "" : ",\"boxInfo\":" + boxInfo)
                        + ",\"sdkSessionInfo\":" + sdkSessionInfo.toString() + "}";
            }
            // With isEnd, this key's events are cleared through initCusInfo.
            if (isEnd)
                initCusInfo(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cusJsonStr;
    }

    /**
     * Keeps a single start record: earlier content is cleared, then the key/value pair is written
     * with sessionId, udid, clientId, userId, account and os fixed to "AD".
     * SdkUtil.updateCurrentParams is called before those SdkUtil fields are read.
     */
    private synchronized void addSessionStartTime(SessionStartBean value) {
        if (value == null)
            return;
        try {
            SdkUtil.updateCurrentParams();
            Context context = MGRuntimeInfoHelper.getApplicationContext();
            if (sessionStart.length() > 2) {
                sessionStart.delete(1, sessionStart.length() - 1);
            }
            sessionStart.insert(sessionStart.length() - 1, "\"" + value.getKey() + "\"" + ":" + "\"" + value.getValue()
                    + "\"" + ",\"sessionId\":\"" + SdkUtil.sessionId + "\"" + "," + "\"udid\":" + "\""
                    + SdkUtil.generateUdid(context) + "\",\"clientId\":\"" + MGAnalitics.getClientId() + "\",\"os\":\"AD"
                    + "\",\"userId\":\"" + SdkUtil.userId + "\",\"account\":\""
                    + SdkUtil.accountName + "\"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加激活与启动时长结束时间
     * <p/>
     * sessionEnd : endTs: "1481183091494", duration: "333333", passby_duration: "2000",
     * session_suspend: "1", sessionId:"session_1481183091494"
     *
     */

    public synchronized void addSessionEndTime(SessionEndBean value) {
        // Like addSessionStartTime, it replaces rather than appends, so only the most recent end
        // survives until init clears it. The sessionId written is the bean's own "sessionId"
        // entry, while udid, clientId, userId and account come from the SDK state. All values are
        // quoted, so a duration of 333333 is stored as "duration":"333333".
        if (value == null)
            return;
        try {
            SdkUtil.updateCurrentParams();
            Context context = MGRuntimeInfoHelper.getApplicationContext();
            if (sessionEnd.length() > 2) {
                sessionEnd.delete(1, sessionEnd.length() - 1);
            }
            sessionEnd.insert(sessionEnd.length() - 1, "\"endTs\":\"" + value.getEndTs() + "\"" + ",\"duration\":\""
                    + value.getDuration() + "\"" + ",\"sessionId\":\"" + value.get("sessionId") + "\"" + ","
                    + "\"session_suspend\":\"" + value.getSessionSuspend() + "\"" + ",\"passby_duration\":\""
                    + value.getPassbyDuration() + "\"" + "," + "\"udid\":" + "\"" + SdkUtil.generateUdid(context)
                    + "\",\"clientId\":\"" + MGAnalitics.getClientId() + "\",\"os\":\"AD\",\"userId\":\"" + SdkUtil.userId
                    + "\",\"account\":\"" + SdkUtil.accountName + "\"");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends one record to the sessionInfo array, choosing the separator by length as the other
     * array adds do. The record holds apppkg, appVersion, startTime, endTime and duration, all as
     * quoted strings.
     */
    private synchronized void addSessionTimeInfo(final BufferSessionData value) {
        try {
            if (sessionInfo.length() > 2) {
                addSessionInfoSub(",", value);
            } else {
                addSessionInfoSub("", value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized void addSessionInfoSub(String model, BufferSessionData value) throws Exception {
        try {

            // len is read right before the insert. This method and its caller both hold the
            // instance lock, so no other add on this instance changes the length in between.
            int len = sessionInfo.length();
            sessionInfo.insert(len - 1, model + "{\"apppkg\":\"" + value.getApppkg() + "\"" + ",\"appVersion\":\""
                    + value.getAppVersion() + "\"" + ",\"startTime\":\"" + value.getStartTime() + "\""
                    + ",\"endTime\":\"" + value.getEndTime() + "\"" + "," + "\"duration\":" + "\"" + value.getDuration()
                    + "\"}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新设备信息
     *
     * @param value
     * @throws JSONException
     */
    public synchronized void updateDeviceInfo(DeviceData value) throws JSONException {
        // Rewrites deviceInfo through a JSONObject round trip, so a key is replaced instead of
        // duplicated. A null value, or the text "null", is stored as "". If the current text does
        // not parse, the exception is caught and the buffer is left as it was.
        try {
            /*注意synchronized避免多线程并发问题*/

            JSONObject jsonObject = new JSONObject(deviceInfo.toString());
            if (jsonObject.has(value.getKey())) {
                jsonObject.remove(value.getKey());
            }
            if (value.getValue() == null || value.getValue().equals("null")) {
                jsonObject.put(value.getKey(), "");
            } else {
                jsonObject.put(value.getKey(), value.getValue());
            }
            // Clearing and appending reuse the same StringBuffer, so the static field keeps
            // pointing at the one buffer that getDeviceInfo reads.
            deviceInfo.delete(0, deviceInfo.length());
            deviceInfo.append(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新客户端信息
     *
     * @param value
     * @throws JSONException
     */
    public synchronized void updateClientInfo(ClientData value) throws JSONException {
        // Same round trip as updateDeviceInfo but without the null mapping. org.json's put removes
        // the key when the value is null, so a null value deletes the entry.
        try {
            JSONObject jsonObject = new JSONObject(clientInfo.toString());
            if (jsonObject.has(value.getKey())) {
                jsonObject.remove(value.getKey());
            }
            jsonObject.put(value.getKey(), value.getValue());
            clientInfo.delete(0, clientInfo.length());
            clientInfo.append(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * update SDKSessionInfo
     */
    public synchronized void updateSDKSessionInfo(SDKSessionInfo value) throws JSONException {
        try {
            // Each call parses and reserialises the whole object, and updateRealTimeSDKSessionInfo
            // calls it ten times per refresh. As in updateClientInfo, a null value removes the
            // key.
            JSONObject jsonObject = new JSONObject(sdkSessionInfo.toString());
            if (jsonObject.has(value.getKey())) {
                jsonObject.remove(value.getKey());
            }
            jsonObject.put(value.getKey(), value.getValue());
            sdkSessionInfo.delete(0, sdkSessionInfo.length());
            sdkSessionInfo.append(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends "key":"value" without checking for an existing key, so calling it twice with the
     * same key writes that key twice. updateClientInfo is the path that replaces a key.
     */
    public synchronized int addClientInfo(ClientData value) {
        try {
            if (clientInfo.length() > 2) {
                clientInfo.insert(clientInfo.length() - 1,
                        "," + "\"" + value.getKey() + "\"" + ":" + "\"" + value.getValue() + "\"");
            } else {
                clientInfo.insert(clientInfo.length() - 1,
                        "\"" + value.getKey() + "\"" + ":" + "\"" + value.getValue() + "\"");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logSize();
    }

    /**
     * 地址接口访问时间，用于计算56000004事件的总加载时长
     */
    private static volatile String MG_URL_LOAD_TIME = null;
    /**
     * Turns one map into one object in the customInfo array. A type "22" record stores its
     * loadTime; the next type "56000004" record receives it as MG_URL_LOAD_TIME and
     * MG_TOTAL_LOAD_TIME, and the stored value is then cleared so it is used once. For example,
     * loadTime 1200 with MG_MSG_FFRAME_TIME 300 gives MG_TOTAL_LOAD_TIME 1500. A map without
     * "type", or with non-numeric times, throws before any text is inserted, so that record is
     * dropped.
     */
    private synchronized int addCustomeInfo(HashMap<String, String> value) {
        //添加地址接口访问时间
        Logcat.logCustom("addCustomeInfo：addCustomeInfo"+value);
        try {
            String type = value.get("type");
            if(type.equals("22")){
                MG_URL_LOAD_TIME = value.get("loadTime");
            }else if (type.equals("56000004")){
                if(MG_URL_LOAD_TIME!=null && MG_URL_LOAD_TIME.length()>0){
                    value.put("MG_URL_LOAD_TIME",MG_URL_LOAD_TIME);

                    String MG_MSG_FFRAME_TIME = value.get("MG_MSG_FFRAME_TIME");
                    if(MG_MSG_FFRAME_TIME!=null && MG_MSG_FFRAME_TIME.length()>0){
                        long result = Long.parseLong(MG_MSG_FFRAME_TIME)+Long.parseLong(MG_URL_LOAD_TIME);
                        value.put("MG_TOTAL_LOAD_TIME", result+"");
                    }else {
                        value.put("MG_TOTAL_LOAD_TIME", MG_URL_LOAD_TIME);
                    }

                    MG_URL_LOAD_TIME = null;
                }
            }

            // The record is opened with "{" or ",{" and closed with "}" after the entries.
            // Starting from "[]" with the single entry type=22, this gives "[{"type":"22"}]".
            insertCustomeBodyStart();
            // Entries are written in the HashMap's iteration order, which need not match insertion
            // order. The first entry gets no separator and each later one a leading comma.
            Iterator iterator = value.entrySet().iterator();
            int i = 0;
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();
                if (i == 0) {
                    // 容错处理：多线程点击打开APP时，登录启动事件还未触发情况下先触发的播放器数据的异常
                    if (customeInfo.length() == 2 && (!customeInfo.toString().contains("[") || !customeInfo.toString().contains("]")))
                        customeInfo = new StringBuffer("[]");
                    inserCustomeInfo("", key, val);
                } else {
                    inserCustomeInfo(",", key, val);
                }
                i++;
            }
            insertCustomeBodyEnd();
            Logcat.logCustom("addCustomeInfo：end" + customeInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logcat.logCustom("addCustomeInfo error: " + e.getMessage());
        }
        return logSize();
    }

    /**
     * 添加type19汇总信息，每个键值对作为自定义信息的一项
     */
    private synchronized void addCustomeInfo_Map19(HashMap<String, String> value) {
        // Uses the same record layout as addCustomeInfo and serves getJsonString's type19 summary.
        // It skips the load-time pairing and the empty-buffer check, and it does not call logSize,
        // so this record never requests an upload by itself.
        try {
            Logcat.loge("addCustomeInfo：addCustomeInfo"+value);
            insertCustomeBodyStart();
            Iterator iterator = value.entrySet().iterator();
            int i = 0;
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                String val = (String) entry.getValue();
                if (i == 0) {
                    inserCustomeInfo("", key, val);
                } else {
                    inserCustomeInfo(",", key, val);
                }
                i++;
            }
            insertCustomeBodyEnd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加用户信息
     *
     * @param value
     */
    private synchronized void addUserInfo(UserInfo value) {
        // Persists the rebuilt userInfo text under the "userInfo" key of the "userInfo"
        // preferences file with commit, which writes synchronously on the pool thread. Only
        // JSONException is caught here, so other exceptions from the preferences call leave this
        // method.
        try {
            insertUserInfoBody(value);
            Context context = MGRuntimeInfoHelper.getApplicationContext();
            context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                    .putString("userInfo", userInfo.toString()).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces rather than appends: earlier fields are cleared, so the object always holds one set
     * of userId, accountName, accountType and loginType, each as a quoted string.
     */
    private void insertUserInfoBody(UserInfo value) throws JSONException {
        try {
            if (userInfo.length() > 2)
                userInfo.delete(1, userInfo.length() - 1);

            userInfo.insert(userInfo.length() - 1,
                    "\"userId\":\"" + value.getUserId() + "\"" + ",\"accountName\":\"" + value.getAccountName() + "\""
                            + ",\"accountType\":\"" + value.getAccountType() + "\"" + ",\"loginType\":\""
                            + value.getLoginType() + "\"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the buffer holds two characters or fewer, the field is pointed at a new "{}" buffer
     * before the first pair is written, so it starts from a well-formed object. A repeated key is
     * appended again, not replaced; updateSDKSessionInfo is the replacing path.
     */
    private synchronized int addSDKSessionInfo(SDKSessionInfo value) {
        try {
            // 容错
            if (sdkSessionInfo.length() > 2) {
                sdkSessionInfo.insert(sdkSessionInfo.length() - 1,
                        "," + "\"" + value.getKey() + "\"" + ":" + "\"" + value.getValue() + "\"");
            } else {
                sdkSessionInfo = new StringBuffer("{}");
                sdkSessionInfo.insert(sdkSessionInfo.length() - 1,
                        "\"" + value.getKey() + "\"" + ":" + "\"" + value.getValue() + "\"");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logSize();
    }

    /**
     * 添加页面停留时长
     *
     * @param value
     * @return 当前存储的数据大小
     */
    private synchronized int addTime(TimeStayData value) {
        // A length of 2 means timeData is still "[]", so the first record gets no comma. The
        // returned size is logSize's total across five buffers, not timeData's length alone.
        try {
            if (timeData.length() == 2) {// timeData是这样子[]
                inserTimeStatics("", value);
            } else {
                // sb.length变化
                inserTimeStatics(",", value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logSize();
    }

    /**
     * 添加点击事件
     *
     * @param value
     * @return 当前存储的数据大小
     */
    private synchronized int addEvent(ClickEventData value) {
        // clickEventData follows the same separator rule. inserEventStatics has no catch of its
        // own, so a failure there is caught here and still reaches logSize.
        try {
            if (clickEventData.length() == 2) {
                inserEventStatics("", value);
            } else {
                inserEventStatics(",", value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logSize();
    }

    /**
     * 添加连接的wifi信息
     *
     * @param value
     * @return 当前存储的数据大小
     */
    private synchronized int addConnectionInfo(WifiConnectionData value) {
        // connectionInfo follows the same separator rule, and inserEventConnectionInfo catches its
        // own failures.
        try {
            if (connectionInfo.length() == 2) {
                inserEventConnectionInfo("", value);
            } else {
                inserEventConnectionInfo(",", value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logSize();
    }

    /**
     * 添加设备信息
     *
     * @param value
     * @return 当前存储的数据大小
     */
    private synchronized int addDeviceInfo(DeviceData value) {
        Logcat.loge("addDeviceInfo：addDeviceInfo"+value);
        try {
            // A key already present in the text leaves deviceInfo unchanged. Only new keys are
            // appended, with a comma unless the object is still "{}".
            if (deviceInfo.toString().contains(value.getKey())) {
                // 已存在,不做任何操作
            } else {

                if (deviceInfo.length() == 2) {
                    inserDeviceStatics("", value.getKey(), value.getValue());
                } else {
                    inserDeviceStatics(",", value.getKey(), value.getValue());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return logSize();
    }

    /**
     * 崩溃数据
     *
     * @param value
     * @return 当前存储的数据大小
     */
    private synchronized int addExceptionInfo(ExceptionData value) {
        // Exception records count toward logSize and, while present, make getJsonString include
        // the full deviceInfo.
        try {
            if (exceptionInfo.length() == 2) {
                inserException("", value);
            } else {
                inserException(",", value);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return logSize();
    }

    private void inserDeviceStatics(String separator, String key, String value) {
        try {
            // Writes a quoted pair before the closing brace, with both key and value placed in
            // quotes as given.
            deviceInfo.insert(deviceInfo.length() - 1, separator + "\"" + key + "\"" + ":" + "\"" + value + "\"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void insertCustomeBodyStart() {
        try {
            // 容错
            if (customeInfo.substring(customeInfo.length()-2,customeInfo.length()-1).equals("}")){
                customeInfo.insert(customeInfo.length() - 1, ",{");
            }else {
                customeInfo.insert(customeInfo.length() - 1, "{");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void insertCustomeBodyEnd() {
        try {
            // Closes the record opened by insertCustomeBodyStart; the inserCustomeInfo calls in
            // between add the pairs.
            customeInfo.insert(customeInfo.length() - 1, "}");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void inserCustomeInfo(String separator, String key, String value) {
        try {
            // 处理影响格式的字段
            if (!TextUtils.isEmpty(value) && value.contains("{")){
                try {
                    new JSONObject(value);//校验是否为合法的json字符串
                } catch (Exception e){
                    Logcat.logCustom("format entry value:" + value);
                }
            }

            if (TextUtils.isEmpty(value))
                value = "";

            // Values of 102400 characters or more are skipped, but the surrounding record is still
            // opened and closed, so the record is written without that key.
            if (value.length() >= 100*1024){
                Logcat.loge("inserCustomeInfo upload data failure because length > 100kb");
                return;
            }
            // Backslashes are escaped before quotes; the other order would double the backslash
            // just added for each quote. For a"b\c the result is a\"b\\c, written as
            // "key":"a\"b\\c".
            value = value.replace("\\", "\\\\");
            value = value.replace("\"", "\\\"");
            customeInfo.insert(customeInfo.length() - 1, separator + "\"" + key + "\"" + ":" + "\"" + value + "\"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加连接信息
     *
     * @param separator
     * @param value
     */
    private synchronized void inserEventConnectionInfo(String separator, WifiConnectionData value) {
        try {
            // ssid, bssid, ip, longitude, latitude, actionname and account are quoted, while rssi,
            // code and actionway are written bare. Those three getters must therefore yield text
            // that is valid as a JSON number or literal.
            connectionInfo.insert(connectionInfo.length() - 1,
                    separator + "{" + "\"ssid\":\"" + value.getSsid() + "\"" + ",\"bssid\":\"" + value.getBssid() + "\""
                            + ",\"ip\":\"" + value.getIp() + "\"" + ",\"rssi\":" + value.getRssi() + ",\"longitude\":\""
                            + value.getLongitude() + "\"" + ",\"latitude\":\"" + value.getLatitude() + "\"" + ",\"actionname\":\""
                            + value.getActionname() + "\"" + ",\"code\":" + value.getCode() + ",\"account\":\""
                            + value.getAccount() + "\",\"actionway\":" + value.getActionway() + "}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void inserEventStatics(String separator, ClickEventData value) {
        // ct and ts are written bare, while lc and stid are in quotes.
        clickEventData.insert(clickEventData.length() - 1,
                separator + "{" + "\"ct\":" + value.getClickType() + "," + "\"lc\":" + "\"" + value.getClickLocation() + "\"" + "," + "\"stid\":"
                        + "\"" + value.getClickEventId() + "\"" + "," + "\"ts\":" + value.getClickTimeStamp() + "}");
    }

    private void inserException(String separator, ExceptionData value) {
        try {
            // name and reason are quoted, and ts is written bare.
            exceptionInfo.insert(exceptionInfo.length() - 1, separator + "{\"name\":\"" + value.getName() + "\"" + ",\"reason\":\""
                            + value.getException() + "\"" + ",\"ts\":" + value.getTimeStamp() + "}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void inserTimeStatics(String separator, TimeStayData value) {
        try {
            // page is quoted, while sts and ets are bare numbers, e.g.
            // {"page":"home","sts":100,"ets":900}.
            timeData.insert(timeData.length() - 1,
                    separator + "{\"page\":\"" + value.getPage() + "\"" + ",\"sts\":" + value.getStartTime() + ",\"ets\":"
                            + value.getEndTime() + "}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回日志的大小
     *
     */
    int logSize() {
        // Adds the lengths of exceptionInfo, timeData, clickEventData, deviceInfo and customeInfo;
        // with all five empty the total is 10. In UPLOAD_DEBUG mode an upload is requested once
        // the SDK is initialised and exception, click or custom data exists, or otherwise when the
        // total exceeds the cache size. Outside debug mode only the size test applies.
        int size = 0;
        try {
            size = exceptionInfo.length() + timeData.length() + clickEventData.length() + deviceInfo.length()
                    + customeInfo.length();
            if(SdkUtil.UPLOAD_DEBUG){
                if (SdkUtil.isSDKInited
                        && (exceptionInfo.length() > 2 || clickEventData.length() > 2 || customeInfo.length() > 2))
                    SessionTime.getInstance(MGRuntimeInfoHelper.getApplicationContext()).sdkUploadJson();
                else if (size > MGSDKConfigHelper.getInstance().getUploadCacheSize())
                    SessionTime.getInstance(MGRuntimeInfoHelper.getApplicationContext()).sdkUploadJson();
            }else {
                Logcat.loge("质量上报size：  "+size+"  CacheSize:  "+MGSDKConfigHelper.getInstance().getUploadCacheSize());
                if (size > MGSDKConfigHelper.getInstance().getUploadCacheSize()) {
                    SessionTime.getInstance(MGRuntimeInfoHelper.getApplicationContext()).sdkUploadJson();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Builds the payload on the pool and hands it to the listener with isPause false. An empty
     * result, whether from no data or from a failure inside getJsonString, is logged and not
     * uploaded.
     */
    public void getJsonData(final UploadJsonListener listener, final Context context,
                            final boolean isExit, final boolean isSave) {
        try {
            service.submit(new Runnable() {

                @Override
                public void run() {
                    String value = getJsonString(context, isExit);
                    Logcat.loge("getJsonData value="+value);
                    if(!"".equals(value))
                        listener.upload(value, isSave, false);
                    else
                        Logcat.loge("无通用事件上报数据！");
                }

            });

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Same as the four-argument form, but passes isPause through to the listener.
     */
    public void getJsonData(final UploadJsonListener listener, final Context context,
                            final boolean isExit, final boolean isSave,final boolean isPause) {
        try {
            service.submit(new Runnable() {

                @Override
                public void run() {
                    String value = getJsonString(context, isExit);
                    Logcat.loge("getJsonData value="+value);
                    if(!"".equals(value))
                        listener.upload(value, isSave, isPause);
                    else
                        Logcat.loge("无通用事件上报数据！");
                }

            });

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Submits one task per key found while walking the map. ConcurrentHashMap iteration is weakly
     * consistent, so keys added during the loop may or may not be visited. Each task reads its key
     * through getCusJsonStr and uploads only a non-null, non-empty result. If customEventMap has
     * not been created, the loop throws and nothing is submitted.
     */
    public void getCusJsonData(final UploadJsonListener.CustomeJsonListener listener, final Context context,
                               final boolean isExit, final boolean isSave) {
        try {
            for (final String key : customEventMap.keySet()) {
                service.submit(new Runnable() {

                    @Override
                    public void run() {

                        String value = getCusJsonStr(context, isExit, key);
                        if (value != null && !"".equals(value))
                            listener.cusUpload(value, isSave, key);
                        else
                            Logcat.loge(key + "无自定义事件上报数据！");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds
     * {"deviceInfo":...,"customInfo":[...],"exception":[...],"sdkSessionInfo":{...},"boxInfo":{...},"sessionStart":{...},"sessionEnd":{...}},
     * with boxInfo only when a box id is stored. It returns "" when nothing is buffered or when
     * any step throws. The whole build runs under the instance lock, so adds wait until it
     * finishes.
     */
    public synchronized String getJsonString(Context context, boolean isEnd) {
        try {
            Logcat.loge("getJsonString start isExit="+isEnd);
            SdkUtil.updateCurrentParams();

            SharedPreferences isUploaded = context.getSharedPreferences("loadInfoConfigure",context.MODE_PRIVATE);
            SharedPreferences.Editor isEditer = context.getSharedPreferences("loadInfoConfigure",context.MODE_PRIVATE).edit();

            Type19Data type19Data = Type19Data.getInstance();

            // A pending type19 summary becomes one customInfo record before the empty check, so a
            // non-zero count alone makes the payload non-empty. result is fixed to "0", and picIP
            // falls back to "".
            if(type19Data.getNumber()!=0){
                HashMap<String, String> mapInfo = new HashMap<String, String>();

                mapInfo.put("type", type19Data.getType());
                mapInfo.put("timestamp", type19Data.getTimestamp());
                mapInfo.put("loadTime", "" + type19Data.getLoadTime());
                mapInfo.put("number", "" + type19Data.getNumber());
                mapInfo.put("result", "0");
                mapInfo.put("networkType", type19Data.getNetworkType());
                mapInfo.put("picIP", (SdkUtil.picIP!=null?SdkUtil.picIP:""));
                addCustomeInfo_Map19(mapInfo);
            }

            // The summary is reset only after it has been added, so each count is reported once.
            if(type19Data.getNumber()!=0)   type19Data.init();

            allData.delete(1, allData.length() - 1);

            // Empty means timeData, clickEventData, customeInfo, exceptionInfo, sessionStart and
            // sessionEnd all hold two characters. Device, client and SDK session data alone never
            // produce a payload.
            boolean isEmpty = (timeData.length() == 2 && clickEventData.length() == 2 && customeInfo.length() == 2 &&
                    exceptionInfo.length() == 2 && sessionStart.length()==2 && sessionEnd.length()==2);
            if (isEmpty)
                return "";

            // The refreshes run only when there is something to send, and before the change checks
            // below, so those checks compare the values about to be uploaded.
            updateRealTimeDeviceInfo(context);
            updateRealTimeClientInfo(context);
            updateRealTimeSDKSessionInfo(context);

            /*比较client和SDKSession是否有变化,是否是新的一天*/
            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + SdkUtil.T_GAP_CC + SdkUtil.T_GAP_CC));
            String recordedDate = isUploaded.getString("isFirstUploadInDay_ClientInfo", "");
            boolean isFirstUploadInDay = !currentDate.equals(recordedDate);

            boolean isChangedOfClientInfo = false;
            // uploadTs is removed before comparing because updateRealTimeClientInfo sets it to the
            // current time on every call, which would otherwise make each comparison report a
            // change.
            JSONObject json  = new JSONObject(clientInfo.toString());
            if (json.has("uploadTs")) {
                json.remove("uploadTs");
            }
            String clientInfoNew = json.toString();
            String clientInfoOld = isUploaded != null ? isUploaded.getString("isNoChangeOfClientInfo",""):"";
            isChangedOfClientInfo = !clientInfoOld.equals(clientInfoNew);

            boolean isChangedOfSDKSessionInfo = false;
            // Only these six fields are copied into the snapshot compared with
            // SdkUtil.flagOfSDKSessionInfo. Changes to other sdkSessionInfo keys, such as
            // uploadTs, do not count as a change.
            BufferSDKSessionInfo bufferSDKSessionInfoWhole = new BufferSDKSessionInfo();
            JSONObject sessionInfoJson  = new JSONObject(sdkSessionInfo.toString());
            bufferSDKSessionInfoWhole.setApppkg(sessionInfoJson.optString("apppkg"));
            bufferSDKSessionInfoWhole.setAppVersion(sessionInfoJson.optString("appVersion"));
            bufferSDKSessionInfoWhole.setClientId(sessionInfoJson.optString("clientId"));
            bufferSDKSessionInfoWhole.setImei(sessionInfoJson.optString("imei"));
            bufferSDKSessionInfoWhole.setNetworkType(sessionInfoJson.optString("networkType"));
            bufferSDKSessionInfoWhole.setSessionId(sessionInfoJson.optString("sessionId"));

            if(SdkUtil.flagOfSDKSessionInfo==null || !SdkUtil.flagOfSDKSessionInfo.toString().equals(bufferSDKSessionInfoWhole.toString())){
                isChangedOfSDKSessionInfo = true;
            }

            /*新的一天,更新缓存*/
            if(isFirstUploadInDay){
                clientInfo.toString();
                // On a new day only the date is stored and isNoChangeOfClientInfo keeps its old
                // text, so later calls that day compare client info against that older text.
                // Exactly one of the three branches runs, and each sets the flag to the current
                // snapshot.
                if(isEditer!=null) isEditer.putString("isFirstUploadInDay_ClientInfo",new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
                SdkUtil.flagOfSDKSessionInfo = bufferSDKSessionInfoWhole.toString();
            }else if(isChangedOfClientInfo){//客户端信息有变化

                clientInfo.toString();
                Logcat.loge("-----------isChangedOfClientInfo----------");
                // The stored client text, minus uploadTs, is replaced by the new one, so the next
                // call reports no change unless another field moves.
                if(isEditer!=null) isEditer.putString("isNoChangeOfClientInfo",clientInfoNew).commit();
                //记录此条变化的sdkSessionInfo数据为Flag

                SdkUtil.flagOfSDKSessionInfo = bufferSDKSessionInfoWhole.toString();

            }else if(isChangedOfSDKSessionInfo){//sdkSessionInfo有变化，更新缓存
                Logcat.loge("-----------isChangedOfSDKSessionInfo----------");
                clientInfo.toString();
                // Reached only on the same day with unchanged client text. Only the in-memory flag
                // changes; nothing is written to preferences.
                SdkUtil.flagOfSDKSessionInfo = bufferSDKSessionInfoWhole.toString();
            }

            /*比较device是否有变化*/
            boolean isChangedOfDeviceInfo = false;
            // deviceInfo goes into the payload in full on the first upload of the day, when the
            // appchannel, osversion and userId snapshot differs from the stored one, or when
            // exception records are pending; otherwise the payload carries "deviceInfo":{}. In
            // each full case the snapshot is stored, so an unchanged device on the same day sends
            // the empty object next time.
            String isChangedOfDeviceInfoStr = isUploaded.getString("isChangedOfDeviceInfo","");
            BufferDeviceInfo_Part bufferDeviceInfo_part = new BufferDeviceInfo_Part();
            JSONObject json_02 = null;
            json_02  = new JSONObject(deviceInfo.toString());
            bufferDeviceInfo_part.setAppchannel(json_02.optString("appchannel"));
            bufferDeviceInfo_part.setOsversion(json_02.optString("osversion"));
            bufferDeviceInfo_part.setUserId(json_02.optString("userId"));

            if(!isChangedOfDeviceInfoStr.equals(bufferDeviceInfo_part.toString())){
                isChangedOfDeviceInfo = true;
            }


            if(exceptionInfo.length()>2)
                isChangedOfDeviceInfo = true;

            String deviceInfoStr = "{}";

            if(isFirstUploadInDay){
                deviceInfoStr = deviceInfo.toString();
                if(isEditer!=null) isEditer.putString("isChangedOfDeviceInfo",bufferDeviceInfo_part.toString()).commit();
            }else if(isChangedOfDeviceInfo){
                deviceInfoStr = deviceInfo.toString();
                if(isEditer!=null) isEditer.putString("isChangedOfDeviceInfo",bufferDeviceInfo_part.toString()).commit();
            }

            String boxInfo = getBoxInfo(context);
            // The pieces are spliced between allData's braces. The order sets the key order of the
            // payload, with boxInfo placed after sdkSessionInfo when present.
            allData.insert(allData.length() - 1,
                    "\"deviceInfo\":" + deviceInfoStr + ",\"customInfo\":" + customeInfo.toString()
                            + ",\"exception\":" + exceptionInfo.toString() + ",\"sdkSessionInfo\":" + sdkSessionInfo.toString()
                            + (boxInfo == null ? "" : ",\"boxInfo\":" + boxInfo) + ",\"sessionStart\":" + sessionStart.toString()
                            + ",\"sessionEnd\":" + sessionEnd.toString());
            String jsonData = allData.toString();
            // allData is emptied right after its text is copied, so this payload does not carry
            // into the next call.
            allData.delete(1, allData.length() - 1);
            Logcat.loge("getJsonString result="+jsonData);
            // With isEnd, SessionTime.resetJsonData is called only after the payload text has been
            // taken, while this method still holds the lock.
            if(isEnd)
                SessionTime.getInstance(context).resetJsonData();
            return jsonData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null unless the "SP_NAME_BOX_INFO" preferences hold a non-empty SP_BOX_INFO_STB_ID;
     * the other box fields default to "". Building through JSONObject means the stored strings are
     * escaped in the output.
     */
    private String getBoxInfo(Context context) throws Exception {
        String boxInfo = null;
        SharedPreferences spBoxInfo = context.getSharedPreferences("SP_NAME_BOX_INFO", Context.MODE_PRIVATE);
        if (null != spBoxInfo && spBoxInfo.contains("SP_BOX_INFO_STB_ID")
                && !TextUtils.isEmpty(spBoxInfo.getString("SP_BOX_INFO_STB_ID", ""))){

            JSONObject jsonBoxInfo = new JSONObject();
            jsonBoxInfo.put("stbId", spBoxInfo.getString("SP_BOX_INFO_STB_ID", ""));
            jsonBoxInfo.put("stbModel", spBoxInfo.getString("SP_BOX_INFO_STB_MODEL", ""));
            jsonBoxInfo.put("memberPhoneNumber", spBoxInfo.getString("SP_BOX_INFO_MEMBER_PHONE_NUMBER", ""));
            jsonBoxInfo.put("adminPhoneNumber", spBoxInfo.getString("SP_BOX_INFO_ADMIN_PHONE_NUMBER", ""));
            jsonBoxInfo.put("networkType", spBoxInfo.getString("SP_BOX_INFO_NETWORK_TYPE", ""));
            jsonBoxInfo.put("mac", spBoxInfo.getString("SP_BOX_INFO_MAC", ""));
            jsonBoxInfo.put("wifiMac", spBoxInfo.getString("SP_BOX_INFO_WIFI_MAC", ""));
            boxInfo = jsonBoxInfo.toString();
        }

        return boxInfo;
    }

    /**
     * Checks first that sdkSessionInfo parses and has an appVersion; if it lacks one, SessionTime
     * runs initDeviceInfo. Ten keys are then overwritten one by one, with uploadTs set to the
     * clock plus SdkUtil.T_GAP_CS and SdkUtil.T_GAP_CC. If the text does not parse, the catch ends
     * the refresh before any key is written, and a later failure keeps the keys already written.
     */
    private  void updateRealTimeSDKSessionInfo(Context context) {
        try {

            boolean isInitedSuccessfully = false;

            Logcat.loge(">>>>>>judge if sdksessioninfo's normal data has got");

            if (sdkSessionInfo == null || sdkSessionInfo.length() <= 0)
                isInitedSuccessfully = false;
            else {
                JSONObject json  = new JSONObject(sdkSessionInfo.toString());
                if(json.has("appVersion"))
                    isInitedSuccessfully = true;
                else
                    isInitedSuccessfully = false;
            }

            if(!isInitedSuccessfully) {
                Logcat.loge(">>>>>>sdksessioninfo's normal data has not got and info is: " + sdkSessionInfo);
                Logcat.loge(">>>>>>start to init device info");
                SessionTime.getInstance(context).initDeviceInfo(context);
            }

            Logcat.loge(">>>>>>updateRealTimeSDKSessionInfo start");
            String imei_current = SdkUtil.imei;

            updateSDKSessionInfo(new SDKSessionInfo("networkType", SessionTime.getInstance(context).getCurrentNetworkType()));//这个字段是动态更新的
            updateSDKSessionInfo(new SDKSessionInfo("envMode", MGAnalitics.getEnvMode()));
            updateSDKSessionInfo(new SDKSessionInfo("account", SdkUtil.accountName));
            updateSDKSessionInfo(new SDKSessionInfo("accountType", SdkUtil.accountType));
            updateSDKSessionInfo(new SDKSessionInfo("imei", imei_current));
            updateSDKSessionInfo(new SDKSessionInfo("userId", SdkUtil.userId));
            updateSDKSessionInfo(new SDKSessionInfo("sessionId", SdkUtil.sessionId));
            updateSDKSessionInfo(new SDKSessionInfo("uploadTs", String.valueOf(System.currentTimeMillis() + SdkUtil.T_GAP_CS + SdkUtil.T_GAP_CC)));
            updateSDKSessionInfo(new SDKSessionInfo("promotion", SdkUtil.getPromotion()));
            updateSDKSessionInfo(new SDKSessionInfo("preloadedChannelId", SdkUtil.getPreloadedChannelId()));
            Logcat.loge(">>>>>>updateRealTimeSDKSessionInfo success");

        } catch (Exception e) {
            e.printStackTrace();
            Logcat.loge(">>>>>>updateRealTimeSDKSessionInfo failure and reason is "+e.getMessage());
        }
    }

    /**
     * Sets networkType and uploadTs in clientInfo. This uploadTs is the plain clock time, without
     * the offsets used for deviceInfo and sdkSessionInfo, and getJsonString removes it before its
     * change check.
     */
    private void updateRealTimeClientInfo(Context context) {
        try {
            updateClientInfo(new ClientData("networkType", SessionTime.getInstance(context).getCurrentNetworkType()));
            long ts = System.currentTimeMillis();
            updateClientInfo(new ClientData("uploadTs", String.valueOf(ts)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same appVersion check and initDeviceInfo fallback as the SDK session refresh, keyed
     * on deviceInfo. Then imei, userId and uploadTs are replaced, and a null imei or userId is
     * stored as "" through updateDeviceInfo's null mapping.
     */
    private void updateRealTimeDeviceInfo(Context context) {
        try {

            boolean isInitedSuccessfully = false;
            Logcat.loge(">>>>>>judge if deviceInfo's normal data has got");
            if (deviceInfo == null || deviceInfo.length()<=0)
                isInitedSuccessfully = false;
            else {
                JSONObject json  = new JSONObject(deviceInfo.toString());
                if(json.has("appVersion"))
                    isInitedSuccessfully = true;
                else
                    isInitedSuccessfully = false;
            }

            if(!isInitedSuccessfully) {
                Logcat.loge(">>>>>>deviceInfo's normal data has not got and info is: " + deviceInfo);
                Logcat.loge(">>>>>>start to init device info");
                SessionTime.getInstance(context).initDeviceInfo(context);
            }

            updateDeviceInfo(new DeviceData("imei", SdkUtil.imei));
            updateDeviceInfo(new DeviceData("userId", SdkUtil.userId));
            updateDeviceInfo(new DeviceData("uploadTs", String.valueOf(System.currentTimeMillis() + SdkUtil.T_GAP_CS + SdkUtil.T_GAP_CC)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Called with isEnd true, so each key is read and then reset. Non-empty results are stored
     * through HttpUtil.saveCusReportedData under their key. The loop walks the keySet of the map;
     * each reset only empties the key's buffer.
     */
    public void saveUnuploadCustomJson(Context context) {
        try {
            for (String key : customEventMap.keySet()) {
                String value = getCusJsonStr(context, true, key);
                if (!TextUtils.isEmpty(value)){
                    // The value is parsed back into a JSONObject before saving. If that throws,
                    // the outer catch ends the loop and later keys are not read in this call.
                    HttpUtil.saveCusReportedData(new JSONObject(value), key);
                    Logcat.loge("-------------退出程序保存的自定义事件数据-------------" + value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
