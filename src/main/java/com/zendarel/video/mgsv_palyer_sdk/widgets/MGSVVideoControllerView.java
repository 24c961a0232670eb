/*
 * Drives an on-screen video controller for a MGSVBaseIxveVik player. It inflates a portrait or
 * landscape layout into a host FrameLayout, binds the buttons, seek bars and right-side pop views,
 * and turns clicks and touch gestures into player calls plus events on the registered
 * IMGSVVideoAndControllerCallback. Two weak-referencing handlers do the timing: SeekBarHandler
 * runs a one-second progress loop and a five-second auto-hide, and UIUpdateHandler rebuilds pop
 * views and shows toasts on the main thread. Both handlers exist only between onAttachedToWindow
 * and onDetachedFromWindow, so calls that need them while detached skip their work. Showing and
 * hiding go through updateAllViewsState, which toggles from the mShowing flag, and live content
 * (player duration 0) keeps its own position offset and program length.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVVideoAndControllerCallback;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.listeners.MGSVBaseOnTouchListener;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVAudioManager;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerNetworkUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerViewTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.utils.SDKConfig;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRelativeLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVImgBaseBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVImgSetBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoEpisodeBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoRateBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;
import com.ixvevik.player.IMGPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * view for video controller layout
 */

public class MGSVVideoControllerView extends MGSVBaseRelativeLayout implements SeekBar.OnSeekBarChangeListener {
    /**
     * Owns the FADE_OUT auto-hide message and the repeating SHOW_PROGRESS tick. It is created in
     * onAttachedToWindow and set to null on detach.
     */
    protected SeekBarHandler mSeekBarHandler;
    /**
     * Set true when the play button, the centre pause button or a double tap pauses, and false
     * when they resume. Losing audio focus does not change it.
     */
    private boolean isUserClickedPause = false;
    /**
     * Rebuilds the rate, magnification, episode and channel views and shows snapshot toasts. Its
     * message codes are the instance fields declared below.
     */
    private UIUpdateHandler mUiHandler;
    /**
     * Auto-hide delay in milliseconds, used by show(), resetHideControl and onAttachedToWindow.
     */
    private static final int sDefaultTimeout = 5000;
    /**
     * These what-codes belong to SeekBarHandler only. UIUpdateHandler has its own queue and its
     * own codes 9 to 15, so the two sets never meet.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    private FrameLayout mControllerContainer;
    /**
     * The player that every control acts on. switchPlayer replaces it and rebinds only the
     * more-options view.
     */
    private MGSVBaseIxveVik mIxveVik;
    /**
     * Receives every user-level event. Several paths call it without a null check, so it has to be
     * registered before clicks, seeks or the fade-out message run.
     */
    private IMGSVVideoAndControllerCallback mVideoAndControllerCallback;
    private ImageView mSnapImage;
    private RelativeLayout mSnapShotLayout;
    private TextView mCurrentTimeText, mDurationTimeText, mTitleText, mBufferSpeedView;
    private TextView mChannelText, mRateText, mMagnificationText, mListButton;
    private ImageView mLockButton, mMoreText;
    private ImageView mPlayButton, pause, mNextButton, mBackButton;
    private ProgressBar mLockSeekBar;
    private ProgressBar mBufferingLoadingBar;
    private SeekBar mSeekBar, verticalSeekBar;
    private RelativeLayout mTopControlLayout, mMiddleControllerLayout, mBufferingLoadingLayout;
    private RelativeLayout mBottomControlLayout, mBottomControlLayout2, mRightPopWindowLayout;
    private RelativeLayout mLockProgressLayout, mPlayerControllerRootView, mPauseLayout;
    private LinearLayout mll_play;
    private MGSVEpisodePopView mEpisodePopView;
    private MGSVRatePopView mVideoRatePopView;
    private MGSVMagnificationPopView mVideoMagnificationPopView;
    private MGSVChannelsPopView mChannelPopView;
    private MGSVMorePopView mMorePopView;
    private PreparePlayPromptView promptView;
    private TextView previewImageTime;
    private TextView previewSeekTime;
    private View previewShowLayout;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch while the content has a length.
     * setProgress skips its updates then so the thumb follows the finger.
     */
    private boolean mDragging;
    /**
     * Starts true. updateAllViewsState flips visibility from this flag, so it has to match what is
     * actually on screen.
     */
    private boolean mShowing = true;
    /**
     * Seek target in ms picked while dragging. -1 means no pending seek, and onStopTrackingTouch
     * sets it back to -1 after use.
     */
    private long mSeekReqPos = -1;
    private Bitmap mSnapBitmap;
    /**
     * Message codes for UIUpdateHandler, which compares them by value in handleMessage.
     */
    private int MAGNIFICATION_POP_VIEW_UPDATE = 9;
    private int RATE_POP_VIEW_UPDATE = 10;
    private int EPISODE_POP_VIEW_UPDATE = 11;
    private int SCREEN_SNAP_SHOT_SUCCESS = 12;
    private int SCREEN_SNAP_SHOT_FAILED = 13;
    private int CHANNEL_POP_VIEW_UPDATE = 14;
    private int VIDEO_DRATION_CHANGE = 15;
    private boolean mIsLocked = false;
    /**
     * Loaded from shared preferences in setBrightVolumeFromData. Each is 0.5 when nothing is
     * stored.
     */
    private float mVolume = 0f;
    private float mBrightness = 0f;
    /**
     * Records that the system-mute toast was shown, so onYMove shows it only once until the music
     * stream volume is non-zero again.
     */
    private boolean mIsSystemVolumeMute = false;
    /**
     * Target position in ms set by a horizontal swipe. onXMoveEnd seeks to it, and the next
     * setProgress shows it once and then resets it to 0.
     */
    private int mMovingPosition = 0;

    public ImageView mRecordVideo;

    private String recordName;
    private String mRecGIFFileName = "/sdcard/ixvevik/recordtest.gif";
    /**
     * Folder for snapshots and recordings: DCIM/Camera under external storage, ending in a
     * separator.
     */
    private String GALLERY_PATH = Environment.getExternalStorageDirectory() + File.separator +
            Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
    private List<MGSVVideoEpisodeBean> mEpisodeList;
    private List<MGSVVideoRateBean> mRateList;
    /**
     * Rate shown as current. When it is null, initRateView copies the rate flagged current in
     * mRateList.
     */
    private MGSVVideoRateBean mClickedRate;
    private String mCurVideoTitle;
    private ImageView mPlayingVideoTag;

    // 全屏切换按钮
    private ImageView mFullScreenButton;
    // 双击时的播放暂停按钮
    private ImageView mDoubleClickBtn;

    private AudioManager mAudioManager;
    public ProgressBar mDialogBrightnessProgressBar;
    public TextView mDialogBrightnessTextView;
    public View mBrightnessDialog;
    public ProgressBar mDialogVolumeProgressBar;
    public TextView mDialogVolumeTextView;
    public ImageView mDialogVolumeImageView;
    public View mVolumeDialog;
    /**
     * Seeks go straight through only when this is exactly "SUCCESS". Any other value turns on the
     * six-minute gate in onStopTrackingTouch.
     */
    private String authResult = "FAIL";
    private boolean isVideoVip = false;
    private boolean isVideoTicket = false;
    private List<MGSVImgBaseBean> baseBeans;
    private String tipCode;
    private String compStyle;
    private String dataVideoType;
    private Animation animationRightIn;
    private Animation animationRightOut;
    private Animation animationTopIn;
    private Animation animationTopOut;
    private Animation animationBottomIn;
    private Animation animationBottomOut;
    private Animation animationLeftIn;
    private Animation animationLeftOut;
    //需要控制bar
    private boolean needControlBar = true;
    //需要顶部控制栏
    private boolean needTopControlLayout = true;

    //直播开始时间
    private long mStartTime;
    //第一次拉流已经播放的时长
    private int mStartPosition;
    /**
     * Live program length in ms (end minus start), set by setLiveVideoDuration. getVideoDuration
     * returns it when the player reports duration 0.
     */
    private int mLiveDuration;

    /**
     * Told when the live position passes the program end. setProgress then rebases mStartPosition.
     */
    private NextLiveProgramInterface nextLiveProgramInterface;
    private boolean mIsJiangSu = false;

    // 计时赋值
    private static int WATCHING_TIME_SIX_MIN = 6 * 60 * 1000;

    /**
     * Forwards audio-focus loss to onAudioFocusLoss so playback pauses; regaining focus does
     * nothing. Every resume path passes this listener when it requests focus.
     */
    private MGSVAudioManager.OnMGSVAudioFocusChangeListener onMGSVAudioFocusChangeListener = new MGSVAudioManager.OnMGSVAudioFocusChangeListener() {
        @Override
        public void onAudioFocusLoss() {
            MGSVVideoControllerView.this.onAudioFocusLoss();
        }

        @Override
        public void onAudioFocusGain() {

        }
    };
    /**
     * Channel-list selection passed to the channel pop view in initChannelListView. -1 and an
     * empty id are the values before any setter runs.
     */
    private int stationPosition = -1;
    private String pId = "";
    private IStartApp startApp;
    private String mVomsID = "70002091";
    /**
     * A small video skips the stored brightness and volume. With isNeedFullScreen false it also
     * hides and disables the full-screen button.
     */
    private boolean isSmallVideo = false;
    private boolean isNeedFullScreen = true;
    private boolean isVerticalPlay = false;
    private boolean needHideSomeFunction = false;

    // 全屏或者窗口播放状态
    private boolean mIsFullScreen = true;

    /**
     * Told when seek-bar dragging or a horizontal swipe starts and stops. Only the first
     * programmatic constructor sets it.
     */
    private IMGSVPlayerListener imgsvPlayerListener;

    /**
     * The layout-inflation constructors only call super. They inflate no views and bind no player
     * or container.
     */
    public MGSVVideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MGSVVideoControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Container and player are stored before initAnimation and initControllerView. initLayout adds
     * the inflated view to the container, and showWithAni inside updateAllViewsState does nothing
     * without loaded animations.
     */
    public MGSVVideoControllerView(Context context, MGSVBaseIxveVik ixveVik, FrameLayout controllerContainer, IMGSVPlayerListener imgsvPlayerListener) {
        super(context);
        mControllerContainer = controllerContainer;
        mIxveVik = ixveVik;
        this.imgsvPlayerListener = imgsvPlayerListener;
        initAnimation();
        initControllerView();
    }

    /**
     * Same build order as above. needControlBar false hides the bottom bar and makes show() return
     * while the player is in state 4.
     */
    public MGSVVideoControllerView(Context context, MGSVBaseIxveVik ixveVik, FrameLayout controllerContainer, boolean needControlBar) {
        super(context);
        this.needControlBar = needControlBar;
        mControllerContainer = controllerContainer;
        mIxveVik = ixveVik;
        initAnimation();
        initControllerView();
    }

    /**
     * needTopControlLayout false also leaves the container without the gesture touch listener, so
     * taps and swipes are not handled.
     */
    public MGSVVideoControllerView(Context context, MGSVBaseIxveVik ixveVik, FrameLayout controllerContainer, boolean needControlBar, boolean needTopControlLayout) {
        super(context);
        this.needControlBar = needControlBar;
        this.needTopControlLayout = needTopControlLayout;
        mControllerContainer = controllerContainer;
        mIxveVik = ixveVik;
        initAnimation();
        initControllerView();
    }

    /**
     * When inflate is given a root, it attaches the layout to that root and returns it, so the
     * root view is this controller itself. On a rebuild the old children are cleared and the
     * controller is removed from the container first, because adding a view that already has a
     * parent throws.
     */
    private void initLayout() {
        LayoutInflater inflate = LayoutInflater.from(mBaseContext);
        if (mPlayerControllerRootView != null) {
            mPlayerControllerRootView.removeAllViews();
            mControllerContainer.removeView(mPlayerControllerRootView);
            clearSparseArray();
        }
        mPlayerControllerRootView = (RelativeLayout) inflate.inflate(getResLayoutId(), this);
        mControllerContainer.addView(mPlayerControllerRootView);
        if (needTopControlLayout) {
            mControllerContainer.setOnTouchListener(new ViewOnTouchListener(mAppContext));
        }
    }

