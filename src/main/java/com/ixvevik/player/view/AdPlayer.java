/*
 * Plays a queue of ad videos on top of a main video view, using two player slots so the next ad
 * can prepare while the current one plays. Callers must call initAd first, which resets the slots
 * and builds a render view inside the ad container; addAd or addAdList then append items, and
 * prepareFirst and prepareNext hand them to free slots. innerPlayerListener drives the run:
 * onPrepared calls start, which goes through setSurface and adViewDisplay to pause the main video
 * and start the ad. onCompletion and onError call playNext, which swaps slots and prepares the
 * next item, or call videoViewDisplay to hide the ads and resume the main video. renderCallback
 * tracks the surface, and the surfaceDestroyed flag holds back a start until a surface exists. The
 * adPlayers and playerStates arrays are shared by slot index, and adListIndex records the last
 * list item handed to a slot.
 */
package com.ixvevik.player.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.IMGPlayerListener;
import com.ixvevik.player.MGMediaFactory;
import com.ixvevik.player.MGMediaPlayer;
import com.ixvevik.player.playerConfig.MGPlayerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad player.
 */
@Deprecated
public class AdPlayer {

    private static final String TAG = "AdPlayer";

    /**
     * Slot states kept in playerStates; -1 is also written there to mark a failed slot, and
     * isFinalState treats IDLE, -1 and COMPLETED as slots free for reuse.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 6;

    /**
     * One slot plays while the other prepares; getFreePlayerIndex and the (i + 1) % 2 rotations
     * assume exactly two slots.
     */
    private static final int MAX_PLAYERS = 2;

    private Context context;
    private MGBaseVideoView videoView;
    private MGBaseVideoView adContainer;

    /**
     * Indexed by slot; a slot is empty when its player is null.
     */
    private IMGPlayer[] adPlayers = new IMGPlayer[MAX_PLAYERS];
    private int[] playerStates = new int[MAX_PLAYERS];
    private List<AdItem> adList = new ArrayList<AdItem>();
    /**
     * Position in adList of the last item handed to a slot; -1 means none yet, which is the only
     * case in which prepareFirst acts.
     */
    private int adListIndex = -1;
    /**
     * The slot that start, pause and the getters act on; nextPlayerIndex is the other slot, set to
     * 1 by resetState and swapped in playNext.
     */
    private int currentPlayerIndex = 0;
    private int nextPlayerIndex = 0;

    private IMGPlayerListener playerListener = null;
    /**
     * When true, prepareNext wraps back to item 0 after the last ad, and playNext does not return
     * to the main video when no next slot is ready.
     */
    private boolean loop = false;
    /**
     * Gates addAd and addAdList; set by initAd and cleared by deInitAd.
     */
    private boolean adInitialized = false;
    /**
     * Set when the run ends (videoViewDisplay, skipAd, deInitAd) and cleared by adding ads;
     * onCompletion and onError read it to decide whether to forward the event to playerListener.
     */
    private boolean adCompleted = false;

    /**
     * True while a start waits for a surface; onSurfaceCreated clears it and calls start again.
     */
    private boolean surfaceDestroyed = false;
    /**
     * Callbacks from any render view other than this one are ignored by the identity checks in
     * renderCallback.
     */
    private RenderView renderView = null;
    /**
     * Built lazily in setSurface and reused until onSurfaceDestroyed clears it.
     */
    private Surface surface = null;
    private RenderView.RenderHolder surfaceHolder = null;

    /**
     * Read by createAdRenderView, setSurface and adViewDisplay, so the view type, the way the
     * surface is built and the main view's visual flag follow the same mode.
     */
    private MGVideoView.MGRenderMode renderMode = MGVideoView.MGRenderMode.MG_TEXTURE_VIEW;
    /**
     * Stored with videoRotation so a render view rebuilt by initAdRenderView gets the same values.
     */
    private int aspectRatio = 0;
    private int videoRotation = 0;
    private float volume = 1.0f;

    @Deprecated
    public AdPlayer(Context context, MGBaseVideoView videoView, MGBaseVideoView adContainer) {
        // The application context is kept and used to build render views and players.
        this.context = context.getApplicationContext();
        this.videoView = videoView;
        this.adContainer = adContainer;
    }

