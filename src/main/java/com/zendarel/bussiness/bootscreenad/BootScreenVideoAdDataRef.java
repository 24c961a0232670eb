/*
 * Ad fields are read only, while play state and play progress each have a setter, so the player
 * can write them back and read them later from the same item.
 */
package com.zendarel.bussiness.bootscreenad;

/**
 * Content and play state of a boot-screen video ad.
 */
public interface BootScreenVideoAdDataRef {
    String getTitle();

    String getSubTitle();

    String getImage();

    String getIcon();

    String getVideoUrl();

    String getDuration();

    int[] getTimePoints();

    int getMaterialStyle();

    String getAdType();

    String getAdMark();

    String getAdMarkFlag();

    String getAdOwner();

    String getAdOwnerFlag();

    int getPlayState();

    void setPlayState(int state);

    int getPlayProgress();

    void setPlayProgress(int progress);
}
