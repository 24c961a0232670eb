/*
 * Supplies an inert VideoAdDataRef that also meets the video event, banner event and Parcelable
 * contracts: getters yield null, false, 0 or the style 2, and each event hook is empty. Because
 * writeToParcel emits nothing and the Parcel constructor consumes nothing, CREATOR round trips to
 * another empty instance. There is no field or shared state, so methods may be called in any order
 * and any number of times.
 */
package com.zendarel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.zendarel.bussiness.videoad.VideoAdBannerDataEvent;
import com.zendarel.bussiness.videoad.VideoAdDataRef;
import com.zendarel.bussiness.videoad.VideoAdEvent;

public class MIGUVideoAdDataRef implements VideoAdDataRef,
        VideoAdEvent,
        VideoAdBannerDataEvent,
        Parcelable {

    /**
     * Android calls createFromParcel to restore the object; writeToParcel and the Parcel
     * constructor must handle the same fields in the same order, or restored objects read
     * misaligned data.
     */
    public static final Creator<MIGUVideoAdDataRef> CREATOR = new Creator<MIGUVideoAdDataRef>() {
        @Override public MIGUVideoAdDataRef createFromParcel(Parcel in) {
            return new MIGUVideoAdDataRef(in);
        }

        @Override public MIGUVideoAdDataRef[] newArray(int size) {
            return new MIGUVideoAdDataRef[size];
        }
    };

    @Override public void setClickViewCoordinateTop(int clickX, int clickY,
                                                    int width, int height) {

    }

    /**
     * Two overloads accept different listener types; neither stores its argument, so registering a
     * listener here yields no events.
     */
    @Override public void onEventListener(MIGUAdItemNativeEventListener listener) {

    }

    @Override public String getTitle() {
        return null;
    }

    @Override public void onClick(View v) {

    }

    @Override
    public void onThirdQuartile() {

    }

    /**
     * Returns null rather than a number string; MIGUVideoAd passes the getDuration results of the
     * data classes it builds to Integer.valueOf, which throws NumberFormatException on null.
     */
    @Override
    public String getDuration() {
        return null;
    }

    @Override public String getAdOwner() {
        return null;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public boolean isDownLoading() {
        return false;
    }

    @Override public void onMute() {

    }

    @Override public void onFullScreen() {

    }

    @Override public void onUnMute() {

    }

    @Override public void onEventListener(MIGUVideoAdItemEventListener listener) {

    }

    @Override public void setContext(Context context) {

    }

    @Override public String getAdMarkFlag() {
        return null;
    }

    /**
     * Protected, so code outside this package and its subclasses gets instances only through
     * CREATOR or the Parcel constructor.
     */
    protected MIGUVideoAdDataRef() {

    }

    public MIGUVideoAdDataRef(Parcel in) {

    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public void onExposured(View v) {

    }

    @Override
    public void onCalled() {

    }

    /**
     * Fixed at 2, the style MIGUVideoAd treats as native video when material_style_2 is missing.
     */
    @Override
    public int getMaterialStyle2() {
        return 2;
    }

    @Override
    public void onSkipUrl(int n) {

    }

    @Override
    public void onClicked(int x, int y, int width, int height, View v) {

    }

    @Override
    public void onDownload(View v) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDownloaded(int clickX, int clickY, int width, int height, View view) {

    }

    @Override
    public void onOver() {

    }

    @Override
    public void onPoint(int point) {

    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void setParameter(String real_url, String value) {

    }

    @Override
    public void onMiddle() {

    }

    @Override
    public String getAdOwnerFlag() {
        return null;
    }

    @Override
    public void onDeeplinkStart() {

    }

    @Override
    public String getAdType() {
        return null;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public String getAdMark() {
        return null;
    }

    @Override
    public void onDeeplinkSucc() {

    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public void onFirstQuartile() {

    }

    @Override
    public void onRewind() {

    }

    @Override
    public void onExitFullScreen() {

    }

    @Override
    public int[] getTimePoints() {
        return null;
    }

    @Override
    public String getSkipSec() {
        return null;
    }
}
