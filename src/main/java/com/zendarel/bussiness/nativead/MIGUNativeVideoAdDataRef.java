/*
 * Video ad object that meets the native video, video event, native ad and Parcelable contracts
 * without holding any state. Each getter returns a fixed default: null, 0, false, or an empty
 * time-point array. Each setter and event method does nothing, so callers always get the same
 * values whatever they report. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so the two sides stay consistent.
 */
package com.zendarel.bussiness.nativead;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.zendarel.MIGUAdItemNativeEventListener;
import com.zendarel.MIGUNativeAdDataRef;
import com.zendarel.MIGUVideoAdItemEventListener;
import com.zendarel.bussiness.videoad.VideoAdEvent;

public class MIGUNativeVideoAdDataRef implements NativeVideoAdDataRef, VideoAdEvent, MIGUNativeAdDataRef, Parcelable {
    /**
     * Protected no-arg constructor. Outside the package and subclasses, instances come from the
     * public Parcel constructor or CREATOR.
     */
    protected MIGUNativeVideoAdDataRef() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No state is written; the Parcel constructor reads nothing back.
    }

    public MIGUNativeVideoAdDataRef(Parcel in) {
    }

    public static final Parcelable.Creator<MIGUNativeVideoAdDataRef> CREATOR = new Parcelable.Creator<MIGUNativeVideoAdDataRef>() {
        @Override
        public MIGUNativeVideoAdDataRef createFromParcel(Parcel source) {
            return new MIGUNativeVideoAdDataRef(source);
        }

        @Override
        public MIGUNativeVideoAdDataRef[] newArray(int size) {
            return new MIGUNativeVideoAdDataRef[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so no content flags are reported.
        return 0;
    }


    @Override
    public void setClickViewCoordinateTop(int x, int y, int width, int height) {

    }

    @Override
    public void setContext(Context context) {

    }

    @Override
    public void setParameter(String key, String value) {

    }

    @Override
    public void onDownloaded(int x, int y, int xc, int yc, View view) {

    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public int getMaterialStyle() {
        return 0;
    }

    @Override
    public String getImgeTextTemplate() {
        return null;
    }

    @Override
    public String getAdMark() {
        return null;
    }

    @Override
    public String getAdMarkFlag() {
        return null;
    }

    @Override
    public String getAdOwner() {
        return null;
    }

    @Override
    public String getAdOwnerFlag() {
        return null;
    }

    @Override
    public String getAdType() {
        // Returns null, so callers that compare the ad type must handle null here.
        return null;
    }

    @Override
    public void onClicked(int x, int y, int xc, int yc, View view) {

    }

    @Override
    public void onDownload(View view) {

    }

    @Override
    public void onDeeplinkStart() {

    }

    @Override
    public void onDeeplinkSucc() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onEventListener(MIGUAdItemNativeEventListener listener) {

    }

    @Override
    public void onEventListener(MIGUVideoAdItemEventListener listener) {

    }

    @Override
    public boolean isDownLoading() {
        return false;
    }

    @Override
    public void onCalled() {

    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public int getPlayProgress() {
        // Progress is not stored, because setPlayProgress discards its value; this therefore
        // always reads 0.
        return 0;
    }

    @Override
    public String getMime() {
        return null;
    }

    @Override
    public String getDuration() {
        return null;
    }

    @Override
    public int getPlayState() {
        // Play state is not stored either, because setPlayState discards its value, so this always
        // reads 0.
        return 0;
    }


    @Override
    public void setPlayProgress(int msec){
    }

    @Override
    public void setPlayState(int state) {

    }

    @Override
    public int[] getTimePoints() {
        // Returns a new empty array on each call, never null, so callers can loop over it without
        // a null check.
        return new int[0];
    }

    @Override
    public void onStart() {

    }
    @Override
    public void onFirstQuartile() {

    }

    @Override
    public void onMiddle() {

    }

    @Override
    public void onThirdQuartile() {

    }

    @Override
    public void onOver() {

    }

    @Override
    public void onFullScreen() {

    }

    @Override
    public void onExitFullScreen() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPoint(int point) {

    }

    @Override
    public void onMute() {

    }

    @Override
    public void onUnMute() {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onRewind() {

    }

    @Override
    public void onSkipUrl(int sec) {

    }
}
