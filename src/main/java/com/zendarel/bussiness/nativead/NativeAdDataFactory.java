package com.zendarel.bussiness.nativead;

import android.content.Context;

import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.param.AdParam;
import com.zendarel.utils.CatchLog;

import org.json.JSONObject;

public class NativeAdDataFactory {

    /**
     * Chooses the data class from material_style, and a null input is treated as style 0. Styles 7
     * and 12 both build NativeVideoData, which does not receive adRequestID. Any other style, or a
     * constructor exception (logged), returns null, so callers must expect null.
     */
    public static MIGUNativeAdDataRef createNativeAdData(JSONObject adBuildResult, Context context, AdParam mParams, String adRequestID) {
        MIGUNativeAdDataRef liveAdBean = null;
        try {
            int adStyle = 0;// 广告类型
            if (adBuildResult != null) {
                adStyle = adBuildResult.optInt("material_style");
            }
            switch (adStyle) {// 通过广告类型对广告生成具体对象
                case 0:
                    liveAdBean = new MIGUNativeDefaultImgDataRef(adBuildResult, context, mParams, adRequestID);
                    break;
                case 3:
                    liveAdBean = new MIGUNativeJSDataRef(adBuildResult, context, mParams, adRequestID);
                    break;
                case 4:
                    liveAdBean = new MIGUNativeSmallImgDataRef(adBuildResult, context, mParams, adRequestID);
                    break;
                case 5:
                    liveAdBean = new MIGUNativeBigImgDataRef(adBuildResult, context, mParams, adRequestID);
                    break;
                case 6:
                    liveAdBean = new MIGUNativeThreeImgDataRef(adBuildResult, context, mParams, adRequestID);
                    break;
                case 7:
                    liveAdBean = new NativeVideoData(adBuildResult, context, mParams);
                    break;
                case 10:
                    liveAdBean = new MIGUNativeFloatImgDataRef(adBuildResult, context, mParams, adRequestID);
                    break;
                case 11:
                    liveAdBean = new MIGUNativeJSZIPDataRef(adBuildResult, context, mParams, adRequestID);
                    break;
                case 12:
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
