/*
 * Wraps the default picture item. Both constructors pass straight to NativeImgData, which parses
 * the JSON or reads the Parcel, so this class adds only a type of its own and a Parcel creator.
 */
package com.zendarel.bussiness.nativead;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.param.AdParam;

import org.json.JSONObject;

/**
 * One native ad item: the default picture ad (material_style 0): one image with title and texts.
 */
public class MIGUNativeDefaultImgDataRef extends NativeImgData implements Parcelable {
    protected MIGUNativeDefaultImgDataRef(JSONObject obj, Context context, AdParam mAdParam, String from) {
        super(obj, context, mAdParam, from);
    }

    public MIGUNativeDefaultImgDataRef(Parcel in) {
        super(in);
    }

    /**
     * Android calls this creator to rebuild an item sent in a Parcel; it goes through the Parcel
     * constructor above.
     */
    public static final Creator<MIGUNativeDefaultImgDataRef> CREATOR = new Creator<MIGUNativeDefaultImgDataRef>() {
        @Override
        public MIGUNativeDefaultImgDataRef createFromParcel(Parcel source) {
            return new MIGUNativeDefaultImgDataRef(source);
        }

        @Override
        public MIGUNativeDefaultImgDataRef[] newArray(int size) {
            return new MIGUNativeDefaultImgDataRef[size];
        }
    };
}
