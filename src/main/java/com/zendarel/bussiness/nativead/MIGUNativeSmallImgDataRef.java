/*
 * Wraps the small-picture item. NativeImgData does all parsing from JSON and reading from a
 * Parcel, and this class adds only its own type and creator.
 */
package com.zendarel.bussiness.nativead;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.param.AdParam;

import org.json.JSONObject;

/**
 * One native ad item: a small-picture ad (material_style 4).
 */
public class MIGUNativeSmallImgDataRef extends NativeImgData implements Parcelable {
    protected MIGUNativeSmallImgDataRef(JSONObject obj, Context context, AdParam mAdParam, String from) {
        super(obj, context, mAdParam, from);
    }

    public MIGUNativeSmallImgDataRef(Parcel in) {
        super(in);
    }

    /**
     * The creator rebuilds items passed in a Parcel by calling the Parcel constructor, so it reads
     * exactly what NativeImgData reads.
     */
    public static final Creator<MIGUNativeSmallImgDataRef> CREATOR = new Creator<MIGUNativeSmallImgDataRef>() {
        @Override
        public MIGUNativeSmallImgDataRef createFromParcel(Parcel source) {
            return new MIGUNativeSmallImgDataRef(source);
        }

        @Override
        public MIGUNativeSmallImgDataRef[] newArray(int size) {
            return new MIGUNativeSmallImgDataRef[size];
        }
    };
}
