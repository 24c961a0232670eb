// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
package com.asha.vrlib.objects;

import android.graphics.RectF;

public class MDPlane extends MDAbsObject3D {
    private final RectF size;
    private final boolean stereoLeftRight;
    private boolean flipEnabled;

    public MDPlane(RectF size, boolean stereoLeftRight) {
        this.size = new RectF(size);
        this.stereoLeftRight = stereoLeftRight;
    }

    public void setFlipEnable(boolean enabled) {
        flipEnabled = enabled;
    }
}
