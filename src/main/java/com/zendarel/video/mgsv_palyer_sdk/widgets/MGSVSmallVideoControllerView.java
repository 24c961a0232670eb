/*
 * Drives the overlay controls of a small video player. It inflates a layout into the given
 * container, binds the time labels, the play, double-click and full-screen buttons and a seek bar,
 * and turns user input into start, pause and seekTo calls on the widget mIxveVik. One Handler
 * exists only while the view is attached. It refreshes the progress every second and hides the
 * bottom bar after a five-second timeout, and clicks, show and finished drags restart that
 * timeout. Seek bar values are thousandths of the duration. The dragging flag pauses the periodic
 * refresh, and taps and double taps on the container toggle the overlay and playback.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVVideoAndControllerCallback;
import com.zendarel.video.mgsv_palyer_sdk.listeners.MGSVBaseOnTouchListener;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRelativeLayout;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 迷你播放器control View
 *
 */
public class MGSVSmallVideoControllerView extends MGSVBaseRelativeLayout implements SeekBar.OnSeekBarChangeListener {

    /**
     * Message codes for SeekBarHandler: FADE_OUT hides the bar once, and SHOW_PROGRESS refreshes
     * the progress and then posts itself again.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;

    /**
     * Auto-hide delay in milliseconds, used by show(), resetHideControl and onAttachedToWindow.
     */
    private static final int sDefaultTimeout = 5000;
    /**
     * Set by show(timeout) and cleared by hide(); initLayout reads it to decide whether the newly
     * inflated root starts out GONE.
     */
    private boolean mShowing = false;
    private Animation animationBottomIn, animationBottomOut;
    /**
     * Target position in milliseconds picked during a drag, or -1 when no seek is pending;
     * onStopTrackingTouch seeks only when it is zero or more, then resets it.
     */
    private long mSeekReqPos = -1;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while it is true setProgress
     * leaves the bar and labels alone.
     */
    private boolean mDragging;

    // control view cache
    private TextView mCurrentTimeText, mDurationTimeText;
    private ImageView mFullScreenButton, mPlayButton, mDoubleClickBtn;
    private RelativeLayout mPlayerControllerRootView;
    private RelativeLayout mBottomControlLayout;
    private SeekBar mSeekBar;
    private TextView previewImageTime, previewSeekTime;
    private View previewShowLayout;

    /**
     * Playback target for every control; the click paths return early or do nothing when it is
     * null.
     */
    private MGSVSmallVideoWidget mIxveVik;

    /**
     * Null while the view is detached; show and resetHideControl do nothing in that state.
     */
    protected SeekBarHandler mSeekBarHandler;
    private IMGSVVideoAndControllerCallback mViewClickEventsCallback;
    private FrameLayout mControllerContainer;

    /**
     * Holds only a weak reference, so delayed messages still in the queue do not keep the view
     * alive; a message for a collected view is dropped.
     */
    private static class SeekBarHandler extends Handler {
        private final WeakReference<MGSVSmallVideoControllerView> mControllerView;

        private SeekBarHandler(MGSVSmallVideoControllerView view) {
            mControllerView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            MGSVSmallVideoControllerView controllerView = mControllerView.get();
            if (controllerView == null) {
                return;
            }
            switch (msg.what) {
                case FADE_OUT:
                    controllerView.hide();
                    break;
                case SHOW_PROGRESS:
                    controllerView.setProgress();
                    // Reposting after each refresh makes a one-second loop that lasts until
                    // onDetachedFromWindow clears the queue.
                    msg = obtainMessage(SHOW_PROGRESS);
                    sendMessageDelayed(msg, 1000);
                    break;
            }
        }
    }

    public MGSVSmallVideoControllerView(Context context) {
        super(context);
    }

    /**
     * The container must be non-null because initLayout adds the root to it; animations are loaded
     * first, from mAppContext, which the base class provides.
     */
    public MGSVSmallVideoControllerView(Context context, MGSVSmallVideoWidget gsyBaseVideoPlayer, FrameLayout controllerContainer) {
        super(context);
        mControllerContainer = controllerContainer;
        mIxveVik = gsyBaseVideoPlayer;
        initAnimation();
        initControllerView();
    }

