/*
 * Sends short text notices about remote-control actions (connect, disconnect, casting, seeking,
 * volume, favourites, mute) to the current screen device, each tagged with a numeric type code.
 * Every public sender looks up the current device, stops if there is none or its mac is empty, and
 * prefixes the notice with the user's nickname or phone before handing mac, text and type to
 * sendMsg. sendMsg drops a type repeated within five seconds via filterMsg, then posts a parameter
 * map on an IO thread and logs the reply on the main thread. The throttle map and the latest
 * Disposable are static state shared by all calls.
 */
package com.zalritix.tvinteraction.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videosdk.ui.main.YstUserService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import video.api.YstTvApisManager;

public class YstTvJarvisSendMsgUtil {
    private static final String TAG = "YstTvJarvisSendMsgUtil";

    /**
     * Each notice text is paired with a type code; the type is sent with the notice and is also
     * the throttle key in filterMsg, so two notices sharing a type would throttle each other.
     */
    private final static String LINK_MSG = "已连接当前设备";
    private final static int LINK_TYPE = 10;
    private final static String UNLINK_MSG = "已断开连接";
    private final static int UNLINK_TYPE = 20;

    private final static String MIRACAST_MSG = "正在投屏中";
    private final static int MIRACAST_TYPE = 30;

    private final static String SEEK_FORWARD_MSG = "正在快进";
    private final static int SEEK_FORWARD_TYPE = 40;
    private final static String SEEK_BACKWARD_MSG = "正在快退";
    private final static int SEEK_BACKWARD_TYPE = 50;

    private final static String VOLUME_ADD_MSG = "正在调大音量";
    private final static int VOLUME_ADD_TYPE = 60;
    private final static String VOLUME_SUB_MSG = "正在减小音量";
    private final static int VOLUME_SUB_TYPE = 70;

    private final static String COLLECTION_MSG = "收藏了节目集";
    private final static int COLLECTION_TYPE = 80;
    private final static String UNCOLLECTION_MSG = "取消收藏了节目集";
    private final static int UNCOLLECTION_TYPE = 90;


    private final static String MUTE_MSG = "切换静音";
    private final static int MUTE_TYPE = 100;
    private final static String UNMUTE_MSG = "取消静音";
    private final static int UNMUTE_TYPE = 110;

    /**
     * Set in onSubscribe to the Disposable of the most recently started request, replacing the
     * previous one; each request's observer disposes its own copy separately.
     */
    private static Disposable mDisposable;

    /**
     * 连接设备 10
     */
    public static void sendLinkDeviceMsg(Context context) {
        YstTvLogUtils.dTag(TAG, "sendLinkDeviceMsg");
        // The device is looked up on every call, so the notice goes to whichever device the screen
        // manager holds as current at that moment; with no current device the method returns
        // without logging.
        YstApiUtils.MsDevice msDevice = YstScreenManager.getInstance(context).getCurrentDevice();
        if (msDevice == null) return;
        String mac = msDevice.mac;
        // An empty mac also aborts, but logs it; sendMsg checks again, so this guard mainly adds
        // the log line.
        if (TextUtils.isEmpty(mac)) {
            YstTvLogUtils.eTag(TAG, "mac:" + mac);
            return;
        }
        // Two spaces separate label and text; e.g. nickname Tom gives "Tom", two spaces, then the
        // link text, sent with type 10.
        String msg = MessageFormat.format("{0}  {1}", getUserLabel(), LINK_MSG);
        sendMsg(mac, msg, LINK_TYPE);
    }

    /**
     * 断开连接 20
     */
    public static void sendUnLinkDeviceMsg(Context context) {
        YstTvLogUtils.dTag(TAG, "sendUnLinkDeviceMsg");
        YstApiUtils.MsDevice msDevice = YstScreenManager.getInstance(context).getCurrentDevice();
        if (msDevice == null) return;
        String mac = msDevice.mac;
        if (TextUtils.isEmpty(mac)) {
            YstTvLogUtils.eTag(TAG, "mac:" + mac);
            return;
        }
        String msg = MessageFormat.format("{0}  {1}", getUserLabel(), UNLINK_MSG);
        sendMsg(mac, msg, UNLINK_TYPE);
    }

