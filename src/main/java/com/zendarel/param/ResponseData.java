/*
 * Parses an ad-server JSON reply into public fields that callers read after parseData returns. The
 * raw text first goes through changeURL, which rewrites resource hosts to match the configured
 * gateway. Then clear resets the fields and each key is copied in, with the share fields falling
 * back to title, subtitle and landing URL. The display and share values are also copied into a
 * fresh ClickReturnData for the landing page. A JSON parse failure is logged through CatchLog and
 * surfaces as MIGUAdError 70500.
 */
package com.zendarel.param;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.Config;
import com.zendarel.MIGUAdError;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Encrypter;
import com.zendarel.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求的广告响应数据格式
 */
public class ResponseData {
	/**
	 * Result code; clear sets -1, but parseData then stores optInt's default of 0 when the key is
	 * absent.
	 */
	public int rc;
	public String info_en;
	public String info_cn;
	public String adtype;
    public String mat;  // 素材类型
    /**
     * After parseData this holds the decoded text when ma_enc is base64.
     */
    public String ma;	//广告响应数据
    public String ma_enc; //加密方式
    public String package_name;
    public String need_send;
    public String icon;
    public String title;
    public String sub_title;
    public String landing_url;
    /**
     * Tracking URL lists; optJSONArray leaves them null when a key is missing or not an array, so
     * readers must check for null.
     */
    public JSONArray impr_url;
    public JSONArray click_url;
    public JSONArray inst_downstart_url;
    public JSONArray inst_downsucc_url;
    public JSONArray inst_installsucc_url;
    public JSONArray inst_installstart_url;
	public String platform;
	public String deeplink;
	public String deeplink_download;
    public int dur;   //视频时长
    public String close_icon; //视频开屏广告关闭按钮图片
    public String sessionid;
    public String css_url;
    public String js_url;
    public String platform_id;
    /**
     * Null when the reply has no target or it is empty.
     */
    public JSONObject target;
    private Context mContext;
	/**
	 * Share values are private and reach callers only through landingPageData.
	 */
	private String shareTitle = null;
	private String share_sub_title = null;
	private String share_url = null;
	/**
	 * Replaced with a new instance on each parseData call, so older references keep the previous
	 * ad's values.
	 */
	public ClickReturnData landingPageData;

    public ResponseData(Context context) {
    	this.mContext = context;
    }

    // 按当前服务域名替换响应中的资源域名
    public String changeURL(String res) {
    	// Only the two known gateway domains trigger rewriting of the origin's img, click and
    	// video hosts to that gateway's matching hosts. Any other DOMAIN returns the text
    	// unchanged. The rewrite runs over the whole raw reply, so every URL field is affected.
    	if (Config.DOMAIN.equals("https://ad-gateway-a.example")) {
    		res = res.replaceAll("img.ad-origin.example", "img.ad-gateway-a.example");
    		res = res.replaceAll("click.ad-origin.example", "click.ad-gateway-a.example");
    		res = res.replaceAll("video.ad-origin.example", "video.ad-gateway-a.example");
    	} else if (Config.DOMAIN.equals("https://ad-gateway-b.example")) {
    		res = res.replaceAll("img.ad-origin.example", "img.ad-gateway-b.example");
    		res = res.replaceAll("click.ad-origin.example", "click.ad-gateway-b.example");
    		res = res.replaceAll("video.ad-origin.example", "video.ad-gateway-b.example");
    	}
    	return res;
    }

