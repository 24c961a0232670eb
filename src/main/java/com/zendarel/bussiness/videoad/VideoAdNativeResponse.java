package com.zendarel.bussiness.videoad;

import android.content.Context;

import com.zendarel.MIGUAdError;
import com.zendarel.param.NativeResponse;

/**
 * Answer to a video ad request: the ads (batch_ma), the files to cache, or the unit's time slots.
 */
public class VideoAdNativeResponse extends NativeResponse {

    public VideoAdNativeResponse(Context context) {
        super(context);
    }

    /**
     * Uses the shared NativeResponse parser under the "VideoAd" tag; parse failures surface as
     * MIGUAdError.
     */
    public void parseData(String response) throws MIGUAdError {
        parseData(response, "VideoAd", true);
    }
}
