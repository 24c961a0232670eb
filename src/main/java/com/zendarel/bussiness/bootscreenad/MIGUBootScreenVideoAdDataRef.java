/*
 * Implements the boot-screen video ad data and event interfaces without declaring any fields. Each
 * String getter returns null, each int getter returns 0, getTimePoints returns an empty array, and
 * every void method has an empty body. writeToParcel writes nothing and the Parcel constructor
 * reads nothing, so a parcel round trip yields an object that behaves identically.
 */
package com.zendarel.bussiness.bootscreenad;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.zendarel.MIGUAdBootScreenView;
import com.zendarel.MIGUBootScreenAdDataItemRef;
import com.zendarel.MIGUVideoAdItemEventListener;

public class MIGUBootScreenVideoAdDataRef extends MIGUBootScreenAdDataItemRef implements BootScreenVideoAdDataRef,BootScreenVideoAdEvent,Parcelable {

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getIcon() {
        return null;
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
    public String getDuration() {
        return null;
    }

    @Override
    public String getVideoUrl() {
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
        return null;
    }

    @Override
    public int getMaterialStyle() {
        // Callers that branch on material style see 0 here, unlike the value 3 in the script-based
        // ad.
        return 0;
    }

    /**
     * The value is discarded, so setPlayState(2) followed by getPlayState() still returns 0.
     */
    @Override
    public void setPlayState(int state) {

    }

    /**
     * Progress is likewise dropped, and getPlayProgress stays at 0.
     */
    @Override
    public void setPlayProgress(int progress) {

    }

    @Override
    public int getPlayState() {
        return 0;
    }

    @Override
    public int getPlayProgress() {
        return 0;
    }

    /**
     * Does nothing, so no playback starts and no listener set through onEventListener is ever
     * notified.
     */
    @Override
    public void play() {

    }

    @Override
    public void onEventListener(MIGUVideoAdItemEventListener listener) {

    }

    @Override
    public void setParameter(String key, String value) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onFullScreen() {

    }

    @Override
    public void onExitFullScreen() {

    }

    @Override
    public void onMute() {

    }

    @Override
    public void onUnMute() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onOver() {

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
    public void onRewind() {

    }

    @Override
    public void onPoint(int point) {

    }

    /**
     * Returns an empty array rather than null, so callers can iterate over it without a null
     * check.
     */
    @Override
    public int[] getTimePoints() {
        return new int[0];
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void setContext(Context context) {

    }

    @Override
    public void onDeeplinkSucc() {

    }

    @Override
    public void onDeeplinkStart() {

    }

    /**
     * The touch coordinates and the clicked view are ignored.
     */
    @Override
    public void onClicked(int downX, int downY, int upX, int upY, View clickView) {

    }

    @Override
    public void setClickViewCoordinateTop(int width, int height, int rotateSlop, int downUpDistanceSlop) {

    }

    /**
     * Binds nothing; the passed view is neither stored nor changed.
     */
    @Override
    public void bindVideoView(MIGUAdBootScreenView MIGUAdVideoView) {

    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing to write: the Parcel constructor reads nothing.
    }

    /**
     * The no-arg constructor is protected, so only subclasses and this package create instances
     * this way.
     */
    protected MIGUBootScreenVideoAdDataRef(){

    }

    /**
     * Parcelable needs this static CREATOR; it delegates to the Parcel constructor.
     */
    public static final Creator<MIGUBootScreenVideoAdDataRef> CREATOR = new Parcelable.Creator<MIGUBootScreenVideoAdDataRef>() {
        @Override
        public MIGUBootScreenVideoAdDataRef createFromParcel(Parcel source) {
            return new MIGUBootScreenVideoAdDataRef(source);
        }

        @Override
        public MIGUBootScreenVideoAdDataRef[] newArray(int size) {
            return new MIGUBootScreenVideoAdDataRef[size];
        }
    };

    /**
     * Must stay in step with writeToParcel. Any field written there has to be read back here in
     * the same order.
     */
    public MIGUBootScreenVideoAdDataRef(Parcel in) {

    }


}