    private void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(mBaseContext);
        // When a root already exists it is emptied, detached from the container and its cached
        // bindings are cleared, so bindView finds the new child views.
        if (mPlayerControllerRootView != null) {
            // 移除所有孩子，重新find
            mPlayerControllerRootView.removeAllViews();
            mControllerContainer.removeView(mPlayerControllerRootView);
            clearSparseArray();
        }
        // With a non-null root, inflate returns that root, so mPlayerControllerRootView is this
        // controller itself, which is then added to the container.
        mPlayerControllerRootView = (RelativeLayout) inflater.inflate(getResLayoutId(), this);
        mControllerContainer.addView(mPlayerControllerRootView);
        // Touches anywhere on the container go to ViewOnTouchListener, which sorts them into
        // single and double taps.
        mControllerContainer.setOnTouchListener(new ViewOnTouchListener(mAppContext));
        if (!mShowing) {
            setViewVisibility(mPlayerControllerRootView, false);
        }
    }

    private void initAllViews() {
        mCurrentTimeText = (TextView) bindView(mPlayerControllerRootView, R.id.small_tv_current_time);
        mDurationTimeText = (TextView) bindView(mPlayerControllerRootView, R.id.small_tv_duration_time);
        // The three-argument bindView is used for the play button, the bottom bar, the
        // double-click button and the full-screen button, whose ids onClick handles.
        mPlayButton = (ImageView) bindView(mPlayerControllerRootView, R.id.small_iv_play, this);
        mSeekBar = (SeekBar) bindView(mPlayerControllerRootView, R.id.small_sb_seekbar);
        mBottomControlLayout = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.small_bottom_control, this);
        mDoubleClickBtn = (ImageView) bindView(mPlayerControllerRootView, R.id.small_play_click_switch, this);
        mFullScreenButton = (ImageView) bindView(mPlayerControllerRootView, R.id.small_iv_full_screen, this);
        previewShowLayout = bindView(mPlayerControllerRootView, R.id.small_preview_show_layout);
        previewImageTime = (TextView) bindView(mPlayerControllerRootView, R.id.small_preview_image_time);
        previewSeekTime = (TextView) bindView(mPlayerControllerRootView, R.id.small_preview_seek_time);

        if (nonNullJudging(mSeekBar)) {
            // A max of 1000 makes progress a fraction in thousandths; onProgressChanged and
            // setProgress both convert using this scale.
            mSeekBar.setMax(1000);
            mSeekBar.setOnSeekBarChangeListener(this);
        }
    }

    // 初始化控制View
    private void initControllerView() {
        initLayout();
        initAllViews();
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_video_small_video_controller;
    }

    @Override
    public void onClick(View v) {
        if (mIxveVik == null) {
            return;
        }
        int i = v.getId();
        // Ids other than play, full screen and the double-click switch do nothing here, but they
        // still restart the hide timer at the end.
        if (i != R.id.small_iv_play) {
            if (i == R.id.small_iv_full_screen) {
                // Full screen is not handled locally; it is forwarded to the registered callback
                // with a null event map.
                OnClickListener(MGSVViewClickEvents.MGSV_FULLSCREEN, null);
            } else if (i == R.id.small_play_click_switch) {
                if (mIxveVik != null) {
                    // The double-click button only resumes from paused state 4; in any other state
                    // it just refreshes the button.
                    if (mIxveVik.getPlayerState() == 4) {
                        mIxveVik.start();
                    }
                    updatePlayButton();
                }
            }
        } else {
            // 3: 播放中, 4: 已暂停
            if (mIxveVik.getPlayerState() == 3) {
                mIxveVik.pause();
                updatePlayButton();
            } else if (mIxveVik.getPlayerState() == 4) {
                mIxveVik.start();
                updatePlayButton();
            }
        }
        resetHideControl();
    }

    /**
     * Playing (3) shows the pause icon and hides the centre button, and paused (4) shows the play
     * icon and the centre button; other states change neither.
     */
    public void updatePlayButton() {
        if (mIxveVik == null || mPlayButton == null) {
            return;
        }
        MGSVLogUtil.i("VIDEO_PLAYING", "mIxveVik.getPlayerState()==" + mIxveVik.getPlayerState());
        if (mIxveVik.getPlayerState() == 3) {
            setViewVisibility(mDoubleClickBtn, false);
            setImageResource(mPlayButton, R.drawable.player_pause_ic);
        } else if (mIxveVik.getPlayerState() == 4) {
            setImageResource(mPlayButton, R.drawable.player_play_ic);
            setViewVisibility(mDoubleClickBtn, true);
        }
    }

    /**
     * 重置自动隐藏倒计时
     */
    private void resetHideControl() {
        if (mSeekBarHandler == null) {
            return;
        }
        // Removing the pending FADE_OUT first leaves one hide queued, so the countdown restarts
        // from the full 5000 ms.
        Message msg = mSeekBarHandler.obtainMessage(FADE_OUT);
        mSeekBarHandler.removeMessages(FADE_OUT);
        mSeekBarHandler.sendMessageDelayed(msg, sDefaultTimeout);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MGSVLogUtil.i("VIDEO_PLAYING", "onProgressChanged progress=" + progress + " mDragging==" + mDragging);
        if (fromUser == false || mIxveVik == null) {
            return;
        }

        long duration = mIxveVik.getDuration();
        // Example: a duration of 200000 ms at progress 250 gives 200000 * 250 / 1000 = 50000 ms;
        // the long arithmetic keeps the product from overflowing.
        long newPosition = (duration * progress) / 1000L;
        // Only a drag records a pending seek; other user changes update the labels but never seek.
        if (mDragging) {
            mSeekReqPos = newPosition;
        }
        if (nonNullJudging(mCurrentTimeText)) {
            mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(newPosition));
            if (previewImageTime != null) {
                previewImageTime.setText(MGSVViewDisplayUtil.stringForTime(newPosition) + "/" + MGSVViewDisplayUtil.stringForTime(duration));
                if (previewSeekTime != null) {
                    // Shows the distance from the current playback position, which is negative
                    // when the user drags backward.
                    previewSeekTime.setText(MGSVViewDisplayUtil.stringForDistance(newPosition - mIxveVik.getCurrentPosition()));
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Auto-hide is cancelled for the whole drag so the controls stay visible;
        // onStopTrackingTouch arms it again.
        mSeekBarHandler.removeMessages(FADE_OUT);
        mDragging = true;
        setViewVisibility(previewShowLayout, true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mDragging = false;

        // A touch that never moved the thumb leaves mSeekReqPos at -1, so no seek is sent.
        if (mSeekReqPos >= 0 && mIxveVik != null) {
            mIxveVik.seekTo((int) mSeekReqPos);
            mSeekReqPos = -1;
        }
        resetHideControl();
        setViewVisibility(previewShowLayout, false);
    }

    public void show() {
        // Requests in states other than 3, 4, 2 or 7 are ignored and the overlay stays as it is;
        // mIxveVik is read here without a null check.
        int playerState = mIxveVik.getPlayerState();
        if (playerState == 3
                || playerState == 4
                || playerState == 2
                || playerState == 7) {
            show(sDefaultTimeout);
        }
    }

    public void show(int timeout) {
        if (mSeekBarHandler == null) {
            return;
        }
        // showWithAni only animates when the bar is not already VISIBLE, so a repeat call just
        // restarts the timer.
        showWithAni(mBottomControlLayout, animationBottomIn);
        mShowing = true;
        MGSVLogUtil.i("VIDEO_PLAYING", "show ");
        if (mShowing) {
            setViewVisibility(mPlayerControllerRootView, true);
        }
        Message msg = mSeekBarHandler.obtainMessage(FADE_OUT);
        // A timeout of 0 shows the bar without scheduling a hide, and any FADE_OUT already queued
        // stays queued.
        if (timeout != 0) {
            mSeekBarHandler.removeMessages(FADE_OUT);
            mSeekBarHandler.sendMessageDelayed(msg, timeout);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void hide() {
        // Only the bottom bar is hidden; the root made visible in show stays visible, and an
        // IllegalArgumentException from hiding is logged rather than thrown.
        if (mShowing) {
            try {
                hideWithAni(mBottomControlLayout, animationBottomOut);
            } catch (IllegalArgumentException ex) {
                MGSVLogUtil.w("MediaController", "already removed");
            }
            mShowing = false;
        }
    }

    /**
     * 设置播放进度
     */
    private void setProgress() {
        // Skipped during a drag so the periodic refresh does not overwrite the user's thumb and
        // labels.
        if (mIxveVik == null || mDragging) {
            return;
        }
        int position = mIxveVik.getCurrentPosition();
        // A non-positive position leaves the bar and both labels unchanged.
        if (position <= 0) {
            return;
        }
        int duration = mIxveVik.getDuration();
        // Example: position 30000 of duration 120000 gives 1000 * 30000 / 120000 = 250; a zero
        // duration yields 0 instead of dividing by zero.
        long pos = duration > 0 ? (1000L * position / duration) : 0;
        if (mSeekBar != null) {
            mSeekBar.setProgress((int) pos);
        }
        if (nonNullJudging(mDurationTimeText)) {
            mDurationTimeText.setText(MGSVViewDisplayUtil.stringForTime(duration));
        }
        if (nonNullJudging(mCurrentTimeText)) {
            mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(position));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing every message stops the SHOW_PROGRESS loop and any queued FADE_OUT; nulling the
        // handler lets onAttachedToWindow build a fresh one on reattach.
        if (mSeekBarHandler != null) {
            mSeekBarHandler.removeCallbacksAndMessages(null);
            mSeekBarHandler = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A new handler starts the progress loop at once and schedules the first auto-hide.
        if (mSeekBarHandler == null) {
            mSeekBarHandler = new SeekBarHandler(this);
            mSeekBarHandler.sendEmptyMessage(SHOW_PROGRESS);
            Message msg = mSeekBarHandler.obtainMessage(FADE_OUT);
            mSeekBarHandler.removeMessages(FADE_OUT);
            mSeekBarHandler.sendMessageDelayed(msg, sDefaultTimeout);
        }
    }

    private void setImageResource(View view, int resourceId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resourceId);
        }
    }

    private void setViewVisibility(View view, boolean aVisible) {
        if (!nonNullJudging(view)) {
            return;
        }
        // GONE rather than INVISIBLE, so hidden views take no layout space.
        view.setVisibility(aVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载动画
     */
    private void initAnimation() {
        // Without an app context no animations are loaded, and showWithAni and hideWithAni then
        // return early, so show and hide never change the bar's visibility.
        if (mAppContext == null) {
            return;
        }
        animationBottomIn = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_bottom_in);
        animationBottomOut = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_bottom_out);
    }

    private void showWithAni(View view, Animation animation) {
        if (view == null
                || animation == null
                || view.getVisibility() == VISIBLE) {
            return;
        }
        setViewVisibility(view, true);
        view.clearAnimation();
        view.startAnimation(animation);
    }

    private void hideWithAni(View view, Animation animation) {
        if (view == null
                || animation == null
                || view.getVisibility() != VISIBLE) {
            return;
        }
        // The view is set GONE first, and the out animation is then started on it.
        setViewVisibility(view, false);
        view.clearAnimation();
        view.startAnimation(animation);
    }

    /*************************************  外部接口  ******************************************/

    public void registerSmallVideoViewClickEvents(IMGSVVideoAndControllerCallback callback) {
        if (callback instanceof IMGSVVideoAndControllerCallback) {
            mViewClickEventsCallback = callback;
        }
    }

    public void OnClickListener(MGSVViewClickEvents mgsvViewClickEvents, Map<String, Object> eventMap) {
        // With no callback registered, the event is dropped.
        if (mViewClickEventsCallback != null) {
            mViewClickEventsCallback.OnVideoAndControllerClickListener(mgsvViewClickEvents, eventMap);
        }
    }

    /**********************************   辅助类  **************************************/

    private boolean nonNullJudging(View view) {
        return view != null;
    }

    /**
     * 单击、双击事件监听
     */
    private class ViewOnTouchListener extends MGSVBaseOnTouchListener {
        public ViewOnTouchListener(Context context) {
            super(context);
        }

        /**
         * Toggles playback like the play button, but unlike onClick it does not restart the hide
         * timer.
         */
        @Override
        public void onDoubleClick() {
            if (mIxveVik != null) {
                if (mIxveVik.getPlayerState() == 3) {
                    // 播放状态执行暂停操作并ui更新为播放状态
                    mIxveVik.pause();
                    MGSVSmallVideoControllerView.this.updatePlayButton();
                } else if (mIxveVik.getPlayerState() == 4) {
                    // 暂停状态执行播放操作并ui更新为暂停状态
                    mIxveVik.start();
                    MGSVSmallVideoControllerView.this.updatePlayButton();
                }
            }
        }

        @Override
        public void onClick() {
            // A single tap toggles the overlay; show() may leave it hidden, depending on the
            // player state.
            if (MGSVSmallVideoControllerView.this.isShowing()) {
                MGSVSmallVideoControllerView.this.hide();
            } else {
                MGSVSmallVideoControllerView.this.show();
            }
        }

        /**
         * The move callbacks are empty, so swipes on the container change nothing in this
         * controller.
         */
        @Override
        public void onYMoveEnd(int leftRightDirection, float length) {

        }

        @Override
        public void onXMoveEnd(int flingDirection, float length) {

        }

        @Override
        public void onXMove(int flingDirection, float length) {

        }

        @Override
        public void onYMove(int leftRightDirection, float length) {

        }
    }
}
