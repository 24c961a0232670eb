/*
 * Wraps one video ad's JSON description. It parses the creative fields, tracking URL arrays and
 * click settings, then turns player callbacks into tracking requests sent through MonitorUtil,
 * each paired with a call on a registered item listener. Playback events such as start, quartiles,
 * mute, pause, skip and custom time points each send their own URL array, and onStart sets the
 * shared isStart flag that gates every click path. Clicks arrive either through a touch listener
 * installed by onClick or through onClicked/onDownloaded with raw coordinates. Both paths
 * substitute the coordinates into click URLs, then route by adtype to a browser, a deeplink, a
 * download or a listener callback. Parceling keeps only the JSON text and the isBackLandingUrl
 * flag, so the context and parameters must be supplied again after restoring.
 */
package com.zendarel.bussiness.videoad;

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
import com.zendarel.MIGUVideoAdDataRef;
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

public class VideoAdNativeData extends MIGUVideoAdDataRef implements Parcelable {
    private Context mContext;
    private String icon = null;
    private String title = null;
    private String sub_title = null;
    /**
     * Skip tracking URLs that carry a skip-time placeholder, filled in by onSkipUrl; null when the
     * JSON has no such array.
     */
    private JSONArray v_skip_url = null;
    private String shareTitle = null;
    private String share_sub_title = null;
    private String share_url = null;
    private String deeplink = null;
    private String deeplink_download = null;
    /**
     * Built in parseData and handed to the listener when landing-page handling is left to the
     * caller; its landing URL is overwritten on each click with the macro-substituted value.
     */
    private ClickReturnData mClickReturnData = null;
    public String image_url;
    public String duration;
    public String video_url;
    public String admark;
    public String admarkflag;
    public String adowner;
    public String adownerflag;
    public String adtype;
    public int material_style_2;
    public String skipSec;
    /**
     * Holds one entry per custom_time_url element, in the same order, each set to that element's
     * time_point; null when the array is absent.
     */
    public int[] time_points;
    public String landing_url;
    public JSONArray custom_time_url;
    protected AdParam mParams;
    protected int ext;
    /**
     * Derived from ext by GDTAdUtil in parseData and passed to every download request, both in
     * gdtDownload and in handleLandingUrl.
     */
    protected boolean specialDownload;
    private MIGUVideoAdItemEventListener eventListener = null;
    private JSONArray start_url, middle_url, over_url, click_url, firstquartile_url, thirdquartile_url , mute_url, unmute_url, pause_url, rewind_url,
            resume_url, fullscreen_url, exitfullscreen_url, skip_url;
    private JSONObject mJsonObject = null;
    /**
     * Set by onStart only when start_url exists; until then every click entry point ignores input,
     * and once set it stops onStart from reporting twice.
     */
    private boolean isStart = false;
    private static final String TAG = "VideoAdNativeData";
    /**
     * -999 means no touch has been recorded yet; these values are substituted into click URL
     * macros, so a click with no prior down event reports -999 for the down point.
     */
    private int down_x = -999, down_y = -999, up_x = -999, up_y = -999;
    /**
     * Bounds of the ad view from setClickViewCoordinateTop; onClicked and onDownloaded subtract
     * the top-left corner so reported points are relative to the view.
     */
    private int lefttop_x = 0, lefttop_y = 0, rightbottom_x = 0, rightbottom_y = 0;
    private int ad_width = 0, ad_height = 0;
    /**
     * True means the landing page is handed back to the listener via mClickReturnData instead of
     * being opened here; defaults to true and survives parceling.
     */
    private boolean isBackLandingUrl = true;
    /**
     * Sent along with every MonitorUtil.sendMonitor batch and with logged JSON errors.
     */
    private String mAdUnitId = "";

    private View adView = null;

    /**
     * SDK主动打点上报
     */
    private JSONArray deeplinkstart_url = null;
    private JSONArray deeplinksucc_url = null;

