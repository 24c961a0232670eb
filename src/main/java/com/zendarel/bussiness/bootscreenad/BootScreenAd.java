/*
 * Builds a boot-screen request from a SPLASH AdParam and a main-thread BootScreenHandler, both
 * handed to RealtimeAd, which sends the result. The app's listener is given to both the handler
 * and RealtimeAd. String parameters go into the shared AdParam, while array parameters, the
 * timeout, class name, bundle and image cache type are forwarded to RealtimeAd.
 */
package com.zendarel.bussiness.bootscreenad;

import android.content.Context;
import android.os.Bundle;

import com.zendarel.MIGUBootScreenAdListener;
import com.zendarel.bussiness.AdEnum;
import com.zendarel.param.AdParam;

import java.util.HashMap;

/**
 * Boot-screen (splash) ad: one request through RealtimeAd, whose result reaches the listener
 * only while the app still waits (loadAd's time in seconds).
 */
public class BootScreenAd {
    private final AdParam mParams;
    private final BootScreenHandler mUiHandler;
    private final RealtimeAd mRealtimeAd;

    public BootScreenAd(Context context, String adUnitId, MIGUBootScreenAdListener listener) {
        mParams = new AdParam(context, AdEnum.AdType.SPLASH, adUnitId);
        mUiHandler = new BootScreenHandler();
        mUiHandler.setOutListener(listener);
        mRealtimeAd = new RealtimeAd(context, mParams, mUiHandler);
        mRealtimeAd.setOutListener(listener);
    }

    public void loadAd(int waitSeconds) {
        // The wait starts before the request, so the limit counts from loadAd. Seconds become
        // milliseconds in long arithmetic, e.g. 3 gives 3000 ms, and large values cannot overflow
        // an int.
        mUiHandler.startWaiting(waitSeconds * 1000L);
        mRealtimeAd.startRequestAd(1);
    }

    public void setImage_cache_type(int type) {
        mRealtimeAd.setImage_cache_type(type);
    }

    public void setParameter(String key, String value) {
        mParams.setParameter(key, value);
    }

    public void setParameter(String key, int... values) {
        mRealtimeAd.setParameter(key, values);
    }

    public void setParameter(String key, String... values) {
        mRealtimeAd.setParameter(key, values);
    }

    public void setTimeout(long timeout) {
        mRealtimeAd.setTimeout(timeout);
    }

    public void setClassName(String className) {
        mRealtimeAd.setClassName(className);
    }

    public void setActivityBundle(Bundle bundle) {
        mRealtimeAd.setActivityBundle(bundle);
    }

    public HashMap<String, String> getTimeslot() {
        return mRealtimeAd.getTimeslot();
    }
}
