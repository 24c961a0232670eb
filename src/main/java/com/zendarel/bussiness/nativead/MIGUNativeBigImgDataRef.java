/*
 * Wraps one big-picture native item. Parsing from JSON and reading from a Parcel are both left to
 * NativeImgData, and this class adds only access to the images array and its own Parcel creator.
 */
package com.zendarel.bussiness.nativead;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.param.AdParam;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One native ad item: a big-picture ad (material_style 5).
 */
public class MIGUNativeBigImgDataRef extends NativeImgData implements Parcelable {
    protected MIGUNativeBigImgDataRef(JSONObject obj, Context context, AdParam mAdParam, String from) {
        super(obj, context, mAdParam, from);
    }

    public MIGUNativeBigImgDataRef(Parcel in) {
        super(in);
    }

    /**
     * Hands back the inherited images field itself, so changes made to the returned array show in
     * this item.
     */
    public JSONArray getImages() {
        return images;
    }

    public static final Creator<MIGUNativeBigImgDataRef> CREATOR = new Creator<MIGUNativeBigImgDataRef>() {
        @Override
        public MIGUNativeBigImgDataRef createFromParcel(Parcel source) {
            return new MIGUNativeBigImgDataRef(source);
        }

        @Override
        public MIGUNativeBigImgDataRef[] newArray(int size) {
            return new MIGUNativeBigImgDataRef[size];
        }
    };
}