    private RenderView.RenderCallback renderCallback = new RenderView.RenderCallback() {
        @Override
        public void onSurfaceChanged(RenderView.RenderHolder holder, int format, int w, int h) {
            MGLog.i(TAG, "onSurfaceChanged: holder = " + holder +
                    ", format = " + format + ", w = " + w + ", h = " + h);
        }

        @Override
        public void onSurfaceCreated(RenderView.RenderHolder holder, int width, int height) {
            MGLog.i(TAG, "onSurfaceCreated: holder = " + holder +
                    ", width = " + width + ", height = " + height);
            if (holder.getRenderView() != renderView) {
                MGLog.e(TAG, "onSurfaceCreated: unmatched render callback.");
                return;
            }
            surfaceHolder = holder;
            // surfaceDestroyed is also set by setSurface when a prepared ad had no surface yet.
            // The start that was blocked then happens here.
            if (surfaceDestroyed) {
                surfaceDestroyed = false;
                MGLog.e(TAG, "onSurfaceCreated: start to play when surface is destroyed.");
                start();
            }
        }

        @Override
        public void onSurfaceDestroyed(RenderView.RenderHolder holder) {
            MGLog.i(TAG, "onSurfaceDestroyed: holder = " + holder);
            if (holder.getRenderView() != renderView) {
                MGLog.e(TAG, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }
            surfaceDestroyed = true;
            surfaceHolder = null;
            // The Surface is rebuilt lazily in setSurface from the next holder.
            surface = null;
        }
    };

    /**
     * Receives events from the players in both slots. Simple events go straight to playerListener;
     * prepare, completion and error first find the sending slot by identity and update
     * playerStates.
     */
    private IMGPlayerListener innerPlayerListener = new IMGPlayerListener() {
        @Override
        public void onVideoSizeChanged(IMGPlayer mp, int width, int height, int sarNum, int sarDen) {
            MGLog.d(TAG, "onVideoSizeChanged: mp = " + mp + ", width = " + width
                    + ", height = " + height + ", sarNum = " + sarNum + ", sarDen = " + sarDen);
            if (playerListener != null) {
                playerListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
            }
        }

        @Override
        public void onSeekComplete(IMGPlayer mp) {
            MGLog.d(TAG, "onSeekComplete: mp = " + mp);
            if (playerListener != null) {
                playerListener.onSeekComplete(mp);
            }
        }

        @Override
        public void onPrepared(IMGPlayer mp) {
            MGLog.d(TAG, "onPrepared: mp = " + mp);
            // A player no longer in either slot, for example one already released, leaves index at
            // MAX_PLAYERS and its event is dropped.
            int index = 0;
            for (index = 0; index < MAX_PLAYERS; index++) {
                if (mp == adPlayers[index]) {
                    break;
                }
            }
            if (index >= MAX_PLAYERS) {
                return;
            }
            MGLog.d(TAG, "onPrepared: index = " + index);
            playerStates[index] = STATE_PREPARED;
            // Only the current slot starts at once; a prepared next slot waits in STATE_PREPARED
            // until playNext makes it current, and playerListener hears onPrepared only for the
            // current slot.
            if (index == currentPlayerIndex) {
                start();
                if (playerListener != null) {
                    MGLog.d(TAG, "callback----->onPrepared: mp = " + mp);
                    playerListener.onPrepared(mp);
                }
            }
        }

        @Override
        public void onPreCompletion(IMGPlayer mp) {
            MGLog.d(TAG, "onPreCompletion: mp = " + mp);
            // Treated as a full completion with what = 0. A later onCompletion from the same
            // player is dropped, because playNext has released the slot and cleared its reference.
            onCompletion(mp, 0);
        }

        @Override
        public void onCompletion(IMGPlayer mp, int what) {
            MGLog.d(TAG, "onCompletion: mp = " + mp + ", extra = " + what);
            int index = 0;
            for (index = 0; index < MAX_PLAYERS; index++) {
                if (mp == adPlayers[index]) {
                    break;
                }
            }
            if (index >= MAX_PLAYERS) {
                return;
            }
            MGLog.d(TAG, "ad index:" + index + " onCompletion: mIsAdComplete = " + adCompleted);

            playerStates[index] = STATE_COMPLETED;
            // While ads remain, playNext releases this slot and moves on. playNext can itself set
            // adCompleted through videoViewDisplay, so the check below reads the flag again after
            // it.
            if (!adCompleted) {
                playNext(index);
            } else{
                videoViewDisplay();
            }
            if (adCompleted && playerListener != null) {
                MGLog.d(TAG, "callback----->onCompletion: all ad is completed");
                playerListener.onCompletion(mp, what);
            }
        }

        @Override
        public boolean onInfo(IMGPlayer mp, int what, int extra) {
            MGLog.d(TAG, "onInfo: mp = " + mp + ", what = " + what + ", extra = " + extra);
            if (playerListener != null) {
                playerListener.onInfo(mp, what, extra);
            }
            // Returns false whatever playerListener reports.
            return false;
        }

        // Returns false without touching slot state or the listener.
        @Override
        public boolean onError(IMGPlayer mp, int what, int extra, int extra_inner) {
            return false;
        }

        @Override
        public boolean onError(IMGPlayer mp, int what, int extra) {
            MGLog.d(TAG, "onError: mp = " + mp + ", what = " + what + ", extra = " + extra);
            int index = 0;
            for (index = 0; index < MAX_PLAYERS; index++) {
                if (mp == adPlayers[index]) {
                    break;
                }
            }
            if (index >= MAX_PLAYERS) {
                return true;
            }
            MGLog.d(TAG, "onError: mp = " + mp + ", index = " + index);
            // -1 marks the slot as failed; isFinalState counts it as reusable.
            playerStates[index] = -1;

            boolean callbackOnError = false;
            // 10000067: network unavailable
            if (10000067 == what) {
                MGLog.d(TAG, "onError: release ad player when network is disconnected");
                // On this error the slot is released without calling playNext, and adListIndex is
                // moved back by one. The listener is told only when the current slot is empty
                // afterwards.
                releaseAdPlayer(index);
                adListIndex--;
                if (adPlayers[currentPlayerIndex] == null) {
                    callbackOnError = true;
                }
            } else {
                MGLog.d(TAG, "onError: play next one");
                // Any other error moves on to the next ad; the listener hears it only if
                // adCompleted is set after playNext.
                playNext(index);
                callbackOnError = adCompleted;
            }

            if (callbackOnError && playerListener != null) {
                MGLog.d(TAG, "callback: onError: mp = " + mp + ", what = " + what + ", extra = " + extra);
                playerListener.onError(mp, what, extra);
            }
            // Returns true for handled errors and for unknown players, while the four-argument
            // variant returns false.
            return true;
        }

        @Override
        public void onBufferingUpdate(IMGPlayer mp, int percent) {
            MGLog.d(TAG, "onBufferingUpdate: mp = " + mp + ", percent = " + percent);
            if (playerListener != null) {
                playerListener.onBufferingUpdate(mp, percent);
            }
        }

        @Override
        public boolean dataCallback(IMGPlayer abstractMediaPlayer, int code, int data, byte[] retData) {
            // Returns false whatever playerListener reports.
            MGLog.d(TAG, "dataCallback: mp = " + abstractMediaPlayer + ", what = " + code + ", extra = " + data);
            if (playerListener != null) {
                playerListener.dataCallback(abstractMediaPlayer, code, data, retData);
            }
            return false;
        }

        @Override
        public void onPlayPercent(IMGPlayer mp, int percent) {
            MGLog.d(TAG, "onPlayPercent: mp = " + mp + ", percent = " + percent);
            if (playerListener != null) {
                playerListener.onPlayPercent(mp, percent);
            }
        }

        // This event and the ones below are not forwarded to playerListener.
        @Override
        public void onSeiInfo(IMGPlayer mp, byte[] content) {
            return;
        }

        @Override
        public void onAIInfo(IMGPlayer mp, int code, String content) {
            return;
        }

        @Override
        public void onBufferSeek(IMGPlayer mp, int code) {
            return;
        }

        @Override
        public void onTimedText(IMGPlayer mp, MGTimedText text) {
            return;
        }

        @Override
        public void onAudioRenderDataCallback(IMGPlayer asynMediaPlayer, byte[] bytes) {

        }

        @Override
        public void onDotSeekComplete(IMGPlayer mp) {

        }

        @Override
        public void onHttpProxyError(IMGPlayer mp, String url, int errorCode) {

        }

        @Override
        public void onIPv6FailedInfo() {
        }

        @Override
        public boolean onBitrateChangeReq(IMGPlayer mp, int oldBitrate, int newBitrate) {
            return false;
        }
    };

    /**
     * Acts only on the first call after construction or after deInitAd. It empties the slots and
     * builds the render view, which must happen before addAd or addAdList accept items.
     */
    @Deprecated
    public void initAd() {
        MGLog.d(TAG, "initAd");
        if (!adInitialized) {
            resetState();
            initAdRenderView();
            adInitialized = true;
        }
    }

    @Deprecated
    public void setVolume(float volume) {
        if (adPlayers[currentPlayerIndex] != null) {
            adPlayers[currentPlayerIndex].setVolume(volume, volume);
        }
        this.volume = volume;
    }

    /**
     * Stored for render views built later and applied now only if one exists.
     */
    @Deprecated
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        if (renderView != null) {
            renderView.setAspectRatio(aspectRatio);
        }
    }

