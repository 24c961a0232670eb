/*
 * Wraps one boot-screen video ad that arrives as a JSON object. parseNativeJsonData copies its
 * fields and tracking URL arrays into this object. The playback hooks (start, middle, quartiles,
 * mute, pause, skip, custom time points) send the matching URL arrays through MonitorUtil and then
 * notify the listener set by onEventListener. Clicks flow from bindVideoView or onClicked through
 * click to handleLandingUrl, which either opens a browser, a deep link or a download itself, or
 * hands the landing data back to the listener. play starts a background timer that drives the
 * start, middle and over events from the duration field. Only the raw JSON string and the
 * hand-back flag are written to a Parcel.
 */
package com.zendarel.bussiness.bootscreenad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import com.zendarel.MIGUAdBootScreenView;
import com.zendarel.MIGUAdError;
import com.zendarel.MIGUVideoAdItemEventListener;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.param.AdParam;
import com.zendarel.param.ClickReturnData;
import com.zendarel.param.Constants;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.DeepLinkUtil;
import com.zendarel.utils.FileUtil;
import com.zendarel.utils.Logger;
import com.zendarel.utils.MonitorUtil;
import com.zendarel.utils.SPUtil;
import com.zendarel.utils.browser.MIGUBrowserCustom;
import com.zendarel.utils.cache.FileCacheUtil;
import com.zendarel.utils.guangdiantong.GDTAdUtil;
import com.zendarel.utils.installation.DownInfo;
import com.zendarel.utils.installation.InstallManager;
import com.zendarel.utils.installation.InstallPrecent;
import com.zendarel.utils.installation.InstallRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the parsed ad fields and per-showing state (start flag, click coordinates, play state and
 * progress), so one instance serves one display of one ad.
 */
public class BootScreenVideoData extends MIGUBootScreenVideoAdDataRef implements Parcelable {

    private static final String TAG = "VideoAdNativeData";
    private Context mContext;
    private InstallPrecent mInstallPrecent;
    //自定义时间点上报数组
    public JSONArray custom_time_url;
    /**
     * Parallel to custom_time_url: entry i holds the time_point of object i, or 0 when that object
     * has none; stays null when the JSON has no custom_time_url array.
     */
    public int[] time_points;

    /**************关键字属性**************/
    private String url;
    private String icon = null;
    private String title = null;
    private String sub_title = null;
    private String shareTitle = null;
    private String share_sub_title = null;
    private String share_url = null;
    private String deeplink = null;
    private String image = null;
    private String mime = null;
    private String landing_url;//点击跳转链接
    private String adtype;//跳转方式
    private String duration;
    /**
     * playState and playProgress are only stored by their setters and returned by their getters;
     * nothing else in this class reads them.
     */
    private int playState = 0;

    private int playProgress = 0;//广告播放进度

    //点击信息和JSON类型的跳转信息
    private ClickReturnData mClickReturnData = null;
    //广告监听
    private MIGUVideoAdItemEventListener eventListener = null;

