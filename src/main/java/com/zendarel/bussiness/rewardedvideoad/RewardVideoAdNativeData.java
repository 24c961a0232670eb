/*
 * Holds one rewarded-video ad parsed from a JSON object and turns playback, touch and click events
 * into tracking requests and listener callbacks. The constructor keeps the JSON, AdParam and
 * Context, and parseData copies strings and URL arrays out of the JSON. Playback methods send
 * their URL array through MonitorUtil and then notify the listener set by onEventListener. Clicks
 * come from a touch listener or from caller coordinates, are dropped until onStart has succeeded,
 * get their click_url macros filled, and mostly end in handleLandingUrl. Only the JSON string and
 * the isBackLandingUrl flag survive parceling.
 */
package com.zendarel.bussiness.rewardedvideoad;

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
import com.zendarel.MIGURewardedVideoAdDataRef;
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

/**
 * Extends MIGURewardedVideoAdDataRef: onPoint calls the parent first, and onClicked, onDownloaded
 * and setClickViewCoordinateTop override its hooks.
 */
public class RewardVideoAdNativeData extends MIGURewardedVideoAdDataRef implements Parcelable {

    private static final String TAG = "VideoAdNativeData";
    /**
     * Used for the cache lookup, browser launch, installs and startActivity; the download branch
     * of handleLandingUrl casts it to Activity, so it must be one there.
     */
    private Context mContext;

    public String adtype; // 广告类型
    public String video_url; // 视频链接
    public String md5;
    public String image_url; // 背景图图片链接
    public String landing_url; // 点击跳转链接
    public String duration; // 广告视频时长
    /**
     * Read with a default of 0 and passed to GDTAdUtil.needJsonDownload, whose result becomes
     * specialDownload.
     */
    protected int ext;

    private String icon = null; // 广告logo图标链接，用于logo伴随展示模式
    private String videoicon = null; // 广告logo图标链接，用于视频结束时展示
    private String title = null; // 广告标题
    private String sub_title = null; // 广告描述文字
    /**
     * Sent by onSkipUrl with __SKIP_TIME__ filled in, unlike skip_url, which onSkip sends
     * unchanged.
     */
    private JSONArray v_skip_url = null; // 跳过视频上报链接

    private String shareTitle = null; // 广告分享标题
    private String share_sub_title = null; // 广告分享描述
    private String share_url = null; // 广告分享跳转链接
    private String deeplink = null; // deeplink链接
    private String deeplink_download = null; // deeplink无法跳转后的下载链接

    private JSONArray start_url; // 播放开始事件上报链接
    private JSONArray middle_url; // 播放中间事件上报链接
    private JSONArray over_url; // 播放结束事件上报
    private JSONArray click_url; // 广告点击事件上报
    private JSONArray firstquartile_url; // 播放第一1/4时间事件上报
    private JSONArray thirdquartile_url; // 播放第三个1/4时间事件上报
    private JSONArray mute_url; // 设置为静音上报
    private JSONArray unmute_url; // 取消静音上报
    private JSONArray pause_url; // 暂停上报
    private JSONArray rewind_url; // 快退上报
    private JSONArray resume_url; // 从暂停到播放上报
    private JSONArray fullscreen_url; // 全屏上报
    private JSONArray exitfullscreen_url; // 取消全屏上报
    private JSONArray skip_url;

    /**
     * Built once in parseData from the ad texts; its landing URL is overwritten on each click with
     * the macro-filled one, and it reaches the listener only when isBackLandingUrl is true.
     */
    private ClickReturnData mClickReturnData = null;

    /**
     * May be null; every callback site checks it before calling.
     */
    private MIGUVideoAdItemEventListener eventListener = null;

    /**
     * Kept as the source for parceling and for re-reading adtype and landing_url at click time.
     */
    private JSONObject mJsonObject = null;

    /**
     * Becomes true only in onStart after start_url was sent; every click path checks it, so
     * touches and caller clicks before that point are dropped.
     */
    private boolean isStart = false;

    /**
     * Filled by the touch listener via ClickUtil, or by caller coordinates made relative to the
     * click area, then substituted into click and landing URL macros.
     */
    private int down_x = -999; // 手指按下的横坐标
    private int down_y = -999; // 手指按下的纵坐标
    private int up_x = -999; // 手指抬起的横坐标
    private int up_y = -999; // 手指抬起的纵坐标
    /**
     * Set by setClickViewCoordinateTop; while zero, caller coordinates pass through unchanged.
     */
    private int lefttop_x = 0;// 点击区域左上角的横坐标值
    private int lefttop_y = 0;// 点击区域左上角的纵坐标值。

