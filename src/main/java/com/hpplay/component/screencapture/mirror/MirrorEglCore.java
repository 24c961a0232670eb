/*
 * Runs a dedicated GL thread that owns an EGL helper, a 1x1 offscreen surface and a window surface
 * on the given Surface, and drives a RendererCallback from it. The first loop pass draws at once.
 * Later passes either wait for wakeUp (when-dirty) or sleep one frame period (continuous), then
 * create once, resize once and call drawFrame. If the frame interval has elapsed, they update the
 * mirror view and swap. The renderer must be set before the render mode, and the surface and
 * listener before startThread. release sets a stop flag that the thread acts on.
 */
package com.hpplay.component.screencapture.mirror;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import com.hpplay.component.common.utils.CLog;
import com.hpplay.component.screencapture.encode.EncoderType;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class MirrorEglCore {
    private static final String TAG = "MirrorEglCore";
    public static final int RENDER_MODE_WHEN_DIRTY = 0;
    public static final int RENDER_MODE_CONTINUOUSLY = 1;

    protected EGLContext eglContext;
    protected RendererCallback renderer;
    /* 渲染线程引用 */
    protected RenderThread renderThread;
    // 默认角色模式是RENDER_MODE_CONTINUOUSLY
    private int renderMode = RENDER_MODE_CONTINUOUSLY;
    private int fps = 30;
    private Surface surface;
    protected MirrorEglController.RenderListener eglListener;
    private boolean paused;

    public void setFps(int fps) {
        CLog.i(TAG, "======setFps==" + this.fps + " isPauseEncoder :" + paused);
        // With a running thread the interval is recomputed only when fps changes; without one the
        // value is stored and read when the thread is built.
        if (renderThread != null && this.fps != fps) {
            this.fps = fps;
            renderThread.refreshInterval();
        } else if (renderThread == null) {
            this.fps = fps;
        }
    }

    public void requestRender() {
        if (renderThread != null) {
            CLog.i(TAG, "=======updateFps requestRender====");
            // Recomputes the frame interval from the current fps, then wakes the thread.
            renderThread.refreshInterval();
            if (renderThread != null) {
                renderThread.wakeUp();    //唤醒
            }
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    //启动线程
    public void startThread() {
        // The thread keeps only a weak reference to the core and reads renderer, surface,
        // eglContext, renderMode and fps through it on each pass.
        renderThread = new RenderThread(new WeakReference<MirrorEglCore>(MirrorEglCore.this));
        renderThread.setListener(eglListener);
        // Makes the first loop pass call startRendering and create the window surface.
        renderThread.needsOnCreate = true;
        renderThread.start();
    }

    public void setRenderer(RendererCallback renderer) {
        this.renderer = renderer;
    }

    public void setRenderMode(int renderMode) {
        CLog.i(TAG, "++++++++++++++++renderMode+++++++++++++++++" + renderMode);
        if (this.renderer == null) {
            throw new RuntimeException("must set render before");
        }
        this.renderMode = renderMode;
    }

    //是否是按需渲染模式
    public boolean isRenderWhenDirty() {
        return this.renderMode == MirrorEglCore.RENDER_MODE_WHEN_DIRTY;
    }

    public void setSurfaceAndContext(Surface surface, EGLContext context) {
        this.surface = surface;
        eglContext = context;
    }

    public void setEglListener(MirrorEglController.RenderListener listener) {
        eglListener = listener;
    }

    /**
     * 唤醒渲染线程
     */
    public void wakeRenderThread() {
        if (renderThread != null) {
            renderThread.wakeUp();
        }
    }

    /**
     *暂停继续
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * make egl current
     */
    public void makeCurrent() {
        if (renderThread != null) {
            renderThread.makeCurrent();
        }
    }

    public EGLContext getEglContext() {
        // Requires startThread to have run; returns null until the thread has created its EGL
        // helper, and again after releaseEgl.
        return renderThread.getEglContext();
    }

    //释放
    public void release() {
        if (renderThread != null) {
            // quit only sets a flag and wakes the thread; EGL teardown and onThreadFinished happen
            // on the render thread itself.
            renderThread.quit();
        }
        eglContext = null;
        renderThread = null;
        renderer = null;
        eglListener = null;
    }

    private static class RenderThread extends Thread {
        /* 对MirrorEglCore的引用 */
        private WeakReference<MirrorEglCore> coreRef;
        private MirrorEglController.RenderListener listener;

        /* 是否需要刷新 */
        private  final AtomicBoolean drawRequested = new AtomicBoolean();

        private final Object lock = new Object();
        private final Object timingLock = new Object();
        private boolean stopRequested = false;
        private boolean needsOnCreate = false;
        private boolean needsOnChange = false;
        /**
         * False on the first pass so the loop draws once without waiting; set true at the end of
         * every pass.
         */
        private boolean waitForRequest = false;
        private EglHelper eglHelper = null;
        private EGLSurface windowSurface = EGL14.EGL_NO_SURFACE;

        private int surfaceWidth;
        private int surfaceHeight;
        private EGLSurface eglSurface;
        private long lastFrameTime = 0;
        private long lastCheckTime = 0;
        /**
         * The frame interval is split into whole milliseconds and a nanosecond remainder, both
         * used by timingLock.wait.
         */
        private int frameIntervalMs;
        private int frameIntervalFraction;
        private int frameCount;
        private long lastFpsTime;

        public RenderThread(WeakReference<MirrorEglCore> glThreadWeakReference) {
            setName(TAG);
            this.coreRef = glThreadWeakReference;
            updateFrameInterval();
        }

        public void refreshInterval() {
            updateFrameInterval();
        }

        public void setListener(MirrorEglController.RenderListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            super.run();
            stopRequested = false;
            waitForRequest = false;
            needsOnChange = true;
            // The EGL helper is built on the core's eglContext, which is null unless
            // setSurfaceAndContext supplied one, and made current on a 1x1 offscreen surface until
            // the window surface exists.
            eglHelper = new EglHelper(coreRef.get().eglContext, 2);
            eglSurface = eglHelper.createOffscreenSurface(1, 1);
            eglHelper.makeCurrent(eglSurface);
            CLog.i(TAG, "egl core start running");
            try {
                while (true) {
                    if (stopRequested) {
                        releaseEgl();    //释放Egl环境
                        break;
                    }
                    // 不是第一次进入循环时
                    if (waitForRequest) {
                        // 按需渲染模式等待唤醒
                        if (coreRef.get().renderMode == MirrorEglCore.RENDER_MODE_WHEN_DIRTY) {
                            synchronized (lock) {
                                // Checking drawRequested inside the lock means a wake issued
                                // before the wait is not lost; the flag is then cleared for the
                                // next pass.
                                if (!drawRequested.get()) {
                                    lock.wait();    //等待
                                }
                            }
                            drawRequested.set(false);
                            // 有变化则绘制， 否则休息。
                            //如果要绘图的模式是一直渲染
                        } else if (coreRef.get().renderMode == MirrorEglCore.RENDER_MODE_CONTINUOUSLY) {
                            // Continuous mode sleeps one frame period, e.g. 1000 / 30 = 33 ms.
                            Thread.sleep(1000 / coreRef.get().fps);    //否则休眠
                        } else {
                            CLog.i(TAG, "mRenderMode is wrong value");
                            // Any other mode value ends the loop and goes straight to the finish
                            // callback.
                            break;
                        }
                    }
                    // 开始调用onCreated, 只调用一次， 然后开始Init EGL surface
                    dispatchCreate();
                    // 当surface变化时，调用onChanged, 只调用一次，
                    dispatchSizeChanged(surfaceWidth, surfaceHeight);
                    // drawFrame runs on every pass, including passes whose swap the frame-rate
                    // limit skips.
                    dispatchDrawFrame();
                    // If the frame interval has not elapsed, the thread waits out the remainder
                    // and skips this pass's view update and swap.
                    if (waitForNextFrame()) {
                    } else {
                        lastFrameTime = System.currentTimeMillis();// 在Draw之前标记
                        drawAndSwap();    //绘制并交换缓冲区的buffer
                    }
                    // 循环终点前，标记第一次已经进入循环
                    waitForRequest = true;
                }

            } catch (Exception e) {
                CLog.w(TAG, e);
            }
            if (listener != null) {
                listener.onThreadFinished();
                listener = null;
            }
        }

        private void updateFrameInterval() {
            frameIntervalMs = 1000 / coreRef.get().fps;
            // Example: fps 60 gives 1000 / 60 = 16 ms, and the fractional text of 16.666666 gives
            // about 666666 ns; fps 50 gives 20 ms and 0 ns. fps 0 throws ArithmeticException.
            String decimal = String.valueOf(1000.000000f / coreRef.get().fps).split("\\.")[1];
            float fra = Float.parseFloat("0." + decimal);
            frameIntervalFraction = (int) (fra * 1000000);
        }

        private boolean waitForNextFrame() throws InterruptedException {
            synchronized (timingLock) {
                long currentTime = System.currentTimeMillis();
                long delta = currentTime - lastFrameTime;
                // If the clock has moved backwards, the last frame time is reset to now, so delta
                // becomes 0 and a full interval is waited.
                if (currentTime < lastCheckTime) {
                    currentTime = System.currentTimeMillis();
                    lastFrameTime = currentTime;
                    delta = currentTime - lastFrameTime;
                }
                lastCheckTime = currentTime;

                if (delta >= frameIntervalMs) {
                    return false;
                }
                // Waits the remaining milliseconds plus the fraction, e.g. at 60 fps with 10 ms
                // elapsed, about 6 ms and 666666 ns. Nothing here notifies timingLock, so this
                // acts as a timed sleep.
                timingLock.wait(frameIntervalMs - delta, frameIntervalFraction);
                return true;
            }
        }

        private void dispatchCreate() {
            if (needsOnCreate && coreRef.get().renderer != null) {
                CLog.i(TAG, "  start draw onCreate ");
                needsOnCreate = false;
                coreRef.get().renderer.startRendering();
                createWindowSurface(coreRef.get().surface);
            }
        }

        public void createWindowSurface(Object nativeWindow) {
            // Only one window surface is allowed per thread; a second create throws.
            if (windowSurface != EGL14.EGL_NO_SURFACE) {
                throw new IllegalStateException("surface already created");
            }
            windowSurface = eglHelper.createWindowSurface(nativeWindow);
            surfaceWidth = eglHelper.querySurface(windowSurface, EGL14.EGL_WIDTH);
            surfaceHeight = eglHelper.querySurface(windowSurface, EGL14.EGL_HEIGHT);
            CLog.d(TAG, String.format("createWindowSurface:size(%d,%d)", surfaceWidth, surfaceHeight));
        }

        private void dispatchDrawFrame() {
            if (coreRef.get().renderer != null) {
                coreRef.get().renderer.drawFrame();
            }
        }

        private void dispatchSizeChanged(int viewWidth, int viewHeight) {
            if (needsOnChange && coreRef.get().renderer != null) {
                CLog.i(TAG, "  start draw onChange    " + viewWidth + "   " + viewHeight);
                needsOnChange = false;
                coreRef.get().renderer.resize(viewWidth, viewHeight);
            }
        }

        private void drawAndSwap() throws Exception {
            if (coreRef.get().renderer != null && eglHelper != null) {
                frameCount++;
                // Every 3 s the average rate frameCount / 3 is logged, the counter reset and the
                // interval recomputed from the core's current fps.
                if (System.currentTimeMillis() - lastFpsTime >= 3000) {
                    lastFpsTime = System.currentTimeMillis();
                    CLog.i(TAG, "  ---------- frame fps : " + frameCount / 3 + "  " + coreRef.get().fps + "  mIntervalMs " + frameIntervalMs + "   " + frameIntervalFraction);
                    frameCount = 0;
                    updateFrameInterval();
                }
                if (frameIntervalMs >= 500) {
                    CLog.i(TAG, "  ---------- frame fps : " + frameCount + "  " + coreRef.get().fps + "  mIntervalMs " + frameIntervalMs + "   " + frameIntervalFraction);
                }
                makeCurrent();
                coreRef.get().renderer.updateMirrorView();
                // On the first pass, before any wait, the view update runs a second time.
                if (!waitForRequest) {
                    coreRef.get().renderer.updateMirrorView();
                }
                if (windowSurface == null) {
                    throw new Exception("  mEglSurface is null !!!");
                } else if (EncoderType.getType() == 2) {
                } else {
                    eglHelper.setPresentationTime(windowSurface, System.nanoTime());
                }
                eglHelper.swapBuffers(windowSurface);
            }
        }

        public void makeCurrent() {
            // Binds the window surface and resets the viewport to its queried size, since
            // rendering to other targets may have changed it.
            if (windowSurface != null) {
                eglHelper.makeCurrent(windowSurface);
                GLES20.glViewport(0, 0, surfaceWidth, surfaceHeight);
            }
        }

        public void wakeUp() {
            try {
                // Set before notifying, so a thread not yet waiting sees the flag and skips
                // lock.wait.
                drawRequested.set(true);
                if (lock != null) {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                }
            } catch (Exception e) {
                CLog.w(TAG, e);
            }
        }

        public void quit() {
            stopRequested = true;
            wakeUp();
        }

        public void releaseEgl() {
            CLog.i(TAG, "egl core release");
            if (eglHelper != null) {
                eglHelper.release(windowSurface, eglSurface);
                eglHelper = null;
                // Clearing coreRef drops the thread's link to the core once EGL is gone.
                coreRef = null;
            }
        }

        public EGLContext getEglContext() {
            if (eglHelper != null) {
                return eglHelper.getContext();
            }
            return null;
        }
    }
}
