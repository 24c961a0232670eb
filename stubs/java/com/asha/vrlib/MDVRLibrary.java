// Stand-in for the core of the MD360 VR player library (com.asha.vrlib), which is not served.
// Only the members the player views and plugins call. It keeps the modes and levels it is given
// and reports them back, but renders nothing: no GL thread runs and onSurfaceReady is never called.
package com.asha.vrlib;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.Surface;

import com.asha.vrlib.model.BarrelDistortionConfig;
import com.asha.vrlib.model.MDPinchConfig;
import com.asha.vrlib.model.MDRay;
import com.asha.vrlib.plugins.hotspot.MDAbsHotspot;
import com.asha.vrlib.strategy.projection.IMDProjectionFactory;
import com.asha.vrlib.texture.MD360BitmapTexture;

import java.util.ArrayList;
import java.util.List;

public class MDVRLibrary {
    public static final int INTERACTIVE_MODE_MOTION = 1;
    public static final int INTERACTIVE_MODE_TOUCH = 2;
    public static final int INTERACTIVE_MODE_MOTION_WITH_TOUCH = 3;
    public static final int INTERACTIVE_MODE_CARDBORAD_MOTION = 4;
    public static final int INTERACTIVE_MODE_CARDBORAD_MOTION_WITH_TOUCH = 5;
    public static final int DISPLAY_MODE_NORMAL = 101;
    public static final int DISPLAY_MODE_GLASS = 102;
    public static final int PROJECTION_MODE_SPHERE = 201;

    public interface IOnSurfaceReadyCallback {
        void onSurfaceReady(Surface surface);
    }

    public interface IBitmapProvider {
        void registerBitmapListener(MD360BitmapTexture.Callback callback);

        void unRegisterBitmapListener(MD360BitmapTexture.Callback callback);
    }

    public interface INotSupportCallback {
        void onNotSupport(int mode);
    }

    public interface IGestureListener {
        void onClick(MotionEvent e);
    }

    public interface ITouchPickListener {
        void onHotspotHit(MDAbsHotspot hotspot, MDRay ray);
    }

    private int displayMode = DISPLAY_MODE_NORMAL;
    private int interactiveMode = INTERACTIVE_MODE_MOTION;
    private int projectionMode = PROJECTION_MODE_SPHERE;
    private boolean antiDistortion;
    private boolean resumed;
    private final List<MDAbsHotspot> plugins = new ArrayList<>();

    private MDVRLibrary(int displayMode, int interactiveMode) {
        this.displayMode = displayMode;
        this.interactiveMode = interactiveMode;
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    /**
     * The player's default 360 video library: glass display, motion control, sphere projection.
     */
    public static MDVRLibrary getMGDefaultVRLib(Activity activity, GLSurfaceView view,
                                                IOnSurfaceReadyCallback surfaceReadyCallback,
                                                INotSupportCallback notSupportCallback,
                                                IGestureListener gestureListener) {
        return new MDVRLibrary(DISPLAY_MODE_GLASS, INTERACTIVE_MODE_MOTION);
    }

    public static class Builder {
        private int displayMode = DISPLAY_MODE_NORMAL;
        private int interactiveMode = INTERACTIVE_MODE_MOTION;

        public Builder displayMode(int mode) {
            displayMode = mode;
            return this;
        }

        public Builder interactiveMode(int mode) {
            interactiveMode = mode;
            return this;
        }

        public Builder asBitmap(IBitmapProvider provider) {
            return this;
        }

        public Builder pinchConfig(MDPinchConfig config) {
            return this;
        }

        public Builder pinchEnabled(boolean enabled) {
            return this;
        }

        public Builder barrelDistortionConfig(BarrelDistortionConfig config) {
            return this;
        }

        public Builder projectionFactory(IMDProjectionFactory factory) {
            return this;
        }

        public Builder enableMSAA(boolean enabled) {
            return this;
        }

        public Builder directorFactory(MD360DirectorFactory factory) {
            return this;
        }

        public MDVRLibrary build(GLSurfaceView view) {
            return new MDVRLibrary(displayMode, interactiveMode);
        }
    }

    public void onResume(Context context) {
        resumed = true;
    }

    public void onPause(Context context) {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        plugins.clear();
    }

    public void onOrientationChanged(Activity activity) {
    }

    public void onTextureResize(float width, float height) {
    }

    public void setAntiDistortionEnabled(boolean enabled) {
        antiDistortion = enabled;
    }

    public void switchDisplayMode(Activity activity, int mode) {
        displayMode = mode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void switchInteractiveMode(Activity activity, int mode, boolean useSensor) {
        interactiveMode = mode;
    }

    public int getInteractiveMode() {
        return interactiveMode;
    }

    public void switchProjectionMode(Activity activity, int mode) {
        projectionMode = mode;
    }

    public void resetVisualAngle(Context context) {
    }

    /**
     * Always false here, so no drag or pinch is applied to the view; the library hands the event
     * to its touch handling and returns that handler's result.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }

    public void addPlugin(MDAbsHotspot plugin) {
        plugins.add(plugin);
    }

    public boolean setViewBrightnessLevel(int level) {
        return level >= 0 && level <= 100;
    }

    public boolean setContrastLevel(int level) {
        return level >= 0 && level <= 100;
    }

    public boolean setSaturationLevel(int level) {
        return level >= 0 && level <= 100;
    }

    public boolean setSharpnessLevel(int level) {
        return level >= 0 && level <= 100;
    }
}
