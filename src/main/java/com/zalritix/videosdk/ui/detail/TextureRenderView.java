/*
 * Connects an IjkMediaPlayer to this TextureView's Surface and sizes the view to the video. The
 * Surface is made in onSurfaceTextureAvailable and given to whichever player is attached,
 * whichever of the two happens first. Both texture destruction and release detach the player and
 * free the Surface. onMeasure starts from the parent's spec and shrinks or grows one side to match
 * the video ratio.
 */
package com.zalritix.videosdk.ui.detail;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The texture VideoPlayerIJK draws its player into. The player gets a Surface once the texture is
 * available (or at once when it already is), and the view keeps the video's aspect ratio inside
 * its bounds: scale type 0 fits the whole picture, 1 fills the bounds (cropping), 2 stretches.
 */
public class TextureRenderView extends TextureView implements TextureView.SurfaceTextureListener {
    public static final int SCALE_FIT = 0;
    public static final int SCALE_FILL = 1;
    public static final int SCALE_STRETCH = 2;

    private IjkMediaPlayer player;
    private Surface surface;
    private int scaleType = SCALE_FIT;
    private int videoWidth;
    private int videoHeight;

    public TextureRenderView(Context context) {
        super(context);
        // Listening to itself is how the Surface gets created and freed; without this the player
        // never receives one.
        setSurfaceTextureListener(this);
    }

    public View getView() {
        return this;
    }

    public void attachToPlayer(IjkMediaPlayer player) {
        this.player = player;
        // If the texture is not ready yet, onSurfaceTextureAvailable hands the Surface over later.
        if (player != null && surface != null) {
            player.setSurface(surface);
        }
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
        requestLayout();
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        // Zero or negative sizes are ignored and the last valid size is kept. Before the first
        // call both are 0, and onMeasure keeps the spec size.
        if (videoWidth > 0 && videoHeight > 0) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    public void setVideoRotation(int degree) {
        // Rotates the view itself. Measurement still uses the unrotated video width and height.
        setRotation(degree);
    }

    /** Detaches the player and frees the surface. */
    public void release() {
        // Both fields are cleared, so a second call does nothing.
        if (player != null) {
            player.setSurface(null);
            player = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and the video size only
        // under UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0 && scaleType != SCALE_STRETCH) {
            float viewRatio = (float) width / height;
            float videoRatio = (float) videoWidth / videoHeight;
            boolean wider = videoRatio > viewRatio;
            // Example: a 1080x1080 view with 1920x1080 video gives a ratio of 1.78, so the video
            // is wider. FIT sets the height to 1080 / 1.78 = 607, giving 1080x607. FILL sets the
            // width to 1080 × 1.78 = 1920, giving 1920x1080, which is larger than the bounds.
            if (scaleType == SCALE_FIT ? wider : !wider) {
                height = (int) (width / videoRatio);
            } else {
                width = (int) (height * videoRatio);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A new Surface is built each time the texture becomes available and is given to the
        // player attached at that moment.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is detached and the Surface released before returning true. True tells
        // TextureView that it may release the SurfaceTexture itself.
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
