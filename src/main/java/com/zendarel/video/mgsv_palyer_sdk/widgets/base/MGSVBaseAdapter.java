package com.zendarel.video.mgsv_palyer_sdk.widgets.base;

import android.widget.BaseAdapter;

/**
 * MGSV 列表（ListView）适配器的基类。
 */
public abstract class MGSVBaseAdapter extends BaseAdapter {
}
