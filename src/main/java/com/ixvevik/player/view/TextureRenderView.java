/*
 * SurfaceCallback listens to the TextureView, keeps the current texture and size, and forwards
 * each event to every RenderCallback through a new InternalHolder. Rotation goes both into
 * MeasureHelper and into the view's own rotation. A RenderEngine is bound per InternalHolder
 * instance, so bindRenderEngine must come before bindToMediaPlayer on the same holder. A holder
 * from another event or from getSurfaceHolder starts without an engine.
 */
package com.ixvevik.player.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.ISurfaceTextureHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * TextureView render view. A callback added after the texture exists is told at once.
 */
public class TextureRenderView extends TextureView implements RenderView {
    private final MeasureHelper measureHelper;
    private final SurfaceCallback surfaceCallback;

    public TextureRenderView(Context context) {
        super(context);
        measureHelper = new MeasureHelper(this);
        surfaceCallback = new SurfaceCallback(this);
        setSurfaceTextureListener(surfaceCallback);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isAvailable() {
        // Non-null from onSurfaceTextureAvailable until onSurfaceTextureDestroyed.
        return surfaceCallback.surfaceTexture != null;
    }

    @Override
    public void setVideoSize(int width, int height) {
        if (width > 0 && height > 0) {
            measureHelper.setVideoSize(width, height);
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        if (sarNum > 0 && sarDen > 0) {
            measureHelper.setVideoSampleAspectRatio(sarNum, sarDen);
            requestLayout();
        }
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        if (width > 0 && height > 0) {
            measureHelper.setSurfaceSize(width, height);
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        // Both steps are needed: the helper measures against swapped specs, and setRotation turns
        // the drawn view.
        measureHelper.setVideoRotation(degree);
        setRotation(degree);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rotation is part of the helper's state, so a quarter-turned picture is measured with its
        // width and height specs swapped.
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
        setTranslationX(measureHelper.getTranslationX());
        setTranslationY(measureHelper.getTranslationY());
    }

    /**
     * Returns a new holder on each call, with no engine bound, holding a null texture when none
     * exists yet.
     */
    public RenderHolder getSurfaceHolder() {
        return new InternalHolder(this, surfaceCallback.surfaceTexture);
    }

    @Override
    public void addRenderCallback(RenderCallback callback) {
        surfaceCallback.add(callback);
    }

    @Override
    public void removeRenderCallback(RenderCallback callback) {
        surfaceCallback.callbacks.remove(callback);
    }

    private static final class InternalHolder implements RenderHolder {
        private final TextureRenderView view;
        private final SurfaceTexture surfaceTexture;
        /**
         * Set only through bindRenderEngine on this instance; holders handed to callbacks start
         * with none.
         */
        private RenderEngine engine;

        InternalHolder(TextureRenderView view, SurfaceTexture surfaceTexture) {
            this.view = view;
            this.surfaceTexture = surfaceTexture;
        }

        @Override
        public RenderView getRenderView() {
            return view;
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            return surfaceTexture;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return null;
        }

        @Override
        public void bindRenderEngine(RenderEngine engine) {
            // Only stored here; the player moves to the engine's texture on the next
            // bindToMediaPlayer call on this same holder.
            this.engine = engine;
        }

        /**
         * A null player, or no texture, binds nothing.
         */
        @Override
        public void bindToMediaPlayer(IMGPlayer player) {
            if (player == null) {
                return;
            }
            // Without a working engine the player draws on the view's own texture.
            SurfaceTexture target = engine != null && engine.getSurfaceTexture() != null
                    ? engine.getSurfaceTexture() : surfaceTexture;
            if (target == null) {
                return;
            }
            if (player instanceof ISurfaceTextureHolder) {
                ((ISurfaceTextureHolder) player).setTextureView(view);
            }
            // Each bind wraps the chosen texture in a new Surface.
            player.setSurface(new Surface(target));
        }
    }

    private static final class SurfaceCallback implements SurfaceTextureListener {
        private final TextureRenderView view;
        /**
         * The callbacks are the keys, and values only meet the map's non-null rule; iteration
         * tolerates adds and removes during dispatch.
         */
        private final Map<RenderCallback, Object> callbacks = new ConcurrentHashMap<>();
        private SurfaceTexture surfaceTexture;
        private int width;
        private int height;

        SurfaceCallback(TextureRenderView view) {
            this.view = view;
        }

        void add(RenderCallback callback) {
            callbacks.put(callback, callback);
            // Adding the same callback twice keeps one entry but replays both events; the format
            // is always 0 from this view.
            if (surfaceTexture != null) {
                RenderHolder holder = new InternalHolder(view, surfaceTexture);
                callback.onSurfaceCreated(holder, width, height);
                callback.onSurfaceChanged(holder, 0, width, height);
            }
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
            // This texture is kept until destroyed, and this size is what later-added callbacks
            // are told.
            surfaceTexture = surface;
            width = w;
            height = h;
            RenderHolder holder = new InternalHolder(view, surface);
            for (RenderCallback callback : callbacks.keySet()) {
                callback.onSurfaceCreated(holder, w, h);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int w, int h) {
            surfaceTexture = surface;
            width = w;
            height = h;
            RenderHolder holder = new InternalHolder(view, surface);
            for (RenderCallback callback : callbacks.keySet()) {
                callback.onSurfaceChanged(holder, 0, w, h);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            RenderHolder holder = new InternalHolder(view, surface);
            for (RenderCallback callback : callbacks.keySet()) {
                callback.onSurfaceDestroyed(holder);
            }
            // Cleared after the callbacks run, so the holders they received still carry the
            // texture.
            surfaceTexture = null;
            width = 0;
            height = 0;
            // Returning true lets the TextureView release the SurfaceTexture itself, so nothing
            // may use it after this returns.
            return true;
        }

        /**
         * Frame updates are not forwarded to the callbacks.
         */
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }
}
