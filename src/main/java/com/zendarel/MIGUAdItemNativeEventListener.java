package com.zendarel;

/**
 * Events of one native ad item: click (with the landing data when the app handles the landing
 * itself), APK download progress, exposure and deep-link results.
 */
public interface MIGUAdItemNativeEventListener {
    void onAdClick(String adType, MIGUClickReturnDataRef clickReturnData);

    void onAdDownloadPrecent(int percent);

    void onAdExposure(MIGUAdError error);

    void onDeeplinkStart(MIGUAdError error);

    void onDeeplinkSucc(MIGUAdError error);
}
