/*
 * Links the phone UI and a TV for screen sync in both directions. The constructor registers a
 * listener on YstSyncScreenManager. Its tab, detail and scroll methods wrap UI events in content
 * beans, serialise them with Gson and send them through YstScreenManager.syncScreenControl; its
 * other methods give access to casting, subscribing, device and dialog helpers. In the other
 * direction, doMqttSyncScreenMessage reads actionData from the first incoming item, maps its
 * syncScreenType to a message code and posts it to a main-looper handler, which dispatches to
 * YstSyncScreenManager or saves a bound device; notifyMiracastOver uses the same handler.
 * release() clears the handler and context, and later posts return early.
 */
package com.zalritix.tvinteraction.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.zalritix.tvinteraction.bean.YstTvSyncScreenBaseContent;
import com.zalritix.tvinteraction.bean.YstTvSyncScreenBindContent;
import com.zalritix.tvinteraction.bean.YstTvSyncScreenDetailContent;
import com.zalritix.tvinteraction.bean.YstTvSyncScreenMenuContent;
import com.zalritix.tvinteraction.dialog.YstTvLoadingDialog;
import com.zalritix.tvinteraction.util.YstTvMessageManager;
import com.zalritix.tvinteraction.util.YstTvToastUtil;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import video.bean.YstLiveDetailProgramListBean;
import video.bean.YstScreenScrollDataBean;
import video.util.YstSyncScreenManager;
import video.util.YstTvMessageInterface;

/**
 * Description: 同屏消息通知文件
 */
public class YstTVSyncScreenMessage {

    /**
     * Bound to the main looper, so incoming sync messages are handled on the UI thread no matter
     * which thread posts them.
     */
    private MsgHandler mHandler;

    private Context mContext;

    /**
     * Created on the first cast request and reused by later ones.
     */
    private YstLiveMiracastBridge mMiracastBridge;

    /**
     * These codes serve as the Message.what values, set by the posting methods and read by
     * MsgHandler.
     */
    private static final int TYPE_DETAIL = 10;

    private static final int TYPE_MENU = 11;

    private static final int TYPE_SLIDE = 12;

    private static final int TYPE_BIND = 13;

    private static final int TYPE_CLICK = 14;

    private static final int TYPE_MIRACAST_END = 15;

    public YstTVSyncScreenMessage(Context context) {
        this.mContext = context;
        mHandler = new MsgHandler(this, Looper.getMainLooper());
        YstSyncScreenManager.getInstance().setOnNotifyControlListener(new YstSyncScreenManager.OnNotifyControlListener() {
            @Override
            public void onNotifyTabPosition(int tabIndex, String contentType) {
                YstTVSyncScreenMessage.this.onNotifyTabPosition(tabIndex, contentType);
            }

            @Override
            public void onNotifyDetailPage(String content) {
                YstTVSyncScreenMessage.this.onNotifyDetailPage(content);
            }

            @Override
            public void onNotifyScrollPage(String content) {
                YstTVSyncScreenMessage.this.onNotifyScrollPage(content);
            }

            @Override
            public void miracast(Context mContext, FragmentManager fm, ViewGroup viewGroup, YstLiveDetailProgramListBean.ContentBean.ProgramsBean msg, YstSyncScreenManager.OnMiracastListener onMiracastListener) {
                // The bridge keeps the fragment manager and context from the first request, but
                // show() updates the manager on every call.
                if (mMiracastBridge == null) {
                    mMiracastBridge = new YstLiveMiracastBridge(fm, mContext);
                }
                mMiracastBridge.show(fm, viewGroup, msg, onMiracastListener);
            }

            @Override
            public boolean isLinkState() {
                return YstScreenManager.getInstance(mContext).isLinkState();
            }

            @Override
            public String getMiracastInfo() {
                YstApiUtils.MContent item = YstScreenManager.getInstance(mContext).getMiracastInfo();
                // When no cast is active, this returns an empty string instead of JSON.
                if (item == null) {
                    return "";
                }
                return new Gson().toJson(item);
            }

            @Override
            public DialogFragment showLoadingDialog(FragmentManager fm) {
                YstTvLoadingDialog dialog = new YstTvLoadingDialog();
                dialog.show(fm, "loadDialog");
                return dialog;
            }

            @Override
            public String getJarvisHost() {
                return YstScreenManager.getInstance(mContext).getJarvisHost();
            }

            @Override
            public String getCurrentDeviceMac() {
                // Returns an empty string when no device is current.
                String deviceMac = "";
                if (YstScreenManager.getInstance(mContext).getCurrentDevice() != null) {
                    deviceMac = YstScreenManager.getInstance(mContext).getCurrentDevice().mac;
                }
                return deviceMac;
            }

            @Override
            public void subscribe(Context context, FragmentManager fm, ViewGroup viewGroup, YstLiveDetailProgramListBean.ContentBean.ProgramsBean msg, YstSyncScreenManager.OnSubscribeListener onSubscribeListener) {
                // A new subscribe bridge is built for each request.
                new YstTvLiveSubscribeBridge(fm, context).subscribeLive(viewGroup, msg, onSubscribeListener);
            }

            @Override
            public void showShortToast(Context context, String msg) {
                YstTvToastUtil.showShortToast(context, msg);
            }

            @Override
            public void showGreetDialog(YstTvMessageInterface message) {
                // Queued through the message manager instead of being shown directly.
                YstTvMessageManager.getInstance().addMessageDialog(message);
            }

            @Override
            public void updateBIMSData() {
                YstScreenManager.getInstance(mContext).updateBIMSData();
            }
        });
    }

