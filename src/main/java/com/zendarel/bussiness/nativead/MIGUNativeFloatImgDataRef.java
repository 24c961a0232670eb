/*
 * Adds getters for the thumbnail array and the two extra background-image strings, all held by
 * MIGUNativeDefaultImgDataRef. It adds no fields of its own. Parceling is left entirely to the
 * parent's writeToParcel and Parcel constructor, so only the parent's state goes into a parcel.
 * CREATOR builds MIGUNativeDefaultImgDataRef objects from a parcel.
 */
package com.zendarel.bussiness.nativead;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zendarel.param.AdParam;

import org.json.JSONArray;
import org.json.JSONObject;

public class MIGUNativeFloatImgDataRef extends MIGUNativeDefaultImgDataRef implements Parcelable {
    protected MIGUNativeFloatImgDataRef(JSONObject obj, Context context,AdParam mAdParam,String from) {
        super(obj, context,mAdParam,from);
    }


    @Override
    public JSONArray getThumbnails() {
        return thumbnails;
    }

    public String getBgimgEx1() {
        return bgimgEx1;
    }

    public String getBgimgEx2() {
        return bgimgEx2;
    }




    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Reads back only what super.writeToParcel wrote, so any field added here must be written in
     * writeToParcel and read in the same order.
     */
    public MIGUNativeFloatImgDataRef(Parcel in) {
        super(in);
    }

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
