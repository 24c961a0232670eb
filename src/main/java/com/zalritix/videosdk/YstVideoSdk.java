/*
 * Static entry point that the host app calls to set up the SDK and then drive it. Each loadInit
 * overload stores the Application as the shared context and then starts YstBaseApp,
 * ZalritixClickAgent and the YstSdkManager singleton, in that order. Once isInit is set, any later
 * loadInit returns at once. Many of the other methods check that context, log an error and return
 * when it is missing, and otherwise forward to the manager, passing the context where it is
 * needed. Listener registration, page jumps, home-feed styling and list fetches all go through
 * that single manager instance, while jumpMGPlay calls MGSVSDK directly.
 */
package com.zalritix.videosdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zendarel.video.components.MGSVSDK;
import com.zalritix.common.base.YstBaseApp;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.common.YstBuildType;

/**
 * 管理类
 */
public class YstVideoSdk {
    private static final String TAG = "YstVideoSdk";
    /**
     * Set by loadInit to the Application passed in. The null checks elsewhere test it to see
     * whether setup has run.
     */
    private static Context mContext;
    private static YstBuildType mBuildType;

    /**
     * Stops loadInit from running twice. InitState and the waterfall methods also read it.
     */
    private static boolean isInit;

    public static final String SP_SAVE_CHANNEL = "Yst_ZT_channel";
    public static final String SP_SAVE_Demo_CHANNEL = "Yst_ZT_Demo_channel";

    public static final int CHANNEL_MG = 1;
    public static final int CHANNEL_MG_TEST = 2;
    public static final int CHANNEL_ZT = 4;
    public static final int CHANNEL_ZT_TEST = 5;
    public static final int CHANNEL_MBH = 6;
    public static final int CHANNEL_MBH_TEST = 7;
    public static final int CHANNEL_MBH_GW = 8;

    /**
     * Here isInit is set only after all three init calls have returned. A null context therefore
     * leaves the flag false, and a later call can try again.
     */
    public static void loadInit(Application context) {
        if (isInit) {
            return;
        }
        mContext = context;
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
            return;
        }
        // getBuildType returns YstBuildType.RELEASE, so this is always the stored value.
        mBuildType = getBuildType();

