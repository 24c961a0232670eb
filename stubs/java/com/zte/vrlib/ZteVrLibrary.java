// Stand-in for com.zte.vrlib.ZteVrLibrary, the bullet-time VR renderer, which is not served. Only
// the members MGBulletVideoView calls. It keeps the settings it is given and reports them back,
// but renders nothing: it never makes a surface, so onSurfaceReady is never called.
package com.zte.vrlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;

public class ZteVrLibrary {

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface OnStateChangedListener {
        void onStateChanged(int state);
    }

    public interface OnBulletTimeStateChangedListener {
        void onStateChanged(int state);
    }

    public interface IGestureListener {
        void onClick(MotionEvent e);
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private int projectionMode;
        private IOnSurfaceReadyCallback surfaceReadyCallback;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder projectionMode(int mode) {
            projectionMode = mode;
            return this;
        }

        public Builder asVideo(IOnSurfaceReadyCallback callback) {
            surfaceReadyCallback = callback;
            return this;
        }

        public ZteVrLibrary build(GLTextureView view) {
            ZteVrLibrary library = new ZteVrLibrary();
            library.view = view;
            library.projectionMode = projectionMode;
            library.surfaceReadyCallback = surfaceReadyCallback;
            return library;
        }
    }

    private GLTextureView view;
    private int projectionMode;
    private IOnSurfaceReadyCallback surfaceReadyCallback;
    private OnStateChangedListener stateListener;
    private OnBulletTimeStateChangedListener bulletTimeStateListener;
    private IGestureListener gestureListener;
    private float touchSensitivity = 1f;
    private float flingSensitivity = 1f;
    private float pinchSensitivity = 1f;
    private float pinchMinScale = 1f;
    private float pinchMaxScale = 4f;
    private float scale = 1f;
    private boolean flingEnabled = true;
    private boolean pinchEnabled = true;
    private boolean dragEnabled = true;
    private int defaultWindowNo;
    private Rect videoWindow = new Rect();
    private boolean resumed;

    private ZteVrLibrary() {
    }

    public void setOnSurfaceReadyCallback(IOnSurfaceReadyCallback callback) {
        surfaceReadyCallback = callback;
    }

    public void setOnStateListener(OnStateChangedListener listener) {
        stateListener = listener;
    }

    public void setOnBulletTimeStateListener(OnBulletTimeStateChangedListener listener) {
        bulletTimeStateListener = listener;
    }

    public void setGestureListener(IGestureListener listener) {
        gestureListener = listener;
    }

    public void setTouchSensitivity(float sensitivity) {
        touchSensitivity = sensitivity;
    }

    public void setFlingSensitivity(float sensitivity) {
        flingSensitivity = sensitivity;
    }

    public void setPinchSensitivity(float sensitivity) {
        pinchSensitivity = sensitivity;
    }

    public void setFlingEnabled(boolean enabled) {
        flingEnabled = enabled;
    }

    public boolean isFlingEnabled() {
        return flingEnabled;
    }

    public void setPinchEnabled(boolean enabled) {
        pinchEnabled = enabled;
    }

    public boolean isPinchEnabled() {
        return pinchEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setPinchMinScale(float min) {
        pinchMinScale = min;
    }

    public void setPinchMaxScale(float max) {
        pinchMaxScale = max;
    }

    /** Kept between the pinch minimum and maximum. */
    public void setPinchScale(float value) {
        scale = Math.max(pinchMinScale, Math.min(pinchMaxScale, value));
    }

    public float getCurrentScale() {
        return scale;
    }

    /** 0..3 for the 4, 8, 9 and 16 window layouts (modes 200..203). */
    public int getProjectionMode() {
        return projectionMode >= 200 ? projectionMode - 200 : projectionMode;
    }

    public void switchProjectionMode(Activity activity, int mode) {
        projectionMode = mode;
    }

    public void setDefaultWindowNo(int windowNo) {
        defaultWindowNo = windowNo;
    }

    public Rect getVideoWindow() {
        return new Rect(videoWindow);
    }

    public void setVideoWindow(Rect rect) {
        videoWindow = rect == null ? new Rect() : new Rect(rect);
    }

    public void showBulletTime(int windowNo, boolean isFull) {
    }

    public void onTextureResize(float width, float height) {
    }

    public void onOrientationChanged(Context context) {
    }

    public void onResume(Context context) {
        resumed = true;
    }

    public void onPause(Context context) {
        resumed = false;
    }

    public void onReset() {
        scale = 1f;
    }

    public void onDestroy() {
        resumed = false;
        view = null;
    }
}
