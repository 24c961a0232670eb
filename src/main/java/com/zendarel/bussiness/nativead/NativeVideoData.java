/*
 * Wraps one video ad item parsed from a JSON object and connects it to playback tracking, click
 * handling and app download. Both constructors copy the JSON into string fields and tracking URL
 * arrays. Each playback callback hands the matching URL array to MonitorUtil and then notifies the
 * registered MIGUVideoAdItemEventListener. A click enters through a touch listener, onClicked or
 * onDownloaded, which record the coordinates and call click(). click() fires the click tracking
 * URLs with macros filled in and routes flagged URLs to clickGDTAd; otherwise handleLandingUrl
 * opens a browser, starts a download, opens a deeplink or returns the data to the listener. Clicks
 * do nothing until onStart has run, and downloads need onEventListener to have built
 * mInstallPrecent first.
 */
package com.zendarel.bussiness.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUVideoAdItemEventListener;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.param.AdParam;
import com.zendarel.param.ClickReturnData;
import com.zendarel.param.Constants;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.ClickUtil;
import com.zendarel.utils.DeepLinkUtil;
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

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeVideoData extends MIGUNativeVideoAdDataRef implements
        Parcelable {

    private static final String TAG = "VideoAdNativeData";

    /**
     * Kept after parsing because handleLandingUrl, clickGDTAd, getImgeTextTemplate and onCalled
     * read it again, so each click starts macro replacement from the original landing_url
     * template.
     */
    private JSONObject mJsonObject; // 原始数据
    /**
     * Apart from the isBackLandingUrl flag, this string is the only state written to a Parcel; the
     * parcel constructor rebuilds every other field by parsing it again.
     */
    private String mJsonObjectString;

    private String url; // 视频资源URL

    /**
     * The code compares this against "redirect", "download" and "deeplink"; clickGDTAd also checks
     * "installation" using the value read again from the raw JSON.
     */
    private String adtype; // 广告跳转类型，参数被按需封装到了该字段。 redirect(需要内置浏览器)
    // download(直接下载) deeplink(直接打开目标app)
    private String landing_url; // 落地页URL
    private String duration; // 视频时长
    private String shareTitle = null;
    private String share_sub_title = null;
    private String share_url = null;

    private String icon = null; // 图标
    private String title = null; // 标题
    private String sub_title = null; // 副标题
    private String deeplink = null;
    private String image = null;
    private String mime = null;

    /**
     * playState and playProgress are only stored and returned; nothing in this class interprets
     * them.
     */
    private int playState = 0;
    private int playProgress = 0;

    private String admark; // 广告标识
    private String admarkflag; // 广告标识地址
    private String adownerflag; // 广告主标识接口地址
    private String adowner; // 广告主名称

    private Context mContext;

    protected AdParam mParams;

    /**
     * One entry per element of custom_time_url, in the same order; it stays null when the JSON has
     * no such array.
     */
    public int[] time_points;

    /**
     * Read from the JSON with a default of 0; specialDownload is derived from it and passed to
     * both download paths.
     */
    protected int ext;
    protected boolean specialDownload = false;

    private JSONArray start_url; // 素材开始播放的监控地址
    private JSONArray middle_url; // 素材中期播放的监控地址
    private JSONArray over_url; // 素材播放结束的监控地址
    private JSONArray click_url; // 素材点击监控地址

    private JSONArray firstquartile_url; // 素材播放到1/4时点的监控地址
    private JSONArray thirdquartile_url; // 素材播放到3/4时点的监控地址

    private JSONArray mute_url; // 静音监控地址
    private JSONArray unmute_url; // 取消静音监控地址
    private JSONArray pause_url; // 暂停播放监控地址
    private JSONArray rewind_url; // 回放播放监控地址
    private JSONArray resume_url; // 再次播放监控地址
    private JSONArray fullscreen_url; // 全屏监控地址
    private JSONArray exitfullscreen_url; // 退出全屏监控地址
    private JSONArray skip_url; // 点跳过按钮的监控地址
    /**
     * Each element is expected to be an object with a "time_point" number and a "point_urls"
     * array, which onPoint matches against the reported point.
     */
    public JSONArray custom_time_url;

    private JSONArray deeplinkstart_url = null;
    private JSONArray deeplinksucc_url = null;

    // 下载
    private JSONArray inst_downstart_url; // app下载开始的监控地址
    private JSONArray inst_downsucc_url; // app下载完成的监控地址
    // 安装
    private JSONArray inst_installstart_url; // App安装开始的监控地址
    private JSONArray inst_installsucc_url; // App安装完成的监控地址

    /**
     * Start at -999 until a touch event, onClicked or onDownloaded stores real values; these four
     * values feed the macro replacement of click and landing URLs.
     */
    private int down_x = -999;
    private int down_y = -999;
    private int up_x = -999;
    private int up_y = -999;

    /**
     * Set by setClickViewCoordinateTop and left at 0 otherwise, in which case onClicked subtracts
     * nothing and the width and height macros get 0.
     */
    private int lefttop_x = 0;
    private int lefttop_y = 0;
    private int rightbottom_x = 0;
    private int rightbottom_y = 0;
    private int ad_width = 0;
    private int ad_height = 0;

    /**
     * Set to true when onDownload registers the view (before any touch) or when onDownloaded runs
     * after onStart; nothing in this class sets it back to false.
     */
    private boolean mDownloading = false;
    /**
     * Built during parsing; its landing URL is overwritten with the macro-filled landing URL in
     * handleLandingUrl, or with the click URL in clickGDTAd's redirect branch.
     */
    private ClickReturnData mClickReturnData = null;

    private MIGUVideoAdItemEventListener eventListener = null;

    /**
     * Becomes true only when onStart finds a start_url array; every click path and the click
     * tracking in onCalled check it.
     */
    private boolean isStart = false;
    private String dial_number = null;
    /**
     * When true, redirect and deeplink clicks are not opened here but handed to the listener as
     * ClickReturnData; set from the "shareable" parameter or restored from a Parcel.
     */
    private boolean isBackLandingUrl = true;
    private String mAdUnitId = "";
    private View adView = null;

    /**
     * Reads in the same order writeToParcel writes: the JSON string, then 1 or 0 for
     * isBackLandingUrl. The parcel carries no Context or AdParam, so mContext and mParams stay
     * null until setContext and setParameter supply them.
     */
    public NativeVideoData(Parcel in) {
        mJsonObjectString = in.readString();
        int result = in.readInt();
        if (result == 1) {
            isBackLandingUrl = true;
        } else {
            isBackLandingUrl = false;
        }
        // An empty or null string skips parsing and leaves every field at its default; a
        // JSONException is logged and the object stays unparsed.
        if (!TextUtils.isEmpty(mJsonObjectString)) {
            try {
                mJsonObject = new JSONObject(mJsonObjectString);
                parseNativeJsonData(mJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                CatchLog.sendLog(1, e.getMessage(),
                        null);
            }
        }
    }

    /**
     *
     * UI层原生广告数据对象。
     *
     * @param jsonObject 广告的JSON数据
     * @param mContext   上下文对象
     * @param params     广告参数
     */
    protected NativeVideoData(JSONObject jsonObject, Context mContext,
                              AdParam params) {
        this.mContext = mContext;
        this.mParams = params;
        mJsonObject = jsonObject;
        // params must be non-null, because getAdUnitId is called on it without a check.
        mAdUnitId = params.getAdUnitId();
        // A present "shareable" value overrides the default of true; Boolean.parseBoolean turns
        // anything other than "true" in any case into false.
        String shareable = mParams.getParameter("shareable");
        if (!TextUtils.isEmpty(shareable)) {
            isBackLandingUrl = Boolean.parseBoolean(shareable);
        }
        // With a null jsonObject no field is parsed, so the string fields stay null and the arrays
        // stay null.
        if (mJsonObject != null) {
            mJsonObjectString = mJsonObject.toString();
            parseNativeJsonData(mJsonObject);
        }
    }

    /**
     * Both constructors pass mJsonObject itself, so the parameter and the field are the same
     * object here. optString gives "" for a missing key, so every string field is non-null after
     * this runs; optJSONArray gives null for a missing or non-array key, which is why each
     * callback checks its array for null.
     */
    private void parseNativeJsonData(JSONObject jsonObject) {
        adtype = mJsonObject.optString("adtype");
        url = mJsonObject.optString("url");
        landing_url = mJsonObject.optString("landing_url");
        duration = mJsonObject.optString("duration");
        icon = mJsonObject.optString("icon");
        title = mJsonObject.optString("title");
        sub_title = mJsonObject.optString("sub_title");
        shareTitle = jsonObject.optString("sharetitle");
        share_sub_title = jsonObject.optString("sharedesc");
        share_url = jsonObject.optString("shareurl");
        deeplink = mJsonObject.optString("deep_link");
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
        inst_installstart_url = mJsonObject
                .optJSONArray("inst_installstart_url");
        inst_installsucc_url = mJsonObject.optJSONArray("inst_installsucc_url");
        deeplinkstart_url = mJsonObject.optJSONArray("deeplinkstart_url");
        deeplinksucc_url = mJsonObject.optJSONArray("deeplinksucc_url");
        ext = mJsonObject.optInt("ext", 0);
        // GDTAdUtil decides from ext whether downloads use its JSON download mode; the flag is
        // passed to InstallManager.downloadAd and InstallRequest.startRequest.
        specialDownload = GDTAdUtil.needJsonDownload(ext);

        admark = mJsonObject.optString("admark");
        admarkflag = mJsonObject.optString("admarkflag");
        adownerflag = mJsonObject.optString("adownerflag");
        adowner = mJsonObject.optString("adowner");

        custom_time_url = jsonObject.optJSONArray("custom_time_url");
        // Example: [{"time_point":5,...},{"time_point":15,...}] yields time_points {5, 15}; an
        // element without "time_point" yields 0 at that index.
        if (custom_time_url != null) {
            int length = custom_time_url.length();
            time_points = new int[length];

            int time_point;
            if (custom_time_url != null) {
                for (int i = 0; i < custom_time_url.length(); i++) {
                    JSONObject obj = custom_time_url.optJSONObject(i);
                    time_point = obj.optInt("time_point");
                    time_points[i] = time_point;
                }
            }
        }

        // Snapshot given to the listener on redirect and deeplink clicks; at this point the
        // landing URL still holds its unreplaced macros.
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
        mContext = context;
    }

    @Override
    public void setParameter(String name, String value) {
        // Created lazily as a NATIVE AdParam with the current mContext, so after unparceling,
        // calling setContext first gives it a context.
        if (mParams == null) {
            mParams = new AdParam(mContext, AdEnum.AdType.NATIVE, null);
        }
        mParams.setParameter(name, value);
    }

    @Override
    public void onEventListener(MIGUAdItemNativeEventListener eventListener) {
    }

    @Override
    public String getVideoUrl() {
        // Returns the cached file path when FileCacheUtil finds one and "cacheable" is unset or
        // "true". For example, with a cached file and cacheable "false", the remote url is
        // returned.
        String filePath = FileCacheUtil.getFilePath(mContext, url);
        if (!TextUtils.isEmpty(filePath)) {
            String cacheable = mParams != null ? mParams.getParameter("cacheable") : null;
            // 未设置时默认使用缓存文件
            if (TextUtils.isEmpty(cacheable) || Boolean.parseBoolean(cacheable)) {
                return filePath;
            }
        }
        return url;
    }

    @Override
    public String getDuration() {
        return duration;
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

    /**
     * Built only by onEventListener(MIGUVideoAdItemEventListener). Without it, the download branch
     * of handleLandingUrl returns early and gdtDownload throws NullPointerException.
     */
    private InstallPrecent mInstallPrecent;
    @Override
    public void onEventListener(MIGUVideoAdItemEventListener eventListener) {
        this.eventListener = eventListener;
        // The progress callback reads eventListener when each progress value arrives, so a
        // listener registered later still receives it.
        mInstallPrecent = new InstallPrecent() {

            @Override
            public void getPrecent(int precent) {
                if(NativeVideoData.this.eventListener!=null) {
                    NativeVideoData.this.eventListener.onAdDownloadPrecent(precent);
                }
            }
        };
    }

    @Override
    public void onPoint(int point) {
        // Every custom_time_url entry is checked, so if two entries share the same time_point,
        // both URL sets are sent and the listener is notified twice. An entry without point_urls
        // is skipped silently. Example: point 15 matches only the second entry of the sample
        // above.
        super.onPoint(point);
        if (custom_time_url != null) {
            for (int i = 0; i < custom_time_url.length(); i++) {
                JSONObject obj = custom_time_url.optJSONObject(i);
                int time_point = obj.optInt("time_point");
                JSONArray point_urls_url = obj.optJSONArray("point_urls");
                if (time_point == point) {
                    if (point_urls_url != null) {
                        MonitorUtil.sendMonitor(null, point_urls_url,
                                mAdUnitId);
                        if (eventListener != null) {
                            eventListener.onPoint(time_point);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        // Repeat calls are ignored only after a successful start. Without start_url, isStart stays
        // false, the listener is not told and every click path stays disabled.
        if (isStart)
            return;

        if (start_url != null) {
            MonitorUtil.sendMonitor(null, start_url, mAdUnitId);
            isStart = true;
            if (mParams != null) {
                String adEvent = mParams.getParameter("ad_event");
                if (!TextUtils.isEmpty(adEvent)) {
                    // Example: unit "A1" with ad_event "open" gives key "A1_open_current_num". The
                    // stored count goes down by one per start and never below 0; the cast assumes
                    // the stored value is an Integer.
                    String key = mAdUnitId + "_" + adEvent + "_current_num";
                    Object obj = SPUtil.get(mContext, key, 0);
                    int num = (Integer) obj;
                    if (num > 0) {
                        SPUtil.put(mContext, key, num - 1);
                    }
                }
            }
            if (eventListener != null) {
                eventListener.onStart();
            }
        }
    }

    @Override
    public void onMiddle() {
        // Like onStart, and unlike the other playback callbacks, this notifies the listener only
        // when its URL array exists.
        if (middle_url != null) {
            MonitorUtil.sendMonitor(null, middle_url, mAdUnitId);
            if (eventListener != null) {
                eventListener.onMiddle();
            }
        }
    }

    /**
     * This and the callbacks below follow one pattern: send the URL array if it exists, then
     * notify the listener whether or not it existed.
     */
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
            MonitorUtil
                    .sendMonitor(null, firstquartile_url, mAdUnitId);
        }
        if (eventListener != null) {
            eventListener.onFirstQuartile();
        }
    }

    @Override
    public void onThirdQuartile() {
        if (thirdquartile_url != null) {
            MonitorUtil
                    .sendMonitor(null, thirdquartile_url, mAdUnitId);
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

    /**
     * 点击及下载多组控件点击:主要为调用sdk控件点击，计算点击坐标，调用公共点击方法
     *
     * @param v
     * @param isDownload 是否执行下载操作
     */
    private void viewOnTouchListener(View v, final boolean isDownload, final int source) {
        // Replaces any touch listener already on v and returns true for every event, so the view's
        // own click handling no longer receives these touches.
        if (v != null) {
            adView = v;
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw coordinates from ClickUtil are stored as they are; no top-left
                            // offset is subtracted here, unlike onClicked and onDownloaded.
                            down_x = ClickUtil.getX(event);
                            down_y = ClickUtil.getY(event);
                            break;
                        case MotionEvent.ACTION_UP:
                            up_x = ClickUtil.getX(event);
                            up_y = ClickUtil.getY(event);
                            // The click runs on ACTION_UP only after onStart has succeeded;
                            // earlier taps still overwrite the stored coordinates.
                            if (isStart) {
                                click(isDownload, source);
                            }
                            break;
                        default:
                            break;
                    }

                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only registers the touch listener; the click itself happens on a later ACTION_UP.
        viewOnTouchListener(v, false, Constants.EVENT_SOURCE_CLICK);
    }

    @Override
    public void onClicked(int down_x, int down_y, int up_x, int up_y, View v) {
        if (v != null) {
            if (isStart) {
                // Converts absolute coordinates to coordinates relative to the ad: with top-left
                // (100, 200), a press at (150, 260) becomes (50, 60).
                this.down_x = down_x - lefttop_x;
                this.down_y = down_y - lefttop_y;
                this.up_x = up_x - lefttop_x;
                this.up_y = up_y - lefttop_y;
                click(false, Constants.EVENT_SOURCE_CLICK);
            }
        }
    }

    @Override
    public void onDownload(View v) {
        viewOnTouchListener(v, true, Constants.EVENT_SOURCE_DOWNLOAD);
        // Set as soon as the view is registered, before any touch happens.
        mDownloading = true;
    }

    @Override
    public void onDownloaded(int down_x, int down_y, int up_x, int up_y, View v) {
        // Unlike onClicked, there is no null check on v here, and mDownloading changes only when
        // the click is accepted.
        if (isStart) {
            this.down_x = down_x - lefttop_x;
            this.down_y = down_y - lefttop_y;
            this.up_x = up_x - lefttop_x;
            this.up_y = up_y - lefttop_y;
            click(true, Constants.EVENT_SOURCE_DOWNLOAD);
            mDownloading = true;
        }
    }

    @Override
    public void setClickViewCoordinateTop(int lefttop_x, int lefttop_y, int rightbottom_x, int rightbottom_y) {
        this.lefttop_x = lefttop_x;
        this.lefttop_y = lefttop_y;
        this.rightbottom_x = rightbottom_x;
        this.rightbottom_y = rightbottom_y;
        // Example: (100, 200, 500, 425) gives width 400 and height 225. Call this before clicks so
        // the size macros get real values.
        this.ad_width = rightbottom_x - lefttop_x;
        this.ad_height = rightbottom_y - lefttop_y;
    }

    /**
     * 点击目标处理
     *
     * @param isDownload true 执行下载安装；false 不执行下载安装
     * @param source     触发来源 1：视图点击事件回调方法；2：下载按钮点击方法
     */
    private void click(boolean isDownload, int source) {
        // Download ads ignore plain view clicks; only events from the download control continue.
        if ("download".equalsIgnoreCase(adtype) && source == Constants.EVENT_SOURCE_CLICK) {
            //下载应用,控件点击时间不做处理
            return;
        }

        //优先进行信息流广告点击监测。对于所有类型的广告只做点击监测，不对广告点击行为切入控制
        boolean handledByGDT = false;
        // Each non-empty click URL gets its macros filled. Flagged URLs go to clickGDTAd with the
        // flag removed, and the rest are requested directly. A JSONException stops the loop for
        // the remaining URLs, but handleLandingUrl still runs unless a flagged redirect or
        // download URL was handled earlier.
        if (click_url != null) {
            try {
                int length = click_url.length();
                for (int i = 0; i < length; i++) {
                    String origin = click_url.getString(i);
                    if (!TextUtils.isEmpty(origin)) {
                        String click_url = GDTAdUtil.replaceGDTMacros(origin, ad_width, ad_height, down_x, down_y, up_x, up_y);
                        if (GDTAdUtil.haveGDTFlag(click_url)) {
                            String gdt_click_url = GDTAdUtil.removeGDTFlag(click_url);
                            // A flagged click URL goes to clickGDTAd; handleLandingUrl then runs
                            // after this loop only if the ad is not a redirect or download ad.
                            clickGDTAd(mJsonObject.optString("adtype"), gdt_click_url, isDownload, source);
                            handledByGDT = "redirect".equalsIgnoreCase(adtype) || "download".equalsIgnoreCase(adtype);
                        } else {
                            //点击监测
                            //JAVA层监测失败不需要提交服务器
                            MonitorUtil.startMonitorRequest(click_url, null);
                        }
                    }
                }
            } catch (JSONException e) {
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            }
        }
        //广告点击点击行为处理。此处需根据参数进行相应的控制操作
        if (!handledByGDT) {
            handleLandingUrl(isDownload);
        }
    }

    /**
     * 替换落地页中的宏参数，并按广告类型处理点击跳转
     */
    private void handleLandingUrl(boolean isDownload) {
        // The landing URL is read again from the raw JSON so the macros of each click are filled
        // from the template, not from an earlier click's result. Both the field and the
        // ClickReturnData are updated.
        String landinyUrl = mJsonObject
                .optString("landing_url");
        landing_url = GDTAdUtil
                .replaceGDTMacros(landinyUrl, ad_width, ad_height, down_x, down_y, up_x,
                        up_y);
        mClickReturnData.setLandgingUrl(landing_url);
        // The branches are checked in order. Redirect without the back flag opens the browser.
        // Download with a valid URL and isDownload starts InstallManager. Deeplink without the
        // back flag tries the app and then the browser. The back-flag branch returns the data to
        // the listener.
        if ("redirect".equalsIgnoreCase(adtype)
                && !isBackLandingUrl && URLUtil.isValidUrl(landing_url) && !landing_url.equals("about:blank")) {
            MIGUBrowserCustom.openSystemBrowser(mContext, null, landing_url, mParams, null, null, null, title, sub_title);
        } else if ("download".equalsIgnoreCase(adtype) && URLUtil.isValidUrl(landing_url) && !landing_url.equals("about:blank") && isDownload) {
            // A missing "download_alert" parses as false, so no dialog flag is passed.
            boolean isDlg = false;
            if (mParams != null) {
                String parameter = mParams.getParameter("download_alert");
                isDlg = Boolean.parseBoolean(parameter);
            }
            // Returns before the listener is notified when no progress callback was registered.
            if(mInstallPrecent==null){
                return ;
            }
            InstallManager mInstallManager = InstallManager.createInstallManager();
            mInstallManager.setInstallPrecent(mInstallPrecent);
            DownInfo mDownInfo = new DownInfo();
            mDownInfo.url = landing_url;
            mDownInfo.oldUrl = landing_url;
            mDownInfo.url_download_start = inst_downstart_url;
            mDownInfo.url_download_success = inst_downsucc_url;
            mDownInfo.url_install_success = inst_installsucc_url;
            mDownInfo.url_install_start = inst_installstart_url;
            mDownInfo.title = "正在下载";
            // mContext is cast to Activity here, so download ads need an Activity context or a
            // ClassCastException is thrown.
            mInstallManager.downloadAd((Activity) mContext, mDownInfo, isDlg, specialDownload);
        } else if ("deeplink".equalsIgnoreCase(adtype)
                && !isBackLandingUrl) {
            Intent intent;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));

            // The deeplink opens only when DeepLinkUtil accepts it and some app can handle it.
            // Otherwise the browser fallback needs a non-empty, valid landing URL; if neither
            // works nothing opens, but the listener is still notified below.
            if (DeepLinkUtil.isDeepLink(deeplink)
                    && DeepLinkUtil.deviceCanHandleIntent(
                    mContext, intent)) {
                mContext.startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(landing_url) && URLUtil.isValidUrl(landing_url)) {
                    MIGUBrowserCustom.openSystemBrowser(mContext, null, landing_url, mParams, null, null, null, title, sub_title);
                }
            }
        } else if (isBackLandingUrl &&
                ("redirect".equals(adtype) || "deeplink".equals(adtype) && !TextUtils.isEmpty(landing_url))) {
            if (eventListener != null) {
                eventListener.onAdClick(adtype, mClickReturnData);
                return;
            }
        }
        // Every path except the early return and the back-flag return ends here, reporting the
        // click with null data.
        if (eventListener != null) {
            eventListener.onAdClick(adtype, null);
        }
    }

    /**
     * adtype comes from the raw JSON rather than the field. "installation" and "download" download
     * only when isDownload is true; any other type, or no type, only logs and notifies the
     * listener.
     */
    private void clickGDTAd(String adtype, String gdt_click_url, boolean isDownload, int source) {
        Logger.writeLog(mContext, "click GDT ad", 2);

        AdParam mAdParam = mParams;
        JSONArray click_url = this.click_url;

        if (!TextUtils.isEmpty(adtype) && click_url != null && click_url.length() > 0) {
            if ("installation".equalsIgnoreCase(adtype) && isDownload) {
                gdtDownload(gdt_click_url, mAdParam);
                if(eventListener!=null) {
                    eventListener.onAdClick(adtype, null);
                }
                Logger.writeLog(mContext, "GDT installation -- startRequest", 2);
            } else if ("redirect".equalsIgnoreCase(adtype)) {
                //返回监测网址，使用内置浏览器打开监测网址
                if (!isBackLandingUrl) {
                    MIGUBrowserCustom.openSystemBrowser(mContext, null, gdt_click_url, mParams, null, null, null, getTitle(), getSubTitle());
                    if (eventListener != null) {
                        eventListener.onAdClick(adtype, null);
                    }
                } else {
                    if (eventListener != null) {
                        mClickReturnData.setLandgingUrl(gdt_click_url);
                        eventListener.onAdClick(adtype, mClickReturnData);
                    }
                }
            } else if ("download".equalsIgnoreCase(adtype) && isDownload) {
                //触发云端监测地址的下载行为
                gdtDownload(gdt_click_url, mAdParam);
                if(eventListener!=null) {
                    eventListener.onAdClick(adtype, null);
                }

                Logger.writeLog(mContext, "GDT installation -- startRequest", 2);
            } else {
                Logger.w_dev("Ad_Android_SDK", "Invalid adtype of platform 12!");
                if(eventListener!=null) {
                    eventListener.onAdClick(adtype, null);
                }
            }
        } else {
            if(eventListener!=null) {
                eventListener.onAdClick(adtype, null);
            }
            Logger.w_dev("Ad_Android_SDK", "Invalid click url of platform 12 ");
        }
    }

    InstallRequest installRequest;
    /**
     * 使用下载中心进行下载
     *
     * @param downUrl
     * @param mAdParam
     */
    private void gdtDownload(String downUrl, AdParam mAdParam) {
        // Throws NullPointerException with this message when
        // onEventListener(MIGUVideoAdItemEventListener) was never called.
        Objects.requireNonNull(mInstallPrecent, "请调用onEventListener方法，并赋值！");
        // Each call builds a new request and keeps only the latest one in installRequest; the four
        // tracking arrays are passed on so download and install progress are tracked.
        installRequest = new InstallRequest(mContext);
        installRequest.setParams(mAdParam);
        installRequest.setInstallPrecent(mInstallPrecent);
        installRequest.setDownloadStartUrl(inst_downstart_url);
        installRequest.setDownloadSuccessUrl(inst_downsucc_url);
        installRequest.setInstallSuccessUrl(inst_installsucc_url);
        installRequest.setInstinstallStartUrl(inst_installstart_url);
        installRequest.startRequest(downUrl, specialDownload);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubTitle() {
        return sub_title;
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
    public String getImgeTextTemplate() {
        // The has() check lets this return null for a missing key instead of the "" that optString
        // would give.
        if (mJsonObject.has("imge_text_template")) {
            return mJsonObject.optString("imge_text_template");
        }
        return null;
    }

    @Override
    public int[] getTimePoints() {
        // Returns the internal array itself, so changes made by a caller affect this object.
        return time_points;
    }

    @Override
    public void onCalled() {
        // dial_number is "" when absent, so nothing happens in that case. The dial intent opens
        // only when some app can handle it.
        if (!TextUtils.isEmpty(dial_number)) {
            Uri telUri = Uri.parse("tel:"
                    + dial_number);
            Intent callIntent = new Intent(
                    Intent.ACTION_VIEW, telUri);
            if (DeepLinkUtil.deviceCanHandleIntent(
                    mContext, callIntent)) {
                mContext.startActivity(callIntent);
            }
            // After onStart, the click URLs are read again from the JSON and sent without macro
            // replacement or flag handling, whether or not the dial intent could be opened.
            if (isStart) {
                if (mJsonObject.has("click_url")) {
                    JSONArray click_url = mJsonObject.optJSONArray("click_url");
                    MonitorUtil.sendMonitor(null, click_url, mAdUnitId);
                }
            }
        }
    }

    @Override
    public void onDeeplinkStart() {
        // Sends the tracking URLs and notifies the listener only for a non-empty array; the
        // listener receives a MIGUAdError built with a fixed code.
        if (deeplinkstart_url != null && deeplinkstart_url.length() > 0) {
            Log.i("VideoAdNativeData",
                    "deeplinkstart_url succ!");
            MonitorUtil.sendMonitor(null, deeplinkstart_url, mAdUnitId);
            if (eventListener != null) {
                eventListener.onDeeplinkStart(new MIGUAdError(71012));
            }
        }
    }

    @Override
    public void onDeeplinkSucc() {
        // Same rule as onDeeplinkStart: nothing is sent and no listener is told when the array is
        // missing or empty.
        if (deeplinksucc_url != null && deeplinksucc_url.length() > 0) {
            Log.i("VideoAdNativeData",
                    "deeplinksucc_url succ!");
            MonitorUtil.sendMonitor(null, deeplinksucc_url, mAdUnitId);
            if (eventListener != null) {
                eventListener.onDeeplinkSucc(new MIGUAdError(71012));
            }
        }
    }

    @Override
    public String getImage() {
        return image;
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
        // Every progress update is logged, so frequent updates produce frequent log lines.
        Logger.e_dev("Ad_Android_SDK", "当前进度：" + this.playProgress);
    }

    @Override
    public int getPlayProgress() {
        return playProgress;
    }

    @Override
    public String getMime() {
        return mime;
    }

    @Override
    public boolean isDownLoading() {
        return mDownloading;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the parcel constructor, which reads the string
        // first and then the int flag.
        dest.writeString(mJsonObjectString);
        if (isBackLandingUrl) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
    }

    public static final Creator<NativeVideoData> CREATOR = new Creator<NativeVideoData>() {
        @Override
        public NativeVideoData createFromParcel(Parcel source) {
            // Each NativeVideoData from a Parcel is re-parsed from its JSON string and still needs
            // a context and listener set.
            return new NativeVideoData(source);
        }

        @Override
        public NativeVideoData[] newArray(int size) {
            return new NativeVideoData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getMaterialStyle() {
        return 7;
    }

}
