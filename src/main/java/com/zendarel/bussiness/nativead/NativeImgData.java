/*
 * Wraps one native ad item delivered as JSON: the constructor parses display text and tracking URL
 * arrays, and the host app reads them through getters to render the ad. Exposure must be reported
 * through onExposured before any click is acted on, because the touch listener, onClicked and
 * onDownloaded all check the shared isExposures flag. A click flows from a touch listener or a
 * coordinate report into onTouchDownGDT, which fires click tracking URLs, routes flagged URLs to
 * clickGDTAd and otherwise falls back to handleLandingUrl. handleLandingUrl then opens a browser,
 * starts a download, launches a deep link or hands click data back to the listener.
 * onEventListener must be called before any download path, since it builds the progress callback
 * those paths require.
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

import com.zendarel.MIGUAdDataRef;
import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUNativeAdDataRef;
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
import com.zendarel.utils.guangdiantong.GDTAdUtil;
import com.zendarel.utils.installation.DownInfo;
import com.zendarel.utils.installation.InstallManager;
import com.zendarel.utils.installation.InstallPrecent;
import com.zendarel.utils.installation.InstallRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeImgData implements MIGUAdDataRef, NativeImgDataEvent, MIGUNativeAdDataRef, Parcelable {
    private String TAG = "NativeData";
    /**
     * Set only when an impression is actually reported; every click path checks it, so clicks
     * before a successful onExposured are ignored.
     */
    private boolean isExposures = false;
    /**
     * With true, onExposured reports the impression once; with false, each call resends it.
     */
    private boolean isLimitedTimes = true;

    /**
     * Tracking URL arrays filled by parseMonitorData; each is null when its key is absent from the
     * ad JSON.
     */
    private JSONArray click_url;
    private JSONArray impr_url;
    private JSONArray inst_downstart_url;
    private JSONArray inst_downsucc_url;
    private JSONArray inst_installstart_url;
    private JSONArray inst_installsucc_url;
    private JSONArray deeplinkstart_url = null;
    private JSONArray deeplinksucc_url = null;
    //点击控件相关坐标位置数据
    private int down_x = -999;
    /**
     * The down and up points start at -999 and are overwritten by the touch listener or by
     * onClicked and onDownloaded; they feed macro replacement of landing and click URLs.
     */
    private int down_y = -999;
    private int up_x = -999;
    private int up_y = -999;
    /**
     * View bounds from setClickViewCoordinateTop; the top-left corner is subtracted from reported
     * click points to make them view-relative.
     */
    private int lefttop_x = 0;
    private int lefttop_y = 0;
    private int rightbottom_x = 0;
    private int rightbottom_y = 0;
    /**
     * Derived in setClickViewCoordinateTop as right minus left and bottom minus top; they stay 0
     * until then and are passed to macro replacement.
     */
    private int ad_width = 0;
    private int ad_height = 0;
    //开发者响应数据
    private String adtype = null;
    private String icon = null;
    private String title = null;
    private String sub_title = null;
    private String shareTitle = null;
    private String share_sub_title = null;
    private String share_url = null;
    private String thumbnail = null;
    private String backgroundmap = null;
    protected JSONArray thumbnails = null;
    protected String bgimgEx1 = null;
    protected String bgimgEx2 = null;
    private String duration = null;
    private String deeplink = null;
    private String landing_url = null;
    private String dial_number = null;
    protected String mime = null;
    protected JSONArray images = null;
    protected String image = null;
    //	gdt
    protected String js_code = null;
    protected String issetyx = null;
    protected int ext;
    /**
     * Derived from ext in parseNativeJsonData and passed to both the InstallManager and the
     * InstallRequest download paths.
     */
    protected boolean specialDownload = false;
    protected String js_zip = null;
    /**
     * Set when a download is started through onDownload or onDownloaded and cleared when the
     * progress callback reports 100 percent.
     */
    private boolean isDownLoading = false;

    private int material_style = 0;

    /**
     * Display and landing data handed to the listener on a click when isBackUrl is true;
     * handleLandingUrl and clickGDTAd update its landing URL before handing it out.
     */
    private ClickReturnData mClickReturnData = null;
    InstallRequest installRequest;
    /**
     * Raw ad JSON; several getters read from it directly on every call instead of using parsed
     * fields.
     */
    protected JSONObject mJsonObject;
    protected AdParam mParams;
    private MIGUAdItemNativeEventListener eventListener = null;
    private Context mContext;
    private View adView = null;

    /**
     * When true, clicks return mClickReturnData to the listener instead of the SDK opening a
     * browser, dialer or deep link itself; it is one of the two values carried across parcelling.
     */
    private boolean isBackUrl = true;
    /**
     * Kept so writeToParcel can write the ad as a string.
     */
    private String mJsonObjectString;
    private String mAdUnitId = "";
    /**
     * Progress callback built in onEventListener; both download paths throw if it is still null.
     */
    private InstallPrecent mInstallPrecent;

    /**
     * Parses the JSON at once, so getters are usable right after construction.
     * Boolean.parseBoolean yields false for a missing shareable parameter, so click data is
     * returned to the listener only when the host sets shareable to true; param must not be null
     * here.
     */
    public NativeImgData(JSONObject jsonObject, Context context, AdParam param, String mAdUnitId) {
        this.mJsonObject = jsonObject;
        this.mJsonObjectString = jsonObject.toString();
        this.mContext = context;
        this.mAdUnitId = mAdUnitId;
        this.mParams = param;
        this.isBackUrl = Boolean.parseBoolean(param.getParameter("shareable"));
        //shareable，是否通过回调返回点击数据，true-返回，false-不返回
        String isShareable = mParams.getParameter("shareable");
        if (!TextUtils.isEmpty(isShareable)) {
            this.isBackUrl = Boolean.parseBoolean(isShareable);
        }
        parseNativeJsonData(jsonObject);

    }

    /**
     * Needed after unparcelling, which restores no context; the download path in handleLandingUrl
     * casts this context to Activity.
     */
    public void setContext(Context context) {
        this.mContext = context;

    }

    /**
     * Creates an AdParam from mContext when none exists, as after unparcelling, so setContext
     * should come first.
     */
    public void setParameter(String key, String value) {
        if (mParams == null) {
            mParams = new AdParam(mContext, AdEnum.AdType.NATIVE, null);
        }
        mParams.setParameter(key, value);
    }

    /**
     * optString yields an empty string and optJSONArray yields null for missing keys, so parsed
     * text fields default to empty while array fields may be null. ClickReturnData is rebuilt from
     * the parsed values, and tracking arrays are read last.
     */
    private void parseNativeJsonData(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }
        js_code = jsonObject.optString("code");
        issetyx = jsonObject.optString("issetyx");
        js_zip = jsonObject.optString("zip");
        landing_url = jsonObject.optString("landing_url");
        adtype = jsonObject.optString("adtype");

        icon = jsonObject.optString("icon");
        title = jsonObject.optString("title");
        sub_title = jsonObject.optString("sub_title");
        shareTitle = jsonObject.optString("sharetitle");
        share_sub_title = jsonObject.optString("sharedesc");
        share_url = jsonObject.optString("shareurl");
        thumbnail = jsonObject.optString("thumbnail");
        thumbnails = jsonObject.optJSONArray("thumbnails");
        bgimgEx1 = jsonObject.optString("bg_img_ex1");
        bgimgEx2 = jsonObject.optString("bg_img_ex2");
        backgroundmap = jsonObject.optString("backgroundmap");
        deeplink = jsonObject.optString("deep_link");
        dial_number = jsonObject.optString("dial_number");

        duration = jsonObject.optString("duration");
        image = jsonObject.optString("image");
        images = jsonObject.optJSONArray("images");
        mime = jsonObject.optString("mime");
        // optInt gives 0 when material_style is absent or not numeric.
        material_style = jsonObject.optInt("material_style");
        //是否下载js，由ext标记决定
        ext = jsonObject.optInt("ext", 0);
        specialDownload = GDTAdUtil.needJsonDownload(ext);

        // Built on every parse, so an unparcelled copy gets its own instance.
        mClickReturnData = new ClickReturnData();
        mClickReturnData.setIconUrl(icon);
        mClickReturnData.setLandgingUrl(landing_url);
        mClickReturnData.setSubTitle(sub_title);
        mClickReturnData.setTitle(title);
        mClickReturnData.setShareTitle(shareTitle);
        mClickReturnData.setShare_sub_title(share_sub_title);
        mClickReturnData.setShare_url(share_url);
        mClickReturnData.setDeeplink(deeplink);
        parseMonitorData(jsonObject);
    }

    public String getImage() {
        return image;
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

    public String getThumbnail() {
        return thumbnail;
    }

    public String getBackgroundmap() {
        return backgroundmap;
    }

    /**
     * The flag and owner getters read the raw JSON on each call; a missing flag yields "0" and a
     * missing text value yields null, unlike parsed fields, which default to empty strings.
     */
    @Override
    public String getAdMarkFlag() {
        if (mJsonObject.has("admarkflag")) {
            return mJsonObject.optString("admarkflag");
        } else {
            return "0";
        }
    }

    @Override
    public String getAdMark() {
        if (mJsonObject.has("admark")) {
            return mJsonObject.optString("admark");
        } else {
            return null;
        }
    }

    @Override
    public String getAdOwnerFlag() {
        if (mJsonObject.has("adownerflag")) {
            return mJsonObject.optString("adownerflag");
        } else {
            return "0";
        }
    }

    @Override
    public String getAdOwner() {
        if (mJsonObject.has("adowner")) {
            return mJsonObject.optString("adowner");
        } else {
            return null;
        }
    }

    /**
     * Reads the raw JSON, so it returns null when adtype is missing, whereas the parsed adtype
     * field would then be empty.
     */
    @Override
    public String getAdType() {
        if (mJsonObject.has("adtype")) {
            return mJsonObject.optString("adtype");
        } else {
            return null;
        }
    }

    /**
     * Returns 0 both when position is absent and when it is present but not numeric.
     */
    public int getPosition() {
        if (mJsonObject.has("position")) {
            return mJsonObject.optInt("position");
        } else {
            return 0;
        }
    }

    /**
     * Returns null when validTime is absent or is not an array.
     */
    public JSONArray getValidTime() {
        if (mJsonObject.has("validTime")) {
            return mJsonObject.optJSONArray("validTime");
        } else {
            return null;
        }
    }

    @Override
    public String getImgeTextTemplate() {
        if (mJsonObject.has("imge_text_template")) {
            return mJsonObject.optString("imge_text_template");
        } else {
            return null;
        }
    }

    /**
     * Replaces any earlier listener and rebuilds the progress callback; call this before any
     * download, since handleLandingUrl and gdtDownload throw without the callback.
     */
    @Override
    public void onEventListener(MIGUAdItemNativeEventListener eventListener) {
        this.eventListener = eventListener;
        mInstallPrecent = new InstallPrecent() {
            @Override
            public void getPrecent(int precent) {
                if (null != NativeImgData.this.eventListener) {
                    NativeImgData.this.eventListener.onAdDownloadPrecent(precent);
                    // Runs only while a listener is set; reaching 100 percent ends the downloading
                    // state reported by isDownLoading.
                    if (isDownLoading && precent == 100) {
                        isDownLoading = false;
                    }
                }
            }
        };
    }

    /**
     * Reports the impression only when the JSON holds impr_url; otherwise isExposures stays false
     * and every click path keeps ignoring input. Tracking URLs are sent after GDTAdUtil strips its
     * flags.
     */
    @Override
    public void onExposured(View adView) {
        if (isLimitedTimes && isExposures) {
            return;
        }
        if (mJsonObject.has("impr_url")) {
            isExposures = true;
            Log.i(TAG, "曝光成功");
            MonitorUtil.sendMonitor(null, GDTAdUtil.removeGDTFlags(mJsonObject.optJSONArray("impr_url")), mAdUnitId);
            if (null != mParams) {
                String ad_event = mParams.getParameter("ad_event");
                if (!TextUtils.isEmpty(ad_event)) {
                    // Example: unit "u1" with ad_event "show" uses key "u1_show_current_num"; a
                    // stored 3 becomes 2, while 0 stays 0, so the counter never goes negative
                    // here.
                    String key = mAdUnitId + "_" + ad_event + "_current_num";
                    int inum = (int) SPUtil.get(mContext, key, 0);
                    if (inum > 0) {
                        SPUtil.put(mContext, key, inum - 1);
                    }
                }
            }
            if (null != this.eventListener) {
                this.eventListener.onAdExposure(new MIGUAdError(71012));
            }
        }
    }

    @Override
    public void isLimitedTimes(boolean isLimitedTimes) {
        this.isLimitedTimes = isLimitedTimes;
    }

    /**
     * 处理落地页数据
     */
    private void handleLandingUrl(boolean isInstall) {
        // Rereads the raw landing URL because the field below is overwritten with the substituted
        // value, so each click replaces macros from its own coordinates. The first matching branch
        // is chosen by adtype, isBackUrl and isInstall.
        landing_url = mJsonObject.optString("landing_url");
        //宏替换
        landing_url = GDTAdUtil.replaceGDTMacros(landing_url, ad_width, ad_height, down_x, down_y, up_x, up_y);
        mClickReturnData.setLandgingUrl(landing_url);
        // The browser opens only for a well-formed URL that is not about:blank; a redirect ad with
        // isBackUrl true skips this and reaches the last branch instead.
        if ("redirect".equalsIgnoreCase(adtype) && !isBackUrl
                && URLUtil.isValidUrl(landing_url)
                && !landing_url.equals("about:blank")) {
            Log.i(TAG, "handleLandingUrl: " + (!URLUtil.isValidUrl(landing_url)) + "," + landing_url.equals("about:blank"));

            MIGUBrowserCustom.openSystemBrowser(mContext, null, landing_url, mParams,
                    null, null, null, getTitle(), getSubTitle());
        } else if (isInstall &&
                "download".equalsIgnoreCase(adtype) &&
                URLUtil.isValidUrl(landing_url) &&
                !landing_url.equals("about:blank")) {
            // download_alert counts as false when absent or when mParams is null.
            boolean isShowAlertDialog = false;
            if (mParams != null) {
                isShowAlertDialog = Boolean.parseBoolean(mParams.getParameter("download_alert"));
            }

            if (null == mInstallPrecent) {
                throw new NullPointerException("请调用onEventListener方法，并赋非空值！");
            }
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
            // mContext must be an Activity here, otherwise the cast throws ClassCastException.
            installManager.downloadAd((Activity) mContext, downInfo, isShowAlertDialog, specialDownload);
        } else if ("dialnumber".equals(adtype) && !isBackUrl) {
            // Passes dial_number along; unlike the redirect branch, the landing URL is not
            // validated first.
            MIGUBrowserCustom.openSystemBrowser(mContext, null, landing_url, mParams,
                    null, null, null, getTitle(), getSubTitle(), dial_number);
        } else if ("deeplink".equalsIgnoreCase(adtype) && !isBackUrl) {
            // The intent starts only when DeepLinkUtil accepts the link and a handler exists;
            // otherwise the landing page opens if there is one.
            Intent itemIntent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(deeplink));
            if (DeepLinkUtil.isDeepLink(deeplink) && DeepLinkUtil.deviceCanHandleIntent(mContext, itemIntent)) {
                mContext.startActivity(itemIntent);
            } else if (!TextUtils.isEmpty(landing_url)) {
                MIGUBrowserCustom.openSystemBrowser(mContext, null, landing_url, mParams,
                        null, null, null, getTitle(), getSubTitle());
            }
        } else if (isBackUrl &&
                ("redirect".equals(adtype) ||
                        "deeplink".equals(adtype) && !TextUtils.isEmpty(landing_url) ||
                        "dialnumber".equals(adtype))
        ) {

            // Example: a deeplink ad with isBackUrl true and an empty landing URL fails this
            // branch's test, so the listener gets onAdClick with null data below. These
            // comparisons are case-sensitive, unlike the branches above.
            if (null != this.eventListener) {
                this.eventListener.onAdClick(adtype, mClickReturnData);
                return;
            }
        }
        // Also reached after every branch above, so the listener hears about opened browsers,
        // started downloads and launched deep links too, with null data.
        if (null != this.eventListener) {
            this.eventListener.onAdClick(adtype, null);
        }
    }

    /**
     * Handles one flagged click URL, already macro-substituted and stripped of its flag, which the
     * caller passes as deep_link. Each outcome notifies the listener once; only a redirect with
     * isBackUrl true hands back mClickReturnData, with its landing URL replaced by the click URL.
     */
    private void clickGDTAd(String adtype, String deep_link,
                            boolean isInstall, int sourece) {
        Logger.writeLog(mContext, "click GDT ad", 2);
        AdParam mParams = this.mParams;
        JSONArray clicks = this.click_url;

        // An empty adtype or no click URLs ends with a null-data click callback and a warning log.
        if (TextUtils.isEmpty(adtype) ||
                clicks == null || clicks.length() <= 0) {
            if (null != this.eventListener) {
                this.eventListener.onAdClick(adtype, null);
            }
            Logger.w_dev("Ad_Android_SDK",
                    "Invalid click url of platform " + 12 + " ");
            return;
        }
        // installation and download ads start the request only when isInstall is true; with false
        // they fall to the final branch and are logged as an invalid adtype.
        if ("installation".equalsIgnoreCase(adtype) && isInstall) {
            gdtDownload(deep_link, mParams);
            if (null != this.eventListener) {
                this.eventListener.onAdClick(adtype, null);
            }
            Logger.writeLog(mContext,
                    "GDT installation -- startRequest", 2);
        } else if ("redirect".equalsIgnoreCase(adtype)) {
            if (!isBackUrl) {
                MIGUBrowserCustom.openSystemBrowser(mContext, null, deep_link, mParams,
                        null, null, null, getTitle(), getSubTitle());
                if (null != this.eventListener) {
                    this.eventListener.onAdClick(adtype, null);
                }
            } else {
                if (null != this.eventListener) {
                    mClickReturnData.setLandgingUrl(deep_link);
                    this.eventListener.onAdClick(adtype, mClickReturnData);
                }
            }
        } else if ("download".equalsIgnoreCase(adtype) && isInstall) {
            gdtDownload(deep_link, mParams);
            if (null != this.eventListener) {
                this.eventListener.onAdClick(adtype, null);
            }
            Logger.writeLog(mContext,
                    "GDT installation -- startRequest", 2);
        } else {
            Logger.w_dev("Ad_Android_SDK",
                    "Invalid adtype of platform " + 12 + "!");
            if (null != this.eventListener) {
                this.eventListener.onAdClick(adtype, null);
            }
        }
    }

    /**
     * 上报点击地址，带广点通标记的地址按广点通点击处理，无此类地址时处理落地页
     */
    private void onTouchDownGDT(boolean isInstall, int sourece) {
        //download类型广告的普通点击不处理
        if ("download".equalsIgnoreCase(adtype) && sourece == Constants.EVENT_SOURCE_CLICK) {
            // Download ads therefore ignore plain clicks entirely, including click reporting, and
            // act only on download events.
            return;
        }
        // Flagged URLs go to clickGDTAd, others fire as plain tracking requests, and the landing
        // page runs only when no flagged URL covered a redirect or download. Example: a redirect
        // ad with one flagged and one plain URL opens the browser from the flagged one, reports
        // the plain one and skips handleLandingUrl.
        boolean gdtHandled = false;
        if (click_url != null) {
            try {
                int clickUrlNum = click_url.length();
                for (int index = 0; index < clickUrlNum; index++) {
                    String cur_click_url = click_url.getString(index);
                    cur_click_url = GDTAdUtil.replaceGDTMacros(cur_click_url, ad_width, ad_height, down_x, down_y, up_x, up_y);
                    if (GDTAdUtil.haveGDTFlag(cur_click_url)) {
                        cur_click_url = GDTAdUtil.removeGDTFlag(cur_click_url);
                        clickGDTAd(mJsonObject.optString("adtype"), cur_click_url,
                                isInstall, sourece);
                        // Overwritten for each flagged URL, but adtype is the same every time, so
                        // one flagged URL decides it.
                        gdtHandled = "redirect".equalsIgnoreCase(adtype) || "download".equalsIgnoreCase(adtype);
                        continue;
                    } else {
                        MonitorUtil.startMonitorRequest(cur_click_url, null);
                    }
                }
            } catch (JSONException e) {
                // A JSONException ends the loop, so later URLs are not reported, but the landing
                // page is still handled when no flag was seen.
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            }
        }
        if (!gdtHandled) {
            handleLandingUrl(isInstall);
        }
    }


    /**
     * Only installs the touch listener; the click is processed on the next ACTION_UP, and only
     * after exposure.
     */
    @Override
    public void onClick(View view) {
        viewOnTouchListener(view, false, Constants.EVENT_SOURCE_CLICK);
    }

    /**
     * Sends deeplinkstart_url tracking and notifies the listener only when that array is present
     * and non-empty; otherwise it does nothing.
     */
    @Override
    public void onDeeplinkStart() {
        //deeplink
        if (deeplinkstart_url != null && deeplinkstart_url.length() > 0) {
            Log.i(TAG, "deeplinkstart_url succ!");
            MonitorUtil.sendMonitor(null, deeplinkstart_url, mAdUnitId);
            if (null != this.eventListener) {
                this.eventListener.onDeeplinkStart(new MIGUAdError(71012));
            }
        }
    }

    /**
     * Mirrors onDeeplinkStart for the success tracking array.
     */
    @Override
    public void onDeeplinkSucc() {
        //deeplink
        if (deeplinksucc_url != null && deeplinksucc_url.length() > 0) {
            Log.i(TAG, "deeplinksucc_url succ!");
            MonitorUtil.sendMonitor(null, deeplinksucc_url, mAdUnitId);
            if (null != this.eventListener) {
                this.eventListener.onDeeplinkSucc(new MIGUAdError(71012));
            }
        }
    }

    /**
     * Replaces any touch listener on the view. Coordinates come from ClickUtil as given, without
     * subtracting the top-left corner as onClicked does. Returning true consumes every event, so
     * the view's own click handling does not run.
     */
    private void viewOnTouchListener(View adView, final boolean isInstall, final int clickType) {
        if (adView != null) {
            this.adView = adView;
            this.adView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            down_x = ClickUtil.getX(event);
                            down_y = ClickUtil.getY(event);
                            break;
                        case MotionEvent.ACTION_UP:
                            up_x = ClickUtil.getX(event);
                            up_y = ClickUtil.getY(event);
                            // Touches before exposure still record coordinates but trigger
                            // nothing.
                            if (isExposures) {
                                onTouchDownGDT(isInstall, clickType);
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

    /**
     * 设置广告控件位置坐标
     *
     * @param lefttop_x     左上
     * @param lefttop_y
     * @param rightbottom_x 右下
     * @param rightbottom_y
     */
    @Override
    public void setClickViewCoordinateTop(int lefttop_x, int lefttop_y,
                                          int rightbottom_x, int rightbottom_y) {
        this.lefttop_x = lefttop_x;
        this.lefttop_y = lefttop_y;
        this.rightbottom_x = rightbottom_x;
        this.rightbottom_y = rightbottom_y;
        // Example: corners (100, 200) and (500, 400) give a 400 by 200 area; reversed corners give
        // negative sizes.
        ad_width = this.rightbottom_x - this.lefttop_x;
        ad_height = this.rightbottom_y - this.lefttop_y;

    }

    /**
     * Converts screen points to view-relative ones using the top-left corner, then runs
     * non-install click handling. Example: top-left (100, 200) and a press at (150, 250) store the
     * down point (50, 50). For download ads this has no effect, since onTouchDownGDT ignores
     * click-source download ads.
     */
    @Override
    public void onClicked(int down_x, int down_y, int up_x, int up_y, View view) {
        if (view != null && isExposures) {
            this.down_x = down_x - this.lefttop_x;
            this.down_y = down_y - this.lefttop_y;
            this.up_x = up_x - this.lefttop_x;
            this.up_y = up_y - this.lefttop_y;
            onTouchDownGDT(false, Constants.EVENT_SOURCE_CLICK);
        }
    }

    /**
     * Arms the touch listener for install clicks and marks downloading at once, before any touch
     * happens.
     */
    @Override
    public void onDownload(View view) {
        viewOnTouchListener(view, true, Constants.EVENT_SOURCE_DOWNLOAD);
        isDownLoading = true;
    }

    @Override
    public void onDownloaded(int down_x, int down_y, int up_x, int up_y, View view) {
        // Same conversion as onClicked, but with isInstall true and the download source;
        // isDownLoading is set only once exposure has happened.
        if (isExposures) {
            this.down_x = down_x - this.lefttop_x;
            this.down_y = down_y - this.lefttop_y;
            this.up_x = up_x - this.lefttop_x;
            this.up_y = up_y - this.lefttop_y;
            onTouchDownGDT(true, Constants.EVENT_SOURCE_DOWNLOAD);
            isDownLoading = true;
        }
    }

    @Override
    public void onCalled() {
        // Dials even before exposure, but click tracking is sent only after it. The dial is
        // skipped silently when no app handles the tel: intent.
        if (!TextUtils.isEmpty(dial_number)) {
            //在sdk拨打电话
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("tel:" + dial_number));
            if (DeepLinkUtil.deviceCanHandleIntent(mContext, intent))
                mContext.startActivity(intent);
            if (isExposures && mJsonObject.has("click_url"))
                MonitorUtil.sendMonitor(null, click_url, mAdUnitId);
        }
    }

    /**
     * 解析平台监测地址
     */
    private void parseMonitorData(JSONObject jsonObject) {
        // optJSONArray leaves each field null when its key is missing or is not an array.
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            impr_url = jsonObject.optJSONArray("impr_url");
            click_url = jsonObject.optJSONArray("click_url");
            inst_downstart_url = jsonObject.optJSONArray("inst_downstart_url");
            inst_downsucc_url = jsonObject.optJSONArray("inst_downsucc_url");
            inst_installstart_url = jsonObject.optJSONArray("inst_installstart_url");
            inst_installsucc_url = jsonObject.optJSONArray("inst_installsucc_url");
            deeplinkstart_url = jsonObject.optJSONArray("deeplinkstart_url");
            deeplinksucc_url = jsonObject.optJSONArray("deeplinksucc_url");
        }
    }

    /**
     * 广点通下载安装类处理
     */
    private void gdtDownload(String cur_click_url, AdParam mParams) {
        // Throws unless onEventListener ran first. A new InstallRequest replaces the previous one
        // on each call and receives the same four install tracking arrays used by the
        // InstallManager path.
        if (null == mInstallPrecent) {
            throw new NullPointerException("请调用onEventListener方法，并赋值！");
        }
        installRequest = new InstallRequest(mContext);
        installRequest.setParams(mParams);
        installRequest.setInstallPrecent(mInstallPrecent);
        installRequest.setDownloadStartUrl(inst_downstart_url);
        installRequest.setDownloadSuccessUrl(inst_downsucc_url);
        installRequest.setInstallSuccessUrl(inst_installsucc_url);
        installRequest.setInstinstallStartUrl(inst_installstart_url);
        installRequest.startRequest(cur_click_url, specialDownload);
    }

    @Override
    public int getMaterialStyle() {
        return this.material_style;
    }

    @Override
    public String getDuration() {
        return this.duration;
    }

    @Override
    public boolean isDownLoading() {
        return isDownLoading;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the JSON string and isBackUrl as 1 or 0; context, params, ad unit id,
        // listener and exposure state are not carried.
        dest.writeString(mJsonObjectString);
        if (isBackUrl) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
    }

    public NativeImgData(Parcel in) {
        // Reads values in the order writeToParcel wrote them. The copy starts unexposed, with an
        // empty ad unit id and no context or params, so setContext, onEventListener and
        // onExposured are needed before clicks work.
        this.mJsonObjectString = in.readString();
        int iBackUrl = in.readInt();
        if (iBackUrl == 1)
            isBackUrl = true;
        else
            isBackUrl = false;
        if (!TextUtils.isEmpty(mJsonObjectString))
            try {
                // A malformed string leaves mJsonObject null and no fields parsed.
                mJsonObject = new JSONObject(mJsonObjectString);
                parseNativeJsonData(mJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            }
    }

    /**
     * Required by Parcelable; newArray returns an array of nulls to be filled.
     */
    public static final Creator<NativeImgData> CREATOR = new Creator<NativeImgData>() {
        @Override
        public NativeImgData createFromParcel(Parcel in) {
            return new NativeImgData(in);
        }

        @Override
        public NativeImgData[] newArray(int size) {
            return new NativeImgData[size];
        }
    };

    /**
     * Null when the JSON has no thumbnails array.
     */
    public JSONArray getThumbnails() {
        return this.thumbnails;
    }

}
