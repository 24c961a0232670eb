// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
// A video texture; no surface is made, so the callback is never called.
package com.asha.vrlib.texture;

import com.asha.vrlib.MDVRLibrary;

public class MD360VideoTexture extends MD360Texture {
    private final MDVRLibrary.IOnSurfaceReadyCallback callback;
    private int useTransform;

    public MD360VideoTexture(MDVRLibrary.IOnSurfaceReadyCallback callback) {
        this.callback = callback;
    }

    public void setUseTransform(int useTransform) {
        this.useTransform = useTransform;
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
