/*
 * Queues message dialogs and shows them one at a time, and turns incoming JSON payloads into
 * warning dialogs. Callers use the single instance from getInstance and pass dialogs to
 * addMessageDialog, which keeps the queue sorted by dialog type and asks showCenterDialog whether
 * one may be shown now. Each queued dialog's close callback shows the head of the queue or clears
 * the showing flag. The manager also caches a client id backed by shared preferences and routes a
 * message bean to a detail page or a live channel.
 */
package com.zalritix.tvinteraction.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalritix.multiscreen.util.YstSharedPrefsUtil;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import video.bean.YstTvGTMessageBean;
import video.util.YstTvMessageInterface;

public class YstTvMessageManager {

    private static final String TAG = "YstTvMessageManager";
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile YstTvMessageManager mInstance;
    /**
     * Set once a type 0 or type 1 dialog has been seen and not reset anywhere in this class; type
     * 2 and 3 dialogs are shown only after it is set.
     */
    private boolean hasCenterDialog = false;
    /**
     * True while a dialog from this queue is on screen; showCenterDialog returns early while it is
     * set.
     */
    private final AtomicBoolean isShow = new AtomicBoolean(false);
    private final List<YstTvMessageInterface> msgDialogs = new ArrayList<>();
    private String clientId;
    private static final String KEY_CLIENT_ID = "clientId";
    private OnBottomMsgListener mListener;

    private YstTvMessageManager() {
    }

    public static YstTvMessageManager getInstance() {
        if (mInstance == null) {
            synchronized (YstTvMessageManager.class) {
                if (mInstance == null) {
                    mInstance = new YstTvMessageManager();
                }
            }
        }
        return mInstance;
    }

    public void addMessageDialog(YstTvMessageInterface ytmi) {
        YstTvLogUtils.dTag(TAG, "addMessageDialog");
        if (ytmi == null) {
            return;
        }
        // The callback is installed before queuing, so whichever dialog closes next shows the
        // current head of the queue directly, bypassing showCenterDialog's type rules, or clears
        // isShow when the queue is empty.
        ytmi.setOnCloseDialogCallBack((o, closeType) -> {
            if (!msgDialogs.isEmpty()) {
                YstTvMessageInterface msgD = msgDialogs.get(0);
                if (msgD != null) {
                    isShow.set(true);
                    msgD.showMessageDialog();
                }
                msgDialogs.remove(msgD);
            } else {
                isShow.set(false);
            }
        });
        msgDialogs.add(ytmi);
        // Sorted ascending by type, so 0 comes first, then 1, 2 and 3; Collections.sort is stable,
        // so equal types keep their arrival order.
        Collections.sort(msgDialogs, (o1, o2) -> o1.getDialogType() - o2.getDialogType());
        showCenterDialog();
    }

    private void showCenterDialog() {
        if (msgDialogs.isEmpty()) {
            return;
        }
        // A type 0 dialog at the head is never shown: it only sets hasCenterDialog and is dropped
        // from the queue.
        if (msgDialogs.get(0).getDialogType() == 0) {
            hasCenterDialog = true;
            msgDialogs.remove(0);
        }
        if (isShow.get()) {
            return;
        }
        // Only the first queued dialog of type 1, 2 or 3 is considered. Example: with queue [2, 3]
        // and no type 0 or 1 seen yet, the type 2 dialog is not shown and the loop stops, so both
        // wait; once a type 1 arrives it sorts first and is shown.
        for (YstTvMessageInterface ytmi : msgDialogs) {
            if (ytmi.getDialogType() == 1) {
                hasCenterDialog = true;
                isShow.set(true);
                ytmi.showMessageDialog();
                // Every removal inside this for-each is followed by break, so the iterator is
                // never advanced after the list changes.
                msgDialogs.remove(ytmi);
                break;
            } else if (ytmi.getDialogType() == 2) {
                if (hasCenterDialog) {
                    isShow.set(true);
                    ytmi.showMessageDialog();
                    msgDialogs.remove(ytmi);
                }
                break;
            } else if (ytmi.getDialogType() == 3) {
                if (hasCenterDialog) {
                    isShow.set(true);
                    ytmi.showMessageDialog();
                    msgDialogs.remove(ytmi);
                }
                break;
            }
        }
    }

    /**
     * Dismisses queued dialogs of type 1 or 2 without removing them from the queue or changing
     * isShow.
     */
    public void closeDialog() {
        YstTvLogUtils.dTag(TAG, "closeDialog");
        if (msgDialogs.isEmpty()) {
            return;
        }
        for (YstTvMessageInterface ytmi : msgDialogs) {
            if (ytmi.getDialogType() == 1 || ytmi.getDialogType() == 2) {
                ytmi.dismissMessageDialog();
            }
        }
    }

    public void showWarnMsg(YstTvGTMessageBean bean){
        // The factory serves as both the dialog builder and the queued dialog, so it is prepared
        // with the bean before being queued.
        YstTvWarnDialogFactory factory = new YstTvWarnDialogFactory();
        factory.showWarDialog(bean);
        addMessageDialog(factory);
    }

    public void onReceiveMessageData(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Gson gson = new Gson();
        // Gson returns null when the JSON maps to nothing, which is handled below; malformed JSON
        // makes fromJson throw, and that is not caught here.
        YstTvGTMessageBean bean = gson.fromJson(msg, YstTvGTMessageBean.class);
        if(bean == null){
            return;
        }
        YstTvMessageManager.getInstance().showWarnMsg(bean);
    }

    /**
     * 底部弹出提示消息监听
     */
    public void setOnBottomMsgListener(OnBottomMsgListener listener) {
        mListener = listener;
    }

    public String getClientId(Context context) {
        // The value is loaded from preferences only while the cache is empty, so an empty stored
        // id is read again on every call.
        if (TextUtils.isEmpty(clientId)) {
            clientId = YstSharedPrefsUtil.getInstance(context).getString(KEY_CLIENT_ID, "");
        }
        return clientId;
    }

    /**
     * Updates the cache and the stored value together, so later getClientId calls skip the
     * preference read.
     */
    public void saveClientId(Context context, String id) {
        clientId = id;
        YstSharedPrefsUtil.getInstance(context).setString(KEY_CLIENT_ID, id);
    }

    public interface OnBottomMsgListener {
        void onMsgCallBack();
    }

    public void jumpPageDetail(Activity activity, YstTvGTMessageBean bean){
        if(bean == null ){
            return;
        }
        if(activity != null && !activity.isFinishing()){
            // Action "ps" opens a new page with the bean's action type, url and topic id;
            // "channel" switches the channel in place when the activity supports it, otherwise it
            // starts an activity by action string with the bean as JSON in the payload extra;
            // other action types do nothing.
            if(TextUtils.equals(bean.getActionType(),"ps")){
                YstWaterFallClickUtils.getInstance().startNewPager(activity,bean.getActionType(),bean.getActionUrl(),"","",bean.getTopicid(),"",0);
            }else if(TextUtils.equals(bean.getActionType(),"channel")){
                if(activity instanceof YstMagicMainPageInterface){
                    ((YstMagicMainPageInterface)activity).switchLiveChannel(bean);
                }else{
                    Intent intent = new Intent("com.zalritix.magicbox.MainActivity");
                    // CLEAR_TOP with SINGLE_TOP lets an existing instance of the target activity
                    // in the task receive the intent instead of stacking a new one on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("payload", new Gson().toJson(bean));
                    activity.startActivity(intent);
                }
            }
        }
    }
}
