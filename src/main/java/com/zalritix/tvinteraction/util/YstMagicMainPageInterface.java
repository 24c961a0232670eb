/*
 * Lets a main page switch its live channel from a message bean.
 */
package com.zalritix.tvinteraction.util;

import video.bean.YstTvGTMessageBean;

public interface YstMagicMainPageInterface {
    String TAG = "主页";

    void switchLiveChannel(YstTvGTMessageBean bean);
    
}
