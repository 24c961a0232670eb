package com.zendarel;

/**
 * Playback events of one video ad item, and its click, download and deep-link results.
 */
public interface MIGUVideoAdItemEventListener {
    void onStart();

    void onFirstQuartile();

    void onMiddle();

    void onThirdQuartile();

    void onOver();

    void onFullScreen();

    void onExitFullScreen();

    void onPause();

    void onResume();

    void onRewind();

    void onSkip();

    void onMute();

    void onUnMute();

    /**
     * Called at a reached time point; second gives that point.
     */
    void onPoint(int second);

    void onAdClick(String adType, MIGUClickReturnDataRef clickReturnData);

    /**
     * Progress of the ad's download as a percentage.
     */
    void onAdDownloadPrecent(int percent);

    void onDeeplinkStart(MIGUAdError error);

    void onDeeplinkSucc(MIGUAdError error);
}
