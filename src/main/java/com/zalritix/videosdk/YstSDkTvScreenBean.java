/*
 * Carries everything needed to start casting one program. It holds the fragment manager, the video
 * container and connect icon, the orientation, the program identity and URL, the playback
 * position, an automatic flag, a state listener and extra info. Every field is public and also has
 * a getter and setter, and the constructor fills all of them at once, so callers can use either
 * style. It is the only argument of YstSdkOnForTvScreenClickListener.onClick.
 */
package com.zalritix.videosdk;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

public class YstSDkTvScreenBean {
    public FragmentManager getSupportFragmentManager() {
        return supportFragmentManager;
    }

    /**
     * The public field and its accessor refer to the same storage, so a write through either one
     * is seen by the other.
     */
    public FragmentManager supportFragmentManager;
    public FrameLayout frameLayout;
    public ImageView ivConnect;
    public int orientation;
    public String playTyp;
    public String programId;
    public String programSetId;
    public String programName;
    public String programUrl;
    /**
     * Position to resume from. Its unit is not fixed here and is whatever the caller supplies.
     */
    public long currentPosition;
    /**
     * The setter takes automatic and the getter is isAutomatic(), following the bean convention
     * for booleans.
     */
    public boolean isAutomatic;
    /**
     * Receives the casting state, where onState(true) means the TV side is on.
     */
    public YstSdkOnForTvStateListener listener;
    public String extInfo;

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setSupportFragmentManager(FragmentManager supportFragmentManager) {
        this.supportFragmentManager = supportFragmentManager;
    }

    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }

    public ImageView getIvConnect() {
        return ivConnect;
    }

    public void setIvConnect(ImageView ivConnect) {
        this.ivConnect = ivConnect;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getPlayTyp() {
        return playTyp;
    }

    public void setPlayTyp(String playTyp) {
        this.playTyp = playTyp;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getProgramSetId() {
        return programSetId;
    }

    public void setProgramSetId(String programSetId) {
        this.programSetId = programSetId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getProgramUrl() {
        return programUrl;
    }

    public void setProgramUrl(String programUrl) {
        this.programUrl = programUrl;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public boolean isAutomatic() {
        return isAutomatic;
    }

    public void setAutomatic(boolean automatic) {
        isAutomatic = automatic;
    }

    public YstSdkOnForTvStateListener getListener() {
        return listener;
    }

    public void setListener(YstSdkOnForTvStateListener listener) {
        this.listener = listener;
    }

    /**
     * Arguments follow the field order with extInfo last, so building the bean here makes the
     * setters optional.
     */
    public YstSDkTvScreenBean(FragmentManager supportFragmentManager, FrameLayout frameLayout,
                              ImageView ivConnect, int orientation, String playTyp, String programId, String programSetId, String programName, String programUrl, long currentPosition, boolean isAutomatic, YstSdkOnForTvStateListener listener,String extInfo) {
        this.supportFragmentManager = supportFragmentManager;
        this.frameLayout = frameLayout;
        this.ivConnect = ivConnect;
        this.orientation = orientation;
        this.playTyp = playTyp;
        this.programId = programId;
        this.programSetId = programSetId;
        this.programName = programName;
        this.programUrl = programUrl;
        this.currentPosition = currentPosition;
        this.isAutomatic = isAutomatic;
        this.listener = listener;
        this.extInfo = extInfo;
    }
}
