/*
 * Collects settings for a video plugin through chained calls and hands them to MDVideoPlugin's
 * constructor. That constructor reads builderDelegate, isStereoLeftRight, getTexture and the two
 * brightness fields. Title, size, position, click listener and tag go straight to an inner
 * MDPluginBuilder. Texture, content type, stereo flag, brightness, projection manager, camera
 * update and filter are kept here, and a later call overwrites an earlier one.
 */
package com.asha.vrlib.model;

import com.asha.vrlib.MDDirectorCamUpdate;
import com.asha.vrlib.MDDirectorFilter;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.strategy.display.DisplayModeManager;
import com.asha.vrlib.strategy.projection.ProjectionModeManager;
import com.asha.vrlib.texture.MD360Texture;
import com.asha.vrlib.texture.MD360VideoTexture;

public class MDVideoPluginBuilder {
    /**
     * Reset to 0 by asVideo, so a value from setContentType survives only if it is set after
     * asVideo.
     */
    private int contentType = 0;

    private MDDirectorCamUpdate cameraUpdate;
    private MDDirectorFilter filter;
    private ProjectionModeManager projectionModeManager;
    private MD360Texture texture;

    public MDPluginBuilder builderDelegate;
    public float mBrightnessLevel = DisplayModeManager.kDefaultBrightnessLevel;
    /**
     * Set only when setViewBrightnessLevel actually moves the level; the plugin copies
     * mBrightnessLevel only when this is true and otherwise keeps its own default.
     */
    public boolean mBrightnessLevelChanged = false;
    public boolean isStereoLeftRight = false;

    public MDVideoPluginBuilder() {
        builderDelegate = new MDPluginBuilder();
        // The plane is 2 by 2 until size() is called.
        builderDelegate.size(2, 2);
    }

    public MD360Texture getTexture() {
        return texture;
    }

    public int getContentType() {
        return contentType;
    }


    public MDVideoPluginBuilder title(String title) {
        builderDelegate.title(title);
        return this;
    }

    public MDVideoPluginBuilder size(float width, float height) {
        builderDelegate.size(width, height);
        return this;
    }

    public MDVideoPluginBuilder position(MDPosition position) {
        builderDelegate.position(position);
        return this;
    }

    public MDVideoPluginBuilder listenClick(MDVRLibrary.ITouchPickListener listener) {
        builderDelegate.listenClick(listener);
        return this;
    }

    public MDVideoPluginBuilder tag(String tag) {
        builderDelegate.tag(tag);
        return this;
    }

    public MDVideoPluginBuilder stereoLeftRight(boolean stereoLeftRight) {
        isStereoLeftRight = stereoLeftRight;
        return this;
    }

    public MDVideoPluginBuilder setViewBrightnessLevel (int brightnessLevel) {
        // Values outside 0 to 100 are ignored silently, leaving both the level and the flag as
        // they were.
        if (brightnessLevel >= 0 && brightnessLevel <= 100) {
            // Linear map: 0 gives kMinBrightnessLevel, 100 gives kMaxBrightnessLevel, and values
            // in between fall proportionally between them.
            float targetBrightnessLevel = DisplayModeManager.kMinBrightnessLevel +
                    (DisplayModeManager.kMaxBrightnessLevel - DisplayModeManager.kMinBrightnessLevel) * brightnessLevel / 100;

            if (Math.abs(mBrightnessLevel - targetBrightnessLevel) < 0.05) {
                // ignore negligible changes
                return this;
            } else {
                mBrightnessLevel = targetBrightnessLevel;
                // Nothing here clears the flag, so a later call that lands back near the default
                // still leaves it true.
                mBrightnessLevelChanged = true;
            }
        }
        return this;
    }

    public MDVideoPluginBuilder asVideo(MDVRLibrary.IOnSurfaceReadyCallback callback) {
        // Replaces any texture given earlier through setTexture.
        texture = new MD360VideoTexture(callback);
        ((MD360VideoTexture) texture).setUseTransform(1);
        contentType = 0;
        return this;
    }

    public ProjectionModeManager getProjectionModeManager() {
        return projectionModeManager;
    }

    public MDVideoPluginBuilder setContentType(int contentType) {
        this.contentType = contentType;
        return this;
    }

    public MDDirectorCamUpdate getCameraUpdate() {
        return cameraUpdate;
    }

    public MDDirectorFilter getFilter() {
        return filter;
    }

    public MDVideoPluginBuilder setTexture(MD360Texture texture) {
        this.texture = texture;
        return this;
    }

    public MDVideoPluginBuilder setProjectionModeManager(ProjectionModeManager projectionModeManager) {
        this.projectionModeManager = projectionModeManager;
        return this;
    }

    public MDVideoPluginBuilder setCameraUpdate(MDDirectorCamUpdate cameraUpdate) {
        this.cameraUpdate = cameraUpdate;
        return this;
    }

    public MDVideoPluginBuilder setFilter(MDDirectorFilter filter) {
        this.filter = filter;
        return this;
    }

    public static MDVideoPluginBuilder create() {
        return new MDVideoPluginBuilder();
    }
}