    private JSONArray start_url;
    private JSONArray middle_url;
    private JSONArray over_url;
    private JSONArray click_url;
    private JSONArray firstquartile_url;
    private JSONArray thirdquartile_url;
    private JSONArray mute_url;
    private JSONArray unmute_url;
    private JSONArray pause_url;
    private JSONArray rewind_url;
    private JSONArray resume_url;
    private JSONArray fullscreen_url;
    private JSONArray exitfullscreen_url;
    private JSONArray skip_url;
    private JSONArray deeplinkstart_url;
    private JSONArray deeplinksucc_url;
    /**
     * The parsed ad JSON, kept so that click and handleLandingUrl can re-read click_url and
     * landing_url on every click.
     */
    private JSONObject mJsonObject = null;
    private boolean isStart = false;
    private String admark;
    private String admarkflag;
    private String adownerflag;
    private String adowner;
    private FrameLayout rootLayout;
    private String dial_number = null;
    /**
     * Chooses who handles a click: true passes landing data to the listener, false makes this
     * class open the browser or deep link itself. It is overwritten by the "shareable" parameter
     * or by the flag restored from a Parcel.
     */
    private boolean isBackLandingUrl = true;//true表示将跳转信息回调给开发者处理
    protected int ext;
    /**
     * Stays "" on an instance built from a Parcel, so the link key used there becomes just
     * "_link_ma".
     */
    protected String mAdUnitId = "";
    /**
     * -999 is only the starting value; onClicked replaces these with touch points relative to the
     * ad view, and they feed the macro replacement in click and landing URLs.
     */
    private int down_x = -999, down_y = -999,
            up_x = -999, up_y = -999;
    /**************安装属性**************/
    //监测地址
    private JSONArray inst_downstart_url;
    private JSONArray inst_downsucc_url;
    private JSONArray inst_installstart_url;
    private JSONArray inst_installsucc_url;
    //广告参数
    protected AdParam mParams;
    /**
     * Derived from the JSON "ext" value by GDTAdUtil.needJsonDownload and passed through to
     * InstallManager.downloadAd.
     */
    protected boolean specialDownload = false;
    private View adView;
    //渲染区view的坐标，宽高
    private int lefttop_x = 0, lefttop_y = 0, rightbottom_x = 0, rightbottom_y = 0;
    private int ad_width = 0, ad_height = 0;
    private Context mViewContext;//渲染广告的view的上下文
    /**
     * Filled in by bindVideoView and used only as bounds for the simulated click position in
     * onClickAdType.
     */
    private int mMiguViewWidth = 0;//屏幕宽度
    private int mMiguViewHeight = 0;//屏幕高度
    /**
     * The exact text written to a Parcel; it is null when the JSON-based constructor got a null
     * object.
     */
    private String mJsonObjectString;
    InstallRequest installRequest;

    /**
     * Rebuilds an instance from the two values writeToParcel writes, in the same order. Context,
     * parameters, listener and ad unit id are not restored, so mContext is null while
     * parseNativeJsonData runs here until setContext is called.
     */
    public BootScreenVideoData(Parcel in) {
        mJsonObjectString = in.readString();
        int tempValue = in.readInt();
        // Any stored value other than 1 turns the hand-back off; writeToParcel only ever writes 1
        // or 0.
        if (tempValue == 1) {
            isBackLandingUrl = true;
        } else {
            isBackLandingUrl = false;
        }
        // An empty or missing string skips parsing, which leaves every ad field null, including
        // mClickReturnData.
        if (!TextUtils.isEmpty(mJsonObjectString)) {
            try {
                mJsonObject = new JSONObject(mJsonObjectString);
                parseNativeJsonData(mJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                CatchLog.sendLog(1, e.getMessage(), null);
            }

        }
    }

    /**
     * params must be non-null, because its "shareable" value is read with no null check.
     */
    protected BootScreenVideoData(JSONObject jsonObject, Context context, AdParam params, String AdUnitId) {
        mContext = context;
        mParams = params;
        this.mJsonObject = jsonObject;
        this.mAdUnitId = AdUnitId;
        // "true" keeps the hand-back on, while any other non-empty text, for example "no", parses
        // to false and makes clicks open content directly; an empty value keeps the default true.
        String shareString = params.getParameter("shareable");
        if (!TextUtils.isEmpty(shareString)) {
            isBackLandingUrl = Boolean.parseBoolean(shareString);
        }
        // A null JSON object leaves every ad field unset, including mClickReturnData, which
        // handleLandingUrl later writes to.
        if (null != this.mJsonObject) {
            mJsonObjectString = this.mJsonObject.toString();
            parseNativeJsonData(this.mJsonObject);
        }
    }

    /**
     * Both constructors assign mJsonObject before calling this method with the same object, so the
     * mix of jsonObject and mJsonObject reads fields from one source.
     */
    private void parseNativeJsonData(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("links");
        // Linked-ad bookkeeping: with mAdUnitId "A1" and adUnitShowId "S9", the key "A1_link_ma"
        // is stored as "S9_link_ma" in SPUtil, and the first link object is saved through FileUtil
        // under "S9_link_ma".
        String spkeyName = mAdUnitId + "_link_ma";
        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                JSONObject jsonObjectLink = jsonArray.getJSONObject(0);
                if (null != jsonObjectLink) {
                    String oldShowId = jsonObjectLink.optString("adUnitShowId") + "_link_ma";
                    if (!TextUtils.isEmpty(oldShowId)) {
                        SPUtil.put(mContext, spkeyName, oldShowId);
                        FileUtil.saveDataToFile(mContext, oldShowId, jsonObjectLink.toString());
                    }
                } else {
                    // An empty links array, a null first entry or a parse error all clear the
                    // stored data for this unit's key, so getLinkAd does not report a link from an
                    // earlier response.
                    FileUtil.cleanData(mContext, spkeyName);
                }
            } catch (JSONException e) {
                FileUtil.cleanData(mContext, spkeyName);
                e.printStackTrace();
            }

        } else {
            FileUtil.cleanData(mContext, spkeyName);
        }
        // optString returns "" for missing keys, so these string fields are never null after
        // parsing; equals calls on adtype rely on that.
        adtype = mJsonObject.optString("adtype");
        url = mJsonObject.optString("url");
        landing_url = mJsonObject.optString("landing_url");