        YstBaseApp.init(context);
        ZalritixClickAgent.init(context);
        YstSdkManager.getInstance().init(context);
        isInit = true;
    }

    //初始化
    public static void loadInit(Application context, int channel) {
        if (isInit) {
            return;
        }
        isInit = true;
        mContext = context;
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
            return;
        }
        mBuildType = getBuildType();
        // Each init step is bracketed by a timestamp logged at error level, so the time each step
        // takes can be read from the log.
        Log.e(TAG, "1loadInit: " + System.currentTimeMillis());
        YstBaseApp.init(context);
        Log.e(TAG, "2loadInit: " + System.currentTimeMillis());
        ZalritixClickAgent.init(context);
        Log.e(TAG, "3loadInit: " + System.currentTimeMillis());
        YstSdkManager.getInstance().init(context, channel);
        Log.e(TAG, "4loadInit: " + System.currentTimeMillis());
    }

    //初始化
    public static synchronized void loadInit(Application context, int channel, String appId, String appKey, String appSecret,
                                                String deviceId, String userId, String token, String platformInfo, String extInfo) {
        // This overload is synchronized, so two threads inside it cannot both get past this check.
        if (isInit) {
            return;
        }
        isInit = true;
        mContext = context;
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
            return;
        }
        mBuildType = getBuildType();
        YstBaseApp.init(context);
        ZalritixClickAgent.init(context);
        // The manager's argument order differs from this method's parameters: userId comes before
        // appId, and appSecret comes before appKey.
        YstSdkManager.getInstance().init(context, channel, userId, appId, appSecret, platformInfo, deviceId, appKey, token, extInfo);
    }

    public static boolean InitState(){
        return isInit;
    }

    public static void ystUserLogin(String userId, YstSdkManager.YStLoginListener listener) {
        // Login skips the context check and hands userId and listener straight to the manager.
        YstSdkManager.getInstance().ystUserLogin(userId, listener);
    }

    public static void userLogOut() {
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
        }
        // Logs out of MGSVSDK first, then calls the manager's logOut.
        MGSVSDK.logout(mContext);
        YstSdkManager.getInstance().logOut();
    }

    /**
     * Returns the stored Application context, which is null until a loadInit has been given one.
     */
    public static Context getApp() {
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
        }
        return mContext;
    }

    public static YstBuildType getBuildType() {
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
        }
        // Returns YstBuildType.RELEASE in every case.
        return YstBuildType.RELEASE;
    }

    /**
     * 添加回调
     * @param listener
     */
    public static void ystClickListener(YstSdkOnClickListener listener) {
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
            return;
        }
        // A null listener is rejected here, so this path never passes null to the manager.
        if (listener == null) {
            YstLogUtils.e("点击事件为空");
            return;
        }
        YstSdkManager.getInstance().setOnClickListener(listener);
    }

    /**
     * 投屏点击回调
     *
     * @param listener
     */
    public static void ystForScreenClickListener(YstSdkOnForScreenClickListener listener) {
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
            return;
        }
        if (listener == null) {
            YstLogUtils.e("点击事件为空");
            return;
        }
        YstSdkManager.getInstance().setOnForScreenClickListener(listener);
    }

    public static void ystForTvScreenClickListener(YstSdkOnForTvScreenClickListener listener) {
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
            return;
        }
        if (listener == null) {
            YstLogUtils.e("点击事件为空");
            return;
        }
        YstSdkManager.getInstance().setOnForTVScreenClickListener(listener);
    }

    /**
     * 获取权限回调
     * @param observable
     */
    public static void ystPermission(YstPermissionObservable observable) {
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
        }
        if (observable == null) {
            YstLogUtils.e("权限请求为空");
        }
        YstSdkManager.getInstance().addObservable(observable);
    }

    public static void ystToastMode(Boolean isRelease) {
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
            return;
        }
        YstSdkManager.getInstance().setToastMode(isRelease);
    }

    public static void addVideoView(int num, YstSdkOnAddViewListener listener) {
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
            return;
        }
        YstSdkManager.getInstance().addVideoView(num, listener);
    }

    public static void ystLogMode(Boolean isRelease) {
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
            return;
        }
        YstSdkManager.getInstance().setLogMode(isRelease);
    }

    public static void ystSkipSearch() {
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
            return;
        }
        // This jump method, like the others, passes the stored Application context rather than an
        // Activity.
        YstSdkManager.getInstance().ystSkipSearch(mContext);
    }
    /**
     * 跳转咪咕的搜索
     * @param content 搜索内容
     */
    public static void ystSkipMGSearch(String content) {
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
            return;
        }
        YstSdkManager.getInstance().ystSkipMGSearch(mContext, content);
    }

    /**
     * 跳转个人中心
     */
    public static void ystSkipPersonal() {
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
            return;
        }
        YstSdkManager.getInstance().ystSkipPersonal(mContext);
    }

    public static void ystSkipWatchRecord() {
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
            return;
        }
        YstSdkManager.getInstance().ystSkipWatchRecord(mContext);
    }
    /**
     * 个人中心跳转我的收藏
     */
    public static void ystSkipCollect() {
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
            return;
        }
        YstSdkManager.getInstance().ystSkipCollect(mContext);
    }

    /**
     * 首页风格设置黑白色
     */
    public static void ystWaterFallBlackAndWhite(boolean isBlack) {
        // The three waterfall methods check isInit as well as the context, and isInit is checked
        // first.
        if (!isInit) {
            YstLogUtils.e("SDK未初始化");
            return;
        }
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
            return;
        }
        YstSdkManager.getInstance().waterFallBlackAndWhite(mContext, isBlack);
    }
    /**
     *  瀑布流  数据修改更新
     */
    public static void ystWaterFallUpData() {
        if (!isInit) {
            YstLogUtils.e("SDK未初始化");
            return;
        }
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
            return;
        }
        YstSdkManager.getInstance().waterFallUpData(mContext);
    }

    /**
     *  瀑布流  背景修改更新
     */
    public static void ystWaterFallBackground(String url) {
        if (!isInit) {
            YstLogUtils.e("SDK未初始化");
            return;
        }
        if (mContext == null) {
            YstLogUtils.e("SDK初始化失败");
            return;
        }
        // Only the URL is forwarded. Unlike the other two waterfall calls, this one takes no
        // context.
        YstSdkManager.getInstance().waterFallBackground(url);
    }

    /**
     *  登录状态
     */
    public static boolean ystLoginState() {
        // Logs the state at error level on every call before returning it.
        boolean loginState = YstSdkManager.getInstance().getLoginState();
        YstLogUtils.e("登录状态 true 为登录；false为未登录 ："+loginState);
        return loginState;
    }



    /**
     * There is no init check here. Page, size and callback go to the manager unchanged.
     */
    public static void getMGCollectionList(int page, int size, YstMGNetHandler callback){
        YstSdkManager.getInstance().getMGCollectionList(page,size,callback);
    }

    /**
     * The flag have is passed through as is, and its meaning is decided by the manager.
     */
    public static void getMGPlayHistoryList(int page, int size, boolean have,YstMGNetHandler callback){
        YstSdkManager.getInstance().getMGPlayHistoryList(page,size,have,callback);
    }

    /**
     * 跳转咪咕播放
     * @param activity
     * @param programSetId
     * @param programId
     * @param channelId
     */
    public static void jumpMGPlay(Context activity, String programSetId, String programId, String channelId){
        // TextUtils.isEmpty treats null and "" alike, so an empty programId falls back to
        // programSetId. For example, programId "" with programSetId "A" jumps with "A". The two
        // trailing arguments are always empty strings.
        MGSVSDK.jumpToPlay(activity, TextUtils.isEmpty(programId) ? programSetId : programId, "", "");
    }
}
