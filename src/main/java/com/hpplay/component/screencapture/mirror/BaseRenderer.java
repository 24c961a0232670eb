package com.hpplay.component.screencapture.mirror;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.view.Surface;

import com.hpplay.component.common.screencupture.IScreenCaptureCallbackListener;
import com.hpplay.component.common.utils.CLog;

import java.nio.FloatBuffer;

/**
 * Draws the captured screen to the current EGL surface. renderFrame makes the input: an external
 * (OES) texture behind a SurfaceTexture whose Surface the screen capture writes into; drawFrame
 * latches the newest frame; renderToSurface draws it, then (unless drawing is off) the
 * second-screen bitmap and the watermark. A ViewportRenderer draws a texture of another context
 * instead (setTextureId / setTexMatrix).
 */
public class BaseRenderer implements RendererCallback {
    private static final String TAG = "BaseRenderer";

    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "    gl_Position = aPosition;\n"
                    + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER_OES =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform sampler2D sTexture;\n"
                    + "void main() {\n"
                    + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";
    private static final FloatBuffer QUAD = GlUtils.floatBuffer(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
    private static final FloatBuffer QUAD_TEX = GlUtils.floatBuffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});

    protected int width;
    protected int height;
    protected int dpi;
    private int viewWidth;
    private int viewHeight;
    private boolean drawGl = true;
    private volatile boolean ready;
    private volatile boolean paused;
    private IScreenCaptureCallbackListener callbackListener;
    private SurfaceTexture.OnFrameAvailableListener frameListener;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private int textureId = -1;
    private float[] texMatrix = new float[16];
    private int oesProgram;
    private int texProgram;

    private final Object bitmapLock = new Object();
    private Bitmap overlayBitmap;
    private boolean overlayChanged;
    private int overlayTexture = -1;
    private Bitmap secondBitmap;
    private final Rect secondRect = new Rect();
    private int secondRotation;
    private boolean secondChanged;
    private int secondTexture = -1;

    public BaseRenderer(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
        this.viewWidth = width;
        this.viewHeight = height;
        Matrix.setIdentityM(texMatrix, 0);
    }

    /**
     * When off, only the captured screen is drawn: no second-screen bitmap, no watermark.
     */
    public void setDrawGl(boolean drawGl) {
        this.drawGl = drawGl;
    }

    public void setCallbackListener(IScreenCaptureCallbackListener listener) {
        this.callbackListener = listener;
    }

    public void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener) {
        this.frameListener = listener;
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(listener);
        }
    }

    /**
     * Builds the shader programs on the current context (once).
     */
    public void initRenderer() {
        if (oesProgram == 0) {
            oesProgram = GlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_OES);
            texProgram = GlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER_2D);
        }
    }

    /**
     * Builds the capture input: the OES texture, its SurfaceTexture (width x height) and Surface.
     */
    public void renderFrame() {
        initRenderer();
        textureId = GlUtils.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setDefaultBufferSize(width, height);
        if (frameListener != null) {
            surfaceTexture.setOnFrameAvailableListener(frameListener);
        }
        surface = new Surface(surfaceTexture);
        ready = true;
        CLog.i(TAG, "capture input ready " + width + "x" + height + " dpi " + dpi);
    }

    public Surface getSurface() {
        return surface;
    }

    public boolean isReady() {
        return ready;
    }

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public float[] getTexMatrix() {
        return texMatrix;
    }

    public void setTexMatrix(float[] matrix) {
        if (matrix != null) {
            this.texMatrix = matrix.clone();
        }
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    public void startRendering() {
        renderFrame();
    }

    @Override
    public void resize(int width, int height) {
        setViewSize(width, height);
    }

    /**
     * Latches the newest captured frame; nothing while paused or without a capture input.
     */
    @Override
    public void drawFrame() {
        if (surfaceTexture == null || paused) {
            return;
        }
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
    }

    @Override
    public void updateMirrorView() {
        renderToSurface();
    }

    /**
     * Draws the latest frame, then the second-screen bitmap and the watermark, to the current
     * surface.
     */
    public void renderToSurface() {
        if (textureId < 0 || oesProgram == 0) {
            return;
        }
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        draw(oesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId, texMatrix);
        if (!drawGl) {
            return;
        }
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        synchronized (bitmapLock) {
            if (secondChanged) {
                secondTexture = upload(secondTexture, secondBitmap);
                secondChanged = false;
            }
            if (overlayChanged) {
                overlayTexture = upload(overlayTexture, overlayBitmap);
                overlayChanged = false;
            }
            if (secondTexture >= 0 && !secondRect.isEmpty()) {
                GLES20.glViewport(secondRect.left, viewHeight - secondRect.bottom, secondRect.width(), secondRect.height());
                draw(texProgram, GLES20.GL_TEXTURE_2D, secondTexture, bitmapMatrix(secondRotation));
            }
            if (overlayTexture >= 0 && overlayBitmap != null) {
                int w = Math.min(overlayBitmap.getWidth(), viewWidth);
                int h = Math.min(overlayBitmap.getHeight(), viewHeight);
                // top right corner
                GLES20.glViewport(viewWidth - w, viewHeight - h, w, h);
                draw(texProgram, GLES20.GL_TEXTURE_2D, overlayTexture, bitmapMatrix(0));
            }
        }
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
    }

    /**
     * Second-screen content: the bitmap's dirty part, scaled by the ratios into surface pixels and
     * turned by rotation degrees, is drawn over the frame.
     */
    public void drawBitmap(Bitmap bitmap, Rect dirty, float xratio, float yratio, int rotation) {
        synchronized (bitmapLock) {
            secondBitmap = bitmap;
            Rect area = dirty != null ? dirty : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            secondRect.set((int) (area.left * xratio), (int) (area.top * yratio),
                    (int) (area.right * xratio), (int) (area.bottom * yratio));
            secondRotation = rotation;
            secondChanged = true;
        }
    }

    /**
     * The second-screen view has gone: its content is no longer drawn.
     */
    public void stopSecondMirror() {
        synchronized (bitmapLock) {
            secondBitmap = null;
            secondRect.setEmpty();
            secondChanged = true;
        }
    }

    /**
     * Watermark text, drawn white on a translucent band; null or empty removes it.
     */
    public void setText(String watermark) {
        if (watermark == null || watermark.isEmpty()) {
            setOverlayBitmap(null);
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(16, height / 30f));
        int w = (int) Math.ceil(paint.measureText(watermark)) + 16;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int h = (int) Math.ceil(metrics.bottom - metrics.top) + 8;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0x66000000);
        canvas.drawText(watermark, 8, 4 - metrics.top, paint);
        setOverlayBitmap(bitmap);
    }

    public void setOverlayBitmap(Bitmap bitmap) {
        synchronized (bitmapLock) {
            overlayBitmap = bitmap;
            overlayChanged = true;
        }
    }

    public void finishFrame() {
        GLES20.glFinish();
    }

    public void pauseRendering() {
        paused = true;
    }

    public void resumeRendering() {
        paused = false;
    }

    public void release() {
        ready = false;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
            surfaceTexture = null;
        }
        int[] textures = {secondTexture, overlayTexture};
        for (int texture : textures) {
            if (texture >= 0) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
        }
        secondTexture = -1;
        overlayTexture = -1;
        if (oesProgram != 0) {
            GLES20.glDeleteProgram(oesProgram);
            GLES20.glDeleteProgram(texProgram);
            oesProgram = 0;
            texProgram = 0;
        }
        callbackListener = null;
        frameListener = null;
    }

    private void draw(int program, int target, int texture, float[] matrix) {
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, matrix, 0);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, QUAD);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 8, QUAD_TEX);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glBindTexture(target, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * Texture matrix for a bitmap texture: upright (bitmap rows start at the top) and turned by
     * rotation degrees about the centre.
     */
    private static float[] bitmapMatrix(int rotation) {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, 0.5f, 0.5f, 0f);
        Matrix.rotateM(m, 0, rotation, 0f, 0f, 1f);
        Matrix.scaleM(m, 0, 1f, -1f, 1f);
        Matrix.translateM(m, 0, -0.5f, -0.5f, 0f);
        return m;
    }

    private static int upload(int texture, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            if (texture >= 0) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
            return -1;
        }
        if (texture < 0) {
            texture = GlUtils.createTexture(GLES20.GL_TEXTURE_2D);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return texture;
    }
}