    static class MsgHandler extends Handler {

        WeakReference<YstTVSyncScreenMessage> mRef;

        public MsgHandler(YstTVSyncScreenMessage messages, Looper looper) {
            super(looper);
            this.mRef = new WeakReference<>(messages);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops the message if the owner has been collected or released.
            if (mRef == null || mRef.get() == null) {
                return;
            }
            Context mContext = mRef.get().mContext;
            if (mContext == null) {
                return;
            }
            int type = msg.what;
            // A message whose obj is not a JSONObject is dropped. This includes a miracast-end
            // message whose JSON could not be built.
            if (!(msg.obj instanceof JSONObject)) {
                return;
            }
            JSONObject data = (JSONObject) msg.obj;
            if (type == TYPE_DETAIL) { //详情页
                YstSyncScreenManager.getInstance().jumpDetailPage(mContext, data);
            } else if (type == TYPE_MENU) { //菜单页
                YstSyncScreenManager.getInstance().controlTabLayoutPosition(data);
            } else if (type == TYPE_SLIDE) { //瀑布流
                YstSyncScreenManager.getInstance().controlSlideWaterFall(data);
            } else if (type == TYPE_BIND) { //绑定设备
                mRef.get().controlSaveRemoteDevice(data);
            } else if (type == TYPE_CLICK) { //点击直播
                YstSyncScreenManager.getInstance().controlVideoType(data);
            } else if (type == TYPE_MIRACAST_END) { //轮询同屏投射时间结束
                // Missing fields fall back to "" and 0 before being passed on.
                String channelUuid = data.optString("channelUuid", "");
                long beginTime = data.optLong("beginTime", 0);
                long endTime = data.optLong("endTime", 0);
                YstSyncScreenManager.getInstance().notifyMiracastOver(channelUuid, beginTime, endTime);
            }
        }
    }