    /**
     * 正在投屏中 30
     */
    public static void sendMiracastMsg(Context context) {
        YstTvLogUtils.dTag(TAG, "sendMiracastMsg");
        YstApiUtils.MsDevice msDevice = YstScreenManager.getInstance(context).getCurrentDevice();
        if (msDevice == null) return;
        String mac = msDevice.mac;
        if (TextUtils.isEmpty(mac)) {
            YstTvLogUtils.eTag(TAG, "mac:" + mac);
            return;
        }
        String msg = MessageFormat.format("{0}  {1}", getUserLabel(), MIRACAST_MSG);
        sendMsg(mac, msg, MIRACAST_TYPE);
    }

    /**
     * 正在快进 40
     */
    public static void sendSeekForwardMsg(Context context) {
        YstTvLogUtils.dTag(TAG, "sendSeekForwardMsg");
        YstApiUtils.MsDevice msDevice = YstScreenManager.getInstance(context).getCurrentDevice();
        if (msDevice == null) return;
        String mac = msDevice.mac;
        if (TextUtils.isEmpty(mac)) {
            YstTvLogUtils.eTag(TAG, "mac:" + mac);
            return;
        }
        // Each seek press sends type 40; further presses within five seconds of the last one
        // actually sent are dropped by filterMsg.
        String msg = MessageFormat.format("{0}  {1}", getUserLabel(), SEEK_FORWARD_MSG);
        sendMsg(mac, msg, SEEK_FORWARD_TYPE);
    }

    /**
     * 正在快退 50
     */
    public static void sendSeekBackwardMsg(Context context) {
        YstTvLogUtils.dTag(TAG, "sendSeekBackwardMsg");
        YstApiUtils.MsDevice msDevice = YstScreenManager.getInstance(context).getCurrentDevice();
        if (msDevice == null) return;
        String mac = msDevice.mac;
        if (TextUtils.isEmpty(mac)) {
            YstTvLogUtils.eTag(TAG, "mac:" + mac);
            return;
        }
        String msg = MessageFormat.format("{0}  {1}", getUserLabel(), SEEK_BACKWARD_MSG);
        sendMsg(mac, msg, SEEK_BACKWARD_TYPE);
    }

    /**
     * 正在调大音量 60
     */
    public static void sendVolumeAddMsg(Context context) {
        YstTvLogUtils.dTag(TAG, "sendVolumeAddMsg");
        YstApiUtils.MsDevice msDevice = YstScreenManager.getInstance(context).getCurrentDevice();
        if (msDevice == null) return;
        String mac = msDevice.mac;
        if (TextUtils.isEmpty(mac)) {
            YstTvLogUtils.eTag(TAG, "mac:" + mac);
            return;
        }
        // Volume up and volume down use types 60 and 70, so alternating them is not throttled, but
        // repeating the same direction within five seconds is.
        String msg = MessageFormat.format("{0}  {1}", getUserLabel(), VOLUME_ADD_MSG);
        sendMsg(mac, msg, VOLUME_ADD_TYPE);
    }

    /**
     * 正在减小音量 70
     */
    public static void sendVolumeSubMsg(Context context) {
        YstTvLogUtils.dTag(TAG, "sendVolumeSubMsg");
        YstApiUtils.MsDevice msDevice = YstScreenManager.getInstance(context).getCurrentDevice();
        if (msDevice == null) return;
        String mac = msDevice.mac;
        if (TextUtils.isEmpty(mac)) {
            YstTvLogUtils.eTag(TAG, "mac:" + mac);
            return;
        }
        String msg = MessageFormat.format("{0}  {1}", getUserLabel(), VOLUME_SUB_MSG);
        sendMsg(mac, msg, VOLUME_SUB_TYPE);
    }

