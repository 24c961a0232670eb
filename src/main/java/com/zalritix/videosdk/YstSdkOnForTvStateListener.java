/*
 * Reports whether casting to the TV is currently on.
 */
package com.zalritix.videosdk;

public interface YstSdkOnForTvStateListener {
    //标记投屏状态
    void onState(boolean isTvOn);
}
