// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
// A bitmap texture: create() asks the provider for the bitmap; it is ready once one arrived.
package com.asha.vrlib.texture;

import android.graphics.Bitmap;

import com.asha.vrlib.MDVRLibrary;

public class MD360BitmapTexture extends MD360Texture {

    public interface Callback {
        void texture(Bitmap bitmap);
    }

    private final MDVRLibrary.IBitmapProvider provider;
    private volatile Bitmap bitmap;
    private boolean nearestFilter;
    private final Callback callback = new Callback() {
        @Override
        public void texture(Bitmap b) {
            bitmap = b;
        }
    };

    public MD360BitmapTexture(MDVRLibrary.IBitmapProvider provider) {
        this.provider = provider;
    }

    public void setNearestFilterEnable(boolean enabled) {
        nearestFilter = enabled;
    }

    @Override
    public void create() {
        provider.registerBitmapListener(callback);
    }

    /** Asks the provider again for the changed bitmap. */
    public void notifyChanged() {
        provider.registerBitmapListener(callback);
    }

    @Override
    public boolean isReady() {
        return bitmap != null;
    }
}
