/*
 * Forwards each new SurfaceTexture frame to the controller's render thread, and ignores frames
 * while paused or before the core exists.
 */
package com.hpplay.component.screencapture.mirror;

import android.graphics.SurfaceTexture;

class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    final MirrorEglController controller;

    FrameAvailableListener(MirrorEglController controller) {
        this.controller = controller;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        if (controller.eglCore == null || controller.paused) {
            return;
        }
        // Only on-demand mode needs a wake, and the wake also restarts the 4-second keep-alive
        // timer.
        if (controller.eglCore.isRenderWhenDirty()) {
            controller.eglCore.wakeRenderThread();
            controller.scheduleFrameUpdate();
        }
    }
}
