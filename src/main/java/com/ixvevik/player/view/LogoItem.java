/*
 * Base class for one logo overlay on a video view, built from a SeqInfo entry. attach creates a
 * horizontal container sized to the overlap of the video view and its render view, and fills it
 * with one or two equal-weight FrameLayouts. Each FrameLayout holds a GIF or image view placed by
 * gravity and by padding computed from the info's scale fractions. updateLayout keeps that
 * container matched to later size and translation changes, with the last recorded size deciding
 * whether it is resized in place or re-added. Timed logos run a CountdownTimer for info.duration
 * and report to a LogoListener, with a tick-count fallback in case onFinish never arrives.
 */
package com.ixvevik.player.view;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.GifLogoView;
import com.ixvevik.player.playerConfig.MGSequenceConfig;
import com.ixvevik.player.playerConfig.MGSequenceConfig.SeqInfo;

import java.io.File;
import java.util.ArrayList;

public abstract class LogoItem {

    private static final String TAG = "MGSequence";
    /**
     * Null while detached: removeFromView sets it to null and attach builds a new one, so callers
     * check it, or indexOfChild, before touching the layout.
     */
    public LinearLayout container;
    public SeqInfo info;
    public CountdownTimer timer;
    private static final int TICK_MS = 500;
    private LogoListener listener;
    /**
     * Holds one FrameLayout per logo copy in the current container and is cleared together with
     * it.
     */
    private ArrayList<FrameLayout> layouts = new ArrayList<FrameLayout>();
    private boolean halfWidth = false;
    private boolean smallScreen = false;
    /**
     * Applied only when attach builds the container, so it has to be set before attach.
     */
    private int backgroundColor = 0;
    private int elapsedMs = 0;
    /**
     * Container size at the last attach or resize; zero after onRenderViewDestroy, which tells
     * resizeLogo to re-add the container.
     */
    private int lastWidth;
    private int lastHeight;
    /**
     * Width-to-height ratio of an image logo; it stays 0 for GIF logos, which turns off the
     * padding clamp in getPadding.
     */
    private float aspectRatio = 0;

    protected LogoItem(SeqInfo logoInfo) {
        info = logoInfo;
    }

