/*
 * Public corner ad wrapper that validates its inputs, registers the context with RequestData and
 * forwards parameters and requests to a CornerAd. Both load methods first clear the AD_EVENT and
 * AD_TIMESLOT parameters, so values from earlier requests do not carry into the new one.
 * loadTimeslotAd then sets a timeslot and asks for exactly one ad.
 */
package com.zendarel;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.bussiness.cornerad.CornerAd;
import com.zendarel.param.RequestData;
import com.zendarel.utils.CatchLog;

public class MIGUCornerAd {
    private CornerAd cornerAd;
    private Context mContext = null;// 存储广告运行时Context
    private String mAdUnitId = "";

    public MIGUCornerAd(Context context, String adUnitId, final MIGUCornerAdListener _adListener) {
        if (null == context || TextUtils.isEmpty(adUnitId)) {
            CatchLog.sendLog(2, "Ad_Android_SDK MIGUCornerAd context is null or adUnitId is null", adUnitId);
            throw new NullPointerException(
                    "Ad_Android_SDK MIGUCornerAd context is null or adUnitId is null");
        }
        RequestData.setContext(context);
        this.mContext = context;
        this.mAdUnitId = adUnitId;

        cornerAd = new CornerAd(context, adUnitId, _adListener);
    }


    public void loadAd(int num) {
        removeParameter(MIGUAdKeys.AD_EVENT);
        removeParameter(MIGUAdKeys.AD_TIMESLOT);

        // The ad count is clamped to the range 1 to 30: 50 requests 30 ads, and 0 requests 1.
        if (num > 30)// 规则：最多30条广告，最少1条
            num = 30;
        if (num < 1)
            num = 1;
        cornerAd.startRequestAd(num);// 触发请求广告
    }

    // 按时间槽请求
    public void loadTimeslotAd(String timeslot) {
        removeParameter(MIGUAdKeys.AD_EVENT);
        removeParameter(MIGUAdKeys.AD_TIMESLOT);
        // Set after the removal above, so this timeslot is the only one in the request; a null or
        // empty timeslot is still forwarded unchanged.
        setParameter(MIGUAdKeys.AD_TIMESLOT, timeslot);
        cornerAd.startRequestAd(1);
    }

    public void setParameter(final String key, final String value) {
        if (cornerAd != null)
            cornerAd.setParameter(key, value);
    }

    public void removeParameter(final String key) {
        if (cornerAd != null)
            cornerAd.removeParameter(key);
    }

    public void setParameter(final String key, final int... value) {
        if (cornerAd != null)
            cornerAd.setParameter(key, value);
    }

    public void setTimeOut(final int overTime) {
        if (cornerAd != null)
            cornerAd.setTimeout(overTime);
    }

    public void setParameter(final String key, final String... values) {
        if (cornerAd != null)
            cornerAd.setParameter(key, values);
    }
}
