/*
 * Holds one native render ad made from one JSON entry of a server batch. It keeps no fields of its
 * own, so construction, parceling and the image-text template lookup all come from
 * RenderImgTextData.
 */
package com.zendarel.bussiness.rendernative;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.param.AdParam;

import org.json.JSONObject;

public class MIGURenderNativeViewRef extends RenderImgTextData {

	public MIGURenderNativeViewRef(JSONObject jsObject, Context context, AdParam param, String cid) {
		super(jsObject, context, param, cid);
	}
	
	@Override
    public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
    }

	public MIGURenderNativeViewRef(Parcel parcel) {
		super(parcel);
	}

    /**
     * Parcel uses this CREATOR to rebuild instances as MIGURenderNativeViewRef instead of
     * RenderImgTextData, and to allocate arrays of that type.
     */
    public static final Parcelable.Creator<MIGURenderNativeViewRef> CREATOR = new Parcelable.Creator<MIGURenderNativeViewRef>() {

        @Override
        public MIGURenderNativeViewRef createFromParcel(Parcel in) {
            return new MIGURenderNativeViewRef(in);
        }

        @Override
        public MIGURenderNativeViewRef[] newArray(int size) {
            return new MIGURenderNativeViewRef[size];
        }
    };
}