    /**
     * The view fills its FrameLayout, so gravity alone picks the corner inside the padded area;
     * CUSTOM is placed top-left, and CENTRAL, like any unlisted value, is centered.
     */
    public static LayoutParams createLayoutParams(MGSequenceConfig.SeqAlignment alignment) {
        int gravity = Gravity.CENTER;
        switch (alignment) {
            case TOP_LEFT:
            case CUSTOM:
                gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case TOP_RIGHT:
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case BOTTOM_LEFT:
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case BOTTOM_RIGHT:
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
        }

        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity);
    }

    /**
     * Returns null for an invalid file or for a type outside the three handled ones.
     */
    public static LogoItem createLogo(SeqInfo info) {
        if (!isLogoValid(info)) return null;

        LogoItem logoItem = null;
        switch (info.type) {
            case OPENING_LOGO:
                logoItem = new OpeningLogo(info);
                break;
            case ENDING_LOGO:
                logoItem = new EndingLogo(info);
                break;
            case BANNER_LOGO:
                logoItem = new BannerLogo(info);
                break;
        }

        return logoItem;
    }

    /**
     * The suffix runs from the last dot and is lowercased, so Logo.PNG is checked as .png. A name
     * without a dot makes substring(-1, ...) throw, and a null path makes new File throw; both are
     * caught and give false. Opening and ending logos also need a positive duration, since it
     * drives their countdown.
     */
    private static boolean isLogoValid(SeqInfo info) {
        try {
            File file = new File(info.path);
            if (!file.exists() || !file.isFile()) {
                return false;
            }

            String fileName = file.getName();
            String suffix = fileName.substring(fileName.lastIndexOf("."), fileName.length()).toLowerCase();
            boolean isValid = MGSequenceConfig.sLogoFileTypes.contains(suffix);

            if (isValid && (MGSequenceConfig.SeqType.OPENING_LOGO == info.type || MGSequenceConfig.SeqType.ENDING_LOGO == info.type)) {
                isValid = info.duration > 0;
            }

            return isValid;
        } catch (Exception e) {

        }

        return false;
    }

    private void resizeLogo(MGBaseVideoView videoView) {
        if (container == null || videoView.indexOfChild(container) < 0) return;

        int[] viewSize = getViewSize(videoView);

        boolean sizeCompare = (viewSize[0] != lastWidth) || (viewSize[1] != lastHeight);

        if (sizeCompare) {
            // A zero last size means the render view was recreated, so the container is re-added
            // instead of being resized in place.
            if (lastWidth != 0 && lastHeight != 0) {
                for (FrameLayout layout : layouts) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
                    layout.setLayoutParams(params);

                    // Padding depends on the view size, so it is recomputed for each copy,
                    // together with the image's horizontal offset.
                    int[] padding = getPadding(videoView);
                    View view = layout.getChildAt(0);
                    if (view != null && view instanceof ImageLogoView) {
                        ((ImageLogoView) view).setPaddingHOffset(padding[0] + padding[2]);
                    }

                    layout.setPadding(padding[0], padding[1], padding[2], padding[3]);
                }

                container.setLayoutParams(
                        new FrameLayout.LayoutParams(viewSize[0], viewSize[1], Gravity.CENTER)
                );

                container.requestLayout();
            } else {
                videoView.removeView(container);
                videoView.addView(container,
                        new FrameLayout.LayoutParams(viewSize[0], viewSize[1], Gravity.CENTER)
                );
            }

            lastWidth = viewSize[0];
            lastHeight = viewSize[1];
        }
    }

    private void translateLogo(MGBaseVideoView videoView) {
        if (container == null || videoView.indexOfChild(container) < 0) return;

        int translationX, translationY;

        int[] translation = getTranslation(videoView);

        // Shifts the container only along an axis where the render view is narrower or shorter
        // than the video view; on a full-size axis the offset is zero.
        translationX = videoView.getWidth() > videoView.renderView.getView().getWidth() ? translation[0] : 0;
        translationY = videoView.getHeight() > videoView.renderView.getView().getHeight() ? translation[1] : 0;

        container.setTranslationX(translationX);
        container.setTranslationY(translationY);

    }

    /**
     * Each call adds one weight-1 FrameLayout, so two calls split the container width in half.
     */
    private void addLogoView(MGBaseVideoView videoView) {
        FrameLayout frameLayout = new FrameLayout(videoView.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        container.addView(frameLayout, params);

        int[] padding = getPadding(videoView);

        // Only a path ending in .gif gets a GifLogoView; every other path gets an ImageLogoView,
        // whose aspect ratio is saved for getPadding.
        if (info.path.endsWith(".gif")) {
            GifLogoView gifLogoView = new GifLogoView(videoView.getContext(), info);
            frameLayout.addView(gifLogoView, createLayoutParams(info.alignment));
        } else {
            ImageLogoView imageLogoView = new ImageLogoView(videoView.getContext(), info);
            imageLogoView.setPaddingHOffset(padding[0] + padding[2]);
            frameLayout.addView(imageLogoView, createLayoutParams(info.alignment));
            aspectRatio = imageLogoView.getAspectRatio();
        }

        layouts.add(frameLayout);

        frameLayout.setPadding(padding[0], padding[1], padding[2], padding[3]);

    }

    /**
     * The overlay area is the overlap of the video view and its render view, e.g. 1920x1080 and
     * 1440x1080 give 1440x1080.
     */
    private int[] getViewSize(MGBaseVideoView videoView) {
        return new int[]{Math.min(videoView.getWidth(), videoView.renderView.getView().getWidth()),
                Math.min(videoView.getHeight(), videoView.renderView.getView().getHeight())};
    }

    /**
     * The source of the offset depends on the view type; any other subclass gets no shift.
     */
    private int[] getTranslation(MGBaseVideoView videoView) {
        int translationX = 0;
        int translationY = 0;
        if (videoView instanceof MGVideoView) {
            translationX = (int) videoView.renderView.getView().getTranslationX();
            translationY = (int) videoView.renderView.getView().getTranslationY();
        } else if (videoView instanceof MGVRVideoView) {
            translationX = (int) videoView.getTranslationX();
            translationY = (int) videoView.getTranslationY();
        }

        return new int[]{translationX, translationY};
    }

    /**
     * Returns left, top, right and bottom padding in pixels.
     */
    private int[] getPadding(MGBaseVideoView videoView) {
        int[] viewSize = getViewSize(videoView);

        if (smallScreen) {
            viewSize[0] /= 2;
            viewSize[1] /= 2;
        }

        // Clamps the padding fractions so that logo plus padding fit in the view, writing the
        // result back into info so the clamp persists. The logo's height fraction is scale * width
        // / height / aspectRatio: for 1920x1080, scale 0.1 and ratio 2 that is 0.089, which caps
        // paddingScaleV at 0.911.
        if ((viewSize[0] > 0 && viewSize[1] > 0) && (aspectRatio > 0)) {
            info.paddingScaleH = Math.min(info.paddingScaleH, 1.0f - info.scale);
            info.paddingScaleV = Math.min(info.paddingScaleV, 1.0f - info.scale * viewSize[0] / viewSize[1] / aspectRatio);
        }

        // With two copies each one gets half the width, so the horizontal padding is a fraction of
        // that half.
        int width = halfWidth ? (viewSize[0] / 2) : viewSize[0];
        int height = viewSize[1];

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        int paddingH = (int) (width * info.paddingScaleH);
        int paddingV = (int) (height * info.paddingScaleV);

        MGLog.i(TAG, "padding= " + paddingH + ", " + paddingV);

        // Example: a 1080 px tall view is halved to 540, and paddingScaleV 0.05 gives 27 + 270 =
        // 297 px.
        if (smallScreen)
            paddingV = paddingV + height / 2;

        // Only the four corner alignments get padding; CENTRAL and CUSTOM keep all four sides at
        // zero.
        switch (info.alignment) {
            case TOP_LEFT:
                left = paddingH;
                top = paddingV;
                break;
            case TOP_RIGHT:
                right = paddingH;
                top = paddingV;
                break;
            case BOTTOM_LEFT:
                left = paddingH;
                bottom = paddingV;
                break;
            case BOTTOM_RIGHT:
                right = paddingH;
                bottom = paddingV;
                break;
            case CUSTOM:
                break;
        }

        return new int[]{left, top, right, bottom};

    }

    public void onRenderViewDestroy() {
        MGLog.i(TAG, "onRenderViewDestroy");
        lastWidth = 0;
        lastHeight = 0;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    abstract void render(MGBaseVideoView videoView);

    /**
     * The container is rebuilt only if it is on screen; a detached logo uses the flag at its next
     * attach.
     */
    public void setHalfWidth(MGBaseVideoView videoView, boolean halfWidth) {
        this.halfWidth = halfWidth;

        if (videoView.indexOfChild(container) >= 0) {
            attach(videoView);
        }
    }

    public void setListener(LogoListener listener) {
        this.listener = listener;
    }

    public void pause() {
        if (timer != null)
            timer.pause();
    }

    /**
     * The timer is paused here, and attach, which calls this first, ends with resume, so
     * rebuilding the overlay carries on the same countdown.
     */
    public void removeFromView(MGBaseVideoView videoView) {
        if (container != null && videoView.indexOfChild(container) >= 0) {
            container.removeAllViews();
            videoView.removeView(container);
            container = null;
            layouts.clear();
            if (timer != null)
                timer.pause();
        }
    }

    public void setSmallScreen(MGBaseVideoView videoView, boolean smallScreen) {
        this.smallScreen = smallScreen;

        if (videoView.indexOfChild(container) >= 0) {
            attach(videoView);
        }
    }

    public void resume() {
        if (timer != null && timer.getState() == CountdownTimer.TimerState.PAUSE) {
            timer.resume();
        }
    }

    public void updateLayout(MGBaseVideoView videoView) {
        resizeLogo(videoView);
        translateLogo(videoView);
    }


    /**
     * The timer is created only once; a second call leaves the running timer alone.
     */
    protected void startCountdown() {
        if (timer == null) {
            elapsedMs = 0;
            timer = new CountdownTimer(info.duration, TICK_MS);
            timer.setCallback(new CountdownTimer.TimerCallback() {
                @Override
                public void onFinish() {
                    if (listener != null) {
                        listener.onFinished(LogoItem.this);
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Fallback for a missing onFinish: elapsedMs counts ticks, so with a 3000 ms
                    // duration the eighth tick (4000 > 3500) reports the finish and drops the
                    // timer.
                    elapsedMs += TICK_MS;
                    if (elapsedMs > info.duration + TICK_MS) {
                        MGLog.w(TAG, "countdown timer no onFinish received!");

                        if (listener != null) {
                            listener.onFinished(LogoItem.this);
                        }

                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }

                }
            });
            timer.start();
        }
    }

    /**
     * Removes any old container first, then records its size so the next resizeLogo sees no
     * change, adds one logo copy (or two when halfWidth or smallScreen is set) and finally resumes
     * a paused countdown.
     */
    protected void attach(MGBaseVideoView videoView) {
        removeFromView(videoView);

        container = new LinearLayout(videoView.getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setBackgroundColor(backgroundColor);

        int[] viewSize = getViewSize(videoView);
        lastWidth = viewSize[0];
        lastHeight = viewSize[1];

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewSize[0], viewSize[1], Gravity.CENTER);
        videoView.addView(container, params);

        addLogoView(videoView);

        if (halfWidth || smallScreen) {
            addLogoView(videoView);
        }

        resume();
    }
}
