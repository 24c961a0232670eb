/*
 * Mirrors an Android View onto a textured plane in the GL scene. On the main thread, invalidate
 * redraws the view into a bitmap and sets mInvalidate. On the GL thread, Renderer sees the flag,
 * asks the texture to re-upload the bitmap and draws the plane at the owner's model position. Both
 * sides lock on mBitmap, so an upload never reads a half-drawn frame. initInGL must run before
 * Renderer, which returns early until the texture exists.
 */
package com.asha.vrlib.plugins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.asha.vrlib.MD360Director;
import com.asha.vrlib.MD360Program;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.common.GLUtil;
import com.asha.vrlib.common.VRUtil;
import com.asha.vrlib.objects.MDAbsObject3D;
import com.asha.vrlib.objects.MDObject3DHelper;
import com.asha.vrlib.objects.MDPlane;
import com.asha.vrlib.plugins.hotspot.MDAbsView;
import com.asha.vrlib.texture.MD360BitmapTexture;

public class PeriodRefreshViewDrawer {
    private MD360BitmapTexture mTexture;
    private RectF mArea = new RectF();
    private View mView = null;
    protected MD360Program program;
    protected MDAbsObject3D object3D;
    private boolean mInvalidate;
    private MDAbsView mOwner;

    private Bitmap mBitmap;
    private Canvas mCanvas;

    /**
     * The view must already be measured: with zero width or height createBitmap throws, the
     * exception is caught, mBitmap stays null, and Renderer and invalidate then do nothing.
     */
    public PeriodRefreshViewDrawer(View view, RectF areaRect, MDAbsView owner) {
        mView = view;
        mArea.set(areaRect);
        mOwner = owner;
        // These fields are set to 1 before the constructor body runs, wherever they appear in the
        // class, so the view size stored here is what initInGL sees.
        mViewWidth = mView.getWidth();
        mViewHeight = mView.getHeight();
        try {
            mBitmap = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
            mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.w("ViewController", "PeriodRefreshViewDrawer ctor");
    }

    public View getView() {
        return mView;
    }

    public void initInGL(Context context) {
        program = new MD360Program(4);
        program.build(context);
        program.setTextureDimension(mViewWidth, mViewHeight);
        object3D = new MDPlane(mArea, false);
        ((MDPlane) object3D).setFlipEnable(true); // special, flip it
        MDObject3DHelper.loadObj(context, object3D);
        mTexture = new MD360BitmapTexture(new MDVRLibrary.IBitmapProvider() {
            @Override
            public void registerBitmapListener(MD360BitmapTexture.Callback callback) {
                // The provider hands over the shared bitmap once, on registration; later changes
                // reach the texture through notifyChanged in Renderer.
                if (mBitmap != null) {
                    callback.texture(mBitmap);
                }
            }

            @Override
            public void unRegisterBitmapListener(MD360BitmapTexture.Callback callback) {
            }
        });
        mTexture.setNearestFilterEnable(true);
        mTexture.create();
        Log.w("ViewController", "PeriodRefreshViewDrawer initInGL");
    }

    int mViewWidth = 1;
    int mViewHeight = 1;

    public void beforeRenderer(int totalWidth, int totalHeight) {
    }

    public void Renderer(int index, int totalWidth, int totalHeight, MD360Director director) {
        if (mTexture == null || mBitmap == null) {
            return;
        }

        synchronized (mBitmap) {
            // re-upload texture if it need
            if (mInvalidate) {
                // The flag is cleared under the lock, so a redraw that finishes after this point
                // sets it again for the next frame.
                mInvalidate = false;
                mTexture.notifyChanged();
            }

            director.setViewport(totalWidth, totalHeight);
            program.use();
            GLUtil.glCheck("MDSimplePlugin mProgram use");

            mTexture.texture(program);
        }
        if (mTexture.isReady()) {
            program.updateExtraParams(totalWidth, totalHeight);
            object3D.uploadVerticesBufferIfNeed(program, index);
            object3D.uploadTexCoordinateBufferIfNeed(program, index);
            director.beforeShot();

            director.shot(program, mOwner.getModelPosition());


            GLES20.glEnable(GLES20.GL_BLEND);
            // A premultiplied bitmap already has alpha folded into its colour, so the source
            // factor is GL_ONE; isPremultiplied exists only from API 17, and older devices fall
            // back to source-alpha blending.
            if (mBitmap!=null && Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1 && mBitmap.isPremultiplied()) {
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            } else {
                GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            }
            object3D.draw();
            GLES20.glDisable(GLES20.GL_BLEND);

        }

    }


    public void invalidate() {
        if (mBitmap == null) {
            return;
        }

        VRUtil.checkMainThread("invalidate must called in main thread.");
        VRUtil.notNull(mView, "attached view can't be null");

        synchronized (mBitmap) {
            // Clearing to transparent first keeps pixels from the previous frame out of areas
            // where the view draws nothing.
            mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

            mView.draw(mCanvas);

            mInvalidate = true;
        }
    }

    public void destroyInGL() {

    }
}