    @Deprecated
    public void setPlayerListener(IMGPlayerListener listener) {
        playerListener = listener;
    }

    /**
     * Only read when a render view or surface is built and on each adViewDisplay, so a change
     * reaches the view type at the next initAdRenderView.
     */
    @Deprecated
    public void setRenderMode(MGVideoView.MGRenderMode mode) {
        renderMode = mode;
    }

    /**
     * Synchronized with skipAd, deInitAd and the prepare helpers, which share adList and the
     * slots. Ignored before initAd or while the main view is switch locked, and a null config
     * becomes a default one. Example: the first addAd on empty state sets adListIndex to 0 and
     * prepares item 0 in slot 0, and prepareNext returns because the list has one item; with loop
     * on, prepareNext wraps instead and also prepares item 0 in slot 1.
     */
    @Deprecated
    public synchronized void addAd(String videoUrl, MGPlayerConfig playerConfig) {
        MGLog.d(TAG, "setAd: mIsAdInit = " + adInitialized + ", path = " + videoUrl);
        if (!adInitialized) {
            return;
        }
        if (videoView != null && videoView.isSwitchLocked()) {
            MGLog.e(TAG, "setAd: mVideoView is null or isPreEndOfStream");
            return;
        }
        if (adCompleted) {
            adCompleted = false;
        }
        if (adList != null) {
            AdItem adItem = new AdItem();
            if (playerConfig == null) {
                playerConfig = new MGPlayerConfig();
            }
            adItem.setPlayerConfig(playerConfig);
            adItem.setUrl(videoUrl);
            adList.add(adItem);
        }
        prepareFirst();
        prepareNext();
    }

