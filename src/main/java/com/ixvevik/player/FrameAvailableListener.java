/*
 * Callback that receives a SurfaceTexture through a single frame-available method.
 */
package com.ixvevik.player;

import android.graphics.SurfaceTexture;

public interface FrameAvailableListener {
    public  void onFrameAvailable(SurfaceTexture surfaceTexture);
}
