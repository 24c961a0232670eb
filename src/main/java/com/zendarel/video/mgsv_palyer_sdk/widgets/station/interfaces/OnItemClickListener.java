/*
 * Callback interface that reports a click on an item view together with its position.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
