/*
 * Single-method callback that receives a view click event constant together with a map of named
 * values.
 */
package com.zendarel.video.mgsv_palyer_sdk.listeners;

import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;

import java.util.Map;

public interface IMGSVVideoAndControllerCallback {
    void OnVideoAndControllerClickListener(MGSVViewClickEvents event, Map<String, Object> obj);
}
