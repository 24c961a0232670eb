/*
 * A RelativeLayout that hosts one mirror render view and forwards texture id and matrix updates to
 * it; renderViewType chooses between the TextureView and SurfaceView variants. startMirror builds
 * a new render view that shares the given EGL context and adds it on the main thread. stopMirror
 * releases that view's EGL core and hides the layout. Set the type before calling startMirror,
 * because it is read only there.
 */
package com.hpplay.component.screencapture.view;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.hpplay.component.common.utils.CLog;

public class SecondMirrorView extends RelativeLayout {
    private static final String LOG_TAG = "SecondMirrorView";
    public static final int TYPE_SURFACE = 1;
    public static final int TYPE_TEXTURE = 2;
    /**
     * Any value other than TYPE_TEXTURE yields the SurfaceView variant.
     */
    private int renderViewType = TYPE_SURFACE;
    private MirrorRenderView renderView;
    private Context context;
    private boolean stopped;

    public SecondMirrorView(Context context) {
        this(context, null);
    }

    public SecondMirrorView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SecondMirrorView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
    }

    public void setRenderViewType(int type) {
        this.renderViewType = type;
    }

    public Object getRenderView() {
        return renderView;
    }

    public void startMirror(EGLContext context, int inputVideoWidth, int inputVideoHeight) {
        stopped = false;
        setVisibility(VISIBLE);
        if (renderViewType == TYPE_TEXTURE) {
            renderView = new MirrorTextureRenderView(this.context, context, inputVideoWidth, inputVideoHeight);
        } else {
            renderView = new MirrorSurfaceRenderView(this.context, context, inputVideoWidth, inputVideoHeight);
        }
        // Old children are removed right away, but the new view is added later on the main thread;
        // renderView is assigned first so the posted task finds it.
        removeAllViews();
        // getMainExecutor exists only from Android 9, so older versions post to a Handler on the
        // main looper instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //Android 9.0
            this.context.getMainExecutor().execute(new ExecutorAddViewTask(this));
        } else {
            new Handler(this.context.getMainLooper()).post(new HandlerAddViewTask(this));
        }
    }

    final void addRenderView() {
        try {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Any exception from addView is logged and swallowed.
            addView((View) renderView, params);
        } catch (Exception e) {
            CLog.w(LOG_TAG, e);
        }
    }

    public void setTexMatrix(float[] matrix) {
        if (renderView != null) {
            renderView.setTexMatrix(matrix);
        }
    }

    public void setTextureId(int textureId) {
        if (renderView != null) {
            renderView.setTextureId(textureId);
        }
    }

    public void pauseRender() {
        if (renderView == null || renderView.getMirrorEglCore() == null) {
            return;
        }
        // Wakes the core's render thread; does nothing before startMirror or when there is no
        // core.
        renderView.getMirrorEglCore().wakeRenderThread();
    }

    public boolean isStopped() {
        return stopped;
    }

    public void stopMirror() {
        // renderView is kept, so texture updates made after stopping still reach it.
        stopped = true;
        if (renderView != null && renderView.getMirrorEglCore() != null) {
            renderView.getMirrorEglCore().release();
        }
        setVisibility(GONE);
    }

}
