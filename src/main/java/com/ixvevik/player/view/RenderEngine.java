package com.ixvevik.player.view;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Draws video frames on a view's SurfaceTexture from a GL thread of its own. The thread makes an
 * EGL context on that texture, runs onInit and then counts the latch down (also when setting up
 * fails, so the creator never waits for ever), then draws with onDrawFrame until release().
 */
public abstract class RenderEngine {
    private static final String TAG = "RenderEngine";
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    protected final ReentrantLock lock = new ReentrantLock();
    protected final Condition condition = lock.newCondition();

    /** Set once setSurfaceSize has given the size of the surface drawn on. */
    protected volatile boolean sizeKnown = false;
    protected volatile int viewWidth;
    protected volatile int viewHeight;
    /** The size the last frame was drawn at. */
    protected int lastWidth;
    protected int lastHeight;

    private final SurfaceTexture windowTexture;
    private final Thread renderThread;
    private volatile boolean running = true;

    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    /**
     * The latch is counted down once whether setup worked or not, so a return from waiting on it
     * does not mean the engine is ready.
     */
    public RenderEngine(SurfaceTexture texture, final CountDownLatch latch) {
        this.windowTexture = texture;
        renderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Only true once both EGL setup and onInit finished without throwing.
                boolean ready = false;
                try {
                    setUpEgl();
                    onInit();
                    ready = true;
                } catch (Throwable e) {
                    MGLog.e(TAG, "render engine setup failed: " + e);
                } finally {
                    latch.countDown();
                }
                // After a failed setup onRelease is never called; only the EGL state is torn down.
                if (!ready) {
                    tearDownEgl();
                    return;
                }
                // Nothing here waits between frames; any pacing has to happen inside onDrawFrame.
                while (running) {
                    // running is checked again so that no buffer is swapped after release() was
                    // called during a draw.
                    if (onDrawFrame() && running) {
                        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
                    }
                }
                // onRelease runs before teardown so that GL objects are freed while their context
                // is still current.
                onRelease();
                tearDownEgl();
            }
        }, "MGRenderEngine");
        renderThread.start();
    }

    private void setUpEgl() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == null || eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new IllegalStateException("no EGL display");
        }
        int[] version = new int[2];
        // The major version lands in version[0] and the minor in version[1].
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new IllegalStateException("eglInitialize failed");
        }
        // Asks for RGBA 8888, GLES 2 and recordable; only the first matching config is fetched and
        // used.
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // The call can succeed yet match nothing, so a zero count also fails.
        if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0) || count[0] <= 0) {
            throw new IllegalStateException("no EGL config");
        }
        // Client version 2 matches the ES2 renderable bit asked of the config.
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
        if (eglContext == null || eglContext == EGL14.EGL_NO_CONTEXT) {
            throw new IllegalStateException("eglCreateContext failed");
        }
        int[] surfaceAttributes = {EGL14.EGL_NONE};
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], windowTexture, surfaceAttributes, 0);
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("eglCreateWindowSurface failed");
        }
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new IllegalStateException("eglMakeCurrent failed");
        }
    }

    /**
     * Works from any point of a failed setup. Each handle is checked and errors are only logged.
     * All handles end up reset, so a second call does nothing.
     */
    private void tearDownEgl() {
        try {
            if (eglDisplay != null && eglDisplay != EGL14.EGL_NO_DISPLAY) {
                // The context is made non-current before the surface and context are destroyed.
                EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                if (eglSurface != null && eglSurface != EGL14.EGL_NO_SURFACE) {
                    EGL14.eglDestroySurface(eglDisplay, eglSurface);
                }
                if (eglContext != null && eglContext != EGL14.EGL_NO_CONTEXT) {
                    EGL14.eglDestroyContext(eglDisplay, eglContext);
                }
                EGL14.eglTerminate(eglDisplay);
            }
        } catch (Throwable e) {
            MGLog.e(TAG, "render engine teardown: " + e);
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
    }

    /**
     * Non-positive sizes are ignored, which keeps the last good size and sizeKnown.
     */
    public void setSurfaceSize(int width, int height) {
        if (width > 0 && height > 0) {
            viewWidth = width;
            viewHeight = height;
            sizeKnown = true;
        }
    }

    /**
     * In 3D mode the frame is drawn once for each eye, side by side.
     */
    public void set3DMode(boolean enabled) {
        setSplitScreen(enabled);
    }

    /**
     * Stops the GL thread; it releases its GL objects and the EGL context on its way out.
     */
    public void release() {
        // Returns at once without joining the thread; the interrupt only ends a wait inside
        // onDrawFrame that responds to interrupts.
        running = false;
        renderThread.interrupt();
    }

    /** Runs on the GL thread once the context is current. */
    protected abstract void onInit();

    /** Draws one frame on the GL thread; true when there is a frame to show. */
    protected abstract boolean onDrawFrame();

    /** Frees the GL objects on the GL thread. */
    protected abstract void onRelease();

    /** The texture the player decodes into. */
    public abstract SurfaceTexture getSurfaceTexture();

    public abstract void setSplitScreen(boolean split);

    public abstract void requestSnapshot(int width, int height, IMGVideoView.ISnapShotListener listener);

    public abstract boolean setSharpness(int level);

    public abstract boolean setBrightness(int level);

    public abstract boolean setContrast(int level);

    public abstract boolean setSaturation(int level);
}
