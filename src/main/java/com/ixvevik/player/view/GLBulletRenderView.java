/*
 * A render view backed by a GL texture view that delegates sizing to a MeasureHelper.
 * setVideoSize, setSurfaceSize and setAspectRatio pass their values to the helper and call
 * requestLayout. That makes onMeasure run again, and onMeasure takes its dimensions from the
 * helper. Rotation and render callbacks are accepted but ignored.
 */
package com.ixvevik.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zte.vrlib.GLTextureView;

public final class GLBulletRenderView extends GLTextureView implements com.ixvevik.player.view.RenderView {
    private MeasureHelper measureHelper;

    public GLBulletRenderView(Context context) {
        super(context);
        measureHelper = new MeasureHelper(this);
    }

    public GLBulletRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        measureHelper = new MeasureHelper(this);
    }

    public GLBulletRenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
        // doMeasure must run before the getters are read, so the measured size reflects the latest
        // video, surface and aspect settings.
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
    }

    @Override
    public void setVideoSize(int width, int height) {
        // Zero or negative sizes are dropped without a layout pass, so the helper keeps its
        // previous size.
        if (width > 0 && height > 0) {
            measureHelper.setVideoSize(width, height);
            requestLayout();
        }
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        if (height >0 && width > 0) {
            measureHelper.setSurfaceSize(width, height);
            requestLayout();
        }
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    /**
     * Empty: the rotation value is discarded and layout is not affected.
     */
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
