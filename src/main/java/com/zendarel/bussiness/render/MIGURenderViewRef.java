/*
 * Holds one render ad built from one JSON entry of a server batch. It has no fields of its own, so
 * both construction and Parcel round-trips are handed straight to RenderImgData.
 */
package com.zendarel.bussiness.render;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.param.AdParam;

import org.json.JSONObject;

public class MIGURenderViewRef extends RenderImgData {
	
	public MIGURenderViewRef(JSONObject jsObject, Context context, AdParam param,String cid) {
		super(jsObject, context, param, cid);
	}
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
    }

	public MIGURenderViewRef(Parcel parcel) {
		super(parcel);
	}

    /**
     * Parcel needs this public static CREATOR to rebuild instances as MIGURenderViewRef rather
     * than as the parent type, and to size arrays of it.
     */
    public static final Parcelable.Creator<MIGURenderViewRef> CREATOR = new Parcelable.Creator<MIGURenderViewRef>() {

        @Override
        public MIGURenderViewRef createFromParcel(Parcel in) {
            return new MIGURenderViewRef(in);
        }

        @Override
        public MIGURenderViewRef[] newArray(int size) {
            return new MIGURenderViewRef[size];
        }
    };
}
