/*
 * Serializable holder pairing a corner image string with a position string through plain accessors
 * without checks; both start null.
 */
package com.zalritix.common.bean;

import java.io.Serializable;

public class YstCornerBean implements Serializable {

    private String cornerImg;
    private String position;

    public String getCornerImg() {
        return cornerImg;
    }

    public void setCornerImg(String cornerImg) {
        this.cornerImg = cornerImg;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