    private int rightbottom_x = 0;// 点击区域右下角的横坐标值
    private int rightbottom_y = 0;// 点击区域右下角的纵坐标值。

    /**
     * Derived in setClickViewCoordinateTop and passed to GDTAdUtil.replaceGDTMacros with the
     * coordinates.
     */
    private int ad_width = 0; // 广告宽度
    private int ad_height = 0; // 广告高度

    /**
     * When true, redirect and deeplink clicks hand mClickReturnData to the listener instead of
     * opening anything; it is set only by the Parcel constructor.
     */
    private boolean isBackLandingUrl = false;

    /**
     * Attached to every MonitorUtil.sendMonitor and CatchLog report from this ad.
     */
    private String mAdUnitId = "";

    public String admark;
    public String admarkflag;
    public String adownerflag;
    public String adowner;
    /**
     * One entry per custom_time_url element in the same order, taken from each element's
     * time_point.
     */
    public int[] time_points;// 自定义上报时间点
    public int material_style_2;// 素材行为样式
    public String skipSec;//跳过的时间

    /**
     * Each element is an object with time_point and point_urls; onPoint sends the point_urls whose
     * time_point matches.
     */
    public JSONArray custom_time_url;

    private View adView = null;

    /**
     * Created by onEventListener to forward download progress; gdtDownload requires it and the
     * landing-URL download branch returns without it.
     */
    private InstallPrecent mInstallPrecent;
    private InstallRequest installRequest;

    private JSONArray inst_downstart_url;// 开始下载监测
    private JSONArray inst_downsucc_url;// 下载完成监测
    private JSONArray inst_installstart_url;// 开始安装监测
    private JSONArray inst_installsucc_url;// 安装完成监测

    private JSONArray deeplinkstart_url = null;// deeplink开始上报
    private JSONArray deeplinksucc_url = null;// deeplink成功上报

    private boolean mDownloading = false; // 是否启动下载功能

    protected AdParam mParams;
    /**
     * Passed to both InstallRequest.startRequest and InstallManager.downloadAd to choose how the
     * download is made.
     */
    protected boolean specialDownload = false;


    /**
     * params must be non-null, since getAdUnitId is read from it before parsing; parsing runs here
     * so every field is ready when construction returns.
     */
    public RewardVideoAdNativeData(final JSONObject jsonObject, Context context, AdParam params) {
        mContext = context;
        mParams = params;
        mJsonObject = jsonObject;
        mAdUnitId = mParams.getAdUnitId();

        parseData(mJsonObject);

    }

    public void setContext(Context ctx) {
        mContext = ctx;
    }

    /**
     * Creates a VIDEO AdParam lazily when none exists; handleLandingUrl later reads the
     * download_alert parameter from it.
     */
    public void setParameter(String key, String value) {
        if (this.mParams == null) {
            this.mParams = new AdParam(this.mContext, AdEnum.AdType.VIDEO, null);
        }

        mParams.setParameter(key, value);
    }