    public void doMqttSyncScreenMessage(List<YstApiUtils.Content> mqttScreenList) {
        if (mqttScreenList == null || mqttScreenList.isEmpty()) {
            return;
        }
        // Only the first item of the list is handled; the rest are ignored.
        YstApiUtils.Content mqttScreen = mqttScreenList.get(0);
        if (mqttScreen == null) {
            return;
        }
        String extras = mqttScreen.getExtras();
        try {
            // The extras must be JSON text holding an "actionData" object; a parse error is caught
            // and printed, and nothing is posted.
            JSONObject jsonObject = new JSONObject(extras);
            JSONObject actionData = jsonObject.optJSONObject("actionData");
            if (actionData == null) {
                return;
            }
            // optString returns "" for a missing type, and that value matches none of the cases
            // below.
            String syncScreenType = actionData.optString("syncScreenType");
            if (mHandler == null) {
                return;
            }
            // A freshly obtained message has what set to 0, which is none of the type codes.
            Message message = mHandler.obtainMessage();
            message.obj = actionData;
            if (TextUtils.equals(syncScreenType, "Detail")) { //详情页同屏push给TV，type = 10
                message.what = TYPE_DETAIL;
            } else if (TextUtils.equals(syncScreenType, "MenuBar")) { //折叠栏push给TV，type = 11
                message.what = TYPE_MENU;
            } else if (TextUtils.equals(syncScreenType, "Slide")) { //瀑布流push给TV，type = 12
                message.what = TYPE_SLIDE;
            } else if (TextUtils.equals(syncScreenType, "BindDevice")) { //绑定设备push给TV，type = 13
                message.what = TYPE_BIND;
            } else if (TextUtils.equals(syncScreenType, "Click")) { //点击直播push给TV，type = 14
                message.what = TYPE_CLICK;
            }
            // The message is posted even if no type matched; it then keeps what 0, and the handler
            // takes no action on it.
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the end of a polled cast to YstSyncScreenManager on the main thread; for example,
     * ("abc", 100, 200) arrives as {"channelUuid":"abc","beginTime":100,"endTime":200}.
     */
    public void notifyMiracastOver(String channelUuid, long beginTime, long endTime) {
        if (mHandler == null) {
            return;
        }
        Message message = mHandler.obtainMessage();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channelUuid", channelUuid);
            jsonObject.put("beginTime", beginTime);
            jsonObject.put("endTime", endTime);
            message.obj = jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The code is set even if building the JSON failed, but obj is then null, so the handler
        // drops the message.
        message.what = TYPE_MIRACAST_END;
        mHandler.sendMessage(message);
    }

    private void controlSaveRemoteDevice(JSONObject actionData) {
        if (actionData == null) {
            return;
        }
        // Only the "device" object is read. Missing fields default to "", 0 or false before the
        // device is selected and saved.
        if (actionData.has("device")) {
            JSONObject device = actionData.optJSONObject("device");
            if (device == null) {
                return;
            }
            YstApiUtils.MsDevice msDevice = new YstApiUtils.MsDevice();
            msDevice.msid = device.optString("msid");
            msDevice.msid_name = device.optString("msid_name");
            msDevice.isOnline = device.optInt("isOnline");
            msDevice.type = device.optInt("type");
            msDevice.isMeTvDevice = device.optBoolean("isMeTvDevice");
            YstScreenManager.getInstance(mContext).selectAndSaveRemoteDevice(msDevice);
        }
    }

    /**
     * 详情页同屏投射
     *
     * @param json 播放信息
     */
    public void onNotifyDetailPage(String json) {
        YstTvSyncScreenDetailContent content = new YstTvSyncScreenDetailContent();
        Gson gson = new Gson();
        // The incoming JSON is parsed as the detail data type and wrapped, so the text sent is the
        // wrapper with its actionData filled in.
        content.actionData = (gson.fromJson(json, YstTvSyncScreenDetailContent.JumpDetailData.class));
        String data = gson.toJson(content);
        YstScreenManager.getInstance(mContext).syncScreenControl(data);
    }

    /**
     * TV端发送绑定设备的消息
     *
     * @param device 设备信息
     */
    public void onNotifyBindDevice(YstApiUtils.MsDevice device) {
        // Nothing is sent for a null device.
        if (device == null) {
            return;
        }
        YstTvSyncScreenBindContent content = new YstTvSyncScreenBindContent();
        content.actionData = new YstTvSyncScreenBindContent.BindDeviceData();
        content.actionData.device = (device);
        String data = new Gson().toJson(content);
        YstScreenManager.getInstance(mContext).syncScreenControl(data);
    }

    /**
     * 折叠栏同屏投屏
     *
     * @param index       下标
     * @param contentType channel/service
     */
    public void onNotifyTabPosition(int index, String contentType) {
        YstTvSyncScreenMenuContent content = new YstTvSyncScreenMenuContent();
        content.actionData = new YstTvSyncScreenMenuContent.MenuBarData();
        content.actionData.menuIndex = index;
        // The content type is carried in the menuTitle field.
        content.actionData.menuTitle = contentType;
        String json = new Gson().toJson(content);
        YstScreenManager.getInstance(mContext).syncScreenControl(json);
    }

    /**
     * 瀑布流同屏投屏
     *
     * @param json JSON
     */
    private void onNotifyScrollPage(String json) {
        // Uses the generic wrapper, so the scroll data is serialised as actionData, the same field
        // the other senders fill.
        YstTvSyncScreenBaseContent<YstScreenScrollDataBean> content = new YstTvSyncScreenBaseContent<>();
        Gson gson = new Gson();
        content.actionData = (gson.fromJson(json, YstScreenScrollDataBean.class));
        String data = gson.toJson(content);
        YstScreenManager.getInstance(mContext).syncScreenControl(data);
    }

    /**
     * Clears queued messages and sets the handler and context to null; the cast bridge is not
     * released here.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        this.mHandler = null;
        this.mContext = null;
    }
}
