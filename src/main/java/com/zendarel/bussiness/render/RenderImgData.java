/*
 * Wraps one ad record received as JSON: it parses display text, image URLs and tracking URL arrays
 * into fields, builds a FrameLayout in one of three image/text templates, and turns exposure,
 * click, download, dial and deeplink events into monitor requests and listener callbacks. Data
 * enters through the JSON constructor or the Parcel constructor and flows through
 * parseNativeJsonData. initRenderView must run before getRenderView returns a view, and
 * getRenderView also reports exposure. Touches on the root layout record coordinates that are
 * substituted into landing and click URLs, then route through onClickAdType. onEventListener must
 * be called before either download path, because both require the progress callback it creates.
 */
package com.zendarel.bussiness.render;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendarel.MIGUAdDataRef;
import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.MIGURenderAdDataEvent;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.param.AdParam;
import com.zendarel.param.ClickReturnData;
import com.zendarel.param.Constants;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.ClickUtil;
import com.zendarel.utils.DeepLinkUtil;
import com.zendarel.utils.IdUtil;
import com.zendarel.utils.Logger;
import com.zendarel.utils.MonitorUtil;
import com.zendarel.utils.SPUtil;
import com.zendarel.utils.browser.MIGUBrowserCustom;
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
 * isBackUrl decides the click style: when false the ad opens a browser, dialer target or app
 * itself; when true, redirect, deeplink and dialnumber clicks hand the landing URL back to the
 * listener in a ClickReturnData instead.
 */
public class RenderImgData implements MIGUAdDataRef,MIGURenderAdDataEvent, MIGUNativeAdDataRef,Parcelable{
    private String TAG = "RenderImgData";
    private Context mContext;
    private Context mViewContext;

    /**
     * Set by the first reported exposure. Besides limiting repeat reports, onDownloaded and the
     * click monitor in onCalled only act once it is true.
     */
    private boolean isExposures = false;
    /**
     * When true, onExposured reports at most once; when false, every call with an impr_url key
     * reports again.
     */
    private boolean isLimitedTimes = true;
    /**
     * The tracking arrays below are filled by parseMonitorData only when the JSON holds an array
     * under the same key, so any of them may stay null.
     */
    private JSONArray impr_url;
    private JSONArray click_url;
    private JSONArray inst_downstart_url ;
    private JSONArray inst_downsucc_url ;
    private JSONArray inst_installstart_url ;
    private JSONArray inst_installsucc_url ;
    private JSONArray deeplinkstart_url = null;
    private JSONArray deeplinksucc_url = null;
    /**
     * Read with default 0 and passed to GDTAdUtil.needJsonDownload; the resulting specialDownload
     * flag is forwarded to both download paths.
     */
    protected int ext;

    protected boolean specialDownload = false;


    /**
     * -999 until the root layout receives a touch; these four values feed the macro replacement in
     * landing and click URLs.
     */
    private int down_x=-999;
    private int down_y=-999;
    private int up_x=-999;
    private int up_y=-999;

    private String adtype = null;
    private String icon = null;
    private String title = null;
    private String sub_title = null;
    private String shareTitle = null;
    private String share_sub_title = null;
    private String share_url = null;
    private String thumbnail = null;
    private String backgroundmap = null;
    private String duration = null;
    private String deeplink = null;
    private String landing_url = null;
    private String dial_number = null;
    protected String mime = null;
    protected JSONArray images = null;
    protected String image = null;
    protected String js_code = null;
    protected String issetyx = null;
    protected AdParam mParams;

    /**
     * Set after onDownloaded starts a download and cleared only when the progress callback reports
     * 100; while true, onClickAdType shows no new download dialog.
     */
    private boolean isDownLoading = false;

    private int material_style = 0;
    InstallRequest installRequest;
    private InstallPrecent mInstallPrecent;
    /**
     * Rebuilt on every parse; handed to the listener only on back-url clicks, after its landing
     * URL is replaced with the substituted one.
     */
    private ClickReturnData mClickReturnData = null;

    private MIGUAdItemNativeEventListener eventListener = null;
    private JSONObject mJsonObject;
    /**
     * The raw JSON text is what gets parceled; mJsonObject is rebuilt from it on unparceling.
     */
    private String mJsonObjectString;

    private View adView = null;

