/*
 * Holds one video or banner ad parsed from a JSON object and turns user actions on it into
 * navigation, downloads and tracking requests. Parsing fills the display fields, a
 * ClickReturnData, and the monitor URL arrays, and the raw JSON is kept for later re-reads and for
 * parcelling. A click only counts after onExposured has reported the impression, and touch
 * coordinates recorded on the view feed macro replacement in click and landing URLs. Each click
 * flows through onTouchDownGDT, which fires the click monitors and either hands flagged URLs to
 * clickGDTAd or falls back to handleLandingUrl. onEventListener must be called before any download
 * path runs.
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
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUVideoAdDataRef;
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

public class VideoAdBannerData extends MIGUVideoAdDataRef implements Parcelable {
    private static final String TAG = "VideoAdNativeData";
    /**
     * Not written to the parcel, so an instance rebuilt from a Parcel has a null context until
     * setContext is called.
     */
    private Context mContext;
    /**
     * 广告类型(download/redirect/installation)
     */
    public String adtype;
    /**
     * 视频视频/banner物料图
     */
    public String video_url;
    public String image_url;
    public String landing_url;
    /**
     * 视频时长
     */
    public String duration;

    /**
     * 应用icon
     */
    private String icon = null;
    /**
     * 广告标题
     */
    private String title = null;
    /**
     * 广告副标题
     */
    private String sub_title = null;
    private String shareTitle = null;
    private String share_sub_title = null;
    private String share_url = null;
    private String deeplink = null;
    private String deeplink_download = null;
    private String dial_number;

    /**
     * Built once per parseData call; its landing URL is overwritten on each click with the
     * macro-substituted value.
     */
    private ClickReturnData mClickReturnData;

    public String admark;
    public String admarkflag;
    public String adownerflag;
    public String adowner;

    private MIGUAdItemNativeEventListener eventListener = null;
    /**
     * 监测url
     */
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
    /**
     * 曝光及下载安装监测url
     */
    private JSONArray impr_url;
    private JSONArray inst_downstart_url;
    private JSONArray inst_downsucc_url;
    private JSONArray inst_installstart_url;
    private JSONArray inst_installsucc_url;
    /**
     * Raw ad JSON, kept because writeToParcel serialises it and several methods re-read keys from
     * it instead of from the parsed fields.
     */
    private JSONObject mJsonObject = null;
    private boolean isStart = false;
    public int material_style_2;
    /**
     * -999 marks "no touch recorded yet"; these values reach URL macro replacement unchanged if a
     * click arrives before any coordinates are set.
     */
    private int down_x = -999;
    private int down_y = -999;
    private int up_x = -999;
    private int up_y = -999;
    /**
     * Top-left corner of the ad view, subtracted from raw screen coordinates in onClicked and
     * onDownloaded to make them view-relative.
     */
    private int lefttop_x = 0;
    private int lefttop_y = 0;
    private int rightbottom_x = 0;
    private int rightbottom_y = 0;
    /**
     * Derived in setClickViewCoordinateTop as right minus left and bottom minus top; stays 0 until
     * that call.
     */
    private int ad_width = 0;
    private int ad_height = 0;
    /**
     * When true, redirect, deeplink and dialnumber clicks are handed back to the listener with
     * mClickReturnData instead of opening a browser or activity here.
     */
    private boolean isBackLandingUrl = true;
    private String mAdUnitId = "";
    /**
     * Set once by onExposured; while false, every click and call path skips its tracking or
     * action.
     */
    private boolean isExposures = false;

    private View adView = null;
    /**
     * Raised after a download click and lowered only when the progress callback reports exactly
     * 100.
     */
    private boolean isDownLoading;
    private JSONArray deeplinkstart_url = null;
    private JSONArray deeplinksucc_url = null;
    /**
     * Derived from ext in parseData and passed unchanged to both download managers.
     */
    protected boolean specialDownload = false;
    protected int ext = 0;

    /**
     * Only the exact text "true", in any case, makes the shareable parameter keep landing URLs in
     * the host; any other non-empty value turns it off, and an empty value leaves the default
     * true.
     */
    public VideoAdBannerData(JSONObject jsonObject, Context context, AdParam params) {
        this.mContext = context;
        mParams = params;
        this.mJsonObject = jsonObject;
        String shareble = params.getParameter("shareable");
        if (!TextUtils.isEmpty(shareble)) {
            isBackLandingUrl = Boolean.parseBoolean(shareble);
        }
        mAdUnitId = params.getAdUnitId();
        parseData(mJsonObject);
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Null after unparcelling; setParameter creates a NATIVE AdParam on demand, but other paths
     * pass it on as it is.
     */
    protected AdParam mParams;

    /**
     * Lazily creates the parameter holder so that a parcelled instance can still take parameters.
     */
    @Override
    public void setParameter(String key, String value) {
        if (mParams == null) {
            mParams = new AdParam(mContext, AdEnum.AdType.NATIVE, null);
        }
        mParams.setParameter(key, value);
    }

    @Override
    public int getMaterialStyle2() {
        return material_style_2;
    }

    /**
     * 从Parcel恢复广告数据
     *
     * @param in
     */
    public VideoAdBannerData(Parcel in) {
        // Reads in the same order writeToParcel writes: the JSON string first, then the 1/0
        // landing flag. A malformed or empty string leaves every parsed field at its default.
        String json = in.readString();
        int isLanding = in.readInt();
        if (isLanding == 1) {
            isBackLandingUrl = true;
        } else {
            isBackLandingUrl = false;
        }
        if (!(TextUtils.isEmpty(json))) {
            try {
                mJsonObject = new JSONObject(json);
                parseData(mJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                CatchLog.sendLog(1, e.getMessage(), null);
            }
        }

    }

    /**
     * Copies every display and tracking field from the JSON; with org.json, missing string keys
     * become empty strings and missing arrays become null, so callers must handle both.
     */
    private void parseData(JSONObject object) {
        if (object == null) {
            return;
        }
        adtype = object.optString("adtype");
        video_url = object.optString("url");
        image_url = object.optString("image");

        landing_url = object.optString("landing_url");
        duration = object.optString("duration");
        icon = object.optString("icon");
        title = object.optString("title");
        sub_title = object.optString("sub_title");
        shareTitle = object.optString("sharetitle");
        share_sub_title = object.optString("sharedesc");
        share_url = object.optString("shareurl");
        deeplink = object.optString("deep_link");
        deeplink_download = object.optString("deep_link_download");//获取下载连接
        dial_number = object.optString("dial_number");


        start_url = object.optJSONArray("start_url");
        middle_url = object.optJSONArray("middle_url");
        over_url = object.optJSONArray("over_url");
        click_url = object.optJSONArray("click_url");
        firstquartile_url = object.optJSONArray("firstquartile_url");
        thirdquartile_url = object.optJSONArray("thirdquartile_url");
        mute_url = object.optJSONArray("mute_url");
        unmute_url = object.optJSONArray("unmute_url");
        pause_url = object.optJSONArray("pause_url");
        rewind_url = object.optJSONArray("rewind_url");
        resume_url = object.optJSONArray("resume_url");
        fullscreen_url = object.optJSONArray("fullscreen_url");
        exitfullscreen_url = object.optJSONArray("exitfullscreen_url");
        skip_url = object.optJSONArray("skip_url");

        admark = object.optString("admark");
        admarkflag = object.optString("admarkflag");
        adownerflag = object.optString("adownerflag");
        adowner = object.optString("adowner");
        // optInt yields 0 when the key is absent or not numeric, so an ad without ext has
        // specialDownload computed from 0.
        material_style_2 = object.optInt("material_style_2");
        ext = object.optInt("ext", 0);
        specialDownload = GDTAdUtil.needJsonDownload(ext);
        // Captures the values the host needs if it opens the landing page itself instead of this
        // class doing so.
        mClickReturnData = new ClickReturnData();
        mClickReturnData.setIconUrl(icon);
        mClickReturnData.setLandgingUrl(landing_url);
        mClickReturnData.setSubTitle(sub_title);
        mClickReturnData.setTitle(title);
        mClickReturnData.setShareTitle(shareTitle);
        mClickReturnData.setShare_sub_title(share_sub_title);
        mClickReturnData.setShare_url(share_url);
        mClickReturnData.setDeeplink(deeplink);
        parseMonitorData(object);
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
    public int describeContents() {
        return 0;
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
    public String getVideoUrl() {
        // Prefers the cached local file for the video and falls back to the remote URL when the
        // cache has no path for it.
        String livePath = FileCacheUtil.getFilePath(mContext, video_url);
        if (!TextUtils.isEmpty(livePath)) {
            return livePath;
        }
        return video_url;
    }

    @Override
    public String getImage() {
        String livePath = FileCacheUtil.getFilePath(mContext, image_url);
        if (!TextUtils.isEmpty(livePath)) {
            return livePath;
        }
        return image_url;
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
    public String getAdType() {
        // Reads from the raw JSON, so it returns null when the key is absent, while the adtype
        // field would hold an empty string.
        if (mJsonObject.has("adtype"))
            return mJsonObject.optString("adtype");
        return null;
    }

    @Override
    public String getAdOwner() {
        return adowner;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the JSON and the landing flag survive parcelling; context, params, listener, ad
        // unit id and exposure or download state are rebuilt or reset on the other side.
        dest.writeString(mJsonObject.toString());
        if (isBackLandingUrl) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
    }

    /**
     * Standard Parcelable factory; createFromParcel delegates to the Parcel constructor so both
     * share parseData.
     */
    public static final Creator<VideoAdBannerData> CREATOR = new Creator<VideoAdBannerData>() {
        @Override
        public VideoAdBannerData createFromParcel(Parcel source) {
            return new VideoAdBannerData(source);
        }

        @Override
        public VideoAdBannerData[] newArray(int size) {
            return new VideoAdBannerData[size];
        }
    };

    @Override
    public void onEventListener(MIGUAdItemNativeEventListener eventListener) {
        this.eventListener = eventListener;
        // The progress callback is created here, so this method must run before handleLandingUrl
        // or gdtDownload, both of which throw via requireNonNull if it is missing.
        mInstallPrecent = new InstallPrecent() {
            @Override
            public void getPrecent(int precent) {
                if (VideoAdBannerData.this.eventListener != null) {
                    VideoAdBannerData.this.eventListener
                            .onAdDownloadPrecent(precent);
                    if (isDownLoading) {
                        if (precent == 100) {
                            isDownLoading = false;
                        }
                    }
                }
            }
        };

    }


    /**
     * 进行曝光上报
     */
    @Override
    public void onExposured(View view) {
        // Reports the impression at most once and only when the JSON has impr_url; without that
        // key isExposures stays false and all clicks are ignored.
        if (isExposures)
            return;
        if (mJsonObject.has("impr_url")) {
            isExposures = true;
            Log.i(TAG, "曝光成功");
            MonitorUtil.sendMonitor(null,
                    GDTAdUtil.removeGDTFlags(mJsonObject.optJSONArray("impr_url")),
                    mAdUnitId);
            if (eventListener != null) {
                eventListener.onAdExposure(new MIGUAdError(71012));
            }
        }
    }

    private void handleLandingUrl(boolean mIsDownload) {
        // Re-read from the raw JSON on every click so that macros are filled into the original
        // template with the latest coordinates, not into a URL already substituted by an earlier
        // click.
        landing_url = mJsonObject.optString("landing_url");
        landing_url = GDTAdUtil.replaceGDTMacros(landing_url, ad_width, ad_height, down_x, down_y, up_x, up_y);
        mClickReturnData.setLandgingUrl(landing_url);
        // Branches are tried in order: direct browser for redirect, download, dial, deeplink, and
        // finally hand-back to the listener when isBackLandingUrl is set.
        if ("redirect".equalsIgnoreCase(adtype) && !isBackLandingUrl && URLUtil.isValidUrl(landing_url) && !landing_url.equals("about:blank")) {
            MIGUBrowserCustom.openSystemBrowser(mContext, null, landing_url, mParams, null, null, null, getTitle(), getSubTitle());
        } else if (mIsDownload && "download".equalsIgnoreCase(adtype) && URLUtil.isValidUrl(landing_url) && !landing_url.equals("about:blank")) {
            // The download_alert parameter enables a confirmation only when it parses as "true";
            // with no params it stays false.
            boolean mIsAlert = false;
            if (null != mParams) {
                String alert = mParams.getParameter("download_alert");
                mIsAlert = Boolean.parseBoolean(alert);
            }
            // Throws a NullPointerException with this message if onEventListener was never called.
            Objects.requireNonNull(mInstallPrecent, "请调用onEventListener方法，并赋非空值！");
            InstallManager mInstallManager = InstallManager.createInstallManager();
            mInstallManager.setInstallPrecent(mInstallPrecent);
            DownInfo downInfo = new DownInfo();
            downInfo.url = landing_url;
            downInfo.oldUrl = landing_url;
            downInfo.url_download_start = inst_downstart_url;
            downInfo.url_download_success = inst_downsucc_url;
            downInfo.url_install_success = inst_installsucc_url;
            downInfo.url_install_start = inst_installstart_url;
            downInfo.title = "正在下载";
            // The context is cast to Activity here, so a download click requires the ad to have
            // been given an Activity context.
            mInstallManager.downloadAd((Activity) mContext, downInfo, mIsAlert, specialDownload);
        } else if ("dialnumber".equals(adtype) && !isBackLandingUrl) {
            MIGUBrowserCustom.openSystemBrowser(mContext, null, landing_url, mParams, null, null, null, getTitle(), getSubTitle(), dial_number);
        } else if ("deeplink".equalsIgnoreCase(adtype) && !isBackLandingUrl) {
            // Opens the deeplink only when it is recognised and some activity can handle it;
            // otherwise a non-empty landing URL is opened in the browser instead.
            Uri uri = Uri.parse(deeplink);
            final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            if (DeepLinkUtil.isDeepLink(deeplink) && DeepLinkUtil.deviceCanHandleIntent(mContext, intent)) {
                mContext.startActivity(intent);
            } else if (!TextUtils.isEmpty(landing_url)) {
                //没有安装应用走landing_url
                MIGUBrowserCustom.openSystemBrowser(mContext, null, landing_url, mParams, null, null, null, getTitle(), getSubTitle());
            }
        } else if (isBackLandingUrl && ("redirect".equals(adtype) || ("deeplink".equals(adtype) && !TextUtils.isEmpty(landing_url)) || "dialnumber".equals(adtype))) {
            // Only this hand-back path returns early with full click data; if the listener is null
            // it falls through to the final check, which then does nothing.
            if (eventListener != null) {
                eventListener.onAdClick(adtype, mClickReturnData);
                return;
            }
        }

        // Every branch except the hand-back reports the click with null data, including when no
        // branch matched.
        if (eventListener != null) {
            eventListener.onAdClick(adtype, null);
        }
    }

    private boolean isGDTAd() {
        return GDTAdUtil.haveGDTFlag(impr_url)
                || GDTAdUtil.haveGDTFlag(click_url)
                || GDTAdUtil.haveGDTFlag(inst_downstart_url)
                || GDTAdUtil.haveGDTFlag(inst_downsucc_url)
                || GDTAdUtil.haveGDTFlag(inst_installsucc_url)
                || GDTAdUtil.haveGDTFlag(inst_installstart_url);
    }

    /**
     * Takes the ad type from the raw JSON and a landing URL already stripped of its flag; an empty
     * type or an empty click_url array only reports the click with null data.
     */
    private void clickGDTAd(String adtype, String landingPageUrl, boolean isDownload, int type) {
        Logger.writeLog(mContext, "click GDT ad", 2);

        AdParam params = mParams;
        JSONArray adClickUrl = this.click_url;
        // click_url is checked again here, so a caller that reaches this method with an empty
        // array gets a plain click callback and a warning.
        if (TextUtils.isEmpty(adtype) || adClickUrl == null
                || adClickUrl.length() <= 0) {
            if (eventListener != null) {
                eventListener.onAdClick(adtype, null);
            }
            Logger.w_dev("Ad_Android_SDK",
                    "Invalid click url of platform 12 ");
        } else if ("installation".equalsIgnoreCase(adtype) && isDownload) {
            // installation and download types both start a download through InstallRequest, but
            // only when the call came from a download action.
            gdtDownload(landingPageUrl, params);
            if (eventListener != null) {
                eventListener.onAdClick(adtype, null);
            }
            Logger.writeLog(mContext,
                    "GDT installation -- startRequest", 2);
        } else if ("redirect".equalsIgnoreCase(adtype)) {
            if (!isBackLandingUrl) {
                MIGUBrowserCustom.openSystemBrowser(mContext, null,
                        landingPageUrl, mParams, null, null, null, getTitle(), getSubTitle());
                if (eventListener != null) {
                    eventListener.onAdClick(adtype, null);
                }
            } else if (eventListener != null) {
                mClickReturnData.setLandgingUrl(landingPageUrl);
                eventListener.onAdClick(adtype, mClickReturnData);
            }
        } else if ("download".equalsIgnoreCase(adtype) && isDownload) {
            gdtDownload(landingPageUrl, params);
            if (eventListener != null) {
                eventListener.onAdClick(adtype, null);
            }
            Logger.writeLog(mContext,
                    "GDT installation -- startRequest", 2);
        } else {
            Logger.w_dev("Ad_Android_SDK",
                    "Invalid adtype of platform 12!");
            if (eventListener != null) {
                eventListener.onAdClick(adtype, null);
            }
        }
    }

    /**
     * Runs every click URL: flagged ones go to clickGDTAd with their flag removed, the rest are
     * sent as plain monitor requests, and the landing URL handling runs only if no flagged URL was
     * handled as redirect or download.
     */
    private void onTouchDownGDT(boolean isDownload, int type) {
        // A plain click on a download ad does nothing; downloads start only through onDownloaded,
        // which passes EVENT_SOURCE_DOWNLOAD.
        if ("download".equalsIgnoreCase(adtype) && type == Constants.EVENT_SOURCE_CLICK) {
            return;
        }
        boolean handledByGDT = false;
        if (click_url != null) {
            try {
                int urlNumber = click_url.length();
                for (int index = 0; index < urlNumber; index++) {

                    String url = click_url.getString(index);
                    // Coordinates and size are filled in before the flag check, so both flagged
                    // and plain monitor URLs carry the click position.
                    url = GDTAdUtil.replaceGDTMacros(url, ad_width, ad_height, down_x, down_y, up_x, up_y);
                    if (GDTAdUtil.haveGDTFlag(url)) {
                        url = GDTAdUtil.removeGDTFlag(url);
                        clickGDTAd(mJsonObject.optString("adtype"), url, isDownload, type);
                        // Each flagged URL calls clickGDTAd, so an array with two flagged URLs
                        // triggers two navigations or downloads.
                        handledByGDT = "redirect".equalsIgnoreCase(adtype) || "download".equalsIgnoreCase(adtype);
                    } else {
                        MonitorUtil.startMonitorRequest(url, null);
                    }
                }
            } catch (JSONException e) {
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            }
        }

        // A JSONException part way through the array stops the loop, but the landing fallback
        // still runs if nothing was handled yet.
        if (!handledByGDT) {
            handleLandingUrl(isDownload);
        }
    }

    /**
     * Screen coordinates are made relative to the view; for example, with a top-left of (100,200)
     * from setClickViewCoordinateTop, a down at (150,250) becomes (50,50).
     */
    @Override
    public void onClicked(int downx, int downy, int upx, int upy, View v) {
        if (null == v) {
            return;
        }

        if (!isExposures) {
            return;
        }
        down_x = downx - lefttop_x;
        down_y = downy - lefttop_y;
        up_x = upx - lefttop_x;
        up_y = upy - lefttop_y;
        onTouchDownGDT(false, Constants.EVENT_SOURCE_CLICK);
    }

    /**
     * Does not act at once; it installs a touch listener, and the click is processed on the next
     * finger release over the view.
     */
    @Override
    public void onClick(View v) {
        viewOnTouchListener(v, false, Constants.EVENT_SOURCE_CLICK);
    }


    /**
     * Coordinates from ClickUtil are stored as they come, without subtracting the lefttop offset
     * that onClicked and onDownloaded apply.
     */
    private void viewOnTouchListener(View view, boolean isDownload, int type) {
        if (view != null) {
            adView = view;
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
                            // Before exposure the touch still updates coordinates, but no click is
                            // processed.
                            if (!isExposures)
                                break;
                            onTouchDownGDT(isDownload, type);
                            break;
                        default:
                            break;
                    }
                    // Returning true consumes every touch event, so the view's own click handling
                    // does not run once this listener is set.
                    return true;
                }
            });
        }

    }

    /**
     * Same coordinate conversion as onClicked, but it marks the action as a download so
     * download-type ads actually start their install flow.
     */
    @Override
    public void onDownloaded(int x1, int y1, int x2, int y2, View v) {
        if (null == v) {
            return;
        }

        if (!isExposures) {
            return;
        }
        //点击坐标转换
        down_x = x1 - lefttop_x;
        down_y = y1 - lefttop_y;
        up_x = x2 - lefttop_x;
        up_y = y2 - lefttop_y;
        onTouchDownGDT(true, Constants.EVENT_SOURCE_DOWNLOAD);
        // Set after onTouchDownGDT returns, so isDownLoading reports true even when no download
        // branch was taken.
        isDownLoading = true;
    }

    /**
     * Dials only when a number was parsed and some app can handle the tel: intent; click monitors
     * are sent even if dialing was not possible.
     */
    @Override
    public void onCalled() {
        if (TextUtils.isEmpty(dial_number)) {
            return;
        } else {
            Uri uri = Uri.parse("tel:" + dial_number);
            final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            if (DeepLinkUtil.deviceCanHandleIntent(mContext, intent)) {
                mContext.startActivity(intent);
            }
            // Click tracking for calls requires prior exposure and a click_url key, matching the
            // gate used on other click paths.
            if (isExposures) {
                if (mJsonObject.has("click_url")) {
                    MonitorUtil.sendMonitor(null, click_url, mAdUnitId);
                }
            }
        }
    }

    /**
     * Sends the deeplink-start monitors and notifies the listener only when the array is present
     * and non-empty; otherwise it does nothing.
     */
    @Override
    public void onDeeplinkStart() {
        if (deeplinkstart_url != null && deeplinkstart_url.length() > 0) {
            Log.i(TAG, "deeplinkstart_url succ!");
            MonitorUtil.sendMonitor(null, deeplinkstart_url, mAdUnitId);
            if (eventListener != null) {
                eventListener.onDeeplinkStart(new MIGUAdError(71012));
            }
        }
    }

    /**
     * Same rule as onDeeplinkStart, applied to the deeplink-success monitors.
     */
    @Override
    public void onDeeplinkSucc() {
        if (deeplinksucc_url != null && deeplinksucc_url.length() > 0) {
            Log.i(TAG, "deeplinksucc_url succ!");
            MonitorUtil.sendMonitor(null, deeplinksucc_url, mAdUnitId);
            if (eventListener != null) {
                eventListener.onDeeplinkSucc(new MIGUAdError(71012));
            }
        }
    }

    /**
     * Size is computed from the corners; for example, (100,200,500,400) gives ad_width 400 and
     * ad_height 200 for URL macros.
     */
    @Override
    public void setClickViewCoordinateTop(int x1, int y1, int x2, int y2) {
        lefttop_x = x1;
        lefttop_y = y1;
        rightbottom_x = x2;
        rightbottom_y = y2;
        ad_width = x2 - x1;
        ad_height = y2 - y1;
    }

    @Override
    public boolean isDownLoading() {
        return isDownLoading;
    }

    /**
     * Reads the impression, click, install and deeplink tracking arrays; each is null when its key
     * is absent.
     */
    private void parseMonitorData(JSONObject object) {
        if (!TextUtils.isEmpty(object.toString())) {
            impr_url = object.optJSONArray("impr_url");
            click_url = object.optJSONArray("click_url");
            inst_downstart_url = object.optJSONArray("inst_downstart_url");
            inst_downsucc_url = object.optJSONArray("inst_downsucc_url");
            inst_installstart_url = object.optJSONArray("inst_installstart_url");
            inst_installsucc_url = object.optJSONArray("inst_installsucc_url");
            deeplinkstart_url = object.optJSONArray("deeplinkstart_url");
            deeplinksucc_url = object.optJSONArray("deeplinksucc_url");
        }
    }

    /**
     * Replaced on every flagged download click; only the most recent request is kept in this
     * field.
     */
    private InstallRequest installRequest;
    private InstallPrecent mInstallPrecent;

    /**
     * Requires onEventListener to have run first; the download and install tracking arrays go with
     * the request so that the request reports each stage itself.
     */
    private void gdtDownload(String gdtDownloadUrl, AdParam mParams) {
        Objects.requireNonNull(mInstallPrecent, "请调用onEventListener方法，并赋值！");
        //gdt走普通下载
        installRequest = new InstallRequest(mContext);
        installRequest.setParams(mParams);
        installRequest.setInstallPrecent(mInstallPrecent);
        installRequest.setDownloadStartUrl(inst_downstart_url);
        installRequest.setDownloadSuccessUrl(inst_downsucc_url);
        installRequest.setInstallSuccessUrl(inst_installsucc_url);
        installRequest.setInstinstallStartUrl(inst_installstart_url);
        installRequest.startRequest(gdtDownloadUrl, specialDownload);
    }


}
