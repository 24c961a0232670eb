/*
 * Turns an ad server's JSON reply into public fields that callers read once parseData returns.
 * changeURL first swaps media host names to fit Config.DOMAIN. Then clear() resets the scalar
 * fields and opt getters read each key, so absent keys give defaults. Bad JSON, or an rc 70200
 * reply lacking both batch_ma and timeslots, becomes MIGUAdError 70500.
 */
package com.zendarel.param;

import android.content.Context;

import com.zendarel.Config;
import com.zendarel.MIGUAdError;
import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeResponse {
    public String info_cn;
    public String info_en;
    private Context mContext;
    public int rc;
    public JSONArray timeslots;
    public JSONArray batch_ma;
    public String matype;
    public int batch_cnt;
    public JSONArray event_ma;
    public String sessionid;
    public JSONArray image_cache;
    public JSONArray ad_event_list;

    public NativeResponse(Context context) {
        this.mContext = context;
    }

    /**
     * The text comes back unchanged when Config.DOMAIN matches neither MSJ nor MST, as with
     * RELEASE.
     */
    public String changeURL(String jsonMsj) {
        if (Config.DOMAIN.equals(Constants.MSJ)) {
            jsonMsj = jsonMsj.
                    replaceAll("img-main.example", "img-one.example").
                    replaceAll("cdn-main.example", "cdn-one.example").
                    replaceAll("video-main.example", "video-one.example");
        } else if (Config.DOMAIN.equals(Constants.MST)) {
            jsonMsj = jsonMsj.
                    replaceAll("img-main.example", "img-two.example").
                    replaceAll("cdn-main.example", "cdn-two.example").
                    replaceAll("video-main.example", "video-two.example");
        }
        return jsonMsj;
    }


    public void parseData(String str, String statusCode, boolean enableEmptyBatchMA) throws MIGUAdError{
        try {
            // Parsing happens before clear(), so unparsable text throws here and the previous
            // response's fields stay untouched.
            JSONObject jSONObject = new JSONObject(changeURL(str));
            Logger.d(Constants.TAG, "reponse:" + jSONObject.toString());
            clear();
            // Missing keys give 0, "" or null here, so rc never keeps the -1 that clear() set.
            this.rc = jSONObject.optInt("rc");
            this.info_en = jSONObject.optString("info_en");
            this.info_cn = jSONObject.optString("info_cn");
            this.matype = jSONObject.optString("matype");
            this.batch_cnt = jSONObject.optInt("batch_cnt");
            this.batch_ma = jSONObject.optJSONArray("batch_ma");
            this.sessionid = jSONObject.optString("sessionid");
            this.event_ma = jSONObject.optJSONArray("event_ma");
            this.timeslots = jSONObject.optJSONArray("timeslots");
            this.image_cache = jSONObject.optJSONArray("image_cache");
            this.ad_event_list = jSONObject.optJSONArray("ad_event_list");
            ///当前支持角标广告，判断本次response结果
            if (rc == 70200 && enableEmptyBatchMA && this.batch_ma == null) {
                if (this.timeslots == null || this.timeslots.length() <= 0) {
                    Logger.e_dev(Constants.TAG, "Invalid response data!");
                    throw new MIGUAdError(70500);
                } else {
                    Logger.d_dev(Constants.TAG, "cornerAd response data!");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CatchLog.sendLog(1, e.getMessage(), statusCode);
            Logger.e_dev(Constants.TAG, "Invalid response data!");
            throw new MIGUAdError(70500);
        }
    }


    /**
     * Runs the three-argument form with the empty batch_ma check turned on.
     */
    public void parseData(String str, String statusCode) throws MIGUAdError {
        this.parseData(str, statusCode, true);
    }

    public void clearJsonArray(JSONArray jsonArray) {
    }

    /**
     * Keeps sessionid and the JSON array references; parseData reassigns them.
     */
    public void clear() {
        this.rc = -1;
        this.info_en = "";
        this.info_cn = "";
        this.matype = "";
        this.batch_cnt = 0;
        clearJsonArray(this.batch_ma);
        clearJsonArray(this.image_cache);
    }
}