    /**
     * Created once by initRenderView and reused on later calls, which replace its children.
     */
    private FrameLayout rootLayout;
    /**
     * Size in pixels given to initRenderView; drives template geometry and the width/height URL
     * macros.
     */
    private int mMiguViewWidth = 0;
    private int mMiguViewHeight = 0;
    /**
     * Default true; overwritten by the "shareable" parameter or by the parceled flag.
     */
    private boolean isBackUrl = true;

    private String mAdUnitId = "";

    public static final Creator<RenderImgData> CREATOR = new Creator<RenderImgData>() {
        @Override
        public RenderImgData createFromParcel(Parcel in) {
            return new RenderImgData(in);
        }

        @Override
        public RenderImgData[] newArray(int size) {
            return new RenderImgData[size];
        }
    };
    /**
     * Reads in the same order writeToParcel writes: the JSON string, then an int where 1 means
     * isBackUrl true. mContext, mParams and mAdUnitId are not carried across, so mContext and
     * mParams stay null until setContext and setParameter are called, and the error log uses an
     * empty unit id.
     */
    public RenderImgData(Parcel input) {
        mJsonObjectString = input.readString();
        int resume = input.readInt();
        if(resume ==1 ){
            isBackUrl = true;
        }else{
            isBackUrl = false;
        }
        // An empty string skips parsing, leaving mJsonObject null and every parsed field at its
        // default.
        if (!TextUtils.isEmpty(mJsonObjectString)){
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(mJsonObjectString);
                this.mJsonObject = jsonObject;
                parseNativeJsonData(mJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            }

        }
    }
    /**
     * params must be non-null because its "shareable" value is read here. A non-empty value goes
     * through Boolean.parseBoolean, so anything other than "true" in any case gives false; a
     * missing or empty value keeps the default true.
     */
    public RenderImgData(JSONObject obj, Context context, AdParam params,String adUnitID) {
        this.mJsonObject = obj;
        mJsonObjectString = this.mJsonObject.toString();
        mContext = context;
        mAdUnitId = adUnitID;
        mParams = params;
        String resume = params.getParameter("shareable");
        if (!TextUtils.isEmpty(resume)){
            isBackUrl = Boolean.parseBoolean(resume);
        }
        parseNativeJsonData(obj);
    }


    public void setContext(Context context){
        mContext=context;
    }

    /**
     * The AdParam is created lazily with whatever mContext holds at that moment, so after
     * unparceling the context should be set first.
     */
    public void setParameter(String key, String value){
        if(mParams == null){
            mParams = new AdParam(mContext, AdEnum.AdType.NATIVE,null);
        }

        mParams.setParameter(key,value);
    }


    /**
     * org.json optString returns "" for absent keys, so every string field here is non-null after
     * parsing; only images may stay null. Tracking arrays are parsed last through
     * parseMonitorData.
     */
    private void parseNativeJsonData(JSONObject obj){
        if (obj == null){
            return;
        }
        js_code = obj.optString("code");
        issetyx = obj.optString("issetyx");
        landing_url = obj.optString("landing_url");
        adtype = obj.optString("adtype");
        icon = obj.optString("icon");
        title =  obj.optString("title");
        sub_title = obj.optString("sub_title");
        shareTitle =  obj.optString("sharetitle");
        share_sub_title = obj.optString("sharedesc");
        share_url =  obj.optString("shareurl");
        thumbnail = obj.optString("thumbnail");
        backgroundmap = obj.optString("backgroundmap");
        deeplink =  obj.optString("deep_link");
        dial_number = obj.optString("dial_number");
        duration =  obj.optString("duration");
        ext = obj.optInt("ext", 0);
        specialDownload = GDTAdUtil.needJsonDownload(ext);
        image = obj.optString("image");
        images = obj.optJSONArray("images");
        mime =obj.optString("mime");

        material_style = obj.optInt("material_style");

        // Snapshot of the display and share fields for back-url clicks; handleLandingUrl and
        // clickGDTAd later overwrite only its landing URL.
        mClickReturnData = new ClickReturnData();
        mClickReturnData.setIconUrl(icon);
        mClickReturnData.setLandgingUrl(landing_url);
        mClickReturnData.setSubTitle(sub_title);
        mClickReturnData.setTitle(title);
        mClickReturnData.setShareTitle(shareTitle);
        mClickReturnData.setShare_sub_title(share_sub_title);
        mClickReturnData.setShare_url(share_url);
        mClickReturnData.setDeeplink(deeplink);


        parseMonitorData(obj);

    }


    public String getImage()
    {
        return image;
    }

