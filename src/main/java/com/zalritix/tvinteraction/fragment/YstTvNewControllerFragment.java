/*
 * Runs the phone-side console for media being cast to a TV. It reads the cast request from the
 * bundle given to initData, asks the presenter for on-demand or live/replay details, and fills the
 * cover, title, description, collection and subscription controls from the view callbacks that
 * return. Playback state comes back through a listener registered on the YstScreenManager
 * singleton, which pushes state, progress, volume and play-success events that drive the seek
 * bars, play button and end-of-play tips. Taps go through one onClick switch, either to the screen
 * manager (pause, resume, seek, volume) or to the presenter (collect, subscribe). The
 * refreshActivity flag is set while details load, and only when it is clear may a play event
 * reopen the console for different content.
 */
package com.zalritix.tvinteraction.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.bean.YstMediaData;
import com.zalritix.common.global.YstGlobal;
import com.zalritix.common.util.YstGlideUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstNetUtils;
import com.zalritix.common.util.YstPxUtils;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.activity.YstTvMusicConsoleActivity;
import com.zalritix.tvinteraction.api.YstTvApiManager;
import com.zalritix.tvinteraction.contract.YstTvMusicConsoleContract;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.dialog.YstTvLoadingDialog;
import com.zalritix.tvinteraction.dialog.YstTvMusicListDialog;
import com.zalritix.tvinteraction.dialog.YstTvRemoteControllerDialog;
import com.zalritix.tvinteraction.dialog.YstTvSubscribeDialogFragment;
import com.zalritix.tvinteraction.presenter.YstTvMusicConsolePresenter;
import com.zalritix.tvinteraction.util.YstTvGlideUtils;
import com.zalritix.tvinteraction.util.YstTvImageViewUtils;
import com.zalritix.tvinteraction.util.YstTvJarvisSendMsgUtil;
import com.zalritix.tvinteraction.util.YstTvLogUtils;
import com.zalritix.tvinteraction.util.YstTvParseUtil;
import com.zalritix.tvinteraction.util.YstTvToastUtil;
import com.zalritix.tvinteraction.widget.YstTvSirImageButton;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstVideoUtils;
import com.zalritix.videosdk.widget.YstRoundedAllImageView;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import video.bean.YstTvLiveDetailBean;
import video.bean.YstTvLivePlayBillBean;
import video.bean.YstTvUserProgram;
import video.util.YstSyncScreenManager;

/**
 * 新的播控界面Fragment
 */
public class YstTvNewControllerFragment extends BaseYstMvpFragment<YstTvMusicConsoleContract.YstPresenter> implements YstTvMusicConsoleContract.YstView, View.OnClickListener {

    /**
     * Loading, net-error and empty-error panels. The set*ViewVisible helpers switch them, and
     * loadData, onSuccess and onError decide which one shows.
     */
    private LinearLayout rlLoading;
    private LinearLayout rlNetError;
    private LinearLayout rlEmptyError;
    private ImageView ivErrorIcon;
    private TextView tvNetError;
    private TextView tvNetTip;
    private TextView tvRefresh;
    /**
     * Lottie spinner inside the loading panel. setLoadingViewVisible starts and cancels it
     * together with that panel.
     */
    private LottieAnimationView mAnimationView;
    private RelativeLayout rlContent;
    private LinearLayout mContentLayout;
    private LinearLayout mLyVideoTop;
    private LinearLayout mLayoutVideoMiracast;
    /**
     * Cover for both modes. On-demand loads the media set's image here; live and replay load a
     * poster, or hide this view in favour of the channel frame.
     */
    private YstRoundedAllImageView mIvVideoCover;
    private LinearLayout mLayoutVip;
    private TextView mTvTryWatchTip;
    private TextView mTvVideoName;
    private TextView mTvType;
    private FrameLayout mFlChannel;
    private TextView mTvChannel;
    /**
     * Music header stub. Its views (mIvMusicCover, mTvMusicName, mTvMusicAuthor) stay null until
     * initMusicOrVideoLayout inflates it in music mode.
     */
    private ViewStub mVsMusicTop;
    private ImageView mIvMusicCover;
    private TextView mTvMusicName;
    private TextView mTvMusicAuthor;
    private TextView mTvVideoDes;
    private LinearLayout llCollection;
    private View viewCollection;
    private TextView mTvSubscribe;
    private TextView mTvCollection;
    private LinearLayout llProgramBar;
    /**
     * Position bar. Its max comes from the manager's total progress in initMiracastInfo, and
     * onProgress moves it; a seek is sent only when a drag ends.
     */
    private SeekBar mSeekPosition;
    private TextView mTvCurrentTime;
    private TextView mTvTotalTime;
    private ImageView mIvPlayOrder;
    private ImageView mIvPlayPrevious;
    private ImageView mIvPlay;
    private ImageView mIvPlayNext;
    private ImageView mIvPlayList;
    /**
     * Volume bar. onVolumeChange resets both its max and its progress from the TV on each change,
     * and a new volume is sent when a drag ends.
     */
    private SeekBar mSeekVolume;
    private ImageView mIvMute;
    private YstTvSirImageButton mIbSir;
    private ImageView mIvController;
    //android.os.Handler，用来处理异步消息
    private MyHandler myHandler;
    /**
     * Receives state, progress, volume and play-success events from the screen manager. It is
     * registered in initListener and must be removed in onDestroy, because the anonymous class
     * holds a reference to this fragment.
     */
    private YstScreenManager.OnTvMiracastListener mMiracastListener;
    /**
     * Chooses the video header plus setVideoInfo, or the inflated music header plus setMusicInfo.
     * Both initMusicOrVideoLayout and onSuccess read it, so changing it after initData would leave
     * the header and its content out of step.
     */
    private boolean mIsVideoConsole = true;//是否是视频播控
    /**
     * Position in mMediaData.getSources() of the program now on the TV. onSuccess,
     * checkAutoPlayNext, onNextPlay and onLastPlay move it together with sourcesBean and
     * mProgramId. updateControlBtnState and the end-state branch in the listener compare it with
     * the list size.
     */
    private int currentProgramIndex = 0;
    /**
     * Last state reported by the screen manager; it stays -1 until initData copies the manager's
     * current status. showTipByState maps 4, 5 and 6 to tips. setPlayButtonStatue treats 2 while
     * not playing as resumable: it shows the play icon.
     */
    private int currentStatus = -1;
    /**
     * Created on the first play-list tap and reused after that.
     */
    private YstTvMusicListDialog mMusicListDialog;//音乐播放列表对话框
    /**
     * Result of the presenter's authenticity check. When set, and trialDurationM is above zero, a
     * completion shows the VIP layout instead of a text tip.
     */
    private boolean mIsVipProgram;//是否是VIP节目
    /**
     * Whole minutes taken from the current source's trial duration in setVideoInfo; a decimal
     * string such as "6.5" becomes 6.
     */
    private int trialDurationM;//试看时长
    /**
     * Mirrors the collection button. onClick uses it to choose between deleting and adding, and
     * onCollectionCheck and onCollectionResult keep it current.
     */
    private boolean isCollect = false;
    /**
     * True from initData until onSuccess or onError. While it is true, refreshActivityInfo only
     * logs, so play events that arrive during loading cannot restart the console. It is atomic
     * because it is read inside the synchronized refreshActivityInfo.
     */
    private final AtomicBoolean refreshActivity = new AtomicBoolean(false);
    /**
     * Kept so onDestroy can dismiss the remote-control dialog if it is still showing.
     */
    private YstTvRemoteControllerDialog remoteControllerDialog;

    /**
     * Identify a live or replay program. They are passed to the detail, collection and
     * subscription calls, and refreshActivityInfo compares the channel and begin time with the
     * TV's current cast.
     */
    private String mChannelUuid;
    private String mBeginTime;
    private String mEndTime;
    /**
     * Poster URL picked in setVideoInfo for live and replay; it is empty when no poster has type
     * 100.
     */
    private String livePoster;
    /**
     * Child fragment placed into frame_language by initData; sendMsg forwards words to it.
     */
    private YstTvLanguageFragment languageFragment;

    /**
     * Selects every branch: "onDemand" and "vod" load media-set details, "watchTV" and
     * "liveReplay" load live details, and "watchTV" also locks seeking and the play button.
     */
    private String mPlayType;//播放类型

