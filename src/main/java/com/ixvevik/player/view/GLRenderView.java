/*
 * A render view backed by GLSurfaceView that sizes itself through a MeasureHelper, the same way as
 * GLBulletRenderView. setSurfaceSize also fixes the SurfaceHolder buffer size. Rotation and render
 * callbacks are left as empty methods.
 */
package com.ixvevik.player.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

public final class GLRenderView extends GLSurfaceView implements com.ixvevik.player.view.RenderView {
    private static final String TAG = "GLRenderView";
    private MeasureHelper measureHelper;

    public GLRenderView(Context context) {
        super(context);
        measureHelper = new MeasureHelper(this);
    }

    public GLRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        measureHelper = new MeasureHelper(this);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public View getView()
    {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }

    @Override
    public void setVideoSize(int width, int height) {
        // Both dimensions must be positive. Otherwise the call changes nothing and no layout is
        // requested.
        if (width > 0 && height > 0) {
            measureHelper.setVideoSize(width, height);
            requestLayout();
        }
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        if (height >0 && width > 0) {
            measureHelper.setSurfaceSize(width, height);
            // Sets the surface buffer to exactly width by height pixels, independent of the view's
            // laid-out size, before the new layout is requested.
            this.getHolder().setFixedSize(width, height);
            requestLayout();
        }
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
    }

    @Override
    public void addRenderCallback(RenderCallback callback) {
    }

    @Override
    public void removeRenderCallback(RenderCallback callback) {
    }
}
