/*
 * All parsing and Parcel reading come from VideoAdNativeData. This class only pins the second
 * material style and supplies its own Parcel creator.
 */
package com.zendarel.bussiness.videoad;

import android.content.Context;
import android.os.Parcel;

import com.zendarel.param.AdParam;

import org.json.JSONObject;

/**
 * A highlight video ad (material_style_2 12): played and tracked like a native video ad.
 */
public class VideoHighLightData extends VideoAdNativeData {

    public VideoHighLightData(JSONObject jsonObject, Context context, AdParam params) {
        super(jsonObject, context, params);
    }

    public VideoHighLightData(Parcel parcel) {
        super(parcel);
    }

    /**
     * Always 12, whatever the parent class would return.
     */
    @Override
    public int getMaterialStyle2() {
        return 12;
    }

    /**
     * Rebuilds items sent in a Parcel through the Parcel constructor.
     */
    public static final Creator<VideoHighLightData> CREATOR = new Creator<VideoHighLightData>() {
        @Override
        public VideoHighLightData createFromParcel(Parcel in) {
            return new VideoHighLightData(in);
        }

        @Override
        public VideoHighLightData[] newArray(int size) {
            return new VideoHighLightData[size];
        }
    };
}
