/*
 * Interface for an object that holds a SurfaceTexture, can be linked to a TextureView, and is
 * given a FrameAvailableListener host.
 */
package com.ixvevik.player;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public interface ISurfaceTextureHolder {
    void setSurfaceTextureHost(FrameAvailableListener surfaceowner);

    void setTextureView(TextureView textureview);

    void setSurfaceTexture(SurfaceTexture stexture);

    SurfaceTexture getSurfaceTexture();
}
