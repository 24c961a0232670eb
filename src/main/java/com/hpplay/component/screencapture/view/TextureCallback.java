/*
 * Bridges SurfaceTexture events of a MirrorTextureRenderView to its MirrorEglCore: when the
 * texture becomes available, it is wrapped in a Surface and rendering starts. Every other event is
 * only logged.
 */
package com.hpplay.component.screencapture.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import com.hpplay.component.common.utils.CLog;

class TextureCallback implements TextureView.SurfaceTextureListener {

    final MirrorTextureRenderView view;

    TextureCallback(MirrorTextureRenderView renderView) {
        this.view = renderView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        CLog.i("MirrorTextureRenderView", ">>>>>onSurfaceTextureAvailable>>>>>");
        if (view.mMirrorEglCore != null) {
            // A new Surface is created for each availability event and handed to the core, along
            // with the shared context, before its thread starts.
            Surface surface = new Surface(surfaceTexture);
            view.mMirrorEglCore.setSurfaceAndContext(surface,
                    view.mEglContext);
            view.mMirrorEglCore.startThread();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        CLog.i("MirrorTextureRenderView", ">>>>>onSurfaceTextureSizeChanged>>>>>");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        CLog.i("MirrorTextureRenderView", ">>>>>onSurfaceTextureDestroyed>>>>>");
        // Returning false tells TextureView not to release the SurfaceTexture itself, which leaves
        // releasing it to the app side.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // Logs on every frame the texture receives.
        CLog.i("MirrorTextureRenderView", ">>>>>onSurfaceTextureUpdated>>>>>");
    }
}
