/*
 * SurfaceCallback is registered on the SurfaceHolder and remembers the last holder, format and
 * size. It forwards each surface event to every RenderCallback, wrapped in a fresh InternalHolder.
 * Measuring goes through MeasureHelper, and its translation is applied as the view's translation.
 * Binding hands the player the holder's current Surface.
 */
package com.ixvevik.player.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ixvevik.player.IMGPlayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SurfaceView render view. The surface takes a new video size only after it has been resized,
 * so playback waits for that (shouldWaitForResize). It cannot rotate the picture.
 */
public class SurfaceRenderView extends SurfaceView implements RenderView {
    private final MeasureHelper measureHelper;
    private final SurfaceCallback surfaceCallback;

    public SurfaceRenderView(Context context) {
        super(context);
        measureHelper = new MeasureHelper(this);
        surfaceCallback = new SurfaceCallback(this);
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isAvailable() {
        // True from surfaceCreated until surfaceDestroyed, read from the holder that the callback
        // keeps.
        return surfaceCallback.holder != null;
    }

    @Override
    public boolean shouldWaitForResize() {
        return true;
    }

    @Override
    public void setVideoSize(int width, int height) {
        // Zero or negative sizes are ignored, so the last good size stays.
        if (width > 0 && height > 0) {
            measureHelper.setVideoSize(width, height);
            // The surface buffer is fixed to the video size, while the view's own size comes from
            // MeasureHelper; the buffer is scaled into the view.
            getHolder().setFixedSize(width, height);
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

    /**
     * Rotation never reaches MeasureHelper, so a quarter-turned video is measured unrotated.
     */
    @Override
    public void setVideoRotation(int degree) {
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measureHelper.setAspectRatio(aspectRatio);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper's translation is reapplied on each pass; it is zero except in the cut modes.
        measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.getMeasuredWidth(), measureHelper.getMeasuredHeight());
        setTranslationX(measureHelper.getTranslationX());
        setTranslationY(measureHelper.getTranslationY());
    }

    @Override
    public void addRenderCallback(RenderCallback callback) {
        surfaceCallback.add(callback);
    }

    @Override
    public void removeRenderCallback(RenderCallback callback) {
        // Removes the callback straight from the map; the removed callback gets no destroyed
        // event.
        surfaceCallback.callbacks.remove(callback);
    }

    /**
     * Made anew for every event and catch-up; it carries nothing but the view and the
     * SurfaceHolder.
     */
    private static final class InternalHolder implements RenderHolder {
        private final SurfaceRenderView view;
        private final SurfaceHolder surfaceHolder;

        InternalHolder(SurfaceRenderView view, SurfaceHolder surfaceHolder) {
            this.view = view;
            this.surfaceHolder = surfaceHolder;
        }

        @Override
        public RenderView getRenderView() {
            return view;
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            return null;
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return surfaceHolder;
        }

        /**
         * A SurfaceView is drawn by the player directly, so no engine is used.
         */
        @Override
        public void bindRenderEngine(RenderEngine engine) {
        }

        @Override
        public void bindToMediaPlayer(IMGPlayer player) {
            // A null player or holder binds nothing.
            if (player != null && surfaceHolder != null) {
                player.setSurface(surfaceHolder.getSurface());
            }
        }
    }

    private static final class SurfaceCallback implements SurfaceHolder.Callback {
        private final SurfaceRenderView view;
        /**
         * The callbacks are the keys, and the value only satisfies ConcurrentHashMap's non-null
         * rule. Its weakly consistent iteration lets callbacks be added or removed while events
         * are being sent.
         */
        private final Map<RenderCallback, Object> callbacks = new ConcurrentHashMap<>();
        private SurfaceHolder holder;
        private int format;
        private int width;
        private int height;

        SurfaceCallback(SurfaceRenderView view) {
            this.view = view;
        }

        /**
         * A late callback gets created and then changed right away, with the last stored format
         * and size. Adding the same callback twice keeps one entry but replays both events.
         */
        void add(RenderCallback callback) {
            callbacks.put(callback, callback);
            if (holder != null) {
                RenderHolder renderHolder = new InternalHolder(view, holder);
                callback.onSurfaceCreated(renderHolder, width, height);
                callback.onSurfaceChanged(renderHolder, format, width, height);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            holder = surfaceHolder;
            RenderHolder renderHolder = new InternalHolder(view, surfaceHolder);
            for (RenderCallback callback : callbacks.keySet()) {
                // The size is reported as 0x0 here because SurfaceHolder gives it only in
                // surfaceChanged.
                callback.onSurfaceCreated(renderHolder, 0, 0);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int f, int w, int h) {
            holder = surfaceHolder;
            format = f;
            width = w;
            height = h;
            RenderHolder renderHolder = new InternalHolder(view, surfaceHolder);
            for (RenderCallback callback : callbacks.keySet()) {
                callback.onSurfaceChanged(renderHolder, f, w, h);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            RenderHolder renderHolder = new InternalHolder(view, surfaceHolder);
            for (RenderCallback callback : callbacks.keySet()) {
                callback.onSurfaceDestroyed(renderHolder);
            }
            // Cleared only after the callbacks run, so isAvailable stays true while they tear
            // down.
            holder = null;
            format = 0;
            width = 0;
            height = 0;
        }
    }
}
