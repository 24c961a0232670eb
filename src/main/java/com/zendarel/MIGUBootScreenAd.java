/*
 * Public boot-screen ad wrapper that validates its inputs, registers the context with RequestData
 * and delegates all work to a BootScreenAd created in the constructor. The setters forward
 * parameters, timeout, target class name and activity bundle. loadAd clamps its timeout before
 * starting the load.
 */
package com.zendarel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zendarel.bussiness.bootscreenad.BootScreenAd;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;

import java.util.HashMap;

public class MIGUBootScreenAd {
    private BootScreenAd bootScreenAd;
    private String mAdUnitId = "";

    public MIGUBootScreenAd(Context context, String adUnitId, MIGUBootScreenAdListener bootScreenAdListener) {
        // Assigned before validation, so a failed check can still report the id in the log.
        this.mAdUnitId = adUnitId;

        if (null == context || TextUtils.isEmpty(adUnitId)) {
            CatchLog.sendLog(2,
                    "Ad_Android_SDKMIGUBootScreenAd context is null or adUnitId is null",
                    mAdUnitId);
            throw new NullPointerException(
                    "Ad_Android_SDKMIGUBootScreenAd context is null or adUnitId is null");
        }
        RequestData.setContext(context);

        bootScreenAd = new BootScreenAd(context, adUnitId, bootScreenAdListener);

    }


    /**
     * Unlike the other setters there is no null check here. bootScreenAd is always set once the
     * constructor returns, because a failed check throws instead.
     */
    public void setImageCacheType(int cacheType) {
        bootScreenAd.setImage_cache_type(cacheType);
    }

    public void loadAd(int loadAdTimeOut) {
        // Clamped to the range 1 to 30: 45 becomes 30, and 0 or -5 becomes 1.
        if (loadAdTimeOut > 30) {
            loadAdTimeOut = 30;
        }
        if (loadAdTimeOut < 1) {
            loadAdTimeOut = 1;
        }
        bootScreenAd.loadAd(loadAdTimeOut);
    }

    public void setParameter(String key, String value) {
        if (null != bootScreenAd) {
            bootScreenAd.setParameter(key, value);
        }
    }

    public void setParameter(String key, int... values) {
        if (null != bootScreenAd) {
            bootScreenAd.setParameter(key, values);
        }
    }

    public void setParameter(String key, String... values) {
        if (null != bootScreenAd) {
            bootScreenAd.setParameter(key, values);
        }
    }

    /**
     * Separate from the loadAd argument; this long value is passed to BootScreenAd.setTimeout
     * without clamping.
     */
    public void setTimeout(long timeout) {
        if (bootScreenAd != null) {
            bootScreenAd.setTimeout(timeout);
        }
    }

    // 不传值默认启动动的类名
    public void setClassName(String className) {
        if (bootScreenAd != null) {
            bootScreenAd.setClassName(className);
        }
    }

    // 启动到目标页面时需要在Bundle中带入的属性
    public void setActBundle(Bundle bundle) {
        if (bootScreenAd != null) {
            bootScreenAd.setActivityBundle(bundle);
        }
    }


    public HashMap<String, String> getTimeslot() {
        return bootScreenAd.getTimeslot();
    }

}
