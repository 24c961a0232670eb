/*
 * A SurfaceView that draws a shared GL texture through a ViewportRenderer, driven by a
 * MirrorEglCore in render-when-dirty mode. The EGL-context constructors build the renderer and the
 * core. Once the SurfaceHolder reports a surface, SurfaceCallback passes it and the shared context
 * to the core and starts the core's thread. Texture id and matrix updates go straight to the
 * renderer.
 */
package com.hpplay.component.screencapture.view;

import android.content.Context;
import android.opengl.EGLContext;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.hpplay.component.screencapture.mirror.MirrorEglCore;
import com.hpplay.component.screencapture.mirror.ViewportRenderer;
import com.hpplay.component.screencapture.mirror.BaseRenderer;

public class MirrorSurfaceRenderView extends SurfaceView implements MirrorRenderView {
    private static final String TAG = "MirrorSurfaceRenderView";
    /**
     * These two fields are package-private so SurfaceCallback can read them when the surface
     * appears.
     */
    EGLContext mEglContext;
    MirrorEglCore mMirrorEglCore;
    private BaseRenderer mMirrorRender;

    public MirrorSurfaceRenderView(Context context, EGLContext eglContext, int inputVideoWidth, int inputVideoHeight) {
        this(context, eglContext, inputVideoWidth, inputVideoHeight, 0);
    }

    public MirrorSurfaceRenderView(Context context, EGLContext eglContext, int inputVideoWidth,
                                   int inputVideoHeight, int rotation) {
        // The callback field is initialised during this constructor chain, right after super runs,
        // so it is non-null when init registers it.
        this(context, null);
        mEglContext = eglContext;
        // Rotation is 0 when the four-argument constructor is used.
        mMirrorRender = new ViewportRenderer(inputVideoWidth, inputVideoHeight, rotation);
        init();
    }

    /**
     * The inflation constructors create no renderer or EGL core, so the setters below do nothing
     * and getMirrorEglCore returns null.
     */
    public MirrorSurfaceRenderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MirrorSurfaceRenderView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    private void init() {
        mMirrorEglCore = new MirrorEglCore();
        mMirrorEglCore.setRenderer(mMirrorRender);
        mMirrorEglCore.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        getHolder().addCallback(callback);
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

    public SurfaceHolder.Callback callback = new SurfaceCallback(this);


}
