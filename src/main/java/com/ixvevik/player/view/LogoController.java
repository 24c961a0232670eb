/*
 * Drives logo overlays on a video view through playback: opening logos play one after another
 * while the video is paused, banner logos sit over playing video, and ending logos play before
 * completion is reported. Logos are built from a cloned sequence config into three lists, each
 * walked by its own iterator. The listeners set on opening and ending logos call back into
 * playNextOpening and onPlayerPreComplete when a logo's countdown ends. The state field tells
 * which list is in use, so reloading the config keeps the list that is playing, while player
 * events such as start, seek, ad, restart and pre-complete move the state and rebuild or rewind
 * the lists.
 */
package com.ixvevik.player.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.MGMediaPlayer;
import com.ixvevik.player.playerConfig.MGPlayerConfig;
import com.ixvevik.player.playerConfig.MGSequenceConfig;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LogoController {

    private static final String TAG = "MGMediaSequenceController";

    public static final int DISABLED = 0;
    public static final int ENABLED = 1;

    public static final int STATE_NONE = 0;
    // an opening logo is being shown
    public static final int STATE_OPENING = 1;
    // an ending logo is being shown
    public static final int STATE_ENDING = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_COMPLETE = 4;

    /**
     * Read by every logo callback: listeners only advance when the state still matches their kind,
     * so a state change from a seek, ad or restart turns pending finish callbacks into no-ops.
     */
    protected int state = STATE_NONE;

    private MGBaseVideoView videoView;

    private LinkedList<LogoItem> openingLogos = new LinkedList<LogoItem>();
    private LinkedList<LogoItem> endingLogos = new LinkedList<LogoItem>();
    private LinkedList<LogoItem> bannerLogos = new LinkedList<LogoItem>();

    /**
     * These cursors must be replaced whenever a list is cleared or refilled, because next() on a
     * LinkedList iterator throws ConcurrentModificationException after the list has changed.
     */
    private Iterator<LogoItem> openingIter;
    private Iterator<LogoItem> endingIter;
    private Iterator<LogoItem> bannerIter;


    /**
     * Loading the config here means the lists and iterators are ready before any player event
     * arrives.
     */
    protected LogoController(MGBaseVideoView videoView, MGPlayerConfig playerConfig) {
        this.videoView = videoView;

        setSequenceConfig(playerConfig.getLogoConfig());
    }

    private void removeLogos(List<LogoItem> logoItems) {
        for (LogoItem logoItem : logoItems) {
            logoItem.removeFromView(videoView);
        }
    }

    private void resetIterators() {
        openingIter = openingLogos.iterator();
        endingIter = endingLogos.iterator();
        bannerIter = bannerLogos.iterator();
    }


    /**
     * Either shows the next opening logo with the video paused, or, once none remain (and also
     * when the list is empty), starts the player and enters STATE_PLAYING. Each finished opening
     * logo calls back here through its listener, so the logos chain until the iterator runs out.
     */
    private void playNextOpening() {
        if (openingIter.hasNext()) {
            videoView.pause();

            state = STATE_OPENING;

            LogoItem logo = openingIter.next();

            logo.render(videoView);
        } else {
            videoView.getPlayer().start();
            videoView.playerState = 3;
            state = STATE_PLAYING;
        }
    }

    /**
     * Opening logos are removed and dropped from the list, while ending logos are only taken off
     * screen and stay listed. After this, ending logos can still play at the end, but the opening
     * sequence does not repeat until the config is loaded again. Banners are left alone.
     */
    private void resetLogos() {
        removeLogos(openingLogos);
        openingLogos.clear();
        removeLogos(endingLogos);
        resetIterators();
    }


    public void onPlayerStart() {
        MGLog.i(TAG, "onPlayerStart: " + state);

        // Returning here leaves a logo that is already showing to finish its own countdown.
        if (isLogoPlaying()) return;

        if (videoView.canPlaybackState()) {
            playNextOpening();
        }
    }


    public void seekTo(int msec) {
        MGLog.i(TAG, "seekTo: " + state);

        resetLogos();

        // resetLogos has just emptied the opening list, so this call always takes the branch that
        // starts the player.
        if (isLogoPlaying()) {
            playNextOpening();
        }

        // Set unconditionally, so a seek made while no logo was showing also lands in
        // STATE_PLAYING.
        state = STATE_PLAYING;
    }

    // Passes the logo size and offsets, as fractions of the video area, to the player for recording.
    protected void configureTvLogo(MGMediaPlayer player, MGSequenceConfig.SeqInfo info) {
        MGLog.i(TAG, "record logo onStartRecording");
        if (info == null) {

            if (player != null) {
                player.configTVLogoInfo(0,0,0,0,"");
            }
        } else {

            // The image is decoded only to read its aspect ratio and is recycled right away; if
            // decoding fails, or the video size is unknown, the matching ratio keeps its -1
            // default.
            Bitmap bitmap = BitmapFactory.decodeFile(info.path);

            float logoRatio = -1;
            float videoRatio = -1;
            float logo_w, logo_h;

            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                logoRatio = (float) bitmap.getWidth() / bitmap.getHeight();

                if (!bitmap.isRecycled()){
                    bitmap.recycle();
                }
            }

            if (videoView != null && videoView.getVideoWidth() > 0 && videoView.getVideoHeight() > 0) {
                videoRatio = (float) videoView.getVideoWidth() / videoView.getVideoHeight();
            }

            logo_w = (float) info.scale;

            // Converts the width fraction into a fraction of the video height. Example: a
            // 1920x1080 video (ratio 1.778) with a 200x100 logo (ratio 2) and scale 0.1 gives
            // logo_w 0.1 (192 px) and logo_h 1.778*0.1/2 ≈ 0.089, which is 96 of 1080 px.
            logo_h = videoRatio * logo_w / logoRatio;

            float ratio_w = (float) info.paddingScaleH,
                    ratio_h = (float) info.paddingScaleV;

            // Offsets are measured from the top-left corner, so for right or bottom alignment the
            // padding is counted from the far edge: BOTTOM_RIGHT with paddingScaleH 0.05 and
            // logo_w 0.1 gives ratio_w = 1 - 0.15 = 0.85. CENTRAL ignores the padding; TOP_LEFT
            // and CUSTOM use it as is.
            switch (info.alignment) {
                case BOTTOM_LEFT:
                    ratio_h = 1 - (ratio_h + logo_h);
                    break;
                case BOTTOM_RIGHT:
                    ratio_w = 1 - (ratio_w + logo_w);
                    ratio_h = 1 - (ratio_h + logo_h);
                    break;
                case TOP_RIGHT:
                    ratio_w = 1 - (ratio_w + logo_w);
                    break;
                case CENTRAL:
                    ratio_w = 0.5f - logo_w / 2;
                    ratio_h = 0.5f - logo_h / 2;
                    break;
                case TOP_LEFT:
                case CUSTOM:
                default:
                    break;
            }

            if (player != null) {
                player.configTVLogoInfo(logo_w, logo_h, ratio_w, ratio_h, info.path);
            }
        }
    }

    /**
     * Loading must come first so the iterators run over the freshly filled lists; resetIterators
     * then rewinds all three, including a list that loadConfig kept because it was playing.
     */
    protected void setSequenceConfig(MGSequenceConfig config) {
        loadConfig(config);
        resetIterators();
    }

    /**
     * Logos that are not on screen return early inside LogoItem, so only attached ones are resized
     * and moved.
     */
    public void updateLayouts(MGBaseVideoView videoView) {
        for (LogoItem logoItem : openingLogos) {
            logoItem.updateLayout(videoView);
        }

        for (LogoItem logoItem : bannerLogos) {
            logoItem.updateLayout(videoView);
        }

        for (LogoItem logoItem : endingLogos) {
            logoItem.updateLayout(videoView);
        }
    }

    /**
     * Every logo stores the flag, but only logos on screen are rebuilt now; the rest use it at
     * their next attach.
     */
    public void setHalfWidth(boolean halfWidth) {
        for (LogoItem logoItem : openingLogos) {
            logoItem.setHalfWidth(this.videoView, halfWidth);
        }

        for (LogoItem logoItem : bannerLogos) {
            logoItem.setHalfWidth(this.videoView, halfWidth);
        }

        for (LogoItem logoItem : endingLogos) {
            logoItem.setHalfWidth(this.videoView, halfWidth);
        }
    }


    public void pause() {
        for (LogoItem logoItem : openingLogos) {
            logoItem.pause();
        }

        for (LogoItem logoItem : bannerLogos) {
            logoItem.pause();
        }

        for (LogoItem logoItem : endingLogos) {
            logoItem.pause();
        }
    }

    /**
     * If cloning fails, the lists are still cleared but nothing new is added.
     */
    protected void loadConfig(MGSequenceConfig config) {
        MGSequenceConfig configCopy = null;
        if (config != null) {
            try {
                configCopy = (MGSequenceConfig) config.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        // The list whose logos are on screen now is kept intact so the running sequence is not
        // torn down; every other list, and the banners in every case, is taken off screen and
        // emptied.
        if (STATE_OPENING != this.state) {
            removeLogos(openingLogos);
            openingLogos.clear();
        }


        if (STATE_ENDING != this.state) {
            removeLogos(endingLogos);
            endingLogos.clear();
        }

        removeLogos(bannerLogos);
        bannerLogos.clear();


        if (configCopy == null) {
            return;
        }

        for (MGSequenceConfig.SeqInfo info : configCopy.logoInfos) {
            LinkedList<LogoItem> logoItemList = null;

            // createLogo returns null for an invalid file, and null matches none of the instanceof
            // checks, so such entries are skipped. New opening or ending logos are also dropped
            // while that kind is playing.
            LogoItem logoItem = LogoItem.createLogo(info);
            if (logoItem instanceof OpeningLogo) {
                if (STATE_OPENING != this.state) {
                    logoItem.setListener(new LogoListener() {
                        @Override
                        public void onFinished(LogoItem logoItem) {
                            if (STATE_OPENING == LogoController.this.state) {
                                logoItem.removeFromView(LogoController.this.videoView);
                                LogoController.this.playNextOpening();
                            }
                        }
                    });
                    logoItemList = openingLogos;

                }
            } else if (logoItem instanceof EndingLogo) {
                if (STATE_ENDING != this.state) {
                    logoItem.setListener(new LogoListener() {
                        @Override
                        public void onFinished(LogoItem logoItem) {
                            if (STATE_ENDING == LogoController.this.state) {
                                logoItem.removeFromView(LogoController.this.videoView);
                                // Ending logos chain through onPlayerPreComplete, which shows the
                                // next one or reports completion.
                                LogoController.this.onPlayerPreComplete();
                            }
                        }
                    });
                    logoItemList = endingLogos;
                }
            } else if (logoItem instanceof BannerLogo) {
                logoItemList = bannerLogos;
            }

            if (logoItemList != null) {
                logoItemList.add(logoItem);
            }
        }

        // Only lists that were rebuilt get new iterators, leaving a running sequence's cursor
        // where it was.
        if (STATE_OPENING != this.state)
            openingIter = openingLogos.iterator();
        if (STATE_ENDING != this.state)
            endingIter = endingLogos.iterator();

    }

    public void setSmallScreen(boolean smallScreen) {
        for (LogoItem logoItem : openingLogos) {
            logoItem.setSmallScreen(this.videoView, smallScreen);
        }

        for (LogoItem logoItem : bannerLogos) {
            logoItem.setSmallScreen(this.videoView, smallScreen);
        }

        for (LogoItem logoItem : endingLogos) {
            logoItem.setSmallScreen(this.videoView, smallScreen);
        }
    }

    public void resume() {
        for (LogoItem logoItem : openingLogos) {
            logoItem.resume();
        }

        for (LogoItem logoItem : bannerLogos) {
            logoItem.resume();
        }

        for (LogoItem logoItem : endingLogos) {
            logoItem.resume();
        }

    }

    /**
     * An ad that interrupts a logo drops the opening sequence and sets STATE_NONE, so pending
     * callbacks stop advancing; the next onPlayerStart then runs playNextOpening on an empty list,
     * which starts the player if the view allows playback.
     */
    public void onPlayerAd() {
        MGLog.i(TAG, "onPlayerAd: " + state);

        if (isLogoPlaying()) {
            resetLogos();
            state = STATE_NONE;
        }
    }


    public boolean isLogoPlaying() {
        return (STATE_OPENING == state || STATE_ENDING == state);
    }


    /**
     * Called for the first ending logo and again from each ending logo's listener; when none
     * remain, or none were configured, completion is passed to the view.
     */
    public void onPlayerPreComplete() {
        MGLog.i(TAG, "onPlayerPreComplete: " + state);

        if (endingIter.hasNext()) {
            state = STATE_ENDING;
            LogoItem logo = endingIter.next();
            logo.render(videoView);
        } else {
            state = STATE_COMPLETE;
            videoView.notifyCompletion();
        }
    }

    /**
     * Only takes logos off screen; the lists and iterators stay, so the logos can be rendered
     * again.
     */
    public void clearAll() {
        removeLogos(openingLogos);
        removeLogos(bannerLogos);
        removeLogos(endingLogos);
    }

    /**
     * Like seekTo without starting the player: the opening sequence is discarded and the ending
     * logos are rewound.
     */
    public void onPlayerRestart() {
        MGLog.i(TAG, "onPlayerRestart");
        resetLogos();
        state = STATE_PLAYING;
    }

    /**
     * Zeroing each logo's recorded size makes its next updateLayout re-add the container to the
     * view.
     */
    public void onRenderViewDestroy() {
        for (LogoItem logoItem : openingLogos) {
            logoItem.onRenderViewDestroy();
        }

        for (LogoItem logoItem : bannerLogos) {
            logoItem.onRenderViewDestroy();
        }

        for (LogoItem logoItem : endingLogos) {
            logoItem.onRenderViewDestroy();
        }
    }

    public void removeBanners() {
        removeLogos(bannerLogos);
    }

    protected void renderBanners() {
        // hasNext is false once the last opening logo has been taken from the iterator, or when
        // there are none.
        if (!openingIter.hasNext()) {
            for (LogoItem logoItem : bannerLogos) {
                logoItem.render(videoView);
            }
        }
    }
}
