/*
 * Single-method callback that hands a view click event and a map of named values onward.
 */
package com.zendarel.video.mgsv_palyer_sdk.listeners;

import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;

import java.util.Map;

public interface IMGSVUserAndSDKCallback {
    void onClickEventToUser(MGSVViewClickEvents event, Map<String, Object> obj);
}
