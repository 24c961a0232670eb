package com.zendarel.bussiness.nativead;

import android.view.View;

import com.zendarel.MIGUAdDataEvent;

/**
 * Actions on an image native ad: the common ad events plus its APK download.
 */
public interface NativeImgDataEvent extends MIGUAdDataEvent {
    void onDownload(View view);

    /**
     * A download started by a click, carrying the touch's down and up points.
     */
    void onDownloaded(int down_x, int down_y, int up_x, int up_y, View view);

    boolean isDownLoading();

    void isLimitedTimes(boolean isLimitedTimes);
}
