/*
 * Maps one material JSON object to a concrete MIGUNativeAdDataRef according to its material_style
 * integer. The video and highlight styles both build NativeVideoData, the only type built without
 * the request id. An unmatched style or a constructor exception gives null, with the exception
 * logged through CatchLog, so callers get null instead of an error.
 */
package com.zendarel.bussiness.nativead;

import android.content.Context;

import com.zendarel.MIGUAdKeys;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.param.AdParam;
import com.zendarel.utils.CatchLog;

import org.json.JSONObject;

public class NativeAdDataFactory {

    /**
     * A null adBuildResult leaves adStyle at 0 and is passed on only if some MIGUAdKeys style
     * constant equals 0.
     */
    public static MIGUNativeAdDataRef createNativeAdData(JSONObject adBuildResult, Context context, AdParam mParams, String adRequestID) {
        MIGUNativeAdDataRef liveAdBean = null;
        try {
            int adStyle = 0;// 广告类型
            if (adBuildResult != null) {
                adStyle = adBuildResult.optInt("material_style");
            }
            // Each case must be a compile-time MIGUAdKeys constant; a new material style needs its
            // own case here or it yields null.
            switch (adStyle) {// 通过广告类型对广告生成具体对象
                case MIGUAdKeys.AD_MATERIAL_DEFAULT_IMG:
                    liveAdBean = new MIGUNativeDefaultImgDataRef(adBuildResult, context, mParams, adRequestID);
                    break;
                case MIGUAdKeys.AD_MATERIAL_JS:
                    liveAdBean = new MIGUNativeJSDataRef(adBuildResult, context, mParams, adRequestID);
                    break;
                case MIGUAdKeys.AD_MATERIAL_SMALL_IMG:
                    liveAdBean = new MIGUNativeSmallImgDataRef(adBuildResult, context, mParams, adRequestID);
                    break;
                case MIGUAdKeys.AD_MATERIAL_BIG_IMG:
                    liveAdBean = new MIGUNativeBigImgDataRef(adBuildResult, context, mParams, adRequestID);
                    break;
                case MIGUAdKeys.AD_MATERIAL_THREE_IMG:
                    liveAdBean = new MIGUNativeThreeImgDataRef(adBuildResult, context, mParams, adRequestID);
                    break;
                case MIGUAdKeys.AD_MATERIAL_VIDEO:
                    liveAdBean = new NativeVideoData(adBuildResult, context, mParams);
                    break;
                case MIGUAdKeys.AD_MATERIAL_FLOAT_IMG:
                    liveAdBean = new MIGUNativeFloatImgDataRef(adBuildResult, context, mParams, adRequestID);
                    break;
                case MIGUAdKeys.AD_MATERIAL_JS_ZIP:
                    liveAdBean = new MIGUNativeJSZIPDataRef(adBuildResult, context, mParams, adRequestID);
                    break;
                case MIGUAdKeys.AD_HIGH_LIGHT:
                    liveAdBean = new NativeVideoData(adBuildResult, context, mParams);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CatchLog.sendLog(1, e.getMessage(), adRequestID);
        }
        return liveAdBean;
    }

}