    /**
     * Same gates as addAd, without the lock. Configs are paired with URLs by position, and a null
     * list or null entry gets a default, so a non-null config list needs at least as many entries
     * as the URL list. Example: two URLs on empty state put item 0 in slot 0 and item 1 in slot 1,
     * leaving adListIndex at 1.
     */
    @Deprecated
    public void addAdList(List<String> videoUrlList, List<MGPlayerConfig> playerConfigList) {
        MGLog.d(TAG, "setAdList: mIsAdInit = " + adInitialized + ", path = " + videoUrlList
                + ", configList = " + playerConfigList);
        if (!adInitialized) {
            return;
        }
        if (videoView != null && videoView.isSwitchLocked()) {
            MGLog.e(TAG, "setAdList: mVideoView is null or isPreEndOfStream");
            return;
        }
        if (adCompleted) {
            adCompleted = false;
        }
        if (adList != null) {
            for (int i = 0; i < videoUrlList.size(); i++) {
                String videoUrl = videoUrlList.get(i);
                MGPlayerConfig playerConfig = null;
                if (playerConfigList != null && playerConfigList.get(i) != null) {
                    playerConfig = playerConfigList.get(i);
                } else {
                    playerConfig = new MGPlayerConfig();
                }
                AdItem adItem = new AdItem();
                adItem.setPlayerConfig(playerConfig);
                adItem.setUrl(videoUrl);
                adList.add(adItem);
            }
        }
        prepareFirst();
        prepareNext();
    }

    /**
     * Always builds a fresh player for the slot and tears any old one down first. The state
     * becomes PREPARING just before prepareAsync, and a throw inside the try leaves -1 so the slot
     * can be reused; onPrepared later moves the state to PREPARED. If the factory returns null the
     * slot stays empty.
     */
    private void preparePlayer(int index, MGPlayerConfig playerConfig, String path) {
        MGLog.d(TAG, "prepareAd: index = " + index + ", url = " + path);
        if (adPlayers[index] != null) {
            adPlayers[index].stop();
            adPlayers[index].reset();
            adPlayers[index].release();
            adPlayers[index] = null;
            playerStates[index] = STATE_IDLE;
        }
        adPlayers[index] = createPlayer();
        if (adPlayers[index] == null) {
            MGLog.d(TAG, "prepareAd: createPlayer failure");
            return;
        }
        ((MGMediaPlayer)adPlayers[index]).initConfig(playerConfig);
        // Set before prepareAsync so that the prepared event reaches innerPlayerListener.
        adPlayers[index].setPlayerEventLisenter(innerPlayerListener);
        try {
            ((MGMediaPlayer)adPlayers[index]).setLaunchId(5);
            adPlayers[index].setDataSource(path);
            adPlayers[index].setAudioStreamType(AudioManager.STREAM_MUSIC);
            playerStates[index] = STATE_PREPARING;
            adPlayers[index].prepareAsync();
        } catch (Exception ex) {
            ex.printStackTrace();
            MGLog.d(TAG, "prepardAd: exception");
            playerStates[index] = -1;
        }
    }

    /**
     * Read by prepareNext and playNext on their next call.
     */
    @Deprecated
    public void setLoop(boolean loop) {
        MGLog.d(TAG, "setLoop: " + loop);
        this.loop = loop;
    }

