/*
 * The setters only store the video size, sample aspect ratio, rotation and mode, and nothing is
 * computed until doMeasure runs with the parent's measure specs. A render view's onMeasure calls
 * doMeasure and then reads the four getters. Each doMeasure call rewrites both the measured size
 * and the translation, so the getters reflect only the latest measure pass.
 */
package com.ixvevik.player.view;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Works out a render view's size from the video size and the scale mode (the values of
 * MGVideoView.MGScaleMode). Fill modes may make the view larger than its parent; the cut modes
 * then give an offset that keeps one edge in place (getTranslationX/Y).
 */
public final class MeasureHelper {
    public static final int FIT = 0;
    public static final int FIT_16_9 = 1;
    public static final int FIT_4_3 = 2;
    public static final int FILL = 3;
    public static final int ASPECT_FILL = 4;
    public static final int ASPECT_FILL_HORIZONTAL = 5;
    public static final int ASPECT_FILL_VERTICAL = 6;
    public static final int CUT_BOTTOM = 7;
    public static final int CUT_TOP = 8;
    public static final int CUT_RIGHT = 9;
    public static final int CUT_LEFT = 10;

    private final WeakReference<View> weakView;

    private int videoWidth;
    private int videoHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * The sample aspect ratio is used only when both parts are positive.
     */
    private int sarNum;
    private int sarDen;
    private int rotation;
    /**
     * Holds the scale mode, one of the constants above, not a ratio; unknown values fall to the
     * fit branches.
     */
    private int aspectRatio = FIT;

    private int measuredWidth;
    private int measuredHeight;
    private int translationX;
    private int translationY;

    public MeasureHelper(View view) {
        weakView = new WeakReference<>(view);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    /**
     * Used as the content size while no video size is known.
     */
    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void setVideoSampleAspectRatio(int num, int den) {
        sarNum = num;
        sarDen = den;
    }

    public void setVideoRotation(int degree) {
        rotation = degree;
    }

    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A quarter-turned picture is laid out against swapped specs, so a 1920x1080 parent is
        // treated as 1080x1920.
        if (rotation == 90 || rotation == 270) {
            int tmp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tmp;
        }
        // Falls back to the surface size when no video size is set. With both at zero, the aspect
        // work below is skipped and getDefaultSize's result stands.
        int contentWidth = videoWidth > 0 ? videoWidth : surfaceWidth;
        int contentHeight = videoHeight > 0 ? videoHeight : surfaceHeight;

        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int width = View.getDefaultSize(contentWidth, widthMeasureSpec);
        int height = View.getDefaultSize(contentHeight, heightMeasureSpec);
        translationX = 0;
        translationY = 0;

        // FILL stretches to the spec sizes without keeping the aspect, even when the content size
        // is unknown.
        if (aspectRatio == FILL) {
            width = widthSize;
            height = heightSize;
        } else if (contentWidth > 0 && contentHeight > 0 && widthMode != View.MeasureSpec.UNSPECIFIED
                && heightMode != View.MeasureSpec.UNSPECIFIED && widthSize > 0 && heightSize > 0) {
            // Reached only with a known content size and both specs bounded and non-zero;
            // otherwise the getDefaultSize result is kept.
            float specAspect = (float) widthSize / heightSize;
            float displayAspect;
            switch (aspectRatio) {
                case FIT_16_9:
                    displayAspect = 16.0f / 9.0f;
                    break;
                case FIT_4_3:
                    displayAspect = 4.0f / 3.0f;
                    break;
                default:
                    // The pixel aspect is widened by the sample aspect ratio: 720x576 with a SAR
                    // of 16:15 gives 1.25 * 16 / 15 ≈ 1.333.
                    displayAspect = (float) contentWidth / contentHeight;
                    if (sarNum > 0 && sarDen > 0) {
                        displayAspect = displayAspect * sarNum / sarDen;
                    }
                    break;
            }
            // The fixed 16:9 and 4:3 ratios are inverted for a quarter turn to match the swapped
            // specs; the content ratio in the default case is not inverted.
            if ((rotation == 90 || rotation == 270) && (aspectRatio == FIT_16_9 || aspectRatio == FIT_4_3)) {
                displayAspect = 1.0f / displayAspect;
            }
            boolean wider = displayAspect > specAspect;
            switch (aspectRatio) {
                // ASPECT_FILL covers the whole space, so one side overflows: a 16:9 picture in
                // 1000x1000 gets height 1000 and width 1777.
                case ASPECT_FILL:
                    if (wider) {
                        height = heightSize;
                        width = (int) (height * displayAspect);
                    } else {
                        width = widthSize;
                        height = (int) (width / displayAspect);
                    }
                    break;
                case ASPECT_FILL_HORIZONTAL:
                case CUT_BOTTOM:
                case CUT_TOP:
                    width = widthSize;
                    height = (int) (width / displayAspect);
                    break;
                case ASPECT_FILL_VERTICAL:
                case CUT_RIGHT:
                case CUT_LEFT:
                    height = heightSize;
                    width = (int) (height * displayAspect);
                    break;
                // FIT, the fixed ratios and unknown modes fit inside the space, so the same 16:9
                // picture in 1000x1000 gets 1000x562.
                default:
                    if (wider) {
                        width = widthSize;
                        height = (int) (width / displayAspect);
                    } else {
                        height = heightSize;
                        width = (int) (height * displayAspect);
                    }
                    break;
            }
            // This is half the overflow per axis, which is how far a view centred in its parent
            // sticks out on each side: a width of 1777 in 1000 gives 388. CUT_BOTTOM and CUT_RIGHT
            // shift by plus this amount, and CUT_TOP and CUT_LEFT by minus it.
            int overflowX = Math.max(0, width - widthSize) / 2;
            int overflowY = Math.max(0, height - heightSize) / 2;
            switch (aspectRatio) {
                case CUT_BOTTOM:
                    translationY = overflowY;
                    break;
                case CUT_TOP:
                    translationY = -overflowY;
                    break;
                case CUT_RIGHT:
                    translationX = overflowX;
                    break;
                case CUT_LEFT:
                    translationX = -overflowX;
                    break;
                default:
                    break;
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public int getTranslationX() {
        return translationX;
    }

    public int getTranslationY() {
        return translationY;
    }
}
