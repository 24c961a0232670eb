/*
 * Keeps four user settings in memory with a copy in shared preferences: the chosen device, the
 * last cast content, the multi-screen login state and the H5 play tip flag. Objects are stored as
 * Gson JSON and flags as booleans. Each save updates the memory copy first and writes preferences
 * only when a context is given. Each get returns the memory copy if set, otherwise loads from
 * preferences and caches the result.
 */
package com.zalritix.tvinteraction.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalritix.multiscreen.util.YstSharedPrefsUtil;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;

class YstTvUserConfigUtil {

    /**
     * 记录选择的设备
     */
    private static final String KEY_USER_DEVICE = "tv_select_device";
    /**
     * 记录投屏信息
     */
    private static final String KEY_MIRACAST_INFO = "tv_miracast_info";
    /**
     * 记录多屏登录状态
     */
    private static final String KEY_MULTI_LOGIN_STATE = "multi_login_state";
    /**
     * 记录h5交互实现的投屏提示
     */
    private static final String KEY_H5PLAY_TIP = "h5Play_tip";


    /**
     * Single shared instance, created lazily in getInstance.
     */
    private static volatile YstTvUserConfigUtil mInstance;

    public static synchronized YstTvUserConfigUtil getInstance() {
        if (mInstance == null) {
            synchronized (YstSharedPrefsUtil.class) {
                if (mInstance == null) {
                    mInstance = new YstTvUserConfigUtil();
                }
            }
        }
        return mInstance;
    }


    /**
     * cache
     */
    private YstApiUtils.MsDevice historyDevice;
    private YstApiUtils.MContent miracastInfo;
    /**
     * Null means not yet loaded; after a first load or save the value is served from memory.
     */
    private Boolean isLoginState = null, isTip = null;

    private YstTvUserConfigUtil() {
    }

    public void saveHistoryDevice(Context context, YstApiUtils.MsDevice device) {
        historyDevice = device;
        if (context == null) {
            return;
        }
        // A null device is written as an empty string, which getHistoryDevice reads back as null.
        YstSharedPrefsUtil.getInstance(context).setString(KEY_USER_DEVICE, device == null ? "" : (new Gson().toJson(device)));
    }

    public YstApiUtils.MsDevice getHistoryDevice(Context context) {
        if (historyDevice != null) {
            return historyDevice;
        }
        // With neither a cached value nor a context nothing can be loaded, so null is returned
        // without caching.
        if (context == null) {
            return null;
        }
        String deviceStr = YstSharedPrefsUtil.getInstance(context).getString(KEY_USER_DEVICE, "");
        if (!TextUtils.isEmpty(deviceStr)) {
            // Parsed once; later calls return the cached object until the next save.
            historyDevice = new Gson().fromJson(deviceStr, YstApiUtils.MsDevice.class);
            return historyDevice;
        }
        return null;
    }


    public void saveMiracastInfo(Context context, YstApiUtils.MContent mMContent) {
        miracastInfo = mMContent;
        if (context == null) {
            return;
        }
        // Same scheme as the device: null is stored as an empty string.
        YstSharedPrefsUtil.getInstance(context).setString(KEY_MIRACAST_INFO, mMContent == null ? "" : (new Gson().toJson(mMContent)));
    }

    public YstApiUtils.MContent getMiracastInfo(Context context) {
        if (miracastInfo != null) {
            return miracastInfo;
        }
        if (context == null) {
            return null;
        }
        String mContStr = YstSharedPrefsUtil.getInstance(context).getString(KEY_MIRACAST_INFO, "");
        if (!TextUtils.isEmpty(mContStr)) {
            miracastInfo = new Gson().fromJson(mContStr, YstApiUtils.MContent.class);
            return miracastInfo;
        }
        return null;
    }


    public void saveMultiLoginState(Context context, boolean logState) {
        isLoginState = logState;
        if (context == null) {
            return;
        }
        YstSharedPrefsUtil.getInstance(context).setBoolean(KEY_MULTI_LOGIN_STATE, logState);
    }

    public boolean getMultiLoginState(Context context) {
        if (isLoginState != null) {
            return isLoginState;
        }
        if (context == null) {
            // Returned uncached, so a later call with a context still reads preferences.
            return false;
        }
        // The false default applies when the key was never written.
        isLoginState = YstSharedPrefsUtil.getInstance(context).getBoolean(KEY_MULTI_LOGIN_STATE, false);
        return isLoginState;
    }

    public void saveH5PlayTip(Context context, boolean tip) {
        isTip = tip;
        if (context == null) {
            return;
        }
        YstSharedPrefsUtil.getInstance(context).setBoolean(KEY_H5PLAY_TIP, tip);
    }

    public boolean getH5PlayTip(Context context) {
        if (isTip != null) {
            return isTip;
        }
        if (context == null) {
            return false;
        }
        isTip = YstSharedPrefsUtil.getInstance(context).getBoolean(KEY_H5PLAY_TIP, false);
        return isTip;
    }
}