        duration = mJsonObject.optString("duration");
        icon = mJsonObject.optString("icon");
        title = mJsonObject.optString("title");
        sub_title = mJsonObject.optString("sub_title");
        deeplink = mJsonObject.optString("deep_link");
        ext = jsonObject.optInt("ext", 0);
        specialDownload = GDTAdUtil.needJsonDownload(ext);
        shareTitle = jsonObject.optString("sharetitle");
        share_sub_title = jsonObject.optString("sharedesc");
        share_url = jsonObject.optString("shareurl");
        dial_number = mJsonObject.optString("dial_number");
        image = mJsonObject.optString("image");
        mime = mJsonObject.optString("mime");
        start_url = mJsonObject.optJSONArray("start_url");
        middle_url = mJsonObject.optJSONArray("middle_url");
        over_url = mJsonObject.optJSONArray("over_url");
        click_url = mJsonObject.optJSONArray("click_url");
        firstquartile_url = jsonObject.optJSONArray("firstquartile_url");
        thirdquartile_url = jsonObject.optJSONArray("thirdquartile_url");
        mute_url = jsonObject.optJSONArray("mute_url");
        unmute_url = jsonObject.optJSONArray("unmute_url");
        pause_url = jsonObject.optJSONArray("pause_url");
        rewind_url = jsonObject.optJSONArray("rewind_url");
        resume_url = jsonObject.optJSONArray("resume_url");
        fullscreen_url = jsonObject.optJSONArray("fullscreen_url");
        exitfullscreen_url = jsonObject.optJSONArray("exitfullscreen_url");
        skip_url = jsonObject.optJSONArray("skip_url");
        inst_downstart_url = mJsonObject.optJSONArray("inst_downstart_url");
        inst_downsucc_url = mJsonObject.optJSONArray("inst_downsucc_url");
        inst_installstart_url = mJsonObject.optJSONArray("inst_installstart_url");
        inst_installsucc_url = mJsonObject.optJSONArray("inst_installsucc_url");
        deeplinkstart_url = mJsonObject.optJSONArray("deeplinkstart_url");
        deeplinksucc_url = mJsonObject.optJSONArray("deeplinksucc_url");
        admark = mJsonObject.optString("admark");
        admarkflag = mJsonObject.optString("admarkflag");
        adownerflag = mJsonObject.optString("adownerflag");
        adowner = mJsonObject.optString("adowner");
        custom_time_url = jsonObject.optJSONArray("custom_time_url");
        // Each custom point must be a JSON object; its time_point is copied in array order, for
        // example [{time_point:5},{time_point:12}] gives {5, 12}.
        if (custom_time_url != null) {
            time_points = new int[custom_time_url.length()];
            if (custom_time_url != null) {
                for (int i = 0; i < custom_time_url.length(); i++) {
                    JSONObject point = custom_time_url.optJSONObject(i);
                    int time_point = point.optInt("time_point");
                    time_points[i] = time_point;
                }
            }
        }
        // Rebuilt on every parse; handleLandingUrl later overwrites its landing URL with the
        // macro-filled value before it is passed to the listener.
        mClickReturnData = new ClickReturnData();
        mClickReturnData.setIconUrl(icon);
        mClickReturnData.setLandgingUrl(landing_url);
        mClickReturnData.setSubTitle(sub_title);
        mClickReturnData.setTitle(title);
        mClickReturnData.setShareTitle(shareTitle);
        mClickReturnData.setShare_sub_title(share_sub_title);
        mClickReturnData.setShare_url(share_url);
        mClickReturnData.setDeeplink(deeplink);
    }

    @Override
    public void setContext(Context context) {
        // Needed on instances rebuilt from a Parcel, whose constructor does not set mContext;
        // every SPUtil, FileUtil, cache and browser call uses it.
        this.mContext = context;
    }

    @Override
    public void setParameter(String key, String value) {
        // Creates a NATIVE-type AdParam on first use when none was supplied, for example on a
        // Parcel-restored instance, so later keys such as "cacheable" or "download_alert" have
        // somewhere to live.
        if (null == mParams) {
            mParams = new AdParam(mContext, AdEnum.AdType.NATIVE, null);
        }
        mParams.setParameter(key, value);
    }

    /**
     * 获取联动广告的数据标识
     */
    @Override
    public String getLinkAd() {
        // Reads the value parseNativeJsonData stored under mAdUnitId + "_link_ma"; with no ad unit
        // id it returns "" without touching SPUtil.
        String link_ad = "";
        if (!TextUtils.isEmpty(mAdUnitId)) {
            String spkeyName = mAdUnitId + "_link_ma";
            link_ad = (String) SPUtil.get(mContext, spkeyName, "");
        }
        return link_ad;
    }

    @Override
    public String getVideoUrl() {
        // Prefers the local cached copy of the video. If a cache path exists and "cacheable" is
        // unset or "true", that path is returned; "cacheable"="false" or no cache path falls back
        // to the remote url.
        String cacheUrl = FileCacheUtil.getFilePath(mContext, url);//返回视频的缓存文件路径

        if (!TextUtils.isEmpty(cacheUrl)) {
            String tempValue = mParams != null ? mParams.getParameter("cacheable") : null;
            boolean bool;
            if (!TextUtils.isEmpty(tempValue)) {
                bool = Boolean.parseBoolean(tempValue);
            } else {
                bool = true;
            }
            if (bool) {
                return cacheUrl;
            }
        }
        return url;
    }

    @Override
    public String getDuration() {
        return duration;
    }

    @Override
    public String getAdMarkFlag() {
        return admarkflag;
    }

    @Override
    public String getAdMark() {
        return admark;
    }

    @Override
    public String getAdOwnerFlag() {
        return adownerflag;
    }

    @Override
    public String getAdOwner() {
        return adowner;
    }

    @Override
    public void onEventListener(MIGUVideoAdItemEventListener listener) {
        eventListener = listener;
        // Besides storing the listener, this builds the download-progress callback;
        // handleLandingUrl's download branch returns early while it is null, so this must run
        // before a download click.
        mInstallPrecent = new InstallPrecent() {
            @Override
            public void getPrecent(int installPrecent) {
                if (eventListener != null) {
                    eventListener.onAdDownloadPrecent(installPrecent);
                }
            }
        };
    }

    /**
     * 深度链接开始
     */
    @Override
    public void onDeeplinkStart() {
        // Both the monitor report and the listener call happen only when deeplinkstart_url has
        // entries; an ad without those URLs gives the listener no deeplink-start event.
        if (deeplinkstart_url != null && deeplinkstart_url.length() > 0) {
            Log.i(TAG, "deeplinkstart_url succ!");
            MonitorUtil.sendMonitor(null, deeplinkstart_url, mAdUnitId);
            if (eventListener != null) {
                eventListener.onDeeplinkStart(new MIGUAdError(71014));
            }
        }
    }

    /**
     * 深度链接成功
     */
    @Override
    public void onDeeplinkSucc() {
        if (deeplinksucc_url != null && deeplinksucc_url.length() > 0) {
            Log.i(TAG, "deeplinkstart_url succ!");
            MonitorUtil.sendMonitor(null, deeplinksucc_url, mAdUnitId);
            if (eventListener != null) {
                eventListener.onDeeplinkSucc(new MIGUAdError(71014));
            }
        }
    }


    /**
     * 自定义时间节点
     */
    @Override
    public void onPoint(int time_point) {
        // Every entry whose time_point equals the argument reports its point_urls and notifies the
        // listener, so two entries with the same time both fire; an entry without point_urls is
        // skipped.
        super.onPoint(time_point);
        if (null != custom_time_url) {
            for (int i = 0; i < custom_time_url.length(); i++) {
                JSONObject point = custom_time_url.optJSONObject(i);
                int time = point.optInt("time_point");
                JSONArray urls = point.optJSONArray("point_urls");
                if (time == time_point && null != urls) {
                    MonitorUtil.sendMonitor(null, urls, mAdUnitId);
                    if (eventListener != null) {
                        eventListener.onPoint(time);
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        // Guards against repeated start reports from the timer or the host. isStart becomes true
        // only when start_url exists, and onClicked ignores clicks while it is false.
        if (isStart) {
            return;
        }

        if (start_url != null) {
            MonitorUtil.sendMonitor(null, start_url, mAdUnitId);
            isStart = true;
            if (eventListener != null) {
                eventListener.onStart();
            }
        }
    }

    @Override
    public void onMiddle() {
        // Unlike onStart and the deeplink hooks, this and the following event hooks notify the
        // listener even when the JSON has no URLs for that event.
        if (middle_url != null) {
            MonitorUtil.sendMonitor(null, middle_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onMiddle();
        }
    }

    @Override
    public void onOver() {
        if (over_url != null) {
            MonitorUtil.sendMonitor(null, over_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onOver();
        }
    }

    @Override
    public void onFirstQuartile() {
        if (firstquartile_url != null) {
            MonitorUtil.sendMonitor(null, firstquartile_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onFirstQuartile();
        }
    }

    @Override
    public void onThirdQuartile() {
        if (thirdquartile_url != null) {
            MonitorUtil.sendMonitor(null, thirdquartile_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onThirdQuartile();
        }
    }

    @Override
    public void onMute() {
        if (mute_url != null) {
            MonitorUtil.sendMonitor(null, mute_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onMute();
        }
    }

    @Override
    public void onUnMute() {
        if (unmute_url != null) {
            MonitorUtil.sendMonitor(null, unmute_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onUnMute();
        }
    }

    @Override
    public void onPause() {
        if (pause_url != null) {
            MonitorUtil.sendMonitor(null, pause_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onPause();
        }
    }

    @Override
    public void onRewind() {
        if (rewind_url != null) {
            MonitorUtil.sendMonitor(null, rewind_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onRewind();
        }
    }

    @Override
    public void onResume() {
        if (resume_url != null) {
            MonitorUtil.sendMonitor(null, resume_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onResume();
        }
    }

    @Override
    public void onFullScreen() {
        if (fullscreen_url != null) {
            MonitorUtil.sendMonitor(null, fullscreen_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onFullScreen();
        }
    }

    @Override
    public void onExitFullScreen() {
        if (exitfullscreen_url != null) {
            MonitorUtil.sendMonitor(null, exitfullscreen_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onExitFullScreen();
        }
    }

    @Override
    public void onSkip() {
        if (skip_url != null) {
            MonitorUtil.sendMonitor(null, skip_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onSkip();
        }
    }


    @Override
    public void onClicked(int down_x, int down_y, int up_x, int up_y, View v) {
        // Clicks are dropped with no view or before a start was reported.
        if (v == null || !isStart) {
            return;
        }
        // Stores coordinates relative to the ad view: with the top-left at (100, 200) and a press
        // at (150, 260), down_x and down_y become 50 and 60.
        this.down_x = down_x - lefttop_x;
        this.down_y = down_y - lefttop_y;
        this.up_x = up_x - lefttop_x;
        this.up_y = up_y - lefttop_y;
        click(false, Constants.EVENT_SOURCE_CLICK);
    }

    @Override
    public void setClickViewCoordinateTop(int x, int y, int right_bottom_x, int right_bottom_y) {
        this.lefttop_x = x;
        this.lefttop_y = y;
        this.rightbottom_x = right_bottom_x;
        this.rightbottom_y = right_bottom_y;
        // Example: corners (100, 200) and (500, 800) give ad_width 400 and ad_height 600, the
        // sizes substituted into URL macros.
        ad_width = this.rightbottom_x - lefttop_x;
        ad_height = this.rightbottom_y - lefttop_y;
    }


    private void click(boolean specialDownloadFlag, int clickType) {
        //下载类广告的此类点击不上报点击监测，也不做跳转
        if ("download".equalsIgnoreCase(adtype) && clickType == Constants.EVENT_SOURCE_CLICK) {
            return;
        }
        // Click URLs are read from the JSON on every click; each is macro-filled with the current
        // size and touch points and sent as its own monitor request.
        JSONArray clickArray = mJsonObject.optJSONArray("click_url");
        if (clickArray != null) {
            try {
                int length = clickArray.length();
                for (int i = 0; i < length; i++) {
                    String clickUrl = clickArray.getString(i);
                    clickUrl = GDTAdUtil.replaceGDTMacros(clickUrl, ad_width, ad_height, down_x, down_y, up_x, up_y);
                    MonitorUtil.startMonitorRequest(clickUrl, null);
                }
            } catch (JSONException e) {
                // A non-string entry stops the loop, so later click URLs in the array are not
                // sent, but landing handling below still runs.
                CatchLog.sendLog(1, e.getMessage(), mParams.getAdUnitId());
            }
        }
        //点击跳转链接处理
        handleLandingUrl(specialDownloadFlag);
    }

    /**
     * 点击信息处理
     */
    private void handleLandingUrl(boolean specialDownloadFlag) {
        // Re-reading the raw template each time keeps macros available; replacing on the
        // already-filled field would leave nothing to substitute on a second click.
        landing_url = mJsonObject.optString("landing_url");
        landing_url = GDTAdUtil.replaceGDTMacros(landing_url, ad_width, ad_height, down_x, down_y, up_x, up_y);
        mClickReturnData.setLandgingUrl(landing_url);
        // Redirect and deeplink ads are opened here only when hand-back is off; with hand-back on
        // they drop to the final else branch.
        if ("redirect".equalsIgnoreCase(adtype) && !isBackLandingUrl) {
            if (URLUtil.isValidUrl(landing_url) && !landing_url.equals("about:blank")) {
                MIGUBrowserCustom.openSystemBrowser(mContext, null, landing_url, mParams, null, null, null, title, sub_title);
            }
        } else if ("download".equalsIgnoreCase(adtype) && URLUtil.isValidUrl(landing_url)
                && !landing_url.equals("about:blank")) {
            if (specialDownloadFlag) {
                boolean downLoadAlert = false;
                if (null != mParams) {
                    // Boolean.parseBoolean returns false for a missing value, so the download
                    // alert is off unless "download_alert" is "true".
                    downLoadAlert = Boolean.parseBoolean(mParams.getParameter("download_alert"));
                }
                // Without onEventListener there is no progress callback; this returns before the
                // listener's onAdClick, so the click is only reported through click_url.
                if (mInstallPrecent == null) {
                    return;
                }
                //创建下载管理
                InstallManager installManager = InstallManager.createInstallManager();
                installManager.setInstallPrecent(mInstallPrecent);
                //添加约定所需参数
                DownInfo downInfo = new DownInfo();
                downInfo.url = landing_url;
                downInfo.oldUrl = landing_url;
                downInfo.url_download_start = inst_downstart_url;
                downInfo.url_download_success = inst_downsucc_url;
                downInfo.url_install_success = inst_installsucc_url;
                downInfo.url_install_start = inst_installstart_url;
                // The download call below casts mContext to Activity, so this path needs an
                // Activity context.
                downInfo.title = "正在下载";
                //调用app下载方法
                installManager.downloadAd((Activity) mContext, downInfo, downLoadAlert, specialDownload);
            }
        } else if ("deeplink".equalsIgnoreCase(adtype) && !isBackLandingUrl) {
            // Opens the deep link when DeepLinkUtil accepts it and some app can handle it,
            // otherwise falls back to the landing URL in a browser when that URL is valid.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            if (DeepLinkUtil.isDeepLink(deeplink) && DeepLinkUtil.deviceCanHandleIntent(mContext, intent)) {
                mContext.startActivity(intent);
            } else if (!TextUtils.isEmpty(landing_url) && URLUtil.isValidUrl(landing_url)) {
                MIGUBrowserCustom.openSystemBrowser(mContext, null, landing_url, mParams, null, null, null, title, sub_title);
            }
        } else {
            // && binds tighter than || here, so redirect ads are handed back regardless of
            // landing_url, while deeplink ads need a non-empty landing_url; the return skips the
            // null-data callback below.
            if (isBackLandingUrl && ("redirect".equals(adtype) || ("deeplink".equals(adtype)) && !TextUtils.isEmpty(landing_url))) {
                if (eventListener != null) {
                    eventListener.onAdClick(adtype, mClickReturnData);
                    return;
                }
            }
        }
        // Reached after every branch except the hand-back return and the early download return,
        // telling the listener a click happened with no landing data.
        if (eventListener != null) {
            eventListener.onAdClick(adtype, null);
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubTitle() {
        return sub_title;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShare_sub_title() {
        return share_sub_title;
    }

    public String getShare_url() {
        return share_url;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getAdType() {
        return adtype;
    }

    @Override
    public String getImage() {
        return image;
    }

    /**
     * Returns the same array this object holds, or null when the ad had no custom time points.
     */
    @Override
    public int[] getTimePoints() {
        return time_points;
    }

    @Override
    public void setPlayState(int playState) {
        this.playState = playState;
    }

    @Override
    public int getPlayState() {
        return playState;
    }

    @Override
    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
        Logger.e_dev("Ad_Android_SDK", "当前进度：" + this.playProgress);

    }

    @Override
    public int getPlayProgress() {
        return playProgress;
    }

    @Override
    public int getMaterialStyle() {
        return 9;
    }

    @Override
    public String getMime() {
        return mime;
    }

    /**
     * Parcelable factory; each instance it creates goes through the Parcel constructor and so
     * lacks context and listener.
     */
    public static final Creator<BootScreenVideoData> CREATOR = new Creator<BootScreenVideoData>() {
        @Override
        public BootScreenVideoData createFromParcel(Parcel in) {
            return new BootScreenVideoData(in);
        }

        @Override
        public BootScreenVideoData[] newArray(int size) {
            return new BootScreenVideoData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order, string then int, must match the reads in the Parcel constructor.
        dest.writeString(mJsonObjectString);
        if (isBackLandingUrl) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
    }


    @Override
    public void bindVideoView(MIGUAdBootScreenView customAdView) {
        // Screen size is captured here for the simulated click position; rootLayout is kept so
        // onClickAdType can pass a non-null view to onClicked.
        mMiguViewWidth = RequestData.getDVW(mContext);//获取当前手机的宽度
        mMiguViewHeight = RequestData.getDVH(mContext);
        rootLayout = customAdView;
        if (customAdView != null) {
            customAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAdType();
                }
            });
        }
    }


    /**
     * 点击事件处理
     */
    private void onClickAdType() {
        // Builds a plausible touch: down lands anywhere from 1 to the screen size on each axis,
        // and up lies 1 to 5 pixels beyond it, for example down (300, 700) and up (303, 702).
        int down_x = (int) (Math.random() * mMiguViewWidth + 1);
        int down_y = (int) (Math.random() * mMiguViewHeight + 1);
        int up_x = (int) (Math.random() * 5 + down_x + 1);
        int up_y = (int) (Math.random() * 5 + down_y + 1);

        // Only redirect and deeplink ads react to a tap on the bound view; download and other
        // types ignore it.
        if (isRedirectAd()) {
            //打开browser处理
            if (null != rootLayout) {
                onClicked(down_x, down_y, up_x, up_y, rootLayout);
            }
        }
    }

    /**
     * 广告类型控制
     */
    private boolean isRedirectAd() {
        // Safe against null because parseNativeJsonData fills adtype with optString, which yields
        // "" when the key is missing.
        return adtype.equals("redirect")
                || adtype.equals("deeplink");
    }

    /**
     * Each call starts another timer thread, and each sends its own start-time, middle and over
     * events.
     */
    @Override
    public void play() {
        //定时器
        new MyThread().start();
    }

    /**
     * Runs once a second on its own thread, so the hooks and listener callbacks it triggers arrive
     * off the main thread.
     */
    private class MyThread extends Thread {
        @Override
        public void run() {
            try {
                // Gives this thread a message queue; Looper.loop at the end then keeps the thread
                // alive processing messages after the count ends.
                Looper.prepare();
                // A non-numeric or empty duration throws here, the empty catch swallows it, and no
                // start, middle or over events fire.
                int totalTimes = Integer.parseInt(duration);
                if (totalTimes > 0) {
                    // With duration "10", i=0 reports start, i=5 middle and i=10 over across about
                    // eleven seconds. With "1", half rounds down to 0, which the start branch
                    // already takes, so no middle event fires.
                    for (int i = 0; i <= totalTimes; i++) {
                        if (i == 0) {
                            onStart();
                        } else if (i == totalTimes / 2) {
                            onMiddle();
                        }
                        if (i == totalTimes) {
                            onOver();
                        }
                        sleep(1000);
                    }
                }
            } catch (Exception e) {
            }
            Looper.loop();
        }
    }

}