    /**
     * Replaced by a new request on each gdtDownload call.
     */
    private InstallRequest installRequest;
    private JSONArray inst_downstart_url;
    private JSONArray inst_downsucc_url;
    private JSONArray inst_installstart_url;
    private JSONArray inst_installsucc_url;
    /**
     * Created only by onEventListener; gdtDownload throws without it, and handleLandingUrl's
     * download branch returns early without it.
     */
    private InstallPrecent mInstallPrecent;
    private boolean mDownloading = false;

    /**
     * The "shareable" parameter goes through Boolean.parseBoolean, so "true" in any letter case
     * gives true, any other non-empty value gives false, and a missing or empty value keeps the
     * default of true.
     */
    public VideoAdNativeData(JSONObject jsonObject, Context context, AdParam params) {
        mContext = context;
        mParams = params;
        mJsonObject = jsonObject;
        String shareable = params.getParameter("shareable");
        if (!TextUtils.isEmpty(shareable)) {
            isBackLandingUrl = Boolean.parseBoolean(shareable);
        }
        mAdUnitId = mParams.getAdUnitId();
        // Runs after mJsonObject is assigned, because parseData reads the install and deeplink
        // arrays from mJsonObject rather than from its argument.
        parseData(mJsonObject);
    }

    /**
     * Reads in the same order writeToParcel writes: the JSON text, then a 1/0 flag. mContext and
     * mParams stay null, so setContext must be called before methods that use the context, such as
     * getVideoUrl.
     */
    public VideoAdNativeData(Parcel parcel) {//从Parcel恢复JSON
        String source = parcel.readString();
        if (parcel.readInt() == 1) {
            isBackLandingUrl = true;
        } else {
            isBackLandingUrl = false;
        }
        // Empty or unparsable text leaves every field at its default and mJsonObject null.
        if (!TextUtils.isEmpty(source)) {
            try {
                mJsonObject = new JSONObject(source);
                parseData(mJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                CatchLog.sendLog(1, e.getMessage(), null);
            }
        }

    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void setParameter(String key, String value) {
        // After unparceling mParams is null, so a VIDEO AdParam is created lazily from whatever
        // mContext is set at that moment.
        if (mParams == null) {
            mParams = new AdParam(mContext, AdEnum.AdType.VIDEO, null);
        }
        mParams.setParameter(key, value);
    }


    @Override
    public String getAdType() {


        // Reads the JSON directly, so it returns null when the key is absent, whereas the adtype
        // field holds "" in that case because optString defaults to an empty string.
        if (mJsonObject.has("adtype")) {
            return mJsonObject.optString("adtype");
        }

        return null;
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
    public int getMaterialStyle2() {
        return material_style_2;
    }

    /**
     * optString yields "" for missing keys and optJSONArray yields null, so string fields are
     * never null after parsing while URL arrays may be; each tracking method therefore checks its
     * array for null. Null input changes nothing.
     */
    private void parseData(JSONObject jsonObject) {

        if (jsonObject != null) {
            adtype = jsonObject.optString("adtype");
            video_url = jsonObject.optString("url");
            image_url = jsonObject.optString("image");
            landing_url = jsonObject.optString("landing_url");
            duration = jsonObject.optString("duration");
            icon = jsonObject.optString("icon");
            title = jsonObject.optString("title");
            sub_title = jsonObject.optString("sub_title");
            v_skip_url = jsonObject.optJSONArray("v_skip_url");
            shareTitle = jsonObject.optString("sharetitle");
            share_sub_title = jsonObject.optString("sharedesc");
            share_url = jsonObject.optString("shareurl");
            deeplink = jsonObject.optString("deep_link");
            deeplink_download = jsonObject.optString("deep_link_download");

            start_url = jsonObject.optJSONArray("start_url");
            middle_url = jsonObject.optJSONArray("middle_url");
            over_url = jsonObject.optJSONArray("over_url");
            click_url = jsonObject.optJSONArray("click_url");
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
            // Defaults to 0 when absent.
            ext = jsonObject.optInt("ext", 0);
            specialDownload = GDTAdUtil.needJsonDownload(ext);

            /**
             * SDK主动打点上报
             */
            inst_downstart_url = mJsonObject.optJSONArray("inst_downstart_url");
            inst_downsucc_url = mJsonObject.optJSONArray("inst_downsucc_url");
            inst_installstart_url = mJsonObject.optJSONArray("inst_installstart_url");
            inst_installsucc_url = mJsonObject.optJSONArray("inst_installsucc_url");

            /**
             * deeplink成功打开 失败极端监测
             */
            deeplinkstart_url = mJsonObject.optJSONArray("deeplinkstart_url");
            deeplinksucc_url = mJsonObject.optJSONArray("deeplinksucc_url");

            /**
             * 新广告结构标识
             */
            admark = jsonObject.optString("admark");
            admarkflag = jsonObject.optString("admarkflag");
            adownerflag = jsonObject.optString("adownerflag");
            adowner = jsonObject.optString("adowner");
            skipSec = jsonObject.optString("skipSec");
            custom_time_url = jsonObject.optJSONArray("custom_time_url");
            // Example: [{"time_point":5,...},{"time_point":15,...}] gives time_points {5,15};
            // onPoint later matches against the same entries.
            if (custom_time_url != null) {
                time_points = new int[custom_time_url.length()];
                JSONObject object = null;
                int time_point;
                if (custom_time_url != null) {
                    for (int i = 0; i < custom_time_url.length(); i++) {
                        object = custom_time_url.optJSONObject(i);
                        time_point = object.optInt("time_point");
                        time_points[i] = time_point;
                    }
                }
            }

            /**
             * 控制素材尺寸的参数，缺省为2
             */
            if (jsonObject.has("material_style_2")) {
                material_style_2 = jsonObject.optInt("material_style_2");
            } else {
                material_style_2 = 2;
            }

            // Snapshot of the display and share fields for the listener; its landing URL is
            // replaced on every click.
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
    }

    /**
     * 视频播放地址
     *
     * @return
     */
    @Override
    public String getVideoUrl() {
        // Prefers a locally cached copy: if FileCacheUtil returns a non-empty path for the URL,
        // that path is returned, otherwise the remote URL. Needs mContext set.
        String path = FileCacheUtil.getFilePath(mContext, video_url);
        boolean isCache = (!TextUtils.isEmpty(path));
        if (isCache) {
            Logger.w_dev("Ad_Android_SDK", "parameter==" + (mParams != null ? mParams.getParameter("cacheable") : null));
            Logger.w_dev("Ad_Android_SDK", "isCache==" + isCache);
            Logger.w_dev("Ad_Android_SDK", "path==" + path);
            return path;
        }
        return video_url;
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

    /**
     * 视频缺省图
     *
     * @return
     */
    @Override
    public String getImage() {

        // Same cache lookup as getVideoUrl, applied to the poster image.
        String path = FileCacheUtil.getFilePath(mContext, image_url);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }

        return image_url;
    }

    /**
     * 视频播放时长
     *
     * @return
     */
    @Override
    public String getDuration() {
        return duration;
    }


    /**
     * 检查广告是否含有 "广告"字样的标识
     *
     * @return true 有     false 没有
     */
    @Override
    public String getAdMarkFlag() {
        return admarkflag;
    }

    /**
     * 获取 广告标示
     *
     * @return
     */
    @Override
    public String getAdMark() {
        return admark;
    }

    /**
     * 获取 广告 所有者信息的标志
     *
     * @return true 包含 广告方 信息标示   false 不包括 广告方信息标示
     */
    @Override
    public String getAdOwnerFlag() {
        return adownerflag;
    }

    /**
     * 获取 广告 所有者信息
     *
     * @return
     */
    @Override
    public String getAdOwner() {
        return adowner;
    }

    @Override
    public String getSkipSec() {
        return skipSec;
    }


    @Override
    public void onEventListener(MIGUVideoAdItemEventListener listener) {
        this.eventListener = listener;
        // This progress adapter is the only source of mInstallPrecent. It reads eventListener at
        // each progress report, so registering a different listener later changes who receives
        // download percentages.
        mInstallPrecent = new InstallPrecent() {
            @Override
            public void getPrecent(int precent) {
                if (eventListener != null) {
                    eventListener.onAdDownloadPrecent(precent);
                }
            }
        };

    }


    @Override
    public void onDeeplinkStart() {
        // Reports only when the array has at least one URL; the listener is notified only in that
        // case, with an error object built from a fixed code.
        if (deeplinkstart_url != null && deeplinkstart_url.length() > 0) {
            Log.i(TAG, "deeplinkstart_url succ!");
            MonitorUtil.sendMonitor(null, deeplinkstart_url, mAdUnitId);
            if (eventListener != null) {
                eventListener.onDeeplinkStart(new MIGUAdError(71012));
            }
        }
    }

    @Override
    public void onDeeplinkSucc() {
        // Same gating as onDeeplinkStart, applied to the success URLs.
        if (deeplinksucc_url != null && deeplinksucc_url.length() > 0) {
            Log.i(TAG, "deeplinksucc_url succ!");
            MonitorUtil.sendMonitor(null, deeplinksucc_url, mAdUnitId);
            if (eventListener != null) {
                eventListener.onDeeplinkSucc(new MIGUAdError(71012));
            }
        }
    }

    /**
     * 上报跳过监播链接
     *
     * @param start_time 跳过时间
     */
    @Override
    public void onSkipUrl(int start_time) {
        // Each URL has every "__SKIP_TIME__" replaced by the skip time, so start_time 7 turns
        // "...&t=__SKIP_TIME__" into "...&t=7". A JSONException ends the loop silently, and the
        // remaining URLs are not sent.
        if (v_skip_url != null) {
            try {
                for (int i = 0, size = v_skip_url.length(); i < size; i++) {
                    String url = v_skip_url.getString(i);
                    String REPLACE_START_TIME = "__SKIP_TIME__";
                    url = url.replaceAll(REPLACE_START_TIME, start_time + "");
                    Log.i(TAG, "onSkipUrl:" + url);
                    MonitorUtil.startMonitorRequest(url, null);
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public int[] getTimePoints() {
        return time_points;
    }

    @Override
    public void onPoint(int tp) {
        // Scans every entry on each call; each entry whose time_point equals tp and has point_urls
        // is reported and notified, so duplicate time points report more than once. With the
        // example above, tp 15 matches only the second entry.
        super.onPoint(tp);
        if (custom_time_url != null) {
            JSONObject object = null;
            JSONArray point_urls = null;
            int time_point = 0;
            for (int i = 0; i < custom_time_url.length(); i++) {
                object = custom_time_url.optJSONObject(i);
                time_point = object.optInt("time_point");
                point_urls = object.optJSONArray("point_urls");
                if (time_point == tp) {
                    if (point_urls != null) {
                        MonitorUtil.sendMonitor(null, point_urls, mAdUnitId);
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
        // The listener fires only when start_url exists, and only the first time.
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
    public void onCalled() {

    }

    @Override
    public void onMiddle() {

        // Unlike onStart, this and the later playback events notify the listener even without
        // tracking URLs and can report repeatedly.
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
        Log.e(TAG, "onPause");
        if (pause_url != null) {
            Log.e(TAG, "onPause1");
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
     * Reports nothing itself; it installs a touch listener on the view, which reports on a later
     * ACTION_UP.
     */
    @Override
    public void onClick(View view) {
        viewOnTouchListener(view, false, Constants.EVENT_SOURCE_CLICK);
    }

    /**
     * Records the down point on ACTION_DOWN; on ACTION_UP it records the up point and reports if
     * playback has started. ClickUtil coordinates are used as-is, without subtracting lefttop.
     * Returning true consumes every touch event, so the view's own click handling never receives
     * them.
     */
    private void viewOnTouchListener(View view, final boolean isDownload, final int source) {
        if (view == null) return;
        adView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        down_x = ClickUtil.getX(event);
                        down_y = ClickUtil.getY(event);
                        break;

                    case MotionEvent.ACTION_UP:
                        up_x = ClickUtil.getX(event);
                        up_y = ClickUtil.getY(event);
                        if (isStart) {
                            onTouchDownGDT(isDownload, source);
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onClicked(int down_x, int down_y, int up_x, int up_y, View view) {
        if (view == null) return;
        if (isStart) { // 视频开始播放后点击才生效
            // Example: top-left (100,200) and raw down point (150,260) store (50,60).
            this.down_x = down_x - this.lefttop_x;
            this.down_y = down_y - this.lefttop_y;
            this.up_x = up_x - this.lefttop_x;
            this.up_y = up_y - this.lefttop_y;
            // Goes through click, which uses GDTAdUtil macro replacement rather than the
            // onTouchDownGDT path.
            click(false, Constants.EVENT_SOURCE_CLICK);
        }
    }

    @Override
    public void setClickViewCoordinateTop(int top_left_x, int top_left_y, int bottom_right_x, int bottom_right_y) {
        // Example: (10,20) to (330,200) gives width 320 and height 180, which click and
        // handleLandingUrl substitute into URL macros.
        lefttop_x = top_left_x;
        lefttop_y = top_left_y;
        rightbottom_x = bottom_right_x;
        rightbottom_y = bottom_right_y;
        ad_width = bottom_right_x - top_left_x;
        ad_height = bottom_right_y - top_left_y;
    }

    @Override
    public void onDownloaded(int down_x, int down_y, int up_x, int up_y, View view) {
        if (view == null) return;
        if (isStart) { // 视频开始播放后点击才生效
            this.down_x = down_x - this.lefttop_x;
            this.down_y = down_y - this.lefttop_y;
            this.up_x = up_x - this.lefttop_x;
            this.up_y = up_y - this.lefttop_y;
            // Uses the download source so download ads pass the early return in onTouchDownGDT,
            // and isDownload true enables the download branches.
            onTouchDownGDT(true, Constants.EVENT_SOURCE_DOWNLOAD);
            mDownloading = true;
        }
    }

    /***
     * 替换点击坐标宏并上报点击链接，广点通链接单独处理
     */
    private void onTouchDownGDT(boolean isDownload, int source) {
        // A download ad with a plain click source reports nothing and calls no listener; such ads
        // respond only through onDownloaded.
        if ("download".equalsIgnoreCase(adtype) && source == Constants.EVENT_SOURCE_CLICK) {
            return;
        }

        // Becomes true only when a flagged URL went to clickGDTAd and adtype is redirect or
        // download, since clickGDTAd then already handled the landing step.
        boolean handledByGDT = false;
        if (click_url != null) {
            try {
                for (int i = 0, size = click_url.length(); i < size; i++) {
                    String url = click_url.getString(i);

                    // Each macro token is replaced with the current coordinates; down_x 50 turns
                    // every "IT_CLK_PNT_DOWN_X" into "50", or "-999" if no touch was recorded.
                    String REPLACE_DOWN_X = "IT_CLK_PNT_DOWN_X";
                    String REPLACE_DOWN_Y = "IT_CLK_PNT_DOWN_Y";
                    String REPLACE_UP_X = "IT_CLK_PNT_UP_X";
                    String REPLACE_UP_Y = "IT_CLK_PNT_UP_Y";
                    url = url.replaceAll(REPLACE_DOWN_X, down_x + "");
                    url = url.replaceAll(REPLACE_DOWN_Y, down_y + "");
                    url = url.replaceAll(REPLACE_UP_X, up_x + "");
                    url = url.replaceAll(REPLACE_UP_Y, up_y + "");
                    // A flagged URL has its flag stripped and is passed to clickGDTAd as the
                    // landing URL instead of being fired as tracking, and each flagged URL
                    // triggers its own clickGDTAd call. Unflagged URLs are fired as tracking
                    // requests.
                    if (GDTAdUtil.haveGDTFlag(url)) {
                        url = GDTAdUtil.removeGDTFlag(url);
                        clickGDTAd(mJsonObject.optString("adtype"), url, isDownload, source);
                        handledByGDT = "redirect".equalsIgnoreCase(adtype) || "download".equalsIgnoreCase(adtype);
                    } else {
                        MonitorUtil.startMonitorRequest(url, null);
                    }
                }
            } catch (JSONException e) {
                // The error stops the loop, but landing handling below still runs.
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            }

        }
        // Runs once after all click URLs unless clickGDTAd already handled a redirect or download
        // ad's click.
        if (!handledByGDT) {
            handleLandingUrl(isDownload);
        }
    }


    // 点击上报处理
    private void clickGDTAd(String adType, String landUrl, boolean isDownload, int source) {
        Logger.writeLog(mContext, "click GDT ad", 2); // 广告点击发起请求
        AdParam adParam = mParams;
        JSONArray clickUrls = click_url;
        // An empty adType or no click URLs leads only to a listener call with null data.
        if (!TextUtils.isEmpty(adType) && clickUrls != null && clickUrls.length() > 0) { // 检查广告类型，以及Monitor控制
            // Both the installation and download branches need isDownload; otherwise the ad
            // reaches the final else, which only notifies.
            if ("installation".equalsIgnoreCase(adType) && isDownload) {
                gdtDownload(landUrl, adParam);
                if (eventListener != null) eventListener.onAdClick(adType, null);
                Logger.writeLog(mContext, "GDT installation -- startRequest", 2);
            } else if ("redirect".equalsIgnoreCase(adType)) { // 跳转落地页或者浏览器
                // When the flag is false the browser opens here. When it is true the URL is passed
                // via mClickReturnData, but only if a listener is registered, so without one the
                // click has no visible effect.
                if (!isBackLandingUrl) { // 应用内打开落地页
                    MIGUBrowserCustom.openSystemBrowser(mContext, null, landUrl, mParams, null, null, null,
                            this.getTitle(), this.getSubTitle());
                    if (eventListener != null) eventListener.onAdClick(adType, null);
                } else {
                    // 落地页交给调用方处理
                    if (eventListener != null) {
                        mClickReturnData.setLandgingUrl(landUrl);
                        eventListener.onAdClick(adType, mClickReturnData);
                    }
                }
            } else if ("download".equalsIgnoreCase(adType) && isDownload) {
                gdtDownload(landUrl, adParam);
                if (eventListener != null) eventListener.onAdClick(adType, null);
                Logger.writeLog(mContext, "GDT installation -- startRequest", 2);
            } else {
                Logger.w_dev("Ad_Android_SDK", "Invalid adtype of platform 12!");
                if (eventListener != null) eventListener.onAdClick(adType, null);
            }
        } else {
            if (eventListener != null) eventListener.onAdClick(adType, null);
            Logger.w_dev("Ad_Android_SDK", "Invalid click url of platform 12 ");
        }
    }


    private void gdtDownload(final String landUrl, AdParam adParam) {
        // Throws NullPointerException before any request is built if onEventListener has not been
        // called.
        Objects.requireNonNull(mInstallPrecent, "请调用onEventListener方法，并赋值！");
        installRequest = new InstallRequest(mContext);
        installRequest.setParams(adParam);
        installRequest.setInstallPrecent(mInstallPrecent);
        installRequest.setDownloadStartUrl(inst_downstart_url);
        installRequest.setDownloadSuccessUrl(inst_downsucc_url);
        installRequest.setInstallSuccessUrl(inst_installsucc_url);
        installRequest.setInstinstallStartUrl(inst_installstart_url);
        // The tracking arrays wired in above let the request report the download and install
        // stages.
        installRequest.startRequest(landUrl, specialDownload);
    }


    private void click(boolean isDownload, int source) {
        // Same download-ad gate as in onTouchDownGDT.
        if ("download".equalsIgnoreCase(adtype) && source == Constants.EVENT_SOURCE_CLICK) {
            return;
        }

        if (click_url != null) {
            try {

                for (int i = 0, size = click_url.length(); i < size; i++) {
                    String url = click_url.getString(i);
                    // Empty entries are skipped; each other URL gets the coordinates and ad size
                    // substituted by GDTAdUtil and is then fired.
                    if (!TextUtils.isEmpty(url)) {

                        url = GDTAdUtil.replaceGDTMacros(url, ad_width, ad_height, down_x, down_y, up_x, up_y);
                        MonitorUtil.startMonitorRequest(url, null);
                    }
                }
            } catch (JSONException e) {
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            }

        }

        // Runs after the click URLs every time, even after a JSON error.
        handleLandingUrl(isDownload);
    }

    /**
     * Re-reads the raw landing URL from the JSON on every call, so macros are filled from the
     * original template rather than the previous click's result. Branches are tried in order by
     * adtype, and only the first match runs.
     */
    private void handleLandingUrl(boolean isDownload) {
        landing_url = mJsonObject.optString("landing_url");
        landing_url = GDTAdUtil.replaceGDTMacros(landing_url, ad_width, ad_height, down_x, down_y, up_x, up_y);
        mClickReturnData.setLandgingUrl(landing_url);
        // A redirect opens here only with isBackLandingUrl false and a valid URL that is not
        // about:blank; otherwise the later branches are tried.
        if ("redirect".equalsIgnoreCase(adtype) && !isBackLandingUrl && URLUtil.isValidUrl(landing_url)
                && !landing_url.equals("about:blank")) {
            MIGUBrowserCustom.openSystemBrowser(mContext, null, landing_url, mParams, null, null, null, title,
                    sub_title);

        } else if ("download".equalsIgnoreCase(adtype) && URLUtil.isValidUrl(landing_url)
                && !landing_url.equals("about:blank")) {
            // 是否弹出提示框
            if (isDownload) {
                // The download_alert parameter decides whether the install manager shows a prompt;
                // missing parameters leave it false.
                boolean enableTip = false;
                if (mParams != null) {
                    enableTip = Boolean.parseBoolean(mParams.getParameter("download_alert"));
                }
                // Returns before the final onAdClick, so no listener call happens on this path.
                if (mInstallPrecent == null) return;
                InstallManager manager = InstallManager.createInstallManager();
                manager.setInstallPrecent(mInstallPrecent);
                DownInfo info = new DownInfo();
                info.url = landing_url;
                info.oldUrl = landing_url;
                info.url_download_start = inst_downstart_url;
                info.url_download_success = inst_downsucc_url;
                info.url_install_success = inst_installsucc_url;
                info.url_install_start = inst_installstart_url;
                info.title = "正在下载";
                // The cast requires mContext to be an Activity here.
                manager.downloadAd((Activity) mContext, info, enableTip, specialDownload);
            }

        } else if ("deeplink".equalsIgnoreCase(adtype) && !isBackLandingUrl) { // 尝试Deeplink跳转

            Log.v("Ad_Android_SDK", "AD_DEEPLINK==========" + deeplink);
            Intent deeplinkIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(deeplink));

            // The deeplink launches only if DeepLinkUtil accepts it and the device resolves the
            // intent; otherwise a valid landing URL is opened in the browser.
            if (DeepLinkUtil.isDeepLink(deeplink) && DeepLinkUtil.deviceCanHandleIntent(mContext, deeplinkIntent)) {
                mContext.startActivity(deeplinkIntent);
            } else { // DeepLink无效，尝试落地页，或者浏览器
                // 落地页处理
                if (!TextUtils.isEmpty(landing_url) && URLUtil.isValidUrl(landing_url)) {
                    MIGUBrowserCustom.openSystemBrowser(mContext, null, landing_url, mParams, null, null, null, title,
                            sub_title);
                }
            }
        } else if (isBackLandingUrl && ("redirect".equals(adtype) || "deeplink".equals(adtype)
                && !TextUtils.isEmpty(landing_url))) {// 走落地页协议 跳转走redirect
            if (eventListener != null) {
                eventListener.onAdClick(adtype, mClickReturnData);
                return;
            }
        }

        // Every other path ends here with null data, including an opened browser, a launched
        // deeplink and a started download.
        if (eventListener != null) {
            eventListener.onAdClick(adtype, null);
        }
    }



    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the JSON text and the flag are persisted; everything else is rebuilt by parseData
        // on restore. mJsonObject must be non-null here.
        dest.writeString(mJsonObject.toString());
        if (isBackLandingUrl) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
    }


    /**
     * Routes unparceling to the Parcel constructor, which restores the JSON and the flag but no
     * context or parameters.
     */
    public static final Creator<VideoAdNativeData> CREATOR = new Creator<VideoAdNativeData>() {
        @Override
        public VideoAdNativeData createFromParcel(Parcel in) {
            return new VideoAdNativeData(in);
        }

        @Override
        public VideoAdNativeData[] newArray(int size) {
            return new VideoAdNativeData[size];
        }
    };


}
