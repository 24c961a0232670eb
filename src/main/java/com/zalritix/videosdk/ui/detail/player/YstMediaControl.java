/*
 * Lays the playback controls over the detail screen's player and keeps them in step with the
 * single app-wide YstIjkPlayer. init binds the controls to the activity, makes this instance the
 * current one in a static weak reference, registers it as the player's event listener and starts a
 * one-second tick that refreshes progress and enforces any trial limit, but only while this
 * instance is current. Taps and notification actions go either to the player or back to the
 * activity. Player callbacks switch the loading, failure and trial layers and pass the event on.
 * One main-looper Handler times the hint, the lock button and the marquee, and destroy cancels
 * everything it posted.
 */
package com.zalritix.videosdk.ui.detail.player;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalritix.common.bean.YstMarqueeBean;
import com.zalritix.common.bean.YstMediaData;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.YstSdkManager;
import com.zalritix.videosdk.ui.detail.YstPlayDetailActivity;
import com.zalritix.videosdk.ui.detail.util.YstAnimationUtil;
import com.zalritix.videosdk.ui.util.YstVideoUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The controls laid over the detail screen's player: title, play and pause, next episode,
 * progress, speed, episodes, full screen, lock, audio mode, casting, and the loading, failure,
 * hint, trial and marquee layers. It is the YstIjkPlayer event listener of its screen (set in
 * {@link #init}, before the player is initialised) and passes the player's events on to
 * YstPlayDetailActivity, which keeps the statistics and the history.
 * A trial (showTrySee) stops playback when the trial length is reached; playback can then only
 * go on through the membership page (jumpMgAPK).
 */
public class YstMediaControl extends FrameLayout implements YstIjkPlayer.YstPlayerEventListener {
    private static final String TAG = "YstMediaControl";
    /**
     * Period of the tick loop in ms.
     */
    private static final long TICK = 1000;
    /**
     * The hint layer hides itself this many ms after each showHintAndAction.
     */
    private static final long HINT_SHOW_TIME = 5000;
    /**
     * The lock button hides this many ms after being shown, unless the screen is locked.
     */
    private static final long LOCK_SHOW_TIME = 3000;
    /**
     * Converts the trial length from minutes; for example "1.5" gives 1.5 * 60000 = 90000 ms.
     */
    private static final int MILLIS_PER_MINUTE = 60 * 1000;
    /**
     * Seconds between marquee items when the server gives null, zero or a negative interval.
     */
    private static final int DEFAULT_MARQUEE_INTERVAL = 10;

    /**
     * The loading layer's frame animation; the activity stops it when it goes.
     */
    public AnimationDrawable animaition;

    /**
     * The controls of the screen that plays now (the player is one for the whole app), for the
     * audio-mode notification's buttons.
     */
    private static WeakReference<YstMediaControl> current = new WeakReference<>(null);

    /**
     * Every delayed task runs on the main thread, so the runnables may touch views directly;
     * destroy removes all of them at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in init and cleared in destroy; every call back to the screen checks for null, so player
     * events arriving after destroy do nothing.
     */
    private YstPlayDetailActivity activity;
    private OnItemClickListener onItemClickListener;

    private View topBar;
    private View bottomBar;
    private TextView tvTitle;
    private TextView tvAudio;
    private ImageView ivScreen;
    private ImageView ivPlay;
    private ImageView ivNext;
    private TextView tvPosition;
    private TextView tvDuration;
    private SeekBar sbProgress;
    private TextView tvSpeed;
    private TextView tvSeries;
    private ImageView ivFull;
    private ImageView ivLock;
    private ImageView ivLoading;
    private LinearLayout llFailure;
    private LinearLayout llHint;
    private TextView tvHint;
    private TextView tvHintAction;
    private TextView tvTrySeeBubble;
    private LinearLayout llTrySee;
    private TextView tvMarquee;
    private FrameLayout flScreen;
    private LinearLayout llAudio;

    /**
     * A live stream hides the progress, time, speed, audio, series and next controls
     * (setLiveStatus).
     */
    private boolean isLive;
    private boolean isLand;
    /**
     * Locking exists only in landscape; updateMediaControl unlocks when the screen turns to
     * portrait.
     */
    private boolean isLock;
    private boolean isAudio;
    /**
     * True while the video plays on a TV through the cast frame rather than here.
     */
    private boolean forScreen;
    private boolean forScreenEnabled = true;
    /**
     * True while the seek bar thumb is being dragged, so the tick does not overwrite the bar under
     * the finger.
     */
    private boolean seeking;
    /**
     * Set by setData; audio mode can be switched on only once detail data is present.
     */
    private boolean hasData;
    /**
     * Set once a video was handed to the player view (onReset): before that the view has no
     * player to ask.
     */
    private boolean hasSource;
    /**
     * Whether the top and bottom bars are shown, so a tap on the control area can flip them.
     */
    private boolean barsShown = true;
    /**
     * Trial length in ms while a trial runs, else 0.
     */
    private long trySeeMillis;
    /**
     * True while a trial applies to the current source.
     */
    private boolean trySee;
    /**
     * True once the trial length is reached; from then on play only shows the trial panel.
     */
    private boolean treSeePause;

    /**
     * Marquee messages, shown one at a time, starting at marqueeIndex.
     */
    private List<YstMarqueeBean.DataDTO.MarqueeMessageDTO.MarqueeMessageItemListDTO> marqueeItems;
    private int marqueeIndex;
    /**
     * Delay in ms between marquee items, derived in setMarquee.
     */
    private long marqueeInterval;
    /**
     * The last on/off state asked for, reapplied whenever new marquee items arrive.
     */
    private boolean marqueeOn = true;

    /**
     * Reposts itself whatever happens, so the loop runs until destroy removes it; init removes it
     * before posting so a second init does not start a second loop.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // the player is one for the whole app: only the screen that plays now drives it
            if (current.get() == YstMediaControl.this) {
                updateProgress();
                checkTrySee();
            }
            handler.postDelayed(this, TICK);
        }
    };
    private final Runnable hideHint = () -> llHint.setVisibility(View.GONE);
    /**
     * Leaves the button in place while locked, since it is then the only control that can unlock.
     */
    private final Runnable hideLock = () -> {
        if (!isLock) {
            ivLock.setVisibility(View.GONE);
        }
    };
    /**
     * Rotates through the messages: with 3 items the index goes 0, 1, 2, 0. An empty or null list
     * returns without reposting, which ends the loop.
     */
    private final Runnable nextMarquee = new Runnable() {
        @Override
        public void run() {
            if (marqueeItems == null || marqueeItems.isEmpty()) {
                return;
            }
            marqueeIndex = (marqueeIndex + 1) % marqueeItems.size();
            showMarqueeItem();
            handler.postDelayed(this, marqueeInterval);
        }
    };

    public YstMediaControl(Context context) {
        this(context, null);
    }

    public YstMediaControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YstMediaControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the controls' layout into this view, so every findViewById below looks inside
        // it.
        LayoutInflater.from(context).inflate(R.layout.yst_zt_media_control, this, true);
        topBar = findViewById(R.id.rl_mc_top);
        bottomBar = findViewById(R.id.ll_mc_bottom);
        tvTitle = findViewById(R.id.tv_mc_title);
        tvAudio = findViewById(R.id.tv_mc_audio);
        ivScreen = findViewById(R.id.iv_mc_screen);
        ivPlay = findViewById(R.id.iv_mc_play);
        ivNext = findViewById(R.id.iv_mc_next);
        tvPosition = findViewById(R.id.tv_mc_position);
        tvDuration = findViewById(R.id.tv_mc_duration);
        sbProgress = findViewById(R.id.sb_mc_progress);
        tvSpeed = findViewById(R.id.tv_mc_speed);
        tvSeries = findViewById(R.id.tv_mc_series);
        ivFull = findViewById(R.id.iv_mc_full);
        ivLock = findViewById(R.id.iv_mc_lock);
        ivLoading = findViewById(R.id.iv_mc_loading);
        llFailure = findViewById(R.id.ll_mc_failure);
        llHint = findViewById(R.id.ll_mc_hint);
        tvHint = findViewById(R.id.tv_mc_hint);
        tvHintAction = findViewById(R.id.tv_mc_hint_action);
        tvTrySeeBubble = findViewById(R.id.tv_mc_try_see_bubble);
        llTrySee = findViewById(R.id.ll_mc_try_see);
        tvMarquee = findViewById(R.id.tv_mc_marquee);
        flScreen = findViewById(R.id.fl_mc_screen);
        llAudio = findViewById(R.id.ll_mc_audio);
        // The loading animation is the loading image's background; if that is not a frame
        // animation, animaition stays null and every start and stop checks for it.
        Drawable loading = ivLoading.getBackground();
        if (loading instanceof AnimationDrawable) {
            animaition = (AnimationDrawable) loading;
        }
        initListener();
    }

    /**
     * Binds the controls to the detail screen. Must run before YstIjkPlayer.init, which hands the
     * event listener set here to the player view.
     */
    public void init(YstPlayDetailActivity activity, VideoPlayerIJK videoView) {
        this.activity = activity;
        // Cleared until onReset reports a source, so isPlaying reports false and audio mode
        // refuses to start before then.
        hasSource = false;
        // Becoming current makes any earlier instance's tick skip its work, because it no longer
        // equals current.
        current = new WeakReference<>(this);
        YstIjkPlayer.getInstance().setYstPlayerEventListener(this);
        // Drops any trial state and failure layer left over from a previous binding.
        trySee = false;
        treSeePause = false;
        trySeeMillis = 0;
        llTrySee.setVisibility(View.GONE);
        tvTrySeeBubble.setVisibility(View.GONE);
        llFailure.setVisibility(View.GONE);
        showVideoLoading();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK);
    }

    private void initListener() {
        // A tap on the control area only brings the lock button back while locked; otherwise it
        // flips the bars.
        setOnClickListener(v -> {
            if (isLock) {
                setLockVisibility(true);
            } else {
                showBars(!barsShown);
            }
        });
        findViewById(R.id.iv_mc_back).setOnClickListener(v -> {
            if (activity != null) {
                activity.onBackPressed();
            }
        });
        ivPlay.setOnClickListener(v -> togglePlay());
        ivNext.setOnClickListener(v -> {
            if (activity != null) {
                activity.onNextPlay();
            }
        });
        tvSpeed.setOnClickListener(v -> {
            if (activity != null) {
                activity.onClickSpeed();
            }
        });
        tvSeries.setOnClickListener(v -> {
            if (activity != null) {
                activity.onClickSeries();
            }
        });
        ivFull.setOnClickListener(v -> {
            if (activity != null) {
                // Requests the orientation opposite to the one isLand records.
                activity.setRequestedOrientation(isLand ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        });
        ivLock.setOnClickListener(v -> {
            // Locking hides the bars and unlocking shows them; either way the lock button's timer
            // restarts, and hideLock leaves it visible while locked.
            isLock = !isLock;
            ivLock.setSelected(isLock);
            showBars(!isLock);
            setLockVisibility(true);
        });
        tvAudio.setOnClickListener(v -> setAudioMode(!isAudio));
        ivScreen.setOnClickListener(v -> onScreenClick());
        // Hides the failure layer and shows loading before replaying, so the user sees the retry
        // taking effect.
        findViewById(R.id.tv_mc_retry).setOnClickListener(v -> {
            llFailure.setVisibility(View.GONE);
            showVideoLoading();
            // an empty url plays the last one again
            YstIjkPlayer.getInstance().setVideoPath("", "");
            YstIjkPlayer.getInstance().play();
        });
        tvTrySeeBubble.setOnClickListener(v -> openVip());
        findViewById(R.id.tv_mc_open_vip).setOnClickListener(v -> openVip());
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the user's drags update the position text, in whole seconds; for example
                // progress 125000 ms shows getAudioTime(125).
                if (fromUser) {
                    tvPosition.setText(YstVideoUtils.getAudioTime(progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // seeking is cleared first so the updateProgress inside seekTo repaints the bar
                // from the player.
                seeking = false;
                seekTo(seekBar.getProgress());
            }
        });
    }

    public interface OnItemClickListener {
        /**
         * @param isAudio true when audio mode was switched on, false when it was switched off
         */
        void onItemClick(boolean isAudio);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(YstMediaData mediaData) {
        hasData = mediaData != null;
        if (mediaData == null) {
            return;
        }
        tvTitle.setText(mediaData.getName());
        // Series and next episode need more than one source and a non-live stream; setLiveStatus
        // hides them again whenever it marks the stream live.
        boolean several = mediaData.getSources() != null && mediaData.getSources().size() > 1;
        tvSeries.setVisibility(several && !isLive ? View.VISIBLE : View.GONE);
        ivNext.setVisibility(several && !isLive ? View.VISIBLE : View.GONE);
    }

    public void setLiveStatus(boolean isLive) {
        this.isLive = isLive;
        int vod = isLive ? View.GONE : View.VISIBLE;
        sbProgress.setVisibility(vod);
        tvPosition.setVisibility(vod);
        tvDuration.setVisibility(vod);
        tvSpeed.setVisibility(vod);
        tvAudio.setVisibility(vod);
        if (isLive) {
            tvSeries.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }
    }

    public void updateMediaControl(boolean isLand) {
        this.isLand = isLand;
        ivFull.setSelected(isLand);
        ivLock.setVisibility(isLand ? View.VISIBLE : View.GONE);
        // Turning back to portrait unlocks and shows the bars, because the lock button is hidden
        // in portrait and could not be used to unlock.
        if (!isLand && isLock) {
            isLock = false;
            ivLock.setSelected(false);
            showBars(true);
        }
    }

    private void showBars(boolean show) {
        barsShown = show;
        if (show) {
            YstAnimationUtil.viewTopMove(topBar, View.VISIBLE);
            YstAnimationUtil.viewBottomMove(bottomBar, View.VISIBLE);
        } else {
            YstAnimationUtil.viewTopMove(topBar, View.GONE);
            YstAnimationUtil.viewBottomMove(bottomBar, View.GONE);
        }
    }

    public boolean isLockScreen() {
        return isLock;
    }

    /**
     * Shows the lock button for a moment (while locked it stays, as the only control).
     */
    public void setLockVisibility(boolean visible) {
        // Does nothing in portrait, where the lock button is never shown.
        if (!isLand) {
            return;
        }
        ivLock.setVisibility(visible ? View.VISIBLE : View.GONE);
        handler.removeCallbacks(hideLock);
        if (visible) {
            handler.postDelayed(hideLock, LOCK_SHOW_TIME);
        }
    }

    // ---------------------------------------------------------------- playback

    private boolean isPlaying() {
        // Without a source the player view has no player to ask, so this reports false.
        return hasSource && YstIjkPlayer.getInstance().isPlaying();
    }

    /**
     * The play state comes from the player, not from the icon, so the toggle follows the real
     * state.
     */
    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public void play() {
        // Once the trial has ended, play shows the trial panel and leaves the player paused.
        if (treSeePause) {
            llTrySee.setVisibility(View.VISIBLE);
            return;
        }
        YstIjkPlayer.getInstance().play();
        if (activity != null) {
            activity.onPlayResume();
        }
        updatePlayIcon();
        // Keeps the audio-mode notification's play/pause button in step with the new state.
        refreshNotification();
    }

    public void pause() {
        YstIjkPlayer.getInstance().onPause();
        if (activity != null) {
            activity.onPlayPause();
        }
        updatePlayIcon();
        refreshNotification();
    }

    private void seekTo(long end) {
        // Reads the position before seeking so the activity receives both ends of the jump.
        long start = YstIjkPlayer.getInstance().getCurrentPosition();
        // Keeps a seek inside the trial; with a 6-minute trial (360000 ms) a seek to 500000 ms is
        // clamped to 360000, and the checkTrySee below can then end the trial.
        if (trySee && trySeeMillis > 0 && end >= trySeeMillis) {
            end = trySeeMillis;
        }
        YstIjkPlayer.getInstance().seekTo(end);
        if (activity != null) {
            activity.onPlaySeek(start, end);
        }
        updateProgress();
        checkTrySee();
    }

    private void updatePlayIcon() {
        ivPlay.setSelected(isPlaying());
    }

    private void updateProgress() {
        // While live or dragging only the play icon is refreshed, leaving the bar and times alone.
        if (isLive || seeking) {
            updatePlayIcon();
            return;
        }
        long position = YstIjkPlayer.getInstance().getCurrentPosition();
        long duration = YstIjkPlayer.getInstance().getDuration();
        // A negative duration is treated as 0, and the progress never exceeds the max.
        sbProgress.setMax((int) Math.max(duration, 0));
        sbProgress.setProgress((int) Math.min(position, Math.max(duration, 0)));
        tvPosition.setText(YstVideoUtils.getAudioTime(position / 1000));
        tvDuration.setText(YstVideoUtils.getAudioTime(duration / 1000));
        updatePlayIcon();
    }

    /**
     * Ends the trial once its length is reached: playback pauses and only the membership page
     * can go on.
     */
    private void checkTrySee() {
        if (!trySee) {
            return;
        }
        // Already ended: each tick pauses again any playback that started after the trial ran out.
        if (treSeePause) {
            // a player still preparing when the trial ended starts by itself once prepared
            if (isPlaying()) {
                YstIjkPlayer.getInstance().onPause();
                updatePlayIcon();
            }
            return;
        }
        // With a trial length of 0 (empty or unparsable value) any position of 0 or more ends the
        // trial at once.
        if (YstIjkPlayer.getInstance().getCurrentPosition() >= trySeeMillis) {
            treSeePause = true;
            YstIjkPlayer.getInstance().onPause();
            if (activity != null) {
                activity.onPlayPause();
            }
            tvTrySeeBubble.setVisibility(View.GONE);
            llTrySee.setVisibility(View.VISIBLE);
            updatePlayIcon();
            refreshNotification();
        }
    }

    public boolean isTreSeePause() {
        return treSeePause;
    }

    /**
     * Starts a trial of trialDurationM minutes for the source being played.
     */
    public void showTrySee(String trialDurationM, String pageId, String contentId) {
        // An empty string gives 0 minutes; an unparsable one is logged and also gives 0.
        float minutes = 0;
        try {
            minutes = TextUtils.isEmpty(trialDurationM) ? 0 : Float.parseFloat(trialDurationM);
        } catch (NumberFormatException e) {
            YstLogUtils.e(TAG, "trialDurationM " + trialDurationM);
        }
        trySee = true;
        treSeePause = false;
        // For example "2.5" gives (long) (2.5 * 60000) = 150000 ms.
        trySeeMillis = (long) (minutes * MILLIS_PER_MINUTE);
        llTrySee.setVisibility(View.GONE);
        tvTrySeeBubble.setVisibility(View.VISIBLE);
        if (activity != null) {
            activity.onShowVideoTrySee();
        }
        // Checked at once in case the position is already past the trial length.
        checkTrySee();
    }

    private void openVip() {
        if (activity != null) {
            activity.jumpMgAPK();
        }
    }

    /**
     * With an empty action only the text is shown; tapping the action hides the hint before
     * running the listener.
     */
    public void showHintAndAction(String hint, String action, OnClickListener listener) {
        tvHint.setText(hint);
        if (TextUtils.isEmpty(action)) {
            tvHintAction.setVisibility(View.GONE);
        } else {
            tvHintAction.setVisibility(View.VISIBLE);
            tvHintAction.setText(action);
            tvHintAction.setOnClickListener(v -> {
                llHint.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
        llHint.setVisibility(View.VISIBLE);
        // Showing a hint again restarts its 5-second timer rather than keeping the earlier one.
        handler.removeCallbacks(hideHint);
        handler.postDelayed(hideHint, HINT_SHOW_TIME);
    }

    public void showVideoLoading() {
        ivLoading.setVisibility(View.VISIBLE);
        // Starts the animation only if it is not already running, so repeated calls during
        // buffering are harmless.
        if (animaition != null && !animaition.isRunning()) {
            animaition.start();
        }
    }

    private void hideVideoLoading() {
        ivLoading.setVisibility(View.GONE);
        if (animaition != null && animaition.isRunning()) {
            animaition.stop();
        }
    }

    public void showVideoFailure() {
        hideVideoLoading();
        llFailure.setVisibility(View.VISIBLE);
        updatePlayIcon();
    }

    // ---------------------------------------------------------------- casting

    /**
     * Enables the cast button: a live channel can be cast only once its address is authorised.
     */
    public void setForScreenState(boolean enabled) {
        // Switching the button off also dims it to 40% alpha, and onScreenClick then ignores taps.
        forScreenEnabled = enabled;
        ivScreen.setEnabled(enabled);
        ivScreen.setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * @return true while the video plays here rather than on a TV
     */
    public boolean isNotForScreen() {
        return !forScreen;
    }

    private void onScreenClick() {
        // Taps do nothing before init, after destroy, or while casting is switched off.
        if (activity == null || !forScreenEnabled) {
            return;
        }
        if (forScreen) {
            // back from the TV to this screen
            forScreen = false;
            // Leaving the cast clears the frame the activity filled, then resumes local playback
            // through play, which still respects an ended trial.
            flScreen.removeAllViews();
            flScreen.setVisibility(View.GONE);
            play();
            return;
        }
        // Casting starts only if the host app registered a cast listener with YstSdkManager.
        if (YstSdkManager.getInstance().getOnForScreenClickListener() == null) {
            return;
        }
        forScreen = true;
        // Local playback is paused before the activity takes over the cast frame.
        pause();
        flScreen.setVisibility(View.VISIBLE);
        activity.onClickForScreen(flScreen);
    }

    // ---------------------------------------------------------------- audio mode

    /**
     * Audio mode plays the sound with a notification (previous, play/pause, next) in place of the
     * picture. It needs the detail data, which the notification shows.
     */
    public void setAudioMode(boolean on) {
        // Switching on needs both detail data and a source; switching off is always allowed. The
        // listener receives the new state.
        if (on && (!hasData || !hasSource)) {
            return;
        }
        isAudio = on;
        tvAudio.setSelected(on);
        llAudio.setVisibility(on ? View.VISIBLE : View.GONE);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(on);
        }
    }

    private void refreshNotification() {
        // Sends true again so the notification is rebuilt to show the new play state.
        if (isAudio && onItemClickListener != null) {
            onItemClickListener.onItemClick(true);
        }
    }

    /**
     * Removes the audio-mode notification (YstNotificationUtil posts it under R.string.app_name).
     */
    public void CancelNotification() {
        NotificationManager nm = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // The id passed here must match the id under which the notification is posted.
            nm.cancel(R.string.app_name);
        }
    }

    // ---------------------------------------------------------------- marquee

    public void setMarquee(Integer intervalTime,
                           List<YstMarqueeBean.DataDTO.MarqueeMessageDTO.MarqueeMessageItemListDTO> items) {
        marqueeItems = items;
        marqueeIndex = 0;
        // For example intervalTime 15 gives 15000 ms; null or 0 gives the 10-second default.
        int seconds = intervalTime == null || intervalTime <= 0 ? DEFAULT_MARQUEE_INTERVAL : intervalTime;
        marqueeInterval = seconds * 1000L;
        // Reapplies the last requested state so the new list starts showing or stays hidden.
        setMarqueeState(marqueeOn);
    }

    /**
     * Shows (true) or hides (false) the marquee; while hidden it does not move on.
     */
    public void setMarqueeState(boolean on) {
        marqueeOn = on;
        // The pending rotation is removed first so repeated calls never run two loops; a single
        // item is shown without rotating.
        handler.removeCallbacks(nextMarquee);
        if (on && marqueeItems != null && !marqueeItems.isEmpty()) {
            showMarqueeItem();
            tvMarquee.setVisibility(View.VISIBLE);
            if (marqueeItems.size() > 1) {
                handler.postDelayed(nextMarquee, marqueeInterval);
            }
        } else {
            tvMarquee.setVisibility(View.GONE);
        }
    }

    private void showMarqueeItem() {
        tvMarquee.setText(marqueeItems.get(marqueeIndex).getMessageContent());
        tvMarquee.setSelected(true);
    }

    public void destroy() {
        // Removes the tick, hint, lock and marquee tasks together.
        handler.removeCallbacksAndMessages(null);
        activity = null;
        // Clears the shared reference only if it still points here, so a newer screen's controls
        // stay current.
        if (current.get() == this) {
            current.clear();
        }
    }

    /**
     * The controls of the screen that plays now, or null.
     */
    public static YstMediaControl current() {
        return current.get();
    }

    /**
     * A button of the audio-mode notification: previous or next episode, play/pause, or the
     * notification gone (audio mode ends).
     */
    public void onNotificationAction(String action) {
        // Ignored once the controls are unbound, as there is no screen to act on.
        if (activity == null) {
            return;
        }
        switch (action) {
            case YstPlayDetailActivity.last:
                activity.onLastPlay();
                break;
            case YstPlayDetailActivity.next:
                activity.onNextPlay();
                break;
            // The play/pause button toggles according to the player's real state.
            case YstPlayDetailActivity.stop:
                togglePlay();
                break;
            case YstPlayDetailActivity.notification_cancelled:
                // A dismissed notification ends audio mode, which also tells the listener.
                setAudioMode(false);
                break;
            default:
                break;
        }
    }

    // ---------------------------------------------------------------- player events

    @Override
    public void onPrepare() {
        // A new preparation clears any earlier failure.
        llFailure.setVisibility(View.GONE);
        if (activity != null) {
            activity.onPrepare();
        }
    }

    @Override
    public void onReady() {
        hideVideoLoading();
        if (activity != null) {
            activity.onReady();
        }
    }

    @Override
    public void onBuffer(int type) {
        // Buffering start and end show and hide the loading layer; every buffering event still
        // goes to the activity.
        if (type == VideoPlayerIJK.MEDIA_INFO_BUFFERING_START) {
            showVideoLoading();
        } else if (type == VideoPlayerIJK.MEDIA_INFO_BUFFERING_END) {
            hideVideoLoading();
        }
        if (activity != null) {
            activity.onBuffer(type);
        }
    }

    @Override
    public void onStart() {
        // The first key frame ends loading and failure, refreshes progress and applies any trial
        // limit straight away.
        hideVideoLoading();
        llFailure.setVisibility(View.GONE);
        updateProgress();
        if (activity != null) {
            activity.onFirstKeyFrame();
        }
        checkTrySee();
    }

    @Override
    public void onCompletion() {
        updateProgress();
        if (activity != null) {
            activity.onCompletion();
        }
    }

    @Override
    public void onReset() {
        // A source now exists, so isPlaying and audio mode may consult the player.
        hasSource = true;
        // a new source: its own trial, if any, is started by showTrySee
        trySee = false;
        treSeePause = false;
        trySeeMillis = 0;
        llTrySee.setVisibility(View.GONE);
        tvTrySeeBubble.setVisibility(View.GONE);
        llFailure.setVisibility(View.GONE);
        // Progress starts over for the new source until the tick reads it.
        sbProgress.setProgress(0);
        showVideoLoading();
    }

    @Override
    public void onError(int code) {
        YstLogUtils.e(TAG, "onError " + code);
        // Any player error stops the loading animation and offers the retry layer.
        showVideoFailure();
    }
}