    /**
     * Reads the JSON directly, so it returns null when the key is absent, whereas the adtype field
     * holds "" in that case because optString defaults to an empty string.
     */
    public String getAdType() {
        if (mJsonObject.has("adtype")) {
            return mJsonObject.optString("adtype");

        } else {
            return null;
        }
    }


    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return sub_title;
    }

    public String getIcon() {
        return icon;
    }

    public String getVideoIcon() {
        return videoicon;
    }

    public int getMaterialStyle2() {
        return material_style_2;
    }

    /**
     * optString yields "" for a missing key and optJSONArray yields null, so string fields are
     * never null after a non-null parse while arrays can be; a null object leaves every field at
     * its default.
     */
    private void parseData(JSONObject jsonObject) {
        if (jsonObject != null) {
            adtype = jsonObject.optString("adtype"); // 广告样式类型。
            video_url = jsonObject.optString("url"); // 视频链接/url
            md5 = jsonObject.optString("videomd5"); // 视频MD5
            image_url = jsonObject.optString("image"); // 背景图/image
            landing_url = jsonObject.optString("landing_url"); // 点击跳转链接/landing_url
            duration = jsonObject.optString("duration"); // 视频播放时长/duration

            videoicon = jsonObject.optString("videoicon");// 广告logo图标,视频结束时/videoicon
            icon = jsonObject.optString("icon"); // 广告logo图标/icon
            title = jsonObject.optString("title"); // 广告标题/title
            sub_title = jsonObject.optString("sub_title"); // 广告描述文字/sub_title
            v_skip_url = jsonObject.optJSONArray("v_skip_url");
            shareTitle = jsonObject.optString("sharetitle"); // 广告分享标题/sharetitle
            share_sub_title = jsonObject.optString("sharedesc"); // 广告分享描述/sharedesc
            share_url = jsonObject.optString("shareurl"); // 广告分享跳转链接/shareurl
            deeplink = jsonObject.optString("deep_link"); // Deeplink地址
            deeplink_download = jsonObject.optString("deep_link_download"); // deeplink无法跳转后的下载链接

            start_url = jsonObject.optJSONArray("start_url"); // 播放开始事件上报链接/start_url
            middle_url = jsonObject.optJSONArray("middle_url"); // 播放中间事件上报链接/middle_url
            over_url = jsonObject.optJSONArray("over_url"); // 播放结束事件上报链接/over_url
            click_url = jsonObject.optJSONArray("click_url"); // 广告点击事件上报链接/click_url
            firstquartile_url = jsonObject.optJSONArray("firstquartile_url"); // 播放第一1/4时间事件上报/firstquartile_url
            thirdquartile_url = jsonObject.optJSONArray("thirdquartile_url"); // 播放第三个1/4时间事件上报/thirdquartile_url
            mute_url = jsonObject.optJSONArray("mute_url"); // 设置为静音上报/mute_url
            unmute_url = jsonObject.optJSONArray("unmute_url"); // 取消静音上报/unmute_url
            pause_url = jsonObject.optJSONArray("pause_url"); // 暂停上报/pause_url
            rewind_url = jsonObject.optJSONArray("rewind_url"); // 快退上报/rewind_url
            resume_url = jsonObject.optJSONArray("resume_url"); // 从暂停到播放上报/resume_url
            fullscreen_url = jsonObject.optJSONArray("fullscreen_url"); // 全屏上报/fullscreen_url
            exitfullscreen_url = jsonObject.optJSONArray("exitfullscreen_url"); // 取消全屏上报/exitfullscreen_url
            skip_url = jsonObject.optJSONArray("skip_url"); // 点击跳过按钮上报

            ext = jsonObject.optInt("ext", 0);
            // Must follow the ext read, as it is derived from it.
            specialDownload = GDTAdUtil.needJsonDownload(ext);

            // These read from mJsonObject rather than the parameter; both callers pass
            // mJsonObject, so it is the same object.
            inst_downstart_url = mJsonObject.optJSONArray("inst_downstart_url");
            inst_downsucc_url = mJsonObject.optJSONArray("inst_downsucc_url");
            inst_installstart_url = mJsonObject.optJSONArray("inst_installstart_url");
            inst_installsucc_url = mJsonObject.optJSONArray("inst_installsucc_url");

            deeplinkstart_url = mJsonObject.optJSONArray("deeplinkstart_url");
            deeplinksucc_url = mJsonObject.optJSONArray("deeplinksucc_url");


            admark = jsonObject.optString("admark");
            admarkflag = jsonObject.optString("admarkflag");
            adownerflag = jsonObject.optString("adownerflag");
            adowner = jsonObject.optString("adowner");
            skipSec = jsonObject.optString("skipSec");

            custom_time_url = jsonObject.optJSONArray("custom_time_url");
            // For example, custom_time_url [{"time_point":5},{"time_point":15}] gives time_points
            // {5, 15}.
            if (custom_time_url != null) {
                time_points = new int[custom_time_url.length()];
                if (custom_time_url != null) {
                    for (int i = 0; i < custom_time_url.length(); i++) {
                        JSONObject object = custom_time_url.optJSONObject(i);
                        int time_point = object.optInt("time_point");
                        time_points[i] = time_point;
                    }
                }
            }
            // A missing key gives 2; a present but non-numeric value gives optInt's 0.
            if (jsonObject.has("material_style_2")) {
                material_style_2 = jsonObject.optInt("material_style_2");
            } else {
                material_style_2 = 2;
            }
            // 点击回调数据
            this.mClickReturnData = new ClickReturnData();
            // Snapshot of the parsed texts for hand-back clicks; only the landing URL is refreshed
            // per click.
            this.mClickReturnData.setIconUrl(icon);
            this.mClickReturnData.setLandgingUrl(landing_url);
            this.mClickReturnData.setSubTitle(sub_title);
            this.mClickReturnData.setTitle(title);
            this.mClickReturnData.setShareTitle(shareTitle);
            this.mClickReturnData.setShare_sub_title(share_sub_title);
            this.mClickReturnData.setShare_url(share_url);
            this.mClickReturnData.setDeeplink(deeplink);
        }
    }


    /**
     * Prefers a local file already cached for the video URL and falls back to the remote URL when
     * FileCacheUtil returns an empty path.
     */
    public String getVideoUrl() {
        String path = FileCacheUtil.getFilePath(mContext, video_url);
        if (TextUtils.isEmpty(path)) {
            path = video_url;
        }
        return path;
    }

    /**
     * 视频文件的md5校验码
     */
    public String getMd5() {
        return md5;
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

    public String getImage() {
        return image_url;
    }

    public String getDuration() {
        return duration;
    }

    public String getAdMarkFlag() {
        return admarkflag;
    }

    public String getAdMark() {
        return admark;
    }

    public String getAdOwnerFlag() {
        return adownerflag;
    }

    public String getAdOwner() {
        return adowner;
    }

    public String getSkipSec() {
        return skipSec;
    }
    /**
     * Must be called before a download click: gdtDownload throws NullPointerException with the
     * message given there if mInstallPrecent is null, and handleLandingUrl skips the download.
     * Each call replaces both the listener and the progress forwarder.
     */
    public void onEventListener(MIGUVideoAdItemEventListener eventListener) {
        this.eventListener = eventListener;
        mInstallPrecent = new InstallPrecent() {
            @Override
            public void getPrecent(int currentSize) {
                if (RewardVideoAdNativeData.this.eventListener != null) {
                    RewardVideoAdNativeData.this.eventListener.onAdDownloadPrecent(currentSize);

                }
            }
        };
    }

    /**
     * Nothing is sent and the listener is not told when deeplinkstart_url is null or empty.
     */
    public void onDeeplinkStart() {
        if (deeplinkstart_url != null && deeplinkstart_url.length() > 0) {
            Log.i(TAG, "deeplinkstart_url succ!");
            MonitorUtil.sendMonitor(null, deeplinkstart_url, mAdUnitId);

            if (this.eventListener != null)
                this.eventListener.onDeeplinkStart(new MIGUAdError(71012));
        }
    }

    /**
     * Same rule as onDeeplinkStart: the listener hears of success only when deeplinksucc_url has
     * entries.
     */
    public void onDeeplinkSucc() {
        if (deeplinksucc_url != null && deeplinksucc_url.length() > 0) {
            Log.i(TAG, "deeplinksucc_url succ!");
            MonitorUtil.sendMonitor(null, deeplinksucc_url, mAdUnitId);

            if (this.eventListener != null)
                this.eventListener.onDeeplinkSucc(new MIGUAdError(71012));
        }

    }

    /**
     * Each URL gets every __SKIP_TIME__ replaced by time, so time 7 turns skip=__SKIP_TIME__ into
     * skip=7; URLs go one by one through startMonitorRequest, and a JSONException silently stops
     * the remaining ones.
     */
    public void onSkipUrl(int time) {
        if (v_skip_url != null) {
            int len = v_skip_url.length();
            try {
                for (int i = 0; i < len; i++) {
                    String url = v_skip_url.getString(i);
                    url = url.replaceAll("__SKIP_TIME__", time + "");
                    Log.i(TAG, "onSkipUrl:" + url);
                    MonitorUtil.startMonitorRequest(url, null);

                }
            } catch (JSONException e) {
            }

        }
    }


    public int[] getTimePoints() {
        return time_points;
    }

    /**
     * Every entry whose time_point equals time is sent, so duplicate points fire twice; the
     * listener is told only for entries that also carry point_urls.
     */
    public void onPoint(int time) {
        super.onPoint(time);
        if (custom_time_url != null) {
            for (int i = 0; i < custom_time_url.length(); i++) {
                JSONObject object = custom_time_url.optJSONObject(i);
                int time_point = object.optInt("time_point");
                JSONArray point_urls = object.optJSONArray("point_urls");
                if (time_point == time) {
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

    /**
     * One-shot: after a successful start, later calls return at once. With no start_url, neither
     * the flag nor the listener is set off, so later calls try again and clicks stay disabled.
     */
    public void onStart() {
        if (isStart) {
            return;
        }
        if (start_url != null) {
            MonitorUtil.sendMonitor(null, start_url, mAdUnitId);

            this.isStart = true;
            if (this.eventListener != null) {
                this.eventListener.onStart();
            }
        }
    }

    /**
     * Unlike onStart, this and the following playback methods notify the listener even without
     * URLs and resend on every call.
     */
    public void onMiddle() {
        if (middle_url != null) {
            MonitorUtil.sendMonitor(null, middle_url, mAdUnitId);

        }
        if (this.eventListener != null) {
            this.eventListener.onMiddle();
        }
    }

    public void onOver() {

        if (over_url != null) {
            MonitorUtil.sendMonitor(null, over_url, mAdUnitId);

        }
        if (this.eventListener != null) {
            this.eventListener.onOver();
        }

    }

    public void onFirstQuartile() {
        if (firstquartile_url != null) {
            MonitorUtil.sendMonitor(null, firstquartile_url, mAdUnitId);


        }
        if (this.eventListener != null) {
            this.eventListener.onFirstQuartile();
        }

    }

    public void onThirdQuartile() {
        if (thirdquartile_url != null) {
            MonitorUtil.sendMonitor(null, thirdquartile_url, mAdUnitId);

        }
        if (this.eventListener != null) {
            this.eventListener.onThirdQuartile();
        }

    }

    public void onMute() {
        if (mute_url != null) {
            MonitorUtil.sendMonitor(null, mute_url, mAdUnitId);

        }
        if (this.eventListener != null) {
            this.eventListener.onMute();
        }

    }

    public void onUnMute() {
        if (unmute_url != null) {
            MonitorUtil.sendMonitor(null, unmute_url, mAdUnitId);

        }
        if (this.eventListener != null) {
            this.eventListener.onUnMute();
        }

    }

    public void onPause() {
        // Logs each pause, and logs again only when pause_url exists.
        Log.e(TAG, "onPause");
        if (pause_url != null) {
            Log.e(TAG, "onPause1");
            MonitorUtil.sendMonitor(null, pause_url, mAdUnitId);

        }
        if (this.eventListener != null) {
            this.eventListener.onPause();
        }

    }

    public void onRewind() {
        if (rewind_url != null) {
            MonitorUtil.sendMonitor(null, rewind_url, mAdUnitId);

        }
        if (this.eventListener != null) {
            this.eventListener.onRewind();
        }

    }

    public void onResume() {
        if (resume_url != null) {
            MonitorUtil.sendMonitor(null, resume_url, mAdUnitId);

        }
        if (this.eventListener != null) {
            this.eventListener.onResume();
        }

    }

    public void onFullScreen() {
        if (fullscreen_url != null) {
            MonitorUtil.sendMonitor(null, fullscreen_url, mAdUnitId);

        }
        if (this.eventListener != null) {
            this.eventListener.onFullScreen();
        }

    }

    public void onExitFullScreen() {
        if (exitfullscreen_url != null) {
            MonitorUtil.sendMonitor(null, exitfullscreen_url, mAdUnitId);

        }
        if (this.eventListener != null) {
            this.eventListener.onExitFullScreen();
        }

    }

    /**
     * Sends skip_url unchanged; the skip time macro is handled only by onSkipUrl.
     */
    public void onSkip() {
        if (skip_url != null) {
            MonitorUtil.sendMonitor(null, skip_url, mAdUnitId);

        }
        if (this.eventListener != null) {
            this.eventListener.onSkip();
        }

    }

    /**
     * Installs the touch listener with the download flag and download event source.
     */
    public void onDownload(View view) {
        viewOnTouchListener(view, true, Constants.EVENT_SOURCE_DOWNLOAD);
        mDownloading = true;
    }

    public void onClick(View view) {
        viewOnTouchListener(view, false, Constants.EVENT_SOURCE_CLICK);
    }

    /**
     * Replaces any touch listener already on the view; returning true consumes every event, so the
     * view's own click handling is not triggered. DOWN stores the press point, UP stores the
     * release point and reports the click only after onStart succeeded.
     */
    private void viewOnTouchListener(View view, boolean isDownload, int source) {
        if (view != null) {
            this.adView = view;
            adView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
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
                        default:
                            break;
                    }

                    return true;
                }
            });
        }
    }

    @Override
    public void onClicked(int downX, int downY, int upX, int upY, View view) {


        Log.v("Ad_Android_SDK", "触发点击," + "onClicked");
        if (view != null) {

            if (isStart) {

                // Caller coordinates are absolute. For example, downX = 150 with lefttop_x = 100 gives
                // down_x = 50.
                down_x = downX - lefttop_x;// 广告坐标要采用相对坐标
                down_y = downY - lefttop_y;
                up_x = upX - lefttop_x;
                up_y = upY - lefttop_y;
                click(false, Constants.EVENT_SOURCE_CLICK);
            }

        }
    }

    @Override
    public void setClickViewCoordinateTop(int left_x, int left_y, int right_x, int right_y) {
        // 获取广告可点击区域的坐标，以左上角为原点。
        lefttop_x = left_x;
        lefttop_y = left_y;

        rightbottom_x = right_x;
        rightbottom_y = right_y;

        ad_width = right_x - left_x;// 广告可点击区域的宽度
        ad_height = right_y - left_y;// 广告可点击区域的高度

    }

    @Override
    public void onDownloaded(int downX, int downY, int upX, int upY, View view) {

        // 调用方回调的下载点击事件
        if (view != null) {

            if (isStart) {
                down_x = downX - lefttop_x;// 广告坐标要采用相对坐标
                down_y = downY - lefttop_y;
                up_x = upX - lefttop_x;
                up_y = upY - lefttop_y;
                onTouchDownGDT(true, Constants.EVENT_SOURCE_DOWNLOAD);
                mDownloading = true;
            }

        }
    }

    private void onTouchDownGDT(boolean isDownload, int source) {
        // Download ads ignore plain clicks on the ad image; only the download source proceeds.
        if ("download".equalsIgnoreCase(adtype) && source == Constants.EVENT_SOURCE_CLICK) {

            // 如果是下载类型的广告，则忽略广告图片的点击事件
            return;
        }
        // Stays false when click_url is null, has no flagged entry, or the ad type is neither
        // redirect nor download, so handleLandingUrl runs in those cases.
        boolean handledByGDT = false;
        if (click_url != null) {
            int len = click_url.length();
            try {
                for (int i = 0; i < len; i++) {
                    // 替换点击坐标宏
                    String url = click_url.getString(i).replaceAll("IT_CLK_PNT_DOWN_X", "" + down_x)
                            .replaceAll("IT_CLK_PNT_DOWN_Y", "" + down_y).replaceAll("IT_CLK_PNT_UP_X", "" + up_x)
                            .replaceAll("IT_CLK_PNT_UP_Y", "" + up_y);
                    // Each GDT-flagged URL notifies the listener inside clickGDTAd; a redirect or
                    // download ad's click is then not handled again after the loop.
                    if (GDTAdUtil.haveGDTFlag(url)) {
                        // 广点通特殊的处理
                        String videoUrl = GDTAdUtil.removeGDTFlag(url);
                        // The URL passed on has the flag stripped; with down_x 50,
                        // IT_CLK_PNT_DOWN_X has already become 50.
                        clickGDTAd(mJsonObject.optString("adtype"), videoUrl, isDownload, source);
                        handledByGDT = "redirect".equalsIgnoreCase(adtype) || "download".equalsIgnoreCase(adtype);

                    } else {
                        MonitorUtil.startMonitorRequest(url, null);

                    }

                }
            } catch (JSONException e) {
                // A bad entry stops the loop, but handleLandingUrl still runs unless a flagged URL
                // was already handled.
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            }
        }
        if (!handledByGDT) {
            handleLandingUrl(isDownload);
        }
    }

    /**
     * 广点通点击处理
     */
    private void clickGDTAd(String adType, String clickUrl, boolean isDownload, int source) {
        Logger.writeLog(mContext, "click GDT ad", 2);
        AdParam lp = mParams;
        JSONArray urls = click_url;
        if (!TextUtils.isEmpty(adType) && urls != null && urls.length() > 0) {
            if ("installation".equalsIgnoreCase(adType) && isDownload) {
                // 下载安装类型
                gdtDownload(clickUrl, lp);
                if (eventListener != null)
                    eventListener.onAdClick(adType, null);
                Logger.writeLog(mContext, "GDT installation -- startRequest", 2);
            } else if ("redirect".equalsIgnoreCase(adType)) {
                // 跳转url类型
                if (!isBackLandingUrl) {
                    MIGUBrowserCustom.openSystemBrowser(mContext, null, clickUrl, mParams, null, null, null, getTitle(),
                            getSubTitle());
                    if (eventListener != null)
                        eventListener.onAdClick(adType, null);
                } else {
                    if (eventListener != null) {
                        // The returned URL is the flag-stripped click URL, not the landing URL.
                        mClickReturnData.setLandgingUrl(clickUrl);
                        eventListener.onAdClick(adType, mClickReturnData);
                    }
                }
            } else if ("download".equalsIgnoreCase(adType) && isDownload) {
                // 下载安装类型
                gdtDownload(clickUrl, lp);
                if (eventListener != null)
                    eventListener.onAdClick(adType, null);
                Logger.writeLog(mContext, "GDT installation -- startRequest", 2);
            } else {
                // 其他类型
                Logger.w_dev("Ad_Android_SDK", "Invalid adtype of platform 12!");
                if (eventListener != null)
                    eventListener.onAdClick(adType, null);
            }
        } else {
            if (eventListener != null)
                eventListener.onAdClick(adType, null);
            Logger.w_dev("Ad_Android_SDK", "Invalid click url of platform 12 ");
        }
    }

    /**
     * Builds a fresh InstallRequest on every call and wires the four install tracking arrays
     * before starting it.
     */
    private void gdtDownload(String clickUrl, AdParam lp) {
        Objects.requireNonNull(mInstallPrecent, "请调用onEventListener方法，并赋值！");
        installRequest = new InstallRequest(mContext);
        installRequest.setParams(lp);
        installRequest.setInstallPrecent(mInstallPrecent);
        installRequest.setDownloadStartUrl(inst_downstart_url);
        installRequest.setDownloadSuccessUrl(inst_downsucc_url);
        installRequest.setInstallSuccessUrl(inst_installsucc_url);
        installRequest.setInstinstallStartUrl(inst_installstart_url);
        installRequest.startRequest(clickUrl, specialDownload);

    }

    /**
     * Fills click-area size and coordinates into each non-empty click URL, sends it, then always
     * continues to handleLandingUrl.
     */
    private void click(boolean isDownload, int source) {

        // 开发者自行处理点击事件
        if ("download".equalsIgnoreCase(adtype) && source == Constants.EVENT_SOURCE_CLICK) {
            // 如果是下载类型的广告，则忽略广告图片的点击事件
            return;
        }
        if (click_url != null) {
            int len = click_url.length();
            try {
                for (int i = 0; i < len; i++) {

                    String url = click_url.getString(i);
                    if (!TextUtils.isEmpty(url)) {
                        String vurl = GDTAdUtil.replaceGDTMacros(url, ad_width, ad_height, down_x, down_y,
                                up_x, up_y);
                        MonitorUtil.startMonitorRequest(vurl, null);

                    }
                }
            } catch (JSONException e) {
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            }
        }
        handleLandingUrl(isDownload);
    }

    private void handleLandingUrl(boolean isDownload) {
        // Re-reading the raw JSON keeps the macros, so each click substitutes its own coordinates
        // rather than reusing a URL filled by an earlier click.
        landing_url = mJsonObject.optString("landing_url");
        landing_url = GDTAdUtil.replaceGDTMacros(landing_url, ad_width, ad_height, down_x, down_y,
                up_x, up_y);
        mClickReturnData.setLandgingUrl(landing_url);
        Log.v("Ad_Android_SDK", "isBackLandingUrl==========" + isBackLandingUrl);
        // Skipped for an invalid URL or about:blank, which then falls through to the plain
        // onAdClick at the end.
        if ("redirect".equalsIgnoreCase(adtype) && !isBackLandingUrl && URLUtil.isValidUrl(landing_url)
                && !landing_url.equals("about:blank")) {

            MIGUBrowserCustom.openSystemBrowser(mContext, null, landing_url, mParams, null, null, null, title, sub_title);
        } else if ("download".equalsIgnoreCase(adtype) && URLUtil.isValidUrl(landing_url)
                && !landing_url.equals("about:blank") && isDownload) { // 点击下载此时，直接下载或唤起市场

            // Parsed with Boolean.parseBoolean, so only "true", in any case, turns it on; it is
            // passed to downloadAd.
            boolean isWifi = false;
            if (mParams != null) {
                String isWifiStr = mParams.getParameter("download_alert");
                if (!TextUtils.isEmpty(isWifiStr)) {
                    isWifi = Boolean.parseBoolean(isWifiStr);
                }
            }

            if (mInstallPrecent != null) {
                InstallManager installManager = InstallManager.createInstallManager();
                installManager.setInstallPrecent(mInstallPrecent);
                DownInfo downInfo = new DownInfo();
                downInfo.url = landing_url;
                downInfo.oldUrl = landing_url;
                downInfo.url_download_start = inst_downstart_url;
                downInfo.url_download_success = inst_downsucc_url;
                downInfo.url_install_success = inst_installsucc_url;
                downInfo.url_install_start = inst_installstart_url;
                downInfo.title = "正在下载";
                installManager.downloadAd((Activity) mContext, downInfo, isWifi, specialDownload);
            } else {
                // Returns without notifying the listener when no progress forwarder exists.
                return;
            }

        } else if ("deeplink".equalsIgnoreCase(adtype) && !isBackLandingUrl) { // DEEPLINK处理
            Log.v("Ad_Android_SDK", "AD_DEEPLINK==========" + deeplink);
            Intent deepIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            // Launches only if DeepLinkUtil accepts the link and some activity can handle it;
            // otherwise it falls back to a valid landing URL, and if neither works nothing opens
            // but the click is still reported.
            if (DeepLinkUtil.isDeepLink(deeplink) && DeepLinkUtil.deviceCanHandleIntent(mContext, deepIntent)) {
                mContext.startActivity(deepIntent);
            } else if (!TextUtils.isEmpty(landing_url) && URLUtil.isValidUrl(landing_url)) {
                MIGUBrowserCustom.openSystemBrowser(mContext, null, landing_url, mParams, null, null, null, title, sub_title);
            }
        } else {
            if (isBackLandingUrl) {
                // 将点击跳转数据回传给调用方
                if ("redirect".equals(adtype)
                        || ("deeplink".equals(adtype) && !TextUtils.isEmpty(landing_url))) {
                    if (eventListener != null) {
                        eventListener.onAdClick(adtype, mClickReturnData);
                        return;
                    }
                }
            }
        }
        // Reached by every branch except the two early returns, reporting the click without return
        // data.
        if (eventListener != null) {
            eventListener.onAdClick(adtype, null);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the JSON and the flag are written, string then int; the Parcel constructor must
        // read them in the same order. Context, params, listener, coordinates and isStart are not
        // carried.
        dest.writeString(mJsonObject.toString());
        if (isBackLandingUrl) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }

    }

    /**
     * Reads in writing order; an empty string skips parsing and a JSONException is logged, leaving
     * fields at their defaults. mContext and mParams stay null here, so setContext is needed
     * before opening or downloading, and setParameter creates params lazily.
     */
    public RewardVideoAdNativeData(Parcel source) {
        String jsonString = source.readString();

        int isLanding = source.readInt();
        if (isLanding == 1) {
            isBackLandingUrl = true;
        } else {
            isBackLandingUrl = false;
        }

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                mJsonObject = new JSONObject(jsonString);
                parseData(mJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                CatchLog.sendLog(1, e.getMessage(), null);
            }
        }
    }

    /**
     * Required by Parcelable to rebuild instances and arrays when unmarshalling.
     */
    public static final Creator<RewardVideoAdNativeData> CREATOR = new Creator<RewardVideoAdNativeData>() {

        @Override
        public RewardVideoAdNativeData createFromParcel(Parcel source) {
            return new RewardVideoAdNativeData(source);
        }

        @Override
        public RewardVideoAdNativeData[] newArray(int size) {
            return new RewardVideoAdNativeData[size];
        }
    };
}
