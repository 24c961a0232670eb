/*
 * Joins a BaseRenderer to a MirrorEglCore render thread, and acts as that thread's
 * RendererCallback, so the thread calls startRendering, resize, drawFrame and updateMirrorView
 * here. New frames on the renderer's SurfaceTexture wake the thread. While the bitrate is low, a
 * main-looper handler also wakes it every 4 s. Screenshot requests set a volatile flag, and the
 * render thread consumes it after its next render to the surface. Callers construct, call start(),
 * and finish with release().
 */
package com.hpplay.component.screencapture.mirror;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.hpplay.component.common.screencupture.IScreenCaptureCallbackListener;
import com.hpplay.component.common.utils.CLog;
import com.hpplay.component.screencapture.view.SecondMirrorView;

import java.io.File;
import java.lang.ref.WeakReference;

public class MirrorEglController implements RendererCallback {
    private static final String TAG = "MirrorEglController";
    public static final int RENDER_FPS_MSG = 1;
    /**
     * Delay between the keep-alive wakes the handler posts while the bitrate is below
     * BITRATE_THRESHOLD.
     */
    public static final int FRAME_UPDATE_DELAY_MS = 4000;
    public static final int BITRATE_THRESHOLD = 4194304;
    final MirrorEglCore eglCore;
    private final BaseRenderer renderer;
    private static final int DEFAULT_BITRATE = 512000;
    // mirrorView 显示
    private SecondMirrorView mirrorView;

    // 录屏时使用，当截屏时响应
    private IScreenCaptureCallbackListener screenshotListener;
    private String screenshotPath;
    private int screenshotRotation;
    /**
     * Volatile and written last in requestScreenshot, so once the render thread reads true it also
     * sees the path, rotation and listener written before it.
     */
    private volatile boolean screenshotPending;
    private RenderListener listener;
    private String outputPath;
    SurfaceTexture.OnFrameAvailableListener frameListener = new FrameAvailableListener(this);
    private int width;
    private int height;
    private int frameRate = 60;
    /**
     * Starts at Integer.MAX_VALUE, so the periodic keep-alive stays off until setBitrate lowers it
     * below the threshold.
     */
    private int bitrate = Integer.MAX_VALUE;

    /**
     * Messages run on the main thread, and the weak callback lets the controller be collected
     * while delayed messages are still queued.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new WeakHandlerCallback(this));

    static class WeakHandlerCallback implements Handler.Callback {
        WeakReference<MirrorEglController> controllerRef;

        public WeakHandlerCallback(MirrorEglController controller) {
            this.controllerRef = new WeakReference<>(controller);
        }

        @Override
        public boolean handleMessage(Message message) {
            if (null == controllerRef.get()) {
                return false;
            }
            try {
                if (RENDER_FPS_MSG == message.what) {
                    // 重复唤醒渲染线程，但不重复渲染
                    CLog.i(TAG, " MSG_MODIFY_FPS_UPDATE_FRAME " + controllerRef.get().paused);
                    // Returning without reposting ends the 4-second chain while paused;
                    // setPaused(false) or a new frame starts it again.
                    if (controllerRef.get().eglCore == null || controllerRef.get().paused) {
                        return false;
                    }
                    controllerRef.get().eglCore.wakeRenderThread();
                    // Reposts itself, so one message keeps waking the render thread every 4 s
                    // until release removes it or scheduleFrameUpdate cancels it at a high
                    // bitrate.
                    controllerRef.get().handler.sendEmptyMessageDelayed(RENDER_FPS_MSG, FRAME_UPDATE_DELAY_MS);
                }
            } catch (Exception e) {
                CLog.w(TAG, e);
            }
            return false;
        }
    }

    //构造方法
    public MirrorEglController(int width, int height, int dpi, boolean draw_gl, Surface surface, RenderListener listener) {
        this.width = width;
        this.height = height;
        this.listener = listener;
        renderer = new BaseRenderer(width, height, dpi);
        renderer.setDrawGl(draw_gl);
        eglCore = new MirrorEglCore();
        eglCore.setSurface(surface);
        // setRenderer must come before setRenderMode, which throws when no renderer is set; in
        // when-dirty mode the thread waits for wakes from frames, screenshots or the handler.
        eglCore.setRenderer(this);
        eglCore.setEglListener(listener);
        eglCore.setRenderMode(MirrorEglCore.RENDER_MODE_WHEN_DIRTY);
    }

    public void setCallbackListener(IScreenCaptureCallbackListener listener) {
        renderer.setCallbackListener(listener);
    }

    //双屏draw
    public void drawBitmap(Bitmap bitmap, Rect dirty, float xratio, float yratio, int rotation) {
        if (renderer != null) {
            renderer.drawBitmap(bitmap, dirty, xratio, yratio, rotation);
        }
    }

    //设置双屏显示view
    public void setMirrorView(SecondMirrorView view) {
        try {
            mirrorView = view;
            if (mirrorView != null) {
                // The render thread's context is null until that thread has built its EGL helper,
                // so sharing it needs start() to have taken effect.
                mirrorView.startMirror(eglCore.getEglContext(), width, height);
            }
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
    }

    //延迟刷新
    final void scheduleFrameUpdate() {
        try {
            // Example: a bitrate of 2000000 is below 4194304, so any pending wake is replaced by
            // one due in 4 s; at or above the threshold, pending wakes are dropped.
            if (bitrate < BITRATE_THRESHOLD) {
                handler.removeMessages(RENDER_FPS_MSG);
                handler.sendEmptyMessageDelayed(RENDER_FPS_MSG, FRAME_UPDATE_DELAY_MS);
            } else if (handler.hasMessages(RENDER_FPS_MSG)) {
                handler.removeMessages(RENDER_FPS_MSG);
            }
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
        CLog.i(TAG, "=====> mirror egl controller setBitrate " + this.bitrate);
    }

    /* 启动渲染线程 */
    public void start() {
        if (eglCore != null) {
            eglCore.startThread();
        }
    }

