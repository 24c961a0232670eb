/*
 * Native image ad data that also reports an image-text template read from the ad's own JSON;
 * construction from JSON or from a Parcel is passed on unchanged to NativeImgData.
 */
package com.zendarel.bussiness.rendernative;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.bussiness.nativead.NativeImgData;
import com.zendarel.param.AdParam;

import org.json.JSONObject;

public class RenderImgTextData extends NativeImgData {
	
	public RenderImgTextData(JSONObject jsObject, Context context, AdParam param, String cid) {
		super(jsObject, context, param, cid);
	}

    public RenderImgTextData(Parcel source) {
        super(source);
    }

    /**
     * Returns the "imge_text_template" value as a string when the key exists in the inherited
     * mJsonObject, and "0" when it is missing.
     */
    @Override
    public String getImgeTextTemplate() {
        if (mJsonObject.has("imge_text_template")) {
            return mJsonObject.optString("imge_text_template");
        }
        return "0";
    }

    /**
     * Rebuilds RenderImgTextData from a Parcel; subclasses declare their own CREATOR so they come
     * back as their own type.
     */
    public static final Parcelable.Creator<RenderImgTextData> CREATOR = new Parcelable.Creator<RenderImgTextData>() {

        @Override
        public RenderImgTextData createFromParcel(Parcel source) {
            return new RenderImgTextData(source);
        }

        @Override
        public RenderImgTextData[] newArray(int size) {
            return new RenderImgTextData[size];
        }
    };
}
