/*
 * Common contract for the SurfaceView and TextureView render views, letting SecondMirrorView pass
 * texture data and reach the EGL core without knowing which one it holds.
 */
package com.hpplay.component.screencapture.view;

import com.hpplay.component.screencapture.mirror.MirrorEglCore;

public interface MirrorRenderView {

    void setTexMatrix(float[] matrix);

    void setTextureId(int textureId);

    MirrorEglCore getMirrorEglCore();

}
