// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
// The GL program of a VR object; it builds nothing.
package com.asha.vrlib;

import android.content.Context;

public class MD360Program {
    private final int contentType;
    private float brightnessLevel;

    public MD360Program(int contentType) {
        this.contentType = contentType;
    }

    public void build(Context context) {
    }

    public void use() {
    }

    public void setViewBrightnessLevel(float level) {
        brightnessLevel = level;
    }

    public void setTextureDimension(int width, int height) {
    }

    public void updateExtraParams(int width, int height) {
    }
}