    /**
     * Ends the run at once: queue cleared, both slots torn down and set to IDLE. videoViewDisplay
     * runs only if at least one slot held a player.
     */
    @Deprecated
    public synchronized void skipAd() {
        MGLog.d(TAG, "skipAd");
        adCompleted = true;
        if (adList != null) {
            adList.clear();
            adListIndex = -1;
        }
        boolean callVideoViewDisplay = false;
        for (int i = 0; i < MAX_PLAYERS; i++) {
            if (adPlayers[i] != null) {
                callVideoViewDisplay = true;
                adPlayers[i].stop();
                adPlayers[i].reset();
                adPlayers[i].release();
                adPlayers[i] = null;
            }
            playerStates[i] = STATE_IDLE;
        }
        if (callVideoViewDisplay) {
            videoViewDisplay();
        }
    }

    /**
     * Attaches the surface to the current slot only; false makes start skip showing the ad.
     */
    private boolean setSurfaceToPlayer(Surface surface) {
        MGLog.d(TAG, "setSurface: " + surface);
        if (adPlayers[currentPlayerIndex] != null) {
            adPlayers[currentPlayerIndex].setSurface(surface);
            return true;
        } else {
            MGLog.d(TAG, "setSurface: player is null");
            return false;
        }
    }

    @Deprecated
    public void setVideoRotation(int videoRotation) {
        this.videoRotation = videoRotation;
        if (renderView != null) {
            renderView.setVideoRotation(videoRotation);
        }
    }

    /**
     * Slots in PREPARING, PREPARED, STARTED or PAUSED count as busy; only these three states may
     * be refilled.
     */
    private boolean isFinalState(int state) {
        return (state == STATE_IDLE
                || state == -1
                || state == STATE_COMPLETED);
    }

    /**
     * Runs after slot index finished or failed, releasing it first. If it was the current slot and
     * the other slot is busy, the indexes swap and the new current starts if PREPARED or PAUSED,
     * while a PREPARING one is started later by onPrepared. Otherwise the run ends unless loop is
     * on. prepareNext then refills. Example: slot 0 completes with slot 1 PREPARED, so current
     * becomes 1, next 0, slot 1 starts and the next item, if any, goes into slot 0.
     */
    private void playNext(int index) {
        MGLog.d(TAG, "playNext: index = " + index);
        releaseAdPlayer(index);
        if (index == currentPlayerIndex) {
            if (!isFinalState(playerStates[nextPlayerIndex])) {
                MGLog.d(TAG, "playNext: mAdPlayerNextIndex = " + nextPlayerIndex);
                currentPlayerIndex = nextPlayerIndex;
                nextPlayerIndex = (nextPlayerIndex + 1) % 2;
                if (isPlayerValid()) {
                    start();
                }
            } else {
                if (!loop) {
                    videoViewDisplay();
                }
            }
        }
        prepareNext();
    }

    /**
     * Stops, resets and releases in that order; the state returns to IDLE only when a player was
     * present, so an empty slot keeps a -1 or COMPLETED state.
     */
    private void releaseAdPlayer(int index) {
        MGLog.d(TAG, "releaseAd: index = " + index +
                ", mAdPlayer[index] = " + adPlayers[index]);
        if (adPlayers[index] != null) {
            adPlayers[index].stop();
            adPlayers[index].reset();
            adPlayers[index].release();
            adPlayers[index] = null;
            playerStates[index] = STATE_IDLE;
        }
    }

    /**
     * Marks the run completed, empties queue and slots and takes the ad container off the main
     * view. renderView and its callback stay attached until a later initAd clears them through
     * clearAdRenderView.
     */
    @Deprecated
    public synchronized void deInitAd() {
        MGLog.i(TAG, "deInitAd----------->start");
        if (adInitialized) {
            adCompleted = true;
            adInitialized = false;
            if (adList != null) {
                adList.clear();
                adListIndex = -1;
            }
            for (int i = 0; i < MAX_PLAYERS; i++) {
                if (adPlayers[i] != null) {
                    adPlayers[i].stop();
                    adPlayers[i].reset();
                    adPlayers[i].release();
                    adPlayers[i] = null;
                }
                playerStates[i] = STATE_IDLE;
            }
            if (videoView != null && adContainer != null) {
                videoView.removeView(adContainer);
            }
        }
        MGLog.i(TAG, "deInitAd----------->end");
    }

    /**
     * Shows and starts the current ad only once a surface is attached; otherwise setSurface may
     * have set surfaceDestroyed so onSurfaceCreated retries.
     */
    @Deprecated
    public void start() {
        MGLog.i(TAG, "start: mAdPlayerCurrentIndex = " + currentPlayerIndex);
        if (setSurface()) {
            adViewDisplay();
        } else {
            MGLog.i(TAG, "start: setSurface failure");
        }
    }

