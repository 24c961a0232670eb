/*
 * Provides a placeholder implementation of the video ad data and event interfaces plus Parcelable,
 * in which every getter returns a fixed default and every event callback does nothing. Callers can
 * hold it wherever a VideoAdDataRef is expected without any ad content behind it. Parceling is
 * symmetric: writeToParcel writes no fields and the Parcel constructor reads none, so CREATOR
 * rebuilds an equally empty object. The type has no state, so its methods need no particular call
 * order.
 */
package com.zendarel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.zendarel.bussiness.videoad.VideoAdBannerDataEvent;
import com.zendarel.bussiness.videoad.VideoAdDataRef;
import com.zendarel.bussiness.videoad.VideoAdEvent;

public class MIGURewardedVideoAdDataRef implements VideoAdDataRef,
        VideoAdEvent,
        VideoAdBannerDataEvent,
        Parcelable {

    /**
     * Android calls CREATOR to unparcel, and it delegates to the Parcel constructor, which
     * consumes nothing; any field added later must be written in writeToParcel and read back there
     * in the same order.
     */
    public static final Creator<MIGURewardedVideoAdDataRef> CREATOR = new Creator<MIGURewardedVideoAdDataRef>() {
        @Override public MIGURewardedVideoAdDataRef createFromParcel(Parcel in) {
            return new MIGURewardedVideoAdDataRef(in);
        }

        @Override public MIGURewardedVideoAdDataRef[] newArray(int size) {
            return new MIGURewardedVideoAdDataRef[size];
        }
    };

    @Override public void setClickViewCoordinateTop(int clickX, int clickY,
                                                    int width, int height) {

    }

    /**
     * One of two onEventListener overloads, told apart by listener type; both discard their
     * argument, so no listener registered here is ever invoked.
     */
    @Override public void onEventListener(MIGUAdItemNativeEventListener listener) {

    }

    @Override
    public int[] getTimePoints() {
        return null;
    }

    @Override
    public String getSkipSec() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public String getIcon() {
        return null;
    }

    /**
     * Returns 2, the same style MIGUVideoAd assumes when a material_style_2 key is absent, and
     * which it maps to VideoAdNativeData.
     */
    @Override
    public int getMaterialStyle2() {
        return 2;
    }

    @Override
    public void onFirstQuartile() {

    }

    @Override
    public void onRewind() {

    }

    @Override
    public void onFullScreen() {

    }

    @Override
    public void onExitFullScreen() {

    }

    @Override
    public String getDuration() {
        return null;
    }

    @Override
    public String getAdOwner() {
        return null;
    }

    @Override
    public String getAdMark() {
        return null;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public boolean isDownLoading() {
        return false;
    }

    @Override
    public void onMute() {

    }

    @Override
    public void onUnMute() {

    }

    @Override public void onEventListener(MIGUVideoAdItemEventListener listener) {

    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onThirdQuartile() {

    }


    /**
     * Protected, so only subclasses and this package create an empty instance directly; other code
     * goes through CREATOR or the Parcel constructor.
     */
    protected MIGURewardedVideoAdDataRef() {

    }

    public MIGURewardedVideoAdDataRef(Parcel in) {

    }

    @Override
    public void onExposured(View v) {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onMiddle() {

    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public void onCalled() {

    }

    @Override
    public void onSkipUrl(int n) {

    }

    @Override
    public void onClicked(int clickX, int clickY, int width, int height,
                          View v) {

    }

    @Override public void onDownloaded(int clickX, int clickY, int width, int height,
                                       View v) {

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
    public void setParameter(String real_url, String value) {

    }

    @Override
    public String getAdOwnerFlag() {
        return null;
    }

    @Override
    public void onDeeplinkStart() {

    }

    @Override public void setContext(Context mContext) {

    }

    @Override
    public String getAdType() {
        return null;
    }

    @Override
    public void onStart() {

    }

    @Override
    public String getAdMarkFlag() {
        return null;
    }

    @Override
    public void onDeeplinkSucc() {

    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    public String getVideoIcon() {
        return null;
    }

}
