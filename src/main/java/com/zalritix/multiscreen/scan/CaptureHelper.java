/*
 * The activity drives the scan by calling onCreate, onResume, onPause and onDestroy in that order.
 * onResume starts a decode HandlerThread and opens the camera once the surface exists, either at
 * once or through surfaceCreated. Frames are requested one at a time with a one-shot callback:
 * onPreviewFrame posts the decoding to the worker thread, and the worker posts the outcome back to
 * the main handler. On the main thread a miss requests the next frame and a hit goes to onDecoded.
 * The running flag gates both the frame callback and the main-thread outcome. initCamera and
 * restartPreviewAndDecode set it; onPause and a read without continuous scanning clear it.
 */
package com.zalritix.multiscreen.scan;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.zalritix.multiscreen.scan.camera.CameraManager;
import com.zalritix.multiscreen.scan.util.CodeUtils;

/**
 * Runs a camera scan for its activity: opens the camera when the preview surface is ready, decodes
 * preview frames one at a time on a worker thread and reports the first code read to the
 * OnCaptureCallback (or OnCaptureListener) on the main thread. The activity forwards its
 * lifecycle and touch events.
 */
@SuppressWarnings("deprecation")
public class CaptureHelper implements CaptureLifecycle, CaptureTouchEvent, CaptureManager,
        SurfaceHolder.Callback, Camera.PreviewCallback {

    private final Activity activity;
    private final SurfaceView surfaceView;
    private final ViewfinderView viewfinderView;
    private final View ivTorch;
    private SurfaceHolder surfaceHolder;

    private CameraManager cameraManager;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private AmbientLightManager ambientLightManager;

    /**
     * Both are created anew in every onResume and cleared in onPause, so they are non-null only
     * while the helper is resumed.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OnCaptureCallback onCaptureCallback;
    private OnCaptureListener onCaptureListener;

    /**
     * True between surfaceCreated and surfaceDestroyed. It decides whether onResume can open the
     * camera directly or must wait for the surface callback.
     */
    private boolean hasSurface;
    private boolean running;
    private boolean vibrate;
    private boolean fullScreenScan;
    private boolean supportVerticalCode;
    private boolean supportLuminanceInvert;
    private boolean continuousScan;
    /**
     * Spacing in pixels between the first two fingers at the last pinch event that onTouchEvent
     * handled.
     */
    private float oldDistance;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View ivTorch) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.viewfinderView = viewfinderView;
        this.ivTorch = ivTorch;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        this.onCaptureCallback = callback;
        return this;
    }

    public CaptureHelper setOnCaptureListener(OnCaptureListener listener) {
        this.onCaptureListener = listener;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        // The value is stored so that onCreate can apply it to a BeepManager created later; after
        // onCreate it is also applied at once.
        if (beepManager != null) {
            beepManager.setVibrate(vibrate);
        }
        return this;
    }

    public CaptureHelper fullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        this.supportVerticalCode = supportVerticalCode;
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean supportLuminanceInvert) {
        this.supportLuminanceInvert = supportLuminanceInvert;
        return this;
    }

    /**
     * Keeps scanning after a code is read instead of stopping at the first one.
     */
    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    @Override
    public void onCreate() {
        // onCreate must run before onResume, because onResume uses surfaceHolder, inactivityTimer
        // and ambientLightManager.
        surfaceHolder = surfaceView.getHolder();
        hasSurface = false;
        cameraManager = new CameraManager(activity);
        inactivityTimer = new InactivityTimer(activity);
        beepManager = new BeepManager(activity);
        beepManager.setVibrate(vibrate);
        ambientLightManager = new AmbientLightManager(activity);
        ambientLightManager.setOnLightSensorEventListener((dark, lux) -> {
            // The torch button follows the light sensor only while the torch is off, so it does
            // not disappear while it is lit.
            if (ivTorch != null && !cameraManager.isTorchOn()) {
                ivTorch.setVisibility(dark ? View.VISIBLE : View.INVISIBLE);
            }
        });
        if (ivTorch != null) {
            ivTorch.setOnClickListener(v -> {
                // The toggle reads the camera's actual flash mode rather than a stored flag, and
                // the button's selected state mirrors the new mode.
                boolean on = !cameraManager.isTorchOn();
                cameraManager.setTorch(on);
                v.setSelected(on);
            });
        }
    }

    @Override
    public void onResume() {
        inactivityTimer.onResume();
        ambientLightManager.register();
        // A new thread is needed on each resume because onPause quits the previous one, and a
        // Thread cannot be started twice.
        decodeThread = new HandlerThread("capture-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // The callback is registered before the validity check. surfaceCreated is not called
            // again for a surface that already exists, so the call is made by hand. The hasSurface
            // guard in surfaceCreated keeps initCamera from running twice.
            surfaceHolder.addCallback(this);
            if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
                surfaceCreated(surfaceHolder);
            }
        }
    }

    @Override
    public void onPause() {
        // running is cleared first, so any decode outcome still queued on the main handler is
        // dropped.
        running = false;
        inactivityTimer.onPause();
        ambientLightManager.unregister();
        beepManager.close();
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        if (decodeThread != null) {
            // Quitting the looper discards decode tasks that have not started. A decode already
            // running still posts its outcome, which the running check then ignores.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        // The callback stays registered while a surface is held, so that surfaceDestroyed can
        // still clear hasSurface during the pause.
        if (!hasSurface) {
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
    }

    private void initCamera(SurfaceHolder holder) {
        // The isOpen guard makes a repeated call do nothing. If opening fails, the exception is
        // only printed and running stays false, so no frame is ever requested.
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
            cameraManager.startPreview();
            running = true;
            if (viewfinderView != null) {
                viewfinderView.drawViewfinder();
            }
            // This is the first one-shot request; every later frame is requested only from the
            // outcome handling in onPreviewFrame.
            cameraManager.requestPreviewFrame(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts scanning again, after a read when continuous scanning is off.
     */
    public void restartPreviewAndDecode() {
        // Needed after a read without continuous scanning, because onDecoded cleared running and
        // no frame request is pending.
        running = true;
        if (viewfinderView != null) {
            viewfinderView.drawViewfinder();
        }
        cameraManager.requestPreviewFrame(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only records the loss of the surface; the camera itself is closed in onPause.
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // decodeHandler is read once, so the null check and the post both use the same handler
        // even if onPause clears the field.
        final Handler handler = decodeHandler;
        final Point size = cameraManager.getPreviewSize();
        // A dropped frame does not request another one, so scanning then waits until initCamera or
        // restartPreviewAndDecode asks for a frame again.
        if (!running || handler == null || data == null || size == null) {
            return;
        }
        final Rect rect = cameraManager.getFramingRectInPreview(fullScreenScan);
        handler.post(() -> {
            Result result = decode(data, size.x, size.y, rect);
            mainHandler.post(() -> {
                // running is checked again on the main thread, because a pause or an earlier read
                // may have happened while the frame was being decoded.
                if (!running) {
                    return;
                }
                if (result != null) {
                    onDecoded(result);
                } else {
                    cameraManager.requestPreviewFrame(this);
                }
            });
        });
    }

    /**
     * Crops the frame to rect and tries a plain decode, then the inverted image if enabled, then a
     * counter-clockwise rotation of the uninverted image if enabled and supported; the first
     * non-null result wins. For a 1280x720 frame the default rect is (415, 90, 865, 540). A rect
     * that does not fit the frame makes PlanarYUVLuminanceSource throw IllegalArgumentException,
     * which counts as no code.
     */
    private Result decode(byte[] data, int width, int height, Rect rect) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            Result result = CodeUtils.decode(source);
            if (result == null && supportLuminanceInvert) {
                result = CodeUtils.decode(source.invert());
            }
            if (result == null && supportVerticalCode && source.isRotateSupported()) {
                result = CodeUtils.decode(source.rotateCounterClockwise());
            }
            return result;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void onDecoded(Result result) {
        inactivityTimer.onActivity();
        beepManager.playBeepSoundAndVibrate();
        // Scanning is stopped before the listeners run, so a listener may call
        // restartPreviewAndDecode to resume.
        if (!continuousScan) {
            running = false;
            if (viewfinderView != null) {
                viewfinderView.stopScanning();
            }
        }
        if (onCaptureListener != null) {
            // The listener receives no bitmap and a scale factor of 1.0.
            onCaptureListener.onHandleDecode(result, null, 1.0f);
        }
        if (onCaptureCallback != null) {
            onCaptureCallback.onResultCallback(result.getText());
        }
        // In continuous mode the next frame is requested only after both listeners have returned.
        if (continuousScan) {
            restartPreviewAndDecode();
        }
    }

    /**
     * Two fingers pinching zoom the camera out and in.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Single-finger events return false so the activity can handle them. While the camera is
        // open, every multi-touch event is consumed.
        if (event.getPointerCount() < 2 || !cameraManager.isOpen()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float newDistance = distance(event);
                // There is a 10-pixel dead band. With oldDistance 200, a move to 215 zooms in by
                // one step and a move to 205 does nothing. oldDistance is updated on every move,
                // so the threshold applies per event: a pinch that moves less than 10 pixels per
                // event never zooms.
                if (newDistance > oldDistance + 10) {
                    cameraManager.zoom(1);
                } else if (newDistance < oldDistance - 10) {
                    cameraManager.zoom(-1);
                }
                oldDistance = newDistance;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Straight-line distance between pointer 0 and pointer 1; the caller ensures that at least two
     * pointers are present.
     */
    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public InactivityTimer getInactivityTimer() {
        return inactivityTimer;
    }

    @Override
    public BeepManager getBeepManager() {
        return beepManager;
    }

    @Override
    public AmbientLightManager getAmbientLightManager() {
        return ambientLightManager;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }
}
