/*
 * Requests the global image settings from the server and stores the parsed list in a shared static
 * field. If the request fails, the list is instead parsed from a local imgSet.json read through
 * MGSVTools.
 */
package com.zendarel.video.components.widgets.network;

import android.content.Context;

import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVImgBaseBean;

import java.util.List;

/**
 * 获取全局图片配置
 */
public class MGSVImgSettings {
    /**
     * Stays null until the first response or failure is handled, and each call to
     * requestImgSettings overwrites it.
     */
    public static List<MGSVImgBaseBean> imgBaseBeans;

    public static void requestImgSettings(final Context context) {
        MGSVServer.getMGSVServer(context).getSettingsList(new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                MGSVLogUtil.i("MGSVLogUtil", "onSuccess result: " + result);
                // The success body is parsed as a settings list, and only its parameter values are
                // kept.
                imgBaseBeans = MGSVParseTools.parseMGSVSettingsListBean(result).getParamValues();
            }

            @Override
            public void onFail(String result) {
                MGSVLogUtil.i("MGSVLogUtil", "onFail result: " + result);
                // Fall back to the bundled image settings
                String json = MGSVTools.getJson(context, "imgSet.json");
                imgBaseBeans = MGSVParseTools.parseMGSVImgSetBean(json);
            }
        });
    }
}
