/*
 * A BaseRenderer whose frame rendering only initialises the renderer, plus a helper that sets the
 * GL viewport to its stored size.
 */
package com.hpplay.component.screencapture.mirror;

import android.opengl.GLES20;

public class ViewportRenderer extends BaseRenderer {
    public ViewportRenderer(int width, int height, int dpi) {
        super(width, height, dpi);
    }

    @Override
    public void renderFrame() {
        initRenderer();
    }

    public void applyViewport() {
        GLES20.glViewport(0, 0, width, height);
    }
}