    /**
     * 收藏了节目集 80
     */
    public static void sendCollectionMsg(Context context, String programName) {
        YstTvLogUtils.dTag(TAG, "sendCollectionMsg");
        YstApiUtils.MsDevice msDevice = YstScreenManager.getInstance(context).getCurrentDevice();
        if (msDevice == null) return;
        String mac = msDevice.mac;
        if (TextUtils.isEmpty(mac)) {
            YstTvLogUtils.eTag(TAG, "mac:" + mac);
            return;
        }
        // The program name is appended inside 《》, e.g. name X gives label, two spaces, the
        // favourite text, then 《X》; MessageFormat writes a null name as the word null.
        String msg = MessageFormat.format("{0}  {1}《{2}》", getUserLabel(), COLLECTION_MSG, programName);
        sendMsg(mac, msg, COLLECTION_TYPE);
    }

    /**
     * 取消收藏了节目集 90
     */
    public static void sendUnCollectionMsg(Context context, String programName) {
        YstTvLogUtils.dTag(TAG, "sendUnCollectionMsg");
        YstApiUtils.MsDevice msDevice = YstScreenManager.getInstance(context).getCurrentDevice();
        if (msDevice == null) return;
        String mac = msDevice.mac;
        if (TextUtils.isEmpty(mac)) {
            YstTvLogUtils.eTag(TAG, "mac:" + mac);
            return;
        }
        // Same layout as the favourite notice but with type 90, which is throttled separately from
        // type 80.
        String msg = MessageFormat.format("{0}  {1}《{2}》", getUserLabel(), UNCOLLECTION_MSG, programName);
        sendMsg(mac, msg, UNCOLLECTION_TYPE);
    }

    /**
     * 切换静音 100
     */
    public static void sendMuteMsg(Context context) {
        YstTvLogUtils.dTag(TAG, "sendMuteMsg");
        YstApiUtils.MsDevice msDevice = YstScreenManager.getInstance(context).getCurrentDevice();
        if (msDevice == null) return;
        String mac = msDevice.mac;
        if (TextUtils.isEmpty(mac)) {
            YstTvLogUtils.eTag(TAG, "mac:" + mac);
            return;
        }
        // Mute and unmute use separate types 100 and 110, so toggling one after the other within
        // five seconds sends both, while repeating the same one does not.
        String msg = MessageFormat.format("{0}  {1}", getUserLabel(), MUTE_MSG);
        sendMsg(mac, msg, MUTE_TYPE);
    }

    /**
     * 取消静音 110
     */
    public static void sendUnMuteMsg(Context context) {
        YstTvLogUtils.dTag(TAG, "sendUnMuteMsg");
        YstApiUtils.MsDevice msDevice = YstScreenManager.getInstance(context).getCurrentDevice();
        if (msDevice == null) return;
        String mac = msDevice.mac;
        if (TextUtils.isEmpty(mac)) {
            YstTvLogUtils.eTag(TAG, "mac:" + mac);
            return;
        }
        String msg = MessageFormat.format("{0}  {1}", getUserLabel(), UNMUTE_MSG);
        sendMsg(mac, msg, UNMUTE_TYPE);
    }

    /**
     * Returns the nickname, or the phone value when the nickname is null or empty; an empty phone
     * still yields a non-empty text because the two spaces and the notice follow it.
     */
    private static String getUserLabel() {
        YstUserInfoBean bean = YstUserService.getInstance().getUser();
        String nickName = bean.getNickName();
        if (TextUtils.isEmpty(nickName)) {
            return bean.getPhone();
        }
        return nickName;
    }

