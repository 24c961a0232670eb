package com.zendarel.bussiness.cornerad;

import android.content.Context;
import android.os.Parcel;

import com.zendarel.bussiness.nativead.NativeImgData;
import com.zendarel.param.AdParam;

import org.json.JSONObject;

/**
 * One corner ad: an image ad item shown in a corner of the player.
 */
public class MIGUCornerAdDataRef extends NativeImgData {

    public MIGUCornerAdDataRef(JSONObject json, Context context, AdParam params, String adUnitId) {
        super(json, context, params, adUnitId);
    }

    /**
     * A Parcel holds only NativeImgData's fields, since this class adds none.
     */
    public MIGUCornerAdDataRef(Parcel in) {
        super(in);
    }
}
