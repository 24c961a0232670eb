/*
 * Plain holder for one playback-speed option, created with its label and whether it is the current
 * choice.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.bean;

/**
 * 倍速列表项：倍速文本与是否选中。
 */
public class MGSVMagnificationBean {

    private String speed;
    /**
     * A plain field; nothing here keeps only one item checked across a list.
     */
    private boolean check;

    public MGSVMagnificationBean(String speed, boolean check) {
        this.speed = speed;
        this.check = check;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
