package com.zendarel.bussiness;

/**
 * Ad kinds and the states an ad view goes through.
 */
public class AdEnum {

    /**
     * Ad kind of a request; BootScreenAd uses SPLASH.
     */
    public enum AdType {
        BANNER, FULLSCREEN, INTERSTITIAL, SPLASH, NATIVE, VIDEO
    }

    /** Request cycle of an ad view: init, running a request, end of a request, closed (exit). */
    public enum Status {
        init, start, end, exit
    }

    /** Page load of an ad view's content. */
    public enum LoadStatus {
        init, start, success, fail
    }
}
