/*
 * Static helpers for device and channel identifiers and for reading a saved position. getDeviceId
 * tries three identifier sources in turn and returns a one-entry map keyed by the code of the
 * source that answered, or null when all are empty. The channel id is loaded from the manifest by
 * setMGSVChannelIDXML and returned by getMGSVChannelID, which gives null until that load has
 * succeeded.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.mgsv.sdk.common.ManifestUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MGSVPlayerTools {

    /**
     * Cached channel id. Null means not yet loaded or the load failed, so setMGSVChannelIDXML
     * tries again on its next call.
     */
    private static String mChannelID = null;

    /**
     * description 方法描述 ： 获取手机标识(3,4,5)
     */
    public static Map<String, String> getDeviceId(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        String result = "";
        try {
            result = MGSVPhoneTool.getIMEI(context);
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
        // An exception from a source is logged and leaves result unchanged, so the next source is
        // tried. The order is IMEI under key 3, then account name under 5, then UDID under 4; e.g.
        // no IMEI but an account name gives {"5": name}.
        if (!TextUtils.isEmpty(result)){
            map.put("3", result);
        } else {
            try {
                result = MGSVPhoneTool.getAccountName(context);
            } catch (Exception e) {
                MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
            }
            if (!TextUtils.isEmpty(result)) {
                map.put("5", result);
            } else {
                try {
                    result = MGSVPhoneTool.getDeviceUDID(context);
                } catch (Exception e) {
                    MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                }
                if (!TextUtils.isEmpty(result)) {
                    map.put("4", result);
                } else {
                    // With no identifier at all the method returns null, not an empty map, so
                    // callers must check for null.
                    map = null;
                }
            }
        }
        return map;
    }

    /**
     * description 方法描述 ：方法描述 ： 获取mgsv的渠道id
     *
     */
    public static String getMGSVChannelID(){
        return mChannelID;
    }

    /**
     * description 方法描述 ： 从Manifest读取并缓存mgsv的渠道id
     *
     */
    public static void setMGSVChannelIDXML(Context context) {
        try {
            if (mChannelID == null) {
                mChannelID = ManifestUtils.Companion.getFullChannelID(context);
                MGSVLogUtil.d("VIDEO_PLAYING", "mgsv_channel_id XML==" + mChannelID);
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
    }

    /**
     * Reads the JSON string stored under key and returns its integer field p. A missing key,
     * unparsable text or an absent p all give 0.
     */
    public static int getPosition(Context context, String key) {
        try{
            String imgBean = MGSVSharedPreferUtil.read(context, key);
            JSONObject jsonObject = new JSONObject(imgBean);
            return jsonObject.optInt("p");
        } catch (Exception e){
            MGSVLogUtil.d("MGSVPlayerTools", "getPosition e:" + e);
        }
        return 0;
    }

}