    public void parseData(String response, String requestUrl) throws MIGUAdError {
        try {
        	JSONObject obj = new JSONObject(changeURL(response));
        	landingPageData = new ClickReturnData();
        	Logger.d("Ad_Android_SDK", "reponse:" + obj.toString());
        	// clear runs only once the reply has parsed, so text that is not JSON leaves the
        	// previous values in place.
        	clear();
        	rc = obj.optInt("rc");
            info_en = obj.optString("info_en");
            info_cn = obj.optString("info_cn");
            adtype = obj.optString("adtype");
            mat = obj.optString("mat");
            ma = obj.optString("ma");
            ma_enc = obj.optString("ma_enc");
            icon = obj.optString("icon");
            title =  obj.optString("title");
            sub_title = obj.optString("sub_title");
            landing_url = obj.optString("landing_url");
			shareTitle =  obj.optString("sharetitle");
			share_sub_title = obj.optString("sharedesc");
			share_url = obj.optString("shareurl");
			platform = obj.optString("platform");
			deeplink = obj.optString("deep_link");
			deeplink_download = obj.optString("deep_link_download");
			// Empty or missing share values fall back to the ad's own text: no sharetitle with
			// title "A" gives shareTitle "A".
			if(TextUtils.isEmpty(shareTitle)){
				shareTitle = title;
			}
			if(TextUtils.isEmpty(share_sub_title)){
				share_sub_title = sub_title;
			}
			if(TextUtils.isEmpty(share_url)){
				share_url = landing_url;
			}
			landingPageData.setIconUrl(icon);
			landingPageData.setSubTitle(sub_title);
			landingPageData.setTitle(title);
			landingPageData.setLandgingUrl(landing_url);
			landingPageData.setDeeplink(deeplink);
			landingPageData.setShareTitle(shareTitle);
			landingPageData.setShare_sub_title(share_sub_title);
			landingPageData.setShare_url(share_url);
			impr_url = obj.optJSONArray("impr_url");
            click_url = obj.optJSONArray("click_url");
            package_name = obj.optString("package_name");
            need_send = obj.optString("need_send"); 
            inst_downstart_url = obj.optJSONArray("inst_downstart_url");
            inst_downsucc_url = obj.optJSONArray("inst_downsucc_url");
            inst_installstart_url = obj.optJSONArray("inst_installstart_url");
            inst_installsucc_url = obj.optJSONArray("inst_installsucc_url");
            dur = obj.optInt("dur");
            close_icon = obj.optString("close_icon");
            sessionid = obj.optString("sessionid");
            css_url = obj.optString("css_url");
            platform_id = obj.optString("platform_id");
            js_url = obj.optString("js_url");
            // optString returns the nested object's JSON text, which is parsed again. Text that is
            // not a JSON object throws JSONException and ends in error 70500, with the fields
            // already partly filled.
            String tmp = obj.optString("target");
            if (TextUtils.isEmpty(tmp)) target = null;
            else target = new JSONObject(tmp);
            // Only the base64 marker, in any letter case, triggers decoding; any other ma_enc
            // leaves ma as received.
            if (ma_enc.equalsIgnoreCase("base64")) {
            	ma = Encrypter.decodeBase64(ma);
            }
            Logger.d("Ad_Android_SDK", this.ma);
        } catch (JSONException e) {
        	e.printStackTrace();
        	CatchLog.sendLog(1, e.getMessage(), requestUrl);
        	Logger.e_dev("Ad_Android_SDK", "Invalid response data!");
        	// Every JSON failure maps to the single code 70500, after the log has been sent with
        	// the request URL.
        	throw new MIGUAdError(70500);
        }
    }

    /**
     * platform and the share fields are not reset here, but parseData overwrites them right after
     * calling this.
     */
    public void clear() {
    	this.rc = -1;
    	this.info_en = "";
        this.info_cn = "";
        this.adtype = "";
        this.mat = "";
        this.ma = "";
        this.ma_enc = "";
        this.package_name = "";
        this.need_send = "";
        this.icon = "";
        this. title = "";
        this.sub_title = "";
        this.landing_url = "";
        this.deeplink = "";
        this.deeplink_download = "";
        clearJsonArray(impr_url);
        clearJsonArray(click_url);
        clearJsonArray(inst_downstart_url);
        clearJsonArray(inst_downsucc_url);
        clearJsonArray(inst_installsucc_url);
        clearJsonArray(inst_installstart_url);
        this.dur = 0;
        this.close_icon = "";
        this.sessionid = "";
        this.css_url = "";
        this.js_url = "";
        this.platform_id = "";
        this.target = null;
    }

    public void clearJsonArray(JSONArray array) {
    }
    
}
