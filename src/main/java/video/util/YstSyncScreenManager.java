/*
 * Singleton hub that relays screen-sync messages in both directions. Commands arriving as JSON are
 * parsed and handed to single-slot listeners for scrolling, tab position and video types, while
 * outgoing notices and lookups go through one OnNotifyControlListener, which also serves link
 * state, device info, dialogs, toasts and casting. Every call is dropped, or returns a default,
 * until the matching setter has registered a listener, and each setter replaces the previous one.
 * Only the cast-finished callbacks are kept in a list, so several screens can observe them at
 * once.
 */
package video.util;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.bean.YstLiveDetailProgramListBean;
import video.bean.YstScreenScrollDataBean;
import video.bean.YstTvUserProgram;

/**
 * 同屏控制管理类
 */
public class YstSyncScreenManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance to another thread.
     */
    private static volatile YstSyncScreenManager manager;
    private OnSyncScreenScrollListener screenScrollListener;
    private OnSyncScreenTabPositionListener mTabPositionListener;
    private OnNotifyControlListener mNotifyControlListener;
    /**
     * Created lazily by addNotifyMiracastOverListener, so it stays null until the first
     * registration.
     */
    private List<OnNotifyMiracastOverListener> mMiracastOverListeners;
    private OnVideoTypeolListener mVideoTypeListener;
    private YstSyncScreenManager() {
    }

    /**
     * The unlocked null check skips locking once the instance exists, and the second check inside
     * the lock stops two racing threads from each creating one.
     */
    public static YstSyncScreenManager getInstance() {
        if (manager == null) {
            synchronized (YstSyncScreenManager.class) {
                if (manager == null) {
                    manager = new YstSyncScreenManager();
                }
            }
        }
        return manager;
    }

    /**
     * 设置属性
     * @param screenScrollListener
     */
    public void setScreenScrollListener(OnSyncScreenScrollListener screenScrollListener) {
        this.screenScrollListener = screenScrollListener;
    }

    public void setVideoTypeListener(OnVideoTypeolListener listener){
        this.mVideoTypeListener = listener;
    }

    /**
     * 手机滑动展示控制电视播放
     * @param obj
     */
    public void controlSlideWaterFall(JSONObject obj) {
        // The payload is logged even when no scroll listener is set.
        YstLogUtils.d("controlSlideWaterFall" + YstGsonUtils.objectToJson(obj));
        if (screenScrollListener != null) {
            screenScrollListener.onScreenScroll(obj);
        }
    }

    /**
     * Parses only while a listener is registered; otherwise the data is not read at all.
     */
    public void controlVideoType(JSONObject data){
        YstLogUtils.d("controlVideoType" + YstGsonUtils.objectToJson(data));
        if(mVideoTypeListener != null){
            try {
                // Each entry of vodParams must be an object with an integer value; a missing key
                // makes getJSONArray or getInt throw JSONException, which is printed and means the
                // listener is not called.
                JSONArray array = data.getJSONArray("vodParams");
                // Keeps the array order, so entries with values 3 and 1 become types {3, 1}.
                int[] types = new int[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObj = (JSONObject)array.get(i);
                    int value = jsonObj.getInt("value");
                    types[i] = value;
                }
                mVideoTypeListener.onVideoType(types);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 处理手机控制电视跳转
     * @param context
     * @param data
     */
    public void jumpDetailPage(Context context, JSONObject data) {
        if (context == null) {
            return;
        }
        if (data != null) {
            try {
                // The JSONObject is turned back into text so Gson can bind it to YstClickData; any
                // exception in parsing or in starting the page is logged and swallowed.
                YstClickData clickData = new Gson().fromJson(data.toString(), YstClickData.class);
                if (clickData != null) {
                    YstWaterFallClickUtils.getInstance().startNewPager(context, clickData);
                }
            } catch (Exception e) {
                e.printStackTrace();
                YstLogUtils.e("jumpDetailPage" + e.getMessage());
            }
        }
    }

    /**
     * 同步展示更新TabLayout
     * @param obj
     */
    public void controlTabLayoutPosition(JSONObject obj) {
        if (obj == null) {
            return;
        }
        // optInt and optString fall back to 0 and an empty string when a key is missing, so the
        // listener still fires with those defaults.
        int menuIndex = obj.optInt("menuIndex");
        String menuTitle = obj.optString("menuTitle");
        if (mTabPositionListener != null) {
            mTabPositionListener.onUpdateTabPosition(menuIndex, menuTitle);
        }
    }

    /**
     * 同屏展示通知电视 菜单切换
     * @param menuIndex
     * @param menuTitle
     */
    public void notifyTabLayout(int menuIndex, String menuTitle) {
        if (mNotifyControlListener != null) {
            mNotifyControlListener.onNotifyTabPosition(menuIndex, menuTitle);
        }
    }

    /**
     * 同屏展示通知电视 开启详情页
     * @param data
     */
    public void putDetailPage(String data) {
        if (mNotifyControlListener != null) {
            mNotifyControlListener.onNotifyDetailPage(data);
        }
    }

    /**
     * 同屏展示通知 滑动展示
     * @param menuTitle
     * @param menuIndex
     * @param indexId
     * @param flowIndex
     * @param flowIndex1
     * @param flowId
     * @param first
     */
    public void putScrollPage(String menuTitle, int menuIndex, String indexId, int flowIndex, int flowIndex1, String flowId, int first) {
        // Builds the "Slide" message sent out when the list scrolls; it is serialized and logged
        // even when no control listener is set.
        YstScreenScrollDataBean bean = new YstScreenScrollDataBean();
        bean.setSyncScreenType("Slide");
        bean.setMenuTitle(menuTitle);
        bean.setMenuIndex(menuIndex);
        // The flowId argument is stored as the position state, not on either item.
        bean.setPositionState(flowId);
        YstScreenScrollDataBean.ItemBean itemBean = new YstScreenScrollDataBean.ItemBean();
        itemBean.setFlowIndex(flowIndex);
        // Both the first and the last item carry indexId and differ only in flowIndex versus
        // flowIndex1.
        itemBean.setFlowId(indexId);
        bean.setFirstItem(itemBean);
        YstScreenScrollDataBean.ItemBean itemBean1 = new YstScreenScrollDataBean.ItemBean();
        itemBean1.setFlowIndex(flowIndex1);
        itemBean1.setFlowId(indexId);
        bean.setLastItem(itemBean1);
        String data = YstGsonUtils.objectToJson(bean);
        YstLogUtils.d("putScrollPage" + data);
        if (mNotifyControlListener != null) {
            mNotifyControlListener.onNotifyScrollPage(data);
        }
    }

    /**
     * Reports false when no control listener is registered.
     */
    public boolean isLinkState() {
        if (mNotifyControlListener != null) {
            return mNotifyControlListener.isLinkState();
        }
        return false;
    }

    /**
     * 获取当前投屏的机顶盒信息
     * @return
     */
    public String getMiracastInfo() {
        // Empty string when no control listener is registered.
        String miracastInfo = "";
        if (mNotifyControlListener != null) {
            miracastInfo = mNotifyControlListener.getMiracastInfo();
        }
        return miracastInfo;
    }

    /**
     * 直播点播投屏
     *
     * @param context activityContext
     */
    public void miracast(Context context, FragmentManager fm, ViewGroup containerView, YstLiveDetailProgramListBean.ContentBean.ProgramsBean programsBean, YstSyncScreenManager.OnMiracastListener listener) {
        // Casting results come back through the given OnMiracastListener; with no control listener
        // it is never called.
        if (mNotifyControlListener != null) {
            mNotifyControlListener.miracast(context, fm, containerView, programsBean, listener);
        }
    }

    /**
     * 设置回调
     * @param OnSyncScreenTabPositionListener
     */
    public void setOnSyncScreenTabPositionListener(OnSyncScreenTabPositionListener OnSyncScreenTabPositionListener) {
        mTabPositionListener = OnSyncScreenTabPositionListener;
    }

    public void setOnNotifyControlListener(OnNotifyControlListener onNotifyControlListener) {
        this.mNotifyControlListener = onNotifyControlListener;
    }

    public void notifyMiracastOver(String str, long startLong, long endLong) {
        // Listeners run in the order they were added; a callback must not add or remove listeners
        // during this loop, since the for-each iterator over the ArrayList would then fail.
        if (mMiracastOverListeners != null && !mMiracastOverListeners.isEmpty()) {
            for (OnNotifyMiracastOverListener listener : mMiracastOverListeners) {
                listener.notifyMiracastOver(str, startLong, endLong);
            }
        }
    }

    public void subscribe(Context context, FragmentManager fm, ViewGroup containerView, YstLiveDetailProgramListBean.ContentBean.ProgramsBean programsBean, OnSubscribeListener listener) {
        if (mNotifyControlListener != null) {
            mNotifyControlListener.subscribe(context, fm, containerView, programsBean, listener);
        }
    }

    /**
     * Returns null when no control listener is registered, so callers must check before
     * dismissing.
     */
    public DialogFragment showLoadingDialog(FragmentManager fragmentManager) {
        DialogFragment f = null;
        if (mNotifyControlListener != null) {
            f = mNotifyControlListener.showLoadingDialog(fragmentManager);
        }
        return f;
    }

    public void addNotifyMiracastOverListener(OnNotifyMiracastOverListener listener) {
        if (listener == null) {
            return;
        }
        // Membership is checked with equals, so adding the same listener twice keeps a single
        // entry.
        if (mMiracastOverListeners == null) {
            mMiracastOverListeners = new ArrayList<>();
        }
        if (!mMiracastOverListeners.contains(listener)) {
            mMiracastOverListeners.add(listener);
        }
    }

    public void removeNotifyMiracastOverListener(OnNotifyMiracastOverListener listener) {
        if (listener == null) {
            return;
        }
        // Does nothing if no listener was ever added.
        if (mMiracastOverListeners != null) {
            mMiracastOverListeners.remove(listener);
        }
    }

    public String getJarvisHost() {
        // null, unlike the empty string returned by getMiracastInfo and getCurrentDeviceMac, when
        // no control listener is registered.
        String host = null;
        if (mNotifyControlListener != null) {
            host = mNotifyControlListener.getJarvisHost();
        }
        return host;
    }

    public String getCurrentDeviceMac() {
        String mac = "";
        if (null != mNotifyControlListener) {
            mac = mNotifyControlListener.getCurrentDeviceMac();
        }
        return mac;
    }

    public void showShortToast(Context context, String message) {
        if (mNotifyControlListener != null) {
            mNotifyControlListener.showShortToast(context, message);
        }
    }

    /**
     * Passes the dialog through as the YstTvMessageInterface contract, so the listener can show,
     * type and close it without knowing its concrete class.
     */
    public void showGreetDialog(YstTvMessageInterface ytti) {
        if(mNotifyControlListener != null){
            mNotifyControlListener.showGreetDialog(ytti);
        }
    }

    public void updateBIMSData() {
        if(mNotifyControlListener != null){
            mNotifyControlListener.updateBIMSData();
        }
    }


    /**
     * 同屏滑动展示回调
     */
    public interface OnSyncScreenScrollListener {
        /**
         * Receives the raw command JSON, unparsed, from controlSlideWaterFall.
         */
        void onScreenScroll(JSONObject data);
    }

    /**
     * 同屏展示手机同步tab切换
     */
    public interface OnSyncScreenTabPositionListener {
        void onUpdateTabPosition(int menuIndex, String title);
    }

    /**
     * Receives the vodParams values in the order they appear in the message.
     */
    public interface OnVideoTypeolListener{
        void onVideoType(int[] types);
    }

    /**
     * 同屏展示同步通知电视 回调
     */
    public interface OnNotifyControlListener {
        /**
         * One implementation supplies both the outgoing notifications and every lookup the manager
         * forwards.
         */
        void onNotifyTabPosition(int menuIndex, String title);
        void onNotifyDetailPage(String detailString);
        void onNotifyScrollPage(String NotifyString);
        boolean isLinkState();
        String getMiracastInfo();
        void miracast(Context context, FragmentManager fm, ViewGroup containerView, YstLiveDetailProgramListBean.ContentBean.ProgramsBean programsBean, OnMiracastListener listener);
        void subscribe(Context context, FragmentManager fm, ViewGroup containerView, YstLiveDetailProgramListBean.ContentBean.ProgramsBean programsBean, OnSubscribeListener listener);
        DialogFragment showLoadingDialog(FragmentManager fragmentManager);
        String getJarvisHost();
        String getCurrentDeviceMac();
        void showShortToast(Context context, String message);


        void showGreetDialog(YstTvMessageInterface ytti);

        void updateBIMSData();
    }

    public interface OnMiracastListener {
        void onMiracast(boolean miracastSuccess, String desc);
    }

    public interface OnSubscribeListener {
        /**
         * Result of subscribe, passed to the OnSubscribeListener that was handed to subscribe.
         */
        void onSubscribe(boolean outside, boolean succ, YstTvUserProgram param);
    }

    /**
     * 投屏转播完成后的回调
     */
    public interface OnNotifyMiracastOverListener {
        /**
         * Fired for each registered listener from notifyMiracastOver, with the product id and the
         * two times passed through unchanged.
         */
        void notifyMiracastOver(String productId, long startPlayTime, long leaveTime);
    }
}
