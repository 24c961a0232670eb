/*
 * Wraps a NativeImgData built from the same JSON, and forwards texts, images, listeners, exposure
 * and click to it. The only values it keeps itself are the JSON's code, zip, issetyx and mime
 * strings and the raw JSON text. writeToParcel and the Parcel constructor must read and write the
 * same fields in the same order: unit id, class name, bundle, the NativeImgData's own data, and
 * then the JSON text. The context is not parcelled, so setContext has to be called on an
 * unparcelled item before it is used.
 */
package com.zendarel.bussiness.bootscreenad;

import com.zendarel.MIGUBootScreenAdDataItemRef;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.bussiness.nativead.NativeImgData;
import com.zendarel.param.AdParam;

import org.json.JSONObject;

/**
 * A picture or web boot-screen item. Its texts, exposure and click (landing page, deep link,
 * download, tracking) are those of an image native ad, done by the NativeImgData it holds; the
 * JS kinds read the code fields kept here.
 */
public class BootScreenNativeData extends MIGUBootScreenAdDataItemRef {
    protected Context mContext;
    protected String mAdUnitId = "";
    /** The class and extras of the activity to open after the splash. */
    protected String mClassName;
    protected Bundle mActivityBundle;
    protected String js_code;
    protected String issetyx;
    protected String js_zip;
    protected String mime;
    private final NativeImgData mData;

    public BootScreenNativeData(JSONObject json, Context context, AdParam adParam, String adUnitId,
                                Bundle activityBundle, String className) {
        mContext = context;
        mAdUnitId = adUnitId;
        mActivityBundle = activityBundle;
        mClassName = className;
        // The wrapped item parses the same JSON independently of readFields below.
        mData = new NativeImgData(json, context, adParam, adUnitId);
        readFields(json);
    }

    public BootScreenNativeData(Parcel in) {
        mAdUnitId = in.readString();
        mClassName = in.readString();
        mActivityBundle = in.readBundle(getClass().getClassLoader());
        // NativeImgData reads its own section of the parcel here, between the bundle and the JSON
        // string, in the same position where writeToParcel writes it.
        mData = new NativeImgData(in);
        try {
            // If the stored string is unreadable, an empty object is parsed instead, so all code
            // fields become empty strings rather than null.
            readFields(new JSONObject(in.readString()));
        } catch (Exception e) {
            readFields(new JSONObject());
        }
    }

    /**
     * optString returns an empty string for a missing key, so these fields are never null after
     * construction.
     */
    private void readFields(JSONObject json) {
        js_code = json.optString("code");
        issetyx = json.optString("issetyx");
        js_zip = json.optString("zip");
        mime = json.optString("mime");
        // The whole JSON is kept as text so the parcel can rebuild these fields without the
        // wrapped item's help.
        mJson = json.toString();
    }

    private String mJson;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAdUnitId);
        dest.writeString(mClassName);
        dest.writeBundle(mActivityBundle);
        mData.writeToParcel(dest, flags);
        // Written last to match the last read in the Parcel constructor.
        dest.writeString(mJson);
    }

    public static final Creator<BootScreenNativeData> CREATOR = new Creator<BootScreenNativeData>() {
        @Override
        public BootScreenNativeData createFromParcel(Parcel in) {
            return new BootScreenNativeData(in);
        }

        @Override
        public BootScreenNativeData[] newArray(int size) {
            return new BootScreenNativeData[size];
        }
    };

    /**
     * Both this object and the wrapped item must get the new context, since clicks and exposure
     * run in the wrapped item.
     */
    public void setContext(Context context) {
        mContext = context;
        mData.setContext(context);
    }

    @Override
    public int getMaterialStyle() {
        return mData.getMaterialStyle();
    }

    @Override
    public String getAdType() {
        return mData.getAdType();
    }

    @Override
    public String getMime() {
        // Read from this item's own JSON fields, while style and ad type come from the wrapped
        // item.
        return mime;
    }

    public String getTitle() {
        return mData.getTitle();
    }

    public String getSubTitle() {
        return mData.getSubTitle();
    }

    public String getImage() {
        return mData.getImage();
    }

    public String getIcon() {
        return mData.getIcon();
    }

    public String getDuration() {
        return mData.getDuration();
    }

    public void setParameter(String key, String value) {
        mData.setParameter(key, value);
    }

    public void onEventListener(MIGUAdItemNativeEventListener listener) {
        mData.onEventListener(listener);
    }

    public void onExposured(View view) {
        mData.onExposured(view);
    }

    public void onClicked(int downX, int downY, int upX, int upY, View view) {
        mData.onClicked(downX, downY, upX, upY, view);
    }
}
