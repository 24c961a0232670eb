/*
 * Holds one camera together with its preview state (camera, previewing, previewSize). Methods that
 * touch this state lock on the instance, because the main thread and the decode path both call in.
 * Calls are expected in this order: openDriver, startPreview, then requestPreviewFrame once per
 * frame, and finally stopPreview and closeDriver. previewSize is captured once at open and is used
 * both as the frame size and to place the crop rect.
 */
package com.zalritix.multiscreen.scan.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera, previews into the scan surface and hands single preview frames to the
 * decoder. Also switches the torch and the zoom.
 */
@SuppressWarnings("deprecation")
public final class CameraManager {

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private Point previewSize;

    public CameraManager(Context context) {
        // Only the application context is kept, so the manager does not hold on to the activity.
        this.context = context.getApplicationContext();
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() with no id opens the first back-facing camera and returns null when
            // there is none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                List<String> focusModes = parameters.getSupportedFocusModes();
                // Continuous-picture focus is set only where the camera lists it; otherwise the
                // camera keeps its default focus mode.
                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setParameters(parameters);
                }
                // The preview size is never set here, so the driver's default size is used and
                // recorded for decoding.
                Camera.Size size = parameters.getPreviewSize();
                if (size != null) {
                    previewSize = new Point(size.width, size.height);
                }
            }
        }
        // This runs on every call, so a surface that has been created anew is attached to a camera
        // that is already open.
        camera.setPreviewDisplay(holder);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        // previewing is reset even when there was no camera, so the next startPreview call starts
        // the preview again.
        previewing = false;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // The pending one-shot callback is cleared before stopping, so no frame is delivered
            // after the preview has stopped.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * The next preview frame (NV21) goes to the callback once.
     */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        // When the preview is not running the request is ignored: the caller gets no frame and no
        // error.
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    /**
     * Preview frame size in pixels, landscape as the sensor delivers it.
     */
    public synchronized Point getPreviewSize() {
        return previewSize;
    }

    /**
     * The part of a preview frame that is decoded: the whole frame, or the square the
     * viewfinder marks.
     */
    public synchronized Rect getFramingRectInPreview(boolean fullScreen) {
        if (previewSize == null) {
            return null;
        }
        if (fullScreen) {
            return new Rect(0, 0, previewSize.x, previewSize.y);
        }
        // Example for a 1280x720 preview: side = 720*5/8 = 450, left = (1280-450)/2 = 415, top =
        // (720-450)/3 = 90. Dividing by 3 places the square above the vertical centre.
        int side = Math.min(previewSize.x, previewSize.y) * 5 / 8;
        int left = (previewSize.x - side) / 2;
        int top = (previewSize.y - side) / 3;
        return new Rect(left, top, left + side, top + side);
    }

    /**
     * The viewfinder square on screen.
     */
    public Rect getFramingRect() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the same 5/8 rule on screen pixels. For 1080x2340: side = 675, left = 202, top =
        // 555. It reads no camera state and so takes no lock.
        int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
        int left = (dm.widthPixels - side) / 2;
        int top = (dm.heightPixels - side) / 3;
        return new Rect(left, top, left + side, top + side);
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return;
        }
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    public synchronized boolean isTorchOn() {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Reads the mode back from the camera's parameters, so the result reflects whatever
        // setTorch last applied.
        return parameters != null && Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
    }

    /**
     * Zooms in (positive step) or out (negative) when the camera can zoom.
     */
    public synchronized void zoom(int step) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null || !parameters.isZoomSupported()) {
            return;
        }
        // The new zoom is clamped to the range 0..getMaxZoom(); for example, zoom 0 with step -1
        // stays at 0.
        int zoom = Math.max(0, Math.min(parameters.getMaxZoom(), parameters.getZoom() + step));
        parameters.setZoom(zoom);
        camera.setParameters(parameters);
    }
}