    /**************视频点播相关参数begin*************/
    private YstTvUserProgram mUserProgram;//订阅的节目
    /**
     * Program to play inside the set. When it is empty, onSuccess defaults it to the first source,
     * and each switch of sourcesBean rewrites it.
     */
    private String mProgramId;//节目ID
    private String mProgramSetId;//节目集ID
    /**
     * Set details with the source list. It stays null for live and replay, which makes
     * updateControlBtnState grey the previous, play and next buttons if it is called in those
     * modes.
     */
    private YstMediaData mMediaData;//视频点播节目集数据
    /**
     * Source now on the TV. Trial length, the authenticity check and the next cast request are all
     * read from it.
     */
    private YstMediaData.YstSourcesBean sourcesBean;//视频点播节目数据
    /**************视频点播相关参数end***************/

    /**************视频直播回看相关参数begin*************/
    private String mProgramName;//节目名称
    private YstTvLiveDetailBean.ContentBean mLiveContentBean;//直播回看详情
    /**
     * Shown while the playbill is fetched for a live subscription, and dismissed in
     * onLiveProgramFromVGS or onDestroy.
     */
    private YstTvLoadingDialog mLoadingDialog;
    private String mPlayUrl;
    private int mDatePoint;
    /**************视频直播回看相关参数end***************/

    /**************进度相关参数begin*************/
    private long mProgress;//进度
    /**
     * Last non-zero total reported by the TV, so a tick that reports 0 keeps the previous total
     * label.
     */
    private long mTotalProgress;//总进度
    /**************进度相关参数end***************/

    @Override
    protected int getLayoutId() {
        return R.layout.yst_tv_fragment_new_controller;
    }

    @Override
    protected void initView(View view) {
        // Caches each view once. Later code still null-checks most of them because callbacks may
        // arrive while the view is gone.
        rlNetError = view.findViewById(R.id.rlNetError);
        ivErrorIcon = view.findViewById(R.id.ivErrorIcon);
        tvNetError = view.findViewById(R.id.tvNetError);
        tvNetTip = view.findViewById(R.id.tvNetTip);
        tvRefresh = view.findViewById(R.id.tvRefresh);
        rlEmptyError = view.findViewById(R.id.rlEmptyError);
        rlLoading = view.findViewById(R.id.rlLoading);
        /**************关注栏begin**************/
        llCollection = view.findViewById(R.id.ll_collection);
        viewCollection = view.findViewById(R.id.view_collection);
        /**************关注栏end**************/
        mAnimationView = view.findViewById(R.id.animation_view);
        //无限循环
        mAnimationView.setRepeatCount(-1);
        mContentLayout = view.findViewById(R.id.content_layout);
        mLyVideoTop = view.findViewById(R.id.ly_video_top);
        mLayoutVideoMiracast = view.findViewById(R.id.layout_video_miracast);

        mIvVideoCover = view.findViewById(R.id.iv_video_cover);
        // The rounded image takes a pixel radius, so 8dp is converted with the screen density
        // first.
        mIvVideoCover.setDip2px(YstPxUtils.dip2px(getContext(), 8));
        mTvTryWatchTip = view.findViewById(R.id.tv_try_watch_tip);
        mLayoutVip = view.findViewById(R.id.layout_vip);
        mTvVideoName = view.findViewById(R.id.tv_video_name);
        mTvVideoDes = view.findViewById(R.id.tv_video_des);
        mTvSubscribe = view.findViewById(R.id.tv_subscribe);
        mTvCollection = view.findViewById(R.id.tv_collection);
        mTvType = view.findViewById(R.id.tv_type);
        mFlChannel = view.findViewById(R.id.fl_channel);
        mTvChannel = view.findViewById(R.id.tv_channel);
        // Kept as a ViewStub so the music header costs nothing in video mode. The stub can be
        // inflated once, by initMusicOrVideoLayout.
        mVsMusicTop = view.findViewById(R.id.vs_music_top);
        mSeekPosition = view.findViewById(R.id.seek_position);
        mTvCurrentTime = view.findViewById(R.id.tv_current_time);
        mTvTotalTime = view.findViewById(R.id.tv_total_time);
        mIvPlayOrder = view.findViewById(R.id.iv_play_order);
        mIvPlayPrevious = view.findViewById(R.id.iv_play_previous);
        mIvPlay = view.findViewById(R.id.iv_play);
        mIvPlayNext = view.findViewById(R.id.iv_play_next);
        mIvPlayList = view.findViewById(R.id.iv_play_list);
        mSeekVolume = view.findViewById(R.id.seek_volume);
        mIvMute = view.findViewById(R.id.iv_mute);
        mIbSir = view.findViewById(R.id.ib_sir);
        mIvController = view.findViewById(R.id.iv_controller);
        llProgramBar = view.findViewById(R.id.ll_program_bar);
        rlContent = view.findViewById(R.id.rl_content);
    }

    @Override
    protected void initListener() {
        // Wires every control to onClick or to a seek listener, then registers the TV listener
        // last. Events that arrive before initData has run still find all views bound.
        super.initListener();
        mRootView.findViewById(R.id.iv_play_list).setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        mTvSubscribe.setOnClickListener(this);
        mTvCollection.setOnClickListener(this);
        mRootView.findViewById(R.id.tv_share).setOnClickListener(this);
        // The sir button only needs a fragment manager for its own dialogs; it gets the child
        // manager, and its click and device callbacks do nothing here.
        mIbSir.setOnSirImageButtonListener(new YstTvSirImageButton.OnSirImageButtonListener() {
            @Override
            public FragmentManager getFragmentManager() {
                return YstTvNewControllerFragment.this.getChildFragmentManager();
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onShowDevice() {
            }
        });
        mIvPlayOrder.setOnClickListener(this);
        mIvPlayPrevious.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
        mIvPlayNext.setOnClickListener(this);
        mIvPlayList.setOnClickListener(this);
        mIvController.setOnClickListener(this);
        mRootView.findViewById(R.id.iv_volume_sub).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_volume_add).setOnClickListener(this);
        mSeekPosition.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            /**
             * 拖动时调用的回调函数
             * @param seekBar     发生变化的SeekBar对象
             * @param progress    变化后的进度值
             * @param fromUser    改变是否由用户引起
             */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs for programmatic changes from onProgress as well as for drags, so the
                // time label follows the bar either way.
                if (mTvCurrentTime != null) {
                    mTvCurrentTime.setText(YstVideoUtils.getAudioTime(progress));
                    YstTvLogUtils.iTag(TAG, "onProgressChanged::progress:" + progress + ",mTvCurrentTime:" + mTvCurrentTime.getText());
                }
            }

