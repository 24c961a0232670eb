package com.ixvevik.player.view;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.View;

import com.ixvevik.player.IMGPlayer;

/**
 * A view the video is drawn on. It sizes itself to the video by the scale mode and reports its
 * surface through RenderCallback; the RenderHolder it passes binds that surface to a player.
 */
public interface RenderView {

    View getView();

    /**
     * Both views return true from surface creation until their destroyed callbacks have run.
     */
    boolean isAvailable();

    /**
     * True when a new video size only takes effect after the surface has been resized, so
     * playback should wait for that resize.
     */
    default boolean shouldWaitForResize() {
        return false;
    }

    void setVideoSize(int width, int height);

    /**
     * Ignored unless a view overrides it.
     */
    default void setVideoSampleAspectRatio(int sarNum, int sarDen) {
    }

    void setSurfaceSize(int width, int height);

    void setVideoRotation(int degree);

    void setAspectRatio(int aspectRatio);

    /**
     * Both views report an existing surface to a newly added callback at once, with
     * onSurfaceCreated and then onSurfaceChanged.
     */
    void addRenderCallback(RenderCallback callback);

    void removeRenderCallback(RenderCallback callback);

    interface RenderHolder {
        RenderView getRenderView();

        /** The view's SurfaceTexture, or null for a SurfaceView. */
        SurfaceTexture getSurfaceTexture();

        /** The view's SurfaceHolder, or null for a TextureView. */
        SurfaceHolder getSurfaceHolder();

        /**
         * Frames go through the engine from then on: the player draws into the engine's texture
         * and the engine draws on this surface.
         */
        void bindRenderEngine(RenderEngine engine);

        void bindToMediaPlayer(IMGPlayer player);
    }

    interface RenderCallback {
        void onSurfaceCreated(RenderHolder holder, int width, int height);

        void onSurfaceChanged(RenderHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(RenderHolder holder);
    }
}