    /**
     * Does nothing unless the current player reports that it is playing.
     */
    @Deprecated
    public void pause() {
        MGLog.i(TAG, "pause: mAdPlayerCurrentIndex =  " + currentPlayerIndex);
        if (adPlayers[currentPlayerIndex] != null
                && adPlayers[currentPlayerIndex].isPlaying()) {
            MGLog.i(TAG, "pause: ad index " + currentPlayerIndex + " pause");
            adPlayers[currentPlayerIndex].pause();
            // PAUSED is recorded so that isPlayerValid lets start resume this player.
            playerStates[currentPlayerIndex] = STATE_PAUSED;
        }
    }

    @Deprecated
    public int getDuration() {
        if (adPlayers[currentPlayerIndex] != null) {
            return (int)adPlayers[currentPlayerIndex].getDuration();
        } else {
            // -1 means no current ad player. The same holds for getCurrentPosition.
            return -1;
        }
    }

    @Deprecated
    public int getCurrentPosition() {
        if (adPlayers[currentPlayerIndex] != null) {
            return (int)adPlayers[currentPlayerIndex].getCurrentPosition();
        } else {
            return -1;
        }
    }

    /**
     * With no current player it reports 100, not the -1 of the other getters.
     */
    @Deprecated
    public int getBufferingPercentage() {
        if (adPlayers[currentPlayerIndex] != null) {
            return adPlayers[currentPlayerIndex].getBufferingPercentage();
        } else {
            return 100;
        }
    }

    /**
     * Reads the recorded state, not the player; STARTED is set only in adViewDisplay and replaced
     * by pause, completion, error or release.
     */
    @Deprecated
    public boolean isAdPlaying() {
        return (playerStates[currentPlayerIndex] == STATE_STARTED);
    }

    /**
     * True while either slot is busy, for example a next ad still preparing after the current one
     * has finished.
     */
    @Deprecated
    public boolean isAdActive() {
        return countActivePlayers() != 0;
    }

    /**
     * Returns the 1-based position of the first adList item whose URL equals the current player's
     * source, so duplicate URLs report the first match. Example: list [a, b, a] playing the third
     * item gives 1. It returns 0 with no current player, no source or no match.
     */
    @Deprecated
    public int getCurAdNum(){
        int curAdNum = 0;
        if (adPlayers[currentPlayerIndex] != null && adList != null){
            String url = adPlayers[currentPlayerIndex].getDataSource();
            if(url == null){
                return 0;
            }
            MGLog.d(TAG, "getCurAdNum: url = " + url);
            for(int i=0; i<adList.size(); i++){
                if(url.equals(adList.get(i).getUrl())){
                    curAdNum = i+1;
                    MGLog.d(TAG, "getCurAdNum: index = " + curAdNum);
                    break;
                }
            }
        }
        return curAdNum;
    }

    /**
     * Sets current to slot 0 and next to slot 1, the distinct pair that getFreePlayerIndex and
     * playNext rely on.
     */
    private void resetState() {
        MGLog.d(TAG, "initAdPlayer");
        for (int index = 0; index < MAX_PLAYERS; index++) {
            adPlayers[index] = null;
            playerStates[index] = STATE_IDLE;
        }
        currentPlayerIndex = 0;
        nextPlayerIndex = (currentPlayerIndex  + 1) % 2;
        adListIndex = -1;
    }

    /**
     * The old view and its callback are detached before a new view is built. setSurface also calls
     * this to rebuild after the surface was destroyed.
     */
    private void initAdRenderView() {
        MGLog.d(TAG, "initAdRenderView");
        clearAdRenderView();
        createAdRenderView();
        setAdRenderView();
    }

    /**
     * Also takes the ad container off the main view; does nothing when no render view exists.
     */
    private void clearAdRenderView() {
        MGLog.d(TAG, "clearAdRenderView");
        if (renderView != null) {
            View renderUiView = renderView.getView();
            if (adContainer != null) {
                MGLog.d(TAG, "clearAdRenderView: remove renderUiView");
                adContainer.removeView(renderUiView);
            }
            renderView.removeRenderCallback(renderCallback);
            renderView = null;
            videoView.removeView(adContainer);
        }
    }

    /**
     * A texture view needs both texture mode and API level 14 or above; any other case gets a
     * surface view.
     */
    private void createAdRenderView() {
        MGLog.d(TAG, "createAdRenderView");
        if (renderMode.getValue().equals(MGVideoView.MGRenderMode.MG_TEXTURE_VIEW.getValue())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MGLog.i(TAG, "createAdRenderView: TextureRenderView");
            renderView = new TextureRenderView(context);
        } else {
            MGLog.i(TAG, "createAdRenderView: SurfaceRenderView");
            renderView = new SurfaceRenderView(context);
        }
    }

