package com.hpplay.component.screencapture.mirror;

/**
 * What the render thread of MirrorEglCore calls: once when it starts, once with the window surface
 * size, then on every pass drawFrame and, before each swap, updateMirrorView.
 */
public interface RendererCallback {

    void startRendering();

    void resize(int width, int height);

    void drawFrame();

    void updateMirrorView();
}
