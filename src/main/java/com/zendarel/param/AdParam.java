/*
 * Holds the settings for one ad request as keys in a HashParam, which is seeded at construction
 * with fixed defaults and with values built from the ad type and unit id. Callers can then
 * override or remove entries and read them back by key. The constructor must assign the type and
 * unit id before calling setDefaultKeys, because the boot flag and cache name are built from them.
 */
package com.zendarel.param;

import android.content.Context;

import com.zendarel.bussiness.AdEnum;
import com.zendarel.utils.HashParam;

public class AdParam {
    private HashParam mParams = new HashParam();
    private Context mContext;
    private AdEnum.AdType mAdType;
    private String mAdUnitId;

    public AdParam(Context context, AdEnum.AdType adType, String AdUnitId) {
        this.mContext = context;
        this.mAdType = adType;
        this.mAdUnitId = AdUnitId;
        setDefaultKeys();
    }

    /**
     * The hasKey check turns removing an absent key into a no-op.
     */
    public void removeParameter(String key) {
        if (this.mParams.hasKey(key)) {
            this.mParams.remove(key);
        }
    }

    public void setParameter(String key, String value) {
        this.mParams.putParam(key, value);
    }

    public String getParameter(String key) {
        return this.mParams.getString(key);
    }

    public void setAdWidth(int width) {
        this.mParams.putParam("adw", width);
    }

    public void setAdHeight(int height) {
        this.mParams.putParam("adh", height);
    }

    public int getAdWidth() {
        return this.mParams.getInt("adw");
    }

    public int getAdHeight() {
        return this.mParams.getInt("adh");
    }

    public void setDefaultKeys() {
        setParameter("debug_mode", "false");
        setParameter("show_time_fullscreen", "5000");
        setParameter("back_key_enable", "true");
        setParameter("download_alert", "false");
        setParameter("browser_type", "default");
        setParameter("shareable", "true");
        setIsBoot();
        setCacheName();
        setAdUnitId(this.mAdUnitId);
        RequestData.getUserAgent(this.mContext);
    }

    public void setIsBoot() {
        // Calling equals on the constant lets a null type give "0" as well.
        if (AdEnum.AdType.SPLASH.equals(this.mAdType)) {
            this.mParams.putParam("isboot", "1");
        } else {
            this.mParams.putParam("isboot", "0");
        }
    }

    public String getIsBoot() {
        return this.mParams.getString("isboot");
    }

    public void setCacheName() {
        // The value is built from the fields, so a later setAdUnitId call does not change it.
        this.mParams.putParam(Constants.AD_CACHE, Constants.AD_CACHE + this.mAdType + "_" + this.mAdUnitId);
    }

    public String getCacheName() {
        return this.mParams.getString(Constants.AD_CACHE);
    }

    /**
     * Only the map entry changes, while the mAdUnitId field that setCacheName reads keeps its old
     * value.
     */
    public void setAdUnitId(String adUnitId) {
        this.mParams.putParam("adunitid", adUnitId);
    }

    public String getAdUnitId() {
        return this.mParams.getString("adunitid");
    }
}
