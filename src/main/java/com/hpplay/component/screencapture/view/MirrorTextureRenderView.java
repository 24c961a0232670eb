/*
 * A TextureView that draws a shared GL texture through a ViewportRenderer, driven by a
 * MirrorEglCore in render-when-dirty mode. The EGL-context constructors build the renderer and the
 * core. When the SurfaceTexture becomes available, TextureCallback wraps it in a Surface, passes
 * it and the shared context to the core, and starts the core's thread. Texture id and matrix
 * updates go straight to the renderer.
 */
package com.hpplay.component.screencapture.view;

import android.content.Context;
import android.opengl.EGLContext;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.TextureView;

import com.hpplay.component.screencapture.mirror.MirrorEglCore;
import com.hpplay.component.screencapture.mirror.ViewportRenderer;
import com.hpplay.component.screencapture.mirror.BaseRenderer;

public class MirrorTextureRenderView extends TextureView implements MirrorRenderView {
    private static final String TAG = "MirrorTextureRenderView";
    /**
     * These two fields are package-private so TextureCallback can read them when the texture
     * appears.
     */
    EGLContext mEglContext;
    MirrorEglCore mMirrorEglCore;
    private BaseRenderer mMirrorRender;

    public MirrorTextureRenderView(Context context, EGLContext eglContext, int inputVideoWidth, int inputVideoHeight) {
        this(context, eglContext, inputVideoWidth, inputVideoHeight, 0);
    }

    public MirrorTextureRenderView(Context context, EGLContext eglContext, int inputVideoWidth, int inputVideoHeight,
                                   int rotation) {
        // The surfaceTextureListener field is initialised during this constructor chain, right
        // after super runs, so it is non-null when init installs it.
        this(context, null);
        mEglContext = eglContext;
        mMirrorRender = new ViewportRenderer(inputVideoWidth, inputVideoHeight, rotation);
        init();
    }

    /**
     * The inflation constructors create no renderer or EGL core, so the setters below do nothing
     * and getMirrorEglCore returns null.
     */
    public MirrorTextureRenderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MirrorTextureRenderView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    private void init() {
        mMirrorEglCore = new MirrorEglCore();
        mMirrorEglCore.setRenderer(mMirrorRender);
        mMirrorEglCore.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        setSurfaceTextureListener(surfaceTextureListener);
    }

    @Override
    public void setTextureId(int textureId) {
        if (mMirrorRender != null) {
            mMirrorRender.setTextureId(textureId);
        }
    }

    @Override
    public void setTexMatrix(float[] matrix) {
        if (mMirrorRender != null) {
            mMirrorRender.setTexMatrix(matrix);
        }
    }

    @Override
    public MirrorEglCore getMirrorEglCore() {
        return mMirrorEglCore;
    }

    TextureView.SurfaceTextureListener surfaceTextureListener = new TextureCallback(this);

}
