/*
 * Sends a GET to a click URL and, once the JSON reply arrives, starts an ad download through
 * InstallManager. A reply with "ret" equal to 0 gives a "dstlink" and a "clickid" under "data".
 * Each of the four tracking URL arrays is passed through GDTAdUtil.handleJsonArray with that
 * clickid. The results are bundled with the link and handed to InstallManager.parseGdtUrl. The
 * setters must be called before startRequest, because the listener reads those fields only when
 * the response comes back, and the context must be an Activity.
 */
package com.zendarel.utils.installation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zendarel.param.AdParam;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;
import com.zendarel.utils.guangdiantong.GDTAdUtil;
import com.zendarel.utils.net.HttpRequest;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstallRequest {
    private static final String TAG = "InstallRequest";

    private Context mContext;

    private JSONArray mInst_downstart_url;

    private JSONArray mInst_downsucc_url;

    private JSONArray mInst_installstart_url;

    private JSONArray mInst_installsucc_url;

    /**
     * Stays null until a successful reply sets it; stopDownLoad uses it as the key of the download
     * to cancel.
     */
    private String dstlink = null;

    private InstallPrecent mInstallPrecent;

    private AdParam mParams;
    /**
     * Forwarded unchanged to parseGdtUrl when the reply is handled.
     */
    private boolean specialDownload = false;

    public InstallRequest(Context context) {
        this.mContext = context;
    }

    public void setDownloadStartUrl(JSONArray urls) {
        mInst_downstart_url = urls;
    }


    public void setDownloadSuccessUrl(JSONArray urls) {
        mInst_downsucc_url = urls;
    }


    public void setInstallSuccessUrl(JSONArray urls) {
        mInst_installsucc_url = urls;
    }

    public void setInstinstallStartUrl(JSONArray urls) {
        mInst_installstart_url = urls;
    }

    public void setInstallPrecent(InstallPrecent installPrecent) {
        mInstallPrecent = installPrecent;
    }

    public void setParams(AdParam params) {
        mParams = params;
    }

    /**
     * The request runs with no body or headers, and the reply is delivered to
     * mHttpRequestListener.
     */
    public void startRequest(String click_Url, boolean specialDownload) {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setConnectType(HttpRequest.CONNECT_GET);
        httpRequest.setRequest(click_Url, null, null);
        httpRequest.startRequest(mHttpRequestListener);
        this.specialDownload = specialDownload;
    }

    /**
     * Turns the click reply into the download descriptor and hands it to InstallManager.
     */
    HttpRequest.HttpRequestListener mHttpRequestListener = new HttpRequest.HttpRequestListener() {

        @Override
        public void onResult(byte[] bufferData) {
            try {

                if (null != bufferData) {
                    String str = EncodingUtils.getString(bufferData, "utf-8");
                    Logger.writeLog(mContext, "GDT 2th requested, response: " + str,
                            2);
                    JSONObject ret = new JSONObject(str);
                    // Any other "ret" value ends handling silently. A missing "data" object throws
                    // NullPointerException, which the catch below logs.
                    if (ret.optInt("ret") == 0) {
                        String click_url = ret.optJSONObject("data").optString("dstlink");
                        String clickid = ret.optJSONObject("data").optString("clickid");
                        dstlink = click_url;
                        JSONArray urldownloadstart = GDTAdUtil.handleJsonArray(mInst_downstart_url, clickid);
                        JSONArray urldownloadsucc = GDTAdUtil.handleJsonArray(mInst_downsucc_url, clickid);
                        JSONArray urlinstallsucc = GDTAdUtil.handleJsonArray(mInst_installsucc_url,
                                clickid);
                        JSONArray urlinstallstart = GDTAdUtil.handleJsonArray(mInst_installstart_url,
                                clickid);

                        // Keys of the descriptor that parseGdtUrl receives as a JSON string.
                        JSONObject btnInfo = new JSONObject();
                        btnInfo.put("url", click_url);
                        btnInfo.put("url_download_start", urldownloadstart);
                        btnInfo.put("url_download_success", urldownloadsucc);
                        btnInfo.put("url_install_success", urlinstallsucc);
                        btnInfo.put("url_install_start", urlinstallstart);
                        InstallManager installManager = InstallManager.createInstallManager();
                        installManager.setInstallPrecent(mInstallPrecent);
                        installManager.setContext(mContext);
                        installManager.setParams(mParams);
                        // A context that is not an Activity throws ClassCastException here, and
                        // the catch below only logs it, so no download starts.
                        installManager.parseGdtUrl((Activity)mContext, btnInfo.toString(), specialDownload);
                    }
                } else {
                    Logger.e_dev("Ad_Android_SDK", "invalid ad content!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                CatchLog.sendLog(1, TAG + e.getMessage(), null);
            }

        }

        // Partial chunks are ignored; only the complete body given to onResult is parsed.
        public void onBufferReceive(byte[] data) {
        }

        // A failed request is only logged, and dstlink keeps its previous value.
        public void onError(Exception e, int responseCode) {
            e.printStackTrace();
            Logger.e("Ad_Android_SDK", "Request click response failed!");
            Logger.e("Ad_Android_SDK", "Response code: " + responseCode);
        }
    };

    public void stopDownLoad() {
        InstallManager installManager = InstallManager.createInstallManager();
        // Does nothing until a successful reply has supplied a non-empty dstlink.
        if (!TextUtils.isEmpty(dstlink) && installManager != null) {
            installManager.stopDownloadAd(dstlink);
        }

    }

    private boolean packUrl(JSONArray source, JSONArray dest, String clickId) {
        boolean ret = false;
        try {

            if (source.length() >= 2) {

                dest.put(source.get(0) + clickId);

                dest.put(source.get(1));

                ret = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CatchLog.sendLog(1, TAG + e.getMessage(), null);
        }
        return ret;
    }

}
