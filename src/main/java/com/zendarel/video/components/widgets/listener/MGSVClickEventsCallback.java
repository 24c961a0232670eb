/*
 * Callback that receives a click event type with a map of named parameters.
 */
package com.zendarel.video.components.widgets.listener;

import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;

import java.util.Map;

public interface MGSVClickEventsCallback {
	void OnClickListener(MGSVViewClickEvents type, Map<String, Object> params);
}
