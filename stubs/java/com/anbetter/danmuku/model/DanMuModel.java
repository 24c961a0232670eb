/*
 * Stand-in for com.anbetter.danmuku.model.DanMuModel of the danmaku library (com.anbetter.danmuku),
 * which the registry does not serve: one danmaku item, its text and its look (text size and colour,
 * a background drawable with its margin and padding, its left margin), its direction and priority.
 */
package com.anbetter.danmuku.model;

import android.graphics.drawable.Drawable;

public class DanMuModel {
    public static final int RIGHT_TO_LEFT = 1;
    public static final int LEFT_TO_RIGHT = 2;

    public int marginLeft;
    public float textSize;
    public int textColor;
    public CharSequence text;
    public Drawable textBackground;
    public int textBackgroundMarginLeft;
    public int textBackgroundPaddingTop;
    public int textBackgroundPaddingBottom;
    public int textBackgroundPaddingRight;

    private int displayType = RIGHT_TO_LEFT;
    private int priority;

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