    /**
     * Runs the cheap checks first so that an empty or throttled notice never reaches the network.
     */
    private static void sendMsg(final String mac, final String msg, final int msgType) {
        // An empty mac or text returns before filterMsg, so it does not open a five-second window
        // for its type.
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(msg)) return;
        // A filtered call returns with only a log and leaves the stored time unchanged, so the
        // window is measured from the last notice actually sent.
        if (filterMsg(msgType)) {
            YstTvLogUtils.iTag(TAG, "filter msgType:" + msgType);
            return;
        }
        YstTvLogUtils.iTag(TAG, "send msgType:" + msgType);
        // The keys are the same for every notice; uid, programName and posterUrl are always empty
        // strings here, and only text and mac vary per call.
        Map<String, String> params = new HashMap<>();
        params.put("uid", "");
        params.put("programName", "");
        params.put("posterUrl", "");
        params.put("serviveName", "电视助手sdk测试模版");
        params.put("text", msg);
        params.put("mac", mac);
        // Opaque constant passed through unchanged with every notice.
        params.put("abilityString", "%7B%22abilities%22%3A%5B%224K-1%7Ccp-TENCENT%22%2C%22NxM%22%2C%22timeShift%22%5D%2C%22businessGroupIds%22%3A%5B%5D%2C%22deviceGroupIds%22%3A%5B%225697%22%5D%2C%22districtCode%22%3A%22321300%22%2C%22labelIds%22%3A%5B%22325%22%2C%223251%22%2C%223252%22%2C%223253%22%2C%223254%22%2C%223259%22%5D%2C%22userGroupIds%22%3A%5B%5D%2C%22userLabelIds%22%3A%5B%22325%22%2C%223251%22%2C%223252%22%2C%223253%22%2C%223254%22%2C%223259%22%5D%7D");
        // The request is subscribed on the IO scheduler and its result delivered on the Android
        // main thread; callers get nothing back, and a failure is only logged.
        YstTvApisManager.getInstance().apiJarvis().sendMsg(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    // Per-request handle, so finishing one request disposes only its own
                    // subscription even when the static field already points at a newer request.
                    private Disposable mOwnDisposable;

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mOwnDisposable = disposable;
                        mDisposable = disposable;
                    }

                    @Override
                    public void onNext(String result) {
                        YstTvLogUtils.dTag(TAG, "sendMsg result:" + result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        YstTvLogUtils.eTag(TAG, "sendMsg error:" + e);
                        // Disposes after a terminal event, skipping the call if the subscription
                        // is already disposed.
                        if (mOwnDisposable != null && !mOwnDisposable.isDisposed())
                            mOwnDisposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        if (mOwnDisposable != null && !mOwnDisposable.isDisposed())
                            mOwnDisposable.dispose();
                    }
                });
    }

    /**
     * Maps each message type to the time in milliseconds it was last let through; entries are
     * never removed, so the map holds at most one entry per type used.
     */
    private static final LinkedHashMap<Integer, Long> msgQueue = new LinkedHashMap<>();

    /**
     * Returns true when the same type was let through no more than 5000 ms earlier. Example: type
     * 40 sent at t=0 is stored; at t=3000 it is filtered and the stored time stays 0; at t=5000 it
     * is still filtered because the test is strict; at t=5001 it passes and the stored time
     * becomes 5001.
     */
    private static boolean filterMsg(int msgType) {
        boolean isFilter = false;
        // An empty map and an unseen type are handled alike: the current time is recorded and the
        // message passes.
        if (msgQueue.isEmpty()) {
            msgQueue.put(msgType, System.currentTimeMillis());
        } else {
            if (msgQueue.containsKey(msgType)) {
                Long time = msgQueue.get(msgType);
                long timeMillis = System.currentTimeMillis();
                // A key mapped to null is treated as a first send: it is stamped with the current
                // time and allowed.
                if (time == null) {
                    msgQueue.put(msgType, timeMillis);
                } else if (timeMillis - time > 5000) {
                    msgQueue.put(msgType, timeMillis);
                    isFilter = false;
                } else
                    isFilter = true;
            } else {
                msgQueue.put(msgType, System.currentTimeMillis());
            }
        }
        return isFilter;
    }
}
