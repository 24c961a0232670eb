/*
 * Picks the concrete boot-screen item class from the JSON's style field and passes the same
 * constructor arguments along; only the video item is built without the activity bundle and class
 * name.
 */
package com.zendarel.bussiness.bootscreenad;

import com.zendarel.MIGUAdKeys;
import com.zendarel.MIGUBootScreenAdDataItemRef;
import android.content.Context;
import android.os.Bundle;

import com.zendarel.param.AdParam;

import org.json.JSONObject;

/**
 * Builds a boot-screen item by its material_style: 3 JS page, 11 zipped JS page, 9 video, any
 * other a picture item.
 */
public class BootScreenAdDataFactory {

    public static MIGUBootScreenAdDataItemRef createNativeAdData(JSONObject json, Context context, AdParam params,
                                                                 String className, Bundle activityBundle,
                                                                 String adUnitId) {
        // The style is read before null is replaced, so a null JSON reads as style 0; replacing it
        // guarantees every constructor receives a non-null JSONObject.
        int style = json == null ? 0 : json.optInt("material_style");
        if (json == null) {
            json = new JSONObject();
        }
        switch (style) {
            case MIGUAdKeys.AD_MATERIAL_JS:
                return new MIGUBootJSDataRef(json, context, params, adUnitId, activityBundle, className);
            case MIGUAdKeys.AD_MATERIAL_JS_ZIP:
                return new MIGUBootJSZIPDataRef(json, context, params, adUnitId, activityBundle, className);
            case MIGUAdKeys.AD_BOOTSCREEN_MATERIAL_VIDEO:
                return new BootScreenVideoData(json, context, params, adUnitId);
            // Style 0, a missing field and any unlisted value all land here.
            default:
                return new BootScreenNativeData(json, context, params, adUnitId, activityBundle, className);
        }
    }
}