    public String getTitle()
    {
        return title;
    }
    public String getSubTitle()
    {
        return sub_title;
    }
    public String getShareTitle()
    {
        return shareTitle;
    }
    public String getShare_sub_title()
    {
        return share_sub_title;
    }
    public String getShare_url()
    {
        return share_url;
    }


    public String getIcon()
    {
        return icon;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getBackgroundmap() {
        return backgroundmap;
    }

    /**
     * These flag and label getters read mJsonObject directly instead of parsed fields. A missing
     * flag key yields "0" and a missing text key yields null; present keys are returned as stored.
     */
    public String getAdMarkFlag() {
        if (mJsonObject.has("admarkflag")) {
            return mJsonObject.optString("admarkflag");
        } else {
            return "0";
        }
    }

    public String getAdMark() {
        if (mJsonObject.has("admark")) {
            return mJsonObject.optString("admark");
        } else {
            return null;
        }
    }

    public String getAdOwnerFlag() {
        if (mJsonObject.has("adownerflag")) {
            return mJsonObject.optString("adownerflag");
        } else {
            return "0";
        }
    }

    public String getAdOwner() {
        if (mJsonObject.has("adowner")) {
            return mJsonObject.optString("adowner");
        } else {
            return null;
        }
    }

    /**
     * Unlike the adtype field, which holds "" for a missing key, this returns null when the key is
     * absent.
     */
    public String getAdType(){
        if(mJsonObject.has("adtype")) {
            return  mJsonObject.optString("adtype");
        }else{
            return null;
        }
    }

    public int getPosition(){
        if(mJsonObject.has("position")) {
            return  mJsonObject.optInt("position");
        }else{
            return 0;
        }
    }

    public  JSONArray getValidTime(){
        if(mJsonObject.has("validTime")){
            return mJsonObject.optJSONArray("validTime");
        }
        return null;
    }

    /**
     * The "0" default makes initRenderView use the full-image layout when the key is missing.
     */
    public String getImgeTextTemplate(){
        if(mJsonObject.has("imge_text_template")) {
           return  mJsonObject.optString("imge_text_template");
        }
        return "0";
    }

    /**
     * Creates the progress callback needed by both download paths. It forwards every progress
     * value to the listener and clears isDownLoading when the value reaches 100. With a null
     * listener the callback still exists, so downloads can start, but progress is dropped and
     * isDownLoading is never cleared.
     */
    public void onEventListener(MIGUAdItemNativeEventListener eventListener){
        this.eventListener = eventListener;
        mInstallPrecent = new InstallPrecent() {
            @Override
            public void getPrecent(int state) {
                if(RenderImgData.this.eventListener !=null){
                    RenderImgData.this.eventListener.onAdDownloadPrecent(state);

                    if(isDownLoading && state ==100){
                        isDownLoading = false;
                    }
                }
            }
        };
    }

    /**
     * The monitor request and the listener notification happen only when the array is non-empty,
     * so a record without deeplinkstart_url produces no callback at all.
     */
    public void onDeeplinkStart() {

        if (deeplinkstart_url != null && deeplinkstart_url.length() > 0) {
            Log.i(TAG, "deeplinkstart_url succ!");
            MonitorUtil.sendMonitor(null,deeplinkstart_url, mAdUnitId);

            if(eventListener != null)
                eventListener.onDeeplinkStart(new MIGUAdError(71012));
        }
    }

    /**
     * Same rule as onDeeplinkStart: no deeplinksucc_url entries means neither a monitor request
     * nor a callback.
     */
    public void onDeeplinkSucc() {
        if (deeplinksucc_url != null && deeplinksucc_url.length() > 0) {
            Log.i(TAG, "deeplinksucc_url succ!");
            MonitorUtil.sendMonitor(null,deeplinksucc_url, mAdUnitId);

            if(eventListener != null)
                eventListener.onDeeplinkSucc(new MIGUAdError(71012));
        }
    }

    /**************************************************************/

    public void onExposured(View view) {
        // With the limit on, only the first call passes. For example, isLimitedTimes true and
        // isExposures already true gives true || false negated to false, and the call is skipped.
        if ((!isLimitedTimes || !isExposures)) {
            // A record without an impr_url key reports nothing and leaves isExposures false, which
            // also keeps onDownloaded inactive.
            if(mJsonObject.has("impr_url")){
                //曝光统计
                isExposures = true;
                Log.i(TAG, "\u66dd\u5149\u6210\u529f");
                // The URLs are read from the JSON, and GDTAdUtil strips their flags before they
                // are sent.
                MonitorUtil.sendMonitor(null,GDTAdUtil.removeGDTFlags(mJsonObject.optJSONArray("impr_url")),mAdUnitId);

                //次数限制
                if(mParams!=null){
                    String adEventId = mParams.getParameter("ad_event");
                    if (!TextUtils.isEmpty(adEventId)) {
                        // Per-unit, per-event counter in SPUtil. For unit "u1" and event "e7" the
                        // key is "u1_e7_current_num". Each reported exposure lowers it by one: 3
                        // becomes 2, while 0 stays 0 because only positive values are decremented.
                        String key=mAdUnitId+"_"+adEventId+"_current_num";
                        int currentNum = (int) SPUtil.get(mContext,key,0);
                        if(currentNum>0){
                            SPUtil.put(mContext,key,currentNum-1);
                        }
                    }
                }


                if(eventListener != null) {
                    eventListener.onAdExposure(new MIGUAdError(71012));
                }
            }
        }
    }

    /**************************************************************/

    public void isLimitedTimes(boolean limitedTime){
        this.isLimitedTimes = limitedTime;
    }

    /**************************************************************/

    private void handleLandingUrl(boolean isDownload) {
        landing_url = mJsonObject.optString("landing_url");
        landing_url = GDTAdUtil.replaceGDTMacros(landing_url, mMiguViewWidth, mMiguViewHeight, down_x, down_y, up_x, up_y);

        // Only valid URLs other than "about:blank" are opened; in either case the final listener
        // notification below still runs.
        if("redirect".equalsIgnoreCase(adtype) && !isBackUrl){
            if(URLUtil.isValidUrl(landing_url) && !landing_url.equals("about:blank")){
                Log.i(TAG,"handleLandingUrl: "+!URLUtil.isValidUrl(landing_url)+","+landing_url.equals("about:blank"));
                MIGUBrowserCustom.openSystemBrowser(mContext,null,landing_url,mParams,null,null,null,getTitle(),getSubTitle());
            }
        }else if(isDownload && "download".equalsIgnoreCase(adtype) && URLUtil.isValidUrl(landing_url) && !landing_url.equals("about:blank")){
            boolean isDownload_alert_info = false;
            if(mParams != null){
                // Boolean.parseBoolean(null) is false, so a missing "download_alert" parameter
                // means false.
                isDownload_alert_info = Boolean.parseBoolean(mParams.getParameter("download_alert"));
            }

            // Throws NullPointerException with the given message when onEventListener was never
            // called.
            Objects.requireNonNull(mInstallPrecent,"\u8bf7\u8c03\u7528onEventListener\u65b9\u6cd5\uff0c\u5e76\u8d4b\u975e\u7a7a\u503c\uff01");
            InstallManager installManager = InstallManager.createInstallManager();
            installManager.setInstallPrecent(mInstallPrecent);

            DownInfo downInfo = new DownInfo();
            downInfo.url = landing_url;
            downInfo.oldUrl = landing_url;
            downInfo.url_download_start = inst_downstart_url;
            downInfo.url_download_success = inst_downsucc_url;
            downInfo.url_install_success = inst_installsucc_url;
            downInfo.url_install_start = inst_installstart_url;
            downInfo.title = "\u6b63\u5728\u4e0b\u8f7d";
            // mContext is cast to Activity, so the context set for this object must be an Activity
            // on this path.
            installManager.downloadAd((Activity) mContext, downInfo, isDownload_alert_info,specialDownload);
        }else if("dialnumber".equals(adtype) && !isBackUrl){
            MIGUBrowserCustom.openSystemBrowser(mContext,null,landing_url,mParams,null,null,null,getTitle(),getSubTitle(),dial_number);
        }else if("deeplink".equalsIgnoreCase(adtype) && !isBackUrl){
            // Opens the app only when the deeplink passes DeepLinkUtil.isDeepLink and some
            // installed activity can handle it; otherwise it falls back to the landing URL in a
            // browser, or does nothing when that URL is empty.
            Intent landingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            if(DeepLinkUtil.isDeepLink(deeplink) && DeepLinkUtil.deviceCanHandleIntent(mContext,landingIntent)){
                mContext.startActivity(landingIntent);
            }else if(!TextUtils.isEmpty(landing_url)){
                MIGUBrowserCustom.openSystemBrowser(mContext,null, landing_url,mParams,null,null,null,getTitle(),getSubTitle());
            }
        }else if(isBackUrl && ("redirect".equals(adtype)||(("deeplink".equals(adtype)&&!TextUtils.isEmpty(landing_url)))||("dialnumber".equals(adtype)))){
            if(eventListener != null){
                mClickReturnData.setLandgingUrl(landing_url);
                eventListener.onAdClick(adtype,mClickReturnData);
                return;
            }
        }
        if(eventListener != null)
            eventListener.onAdClick(adtype,null);
    }

    /**
     * Exact, case-sensitive match on the parsed adtype.
     */
    private boolean isDownloadAd(){
        if(adtype.equals("download")){
            return true;
        }
        return false;
    }

    /**
     * Both redirect and deeplink ads count here, so onClickAdType sends either one straight to
     * onClicked.
     */
    private boolean isRedirectAd(){
        if(adtype.equals("redirect") || adtype.equals("deeplink")){
            return true;
        }
        return false;
    }


    /**
     * 广点通点击：根据广告类型进行下载、跳转或回传点击数据
     *
     *
     * @param clickAdType
     * @param url
     * @param isDownload
     */
    private void clickGDTAd(String clickAdType, String url, boolean isDownload,int clickType) {
        Logger.writeLog(mContext, "click GDT ad",2);

        AdParam params = mParams;
        if (!TextUtils.isEmpty(clickAdType)) {
            if ("installation".equalsIgnoreCase(clickAdType) && isDownload) {
                gdtDownload(url, params);

                if(eventListener != null)
                    eventListener.onAdClick(clickAdType,null);

                Logger.writeLog(mContext, "GDT installation -- startRequest",2);

            } else if ("redirect".equalsIgnoreCase(clickAdType)) {
                if(!isBackUrl){
                    MIGUBrowserCustom.openSystemBrowser(mContext,null,url,mParams,null,null,null,getTitle(),getSubTitle());

                    if(eventListener != null)
                        eventListener.onAdClick(clickAdType,null);
                }else{
                    if(eventListener != null){
                        mClickReturnData.setLandgingUrl(url);
                        eventListener.onAdClick(clickAdType,mClickReturnData);
                    }
                }

            } else if("download".equalsIgnoreCase(clickAdType) && isDownload) {
                gdtDownload(url, params);

                if (eventListener != null)
                    eventListener.onAdClick(clickAdType,null);

                Logger.writeLog(mContext, "GDT installation -- startRequest", 2);
            } else {
                Logger.w_dev("Ad_Android_SDK", "Invalid adtype of platform 12!");
                if(eventListener != null)
                    eventListener.onAdClick(clickAdType,null);
            }
        } else {
            if(eventListener != null)
                eventListener.onAdClick(clickAdType,null);
            Logger.w_dev("Ad_Android_SDK", "Invalid click url of platform 12 ");
        }
    }

    /**
     * 三方广告点击，上报
     * @param isDownload
     */
    private void onTouchDownGDT(boolean isDownload,int clickType) {
        // Download ads ignore plain clicks; only the path through the download confirmation, which
        // passes EVENT_SOURCE_DOWNLOAD, continues.
        if(("download").equalsIgnoreCase(adtype) && clickType==Constants.EVENT_SOURCE_CLICK){
            return;
        }

        boolean handledByGDT = false;
        // Each click URL gets the same macro substitution as the landing URL. Flagged URLs go to
        // clickGDTAd, and every other URL is sent as a plain monitor request. Several flagged URLs
        // call clickGDTAd once each.
        if(click_url != null){
            try {
                int len = click_url.length();
                for (int i = 0;i < len;i++) {
                    String url = click_url.getString(i);
                    url = GDTAdUtil.replaceGDTMacros(url, mMiguViewWidth, mMiguViewHeight, down_x, down_y, up_x, up_y);
                    if (GDTAdUtil.haveGDTFlag(url)) {
                        handledByGDT = "redirect".equalsIgnoreCase(adtype) || "download".equalsIgnoreCase(adtype);
                        url = GDTAdUtil.removeGDTFlag(url);
                        clickGDTAd(mJsonObject.optString("adtype"), url, isDownload,clickType);
                    }else{
                        MonitorUtil.startMonitorRequest(url,null);
                    }
                }
            } catch (JSONException e) {
                CatchLog.sendLog(1, e.getMessage(), mAdUnitId);
            }
        }
        // Runs after the click URLs unless a redirect or download ad had a flagged URL, since
        // clickGDTAd already handled and reported that click; deeplink ads still open here.
        if (!handledByGDT) {
            handleLandingUrl(isDownload);
        }
    }

    /**
     * Dialnumber and any other types do nothing here. The root layout, not v, is passed on, so the
     * null checks in onClicked and onDownloaded test the rendered view.
     */
    public void onClickAdType(View v) {
        //redirect,download
        if(isRedirectAd()){
            onClicked(rootLayout);
        }else if(isDownloadAd() && !isDownLoading){
            // The dialog needs the touched view's context to show. It is not cancelable, so the
            // user must pick a button; only the positive one starts the download.
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            builder.setMessage("\u662f\u5426\u4e0b\u8f7d\uff1f");
            builder.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onDownloaded(rootLayout);
                }
            });
            builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setCancelable(false).create().show();
        }

    }

    /**
     * view is only null-checked; the click logic reads everything from this object's fields.
     */
    public void onClicked(View view) {
        if (view != null) {
            onTouchDownGDT(false,Constants.EVENT_SOURCE_CLICK);
        }
    }

    /**
     * Does nothing until an exposure has been reported. isDownLoading is set after the call
     * regardless of whether a download actually started, and it is cleared only by a progress
     * value of 100.
     */
    public void onDownloaded(View view) {
        if (view != null && isExposures) {
            onTouchDownGDT(true,Constants.EVENT_SOURCE_DOWNLOAD);
            isDownLoading = true;
        }
    }

    /**
     * An empty dial_number does nothing. The dial intent starts only when some app can handle it,
     * but the click monitor is still sent afterwards whenever an exposure was reported and the
     * JSON has click_url.
     */
    public void onCalled() {
        Intent intent = null;
        if(!TextUtils.isEmpty(dial_number)){
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + dial_number));
            if(DeepLinkUtil.deviceCanHandleIntent(mContext,intent)){
                mContext.startActivity(intent);
            }
            if(isExposures){
                if(mJsonObject.has("click_url")){
                    MonitorUtil.sendMonitor(null,click_url,mAdUnitId);
                }
            }
        }
    }

    /**
     * data.toString() of a non-null object is at least "{}", so the emptiness check passes. Each
     * array is copied only when the key holds a JSON array; otherwise the field keeps its value.
     */
    private void parseMonitorData(JSONObject data) {
        String monitorUrlsJsonStr = data.toString();
        if (!TextUtils.isEmpty(monitorUrlsJsonStr)) {
            if (data.optJSONArray("impr_url") != null) {
                impr_url = data.optJSONArray("impr_url");
            }
            if (data.optJSONArray("click_url") != null) {
                click_url = data.optJSONArray("click_url");
            }

            if (data.optJSONArray("inst_downstart_url") != null) {
                inst_downstart_url = data.optJSONArray("inst_downstart_url");
            }
            if (data.optJSONArray("inst_downsucc_url") != null) {
                inst_downsucc_url = data.optJSONArray("inst_downsucc_url");
            }
            if (data.optJSONArray("inst_installstart_url") != null) {
                inst_installstart_url = data.optJSONArray("inst_installstart_url");
            }
            if (data.optJSONArray("inst_installsucc_url") != null) {
                inst_installsucc_url = data.optJSONArray("inst_installsucc_url");
            }
            if (data.optJSONArray("deeplinkstart_url") != null) {
                deeplinkstart_url = data.optJSONArray("deeplinkstart_url");
            }
            if (data.optJSONArray("deeplinksucc_url") != null) {
                deeplinksucc_url = data.optJSONArray("deeplinksucc_url");
            }
        }

    }

    /**
     * Throws when onEventListener was never called. Each call builds a new InstallRequest with the
     * current context and tracking arrays, replacing the previous one held in installRequest.
     */
    private void gdtDownload(String url, AdParam param){
        Objects.requireNonNull(mInstallPrecent,"\u8bf7\u8c03\u7528onEventListener\u65b9\u6cd5\uff0c\u5e76\u8d4b\u503c\uff01");

        installRequest = new InstallRequest(mContext);
        installRequest.setParams(param);
        installRequest.setInstallPrecent(mInstallPrecent);
        installRequest.setDownloadStartUrl(inst_downstart_url);
        installRequest.setDownloadSuccessUrl(inst_downsucc_url);
        installRequest.setInstallSuccessUrl(inst_installsucc_url);
        installRequest.setInstinstallStartUrl(inst_installstart_url);

        installRequest.startRequest(url,specialDownload);
    }

    public int getMaterialStyle(){
        return material_style;
    }


    public String getDuration(){
        return duration;
    }


    /**
     * No file descriptors are written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Writes only the JSON text and isBackUrl as 1 or 0, in the order the Parcel constructor reads
     * them. Context, params, listener, touch state and exposure state are not written.
     */
    @Override
    public void writeToParcel(Parcel container, int flags) {
        container.writeString(mJsonObjectString);
        if (isBackUrl){
            container.writeInt(1);
        }else{
            container.writeInt(0);
        }
    }


    /**
     * Can be called again: the root layout is kept, and its children and size are replaced. The
     * touch listener returns true and so consumes every event; ACTION_UP, not an OnClickListener,
     * drives clicks, after storing the coordinates used in URL macros.
     */
    public void initRenderView(Context context,int width, int height) {
        mMiguViewWidth = width;
        mMiguViewHeight = height;
        mViewContext = context;
        if(rootLayout == null){
            rootLayout = new FrameLayout(mViewContext);
        }

        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        down_x = ClickUtil.getX(event,false);
                        down_y = ClickUtil.getY(event,false);
                        break;
                    case MotionEvent.ACTION_UP:
                        up_x = ClickUtil.getX(event,false);
                        up_y = ClickUtil.getY(event,false);
                        onClickAdType(v);
                        break;
                }
                return true;
            }
        });

        // Clearing first keeps repeated calls from stacking old template views under the new ones.
        rootLayout.removeAllViews();
        rootLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(mMiguViewWidth, mMiguViewHeight);
        rootLayout.setLayoutParams(rootParams);

        Logger.i("Ad_Android_SDK", "getImgeTextTemplate() ===" + getImgeTextTemplate());

        //根据图文模板选择布局
        switch (getImgeTextTemplate()){
            case "0":
                initDefault();
                break;
            case "1":
                initLeftImgRightText();
                break;
            case "2":
                initTopImgBottomText();
                break;
        }

        FrameLayout.LayoutParams adOwnerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);

        // The owner label is added last, so it draws above the template views.
        if(!TextUtils.isEmpty(getAdOwner())){
            TextView adOwner = new TextView(mViewContext);
            adOwner.setTextSize(8f);
            adOwner.setTextColor(Color.WHITE);
            adOwner.setBackgroundColor(Color.parseColor("#bcbcbc"));
            adOwner.getBackground().setAlpha(100);
            adOwner.setText(getAdOwner());
            adOwner.setPadding(8,3,8,3);

            //计算view的宽高
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            adOwner.measure(w, h);

            // The left margin pushes the label to 17 px from the right edge. For example, width
            // 720 and a measured label width of 60 give a left margin of 720 − 60 − 17 = 643, with
            // 17 px from the top.
            adOwnerParams.setMargins(mMiguViewWidth - adOwner.getMeasuredWidth()-17,17,17,0);

            rootLayout.addView(adOwner,adOwnerParams);
        }

    }

    /**
     * 全屏图片样式
     */
    private void initDefault(){

        // The image fills the root and FIT_XY stretches it, ignoring aspect ratio. Glide loads it
        // asynchronously into the view.
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        ImageView imgView = new ImageView(mViewContext);
        imgView.setLayoutParams(imageParams);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setId(IdUtil.generateViewId());
        Glide.with(mViewContext).load(image).into(imgView);

        rootLayout.addView(imgView);
    }

    /**
     * 图片在左文字在右
     */
    private void initLeftImgRightText(){
        // Sizes scale against a 120-pixel-high design. For example, height 240 gives scale 2: the
        // image is a third of the width wide and 240 − 68 = 172 high with 34 px margins, the text
        // block starts at imgSize + 70, and the title and subtitle sizes are 80 and 70 px.
        float scale = mMiguViewHeight / 120f;


        int imgSize = mMiguViewWidth/3;

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                imgSize,mMiguViewHeight-(int)(34*scale));
        int margin = (int)(17*scale);
        imageParams.setMargins(margin,margin,0,margin);

        ImageView imgView = new ImageView(mViewContext);
        imgView.setLayoutParams(imageParams);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setId(IdUtil.generateViewId());
        Glide.with(mViewContext).load(image).into(imgView);

        rootLayout.addView(imgView);

        //--------------------------------------------------------------------------------------------

        FrameLayout textLayout = new FrameLayout(mViewContext);

        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);

        textLayoutParams.leftMargin = imgSize + (int)(scale * 35);//左边距

        int topM = (int)(10*scale);
        textLayoutParams.topMargin = topM;
        textLayoutParams.bottomMargin = topM;
        textLayout.setLayoutParams(textLayoutParams);

        TextView titleView = new TextView(mViewContext);
        FrameLayout.LayoutParams paramTitle = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);

        titleView.setLayoutParams(paramTitle);
        titleView.setId(IdUtil.generateViewId());
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(scale * 40));
        titleView.setText(getTitle());
        titleView.setMaxEms(10);
        titleView.setLines(1);


        TextView subTitle = new TextView(mViewContext);
        FrameLayout.LayoutParams paramsubTitle = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        // FrameLayout stacks children at the same origin, so the title is measured and its height
        // becomes the subtitle's top margin, placing the subtitle below it.
        titleView.measure(w, h);
        int titleHeight = titleView.getMeasuredHeight();

        paramsubTitle.topMargin = titleHeight;
        paramsubTitle.rightMargin = (int)(30*scale);

        subTitle.setLayoutParams(paramsubTitle);
        subTitle.setTextColor(Color.parseColor("#a9a9a9"));
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(35*scale));
        subTitle.setId(IdUtil.generateViewId());

        subTitle.setText(getSubTitle());
        subTitle.setEllipsize(TextUtils.TruncateAt.END);
        subTitle.setLines(2);


        textLayout.addView(titleView);
        textLayout.addView(subTitle);

        rootLayout.addView(textLayout);
    }

    /**
     * 文字在下图片在上
     */
    private void initTopImgBottomText(){

        // Sizes scale against a 300-pixel-high design with an 80-unit text band. For example,
        // height 600 gives scale 2: the band is 160 px, the image is 440 px, the title is 36 px
        // with margins 44 left and 16 top, and the subtitle is 28 px.
        float scale = mMiguViewHeight / 300f;

        int textBgHeight = 80;
        int textHeight = (int)(textBgHeight*scale);
        int imgHeight = mMiguViewHeight - textHeight;


        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                mMiguViewWidth,imgHeight);

        ImageView imgView = new ImageView(mViewContext);
        imgView.setLayoutParams(imageParams);
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setId(IdUtil.generateViewId());
        Glide.with(mViewContext).load(image).into(imgView);

        rootLayout.addView(imgView);

        //--------------------------------------------------------------------------------------------


        FrameLayout textLayout = new FrameLayout(mViewContext);
        textLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        FrameLayout.LayoutParams textRootParams = new FrameLayout.LayoutParams(
                mMiguViewWidth,textHeight);
        // A top margin equal to the image height places the white text band directly under the
        // image.
        textRootParams.topMargin = imgHeight;

        textLayout.setLayoutParams(textRootParams);

        TextView titleView = new TextView(mViewContext);
        FrameLayout.LayoutParams paramTitle = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);

        paramTitle.leftMargin = (int)(22*scale);
        paramTitle.topMargin = (int)(8*scale);

        titleView.setLayoutParams(paramTitle);
        titleView.setId(IdUtil.generateViewId());
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(18*scale));
        titleView.setText(getTitle());
        titleView.setLines(1);

        TextView subTitle = new TextView(mViewContext);
        FrameLayout.LayoutParams paramsubTitle = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        // The measured title height is added to the subtitle's top margin so the two lines do not
        // overlap inside the FrameLayout.
        titleView.measure(w, h);
        int titleHeight = titleView.getMeasuredHeight();

        paramsubTitle.leftMargin = (int)(22*scale);
        paramsubTitle.topMargin = (int)(10*scale) + titleHeight;

        subTitle.setLayoutParams(paramsubTitle);
        subTitle.setTextColor(Color.parseColor("#a9a9a9"));
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(14*scale));
        subTitle.setText(getSubTitle());
        subTitle.setLines(1);
        subTitle.setEllipsize(TextUtils.TruncateAt.END);


        textLayout.addView(titleView);
        textLayout.addView(subTitle);


        rootLayout.addView(textLayout);

    }


    /**
     * Every call also reports exposure, limited to once by default. Before initRenderView has run,
     * it returns null and reports nothing.
     */
    public FrameLayout getRenderView() {
        if(rootLayout!= null){
            onExposured(rootLayout);
        }
        return rootLayout;
    }


}
