/*
 * Bridges SurfaceHolder events of a MirrorSurfaceRenderView to its MirrorEglCore: a newly created
 * surface starts rendering, while size changes and destruction are only logged.
 */
package com.hpplay.component.screencapture.view;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.hpplay.component.common.utils.CLog;

class SurfaceCallback implements SurfaceHolder.Callback {

    final MirrorSurfaceRenderView view;

    SurfaceCallback(MirrorSurfaceRenderView renderView) {
        this.view = renderView;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        CLog.i("MirrorSurfaceRenderView", ">>>>>surfaceCreated>>>>>");
        Surface surface = surfaceHolder.getSurface();
        if (view.mMirrorEglCore != null) {
            // Set before startThread, so the thread is started with its surface and shared context
            // already in place.
            view.mMirrorEglCore.setSurfaceAndContext(surface,
                    view.mEglContext);
            view.mMirrorEglCore.startThread();
        }
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        CLog.i("MirrorSurfaceRenderView", ">>>>>surfaceChanged>>>>>");
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        CLog.i("MirrorSurfaceRenderView", ">>>>>surfaceDestroyed>>>>>");
    }
}