            //开始滑动所调用的回调函数
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            /**
             *
             * @param seekBar 发生变化的对象
             */
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // One seek per release rather than per drag step. The value is in the same units
                // as the bar's max, which initMiracastInfo took from getTotalProgress.
                YstScreenManager.getInstance(getContext()).seek(seekBar.getProgress());
            }
        });
        mSeekVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is sent once when the finger lifts; intermediate drag values are only
                // shown on the bar.
                YstScreenManager.getInstance(getContext()).setVolume(seekBar.getProgress());
            }
        });
        mIvMute.setOnClickListener(this);
        mMiracastListener = new YstScreenManager.OnTvMiracastListener() {
            @Override
            public void onStateChange(int state) {
                // Stored before setPlayButtonStatue because that method reads currentStatus when
                // the manager is not playing.
                currentStatus = state;
                setPlayButtonStatue();
                //1.判断状态是否是播放；
                if (YstScreenManager.getInstance(getContext()).isMiracastPlay()) {
                    //开始播放，更新进度信息
                    initMiracastInfo();
                    setSeekBarClickable(true);
                    refreshActivityInfo();
                }
                //2.判断是否是退出；
                else if (YstScreenManager.getInstance(getContext()).isMiracastEnd()) {
                    if (state == 6) {
                        // state为6表示电视端已退出，播控界面跟着退出。
                        YstTvLogUtils.dTag(TAG, "current stateExit finish ConsoleActivity.");
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                        return;
                    }
                    // After an end state the bar is locked. setSeekBarClickable returns early for
                    // watchTV, where the bar's state is never changed.
                    setSeekBarClickable(false);

                    // With several sources, an end state is only reported for the last item or for
                    // state 4. A mid-list completion is skipped because the TV moves on and
                    // onPlaySuccess follows. With no media data, no source list or exactly one
                    // source, every end state shows a tip.
                    if (mMediaData != null && mMediaData.getSources() != null && mMediaData.getSources().size() != 1) {
                        // For example, with three sources: index 2 with state 5 shows the
                        // completion tip, index 1 with state 5 shows nothing, and any index with
                        // state 4 shows the error tip.
                        if (mMediaData.getSources().size() - 1 == currentProgramIndex) {
                            //如果是最后一个节目，播放完成，提示播放结束
                            showTipByState();
                        }
                        //3.判断是否是播放错误；
                        if (state == 4) {
                            //如果是中途播放出错，提示播放错误
                            showTipByState();
                        }
                    } else {
                        showTipByState();
                    }
                }
            }

            @Override
            public void onProgress(long progress, long totalProgress) {
                // Progress is stored as reported, but a total of 0 is ignored. For example, a tick
                // of (30000, 0) after (20000, 600000) still shows 600000 as the total. The bar's
                // max is not touched here.
                mProgress = progress;
                if (totalProgress != 0) {
                    mTotalProgress = totalProgress;
                }
                if (mSeekPosition != null) {
                    // The long progress is narrowed to int because SeekBar works in ints.
                    mSeekPosition.setProgress((int) progress);
                }
                if (mTvCurrentTime != null) {
                    mTvCurrentTime.setText(YstVideoUtils.getAudioTime(progress));
                    YstTvLogUtils.iTag(TAG, "onProgress::progress:" + progress + ",mTvCurrentTime:" + mTvCurrentTime.getText());
                }
                if (mTvTotalTime != null) {
                    mTvTotalTime.setText(YstVideoUtils.getAudioTime(mTotalProgress));

                }
            }

            @Override
            public void onVolumeChange(int volume, int maxVolume, boolean isMute) {
                if (mSeekVolume != null) {
                    // Max is set before progress so a volume above the old max is not clamped.
                    mSeekVolume.setMax(maxVolume);
                    mSeekVolume.setProgress(volume);
                }
                if (mIvMute != null) {
                    mIvMute.setImageResource(isMute ? R.mipmap.yst_tv_mute : R.mipmap.yst_tv_volume);

                }
            }

            @Override
            public void onPlaySuccess(String programId, String number) {
                //检查电视端是否已自动播放下一个节目
                checkAutoPlayNext(programId, number);
            }
        };
        // The singleton keeps this listener until onDestroy removes it.
        YstScreenManager.getInstance(getContext()).addOnTvMiracastListener(mMiracastListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The order matters. The flag is raised before anything can trigger refreshActivityInfo.
        // parseArgument fills mPlayType and the ids that loadData needs. currentStatus is read
        // before initMusicOrVideoLayout, whose setPlayButtonStatue reads it.
        super.initData(savedInstanceState);
        refreshActivity.set(true);
        //显示视频投屏布局
        setLoadingViewVisible(false);
        mLayoutVideoMiracast.setVisibility(View.VISIBLE);

        // All three buttons start enabled. setVideoInfo and updateControlBtnState narrow them once
        // details arrive.
        setImagePlayBtnClickEnable(true);
        setImagePlayPreviousClickEnable(true);
        setImagePlayNetClickEnable(true);
        parseArgument(savedInstanceState);

        currentStatus = YstScreenManager.getInstance(getContext()).getCurrentStatus();
        initMusicOrVideoLayout();
        loadData();
        if (YstScreenManager.getInstance(getContext()).isMute()) {
            // Sets the mute icon from the manager's current mute state. onVolumeChange replaces it
            // with isMute ? yst_tv_mute : yst_tv_volume at the TV's next volume report.
            mIvMute.setImageResource(R.mipmap.yst_tv_volume);
        } else {
            mIvMute.setImageResource(R.mipmap.yst_tv_mute);
        }

        // Adds the language panel as a child fragment. commitAllowingStateLoss lets the commit go
        // through even if the host state was already saved, at the cost of losing it on restore.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        languageFragment = YstTvLanguageFragment.getInstance(savedInstanceState);
        fragmentTransaction.add(R.id.frame_language, languageFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Starts or retries the detail request; the refresh button calls it again. Content stays
     * invisible until a result arrives, and without a connection only the net-error panel shows. A
     * play type outside the four known values sends no request.
     */
    private void loadData() {
        if (mContentLayout != null) {
            mContentLayout.setVisibility(View.INVISIBLE);
        }
        if (YstNetUtils.isConnect()) {
            setLoadingViewVisible(true);
            setNetErrorViewVisible(false);
            setEmptyErrorViewVisible(false);
            if (TextUtils.equals(mPlayType, "onDemand") || TextUtils.equals(mPlayType, "vod")) {
                //调用视频详情接口获取视频播放信息
                mPresenter.loadPageDetail(mProgramSetId, mPlayType);
                llProgramBar.setVisibility(View.VISIBLE);
                settingHeight(rlContent, getContext().getResources().getDimension(R.dimen.yst_dimen_173));
            } else if (TextUtils.equals(mPlayType, "watchTV") || TextUtils.equals(mPlayType, "liveReplay")) {
                //调用直播回看详情接口获取回看播放信息
                mPresenter.loadLiveDetail(getContext(), mChannelUuid, mProgramSetId, mProgramName, mBeginTime, mEndTime, mPlayType);
                if (TextUtils.equals(mPlayType, "watchTV")) {
                    llProgramBar.setVisibility(View.GONE);
                    settingHeight(rlContent, getContext().getResources().getDimension(R.dimen.yst_dimen_348));
                }
            }

        } else {
            setLoadingViewVisible(false);
            setNetErrorViewVisible(true);
            setEmptyErrorViewVisible(false);
        }
    }

    /**
     * The cast to LinearLayout.LayoutParams requires rl_content to be a direct child of a
     * LinearLayout; any other parent throws ClassCastException. Setting the params back triggers
     * the relayout.
     */
    private void settingHeight(RelativeLayout rl_content, float dimen) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_content.getLayoutParams();
        layoutParams.height = (int) dimen;
        rl_content.setLayoutParams(layoutParams);
    }

    private void initMiracastInfo() {
        // Pulls a fresh snapshot from the manager instead of waiting for the next onProgress tick.
        // The total sets the bar's max, and it is narrowed to int like the progress.
        mProgress = YstScreenManager.getInstance(getContext()).getPlayProgress();
        mTotalProgress = YstScreenManager.getInstance(getContext()).getTotalProgress();
        if (mSeekPosition != null) {
            mSeekPosition.setMax((int) mTotalProgress);
            mSeekPosition.setProgress((int) mProgress);
        }

        if (mSeekVolume != null) {
            mSeekVolume.setMax(YstScreenManager.getInstance(getContext()).getMaxVolume());
            mSeekVolume.setProgress(YstScreenManager.getInstance(getContext()).getCurrentVolume());
        }
        if (mTvTotalTime != null) {
            mTvTotalTime.setText(YstVideoUtils.getAudioTime(mTotalProgress));
        }

        if (mTvCurrentTime != null) {
            mTvCurrentTime.setText(YstVideoUtils.getAudioTime(mProgress));
            YstTvLogUtils.iTag(TAG, "initMiracastInfo::progress:" + mProgress + ",mTvCurrentTime:" + mTvCurrentTime.getText());
        }
    }

    /**
     * 解析参数
     *
     * @param savedInstanceState
     */
    private void parseArgument(Bundle savedInstanceState) {
        // Despite its name, the bundle is the one handed to initData. The cast request is a Gson
        // JSON string under "content", the key that refreshActivityInfo writes when it reopens the
        // console. A null bundle, an empty string or a null parse leaves every field null, and
        // loadData then matches no branch.
        if (savedInstanceState != null) {
            //TODO content放到常量文件里。
            String contentStr = savedInstanceState.getString("content");
            if (!TextUtils.isEmpty(contentStr)) {
                // Gson throws JsonSyntaxException on malformed JSON, which is not caught here.
                YstApiUtils.MContent mContent = new Gson().fromJson(contentStr, YstApiUtils.MContent.class);
                if (mContent != null) {
                    mPlayType = mContent.playType;
                    mProgramId = mContent.programId;
                    mProgramSetId = mContent.programSetId;
                    mProgramName = mContent.programName;
                    mPlayUrl = mContent.playUrl;
                    mDatePoint = mContent.time;
                    mChannelUuid = mContent.channelUuid;
                    mBeginTime = mContent.beginTime;
                    mEndTime = mContent.endTime;
                }
            }
        }
    }

    /**
     * 初始化音乐播控或视频播控
     */
    private void initMusicOrVideoLayout() {
        // Called once from initData. A second inflate of the same ViewStub would throw
        // IllegalStateException, because the stub removes itself from the hierarchy when inflated.
        if (mIsVideoConsole) {
            //显示视频顶部区域
            mLyVideoTop.setVisibility(View.VISIBLE);
        } else {
            //显示音乐顶部区域
            mVsMusicTop.inflate();
            mIvMusicCover = mRootView.findViewById(R.id.iv_music_cover);
            mTvMusicName = mRootView.findViewById(R.id.tv_music_name);
            mTvMusicAuthor = mRootView.findViewById(R.id.tv_music_author);

            mLyVideoTop.setVisibility(View.GONE);
        }
        // The play button and bars are set from the manager's current state before any detail
        // arrives.
        setPlayButtonStatue();
        initMiracastInfo();
    }

    /**
     * 判断投屏信息是否改变，改变则重新打开播控界面。
     */
    private synchronized void refreshActivityInfo() {
        // Runs on each play event. While details are loading it does nothing. Otherwise it
        // compares the TV's current cast with what this console shows and, on a mismatch, starts a
        // new console activity with the TV's content in the "content" key. Within the same
        // on-demand set, moving to another episode is handled by checkAutoPlayNext, not here.
        YstTvLogUtils.iTag(TAG, "refreshActivityInfo");
        if (refreshActivity.get()) {
            YstTvLogUtils.iTag(TAG, "refreshActivityInfo -->loading detail data!!");
        } else {
            YstApiUtils.MContent mContent = YstScreenManager.getInstance(getContext()).getMiracastInfo();
            if (mContent == null) {
                return;
            }
            String miracastType = mContent.playType;
            // A different play type, for example onDemand here and liveReplay on the TV, always
            // reopens the console.
            if (!TextUtils.equals(mPlayType, miracastType)) {
                YstTvLogUtils.iTag(TAG, "refreshActivityInfo playType no equals " + mPlayType + ",miracastType:" + miracastType);
                Bundle mBundle = new Bundle();
                mBundle.putString("content", new Gson().toJson(mContent));
                YstTvMusicConsoleActivity.startActivity(mActivity, mBundle);
            } else if (TextUtils.equals(mPlayType, "onDemand")) {
                //点播
                if (!TextUtils.equals(mProgramSetId, mContent.programSetId)) {
                    YstTvLogUtils.iTag(TAG, "refreshActivityInfo vod programSetId no equals, oldPsId:" + mProgramSetId + ",newPsId:" + mContent.programSetId);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("content", new Gson().toJson(mContent));
                    YstTvMusicConsoleActivity.startActivity(mActivity, mBundle);
                }

            } else {
                //直播或者回看
                if (!TextUtils.equals(mChannelUuid, mContent.channelUuid) || !TextUtils.equals(mBeginTime, mContent.beginTime)) {
                    YstTvLogUtils.iTag(TAG, "refreshActivityInfo live uuid no equals or beginTime no equals");
                    Bundle mBundle = new Bundle();
                    mBundle.putString("content", new Gson().toJson(mContent));
                    YstTvMusicConsoleActivity.startActivity(mActivity, mBundle);
                }
            }
        }
    }

    /**
     * 把投屏的type转换成playType
     */
    private String typeToMiracastType() {
        if (TextUtils.equals(YstScreenManager.getInstance(getContext()).getType(), "vod")) {
            return "onDemand";
        } else if (TextUtils.equals(YstScreenManager.getInstance(getContext()).getType(), "live")) {
            return "watchTV";
        } else {
            return "liveReplay";
        }
    }

    /**
     * Switches clicking, enabling, selection and focus together so the bar can neither be dragged
     * nor focused once play has ended. watchTV is left as set by setVideoInfo.
     */
    private void setSeekBarClickable(boolean isClickable) {
        if (TextUtils.equals(mPlayType, "watchTV")) {//直播时进度条状态不变
            return;
        }
        if (mSeekPosition == null) {
            return;
        }
        if (isClickable) {
            mSeekPosition.setClickable(true);
            mSeekPosition.setEnabled(true);
            mSeekPosition.setSelected(true);
            mSeekPosition.setFocusable(true);
        } else {
            mSeekPosition.setClickable(false);
            mSeekPosition.setEnabled(false);
            mSeekPosition.setSelected(false);
            mSeekPosition.setFocusable(false);
        }
    }

    private void showTipByState() {
        // The stack trace is logged to show which path asked for the tip.
        YstTvLogUtils.iTag(TAG, "showTipByState" + currentStatus + "\n" + Log.getStackTraceString(new Throwable()));
        if (mTvTryWatchTip == null) {
            return;
        }
        // The tip is made visible first. A state other than 4, 5 or 6 leaves the previous text
        // showing.
        mTvTryWatchTip.setVisibility(View.VISIBLE);
        if (currentStatus == 5) {
            //播放完成
            if (trialDurationM > 0 && mIsVipProgram) {
                //显示购买试看提示；如果trialDurationM没有值或不是vip节目显示“程序已播放结束”提示。
                if (mLayoutVip != null) {
                    mLayoutVip.setVisibility(View.VISIBLE);
                }
                mTvTryWatchTip.setVisibility(View.GONE);
            } else {
                mTvTryWatchTip.setText(R.string.yst_program_completion);
            }
        } else if (currentStatus == 6) {
            //点击退出
            mTvTryWatchTip.setText(R.string.yst_program_exit);
        } else if (currentStatus == 4) {
            //播放出错
            mTvTryWatchTip.setText(R.string.yst_program_error);
        }
    }

    /**
     * 检查是否是自动播放下一个
     *
     * @param programId
     */
    private void checkAutoPlayNext(String programId, String number) {
        // Does nothing for an empty id, for live content or before a source is selected. If the
        // TV's program differs from sourcesBean, the sources are scanned for it. With sources [a,
        // b, c], current a and the TV reporting b, the index becomes 1 and previous and next are
        // both enabled. An id not in the list leaves the index alone but still refreshes the
        // buttons.
        YstTvLogUtils.dTag(TAG, "checkAutoPlayNext,programId:" + programId + ",number" + number);
        if (TextUtils.isEmpty(programId)) {
            return;
        }
        if (mMediaData == null) {
            return;
        }
        if (sourcesBean == null) {
            return;
        }
        if (!TextUtils.equals(sourcesBean.getProgramId(), programId)) {
            List<YstMediaData.YstSourcesBean> sources = mMediaData.getSources();
            if (sources != null && !sources.isEmpty()) {
                for (int i = 0; i < sources.size(); i++) {
                    YstMediaData.YstSourcesBean bean = sources.get(i);
                    if (bean != null) {
                        if (TextUtils.equals(bean.getProgramId(), programId)) {
                            //已经轮询到下一个播放
                            currentProgramIndex = i;
                            sourcesBean = bean;
                            mProgramId = sourcesBean.getProgramId();
                            break;
                        }
                    }
                }
                updateControlBtnState();
            }
        }
    }


    /**
     * 初始化“播放/暂停”按钮状态
     */
    private void setPlayButtonStatue() {
        //“播放/暂停”按钮根据是否正在播放状态有所不同
        if (YstScreenManager.getInstance(getContext()).isMiracastPlay()) {
            //如果不是直播可以点击
            if (!TextUtils.equals(mPlayType, "watchTV")) {
                setImagePlayBtnClickEnable(true);
            }
            if (mIvPlay != null) {
                mIvPlay.setImageResource(R.mipmap.yst_tv_pause_icon);
            }
        } else {
            if (currentStatus == 2) {
                //如果不是直播可以点击
                if (!TextUtils.equals(mPlayType, "watchTV")) {
                    setImagePlayBtnClickEnable(true);
                }
                if (mIvPlay != null) {
                    mIvPlay.setImageResource(R.mipmap.yst_tv_play_icon);
                }
            } else {
                //投屏已结束时播放按钮置灰
                if (YstScreenManager.getInstance(getContext()).isMiracastEnd()) {
                    setImagePlayBtnClickEnable(false);
                } else {
                    //如果不是直播可以点击
                    if (!TextUtils.equals(mPlayType, "watchTV")) {
                        setImagePlayBtnClickEnable(true);
                    }
                }
            }
        }
    }


    @Override
    public <T> void onSuccess(T t, String playType) {
        // Every result ends loading, so later play events may call refreshActivityInfo. A null
        // result or a set without a source list shows the empty panel and returns before the
        // collection check.
        refreshActivity.set(false);
        setLoadingViewVisible(false);
        setNetErrorViewVisible(false);
        if (t == null) {
            if (mContentLayout != null) {
                mContentLayout.setVisibility(View.INVISIBLE);
            }
            setEmptyErrorViewVisible(true);
            return;
        } else {
            if (TextUtils.equals("onDemand", playType)) {
                mMediaData = (YstMediaData) t;
                List<YstMediaData.YstSourcesBean> sources = mMediaData.getSources();
                if (sources == null) {
                    if (mContentLayout != null) {
                        mContentLayout.setVisibility(View.INVISIBLE);
                    }
                    setEmptyErrorViewVisible(true);
                    return;
                }
                setEmptyErrorViewVisible(false);
                if (mContentLayout != null) {
                    mContentLayout.setVisibility(View.VISIBLE);
                }
                // With no requested program, the first source becomes current. The scan below then
                // finds it again at index 0.
                if (TextUtils.isEmpty(mProgramId) && !sources.isEmpty()) {
                    sourcesBean = sources.get(0);
                    currentProgramIndex = 0;
                    mProgramId = sourcesBean.getProgramId();
                }
                // Finds the requested program's position. If the id is missing from the list,
                // sourcesBean keeps its previous value, which may be null, and setVideoInfo then
                // stops after setting the type label.
                for (int i = 0; i < sources.size(); i++) {
                    YstMediaData.YstSourcesBean bean = sources.get(i);
                    if (bean != null) {
                        if (TextUtils.equals(bean.getProgramId(), mProgramId)) {
                            currentProgramIndex = i;
                            sourcesBean = bean;
                            mProgramId = bean.getProgramId();
                            break;
                        }
                    }
                }
                //获取当前节目用户的订阅状态
                Map<String, Object> map = new HashMap<>();
                map.put("uid", YstUserService.getInstance().getTvUserId());
                if (YstScreenManager.getInstance(getContext()).getCurrentDevice() != null) {
                    map.put("mac", YstScreenManager.getInstance(getContext()).getCurrentDevice().mac);
                }
                if (mMediaData != null) {
                    map.put("businessType", mMediaData.getContentType());
                    map.put("objectId", mMediaData.getId());
                    if (TextUtils.equals(mMediaData.getContentType(), "vod")) {
                        map.put("singleFlag", YstTvParseUtil.parseInt(mMediaData.getProgramTotalCount()) <= 0 ? 1 : 0);
                    }
                }
                mPresenter.checkUserProgram(map);
            } else {
                // Live and replay results are the content bean. Subscription is looked up by
                // channel and by the begin time parsed to a long.
                mLiveContentBean = (YstTvLiveDetailBean.ContentBean) t;
                //获取当前节目用户的订阅状态
                mPresenter.loadUserProgramList(getContext(), mChannelUuid, YstTvParseUtil.parseLong(mBeginTime));
            }
            if (mIsVideoConsole) {
                setVideoInfo(playType);
            } else {
                setMusicInfo();
            }
        }
        // Runs for each non-null result, so the collection button reflects the server state after
        // every load.
        mPresenter.checkIsCollection(playType, mMediaData, mProgramSetId, mChannelUuid, mBeginTime, mEndTime);
    }


    @Override
    public void onError(int code, String msg) {
        // Also ends loading. A data-parse failure shows the empty panel, any other code shows the
        // net-error panel with its refresh button, and in both cases the content area is GONE.
        refreshActivity.set(false);
        if (code == YstGlobal.HTTP_DATA_PARSE_ERROR) {
            if (mContentLayout != null) {
                mContentLayout.setVisibility(View.GONE);
            }
            setLoadingViewVisible(false);
            setNetErrorViewVisible(false);
            setEmptyErrorViewVisible(true);
        } else {
            if (mContentLayout != null) {
                mContentLayout.setVisibility(View.GONE);
            }
            setLoadingViewVisible(false);
            setNetErrorViewVisible(true);
            setEmptyErrorViewVisible(false);
        }
    }

    @Override
    public void onCollectionResult(int code, boolean success) {
        // On success, the name sent with the message comes from the set for onDemand. For live and
        // replay it is the program name, or the channel uuid when that name is empty, and it stays
        // "" when no details loaded. The broadcast carries type 1000 for an add and 1001 for a
        // cancel. A failure only toasts, and isCollect is left unchanged.
        if (success) {
            String programName = "";
            if (TextUtils.equals("onDemand", mPlayType)) {
                if (mMediaData != null && !TextUtils.isEmpty(mMediaData.getName())) {
                    programName = mMediaData.getName();
                }
            } else {
                if (mLiveContentBean != null) {
                    if (TextUtils.isEmpty(mLiveContentBean.getName())) {
                        programName = mChannelUuid;
                    } else {
                        programName = mLiveContentBean.getName();
                    }
                }
            }
            if (code == YstTvMusicConsolePresenter.COLLECT) {
                //发广播通知添加关注
                if (mActivity != null) {
                    Intent intent = new Intent("com.zalritix.tvinteraction.collection.action");
                    intent.putExtra("type", 1000);
                    mActivity.sendBroadcast(intent);
                }
                updateCollectStatus(true);
                YstTvToastUtil.showShortToast(getContext(), getResources().getString(com.zalritix.videosdk.R.string.yst_collection));
                YstTvJarvisSendMsgUtil.sendCollectionMsg(getContext(), programName);
            } else if (code == YstTvMusicConsolePresenter.CANCEL_COLLECT) {
                //发广播通知删除关注
                if (mActivity != null) {
                    Intent intent = new Intent("com.zalritix.tvinteraction.collection.action");
                    intent.putExtra("type", 1001);
                    mActivity.sendBroadcast(intent);
                }
                updateCollectStatus(false);
                YstTvToastUtil.showShortToast(getContext(), getResources().getString(com.zalritix.videosdk.R.string.yst_cancel_collection));
                YstTvJarvisSendMsgUtil.sendUnCollectionMsg(getContext(), programName);

            }
        } else {
            YstTvToastUtil.showShortToast(getContext(), getResources().getString(R.string.yst_tv_operation_fail));
        }

    }

    @Override
    public void onCollectionCheck(boolean isCollection) {
        //根据isCollection更新收藏按钮状态
        updateCollectStatus(isCollection);
    }

    @Override
    public void onResultUserProgram(YstTvUserProgram data) {
        // A non-null record means the user is subscribed, and the button switches to the selected
        // icon and subscribed text.
        mUserProgram = data;
        //1.根据订阅状态设置订阅按钮样式
        if (mTvSubscribe != null) {
            if (mUserProgram != null) {
                mTvSubscribe.setText(R.string.yst_live_subscribe);
                mTvSubscribe.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.yst_tv_subscribe_select_icon, 0, 0);

            } else {
                mTvSubscribe.setText(R.string.yst_live_unsubscribe);
                mTvSubscribe.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.yst_tv_subscribe_icon, 0, 0);
            }
        }
    }

    @Override
    public void onLiveProgramFromVGS(YstTvLivePlayBillBean.ResultBean data) {
        // Replies to the playbill fetch that showSubscribeDialog starts when the program has no
        // playbill. The loading dialog is closed first on every path. The playbill is stored on
        // the program bean, so the next tap opens the dialog without another fetch.
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null && mLoadingDialog.getDialog().isShowing()) {
            mLoadingDialog.getDialog().dismiss();
        }
        if (data == null) {
            YstSyncScreenManager.getInstance().showShortToast(getContext(), "该节目暂时无法订阅！");
            return;
        }
        if (mLiveContentBean == null || mLiveContentBean.getProgramBean() == null) {
            return;
        }
        mLiveContentBean.getProgramBean().setPlayBill(data);
        YstTvSubscribeDialogFragment dialogFragment = YstTvSubscribeDialogFragment.newInstance(mLiveContentBean.getProgramBean(),
                mUserProgram);
        // Only a non-null result changes the button and is broadcast. A null result still clears
        // mUserProgram but leaves the button text as it was.
        dialogFragment.setOnSubscribeResultCallBack(userProgram -> {
            if (userProgram != null) {
                if (mTvSubscribe != null) {
                    mTvSubscribe.setText(R.string.yst_live_subscribe);
                    mTvSubscribe.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.yst_tv_subscribe_select_icon, 0,
                            0);
                }
            }
            mUserProgram = userProgram;
            if (mActivity != null) {
                if (userProgram != null) {
                    Intent intent = new Intent("com.zalritix.tvinteraction.subscribe.action");
                    intent.putExtra("userProgram", userProgram);
                    mActivity.sendBroadcast(intent);
                }
            }
        });
        dialogFragment.show(getChildFragmentManager(), "subscribe_dialog");
    }

    @Override
    public void programAuthenticResult(boolean success) {
        // Stores the VIP flag for showTipByState. On success it shows the trial tip, formatting
        // the source's raw trial-duration string into the message.
        this.mIsVipProgram = success;
        if (mTvTryWatchTip != null && sourcesBean != null && success) {
            mTvTryWatchTip.setText(MessageFormat.format(getResources().getString(R.string.yst_program_try_watch), sourcesBean.getTrialDurationM()));
            mTvTryWatchTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flag is stored even when the view is gone, so the next onClick still picks the right
     * collection call.
     */
    public void updateCollectStatus(boolean isCollect) {
        this.isCollect = isCollect;
        if (mTvCollection == null) {
            return;
        }
        if (isCollect) {
            mTvCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.yst_tv_collection, 0, 0);
            mTvCollection.setText(R.string.yst_tv_collectioned);
        } else {
            mTvCollection.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.yst_tv_uncollection, 0, 0);
            mTvCollection.setText(R.string.yst_tv_collection);
        }
    }

    /**
     * Fills the header from the loaded details. On-demand shows the set cover, name and
     * description, runs the VIP check, and sets the buttons from the list position. Live and
     * replay show a poster or the channel frame, disable previous and next, and lock play for
     * watchTV.
     */
    private void setVideoInfo(String playType) {
        if (TextUtils.equals("onDemand", playType)) {
            if (mTvType != null) {
                mTvType.setText(R.string.yst_type_vod);
                mTvType.setBackgroundResource(R.drawable.yst_tv_type_vod);
            }
            // The type label is set before this check, so a set whose requested program was not
            // found still shows its type.
            if (sourcesBean == null) {
                return;
            }
            if (llCollection != null) {
                llCollection.setVisibility(View.VISIBLE);
            }
            if (viewCollection != null) {
                viewCollection.setVisibility(View.VISIBLE);
            }
            //封面
            if (mIvVideoCover != null) {
                YstGlideUtils.load(getContext(), mMediaData.gethImg(), mIvVideoCover);
            }
            if (!TextUtils.isEmpty(sourcesBean.getTrialDurationM())) {
                trialDurationM = (int) YstTvParseUtil.parseFloat(sourcesBean.getTrialDurationM());
            }
            // Hidden before the authenticity check, whose result may show it again with the trial
            // text.
            mTvTryWatchTip.setVisibility(View.GONE);
            mPresenter.checkProgramAuthentic(getContext(), sourcesBean);
            mLyVideoTop.setVisibility(View.VISIBLE);
            mLayoutVideoMiracast.setVisibility(View.VISIBLE);
            //节目名称
            if (mTvVideoName != null) {
                if (mMediaData == null) {
                    mTvVideoName.setText("");
                } else {
                    mTvVideoName.setText(TextUtils.isEmpty(mMediaData.getName()) ? "" : mMediaData.getName());
                }
            }
            //节目简介
            if (mTvVideoDes != null) {
                if (mMediaData == null) {
                    mTvVideoDes.setText("");
                } else {
                    mTvVideoDes.setText(TextUtils.isEmpty(mMediaData.getInformation()) ? "" : mMediaData.getInformation());
                }
            }
            updateControlBtnState();

        } else {
            if (mContentLayout != null) {
                mContentLayout.setVisibility(View.VISIBLE);
            }
            if (mLyVideoTop != null) {
                mLyVideoTop.setVisibility(View.VISIBLE);
            }
            if (mLayoutVideoMiracast != null) {
                mLayoutVideoMiracast.setVisibility(View.VISIBLE);
            }
            if (llCollection != null) {
                llCollection.setVisibility(View.GONE);
            }
            if (viewCollection != null) {
                viewCollection.setVisibility(View.GONE);
            }
            if (mLiveContentBean != null) {
                String posterUrl = "";
                List<YstTvLiveDetailBean.ContentBean.PosterBean> posterBeans = mLiveContentBean.getPoster();
                // Takes the first poster with type 100. If there is none, the cover is hidden and
                // the channel frame shows the uuid instead.
                if (posterBeans != null && !posterBeans.isEmpty())
                    for (YstTvLiveDetailBean.ContentBean.PosterBean posterBean : posterBeans) {
                        if (posterBean != null) {
                            if (posterBean.getPosterType() == 100) {
                                posterUrl = posterBean.getPosterUrl();
                                break;
                            }
                        }
                    }
                livePoster = posterUrl;
                if (mIvVideoCover != null) {
                    if (!TextUtils.isEmpty(posterUrl)) {
                        if (mFlChannel != null) {
                            mFlChannel.setVisibility(View.GONE);
                        }
                        mIvVideoCover.setVisibility(View.VISIBLE);
                        YstGlideUtils.load(getContext(), posterUrl, mIvVideoCover);
                    } else {
                        if (mFlChannel != null) {
                            mFlChannel.setVisibility(View.VISIBLE);
                        }
                        if (mTvChannel != null) {
                            mTvChannel.setText(TextUtils.isEmpty(mChannelUuid) ? "" : mChannelUuid);
                        }
                        mIvVideoCover.setVisibility(View.GONE);
                    }
                }

                if (mTvVideoName != null) {
                    // For example, channel "C1" with program "News" gives "C1-News", and an empty
                    // program name gives just "C1".
                    mTvVideoName.setText(TextUtils.isEmpty(mLiveContentBean.getName()) ? mChannelUuid : MessageFormat.format("{0}-{1}", mChannelUuid, mLiveContentBean.getName()));
                }
                if (mTvVideoDes != null) {
                    mTvVideoDes.setText(TextUtils.isEmpty(mLiveContentBean.getInformation()) ? "" : mLiveContentBean.getInformation());
                }
            } else {
                //封面
                if (mIvVideoCover != null) {
                    YstGlideUtils.load(getContext(), "", mIvVideoCover);
                }
                if (mTvVideoName != null) {
                    mTvVideoName.setText(TextUtils.isEmpty(mChannelUuid) ? "" : mChannelUuid);
                }
                if (mTvVideoDes != null) {
                    mTvVideoDes.setText(TextUtils.isEmpty(mProgramName) ? "" : mProgramName);
                }
            }

            // Live and replay have no list to step through, so previous and next are greyed.
            setImagePlayPreviousClickEnable(false);
            setImagePlayNetClickEnable(false);
            if (TextUtils.equals(mPlayType, "liveReplay")) {
                //直播回看
                if (mTvType != null) {
                    mTvType.setText(R.string.yst_type_replay);
                    mTvType.setBackgroundResource(R.drawable.yst_tv_type_replay);
                }
                setImagePlayBtnClickEnable(true);
            } else {
                // watchTV shows a toast that it cannot be operated, and the play button is greyed.
                YstTvToastUtil.showShortToast(getContext(), getResources().getString(R.string.yst_live_no_operate));
                //直播
                if (mTvType != null) {
                    mTvType.setText(R.string.yst_type_live);
                    mTvType.setBackgroundResource(R.drawable.yst_tv_type_live);
                }
                setImagePlayBtnClickEnable(false);
            }
            if (mSeekPosition != null) {
                // Returning true consumes the touch, so the SeekBar never moves for watchTV and a
                // toast is shown instead. For other types it returns false and the bar handles the
                // touch.
                mSeekPosition.setOnTouchListener((v, event) -> {
                    if (TextUtils.equals(mPlayType, "watchTV")) {
                        YstTvToastUtil.showShortToast(getContext(), getResources().getString(R.string.yst_live_no_operate));
                        return true;
                    }
                    return false;
                });
            }
        }
    }

    /**
     * The music views are read from the stub that initMusicOrVideoLayout inflated; this method
     * depends on music mode having run that inflate first.
     */
    private void setMusicInfo() {
        //初始化音乐播控界面
        if (getContext() != null) {//TODO 音乐图片
            YstGlideUtils.loadCircle(getContext(), "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fcdnimg103.lizhi.fm%2Faudio_cover%2F2017%2F03%2F18%2F2591179290582581767_320x320.jpg&refer=http%3A%2F%2Fcdnimg103.lizhi.fm&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1657786991&t=eaca9dbe3afa3ead1ba81a36d544e25d", mIvMusicCover);
        }
        if (mRootView != null) {
            mTvMusicName = mRootView.findViewById(R.id.tv_music_name);
            mTvMusicAuthor = mRootView.findViewById(R.id.tv_music_author);
            mTvMusicName.setText("董小姐");
            mTvMusicAuthor.setText("宋冬野");
        }
    }

    /**
     * Sets the three buttons from the position in the list. With no list, all three are greyed;
     * with one source, only play is active. With three sources, index 0 greys previous, index 2
     * greys next, and index 1 enables all three.
     */
    private void updateControlBtnState() {
        if (mMediaData == null || mMediaData.getSources() == null || mMediaData.getSources().isEmpty()) {
            setImagePlayPreviousClickEnable(false);
            setImagePlayBtnClickEnable(false);
            setImagePlayNetClickEnable(false);
        } else {
            if (mMediaData.getSources().size() == 1) {
                setImagePlayPreviousClickEnable(false);
                setImagePlayBtnClickEnable(true);
                setImagePlayNetClickEnable(false);
            } else {
                if (currentProgramIndex == 0) {
                    //为第一个节目，上一个按钮置灰，播放，下一个按钮不置灰，
                    setImagePlayPreviousClickEnable(false);
                    setImagePlayBtnClickEnable(true);
                    setImagePlayNetClickEnable(true);
                } else if (currentProgramIndex == mMediaData.getSources().size() - 1) {
                    //为最后一个节目，上一个按钮不置灰，播放，下一个按钮置灰
                    setImagePlayPreviousClickEnable(true);
                    setImagePlayBtnClickEnable(true);
                    setImagePlayNetClickEnable(false);
                } else {
                    //为中间项目，上一个，播放，下一个按钮都不置灰
                    setImagePlayPreviousClickEnable(true);
                    setImagePlayBtnClickEnable(true);
                    setImagePlayNetClickEnable(true);
                }
            }
        }
    }

    /**
     * The enabled flag and the grey look are changed together, so a greyed button also ignores
     * clicks. The two helpers below do the same for previous and next.
     */
    private void setImagePlayBtnClickEnable(boolean isClickable) {
        if (mIvPlay != null) {
            mIvPlay.setEnabled(isClickable);
            if (isClickable) {
                YstTvImageViewUtils.resetNormal(mIvPlay);
            } else {
                YstTvImageViewUtils.setToGray(mIvPlay);
            }
        }
    }

    private void setImagePlayPreviousClickEnable(boolean isClickable) {
        if (mIvPlayPrevious != null) {
            mIvPlayPrevious.setEnabled(isClickable);
            if (isClickable) {
                YstTvImageViewUtils.resetNormal(mIvPlayPrevious);
            } else {
                YstTvImageViewUtils.setToGray(mIvPlayPrevious);
            }
        }
    }

    private void setImagePlayNetClickEnable(boolean isClickable) {
        if (mIvPlayNext != null) {
            mIvPlayNext.setEnabled(isClickable);
            if (isClickable) {
                YstTvImageViewUtils.resetNormal(mIvPlayNext);
            } else {
                YstTvImageViewUtils.setToGray(mIvPlayNext);

            }
        }
    }

    /**
     * 视频下一个
     */
    public void onNextPlay() {
        // Steps forward only when not already last. updateControlBtnState and miracast still run
        // either way, so at the last index the same source is cast again. With three sources,
        // index 1 becomes 2 and next is greyed.
        YstTvLogUtils.dTag(TAG, "onNextPlay>>>currentProgramIndex:" + currentProgramIndex);
        if (mMediaData != null && mMediaData.getSources() != null) {
            if (mMediaData.getSources().size() - 1 > currentProgramIndex) {
                currentProgramIndex++;
                YstTvLogUtils.dTag(TAG, "onNextPlay>>>>>>currentProgramIndex:" + currentProgramIndex);
                sourcesBean = mMediaData.getSources().get(currentProgramIndex);
                mProgramId = sourcesBean.getProgramId();
            }
        }
        updateControlBtnState();
        miracast();
    }

    /**
     * 视频上一个
     */
    public void onLastPlay() {
        // Steps back only above index 0. At the first program, nothing moves and the current
        // source is cast again.
        YstTvLogUtils.dTag(TAG, "onLastPlay>>>currentProgramIndex:" + currentProgramIndex);
        if (mMediaData != null && mMediaData.getSources() != null) {
            if (currentProgramIndex > 0) {
                currentProgramIndex--;
                if (mMediaData.getSources().size() - 1 > currentProgramIndex) {
                    YstTvLogUtils.dTag(TAG, "onLastPlay>>>>>currentProgramIndex:" + currentProgramIndex);
                    sourcesBean = mMediaData.getSources().get(currentProgramIndex);
                    mProgramId = sourcesBean.getProgramId();
                }
            }
        }
        updateControlBtnState();
        miracast();
    }

    /**
     * Asks the TV to play sourcesBean as a one-item list. The bar and time label are reset to 0
     * first, so the old position does not linger until the TV reports. The tip is hidden even when
     * no source is set, and the cast result is only logged.
     */
    private void miracast() {
        if (mTvTryWatchTip != null) {
            mTvTryWatchTip.setVisibility(View.GONE);
        }
        if (sourcesBean == null) {
            return;
        }
        if (mSeekPosition != null) {
            mSeekPosition.setProgress(0);
        }
        if (mTvCurrentTime != null) {
            mTvCurrentTime.setText(YstVideoUtils.getAudioTime(0L));
        }
        mProgramId = sourcesBean.getProgramId();
        YstApiUtils.MContent mContent = new YstApiUtils.MContent();
        mContent.playType = mPlayType;
        mContent.programId = mProgramId;
        mContent.programSetId = mProgramSetId;
        mContent.programName = mProgramName;

        List<YstApiUtils.MContent> mList = new ArrayList<>();
        mList.add(mContent);
        YstScreenManager.getInstance(getContext()).miracast(mList,
                (success, result) -> YstTvLogUtils.dTag(TAG, "console miracast result:" + success));
    }

    /**
     * Passes the word to the language fragment, or drops it if that fragment is not yet attached.
     */
    public void sendMsg(String word) {
        if (languageFragment != null) {
            languageFragment.sendMag(word);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvRefresh) {
            loadData();
        } else if (v.getId() == R.id.iv_play_order) {
            //TODO 播放顺序
        } else if (v.getId() == R.id.iv_play_previous) {
            //上一个节目
            onLastPlay();
        } else if (v.getId() == R.id.iv_play) {
            // Toggles by the manager's own playing state rather than by the icon, then calls
            // pullScreenSwitchState.
            if (YstScreenManager.getInstance(getContext()).isMiracastPlay()) {
                YstScreenManager.getInstance(getContext()).pause();
            } else {
                YstScreenManager.getInstance(getContext()).resume();
            }
            YstScreenManager.getInstance(getContext()).pullScreenSwitchState();
        } else if (v.getId() == R.id.iv_play_next) {
            //下一个节目
            onNextPlay();
        } else if (v.getId() == R.id.iv_play_list) {
            // Created lazily and reused, so each later tap reshows the same dialog.
            if (mMusicListDialog == null) {
                mMusicListDialog = new YstTvMusicListDialog();
            }
            mMusicListDialog.show(getChildFragmentManager());
        } else if (v.getId() == R.id.iv_volume_sub) {
            YstScreenManager.getInstance(getContext()).volumeSub();
        } else if (v.getId() == R.id.iv_volume_add) {
            YstScreenManager.getInstance(getContext()).volumeAdd();
        } else if (v.getId() == R.id.iv_mute) {
            if (YstScreenManager.getInstance(getContext()).isMute()) {
                YstScreenManager.getInstance(getContext()).volumeUmMute();
            } else {
                YstScreenManager.getInstance(getContext()).volumeMute();
            }
        } else if (v.getId() == R.id.tv_collection) {
            // Chooses delete or add from isCollect; onCollectionResult updates the button when the
            // presenter replies.
            if (isCollect) {
                mPresenter.deleteCollection(mPlayType, mMediaData, mProgramSetId, mChannelUuid, mBeginTime, mEndTime);
            } else {
                mPresenter.addCollection(mPlayType, mMediaData, mLiveContentBean, mProgramSetId, mChannelUuid, mBeginTime, mEndTime);
            }

        } else if (v.getId() == R.id.tv_share) {
            YstTvToastUtil.showShortToast(getContext(), R.string.yst_tv_develop);
        } else if (v.getId() == R.id.iv_controller) {
            showRemoteController();
        } else if (v.getId() == R.id.tv_subscribe) {
            showSubscribeDialog();
        }
    }

    /**
     * On-demand opens the subscribe dialog for the set right away. For live and replay, a missing
     * program bean only logs. A program with no playbill first shows a loading dialog and fetches
     * it, and onLiveProgramFromVGS then opens the dialog. Otherwise the dialog opens directly.
     */
    private void showSubscribeDialog() {
        //点播
        if (TextUtils.equals(mPlayType, "onDemand")) {
            if (mMediaData == null) {
                YstTvLogUtils.eTag(TAG, "showSubscribeDialog mMediaData is null");
                return;
            }
            YstTvSubscribeDialogFragment dialogFragment = YstTvSubscribeDialogFragment.newInstance(mMediaData, mUserProgram);
            dialogFragment.setOnSubscribeResultCallBack(userProgram -> {
                if (userProgram != null) {
                    if (mTvSubscribe != null) {
                        mTvSubscribe.setText(R.string.yst_live_subscribe);
                        mTvSubscribe.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.yst_tv_subscribe_select_icon, 0,
                                0);
                    }
                }
                mUserProgram = userProgram;
                if (mActivity != null) {
                    if (userProgram != null) {
                        Intent intent = new Intent("com.zalritix.tvinteraction.subscribe.action");
                        intent.putExtra("userProgram", userProgram);
                        mActivity.sendBroadcast(intent);
                    }
                }
            });
            dialogFragment.show(getChildFragmentManager(), "subscribe_dialog");
        }
        //直播或者回看
        else {
            if (mLiveContentBean == null || mLiveContentBean.getProgramBean() == null) {
                YstTvLogUtils.eTag(TAG, "showSubscribeDialog mLiveContentBean is null or mLiveContentBean.getProgramBean() is null");
                return;
            }
            if (mLiveContentBean.getProgramBean() == null || mLiveContentBean.getProgramBean().getPlayBill() == null) {
                mLoadingDialog = new YstTvLoadingDialog();
                mLoadingDialog.show(getChildFragmentManager(), "loadingDialog");
                mPresenter.getLiveDetailFromVgs(mChannelUuid, mBeginTime);
                return;
            }
            YstTvSubscribeDialogFragment dialogFragment = YstTvSubscribeDialogFragment.newInstance(mLiveContentBean.getProgramBean(),
                    mUserProgram);
            dialogFragment.setOnSubscribeResultCallBack(userProgram -> {
                if (userProgram != null) {
                    if (mTvSubscribe != null) {
                        mTvSubscribe.setText(R.string.yst_live_subscribe);
                        mTvSubscribe.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.yst_tv_subscribe_select_icon, 0,
                                0);
                    }
                }
                mUserProgram = userProgram;
                if (mActivity != null) {
                    if (userProgram != null) {
                        Intent intent = new Intent("com.zalritix.tvinteraction.subscribe.action");
                        intent.putExtra("userProgram", userProgram);
                        mActivity.sendBroadcast(intent);
                    }
                }
            });
            dialogFragment.show(getChildFragmentManager(), "subscribe_dialog");
        }
    }

    /**
     * The instance is kept so onDestroy can dismiss it.
     */
    private void showRemoteController() {
        remoteControllerDialog = YstTvRemoteControllerDialog.getInstance();
        remoteControllerDialog.show(getChildFragmentManager());
    }

    @Override
    public YstTvMusicConsoleContract.YstPresenter initPresenter() {
        return new YstTvMusicConsolePresenter(this);
    }

    /**
     * Only GONE and VISIBLE are switched, so a panel set INVISIBLE elsewhere is left unchanged.
     * The spinner is started only if it is not already running, and it is cancelled on hide so it
     * does not keep animating off screen.
     */
    private void setLoadingViewVisible(boolean isLoading) {
        YstTvLogUtils.iTag(TAG, "setLoadingViewVisible:" + isLoading);
        if (isLoading) {
            if (rlLoading != null) {
                if (rlLoading.getVisibility() == View.GONE) {
                    rlLoading.setVisibility(View.VISIBLE);
                }
            }
            if (mAnimationView != null) {
                if (!mAnimationView.isAnimating()) {
                    mAnimationView.playAnimation();
                }
            }
        } else {
            if (rlLoading != null) {
                if (rlLoading.getVisibility() == View.VISIBLE) {
                    rlLoading.setVisibility(View.GONE);
                }
            }
            if (mAnimationView != null) {
                mAnimationView.cancelAnimation();
            }
        }
    }

    /**
     * Same visibility rule as the loading panel. The texts and icon inside it are set by the
     * network callbacks below.
     */
    private void setNetErrorViewVisible(boolean isNetError) {
        if (rlNetError == null) {
            return;
        }
        if (isNetError) {
            if (rlNetError.getVisibility() == View.GONE) {
                rlNetError.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlNetError.getVisibility() == View.VISIBLE) {
                rlNetError.setVisibility(View.GONE);
            }
        }
    }

    private void setEmptyErrorViewVisible(boolean isEmptyError) {
        if (rlEmptyError == null) {
            return;
        }
        if (isEmptyError) {
            if (rlEmptyError.getVisibility() == View.GONE) {
                rlEmptyError.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlEmptyError.getVisibility() == View.VISIBLE) {
                rlEmptyError.setVisibility(View.GONE);
            }
        }
    }

    /**
     * These callbacks change only the error panel's icon and text. With no network, the panel
     * shows the no-link icon and tip. On WiFi or mobile, it shows the load-fail text and hides the
     * tip, while the panel's visibility stays with loadData and onError.
     */
    @Override
    public void onDisconnect() {
        super.onDisconnect();
        if (ivErrorIcon != null) {
            ivErrorIcon.setImageResource(R.mipmap.yst_tv_network_icon);
        }
        if (tvNetError != null) {
            tvNetError.setText(R.string.yst_tv_no_link_net);
        }
        if (tvNetTip != null) {
            tvNetTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onWifiConnect() {
        super.onWifiConnect();
        if (ivErrorIcon != null) {
            ivErrorIcon.setImageResource(R.mipmap.yst_tv_fail_icon);
        }
        if (tvNetError != null) {
            tvNetError.setText(R.string.yst_tv_load_fail);
        }
        if (tvNetTip != null) {
            tvNetTip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onMobileConnect() {
        super.onMobileConnect();
        if (ivErrorIcon != null) {
            ivErrorIcon.setImageResource(R.mipmap.yst_tv_fail_icon);
        }
        if (tvNetError != null) {
            tvNetError.setText(R.string.yst_tv_load_fail);
        }
        if (tvNetTip != null) {
            tvNetTip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myHandler != null) {
            // 清除所有消息
            myHandler.removeCallbacksAndMessages(null);
        }
        // Dialogs that are still showing are closed before the fragment goes away.
        if (mLoadingDialog != null && mLoadingDialog.getDialog() != null && mLoadingDialog.getDialog().isShowing()) {
            mLoadingDialog.getDialog().dismiss();
        }
        if (remoteControllerDialog != null && remoteControllerDialog.getDialog() != null && remoteControllerDialog.getDialog().isShowing()) {
            YstTvLogUtils.dTag(TAG, "close remoteControllerDialog!");
            remoteControllerDialog.dismiss();
        }
        // Unregisters the TV listener, whose anonymous class references this fragment. Without
        // this, the manager would keep calling into a destroyed view.
        YstScreenManager.getInstance(getContext()).removeOnTvMiracastListener(mMiracastListener);
    }

    class MyHandler extends Handler {
        private WeakReference<YstTvNewControllerFragment> weakReference;

        public MyHandler(YstTvNewControllerFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            YstTvNewControllerFragment fragment = weakReference.get();
            if (msg.what == 1) {
                if (fragment != null) {
                    String photoUrl = YstTvApiManager.getInstance().tvFramePhoto(fragment.mChannelUuid);
                    YstLogUtils.d("tvFramePhoto:" + photoUrl);
                    YstTvGlideUtils.loadTrans(getContext(), photoUrl, fragment.mIvVideoCover, new YstTvGlideUtils.OnImageLoadCallBack() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed() {
                            if (!TextUtils.isEmpty(livePoster)) {
                                getContext();
                            }
                        }
                    });
                }
            }
        }
    }
}
