/*
 * Three-image variant of the native ad data. It exposes the images array and MIME string held by
 * NativeImgData and adds no fields of its own. Parceling is left wholly to the parent's
 * writeToParcel and Parcel constructor, and CREATOR rebuilds this type from a parcel.
 */
package com.zendarel.bussiness.nativead;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.param.AdParam;

import org.json.JSONArray;
import org.json.JSONObject;

public class MIGUNativeThreeImgDataRef extends NativeImgData implements Parcelable {
    /**
     * Protected, so instances built from JSON can only be created in this package or by
     * subclasses.
     */
    protected  MIGUNativeThreeImgDataRef(JSONObject obj,Context context,AdParam mAdParam,String from) {
        super(obj,context,mAdParam,from);
    }

    public JSONArray getImages() {
        return images;
    }



    public String getMime() {
        return mime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public MIGUNativeThreeImgDataRef(Parcel in) {
        super(in);
    }

    public static final Creator<MIGUNativeThreeImgDataRef> CREATOR = new Creator<MIGUNativeThreeImgDataRef>() {
        @Override
        public MIGUNativeThreeImgDataRef createFromParcel(Parcel source) {
            return new MIGUNativeThreeImgDataRef(source);
        }

        @Override
        public MIGUNativeThreeImgDataRef[] newArray(int size) {
            return new MIGUNativeThreeImgDataRef[size];
        }
    };
}
