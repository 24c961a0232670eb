/*
 * Picks the rate type used to request a play URL.
 */
package com.zendarel.video.components.widgets.util;

import android.content.Context;

import com.zendarel.video.components.widgets.MGSVWidgetsList;

public class RateTypeUtil {

    /**
     * 默认码率：1 流畅、2 普通、3 高清、4 720P、5 1080P
     */
    public static final int DEFAULT_RATE_TYPE = 3;

    /**
     * 请求播放地址用的码率：有播放参数下发的推荐码率时用它，否则用默认码率
     */
    public static int getRateType(Context context) {
        // The shared MGSVWidgetsList value wins only when positive; zero or negative falls through
        // to 3.
        if (MGSVWidgetsList.defaultRateType > 0) {
            return MGSVWidgetsList.defaultRateType;
        }
        return DEFAULT_RATE_TYPE;
    }
}