    //开始渲染
    @Override
    public void startRendering() {
        // Runs once on the render thread from dispatchCreate, before the core creates its window
        // surface; the listener then receives the renderer's input surface.
        renderer.setOnFrameAvailableListener(frameListener);
        renderer.renderFrame();
        if (listener != null) {
            listener.onSurfaceCreated(renderer.getSurface());
        }
    }

    //设置分辨率
    @Override
    public void resize(int width, int height) {
        if (renderer != null) {
            renderer.setViewSize(width, height);
        }
    }

    //绘制frame
    @Override
    public void drawFrame() {
        if (renderer != null) {
            renderer.drawFrame();
        }
    }

    //水印
    public void setText(String watermark) {
        if (renderer != null) {
            renderer.setText(watermark);
        }
    }

    @Override
    public void updateMirrorView() {
        try {
            if (renderer == null) {
                return;
            }
            // Called from drawAndSwap after makeCurrent, so the screenshot is read right after
            // rendering and before the swap.
            renderer.renderToSurface();
            if (screenshotPending) {
                // The flag is cleared before capture, so a request made during capture is served
                // on a later frame.
                screenshotPending = false;
                if (screenshotListener != null) {
                    File screenshotFile = new File(screenshotPath);
                    screenshotListener.onScreenshot(GlUtils.captureScreenshot(screenshotFile, screenshotRotation, width, height));
                }
            }
            if (mirrorView != null) {
                mirrorView.setTextureId(renderer.getTextureId());
                mirrorView.setTexMatrix(renderer.getTexMatrix());
                mirrorView.pauseRender();
                // When the second-screen view reports it has stopped, the renderer's second mirror
                // is stopped and the view dropped, so later frames skip this block.
                if (mirrorView.isStopped()) {
                    // 副屏播放结束之后，删除副屏view
                    renderer.stopSecondMirror();
                    mirrorView = null;
                }
            }
        } catch (Exception e) {
            CLog.w(TAG, e);
        }
    }

    //设置水印图片
    public void setOverlayBitmap(Bitmap bitmap) {
        if (renderer != null) {
            renderer.setOverlayBitmap(bitmap);
        }
    }

    public void finishFrame() {
        if (renderer != null) {
            renderer.finishFrame();
        }
    }

    public boolean isReady() {
        return this.renderer != null ? this.renderer.isReady() : false;
    }

    //设置fps
    public void setFrameRate(int fps) {
        CLog.i(TAG, "setFrameRate " + fps);
        frameRate = (fps == 60) ? 59 : fps;
        frameRate = fps;
        if (eglCore != null) {
            eglCore.setFps(frameRate);
        }
    }

    public int getFrameRate() {
        return frameRate;
    }

    //请求截屏
    public void requestScreenshot(String path, int rotation, IScreenCaptureCallbackListener listener) {
        this.screenshotPath = path;
        this.screenshotRotation = rotation;
        this.screenshotListener = listener;
        this.screenshotPending = true;
        MirrorEglCore mirrorEglCore = eglCore;
        if (mirrorEglCore != null) {
            // The wake lets a when-dirty thread render soon, instead of waiting for the next frame
            // or keep-alive message.
            mirrorEglCore.wakeRenderThread();
        }
    }

    boolean paused;

    public boolean isPaused() {
        return paused;
    }

    public synchronized void setPaused(boolean pause){
        CLog.i(TAG, "pauseEncoder ---- > " + pause);
        paused = pause;
        if (eglCore != null) {
            eglCore.setPaused(pause);
        }
        // Resuming wakes the thread at once and restarts the keep-alive timer; pausing only sets
        // the flags that the frame listener and handler check.
        if (!pause) {
            MirrorEglCore mirrorEglCore = eglCore;
            if (mirrorEglCore != null) {
                mirrorEglCore.wakeRenderThread();
                scheduleFrameUpdate();
            }
        }
    }

    public void setOutputPath(String path) {
        outputPath = path;
    }

    //继续渲染
    public void resumeRendering() {
        if (renderer != null) {
            renderer.resumeRendering();
        }
    }

    public void pauseRendering() {
        if (renderer != null) {
            renderer.pauseRendering();
        }
    }

    //释放
    public void release() {
        // Queued wakes are removed first, so no pending message reaches the core after it is
        // released.
        handler.removeCallbacksAndMessages(null);
        if (eglCore != null) {
            eglCore.release();
        }
        if (mirrorView != null) {
            mirrorView.stopMirror();
        }
        if (renderer != null) {
            renderer.release();
        }
        screenshotListener = null;
        listener = null;
        width = 0;
        height = 0;
    }

    /**
     * Callbacks from the render thread: onSurfaceCreated after startRendering, and
     * onThreadFinished after its loop exits.
     */
    public interface RenderListener {
        void onThreadFinished();

        void onSurfaceCreated(Surface surface);
    }
}
