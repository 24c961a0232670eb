/*
 * Carries a play address together with one boolean switch, as a plain getter/setter bean.
 */
package com.zendarel.video.components.widgets.bean;

public class MGSVAuthPlayUrlBean {
    /**
     * Primitive boolean, so it reads false until setNeedClothHat(true) is called.
     */
    private boolean needClothHat;
    private String playUrl;

    public boolean isNeedClothHat() {
        return needClothHat;
    }

    public void setNeedClothHat(boolean needClothHat) {
        this.needClothHat = needClothHat;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