    /**
     * Binds widgets from the freshly inflated layout and applies the flags current at this point:
     * needControlBar, needTopControlLayout, the speed-view setting, the tag beans and
     * isSmallVideo. It runs again on every configuration change, so each of these settings is
     * reapplied to the new views.
     */
    private void initAllViews() {
        mCurrentTimeText = (TextView) bindView(mPlayerControllerRootView, R.id.tv_current_time);
        mDurationTimeText = (TextView) bindView(mPlayerControllerRootView, R.id.tv_duration_time);
        mPlayButton = (ImageView) bindView(mPlayerControllerRootView, R.id.iv_play, this);
        mll_play = (LinearLayout) bindView(mPlayerControllerRootView, R.id.ll_play);
        mBackButton = (ImageView) bindView(mPlayerControllerRootView, R.id.iv_back, this);
        // The back button starts hidden.
        mBackButton.setVisibility(GONE);
        mSeekBar = (SeekBar) bindView(mPlayerControllerRootView, R.id.sb_seekbar);
        // The vertical seek bar is looked up only in portrait, and every later use repeats the
        // isPortrait check.
        if (isPortrait()) {
            verticalSeekBar = (SeekBar) bindView(mPlayerControllerRootView, R.id.vertical_seekbar);
        }
        mBottomControlLayout = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.rl_bottom_control, this);
        mBottomControlLayout2 = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.rl_bottom_control2, this);
        mPauseLayout = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.pause_rl);
        pause = (ImageView) bindView(mPlayerControllerRootView, R.id.pause, this);
        if (!needControlBar) {
            mBottomControlLayout.setVisibility(GONE);
        }
        mTopControlLayout = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.rl_top_control);
        if (!needTopControlLayout) {
            mTopControlLayout.setVisibility(GONE);
        }
        mMiddleControllerLayout = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.rl_center_control);
        mBufferingLoadingLayout = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.buffering_loading_layout);
        mBufferSpeedView = (TextView) bindView(mPlayerControllerRootView, R.id.tv_message);
        // INVISIBLE rather than GONE keeps the speed text's space in the buffering layout.
        mBufferSpeedView.setVisibility(SDKConfig.Companion.getShowVideoDownloadSpeed() ? VISIBLE : INVISIBLE);
        mDoubleClickBtn = (ImageView) bindView(mPlayerControllerRootView, R.id.double_click_switch, this);
        mPlayingVideoTag = (ImageView) bindView(mPlayerControllerRootView, R.id.iv_video_tag);
        MGSVPlayerViewTools.setTag(mAppContext, baseBeans, mPlayingVideoTag, tipCode, false);
        mFullScreenButton = (ImageView) bindView(mPlayerControllerRootView, R.id.iv_full_screen, this);
        try {
            getContext().getPackageManager().getApplicationInfo(
                    getContext().getPackageName(), PackageManager.GET_META_DATA);
            String channelID = ManifestUtils.Companion.getChannelID(getContext());
            if (!TextUtils.isEmpty(channelID)){
                TextUtils.equals(channelID,"101700010000069");
            }
        } catch (PackageManager.NameNotFoundException e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
        mLockSeekBar = (ProgressBar) bindView(mPlayerControllerRootView, R.id.sb_lock_seekbar);
        mLockButton = (ImageView) bindView(mPlayerControllerRootView, R.id.iv_lock, this);
        mLockProgressLayout = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.rl_lock_bottom_control);

        // Right-side panel holding the five pop views bound below. Each button shows one child and
        // hides the others.
        mRightPopWindowLayout = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.video_item_list);

        mEpisodePopView = (MGSVEpisodePopView) bindView(mRightPopWindowLayout, R.id.rl_episode_pop_view);
        mVideoRatePopView = (MGSVRatePopView) bindView(mRightPopWindowLayout, R.id.rl_rate_pop_view);
        mVideoMagnificationPopView = (MGSVMagnificationPopView) bindView(mRightPopWindowLayout, R.id.rl_magnification_pop_view);
        mChannelPopView = (MGSVChannelsPopView) bindView(mRightPopWindowLayout, R.id.rl_channel_pop_view);
        mMorePopView = (MGSVMorePopView) bindView(mRightPopWindowLayout, R.id.rl_more_pop_view);

        promptView = (PreparePlayPromptView) bindView(mPlayerControllerRootView, R.id.prompt);
        if (promptView != null) {
            promptView.setVisibility(GONE);
        }

        mTitleText = (TextView) bindView(mPlayerControllerRootView, R.id.tv_title);
        mChannelText = (TextView) bindView(mPlayerControllerRootView, R.id.iv_channel, this);
        bindView(mPlayerControllerRootView, R.id.iv_tv, this);
        bindView(mPlayerControllerRootView, R.id.iv_share, this);

        mRateText = (TextView) bindView(mPlayerControllerRootView, R.id.tv_rate, this);
        mMagnificationText = (TextView) bindView(mPlayerControllerRootView, R.id.tv_magnification, this);
        mMoreText = (ImageView) bindView(mPlayerControllerRootView, R.id.iv_more, this);

        mListButton = (TextView) bindView(mPlayerControllerRootView, R.id.tv_list, this);
        mNextButton = (ImageView) bindView(mPlayerControllerRootView, R.id.iv_next, this);
        previewShowLayout = bindView(mPlayerControllerRootView, R.id.preview_show_layout);
        previewImageTime = (TextView) bindView(mPlayerControllerRootView, R.id.preview_image_time);
        previewSeekTime = (TextView) bindView(mPlayerControllerRootView, R.id.preview_seek_time);
        // The record button is looked up only when mIsJiangSu is set. Every record-related branch
        // checks the same flag.
        if (mIsJiangSu) {
            mRecordVideo = (ImageView) bindView(mPlayerControllerRootView, R.id.iv_record_video, this);
        }
        mSnapShotLayout = (RelativeLayout) bindView(mPlayerControllerRootView, R.id.snap_shot_layout);
        mSnapImage = (ImageView) bindView(R.id.snap_image, this);
        bindView(R.id.snap_cancel_image, this);
        bindView(mPlayerControllerRootView, R.id.snap_save_image, this);
        // All seek bars use a 0 to 1000 scale, so progress is per-mille of the duration: 250 on a
        // 120,000 ms clip means 30,000 ms.
        if (nonNullJudging(mSeekBar)) {
            mSeekBar.setMax(1000);
            mSeekBar.setOnSeekBarChangeListener(this);
        }
        if (isPortrait() && nonNullJudging(verticalSeekBar)) {
            verticalSeekBar.setMax(1000);
            verticalSeekBar.setOnSeekBarChangeListener(this);
        }
        if (nonNullJudging(mLockSeekBar)) {
            mLockSeekBar.setMax(1000);
        }
        // The more-options view gets the player and this controller. A small video that must not
        // go full screen loses the full-screen button.
        if (nonNullJudging(mMorePopView) && mIxveVik != null) {
            mMorePopView.bindIxveVik(mIxveVik, this,isSmallVideo);
            if (isSmallVideo && !isNeedFullScreen){
                if (mFullScreenButton != null){
                    mFullScreenButton.setVisibility(INVISIBLE);
                    mFullScreenButton.setClickable(false);
                }
            }
        }
        // Pop-view rebuilds are queued through mUiHandler, which is null before the first attach,
        // so during construction only the visibility changes run.
        updateLandScreenData();

    }

    /**
     * Forwards text to the prompt view when the layout has one; otherwise does nothing.
     */
    public void setPromptViewText(String text) {
        if (promptView != null) {
            promptView.setPromptText(text);
        }
    }

    /**
     * Shows or removes the prompt view. It starts GONE after every layout build.
     */
    public void setShowPromptView(boolean isShow) {
        if (promptView != null) {
            if (isShow) {
                promptView.setVisibility(VISIBLE);
            } else {
                promptView.setVisibility(GONE);
            }
        }
    }

    /**
     * Swaps between the two bottom bars; the first bar is used without a null check.
     * updateAllViewsState calls this for the vertical-video style.
     */
    public void setBottomControlLayout2Visible(boolean isVisible) {
        if (isVisible) {
            mBottomControlLayout.setVisibility(GONE);
            if (mBottomControlLayout2 != null) {
                mBottomControlLayout2.setVisibility(VISIBLE);
            }
        } else {
            mBottomControlLayout.setVisibility(VISIBLE);
            if (mBottomControlLayout2 != null) {
                mBottomControlLayout2.setVisibility(GONE);
            }
        }
    }

    /**
     * Replaces the player without rebuilding the layout. Only the more-options view is rebound.
     */
    public void switchPlayer(MGSVBaseIxveVik ixveVik) {
        mIxveVik = ixveVik;
        if (nonNullJudging(mMorePopView) && mIxveVik != null) {
            mMorePopView.bindIxveVik(mIxveVik, this,isSmallVideo);
        }
    }

    /**
     * The speed button shows only for content that is not "LIVE" (any case) and not in the
     * "VERTICAL_VIDEO" style. If the button is missing, the type is still stored for
     * initMagnificationPopView.
     */
    public void setDataVideoType(String videoType) {
        dataVideoType = videoType;
        if (!nonNullJudging(mMagnificationText)) {
            return;
        }
        if (!"LIVE".equalsIgnoreCase(dataVideoType) && !"VERTICAL_VIDEO".equals(compStyle)) {
            if (nonNullJudging(mMagnificationText)) {
                mMagnificationText.setVisibility(VISIBLE);
            }
        } else {
            mMagnificationText.setVisibility(GONE);
        }
    }

    public void setActivity(IStartApp activity) {
        startApp = activity;
    }

    /**
     * Runs in landscape only. An empty episode list hides the list and next buttons, and an empty
     * rate list hides the rate button; otherwise the matching pop-view rebuild is queued. Channel
     * and speed rebuilds are always queued, so a new landscape layout refills its panel.
     */
    private void updateLandScreenData() {
        if (isPortrait()) {
            return;
        }

        if (!(mEpisodeList != null && !mEpisodeList.isEmpty())) {
            setViewVisibility(mListButton, false);
            setViewVisibility(mNextButton, false);
        } else {
            if (mUiHandler != null) {
                mUiHandler.sendEmptyMessage(EPISODE_POP_VIEW_UPDATE);
            }
        }

        if (!(mRateList != null && !mRateList.isEmpty())) {
            setViewVisibility(mRateText, false);
        } else {
            if (mUiHandler != null) {
                mUiHandler.sendEmptyMessage(RATE_POP_VIEW_UPDATE);
            }
        }

        if (mUiHandler != null) {
            mUiHandler.sendEmptyMessage(CHANNEL_POP_VIEW_UPDATE);
            mUiHandler.sendEmptyMessage(MAGNIFICATION_POP_VIEW_UPDATE);
        }
    }

    /**
     * Rebuild order matters: inflate, then bind, then apply state, because updateAllViewsState
     * works on the views just bound.
     */
    public void initControllerView() {
        initLayout();
        initAllViews();
        updateAllViewsState();
    }

    /**
     * Picks the layout from the orientation at call time, so a configuration change followed by
     * initControllerView swaps layouts.
     */
    @Override
    protected int getResLayoutId() {
        final int resID;
        if (isPortrait()) {
            resID = R.layout.mgsv_video_player_control_view_port;
        } else {
            resID = R.layout.mgsv_video_player_control_view_land;
        }

        return resID;
    }

    /**
     * Pauses only from state 3, the same state from which a play-button click pauses; any other
     * state ignores the focus loss. Focus is released and a pause event is sent so the host stays
     * in step.
     */
    public void onAudioFocusLoss() {
        if (mIxveVik != null && mIxveVik.getPlayerState() == 3) {
            mIxveVik.videoPause();
            MGSVAudioManager.getInstance().releaseAudioManagerAndListener();
            if (mVideoAndControllerCallback != null) {
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_VIDEO_PAUSE, null);
            }
            updatePlayButton();
        }
    }

    public boolean isUserClickedPause() {
        return isUserClickedPause;
    }

    /**
     * Dispatches on the clicked view id and does nothing without a player. Pop-view buttons show
     * one panel child, hide the control bars and the other children, and restart the auto-hide
     * timer. The more and channel buttons instead cancel the timer, so their panels stay open.
     */
    @Override
    public void onClick(View view) {
        if (mIxveVik == null) {
            return;
        }
        final int viewID = view.getId();

        // State 3 pauses and state 4 resumes; other states leave the button alone. Resuming
        // requests audio focus with the shared listener, so a later loss pauses again.
        if (viewID == R.id.iv_play) {
            if (mIxveVik.getPlayerState() == 3) {
                mIxveVik.videoPause();
                MGSVAudioManager.getInstance().releaseAudioManagerAndListener();
                isUserClickedPause = true;
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_VIDEO_PAUSE, null);
                updatePlayButton();
                mPlayButton.setImageResource(R.drawable.icon_play_new);
            } else if (mIxveVik.getPlayerState() == 4) {
                mIxveVik.videoStart();
                MGSVAudioManager.getInstance().requestTheAudioFocus(mBaseContext, onMGSVAudioFocusChangeListener);
                isUserClickedPause = false;
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_VIDEO_PLAY, null);
                updatePlayButton();
                mPlayButton.setImageResource(R.drawable.icon_pause_new);
            }
        }

        // Same state rule as the play button. It also shows or removes the pause overlay and keeps
        // the double-tap button icon in step.
        if (viewID == R.id.pause) {
            if (mIxveVik.getPlayerState() == 3) {
                mIxveVik.videoPause();
                MGSVAudioManager.getInstance().releaseAudioManagerAndListener();
                isUserClickedPause = true;
                setViewVisibility(mPauseLayout, true);
                pause.setImageResource(R.drawable.icon_play_new);
                pause.setVisibility(GONE);
                mDoubleClickBtn.setImageResource(R.drawable.icon_play_new);
                updatePlayButton();
            } else if (mIxveVik.getPlayerState() == 4) {
                mIxveVik.videoStart();
                MGSVAudioManager.getInstance().requestTheAudioFocus(mBaseContext, onMGSVAudioFocusChangeListener);
                isUserClickedPause = false;
                setViewVisibility(mPauseLayout, false);
                pause.setImageResource(R.drawable.icon_pause_new);
                pause.setVisibility(VISIBLE);
                mDoubleClickBtn.setImageResource(R.drawable.icon_pause_new);
                updatePlayButton();
            }
        } else if (viewID == R.id.iv_back) {
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BACK, null);
            resetHideControl();
        } else if (viewID == R.id.iv_next) {
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MSGV_EPISODE_ITEM_NEXT_CLICK, null);
            resetHideControl();
        } else if (viewID == R.id.iv_full_screen) {
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_FULLSCREEN, null);
            resetHideControl();
        } else if (viewID == R.id.iv_lock) {
            if (nonNullJudging(mLockButton)) {
                mLockButton.setSelected(!mIsLocked);
            }
            mIsLocked = !mIsLocked;
            if (!mIsLocked) {
                showWithAni(mBottomControlLayout, animationBottomIn);
                hideWithAni(mLockProgressLayout, animationBottomOut);

                if (!"VERTICAL_VIDEO".equals(compStyle)) {
                    showWithAni(mTopControlLayout, animationTopIn);
                }
                if (mIsJiangSu) {
                    showWithAni(mRecordVideo, animationRightIn);
                }
            } else {
                hideWithAni(mTopControlLayout, animationTopOut);
                hideWithAni(mBottomControlLayout, animationBottomOut);
                if (mIsJiangSu) {
                    hideWithAni(mRecordVideo, animationRightOut);
                }
            }
            if (mIsLocked) {
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_SCREEN_LOCKED, null);
                setImageResource(mLockButton, R.drawable.player_lock_ic);
            } else {
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_SCREEN_UNLOCKED, null);
                setImageResource(mLockButton, R.drawable.player_unlock_ic);
            }
            hideWithAni(mTopControlLayout, animationTopOut);
            hideWithAni(mMiddleControllerLayout, animationTopOut);

            resetHideControl();
        } else if (viewID == R.id.tv_rate) {
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_SHOW_BITRATE, null);
            setViewVisibility(mVideoRatePopView, true);
            showWithAni(mRightPopWindowLayout, animationRightIn);

            hideWithAni(mTopControlLayout, animationTopOut);
            hideWithAni(mBottomControlLayout, animationBottomOut);
            hideWithAni(mMiddleControllerLayout, animationBottomOut);
            hideWithAni(mMorePopView, animationRightOut);
            hideWithAni(mEpisodePopView, animationRightOut);
            hideWithAni(mChannelPopView, animationRightOut);
            hideWithAni(mVideoMagnificationPopView, animationTopOut);

            resetHideControl();
        } else if (viewID == R.id.tv_magnification) {
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_SHOW_BITRATE, null);
            setViewVisibility(mVideoMagnificationPopView, true);
            showWithAni(mRightPopWindowLayout, animationRightIn);

            hideWithAni(mTopControlLayout, animationTopOut);
            hideWithAni(mBottomControlLayout, animationBottomOut);
            hideWithAni(mMiddleControllerLayout, animationBottomOut);
            hideWithAni(mMorePopView, animationRightOut);
            hideWithAni(mEpisodePopView, animationRightOut);
            hideWithAni(mChannelPopView, animationRightOut);

            resetHideControl();
        } else if (viewID == R.id.tv_list) {
            setViewVisibility(mEpisodePopView, true);
            showWithAni(mRightPopWindowLayout, animationRightIn);

            hideWithAni(mTopControlLayout, animationTopOut);
            hideWithAni(mBottomControlLayout, animationBottomOut);
            hideWithAni(mMiddleControllerLayout, animationBottomOut);
            hideWithAni(mMorePopView, animationRightOut);
            hideWithAni(mVideoRatePopView, animationRightOut);
            hideWithAni(mChannelPopView, animationRightOut);
            hideWithAni(mVideoMagnificationPopView, animationTopOut);

            resetHideControl();
        } else if (viewID == R.id.iv_more) {
            setViewVisibility(mMorePopView, true);
            showWithAni(mRightPopWindowLayout, animationRightIn);

            hideWithAni(mTopControlLayout, animationTopOut);
            hideWithAni(mBottomControlLayout, animationBottomOut);
            hideWithAni(mMiddleControllerLayout, animationBottomOut);
            hideWithAni(mEpisodePopView, animationRightOut);
            hideWithAni(mVideoRatePopView, animationRightOut);
            hideWithAni(mChannelPopView, animationRightOut);
            hideWithAni(mVideoMagnificationPopView, animationTopOut);

            mSeekBarHandler.removeMessages(FADE_OUT);
            if (nonNullJudging(mMorePopView)) {
                mMorePopView.setSeekBar(isSmallVideo);
            }
        } else if (viewID == R.id.iv_channel) {
            setViewVisibility(mChannelPopView, true);
            showWithAni(mRightPopWindowLayout, animationRightIn);

            hideWithAni(mTopControlLayout, animationTopOut);
            hideWithAni(mBottomControlLayout, animationBottomOut);
            hideWithAni(mMiddleControllerLayout, animationBottomOut);
            hideWithAni(mEpisodePopView, animationRightOut);
            hideWithAni(mVideoRatePopView, animationRightOut);
            hideWithAni(mMorePopView, animationRightOut);
            hideWithAni(mVideoMagnificationPopView, animationTopOut);

            mSeekBarHandler.removeMessages(FADE_OUT);
        } else if (viewID == R.id.double_click_switch) {
            if (mIsLocked) {
                return;
            }
            if (mIxveVik != null) {
                if (mIxveVik.getPlayerState() == 4 || mIxveVik.getPlayerState() == 2) {
                    mIxveVik.videoStart();
                    MGSVAudioManager.getInstance().requestTheAudioFocus(mBaseContext, onMGSVAudioFocusChangeListener);
                    if (mVideoAndControllerCallback != null) {
                        mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_VIDEO_PLAY, null);
                    }
                }
                updatePlayButton();
            }
            resetHideControl();
        } else if (viewID == R.id.iv_snapshot) {
            if (nonNullJudging(mSnapShotLayout) && mSnapShotLayout.getVisibility() == View.GONE) {
                if (mIxveVik != null && mVideoAndControllerCallback != null) {
                    mSnapBitmap = mIxveVik.getScreenSnapShot();
                    mSnapImage.setImageBitmap(mSnapBitmap);
                    setViewVisibility(mSnapShotLayout, true);
                    hide();
                    mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BOTTOM_UI_HIDE, null);
                }
            }
            resetHideControl();
        } else if (viewID == R.id.snap_cancel_image) {
            setViewVisibility(mSnapShotLayout, false);
        } else if (viewID == R.id.snap_save_image) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mSnapBitmap != null) {
                        saveBmp2Gallery(mSnapBitmap);
                    }
                }
            }).start();

            setViewVisibility(mSnapShotLayout, false);
        } else if (viewID == R.id.iv_record_video) {
            if (!mIxveVik.getRecordState()) {
                MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.video_record_start), false, true);
                recordName = "/mgsv_scree_pic_" + (new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date())) + ".mp4";
                mIxveVik.startRecording(GALLERY_PATH + recordName);
                setImageResource(mRecordVideo, R.drawable.video_stop_record);
            } else {
                mIxveVik.stopRecording();
                setImageResource(mRecordVideo, R.drawable.video_start_record);
                saveRecordVideo2Gallery(GALLERY_PATH + recordName);
            }
            resetHideControl();
        } else if (viewID == R.id.iv_tv) {
            MGSVViewDisplayUtil.ToastTips(mAppContext, "TV 预研中，敬请期待......", false, true);
        } else if (viewID == R.id.iv_share) {
            MGSVViewDisplayUtil.ToastTips(mAppContext, "Share 预研中，敬请期待......", false, true);
        }
    }

    /**
     * Registers a finished recording in the media store's external video table by its path, with
     * title and display name taken from the last slash onward, then shows the end-of-recording
     * toast. A SecurityException shows the save-failed toast and is logged.
     */
    private void saveRecordVideo2Gallery(String myRecordName) {
        try {
            MGSVLogUtil.i("VIDEO_PLAYING", "record path=" + myRecordName);
            if (null != myRecordName) {
                String fileName = myRecordName.substring(myRecordName.lastIndexOf('/'), myRecordName.length());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.DATA, myRecordName);
                values.put(MediaStore.Video.Media.TITLE, fileName);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.DISPLAY_NAME, fileName);
                mAppContext.getContentResolver().insert(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        values);
                MGSVViewDisplayUtil.ToastTips(mAppContext,mAppContext.getResources().getString(R.string.video_record_end), false, true);
            }
        } catch (SecurityException e) {
            MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.sd_card_save_failed_tips), false, true);
            MGSVLogUtil.i("VIDEO_PLAYING", "SecurityException =" + mAppContext.getResources().getString(R.string.sd_card_save_failed_tips));
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
    }

    /**
     * Writes the bitmap as PNG at quality 100 to a timestamped file in GALLERY_PATH, inserts it
     * into the media store and broadcasts a scan request for the file. It runs on a worker thread,
     * so results go out as UI handler messages. An IOException posts the failure message and
     * returns before any media store work.
     */
    private void saveBmp2Gallery(Bitmap bmp) {
        String fileName = "mgsv_scree_pic_" + (new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date())) + ".png";
        FileOutputStream outStream = null;
        File file = new File(GALLERY_PATH, fileName);
        try {
            outStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
        } catch (IOException e) {
            if (mUiHandler != null) {
                mUiHandler.sendEmptyMessage(SCREEN_SNAP_SHOT_FAILED);
            }
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
            return;
        } finally {
            if (outStream != null) {
                try {

                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                }
            }
        }
        // insertImage stores its own copy of the bitmap in the media store, apart from the PNG
        // file written above.
        MediaStore.Images.Media.insertImage(mAppContext.getContentResolver(), bmp, null, null);

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        mAppContext.sendBroadcast(intent);
        if (mUiHandler != null) {
            mUiHandler.sendEmptyMessage(SCREEN_SNAP_SHOT_SUCCESS);
        }

    }

    /**
     * Sets the speed button's label and visibility by the same rule as setDataVideoType, then
     * installs the click callback. A null click view or id 268435457 only restarts auto-hide; any
     * other click with an item sends MSGV_MAGNIFICATION_ITEM_CLICK_LIST with the item under
     * "MGSVContentInfoDataBean". The panel slides out in every case.
     */
    private void initMagnificationPopView() {

        if (mMagnificationText != null) {
            if (!"LIVE".equalsIgnoreCase(dataVideoType) && !"VERTICAL_VIDEO".equals(compStyle)) {
                if (nonNullJudging(mMagnificationText)) {
                    mMagnificationText.setVisibility(VISIBLE);
                }
            } else {
                mMagnificationText.setVisibility(GONE);
            }
            mMagnificationText.setText("倍速");
        }
        if (nonNullJudging(mRightPopWindowLayout)) {
            mVideoMagnificationPopView.setDataCallBackInterface(new IMGSVViewClickCallbackInterface<String, View>() {
                @Override
                public void onItemClick(String item, View clickView) {
                    if (clickView == null) {
                        resetHideControl();
                    } else if (clickView.getId() == 268435457) {
                        resetHideControl();
                    } else {
                        if (item != null) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("MGSVContentInfoDataBean", item);
                            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MSGV_MAGNIFICATION_ITEM_CLICK_LIST, map);
                            setViewVisibility(mVideoMagnificationPopView, false);
                        }
                    }
                    hideWithAni(mRightPopWindowLayout, animationRightOut);
                }
            });
        }
    }

    /**
     * Runs only for a non-empty episode list. It fills the pop view, wires episode clicks to
     * MGSV_CHANGE_EPISODE with the item under "MGSVContentInfoDataBean", and shows the list
     * button.
     */
    private void initEpisodeListView() {
        if (nonNullJudging(mEpisodePopView)) {
            if (mEpisodeList != null && mEpisodeList.size() > 0) {
                mEpisodePopView.initPopView(mEpisodeList, baseBeans);
                mEpisodePopView.setDataCallBackInterface(new IMGSVViewClickCallbackInterface<MGSVVideoEpisodeBean, View>() {
                    @Override
                    public void onItemClick(MGSVVideoEpisodeBean item, View clickView) {
                        if (clickView == null) {
                            resetHideControl();
                        } else if (clickView.getId() == 268435457) {
                            resetHideControl();
                        } else {
                            if (item != null) {
                                Map<String, Object> map = new HashMap<>();
                                map.put("MGSVContentInfoDataBean", item);
                                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_CHANGE_EPISODE, map);

                                setViewVisibility(mEpisodePopView, false);
                            }
                        }
                    }
                });
                setViewVisibility(mEpisodePopView, false);
                setViewVisibility(mListButton, true);

                // k is the first selected episode, or 0 if none is selected, and the next button
                // shows unless k is the last index. With 5 episodes and index 4 selected it hides;
                // with none selected it shows whenever there are at least 2.
                int k = 0;
                for (int i = 0; i < mEpisodeList.size(); i++) {
                    if (mEpisodeList.get(i).isSelected()) {
                        k = i;
                        break;
                    }
                }
                if (k < mEpisodeList.size() - 1) {
                    setViewVisibility(mNextButton, true);
                } else {
                    setViewVisibility(mNextButton, false);
                }
            }
        }
    }

    /**
     * Does nothing before a rate list arrives through playUrlMediaFilesBeanUpdate.
     */
    private void initRateView() {
        if (mRateList == null) {
            return;
        }
        if (nonNullJudging(mRightPopWindowLayout)) {

            // Copies the fields of the rate flagged current. The loop has no break, so with
            // several flagged the last wins, and with none the copy keeps its defaults.
            if (mClickedRate == null) {
                mClickedRate = new MGSVVideoRateBean();
                MGSVLogUtil.d("MGSVLogUtil", "mClickedRate=" + mClickedRate);
                for (int i = 0; i < mRateList.size(); i++) {
                    if (mRateList.get(i).isVideoCurrentRate()) {
                        mClickedRate.setCodeRate(mRateList.get(i).getCodeRate());
                        mClickedRate.setMediaType(mRateList.get(i).getMediaType());
                        mClickedRate.setNeedAuth(mRateList.get(i).isNeedAuth());
                        mClickedRate.setUsageCode(mRateList.get(i).getUsageCode());
                        mClickedRate.setRateDesc(mRateList.get(i).getRateDesc());
                        mClickedRate.setVideoCurrentRate(mRateList.get(i).isVideoCurrentRate());
                        mClickedRate.setRateType(mRateList.get(i).getRateType());
                    }
                }
            }

            if (nonNullJudging(mRateText)) {
                mRateText.setText(mClickedRate.getRateDesc());
            }

            mVideoRatePopView.setData(mClickedRate, mRateList);
            mVideoRatePopView.setDataCallBackInterface(new IMGSVViewClickCallbackInterface<MGSVVideoRateBean, View>() {
                @Override
                public void onItemClick(MGSVVideoRateBean item, View clickView) {
                    // Picking the rate that is already current only shows a toast. A new rate
                    // sends MGSV_CHANGE_VIDEO_BITRATE keyed by the event name and disables the
                    // rate button until videoInfo or videoCompletion enables it again.
                    if (item != null) {
                        if (mClickedRate != null && mClickedRate.getCodeRate() == item.getCodeRate()) {
                            MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.switch_rate_repeat) + " " + item.getRateDesc(), false);
                            return;
                        }

                        Map<String, Object> map = new HashMap<>();
                        map.put(MGSVViewClickEvents.MGSV_CHANGE_VIDEO_BITRATE.name(), item);
                        mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_CHANGE_VIDEO_BITRATE, map);

                        if (nonNullJudging(mRateText) && mRateText.isEnabled()) {
                            mRateText.setEnabled(false);
                        }

                        hideWithAni(mRightPopWindowLayout, animationRightOut);

                    }
                }
            });
            setViewVisibility(mVideoRatePopView, false);
            setViewVisibility(mRateText, true);
        }
    }

    public void setStationPosition(int stationPosition) {
        this.stationPosition = stationPosition;
    }

    public void setStationListSelectedId(String pId) {
        this.pId = pId;
    }

    public void setVomsID(String vodID) {
        this.mVomsID = vodID;
    }

    /**
     * Fills the channel list from the stored position, id and selected program id. A click sends
     * MSGV_STATION_CHANNEL_ITEM_CLICK with the item and its position. When no ad is active,
     * VIDEO_DRATION_CHANGE is queued for one second later and calls showChannel; only
     * UIUpdateHandler calls this method, so mUiHandler is set here.
     */
    private void initChannelListView() {
        mChannelPopView.initPopView(mBaseContext, stationPosition, mVomsID, pId);
        mChannelPopView.setChannelDataCallBackInterface(new IMGSVViewClickCallbackInterface<MGSVTVDataBean.DataListItem, Object>() {
            @Override
            public void onItemClick(MGSVTVDataBean.DataListItem item, Object position) {
                Map<String, Object> map = new HashMap<>();
                map.put("MGSVStationBean.StationContentBean", item);
                map.put("MGSVStationBean.StationBean.Position", position);
                mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MSGV_STATION_CHANNEL_ITEM_CLICK, map);

                hideWithAni(mRightPopWindowLayout, animationRightOut);

            }
        });
        setViewVisibility(mChannelPopView, false);

        if (mIxveVik == null) {
            return;
        }
        if (!mIxveVik.isAdActive()) {
            mUiHandler.sendEmptyMessageDelayed(VIDEO_DRATION_CHANGE, 1000);
        }

    }

    /**
     * Runs from the delayed VIDEO_DRATION_CHANGE message.
     */
    public void showChannel() {
        // The channel button is hidden for content with a positive duration and shown otherwise.
        // This needs mIxveVik to be set.
        if (mIxveVik.getDuration() > 0) {
            setViewVisibility(mChannelText, false);
        } else {
            setViewVisibility(mChannelText, true);
        }
    }

    /**
     * Rebuilds the controller for the new orientation. mShowing is inverted first because
     * updateAllViewsState, reached through initControllerView, toggles from that flag: controls
     * that were showing are flagged hidden and then shown again, so the visible state survives and
     * the host is told it. Dialogs are dismissed before the rebuild, and the tag rule is reapplied
     * to the new tag view.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isShowing()) {
            mShowing = false;
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BOTTOM_UI_SHOW, null);
        } else {
            mShowing = true;
            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BOTTOM_UI_HIDE, null);
        }
        dismissBrightnessDialog();
        dismissVolumeDialog();
        initControllerView();

        if (mIsLimitedTimeTips) {
            setViewVisibility(mPlayingVideoTag, false);
        } else {
            if (isVideoVIP() || isVideoTICKET()) {
                setViewVisibility(mPlayingVideoTag, true);
            } else {
                setViewVisibility(mPlayingVideoTag, false);
            }
        }

    }

    /**
     * A missing preference defaults to 0.5. The values are applied to the player unless it is a
     * small video.
     */
    private void setBrightVolumeFromData() {
        String playerVolume = MGSVSharedPreferUtil.read(mAppContext, "VOLUME");
        mVolume = TextUtils.isEmpty(playerVolume) ? 0.5f : Float.parseFloat(playerVolume);
        String playerBrightness = MGSVSharedPreferUtil.read(mAppContext, "BRIGHTNESS");
        mBrightness = TextUtils.isEmpty(playerBrightness) ? 0.5f : Float.parseFloat(playerBrightness);

        if (mIxveVik != null && !isSmallVideo) {
            mIxveVik.setBrightness(mBrightness);
            mIxveVik.setPlaybackVolume(mVolume);
        }
    }

    /**
     * Unmuting restores the stored volume, or 0.5 when none is stored or it is 0 or less, so
     * unmuting never leaves playback silent. Muting sets 0 without touching the preferences.
     */
    public void setVolumeMute(boolean isVolumeMute) {
        if (isVolumeMute == false) {
            String playerVolume = MGSVSharedPreferUtil.read(mAppContext, "VOLUME");
            mVolume = TextUtils.isEmpty(playerVolume) || (Float.parseFloat(playerVolume) <= 0) ? 0.5f : Float.parseFloat(playerVolume);
            if (mIxveVik != null) {
                mIxveVik.setPlaybackVolume(mVolume);
            }
        } else {
            if (mIxveVik != null) {
                mIxveVik.setPlaybackVolume(0f);
            }
        }
    }

    /**
     * mMorePopView has to be bound already, so call this after construction. isNeedFullScreen
     * takes effect on the next initAllViews.
     */
    public void setSmallVideo(boolean isSmallVideo, boolean isNeedFullScreen) {
        this.isSmallVideo = isSmallVideo;
        this.isNeedFullScreen = isNeedFullScreen;
        mMorePopView.setSmallVideo(isSmallVideo);
    }

    /**
     * Adds a dialog to the host container. With no container the view is returned without being
     * attached.
     */
    private View showDialog(View dialog) {
        if (mControllerContainer != null) {
            mControllerContainer.addView(dialog);
        }
        return dialog;
    }

    /**
     * The volume dialog is inflated once and reused. The icon is chosen before clamping, so any
     * value at or below 0 shows the muted icon. Text and bar are clamped to 0..100: 130 shows 100%
     * and -5 shows 0%.
     */
    public void showVolumeDialog(int volumePercent) {
        // 开启滑动隐藏其他view，音量和亮度全屏才显示，所以只有全屏才可能显示dialog
        setViewVisibility(mRightPopWindowLayout, false);
        if (mVolumeDialog == null) {
            LayoutInflater inflate = LayoutInflater.from(mBaseContext);
            View localView = inflate.inflate(R.layout.mgsv_item_playing_video_dialog_volume, null);
            mDialogVolumeImageView = (ImageView) localView.findViewById(R.id.volume_image_tip);
            mDialogVolumeTextView = (TextView) localView.findViewById(R.id.tv_volume);
            mDialogVolumeProgressBar = (ProgressBar) localView.findViewById(R.id.volume_progressbar);
            mVolumeDialog = showDialog(localView);
        }
        if (!mVolumeDialog.isShown()) {
            mVolumeDialog.setVisibility(VISIBLE);
        }
        if (volumePercent <= 0) {
            mDialogVolumeImageView.setBackgroundResource(R.drawable.jz_close_volume);
        } else {
            mDialogVolumeImageView.setBackgroundResource(R.drawable.jz_add_volume);
        }
        if (volumePercent > 100) {
            volumePercent = 100;
        } else if (volumePercent < 0) {
            volumePercent = 0;
        }
        mDialogVolumeTextView.setText(volumePercent + "%");
        mDialogVolumeProgressBar.setProgress(volumePercent);
    }

    /**
     * Uses INVISIBLE, and acts only when the dialog is currently shown.
     */
    public void dismissVolumeDialog() {
        if (mVolumeDialog != null && mVolumeDialog.isShown()) {
            mVolumeDialog.setVisibility(INVISIBLE);
        }
    }

    /**
     * Same one-time inflate and 0..100 clamp as the volume dialog, without an icon.
     */
    public void showBrightnessDialog(int brightnessPercent) {
        // 开启滑动隐藏其他view，音量和亮度全屏才显示，所以只有全屏才可能显示dialog
        setViewVisibility(mRightPopWindowLayout, false);
        if (mBrightnessDialog == null) {
            LayoutInflater inflate = LayoutInflater.from(mBaseContext);
            View localView = inflate.inflate(R.layout.mgsv_item_playing_video_dialog_brightness, null);
            mDialogBrightnessTextView = (TextView) localView.findViewById(R.id.tv_brightness);
            mDialogBrightnessProgressBar = (ProgressBar) localView.findViewById(R.id.brightness_progressbar);
            mBrightnessDialog = showDialog(localView);
        }
        if (!mBrightnessDialog.isShown()) {
            mBrightnessDialog.setVisibility(VISIBLE);
        }
        if (brightnessPercent > 100) {
            brightnessPercent = 100;
        } else if (brightnessPercent < 0) {
            brightnessPercent = 0;
        }
        mDialogBrightnessTextView.setText(brightnessPercent + "%");
        mDialogBrightnessProgressBar.setProgress(brightnessPercent);
    }

    public void dismissBrightnessDialog() {
        if (mBrightnessDialog != null && mBrightnessDialog.isShown()) {
            mBrightnessDialog.setVisibility(GONE);
        }
    }

    /**
     * Turns on the portrait tap-to-toggle-playback behaviour in ViewOnTouchListener.onClick.
     */
    public void setVerticalPlay(boolean verticalPlay) {
        isVerticalPlay = verticalPlay;
    }

    public boolean getVerticalPlay() {
        return isVerticalPlay;
    }

    /**
     * Both arguments are wall-clock times in ms. Length is end minus start; the starting offset is
     * the time already elapsed when now falls inside the program, else 0. Example: start T, end
     * T+3,600,000 and now T+600,000 give length 3,600,000 and offset 600,000.
     */
    public void setLiveVideoDuration(long liveDurationTime, long startPlaytime) {
        mStartTime = startPlaytime;

        mLiveDuration = (int) (liveDurationTime - mStartTime);
        if(System.currentTimeMillis() >= startPlaytime && System.currentTimeMillis() < liveDurationTime){
            mStartPosition = (int) (System.currentTimeMillis() - mStartTime);
        }else{
            mStartPosition = 0;
        }
    }

    /**
     * seek is a target offset in ms from program start. The player gets how far behind now that
     * is, and mStartPosition becomes the target so getCurrentPosition adds the player position to
     * it. Example: 600,000 ms elapsed and seek 450,000 give seekPosition 150,000 and
     * mStartPosition 450,000. A seek at or past now gives 0, and mStartPosition becomes the
     * elapsed time.
     */
    public void playLiveSeek(int seek) {
        hideBufferingSpeedView();
        int currentTime = (int) (System.currentTimeMillis() - mStartTime);
        int seekPosition = 0;
        if (seek < currentTime) {
            seekPosition = currentTime - seek;
        }
        if (seekPosition != 0) {
            mStartPosition = currentTime - seekPosition;
        } else {
            mStartPosition = currentTime;
        }
        if (mIxveVik != null) {
            mIxveVik.playLiveSeek(seekPosition);
        }
    }

    /**
     * Duration 0 marks live, where position is the offset plus the player position. A positive
     * duration uses the player position alone; a negative duration or no player gives 0.
     */
    public int getCurrentPosition() {
        if (mIxveVik != null) {
            if (mIxveVik.getDuration() == 0) {
                return mStartPosition + mIxveVik.getCurrentPosition();
            }else if(mIxveVik.getDuration() > 0){
                return  mIxveVik.getCurrentPosition();
            }
        }
        return 0;
    }

    /**
     * Mirrors getCurrentPosition: live (0) returns the stored program length, a positive duration
     * is returned as is, and a negative one or no player gives 0.
     */
    public int getVideoDuration() {
        if (mIxveVik != null &&mIxveVik.getDuration() > -1) {
            if (mIxveVik.getDuration() == 0) {
                return mLiveDuration;
            }
            return mIxveVik.getDuration();
        }

        return 0;
    }

    /**
     * Hides the double-tap play button.
     */
    public void initButton() {
        setViewVisibility(mDoubleClickBtn, false);
    }

    /**
     * Changes only the double-tap button. State 4 shows it with the play icon, states 3 and 0 hide
     * it with the pause icon, and any other state leaves it untouched.
     */
    public void updatePlayDoubleClickButton() {
        if (mIxveVik == null && mDoubleClickBtn == null) {
            return;
        }
        MGSVLogUtil.i("VIDEO_PLAYING", "mIxveVik.getPlayerState()==");
        if (mIxveVik.getPlayerState() == 3) {
            mDoubleClickBtn.setImageResource(R.drawable.icon_pause_new);
            setViewVisibility(mDoubleClickBtn, false);
        } else if (mIxveVik.getPlayerState() == 4) {
            mDoubleClickBtn.setImageResource(R.drawable.icon_play_new);
            setViewVisibility(mDoubleClickBtn, true);
        } else if (mIxveVik.getPlayerState() == 0) {
            mDoubleClickBtn.setImageResource(R.drawable.icon_pause_new);
            setViewVisibility(mDoubleClickBtn, false);
        }
    }

    /**
     * Keeps the play button, centre pause button and double-tap button in step with the player
     * state; states other than 3, 4 and 0 leave them unchanged. In state 4 the centre button is
     * removed and the double-tap button shown.
     */
    public void updatePlayButton() {
        if (mIxveVik == null && mPlayButton == null && pause == null && mDoubleClickBtn == null) {
            return;
        }
        MGSVLogUtil.i("VIDEO_PLAYING", "mIxveVik.getPlayerState()==");
        if (mIxveVik.getPlayerState() == 3) {
            setViewVisibility(mDoubleClickBtn, false);
            setImageResource(mPlayButton, R.drawable.player_pause_ic);
            pause.setImageResource(R.drawable.icon_pause_new);
            pause.setVisibility(VISIBLE);
            mDoubleClickBtn.setImageResource(R.drawable.icon_pause_new);
        } else if (mIxveVik.getPlayerState() == 4) {
            setImageResource(mPlayButton, R.drawable.player_play_ic);
            pause.setImageResource(R.drawable.icon_play_new);
            pause.setVisibility(GONE);
            mDoubleClickBtn.setImageResource(R.drawable.icon_play_new);
            setViewVisibility(mDoubleClickBtn, true);
        } else if (mIxveVik.getPlayerState() == 0) {
            setViewVisibility(mDoubleClickBtn, false);
            setImageResource(mPlayButton, R.drawable.player_pause_ic);
            pause.setImageResource(R.drawable.icon_pause_new);
            mDoubleClickBtn.setImageResource(R.drawable.icon_pause_new);
        }
    }

    /**
     * Read by the next updateAllViewsState, setDataVideoType or click. "VERTICAL_VIDEO" and
     * "BIG_PLAY_IMG-11" change what those show.
     */
    public void setCompStyle(String compStyle) {
        this.compStyle = compStyle;
    }

    /**
     * Works as a toggle driven by isShowing(): hidden controls are shown, shown ones are hidden,
     * and mShowing records the new state. Unlocked, the top bar, bottom bar and middle controls
     * move together. Locked, only the lock progress bar and middle controls toggle while the top
     * and bottom bars stay hidden. Every call closes the right panel and the rate and episode
     * views.
     */
    public void updateAllViewsState() {
        if (!isPortrait()) {
            setVideoTitle(mCurVideoTitle);
        }

        updatePlayButton();
        if (!mIsLocked) {
            if (!isShowing()) {
                if (needTopControlLayout && !"VERTICAL_VIDEO".equals(compStyle)) {
                    showWithAni(mTopControlLayout, animationTopIn);
                }
                if (needControlBar) {
                    showWithAni(mBottomControlLayout, animationBottomIn);
                    showWithAni(mMiddleControllerLayout, animationBottomIn);
                }
                // This style also shows the pause overlay along with the controls.
                if ("BIG_PLAY_IMG-11".equals(compStyle)) {
                    setViewVisibility(mPauseLayout, true);
                }
                mShowing = true;
            } else {
                if (needTopControlLayout) {
                    hideWithAni(mTopControlLayout, animationTopOut);
                }
                if (needControlBar) {
                    hideWithAni(mBottomControlLayout, animationBottomOut);
                    hideWithAni(mMiddleControllerLayout, animationBottomOut);
                }
                setViewVisibility(mPauseLayout, false);
                mShowing = false;
            }
            hideWithAni(mLockProgressLayout, animationBottomOut);
            if (mIsJiangSu) {
                if (mIxveVik != null) {
                    if (!mIxveVik.getRecordState()) {
                        setImageResource(mRecordVideo, R.drawable.video_start_record);
                    } else {
                        setImageResource(mRecordVideo, R.drawable.video_stop_record);
                    }
                }
            }
        } else {
            setImageResource(mLockButton, R.drawable.player_lock_ic);

            if (!isShowing()) {
                showWithAni(mLockProgressLayout, animationBottomIn);
                showWithAni(mMiddleControllerLayout, animationBottomIn);
                if (mIsJiangSu) {
                    hideWithAni(mRecordVideo, animationBottomIn);
                }
                mShowing = true;
            } else {
                hideWithAni(mLockProgressLayout, animationBottomOut);
                hideWithAni(mMiddleControllerLayout, animationBottomOut);
                if (mIsJiangSu) {
                    hideWithAni(mRecordVideo, animationRightOut);
                }
                mShowing = false;
            }
            if (needTopControlLayout) {
                hideWithAni(mTopControlLayout, animationTopOut);
            }
            if (needControlBar) {
                hideWithAni(mBottomControlLayout, animationBottomOut);
            }
        }
        hideWithAni(mRightPopWindowLayout, animationRightOut);
        setViewVisibility(mVideoRatePopView, false);
        setViewVisibility(mEpisodePopView, false);
        // For the vertical-video style this always ends with the top bar and speed button hidden.
        // Unlocked in portrait, it uses the second bottom bar and hides the middle controls; in
        // landscape it does the reverse.
        if ("VERTICAL_VIDEO".equals(compStyle)) {
            hideWithAni(mTopControlLayout, animationTopOut);
            if (!mIsLocked) {
                if (isPortrait()) {
                    setBottomControlLayout2Visible(true);
                    hideWithAni(mMiddleControllerLayout, animationBottomIn);
                } else {
                    showWithAni(mMiddleControllerLayout, animationBottomIn);
                    setBottomControlLayout2Visible(false);
                }
            }
            if (nonNullJudging(mMagnificationText)) {
                mMagnificationText.setVisibility(GONE);
            }
        }
    }

    /**
     * Restarts the five-second auto-hide countdown and removes any earlier fade-out, so only one
     * is queued. Does nothing while detached.
     */
    public void resetHideControl() {
        if (mSeekBarHandler == null) {
            return;
        }
        Message msg = mSeekBarHandler.obtainMessage(FADE_OUT);
        mSeekBarHandler.removeMessages(FADE_OUT);
        mSeekBarHandler.sendMessageDelayed(msg, sDefaultTimeout);
    }

    /**
     * Ignores updates made by setProgress. For a user drag it maps progress to ms and only records
     * it: progress 250 on a 120,000 ms clip stores 30,000 and shows it as the current time. The
     * seek itself waits for onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (getVideoDuration() <= 0) {
            return;
        }
        MGSVLogUtil.i("VIDEO_PLAYING", "onProgressChanged progress=" + progress + " mDragging==" + mDragging);

        if (!fromUser) {
            return;
        }

        if (mIxveVik != null) {
            long newPosition = (long) getVideoDuration() * progress / 1000;
            if (mDragging) {
                mSeekReqPos = newPosition;
                if (mCurrentTimeText != null) {
                    mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(newPosition));
                }
                if ("VERTICAL_VIDEO".equals(compStyle)) {
                    setViewVisibility(previewShowLayout, true);
                    previewImageTime.setText(String.valueOf(MGSVViewDisplayUtil.stringForTime(newPosition) + "/" + MGSVViewDisplayUtil.stringForTime(getVideoDuration())));
                }
            }
        }
    }

    /**
     * Dragging is tracked only for content with a length, and the fade-out is cancelled so the bar
     * stays while the finger is down.
     */
    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        if (getVideoDuration() > 0) {
            mSeekBarHandler.removeMessages(FADE_OUT);
            mDragging = true;
        }

        if (imgsvPlayerListener != null) {
            imgsvPlayerListener.onStartTrackingTouch();
        }
    }

    /**
     * Applies the drag target once the finger lifts. With no network only a toast is shown, and
     * the seek is still attempted.
     */
    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        if (imgsvPlayerListener != null) {
            imgsvPlayerListener.onStopTrackingTouch();
        }
        if (getVideoDuration() <= 0) {
            return;
        }
        mDragging = false;

        boolean isNetworkConnected = MGSVPlayerNetworkUtil.isNetworkConnected(getContext());
        if (!isNetworkConnected) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mAppContext.getResources().getString(R.string.disconnect_net));
            MGSVViewDisplayUtil.ToastColorWord(mAppContext, spannableStringBuilder, false, false);
        }
        if (mSeekReqPos >= 0 && mIxveVik != null) {
            if (mIxveVik.getDuration() > 0) {
                // Without a successful auth result, a VIP video for a user the preferences mark as
                // non-VIP, or a ticket video, cannot seek to six minutes (360,000 ms) or later.
                // The host gets MSGV_POSITION_CHANGED with the target instead. Example: dragging
                // to 400,000 ms in that case sends the event, while 300,000 ms seeks normally.
                if ("SUCCESS".equals(authResult)) {
                    mIxveVik.seekTo((int) mSeekReqPos);
                } else {
                    if (((isVideoVIP() && !MGSVSharedPreferUtil.isVip(mAppContext)) || isVideoTICKET())
                            && mSeekReqPos >= WATCHING_TIME_SIX_MIN) {
                        Map<String, Object> map = new HashMap<>();
                        map.put(MGSVViewClickEvents.MSGV_POSITION_CHANGED.name(), (int) mSeekReqPos);
                        mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MSGV_POSITION_CHANGED, map);
                    } else {
                        mIxveVik.seekTo((int) mSeekReqPos);
                    }
                }

            } else {
                // A duration that is not positive here goes through playLiveSeek.
                playLiveSeek((int) mSeekReqPos);
            }

            mSeekReqPos = -1;
        }

        resetHideControl();
        setViewVisibility(previewShowLayout, false);

    }

    /**
     * Only the exact string "SUCCESS" lifts the seek gate.
     */
    public void setAuthResult(String authResult) {
        this.authResult = authResult;
    }

    /**
     * Showing controls after a tap is skipped when the bar is disabled and the player is in state
     * 4, when a snapshot preview is open, or during an ad. Only states 3, 4, 2 and 7 lead to
     * show(sDefaultTimeout).
     */
    public void show() {
        if (!needControlBar && mIxveVik.getPlayerState() == 4) {
            return;
        }
        if (nonNullJudging(mSnapShotLayout) && mSnapShotLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mIxveVik != null && !mIxveVik.isAdActive()) {
            int currentState = mIxveVik.getPlayerState();
            MGSVLogUtil.i("VIDEO_PLAYING", "show currentState==" + currentState);
            if (currentState == 3 ||
                    currentState == 4 ||
                    currentState == 2 ||
                    currentState == 7) {
                show(sDefaultTimeout);
            }
        }

    }

    /**
     * Shows the controls through updateAllViewsState, which toggles, so callers reach this while
     * the controls are hidden. It then schedules the fade-out; a timeout of 0 schedules none.
     */
    public void show(int timeout) {
        if (mSeekBarHandler == null) {
            return;
        }
        if (mIxveVik != null && mIxveVik.isAdActive()) {
            return;
        }
        updateAllViewsState();

        mShowing = true;
        MGSVLogUtil.i("VIDEO_PLAYING", "show ");

        Message msg = mSeekBarHandler.obtainMessage(FADE_OUT);
        if (timeout != 0) {
            mSeekBarHandler.removeMessages(FADE_OUT);
            mSeekBarHandler.sendMessageDelayed(msg, timeout);
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Hides through the same toggle when the flag says the controls are showing. An
     * IllegalArgumentException from the views is logged, and the flag is still cleared.
     */
    public void hide() {
        if (mShowing) {
            try {
                updateAllViewsState();
            } catch (IllegalArgumentException ex) {
                MGSVLogUtil.w("MediaController", "already removed");
            }
            mShowing = false;
        }
    }

    /**
     * Runs every second from SHOW_PROGRESS. It first checks for the end of a live program, then
     * skips while dragging or while the position is 0 or less. Progress is per-mille: position
     * 30,000 of 120,000 gives 250. A pending swipe target in mMovingPosition is shown once in
     * place of the player position.
     */
    private void setProgress() {
        if (needNotifyNextEpisode()) {
            // After the host jumps to the next program, the offset is set to minus the player
            // position, so offset plus position restarts at 0.
            if (nextLiveProgramInterface != null) {
                nextLiveProgramInterface.onNextLiveProgramJump();
                mStartPosition = -mIxveVik.getCurrentPosition();
            }
        }

        if (mDragging) {
            return;
        }

        int position = getCurrentPosition();
        int duration = getVideoDuration();
        if (0 >= position) {
            return;
        }

        long pos = 0;
        if (duration > 0) {
            if (mMovingPosition > 0) {
                pos = 1000L * mMovingPosition / duration;
                position = mMovingPosition;
                mMovingPosition = 0;
            } else {
                pos = 1000L * position / duration;
            }
        }

        // 发送实际播放的position
        Map<String, Object> map = new HashMap<>();
        map.put(MGSVViewClickEvents.MSGV_POSITION_CHANGED.name(), position);
        mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MSGV_POSITION_CHANGED, map);

        // A negative duration shows as 0; for live the program length from getVideoDuration is
        // shown.
        if (nonNullJudging(mDurationTimeText)) {
            if (duration >= 0) {
                mDurationTimeText.setText(MGSVViewDisplayUtil.stringForTime(duration));
            } else {
                mDurationTimeText.setText(MGSVViewDisplayUtil.stringForTime(0));
            }
        }

        if (nonNullJudging(mCurrentTimeText)) {
            // For content with a length, the current time is capped at the duration, so it never
            // reads past the end.
            if (duration > 0) {
                if (position <= duration) {
                    mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(position));
                } else if (position > duration) {
                    mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(duration));
                }
            } else {
                mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(position));
            }
        }
        if (mLockSeekBar != null) {
            mLockSeekBar.setProgress((int) pos);
        }
        if (mSeekBar != null) {
            mSeekBar.setProgress((int) pos);
        }
        if (isPortrait() && verticalSeekBar != null) {
            verticalSeekBar.setProgress((int) pos);
        }
    }

    public void setNextLiveProgramInterface(NextLiveProgramInterface nextLiveProgramInterface) {
        this.nextLiveProgramInterface = nextLiveProgramInterface;
    }

    /**
     * Example: length 3,600,000, offset 3,599,500 and player position 1,600 give 3,600,100 after
     * subtracting 1,000, which exceeds the length.
     */
    private boolean needNotifyNextEpisode() {
        // This is true once the live program position (offset plus player position) is more than
        // 1000 ms past the program length. It calls mIxveVik directly, so the player must be
        // set whenever the progress loop runs.
        return mStartPosition + mIxveVik.getCurrentPosition() - 1000 > getSafeDuration();
    }

    /**
     * Player duration when it is positive, otherwise the stored live length.
     */
    private int getSafeDuration() {
        if (mIxveVik.getDuration() > 0) {
            return mIxveVik.getDuration();
        } else {
            return mLiveDuration;
        }
    }

    /**
     * Holds the controller through a weak reference so queued messages do not keep a discarded
     * view alive, and drops each message once the controller is gone. SHOW_PROGRESS reposts itself
     * every 1000 ms, so the loop runs until onDetachedFromWindow clears the queue or onXMove
     * removes the tick.
     */
    private static class SeekBarHandler extends Handler {
        private final WeakReference<MGSVVideoControllerView> mControllerView;

        private SeekBarHandler(MGSVVideoControllerView MGSVPlayingVideoView) {
            mControllerView = new WeakReference<MGSVVideoControllerView>(MGSVPlayingVideoView);
        }

        @Override
        public void handleMessage(Message msg) {
            MGSVVideoControllerView MGSVPlayingVideoView = mControllerView.get();
            if (MGSVPlayingVideoView == null) {
                return;
            }

            switch (msg.what) {
                case FADE_OUT:
                    MGSVPlayingVideoView.hide();
                    // The fade-out also tells the host that the bottom UI was hidden.
                    MGSVPlayingVideoView.mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BOTTOM_UI_HIDE, null);
                    break;
                case SHOW_PROGRESS:
                    MGSVPlayingVideoView.setProgress();
                    sendMessageDelayed(obtainMessage(SHOW_PROGRESS), 1000);
                    break;
            }
        }
    }

    /**
     * Created in onAttachedToWindow, so it runs pop-view rebuilds and toasts on the main thread.
     * saveBmp2Gallery posts to it from its worker thread.
     */
    private static class UIUpdateHandler extends Handler {
        private final WeakReference<MGSVVideoControllerView> mControllerView;

        private UIUpdateHandler(MGSVVideoControllerView MGSVPlayingVideoView) {
            mControllerView = new WeakReference<MGSVVideoControllerView>(MGSVPlayingVideoView);
        }

        @Override
        public void handleMessage(Message msg) {
            MGSVVideoControllerView MGSVPlayingVideoView = mControllerView.get();
            if (MGSVPlayingVideoView == null) {
                return;
            }

            // The codes are instance fields rather than constants, so they are matched with
            // if-else instead of a switch.
            if (msg.what ==MGSVPlayingVideoView.RATE_POP_VIEW_UPDATE) {
                MGSVPlayingVideoView.initRateView();
            } else if (msg.what == MGSVPlayingVideoView.MAGNIFICATION_POP_VIEW_UPDATE) {
                MGSVPlayingVideoView.initMagnificationPopView();
            } else if (msg.what == MGSVPlayingVideoView.EPISODE_POP_VIEW_UPDATE) {
                MGSVPlayingVideoView.initEpisodeListView();
            } else if (msg.what == MGSVPlayingVideoView.CHANNEL_POP_VIEW_UPDATE) {
                MGSVPlayingVideoView.initChannelListView();
            } else if (msg.what == MGSVPlayingVideoView.SCREEN_SNAP_SHOT_SUCCESS) {
                MGSVViewDisplayUtil.ToastTips(MGSVPlayingVideoView.mBaseContext, MGSVPlayingVideoView.mBaseContext.getResources().getString(R.string.snap_shot_save_success_tips), false ,false);
            } else if (msg.what == MGSVPlayingVideoView.SCREEN_SNAP_SHOT_FAILED) {
                MGSVViewDisplayUtil.ToastTips(MGSVPlayingVideoView.mBaseContext, MGSVPlayingVideoView.mBaseContext.getResources().getString(R.string.screen_snap_shop_failed), false,false);
            } else if (msg.what == MGSVPlayingVideoView.VIDEO_DRATION_CHANGE) {
                MGSVPlayingVideoView.showChannel();
            }
        }
    }

    /**
     * Divides the rate by 8 and then by 1024 in integer steps to pick a unit. Examples: 8 gives
     * "8b/s", 16 gives "2B/s", 80,000 gives 10,000 B and then "9KB/s", and 16,777,216 gives 2,048
     * KB and then "2.00MB/s". The KB count is truncated before the MB division, so MB values move
     * in steps of 1/1024.
     */
    public String getDownloadSpeed(int rate) {
        String downloadSpeed = "";
        if (rate > 8) {
            if ((rate / 8) > 1024) {
                if ((rate / 8 / 1024) > 1024) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    downloadSpeed = df.format((rate / 8 / 1024) / 1024.0f) + "MB/s";
                } else {
                    downloadSpeed = (rate / 8 / 1024) + "KB/s";
                }
            } else {
                downloadSpeed = (rate / 8) + "B/s";
            }
        } else {
            downloadSpeed = rate + "b/s";
        }
        return downloadSpeed;
    }

    private void showBufferingSpeedView() {
        setViewVisibility(mBufferingLoadingLayout, true);
    }

    public void hideBufferingSpeedView() {
        setViewVisibility(mBufferingLoadingLayout, false);
    }

    /**
     * Ignores anything that is not an ImageView, null included.
     */
    private void setImageResource(View imageView, int resID) {
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageResource(resID);
        }
    }

    /**
     * Hidden means GONE, so layout space is released. Null views are ignored.
     */
    private void setViewVisibility(View view, boolean isVisibility) {
        if (!nonNullJudging(view)) {
            return;
        }
        view.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    private boolean nonNullJudging(View view) {
        if (view != null) {
            return true;
        }
        return false;
    }

    /**
     * Reads the current configuration on every call, so the result changes right after rotation.
     */
    private boolean isPortrait() {
        return (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * The instanceof test rejects null, so a null argument keeps the previous callback.
     */
    public void registerVideoAndControllerCallback(IMGSVVideoAndControllerCallback callbacks) {
        if (callbacks instanceof IMGSVVideoAndControllerCallback) {
            mVideoAndControllerCallback = callbacks;
        }
    }

    /**
     * Stores the title so updateAllViewsState can reapply it to a rebuilt landscape layout. Null
     * or empty shows blank.
     */
    public void setVideoTitle(String videoTitle) {
        mCurVideoTitle = videoTitle;
        if (nonNullJudging(mTitleText)) {
            mTitleText.setText(TextUtils.isEmpty(mCurVideoTitle) ? "" : mCurVideoTitle);
        }
    }

    /**
     * Reached on rendering start. Applies stored brightness and volume only while attached.
     */
    private void updateVideoSeekBar() {
        if (mSeekBarHandler == null) {
            return;
        }
        setBrightVolumeFromData();
    }

    /**
     * Loads every slide animation once. Without an app context they stay null, and showWithAni and
     * hideWithAni then change nothing.
     */
    private void initAnimation() {
        if (mAppContext == null) {
            return;
        }
        animationRightIn = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_popup_right_in);
        animationRightOut = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_popup_right_out);
        animationTopIn = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_top_in);
        animationTopOut = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_top_out);
        animationBottomIn = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_bottom_in);
        animationBottomOut = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_bottom_out);
        animationLeftIn = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_player_left_in);
        animationLeftOut = AnimationUtils.loadAnimation(mAppContext, R.anim.mgsv_player_left_out);
    }

    /**
     * Acts only on a view that is not yet visible, so repeated calls do not restart the animation.
     */
    private void showWithAni(View view, Animation animation) {
        if (view == null || animation == null) {
            return;
        }
        if (view.getVisibility() != View.VISIBLE) {
            setViewVisibility(view, true);
            view.clearAnimation();
            view.startAnimation(animation);
        }
    }

    /**
     * Acts only on a visible view. The out-animation starts on the view after it is set to GONE.
     */
    private void hideWithAni(View view, Animation animation) {
        if (view == null || animation == null) {
            return;
        }
        if (view.getVisibility() == View.VISIBLE) {
            setViewVisibility(view, false);
            view.clearAnimation();
            view.startAnimation(animation);
        }
    }

    /**
     * A new rate list clears mClickedRate so initRateView picks the current rate from it. A null
     * list only refreshes the speed view, and nothing is stored while detached.
     */
    public void playUrlMediaFilesBeanUpdate(List<MGSVVideoRateBean> rateList) {
        if (mUiHandler != null) {
            mUiHandler.sendEmptyMessage(MAGNIFICATION_POP_VIEW_UPDATE);
            if (rateList != null) {
                mClickedRate = null;
                mRateList = rateList;

                mUiHandler.sendEmptyMessage(RATE_POP_VIEW_UPDATE);
            }
        }
    }

    /**
     * Stores the episode list and queues its rebuild. Null is ignored, and while detached the list
     * is not kept.
     */
    public void contentInfoBeanUpdate(List<MGSVVideoEpisodeBean> episodeList) {
        if (episodeList == null) {
            return;
        }
        if (mUiHandler != null) {
            mEpisodeList = episodeList;

            mUiHandler.sendEmptyMessage(EPISODE_POP_VIEW_UPDATE);
        }
    }

    /**
     * Marks as selected only the episode whose pID equals the given id and rebuilds the pop view.
     * The next button is then recomputed with the same first-selected rule as initEpisodeListView.
     */
    public void setCurrentPlay(String pId) {
        if (mEpisodeList == null || TextUtils.isEmpty(pId)) {
            return;
        }
        for (MGSVVideoEpisodeBean bean : mEpisodeList) {
            bean.setSelected(pId.equals(bean.getpID()));
        }
        if (nonNullJudging(mEpisodePopView)) {
            mEpisodePopView.initPopView(mEpisodeList, baseBeans);
        }
        if (mEpisodeList.size() > 0) {
            int k = 0;
            for (int i = 0; i < mEpisodeList.size(); i++) {
                if (mEpisodeList.get(i).isSelected()) {
                    k = i;
                    break;
                }
            }
            if (k < mEpisodeList.size() - 1) {
                setViewVisibility(mNextButton, true);
            } else {
                setViewVisibility(mNextButton, false);
            }

        }
    }

    /**
     * The rate is stored even when the views are missing or it is null, so the next initRateView
     * uses it instead of scanning the list.
     */
    public void setCurrentRate(MGSVVideoRateBean rate) {
        mClickedRate = rate;
        if (!(nonNullJudging(mVideoRatePopView) && nonNullJudging(mRateText))) {
            return;
        }
        if (rate == null) {
            return;
        }
        mRateText.setText(rate.getRateDesc());
        mVideoRatePopView.setCurrentRate(rate);
    }

    /**
     * The value "1.0X" shows the default speed label instead of the number.
     */
    public void setCurrentMagnification(String magnification) {
        if (!(nonNullJudging(mVideoMagnificationPopView) && nonNullJudging(mMagnificationText))) {
            return;
        }
        if (magnification == null) {
            return;
        }
        mMagnificationText.setText("1.0X".endsWith(magnification) ? "倍速" : magnification);
        mVideoMagnificationPopView.setCurrentMagnification(magnification);
    }

    /**
     * Set by setVideoTag. When true, the tag is hidden whatever the VIP and ticket flags say.
     */
    private boolean mIsLimitedTimeTips;

    private boolean isVideoVIP() {
        return isVideoVip;
    }

    private boolean isVideoTICKET() {
        return isVideoTicket;
    }

    public void setVideoVip(boolean isVip) {
        this.isVideoVip = isVip;
    }


    /**
     * Tag data and the limited-time flag are stored before the null check, so a later layout build
     * uses them even if no tag view exists now. An episode rebuild is queued because the episode
     * view also receives baseBeans.
     */
    public void setVideoTag(List<MGSVImgBaseBean> baseTagBeans, MGSVImgSetBean imgSetBean, String code, boolean isLimitedTimeTips) {
        this.baseBeans = baseTagBeans;
        tipCode = code;
        mIsLimitedTimeTips = isLimitedTimeTips;
        if (mPlayingVideoTag == null) {
            return;
        }
        if (mUiHandler != null) {
            mUiHandler.sendEmptyMessage(EPISODE_POP_VIEW_UPDATE);
        }

        MGSVPlayerViewTools.setTag(mAppContext, baseTagBeans, mPlayingVideoTag, tipCode, false);

        if (mIsLimitedTimeTips) {
            setViewVisibility(mPlayingVideoTag, false);
        } else {
            if (isVideoVIP() || isVideoTICKET()) {
                setViewVisibility(mPlayingVideoTag, true);
            } else {
                setViewVisibility(mPlayingVideoTag, false);
            }
        }

    }


    public void setVideoTicket(boolean videoTicket) {
        this.isVideoTicket = videoTicket;
    }


    /**
     * Clears all queued messages and drops both handlers, which stops the progress loop and
     * auto-hide. Methods that check the handlers then do nothing until the view is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSeekBarHandler != null) {
            mSeekBarHandler.removeCallbacksAndMessages(null);
            mSeekBarHandler = null;
        }
        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
            mUiHandler = null;
        }
        if (mAudioManager != null) {
            mAudioManager = null;
        }
    }

    /**
     * Creates the handlers once per attach, starts the progress loop at once and schedules the
     * auto-hide after five seconds.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mAudioManager == null) {
            mAudioManager = (AudioManager) mAppContext.getSystemService(Context.AUDIO_SERVICE);
        }
        if (mUiHandler == null) {
            mUiHandler = new UIUpdateHandler(this);
        }
        if (mSeekBarHandler == null) {
            mSeekBarHandler = new SeekBarHandler(this);
            mSeekBarHandler.sendEmptyMessage(SHOW_PROGRESS);
            Message msg = mSeekBarHandler.obtainMessage(FADE_OUT);
            mSeekBarHandler.removeMessages(FADE_OUT);
            mSeekBarHandler.sendMessageDelayed(msg, sDefaultTimeout);
        }
    }

    /**
     * Shows the player's current download speed, formatted by getDownloadSpeed.
     */
    public void bufferingUpdate(IMGPlayer baseIxveVik, int percent) {
        if (mBufferSpeedView != null) {
            mBufferSpeedView.setText(getDownloadSpeed(baseIxveVik.getDownloadSpeed()));
        }
    }

    /**
     * Rendering start applies stored brightness and volume, enables the rate button and rebinds
     * the more view. Quality-switch completion enables the rate button, and buffering start and
     * end show and hide the buffering layout. Always returns false.
     */
    public boolean videoInfo(IMGPlayer baseIxveVik, int what, int extra) {
        switch (what) {
            case IMGPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                updateVideoSeekBar();
                if (nonNullJudging(mRateText) && !mRateText.isEnabled()) {
                    mRateText.setEnabled(true);
                }
                if (nonNullJudging(mMorePopView) && mIxveVik != null) {
                    mMorePopView.bindIxveVik(mIxveVik, this,isSmallVideo);
                }
                break;
            case IMGPlayer.MEDIA_INFO_QUALITY_SWITCH_COMPLETE:
                if (nonNullJudging(mRateText)) {
                    mRateText.setEnabled(true);
                }
                break;
            case IMGPlayer.MEDIA_INFO_BUFFERING_START:
                if (mBufferSpeedView != null) {
                    mBufferSpeedView.setText(getDownloadSpeed(baseIxveVik.getDownloadSpeed()));
                }
                showBufferingSpeedView();
                break;
            case IMGPlayer.MEDIA_INFO_BUFFERING_END:
                hideBufferingSpeedView();
                break;
        }
        return false;
    }

    /**
     * Codes 1 and 2 hide the buffering layout and enable the rate button; other codes are ignored.
     */
    public void videoCompletion(final IMGPlayer baseIxveVik, int param) {
        if (param == 1 || param == 2) {
            hideBufferingSpeedView();
            if (nonNullJudging(mRateText) && !mRateText.isEnabled()) {
                mRateText.setEnabled(true);
            }
        }
    }

    /**
     * Queues an immediate fade-out and zeroes the times and seek bars. Does nothing while
     * detached.
     */
    public void resetController() {
        if (mSeekBarHandler != null) {
            Message msg = mSeekBarHandler.obtainMessage(FADE_OUT);
            mSeekBarHandler.removeMessages(FADE_OUT);
            mSeekBarHandler.sendMessageDelayed(msg, 0);
            if (nonNullJudging(mCurrentTimeText)) {
                mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(0));
            }
            if (nonNullJudging(mSeekBar)) {
                mSeekBar.setProgress(0);
            }
            if (isPortrait() && nonNullJudging(verticalSeekBar)) {
                verticalSeekBar.setProgress(0);
            }
            if (nonNullJudging(mDurationTimeText)) {
                mDurationTimeText.setText(MGSVViewDisplayUtil.stringForTime(0));
            }
        }
    }

    /**
     * Gesture handling on the host container, using the directions and areas from
     * MGSVBaseOnTouchListener. Taps toggle the controls, or playback for vertical play in
     * portrait; double taps toggle playback; horizontal swipes seek; vertical swipes set volume on
     * the right and brightness on the left.
     */
    private class ViewOnTouchListener extends MGSVBaseOnTouchListener {

        public ViewOnTouchListener(Context context) {
            super(context);
        }

        /**
         * In portrait vertical play a tap toggles playback instead of the controls, and an active
         * ad blocks that path.
         */
        @Override
        public void onClick() {
            if (isVerticalPlay && isPortrait()) {
                if (mIxveVik != null && !mIxveVik.isAdActive()) {
                    if (mIxveVik.getPlayerState() == 3) {
                        mIxveVik.videoPause();
                        MGSVAudioManager.getInstance().releaseAudioManagerAndListener();
                        updatePlayDoubleClickButton();
                        if (mVideoAndControllerCallback != null) {
                            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_VIDEO_PAUSE, null);
                        }
                    } else if (mIxveVik.getPlayerState() == 4) {
                        mIxveVik.videoStart();
                        MGSVAudioManager.getInstance().requestTheAudioFocus(mBaseContext, onMGSVAudioFocusChangeListener);
                        updatePlayDoubleClickButton();
                        if (mVideoAndControllerCallback != null) {
                            mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_VIDEO_PLAY, null);
                        }
                    }
                }
            } else {
                if (isShowing()) {
                    hide();
                    mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BOTTOM_UI_HIDE, null);
                } else {
                    show();
                    mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_BOTTOM_UI_SHOW, null);
                }
            }
        }

        /**
         * Ignored while locked or during an ad. Pauses from state 3 and resumes from state 4.
         */
        @Override
        public void onDoubleClick() {
            if (mIsLocked) {
                return;
            }
            if (mIxveVik != null && !mIxveVik.isAdActive()) {
                if (mIxveVik.getPlayerState() == 3) {
                    mIxveVik.videoPause();
                    MGSVAudioManager.getInstance().releaseAudioManagerAndListener();
                    isUserClickedPause = true;
                    updatePlayButton();
                    if (mVideoAndControllerCallback != null) {
                        mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_VIDEO_PAUSE, null);
                    }
                } else if (mIxveVik.getPlayerState() == 4) {
                    mIxveVik.videoStart();
                    MGSVAudioManager.getInstance().requestTheAudioFocus(mBaseContext, onMGSVAudioFocusChangeListener);
                    isUserClickedPause = false;
                    updatePlayButton();
                    if (mVideoAndControllerCallback != null) {
                        mVideoAndControllerCallback.OnVideoAndControllerClickListener(MGSVViewClickEvents.MGSV_VIDEO_PLAY, null);
                    }
                }
            }
        }

        /**
         * Milliseconds covered by a swipe across the full screen width. Live is fixed at 300,000;
         * clips up to 30,000 use 30,000, and longer ones use a shrinking share of their length,
         * smaller in portrait. Example: a 600,000 ms clip gives 300,000 in landscape (×0.5) and
         * 150,000 in portrait (×0.25).
         */
        private float getFullFlingDuration() {
            if (mIxveVik != null && mIxveVik.getDuration() == 0) {
                //直播推荐5分钟
                return 300000.0F;
            }
            float duration = getVideoDuration();
            if (isPortrait()) {
                if (duration <= 30000) {
                    duration = 30000;
                } else if (duration <= 300000) {
                    duration *= 0.4f;
                } else if (duration <= 1500000) {
                    duration *= 0.25f;
                } else if (duration <= 3600000) {
                    duration *= 0.25f;
                } else if (duration <= 7200000) {
                    duration *= 0.2f;
                } else if (duration <= 14400000) {
                    duration *= 0.15f;
                } else {
                    duration *= 0.1f;
                }
            } else {
                if (duration <= 30000) {
                    duration = 30000;
                } else if (duration <= 300000) {
                    duration *= 0.8f;
                } else if (duration <= 1500000) {
                    duration *= 0.5f;
                } else if (duration <= 3600000) {
                    duration *= 0.3f;
                } else if (duration <= 7200000) {
                    duration *= 0.25f;
                } else if (duration <= 14400000) {
                    duration *= 0.2f;
                } else {
                    duration *= 0.15f;
                }
            }
            return duration;
        }


        /**
         * Every move event rebuilds the target from the current position plus an offset of
         * full-swipe span × distanceX / screen width. Example: 540 px on a 1080 px screen over a
         * 600,000 ms landscape clip moves 150,000 ms. The progress loop is stopped so it does not
         * overwrite the preview.
         */
        @Override
        public void onXMove(int direction, float distanceX) {
            if (mIsLocked || !mIsFullScreen || mIxveVik == null || mIxveVik.isAdActive()) {
                return;
            }

            mMovingPosition = getCurrentPosition();
            mSeekBarHandler.removeMessages(SHOW_PROGRESS);
            if (mIxveVik != null) {
                int offsetPosition = (int) (getFullFlingDuration() * distanceX / MGSVViewDisplayUtil.getScreenWidth(mBaseContext));
                if (direction == FLING_LEFT) {
                    mMovingPosition -= offsetPosition;
                } else if (direction == FLING_RIGHT) {
                    mMovingPosition += offsetPosition;
                }
                // Only positive targets are shown, capped at the duration. The preview appears
                // once the target differs from the current position.
                if (nonNullJudging(mCurrentTimeText) && mMovingPosition > 0) {
                    if (mMovingPosition >= getVideoDuration()) {
                        mMovingPosition = getVideoDuration();
                    }
                    mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(mMovingPosition));
                    if (previewImageTime != null) {
                        previewImageTime.setText(String.valueOf(MGSVViewDisplayUtil.stringForTime(mMovingPosition) + "/" + MGSVViewDisplayUtil.stringForTime(getVideoDuration())));
                        if (previewSeekTime != null) {
                            int seekTime = mMovingPosition - getCurrentPosition();
                            if (seekTime != 0) {
                                setViewVisibility(previewShowLayout, true);
                                previewSeekTime.setText(MGSVViewDisplayUtil.stringForDistance(seekTime));
                                if (imgsvPlayerListener != null) {
                                    imgsvPlayerListener.onStartTrackingTouch();
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Seeks to the swipe target, through playLiveSeek for live, then restarts the progress
         * loop after 10 ms. The next tick shows the target once through mMovingPosition.
         */
        @Override
        public void onXMoveEnd(int direction, float distanceX) {
            if (mIsLocked || !mIsFullScreen || mIxveVik == null || mIxveVik.isAdActive()) {
                return;
            }

            if (mIxveVik.getDuration() > 0) {
                mIxveVik.seekTo(mMovingPosition);
            } else {
                playLiveSeek(mMovingPosition);
            }
            mCurrentTimeText.setText(MGSVViewDisplayUtil.stringForTime(mMovingPosition));
            setViewVisibility(previewShowLayout, false);
            mSeekBarHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 10);
            if (imgsvPlayerListener != null) {
                imgsvPlayerListener.onStopTrackingTouch();
            }

        }

        /**
         * distanceY is used as a 0..1 level: it goes to the player as is and, ×100, to the dialog,
         * so 0.42 shows 42%. It is ignored when locked, not full screen, in the vertical-video
         * style or during an ad.
         */
        @Override
        public void onYMove(int direction, float distanceY) {
            if (mIsLocked || !mIsFullScreen) {
                return;
            }

            if ("VERTICAL_VIDEO".equals(compStyle)) {
                return;
            }

            if (mIxveVik != null && !mIxveVik.isAdActive()) {
                if (direction == AREA_RIGHT) {
                    if (mAudioManager != null) {
                        // With the system music stream at 0 the swipe is ignored, and the mute
                        // toast shows only once until the volume comes back.
                        if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                            if (!mIsSystemVolumeMute) {
                                MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.system_volume_mute_tips), false);
                                mIsSystemVolumeMute = true;
                            }
                            return;
                        } else {
                            mIsSystemVolumeMute = false;
                        }
                    }
                    mIxveVik.setPlaybackVolume(distanceY);
                    showVolumeDialog((int) (distanceY * 100));
                    dismissBrightnessDialog();
                } else if (direction == AREA_LEFT) {
                    mIxveVik.setBrightness(distanceY);
                    showBrightnessDialog((int) (distanceY * 100));
                    dismissVolumeDialog();
                }
            }
        }

        /**
         * Closes the dialog for the side that was swiped.
         */
        @Override
        public void onYMoveEnd(int direction, float distanceY) {
            if (mIsLocked || !mIsFullScreen || mIxveVik == null || mIxveVik.isAdActive()) {
                return;
            }

            if (direction == AREA_RIGHT) {
                dismissVolumeDialog();
            } else if (direction == AREA_LEFT) {
                dismissBrightnessDialog();
            }
        }
    }

    public void hideSomeFunction() {
        this.needHideSomeFunction = true;
    }

    /**
     * Horizontal and vertical swipes act only while this is true. It starts true.
     */
    public void setIsFullScreen(boolean state) {
        mIsFullScreen = state;
    }

    /**
     * Sets the lock flag directly, without updating the lock button or the bars.
     */
    public void setIsScreenLocked(boolean state) {
        mIsLocked = state;
    }

    /**
     * Current music-stream volume index, or 0 while detached.
     */
    public int getStreamVolume() {
        if (mAudioManager != null) {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    /**
     * Implemented by the host to move to the next live program when setProgress sees the current
     * one end.
     */
    public interface NextLiveProgramInterface {
        void onNextLiveProgramJump();
    }
}
