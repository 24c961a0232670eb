/*
 * Wraps one ad response together with its request parameters and turns host calls into impression
 * and click reporting and the click's action. onExposured records whether the impression counted,
 * and that flag later decides if a normal click sends its click monitors. onClicked routes either
 * to the GDT path, chosen when any tracking list carries the GDT flag, or to handleLandingUrl,
 * which opens a browser, deep link or download by adtype, or hands landing page data to the
 * listener when sharing is on. Results reach the listener set through onEventListener, so it
 * should be set before exposure or click calls.
 */
package com.zendarel.bussiness.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.zendarel.MIGUAdError;
import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUHtmlAdDataRef;
import com.zendarel.param.AdParam;
import com.zendarel.param.ResponseData;
import com.zendarel.utils.AppState;
import com.zendarel.utils.DeepLinkUtil;
import com.zendarel.utils.Logger;
import com.zendarel.utils.MonitorUtil;
import com.zendarel.utils.browser.MIGUBrowserCustom;
import com.zendarel.utils.guangdiantong.GDTAdUtil;
import com.zendarel.utils.installation.DownInfo;
import com.zendarel.utils.installation.InstallManager;
import com.zendarel.utils.installation.InstallRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HtmlData extends MIGUHtmlAdDataRef{

    private String TAG = "HtmlData";
    /**
     * Source of every URL, title and adtype used below; it is not copied, so landingPageData
     * changes made on GDT redirect clicks stay on the shared response.
     */
    private ResponseData mResponseData;

    private Context mContext;
    protected AdParam mParams;
    private boolean isExposures = false;// 判断是否成功曝光过，如果成功过，那么点击要发送监测
    /**
     * Not changed within this class; its value is forwarded to every downloadAd and startRequest
     * call.
     */
    protected boolean specialDownload = false; // 用来标记当前广告是否是特殊推荐下载的广告
    /**
     * When true, redirect and deeplink clicks give landingPageData to the listener instead of
     * opening anything.
     */
    private boolean isBackLandingUrl = true;//是否是以landing_url的形式分享

    // 点击广点通广告时记录实际跳转的地址
    private String mLandingUrl = null;

    public HtmlData(ResponseData responseData, Context context, AdParam params) {
        this.mResponseData = responseData;
        this.mContext = context;
        this.mParams = params;
        // Boolean.parseBoolean returns true only for "true" in any case, so a non-empty value such
        // as "yes" turns sharing off, while a missing or empty value keeps the default true.
        String shareable = mParams.getParameter("shareable");
        if(!TextUtils.isEmpty(shareable)){
            this.isBackLandingUrl = Boolean.parseBoolean(shareable);
        }
        // Starts as the response's landing page; a GDT click replaces it with the rewritten click
        // URL.
        this.mLandingUrl = mResponseData.landing_url;
    }

    @Override
    public String getAdUnitId() {
        // An empty unit id is returned as null, never as an empty string.
        String adUnitId = mParams.getAdUnitId();
        if (!TextUtils.isEmpty(adUnitId)) {
            return adUnitId;
        }
        return null;
    }

    /**
     * Like getAdUnitId, an empty value is returned as null.
     */
    public String getMa() {
        if (!TextUtils.isEmpty(mResponseData.ma)) {
            return mResponseData.ma;
        }
        return null;
    }

    /**
     * 曝光监测，由外部调用，app处于后台时认为无效
     */
	public void onExposured() {
		// The background check comes first: it reports error 71013 and clears isExposures, so
		// later normal clicks send no click monitors.
		if (AppState.isAppBackground(mContext)) {
            Log.i(TAG, "曝光失败");
            isExposures = false;
            if(eventListener != null){
                eventListener.onAdExposure(new MIGUAdError(71013));
            }
            return;
        }
		// With no impression list nothing is sent, no callback fires and isExposures keeps its old
		// value.
		if (mResponseData.impr_url != null) {
			isExposures = true;
			Log.i(TAG, "曝光成功");
			MonitorUtil.sendMonitor(null, mResponseData.impr_url,
					mParams.getAdUnitId());
			if(eventListener != null){
				eventListener.onAdExposure(new MIGUAdError(71012));
			}
		}
	}

    /**
     * 点击，由外部调用
     */
    public void onClicked() {
        // The GDT path sends its own click requests without checking isExposures.
        if(isGDTAd()){
            onClickGDT();
        } else {
            // Click monitors on normal ads go out only after a counted exposure; the click action
            // itself runs either way.
            if(isExposures && mResponseData.click_url != null) {
                MonitorUtil.sendMonitor(null, mResponseData.click_url, mParams.getAdUnitId());
            }
            handleLandingUrl();
        }
    }

    /**
     * 处理点击跳转
     */
    private void handleLandingUrl() {
        // The first three branches compare adtype ignoring case; the shareable branch compares
        // exactly, so a differently cased value there ends at the final onAdClick with null data.
        String adType = mResponseData.adtype;
        if("redirect".equalsIgnoreCase(adType) && !isBackLandingUrl) {// 正常Landing_url跳转
            MIGUBrowserCustom.openSystemBrowser(mContext,null, mResponseData.landing_url,
                    mParams,
                    null,
                    null,
                    null,
                    mResponseData.title, mResponseData.sub_title);
        } else if ("download".equalsIgnoreCase(adType)){ //下载类型
        	boolean isDownAlert = false;
            if(mParams != null) {
            	// Only a parameter value of "true" (any case) asks the installer to alert before
            	// downloading.
            	isDownAlert = Boolean.parseBoolean(mParams.getParameter("download_alert"));
            }
            
			InstallManager manager = InstallManager.createInstallManager();
			DownInfo downInfo = new DownInfo();
			downInfo.url = mResponseData.landing_url;
			downInfo.oldUrl = mResponseData.landing_url;
			
			downInfo.url_download_start = mResponseData.inst_downstart_url;
			downInfo.url_download_success = mResponseData.inst_downsucc_url;
			downInfo.url_install_success = mResponseData.inst_installsucc_url;
			downInfo.url_install_start = mResponseData.inst_installstart_url;
			
			downInfo.title = "正在下载";
			// The cast means download ads need an Activity as context; any other Context throws
			// ClassCastException here.
			manager.downloadAd((Activity) mContext, downInfo, isDownAlert,specialDownload);
        } else if ("deeplink".equalsIgnoreCase(adType) && !isBackLandingUrl) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mResponseData.deeplink));
            // The app opens only when the link is a deep link and some activity can handle it;
            // otherwise landing_url opens in the browser, else a valid deeplink_download URL is
            // downloaded, else nothing opens.
            if (DeepLinkUtil.isDeepLink(mResponseData.deeplink) && DeepLinkUtil.deviceCanHandleIntent(mContext, intent)) {
                mContext.startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(mResponseData.landing_url)) {

                    MIGUBrowserCustom.openSystemBrowser(mContext,null, mResponseData.landing_url,
                            mParams,
                            null,
                            null,
                            null,
                            mResponseData.title, mResponseData.sub_title);
                } else if(!TextUtils.isEmpty(mResponseData.deeplink_download)
                        && URLUtil.isValidUrl(mResponseData.deeplink_download)) {
                    boolean isDownAlert = false;
                    if(mParams != null) {
                    	isDownAlert = Boolean.parseBoolean(mParams.getParameter("download_alert"));
                    }
                    
                    InstallManager manager = InstallManager.createInstallManager();
                    DownInfo downInfo = new DownInfo();
                    downInfo.url = mResponseData.deeplink_download;
                    downInfo.oldUrl = mResponseData.deeplink_download;
                    
                    downInfo.url_download_start = mResponseData.inst_downstart_url;
                    downInfo.url_download_success = mResponseData.inst_downsucc_url;
                    downInfo.url_install_success = mResponseData.inst_installsucc_url;
                    downInfo.url_install_start = mResponseData.inst_installstart_url;
                    
                    downInfo.title = "正在下载";
                    manager.downloadAd((Activity) mContext, downInfo, isDownAlert,specialDownload);
                }
            }
        } else if (isBackLandingUrl && ("redirect".equals(adType)
                || "deeplink".equals(adType) && !TextUtils.isEmpty(mResponseData.landing_url))) {

            if(eventListener != null) {
                eventListener.onAdClick(adType, mResponseData.landingPageData);
                return;
            }
        }

        // Every other outcome, including download and failed deep links, reports the click with
        // null page data.
        if(eventListener != null) {
            eventListener.onAdClick(adType, null);
        }
    }

	/**
	 * 判断是否是广点通广告
	 */
	private boolean isGDTAd() {
		// True when any of the six tracking fields carries the GDT flag, so one flagged download
		// URL is enough to send clicks down the GDT path.
		return GDTAdUtil.haveGDTFlag(mResponseData.impr_url)
				|| GDTAdUtil.haveGDTFlag(mResponseData.click_url)
				|| GDTAdUtil.haveGDTFlag(mResponseData.inst_downstart_url)
				|| GDTAdUtil.haveGDTFlag(mResponseData.inst_downsucc_url)
				|| GDTAdUtil
						.haveGDTFlag(mResponseData.inst_installsucc_url)
				|| GDTAdUtil
						.haveGDTFlag(mResponseData.inst_installstart_url);
	}

	/**
	 * 广点通广告点击处理
	 */
	private void onClickGDT() {
        // Each flagged entry is rewritten and passed to clickGDTAd, so several flagged entries run
        // several click actions and mLandingUrl keeps the last; unflagged entries are only fired
        // as requests. A JSONException ends the loop silently, leaving earlier entries already
        // handled.
        if(mResponseData.click_url != null){
            try {
                int length = mResponseData.click_url.length();
                for (int i = 0; i < length; i++) {
                    String clickurl = mResponseData.click_url.getString(i);
                    // 带广点通标识的点击地址
                    if (GDTAdUtil.haveGDTFlag(clickurl)) {
                        // 生成点击坐标参数
                        JSONObject shensuanJsonObject = new JSONObject();
                        // 四个坐标只放入默认值
                        shensuanJsonObject.put("down_x", -999);
                        // All four coordinates are the placeholder -999 since no touch position is
                        // available here.
                        shensuanJsonObject.put("down_y", -999);
                        shensuanJsonObject.put("up_x", -999);
                        shensuanJsonObject.put("up_y", -999);

                        clickurl = GDTAdUtil.removeGDTFlag(clickurl);// 移除广点通标识
                        // Example: "h/c?a=1" becomes "h/c?a=1&s={...}", while "h/c" becomes
                        // "h/c?s={...}".
                        if (clickurl.contains("?")) {
                            clickurl += "&s=" + shensuanJsonObject.toString();
                        } else {
                            clickurl += "?s=" + shensuanJsonObject.toString();
                        }

                        mLandingUrl = clickurl;
                        clickGDTAd(mResponseData.adtype,clickurl);
                    } else {// 其他点击监测直接发送
                        MonitorUtil.startMonitorRequest(clickurl, null);
                    }
                }
            } catch (JSONException e) {
            }
        }
	}

	/**
	 * 广点通点击
	 * 
	 * @param adtype
	 *            ： String 行为字段，用来标识当前这条广告的展现或者行为
	 * @param clickUrl
	 *            ： String 点击跳转的url
	 */
    private void clickGDTAd(String adtype, String clickUrl){
    	Logger.writeLog(mContext, "click GDT ad", 2);
    	AdParam params = mParams;
    	JSONArray click_url = mResponseData.click_url;
        // Only reached from onClickGDT with a non-empty click list, so in practice an empty adtype
        // is what leads here; the click is still reported.
        if (TextUtils.isEmpty(adtype) || click_url == null
                || click_url.length() <= 0) {
			if (eventListener != null) {
				eventListener.onAdClick(adtype, null);
			}
            Logger.w_dev("Ad_Android_SDK",
                "Invalid click url of platform 12 ");
        } else {
            // installation and download are handled identically: an InstallRequest with the
            // rewritten click URL and the four install tracking lists.
            if ("installation".equalsIgnoreCase(adtype)) {
            	InstallRequest installRequest = new InstallRequest(mContext);
            	installRequest.setParams(params);
            	installRequest.setDownloadStartUrl(mResponseData.inst_downstart_url);
            	installRequest.setDownloadSuccessUrl(mResponseData.inst_downsucc_url);
            	installRequest.setInstallSuccessUrl(mResponseData.inst_installsucc_url);
            	installRequest.setInstinstallStartUrl(mResponseData.inst_installstart_url);
            	
            	installRequest.startRequest(clickUrl,specialDownload);
            	
				if (eventListener != null) {
					eventListener.onAdClick(adtype, null);
				}
				Logger.writeLog(mContext, "GDT installation -- startRequest", 2);
            } else if ("redirect".equalsIgnoreCase(adtype)) {
                // Without sharing the browser opens the GDT URL; with sharing that URL is stored
                // in landingPageData, and nothing happens if no listener is set.
                if(!isBackLandingUrl){
                    MIGUBrowserCustom.openSystemBrowser(mContext,null, clickUrl,
                            mParams,
                            null,
                            null,
                            null
                            ,mResponseData.title
                            ,mResponseData.sub_title);
                    if (eventListener != null) {
                        eventListener.onAdClick(adtype, null);
                    }
                }else{
                    if (eventListener != null) {
                        mResponseData.landingPageData.setLandgingUrl(clickUrl);
                        eventListener.onAdClick(adtype, mResponseData.landingPageData);
                    }
                }
            } else if ("download".equalsIgnoreCase(adtype)) {
            	InstallRequest installRequest = new InstallRequest(mContext);
            	installRequest.setParams(params);
            	installRequest.setDownloadStartUrl(mResponseData.inst_downstart_url);
            	installRequest.setDownloadSuccessUrl(mResponseData.inst_downsucc_url);
            	installRequest.setInstallSuccessUrl(mResponseData.inst_installsucc_url);
            	installRequest.setInstinstallStartUrl(mResponseData.inst_installstart_url);
            	
            	installRequest.startRequest(clickUrl,specialDownload);
            	
				if (eventListener != null) {
					eventListener.onAdClick(adtype, null);
				}
				Logger.writeLog(mContext, "GDT installation -- startRequest", 2);
            } else {
                // Unknown adtypes trigger no action but still report the click so the host is not
                // left waiting.
                Logger
                    .w_dev("Ad_Android_SDK",
                            "Invalid adtype of platform 12!");
				if (eventListener != null) {
					eventListener.onAdClick(adtype, null);
				}
            }
        }
    }

	/**
	 * May stay null; every callback above checks it, so reporting is optional.
	 */
	private MIGUAdItemNativeEventListener eventListener = null;

	@Override
	public void onEventListener(MIGUAdItemNativeEventListener eventListener) {
		this.eventListener = eventListener;
	}

    /**
     * 广点通下载
     * @param url 下载地址
     */
    public void gdtDownload(String url, AdParam params) {
        // Same setup as the GDT install branch, but with the caller's params instead of mParams.
        InstallRequest installRequest = new InstallRequest(mContext);
        installRequest.setParams(params);
         installRequest.setDownloadStartUrl(mResponseData.inst_downstart_url);
         installRequest.setDownloadSuccessUrl(mResponseData.inst_downsucc_url);
         installRequest.setInstallSuccessUrl(mResponseData.inst_installsucc_url);
         installRequest.setInstinstallStartUrl(mResponseData.inst_installstart_url);

        installRequest.startRequest(url,specialDownload);
    }
}