    /**
     * The callback is registered before the view is added, so surface creation is seen, and the
     * stored aspect ratio and rotation are restored. The render view is centered in the container,
     * which copies the main view's layout params and is placed on top of it; this needs a non-null
     * videoView.
     */
    private void setAdRenderView() {
        MGLog.d(TAG, "setAdRenderView");
        if (renderView != null && adContainer != null) {
            renderView.addRenderCallback(renderCallback);
            renderView.setAspectRatio(aspectRatio);
            renderView.setVideoRotation(videoRotation);

            View renderUiView = renderView.getView();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            renderUiView.setLayoutParams(lp);
            adContainer.addView(renderUiView);
            adContainer.setLayoutParams(videoView.getLayoutParams());
            videoView.addView(adContainer);

            adContainer.bringToFront();
            renderView.getView().setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.VISIBLE);

            videoView.onPrepareStarted();
        }
    }

    /**
     * Acts only when nothing has been handed out yet; later items are picked up by prepareNext.
     * getFreePlayerIndex returns the same slot both times, since no state changes between the
     * calls.
     */
    private synchronized void prepareFirst() {
        MGLog.d(TAG, "prepareFirst");
        if (adList == null || adList.size() == 0){
            return;
        }
        if (-1 == adListIndex && getFreePlayerIndex() >= 0) {
            MGLog.d(TAG, "prepareFirst: start to preapre first one");
            adListIndex = 0;
            preparePlayer(getFreePlayerIndex(), adList.get(0).getPlayerConfig(), adList.get(0).getUrl());
        }
    }

    /**
     * Hands the item after adListIndex to a free slot. At the last item it stops unless loop is
     * on, in which case it wraps to -1 so item 0 comes next. Example: three items, adListIndex 2,
     * loop on gives -1, then 0, and item 0 is prepared. Without a free slot adListIndex is not
     * advanced.
     */
    private synchronized void prepareNext() {
        MGLog.d(TAG, "prepareNext");
        if (adList == null || adList.size() == 0) {
            return;
        }
        if (adList.size() - 1 == adListIndex) {
            if (!loop) {
                MGLog.d(TAG, "prepareNext: return directly at end in non-loop mode");
                return;
            }
            MGLog.d(TAG, "prepareNext: restart at index 0 in loop mode");
            adListIndex = -1;
        }
        if (getFreePlayerIndex() >= 0) {
            adListIndex = adListIndex + 1;
            MGLog.d(TAG, "prepareNext: start to preapre next"
                    + " index is "+ adListIndex + " and list size is " + adList.size());
            if (adListIndex < adList.size()) {
                preparePlayer(getFreePlayerIndex(), adList.get(adListIndex).getPlayerConfig(),
                        adList.get(adListIndex).getUrl());
            }
        }
    }

    /**
     * Returns true only once the current slot has a surface attached. Without a holder, a PREPARED
     * slot sets surfaceDestroyed so onSurfaceCreated retries. A PAUSED or PREPARED slot with that
     * flag set rebuilds the render view, so a new surface is created and its callback calls start
     * again.
     */
    private boolean setSurface() {
        MGLog.i(TAG, "setSurface: mAdSurfaceHolder = " + surfaceHolder +
                ", mAdPlayerState[mAdPlayerCurrentIndex] = " +
                playerStates[currentPlayerIndex]);
        if (surfaceHolder == null) {
            if (adPlayers[currentPlayerIndex] != null
                    && STATE_PREPARED == playerStates[currentPlayerIndex]) {
                MGLog.i(TAG, "setSurface: current player is prepared but surface has not been created.");
                surfaceDestroyed = true;
            }

            if (adPlayers[currentPlayerIndex] != null
                    && (STATE_PAUSED == playerStates[currentPlayerIndex]
                    || STATE_PREPARED == playerStates[currentPlayerIndex]) && surfaceDestroyed) {
                MGLog.i(TAG, "setSurface: initAdRenderView when back from background.");
                initAdRenderView();
            }

            return false;
        }
        // Texture mode wraps the holder's SurfaceTexture in a new Surface, and surface mode takes
        // the holder's own Surface; the check matches createAdRenderView so the surface fits the
        // view type.
        if (surface == null) {
            if (renderMode.getValue().equals(MGVideoView.MGRenderMode.MG_TEXTURE_VIEW.getValue())
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                surface = new Surface(surfaceHolder.getSurfaceTexture());
            } else if (surfaceHolder.getSurfaceHolder() != null) {
                surface = surfaceHolder.getSurfaceHolder().getSurface();
            }
        }
        if (surface != null) {
            return setSurfaceToPlayer(surface);
        }
        MGLog.i(TAG, "setSurface: getSurfaceHolder() is null");
        return false;
    }

    /**
     * Returns early without an ad container or render view. The render size is refreshed from the
     * player before the ad is brought to the front, and the current slot starts only if it is
     * PREPARED or PAUSED.
     */
    private void adViewDisplay() {
        MGLog.i(TAG, "adViewDisplay");
        if (adContainer == null || renderView == null) {
            return;
        }
        if (renderMode.getValue().equals(MGVideoView.MGRenderMode.MG_TEXTURE_VIEW.getValue())) {
            ((MGVideoView)videoView).setVideoVisual(true);
        } else {
            ((MGVideoView)videoView).setVideoVisual(false);
        }
        setAdRenderSize();
        adContainer.bringToFront();
        renderView.getView().setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        // The main video is paused only when the main view has a player.
        if (videoView != null && videoView.player != null) {
            MGLog.i(TAG, "adViewDisplay: pause video");
            videoView.pause();
            if (videoView.logoController != null) {
                MGLog.i(TAG, "adViewDisplay: onPlayerAd");
                videoView.logoController.onPlayerAd();
            }
        }
        if (isPlayerValid()) {
            MGLog.i(TAG, "adViewDisplay: ad index " + currentPlayerIndex + " start");
            adPlayers[currentPlayerIndex].start();
            // The stored volume is applied on every start, because each ad gets a fresh player.
            // setVolume reaches only the current slot.
            adPlayers[currentPlayerIndex].setVolume(volume, volume);
            playerStates[currentPlayerIndex] = STATE_STARTED;
        } else {
            MGLog.i(TAG, "adViewDisplay: adplayer is not valid to start");
        }
    }

    /**
     * Zero or negative sizes or aspect parts are ignored, so the render view keeps its previous
     * values.
     */
    private void setAdRenderSize() {
        if (adPlayers[currentPlayerIndex] == null || renderView == null) {
            return;
        }
        int width = adPlayers[currentPlayerIndex].getVideoWidth();
        int height = adPlayers[currentPlayerIndex].getVideoHeight();
        MGLog.i(TAG, "setAdRenderSize: width = " + width + ", height = " + height);
        if (width > 0 && height > 0) {
            renderView.setVideoSize(width, height);
        }
        int sarNum = adPlayers[currentPlayerIndex].getVideoSarNum();
        int sarDen = adPlayers[currentPlayerIndex].getVideoSarDen();
        MGLog.i(TAG, "setAdRenderSize: sarNum = " + sarNum + ", sarDen = " + sarDen);
        if (sarNum > 0 && sarDen > 0) {
            renderView.setVideoSampleAspectRatio(sarNum, sarDen);
        }
    }

    /**
     * Hides the ad views, releases only the current slot, sets adCompleted and resumes the main
     * video; a busy next slot is left as it is. Needs renderView and adContainer to exist.
     */
    private void videoViewDisplay() {
        MGLog.i(TAG, "videoViewDisplay");
        ((MGVideoView)videoView).setVideoVisual(true);
        renderView.getView().setVisibility(View.INVISIBLE);
        adContainer.setVisibility(View.INVISIBLE);
        releaseAdPlayer(currentPlayerIndex);
        adCompleted = true;
        if (videoView != null && videoView.player != null) {
            videoView.start();
        }
    }

    /**
     * STARTED is excluded, so a start on a running ad does not start the player again.
     */
    private boolean isPlayerValid() {
        return (adPlayers[currentPlayerIndex] != null
                && (STATE_PAUSED == playerStates[currentPlayerIndex] ||
                STATE_PREPARED == playerStates[currentPlayerIndex]));
    }

    /**
     * Counts busy slots; the result is 0, 1 or 2.
     */
    private int countActivePlayers() {
        if (playerStates == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < playerStates.length; i++) {
            if (!isFinalState(playerStates[i])) {
                count++;
            }
        }
        if (count == 0) {
            return 0;
        } else if (count >= 2) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Prefers the current slot, then the next one; e.g. current 0 STARTED and next 1 COMPLETED
     * gives 1. resetState and playNext keep current and next as the two different slots, so (next
     * + 1) % 2 equals current and -1 is returned when both are busy.
     */
    private int getFreePlayerIndex() {
        if (isFinalState(playerStates[currentPlayerIndex])) {
            return currentPlayerIndex;
        }
        if (isFinalState(playerStates[nextPlayerIndex])) {
            return nextPlayerIndex;
        }
        int index = (nextPlayerIndex + 1) % 2;
        if (index != currentPlayerIndex) {
            return index;
        } else {
            return -1;
        }
    }

    /**
     * Factory exceptions are caught and become null, which preparePlayer checks.
     */
    private IMGPlayer createPlayer() {
        IMGPlayer iMediaPlayer = null;
        try {
            iMediaPlayer = MGMediaFactory.getPlayer(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return iMediaPlayer;
    }
}
