/*
 * Runs the video detail screen: it loads a programme's data and plays it, either as an on-demand
 * episode list or as a live channel, and reports viewing history and playback quality. For
 * on-demand content, the presenter's detail result arrives in onSuccess, which queries the user's
 * last watched episode and resumes it. Each episode start goes through videoAuthentication, and
 * the view callbacks that answer it all end in startPlayer(). Playback statistics build up in
 * counters and in one shared BuriedPointBean that several events send. Lifecycle methods, a
 * repeating handler and an Rx timer send begin, watching and end history records.
 */
package com.zalritix.videosdk.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.zendarel.video.components.MGSVSDK;
import com.zalritix.common.base.BaseYstMvpActivity;
import com.zalritix.common.bean.BuriedPointBean;
import com.zalritix.common.bean.YstLiveDetailListBean;
import com.zalritix.common.bean.YstMarqueeBean;
import com.zalritix.common.bean.YstMediaData;
import com.zalritix.common.bean.YstPlayData;
import com.zalritix.common.bean.YstWatchRecordBean;
import com.zalritix.common.bean.YstWatchRecordSingleData;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstNetworkUtil;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.YstSdkManager;
import com.zalritix.videosdk.YstSdkOnForScreenClickListener;
import com.zalritix.videosdk.interfaces.contract.YstPlayDetailContract;
import com.zalritix.videosdk.presenter.YstPlayDetailPresenter;
import com.zalritix.videosdk.statistcs.YstClickPropsBean;
import com.zalritix.videosdk.statistcs.YstPageExposePropsBean;
import com.zalritix.videosdk.ui.detail.broadcast.YstNotificationClickReceiver;
import com.zalritix.videosdk.ui.detail.player.VideoPlayerIJK;
import com.zalritix.videosdk.ui.detail.player.YstIjkPlayer;
import com.zalritix.videosdk.ui.detail.player.YstMediaControl;
import com.zalritix.videosdk.ui.detail.pop.YstSeriesFragment;
import com.zalritix.videosdk.ui.detail.speed.YstSpeedFragment;
import com.zalritix.videosdk.ui.detail.util.YstCreateRandomUtil;
import com.zalritix.videosdk.ui.detail.util.YstJumpMgUtil;
import com.zalritix.videosdk.ui.detail.util.YstNavigationUtil;
import com.zalritix.videosdk.ui.detail.util.YstNotificationUtil;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstBimsUtils;
import com.zalritix.videosdk.ui.util.YstBuriedPointManger;
import com.zalritix.videosdk.ui.util.YstVideoUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Also receives gravity sensor events, which decide when orientation is handed back to the user
 * after a forced rotation.
 */
public class YstPlayDetailActivity extends BaseYstMvpActivity<YstPlayDetailContract.YstPresenter> implements YstPlayDetailContract.YstView, SensorEventListener {
    private static final String TAG = "YstPlayDetailActivity";
    /**
     * Intent extra keys read in initData and passed to YstJumpMgUtil.getURL for the external app
     * jump.
     */
    public final static String PAGEID = "PageId";
    public final static String CONTENTID = "ContentId";
    public final static String EXTINFO = "extInfo";
    /**
     * Broadcast actions sent from the playback notification; initView registers the receiver for
     * all four of them.
     */
    public final static String last = "last";
    public final static String stop = "StopAndPlay";
    public final static String next = "next";
    public final static String notification_cancelled = "notification_cancelled";

    // PlayData 的 videoType 用于判断点播/直播
    private YstPlayData mPlayData;
    private YstMediaControl mediaControl;
    private FrameLayout flDetail;
    private FrameLayout flVideo;
    /**
     * Source of the page visit, sent as "from" in the expose event.
     */
    private String number;
    private String recId;
    private String cause;
    private YstMediaData mediaData;
    /**
     * Index of the episode named by the user's saved history; onPrepare seeks to the saved
     * position only while this equals currentProgramIndex.
     */
    private int historyProgramIndex;
    private YstPlayDetailPresenter detailPresenter;
    private YstSeriesFragment seriesFragment;
    private YstErrorFragment errorFragment;
    private YstEmptyFragment emptyFragment;
    private YstDetailFragment detailFragment;
    /**
     * Playback position in milliseconds: the resume point from history, then the last position
     * seen by onPause, onReady or onBuffer.
     */
    private long currentPosition = 0;
    /**
     * Playback speed as a percentage, so 100 is normal speed and 150 is 1.5x.
     */
    private int currentSpeed = 100;
    private boolean isLand = false;
    private YstSpeedFragment speedFragment;
    private VideoPlayerIJK videoView;
    private YstLiveFragment liveFragment;
    private String channelUrl;
    public static final String NUMBER = "Number";
    public static final String RECID = "Recid";
    public static final String CAUSE = "Cause";
    private String topicId;
    public static final String TOPICID = "topicId";
    private Disposable disposable;
    /**
     * The only message the heartbeat handler acts on; it is sent once when detail data arrives and
     * then requeues itself.
     */
    private final static int HANDLER_CODE = 1;
    /**
     * Interval in minutes between "watching" history records sent by upLoadWatchDataTask.
     */
    public final static  int UPLOAD_WATCHDATA_PEROID=5;
    /**
     * Initial capacity for the history request maps.
     */
    private final int hashMapSize = 100;
    private YstNotificationUtil ystNotificationUtil;
    private YstNotificationClickReceiver ystNotificationClickReceiver;
    private final String BEGIN = "begin";
    private final String WATCHING = "watching";
    private final String END = "end";
    /**
     * Record type for the next saveWatchRecord call: begin, watching or end; it is read again in
     * requestHistory.
     */
    private String logType = BEGIN;
    /**
     * Wall-clock milliseconds when the current episode or stream was started; watch duration is
     * measured from it.
     */
    private long startPlayTime = 0L;
    /**
     * Set in initVideo; onPrepare subtracts it to get loadTime.
     */
    private long initTime = 0L;
    private long loadTime = 0L;
    private int seekCount = 0;
    private int pauseCount = 0;
    private long pauseTime = 0;
    /**
     * These "Max" fields hold running sums of milliseconds, or of seek distance, for the current
     * record, and resetData clears them.
     */
    private int pauseTimeMax = 0;
    private int seekTimeMax = 0;
    private long bufferStartPoint = 0L;
    private long bufferTime = 0;
    private int bufferCount = 0;
    private int bufferTimeMax = 0;
    /**
     * Random identifier of length randomLength that tags the buried-point reports of one play.
     */
    private String playId;
    /**
     * True while the user has chosen audio mode; the notification bar is refreshed on each start,
     * ready and buffer event.
     */
    private boolean isAudioPlay = false;
    private int currentProgramIndex = 0;
    private YstMediaData.YstSourcesBean sourcesBean;
    private final int millisPerSecond = 1000;
    private BuriedPointBean buriedPointBean;
    private long seconds = 0; //缓冲间隔（秒）
    private String contentId;
    /**
     * Becomes true on the first startPlayer() after initVideo, so "openaction" is reported once
     * per player setup.
     */
    private volatile boolean isMediaPlayerInit = false;
    private String pageId;
    /**
     * Wall time of the last ready event, formatted with dateFormat; onBuffer parses it back to
     * measure the gap.
     */
    private String readyTime; //准备开始时间
    private String bufferTimes; //缓冲开始时间
    /**
     * Prefix and suffix that wrap the trial minutes in the try-see hint.
     */
    public  String trySeeHint1="可试看";
    public  String trySeeHint2="分钟";

    public String trySeeBehavior = "首月10元/月";
    public String trySeeBehavior2 = "免流量";
    public int randomLength=16;
    /**
     * Second-precision pattern shared by onReady and onBuffer, so their time difference has
     * whole-second resolution.
     */
    public String dateFormat="yyyy:MM:dd HH:mm:ss";
    private SensorManager sensorManager;
    /**
     * Marquee data from the QUERY_MARQUEE result; onFirstKeyFrame needs both it and the item list
     * before it shows the marquee.
     */
    private YstMarqueeBean.DataDTO data;
    private List<YstMarqueeBean.DataDTO.MarqueeMessageDTO.MarqueeMessageItemListDTO> marqueeMessageItemList;
    //是否播放广告
    public boolean isShowAD = true;
    /**
     * Opens the screen with the given extras. CLEAR_TOP with SINGLE_TOP makes an existing instance
     * at the top receive onNewIntent instead of a second copy being created, and NEW_TASK lets a
     * non-activity context start it.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, YstPlayDetailActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that initData reads the new extras. destroyDataUp then
        // reports quality for the previous content, releases the player and stops the upload timer
        // before the view and data are set up again.
        setIntent(intent);
        YstLogUtils.d("onNewIntent");
        destroyDataUp();
        initView();
        initData();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        // Only the sensor service is fetched here; the listener is registered later in
        // onConfigurationChanged when auto-rotation is on.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        YstLogUtils.d("CrashReport", "onCreate" + this.toString());
    }



    @Override
    public int getLayoutId() {
        return R.layout.yst_zt_activity_play_detail;
    }

    @Override
    public void initView() {
        setStateView(true);
        // The null check keeps a second initView, as from onNewIntent, from registering the
        // receiver twice; onDestroy unregisters it.
        if (ystNotificationClickReceiver == null) {
            ystNotificationClickReceiver = new YstNotificationClickReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("notification_cancelled");
            filter.addAction(YstPlayDetailActivity.last);
            filter.addAction(YstPlayDetailActivity.stop);
            filter.addAction(YstPlayDetailActivity.next);
            // apps targeting 34 name whether other apps may send to a runtime receiver
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(ystNotificationClickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(ystNotificationClickReceiver, filter);
            }
        }
        videoView = findViewById(R.id.player);
        mediaControl = findViewById(R.id.yst_media_control);
        flDetail = findViewById(R.id.fl_detail);
        flVideo = findViewById(R.id.fl_video);
        // initVideo needs videoView, mediaControl and flVideo, so it must run after the
        // findViewById calls above.
        initVideo();
        detailPresenter = new YstPlayDetailPresenter(this, this);
        // Switching to audio shows the playback notification and switching back to video removes
        // it. ystNotificationUtil is created in onSuccess, so this assumes detail data has already
        // arrived.
        mediaControl.setOnItemClickListener(new YstMediaControl.OnItemClickListener() {
            @Override
            public void onItemClick(boolean isAudio) {
                isAudioPlay = isAudio;
                if (isAudio) {
                    ystNotificationUtil.initNotificationBar();
                } else {
                    mediaControl.CancelNotification();
                }
            }
        });
        detailPresenter = new YstPlayDetailPresenter(this, this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // Cleared so that the next onClickSeries builds a series list for the new content;
        // isShowAD is reset so that its marquee can be shown once again.
        seriesFragment = null;
        isShowAD=true;
        mPlayData = (YstPlayData) intent.getSerializableExtra("PlayData");
        number = intent.getStringExtra(NUMBER);
        recId = intent.getStringExtra(RECID);
        cause = intent.getStringExtra(CAUSE);
        topicId = intent.getStringExtra(TOPICID);
        pageId = intent.getStringExtra(PAGEID);
        contentId = intent.getStringExtra(CONTENTID);
        YstLogUtils.e(TAG, "initData: ");
        if (mPlayData != null) {
            YstLogUtils.e(TAG, "initData: "+mPlayData.getVideoType() );
            // A "channel" item goes to the live fragment, which later supplies a channel to
            // startLive. Any other type asks the presenter for detail data, which returns through
            // onSuccess with PLAY_DATA.
            if ("channel".equals(mPlayData.getVideoType())) {
                mediaControl.setLiveStatus(true);
                liveFragment = new YstLiveFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("PlayData", mPlayData);
                liveFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_detail, liveFragment).commitAllowingStateLoss();

            } else {
                mPresenter.getDetailData(mPlayData);
                mediaControl.setLiveStatus(false);
            }
        }
    }



    private void initVideo() {
        // The video area height comes from a dimension resource; setPortDisplay later restores the
        // heights after landscape.
        LinearLayout.LayoutParams  linearLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.yst_dimen_210));
        flVideo.setLayoutParams(linearLayoutParams);
        FrameLayout.LayoutParams  layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.yst_dimen_223));
        videoView.setLayoutParams(layoutParams);
        initTime = System.currentTimeMillis();
        mediaControl.init(this, videoView);
        // The player is a shared singleton; the activity's toString() is passed here and again to
        // release in destroyDataUp to identify this owner.
        YstIjkPlayer.getInstance().init(this, videoView, flVideo, isLand, YstPlayDetailActivity.this.toString());
        playId = YstCreateRandomUtil.createRandom(randomLength);
        buriedPointBean = new BuriedPointBean();
        buriedPointBean.setPlayId(playId);
        buriedPointBean.setStartPlayTime(startPlayTime);
        buriedPointBean.setPauseTime("" + pauseTime);
        buriedPointBean.setTopicId(topicId);
        buriedPointBean.setCause(cause);
        buriedPointBean.setRecId(recId);
        buriedPointBean.setCurrentProgramIndex("" + currentProgramIndex);
        // Lets the next startPlayer() report "openaction" for this new player setup.
        isMediaPlayerInit = false;
    }

    @Override
    public YstPlayDetailContract.YstPresenter initPresenter() {
        return new YstPlayDetailPresenter(this, this);
    }

    /**
     * Clears the per-record seek, pause and buffer statistics so that a new episode does not carry
     * over the previous one's figures.
     */
    private void resetData() {
        //-----------------------上报一条纪录的关键信息
        seekCount = 0;
        pauseCount = 0;
        pauseTime = 0;
        pauseTimeMax = 0;
        seekTimeMax = 0;
        bufferStartPoint = 0L;
        bufferTime = 0;
        bufferCount = 0;
        bufferTimeMax = 0;
    }

    /**
     * Starts an episode from the beginning. Counters are reset and the shared report bean is
     * refreshed before the presenter checks access for the current network type; the presenter's
     * answer (showTrySee, guideOrientFlux, surplusFlux or videoPlay) then calls startPlayer() to
     * play.
     */
    public void startPlayer(YstMediaData.YstSourcesBean sourcesDTO1, int index) {
        resetData();
        if (sourcesDTO1 == null) {
            return;
        }
        startPlayTime = System.currentTimeMillis();
        currentProgramIndex = index;
        sourcesBean = sourcesDTO1;
        buriedPointBean.setPlayId(playId);
        buriedPointBean.setStartPlayTime(startPlayTime);
        buriedPointBean.setPauseTime("" + pauseTime);
        buriedPointBean.setTopicId(topicId);
        buriedPointBean.setCause(cause);
        buriedPointBean.setRecId(recId);
        buriedPointBean.setCurrentProgramIndex("" + currentProgramIndex);
        // ystNotificationUtil is created when detail data arrives, so this overload expects
        // onSuccess PLAY_DATA to have run.
        ystNotificationUtil.setCurrentProgramIndex(currentProgramIndex);
        if (isAudioPlay) {
            ystNotificationUtil.initNotificationBar();
        }
        YstNetworkUtil.NetworkType netType = YstNetworkUtil.getNetworkType(this);
        mPresenter.videoAuthentication(sourcesBean, netType);
    }

    /**
     * Resume variant used for saved history: it keeps the statistics counters and stores
     * currentPosition in milliseconds, which onPrepare seeks to once the stream is prepared.
     */
    public void startPlayer(YstMediaData.YstSourcesBean sourcesDTO, int index, int currentPosition) {
        if (sourcesDTO == null) {
            return;
        }
        startPlayTime = System.currentTimeMillis();
        currentProgramIndex = index;
        sourcesBean = sourcesDTO;
        YstNetworkUtil.NetworkType netType = YstNetworkUtil.getNetworkType(this);
        mPresenter.videoAuthentication(sourcesBean, netType);
        this.currentPosition = currentPosition;//断点续播
        YstLogUtils.d("startPlayer:"+currentPosition);
    }
    /**
     * Plays sourcesBean, which one of the episode overloads must have set. The action URL is
     * decrypted into the play path, the poster is shown while loading, and the periodic history
     * upload is restarted.
     */
    public  void  startPlayer(){
        if(!isMediaPlayerInit){
            isMediaPlayerInit=true;
            YstBuriedPointManger.updateTrack("openaction",sourcesBean,mPlayData,buriedPointBean);
        }
        String str = YstVideoUtils.decryptToStr(sourcesBean.getActionUrl());
        YstLogUtils.d("startPlayer"+str);
        YstIjkPlayer.getInstance().setVideoPath(str,sourcesBean.getPoster());
        YstIjkPlayer.getInstance().play();
        upLoadWatchDataTask();
    }
    /**
     * Live variant: the URL from getAutoHwSuccess is played as it is, with no decryption and no
     * poster; an empty URL is ignored.
     */
    public void startPlayer(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        startPlayTime = System.currentTimeMillis();
        YstIjkPlayer.getInstance().setVideoPath(url,"");
        YstIjkPlayer.getInstance().play();
        upLoadWatchDataTask();
    }

    @Override
    public <T> void onSuccess(T data, int type) {
        switch (type) {
            case YstPlayDetailPresenter.PLAY_DATA:
                YstMediaData ystMediaData = (YstMediaData) data;
                mediaData = ystMediaData;
                if (mediaData != null) {
                    // The notification helper is rebuilt for each new detail result, because it
                    // holds that media data.
                    ystNotificationUtil=new YstNotificationUtil(this,mediaData);
                    mediaControl.setData(mediaData);
                    pageExpose();
                    List<YstMediaData.YstSourcesBean> ystSourcesBeanList = ystMediaData.getSources();
                    // History is queried only when there are sources to play; its result arrives
                    // as QUERY_SINGLE_HISTORY and picks the episode. The heartbeat handler starts
                    // at the same time.
                    if (ystSourcesBeanList != null && ystSourcesBeanList.size() > 0) {
                        getUserSingleWatched(ystMediaData.getId(), "VOD");
                        handler.sendEmptyMessage(HANDLER_CODE);
                    }
                }
                // The detail fragment gets the PlayData, which now carries the fetched media data,
                // and the marquee query is sent after it.
                if (mPlayData != null) {
                    mPlayData.setMediaData(ystMediaData);
                    detailFragment = new YstDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PlayData", mPlayData);
                    detailFragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_detail, detailFragment).commitAllowingStateLoss();
                    mPresenter.marquee();
                }
                break;
            case YstPlayDetailPresenter.QUERY_MARQUEE:
                YstMarqueeBean ystMarqueeBean= (YstMarqueeBean) data;
                // Each missing level returns early and keeps any marquee data stored before; only
                // a full chain replaces the item list that onFirstKeyFrame shows.
                if(ystMarqueeBean==null){
                    return;
                }
                if(ystMarqueeBean.getData()==null){
                    return;
                }
                data= (T) ystMarqueeBean.getData();
                this.data= (YstMarqueeBean.DataDTO) data;
                if(this.data==null){
                    return;
                }
                YstMarqueeBean.DataDTO.MarqueeMessageDTO marqueeMessage = this.data.getMarqueeMessage();

                if(marqueeMessage==null){
                    return;
                }
                this.marqueeMessageItemList= marqueeMessage.getMarqueeMessageItemList();

                break;
            // The history record gives the end time in seconds and the last program id. Without a
            // record, startWatchTime stays 0 and currentProgramIndex keeps its value.
            case YstPlayDetailPresenter.QUERY_SINGLE_HISTORY:
                YstWatchRecordSingleData ystWatchRecordSingleData = (YstWatchRecordSingleData) data;
                int startWatchTime = 0;
                if (ystWatchRecordSingleData != null&&ystWatchRecordSingleData.getData()!=null) {
                    YstWatchRecordBean ystWatchRecordBean = ystWatchRecordSingleData.getData();
                    startWatchTime = ystWatchRecordBean.getEndWatchTime();
                    historyProgramIndex = getPositionByLastProgramId(ystWatchRecordBean.getLastProgramId());
                    currentProgramIndex = historyProgramIndex;
                }
                YstLogUtils.d("QUERY_SINGLE_HISTORY", startWatchTime + ":" + currentProgramIndex);
                List<YstMediaData.YstSourcesBean> ystSourcesBeanList = mediaData.getSources();
                if (ystSourcesBeanList != null) {
                    if (ystSourcesBeanList.size() > 0) {
                        // Guards against a saved index beyond the list. Example: a record ending
                        // at 90 s on index 2 of 5 sources starts source 2 with position 90 * 1000
                        // = 90000 ms.
                        if (ystSourcesBeanList.size() > currentProgramIndex) {
                            int currentPosition = startWatchTime * millisPerSecond;
                            startPlayer(ystSourcesBeanList.get(currentProgramIndex), currentProgramIndex, currentPosition);
                        }

                    }
                }
                if (detailFragment != null) {
                    detailFragment.changeProgramListSelection(currentProgramIndex);
                }
                // A begin record is sent once the episode to play is chosen, with zero duration.
                logType = BEGIN;
                saveWatchRecord();
                break;
        }
    }

    @Override
    public void onError(String errorMessage, String errorCode) {
        // Code "2" shows the error page, "4" shows the empty page, and "6" restarts playback from
        // the first source at index 0; other codes change nothing.
        if ("2".equals(errorCode)) {
            errorFragment = new YstErrorFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_detail, errorFragment).commitAllowingStateLoss();
            mediaControl.showVideoFailure();
        } else if ("4".equals(errorCode)) {
            emptyFragment = new YstEmptyFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_detail, emptyFragment).commitAllowingStateLoss();
            mediaControl.showVideoLoading();
        } else if("6".equals(errorCode)){
            List<YstMediaData.YstSourcesBean> ystSourcesBeanList = mediaData.getSources();
            if (ystSourcesBeanList != null && ystSourcesBeanList.size() > 0) {
                startPlayer(ystSourcesBeanList.get(0), 0);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each stop sends an end record; saveWatchRecord measures its duration from startPlayTime.
        logType = END;
        saveWatchRecord();
    }

    /**
     * 上报观看记录
     */
    private void saveWatchRecord() {
        YstLogUtils.i(TAG, "saveWatchRecord");
        long endWatchTime;
        long total;
        // Begin records report zero duration. The resume point is already in ms here (onSuccess
        // type 6 converts the record's seconds), as for the other records.
        if (logType.equals(BEGIN)) {
            endWatchTime = currentPosition;
            total = 0;
        } else {
            // Example: a start at startPlayTime and a save 120000 ms later give total 120000,
            // which requestHistory sends as "120" seconds.
            total = System.currentTimeMillis() - startPlayTime;
            endWatchTime = currentPosition;
        }
        // addHistory exits when there is no PlayData or media data, so no record is sent before
        // detail data arrives.
        addHistory(mPlayData, mPlayData == null ? null : mPlayData.getVideoType(), startPlayTime, endWatchTime, logType, currentProgramIndex, total);
        YstLogUtils.i(TAG, "saveWatchRecord end");
    }

    /**
     * Disposes any earlier timer so that only one runs. Observable.interval first emits after five
     * minutes and then every five minutes; each tick sends a "watching" record on the main thread.
     */
    private void upLoadWatchDataTask() {
        if (disposable != null) {
            disposable.dispose();
        }
        disposable = Observable.interval(UPLOAD_WATCHDATA_PEROID, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        logType = WATCHING;
                        saveWatchRecord();
                    }
                });
    }

    /**
     * Returns the index of the first source whose id equals programId or which is marked current.
     * Example: with sources A, B, C, programId "B" and no current flag, it returns 1; if A is
     * flagged current, the loop stops at 0. A hit with an empty action URL, or no hit at all,
     * gives 0.
     */
    private int getPositionByLastProgramId(String programId) {
        if (mediaData == null || mediaData.getSources() == null) {
            return 0;
        }
        for (int i = 0; i < mediaData.getSources().size(); i++) {
            YstMediaData.YstSourcesBean sourcesDTO = mediaData.getSources().get(i);
            if (TextUtils.equals(sourcesDTO.getId(), programId) || sourcesDTO.isCur()) {
                if (TextUtils.isEmpty(sourcesDTO.getActionUrl())) {
                    return 0;
                }
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only when a position was saved, playback is local rather than cast, and
        // the try-see pause is not active.
        if (currentPosition != 0 && mediaControl != null) {
            if (mediaControl.isNotForScreen() && !mediaControl.isTreSeePause()) {
                mediaControl.play();
            }
        }
        pageExpose();
        YstLogUtils.d("CrashReport", "onResume" + this.toString());

    }
    /**
     * Sends an "expose" event with widget id "12" and the content id; it does nothing until detail
     * data has arrived.
     */
    private void pageExpose() {
        if (mediaData != null) {
            YstPageExposePropsBean exposePropsBean = new YstPageExposePropsBean();
            exposePropsBean.setFrom(number);
            exposePropsBean.setWidgetId("12");
            exposePropsBean.setCid(mediaData.getId());
            ZalritixClickAgent.eventTrack("expose", exposePropsBean.buildDetailMap());
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if(mediaControl==null){
            return;
        }
        // Local playback is paused here, except in audio mode, which goes on playing in the
        // background. onResume plays it again.
        if (mediaControl.isNotForScreen() && !isAudioPlay) {
            mediaControl.pause();
        }
        // The position is saved even when not paused, so onResume and the next history record use
        // it.
        currentPosition = YstIjkPlayer.getInstance().getCurrentPosition();
        YstLogUtils.d("CrashReport", "onPause" + this.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup order: the notification receiver is unregistered and its notification removed,
        // the heartbeat is stopped, the sensor is unregistered, and then destroyDataUp reports
        // quality and releases the player.
        currentProgramIndex = 0;
        if (ystNotificationClickReceiver != null) {
            unregisterReceiver(ystNotificationClickReceiver);
            mediaControl.CancelNotification();

        }
        isMediaPlayerInit=false;
        handler.removeMessages(HANDLER_CODE);
        if (mediaControl != null) {
            mediaControl.destroy();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        destroyDataUp();
        if(mediaControl!=null&&mediaControl.animaition!=null&&mediaControl.animaition.isRunning()){
            mediaControl.animaition.stop();
        }
        YstLogUtils.d("CrashReport", "onDestroy" + this.toString());
    }

    /**
     * Copies the current statistics into the shared bean and sends a "playqos" report, then
     * releases the player owned by this activity and stops the history upload timer. It runs from
     * both onNewIntent and onDestroy.
     */
    private void destroyDataUp() {
        buriedPointBean.setCurrentProgramIndex("" + currentProgramIndex);
        buriedPointBean.setStartPlayTime(startPlayTime);
        buriedPointBean.setLoadTime("" + loadTime);
        buriedPointBean.setSeekCount("" + seekCount);
        buriedPointBean.setSeekTimeMax("" + seekTimeMax);
        buriedPointBean.setPauseCount("" + pauseCount);
        buriedPointBean.setPauseTimeMax("" + pauseTimeMax);
        buriedPointBean.setBufferCount("" + bufferCount);
        buriedPointBean.setBufferTimeMax("" + bufferTimeMax);
        YstBuriedPointManger.updateTrack("playqos", sourcesBean, mPlayData, buriedPointBean);
        speedFragment=null;
        YstIjkPlayer.getInstance().release(this.toString());
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    //--------------------点播上下页播放---------
    public long oldTime = 0;

    /**
     * Advances only when a later source exists. Example: with 3 sources at index 1, size - 1 = 2 >
     * 1, so it moves to index 2; at index 2 nothing starts. Calls less than 1000 ms after the last
     * accepted one are ignored.
     */
    public void onNextPlay() {
        long now = System.currentTimeMillis();
        if (now - oldTime > 1000) {
            oldTime = now;
            //获取剧集列表
            if (mPlayData != null && mPlayData.getMediaData() != null && mPlayData.getMediaData().getSources() != null &&
                    mPlayData.getMediaData().getSources().size() - 1 > currentProgramIndex) {
                currentProgramIndex++;
                if (detailFragment != null) {
                    detailFragment.changeProgramListSelection(currentProgramIndex);
                }
                startPlayer(mPlayData.getMediaData().getSources().get(currentProgramIndex), currentProgramIndex);
            }
            if (ystNotificationUtil != null) {
                ystNotificationUtil.setCurrentProgramIndex(currentProgramIndex);
            }
            playId = YstCreateRandomUtil.createRandom(16);

        }
    }
    /**
     * Steps back one episode when the index is above 0; unlike onNextPlay it has no one-second
     * guard.
     */
    public void onLastPlay() {
        //获取剧集列表
        if (mPlayData != null && mPlayData.getMediaData() != null && mPlayData.getMediaData().getSources() != null &&
                mPlayData.getMediaData().getSources().size() > currentProgramIndex) {
            if(currentProgramIndex <= 0){
                //已经是第一个了不能点上一页
            }else{
                currentProgramIndex--;
                if (detailFragment != null) {
                    detailFragment.changeProgramListSelection(currentProgramIndex);
                }
                startPlayer(mPlayData.getMediaData().getSources().get(currentProgramIndex), currentProgramIndex);
            }
        }
        if (ystNotificationUtil != null) {
            ystNotificationUtil.setCurrentProgramIndex(currentProgramIndex);
        }
        playId = YstCreateRandomUtil.createRandom(16);
    }

    //-------------点播上下页播放结束----------------

    /**
     * 倍速
     */

    public void onClickSpeed() {
        speedFragment=null;
        if (speedFragment == null) {
            speedFragment = YstSpeedFragment.newInstance(currentSpeed, isLand);
            speedFragment.setOnItemClickListener(new YstSpeedFragment.OnItemClickListener() {
                @Override
                public void onclick(int position) {
                    YstLogUtils.d("speedFragment" + position);
                    if (position != -1) {
                        currentSpeed = position;
                        YstIjkPlayer.getInstance().setVideoSpeed(position/100f );
                    }

                    getSupportFragmentManager().beginTransaction().hide(speedFragment).commitAllowingStateLoss();
                    YstClickPropsBean propsBean = new YstClickPropsBean();
                    propsBean.setWidgetId("12.7");
                    propsBean.setText(String.valueOf(position));
                    ZalritixClickAgent.eventTrack("click", propsBean.buildSpeedMap());
                }
            });
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (speedFragment.isAdded()) {
            transaction.show(speedFragment).commitAllowingStateLoss();
        } else {
            transaction.add(R.id.fl_speed, speedFragment).commitAllowingStateLoss();
        }

    }

    /**
     * 剧集
     *
     */
    public void onClickSeries() {
        YstLogUtils.d(TAG, "onClickSeries1");
        if (mediaData == null || mediaData.getSources() == null || mediaData.getSources().size() <= 0) {
            return;
        }
        YstLogUtils.d(TAG, "onClickSeries2");

        List<YstMediaData.YstSourcesBean> ystSourcesBeanList = mediaData.getSources();
        if (seriesFragment == null) {
            seriesFragment = YstSeriesFragment.newInstance();
            YstLogUtils.d(TAG, "onClickSeries3");

        }
        YstLogUtils.d(TAG, "onClickSeries4"+currentProgramIndex);

        seriesFragment.setData(mediaData, currentProgramIndex);
        seriesFragment.setOnItemClickListener(new YstSeriesFragment.OnItemClickListener() {
            @Override
            public void onclick(int position) {
                getSupportFragmentManager().beginTransaction().hide(seriesFragment).commitAllowingStateLoss();
                if(mediaControl!=null){
                    mediaControl.setMarqueeState(true);
                }
                if (position != -1) {
                    if (detailFragment != null) {
                        detailFragment.changeProgramListSelection(position);
                    }
                    YstMediaData.YstSourcesBean sourcesBean = ystSourcesBeanList.get(position);
                    startPlayer(sourcesBean, position);
                    currentProgramIndex = position;
                }
            }
        });
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(mediaControl!=null){
            mediaControl.setMarqueeState(false);
        }
        if (seriesFragment.isAdded()) {
            transaction.show(seriesFragment).commitAllowingStateLoss();
        } else {
            transaction.add(R.id.fl_speed, seriesFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 投屏点击事件
     */
    public void onClickForScreen(FrameLayout container) {
        String videoType = "";
        String assetId = "";
        String assetType = "";
        String assetName = "";
        String assetPlayUrl = "";
        if(mPlayData != null){
            YstLogUtils.e(TAG, "initData: "+mPlayData.getVideoType() );
            if ("channel".equals(mPlayData.getVideoType())) {
                //直播
                videoType = "watchTV";
                assetPlayUrl = channelUrl;
            } else {
                //点播
                videoType = "onDemand";
                if(mPlayData.getMediaData() != null && mPlayData.getMediaData().getSources() != null && mPlayData.getMediaData().getSources().size() > 0){
                    YstMediaData.YstSourcesBean sourcesBean = mPlayData.getMediaData().getSources().get(currentProgramIndex);
                    assetId = sourcesBean.getProgramId();
                    assetType = sourcesBean.getProgramSetId();
                    assetName = sourcesBean.getName();
                    assetPlayUrl = YstVideoUtils.decryptToStr(sourcesBean.getActionUrl());
                }
            }
        }
        YstSdkOnForScreenClickListener forScreenClickListener = YstSdkManager.getInstance().getOnForScreenClickListener();
        if (forScreenClickListener != null) {
            int screenType = getResources().getConfiguration().orientation;
            forScreenClickListener.onClick(getSupportFragmentManager(), container, screenType, videoType,assetId,
                    assetType, assetName, assetPlayUrl, YstIjkPlayer.getInstance().getCurrentPosition());
        }
    }

    /**
     * 设置为横屏
     */
    private void setLandDisplay(){
        // The detail area is hidden and the window goes full screen with navigation hidden, so the
        // video fills the display.
        flDetail.setVisibility(View.GONE);
        ViewGroup mContainer = (ViewGroup) this.getWindow().getDecorView();
        YstNavigationUtil.hideBar(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout.LayoutParams  linearLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flVideo.setLayoutParams(linearLayoutParams);
        FrameLayout.LayoutParams frameLayoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(frameLayoutParams);
        mediaControl.updateMediaControl(true);
        isLand = true;
    }

    /**
     * 设置为竖屏
     */
    private void setPortDisplay(){
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // Clears only the fullscreen flag and keeps the other window flags.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);// 取消全屏设置
        getWindow().setAttributes(attr);
        YstNavigationUtil.showBar(this);
        flDetail.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams  linearLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.yst_dimen_210));
        flVideo.setLayoutParams(linearLayoutParams);
        FrameLayout.LayoutParams  frameLayoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.yst_dimen_210));
        videoView.setLayoutParams(frameLayoutParams);
        mediaControl.updateMediaControl(false);
        isLand = false;
    }

    /**
     * 设置状态栏显示样式
     *
     * @param on
     */
    @Override
    public void setStateView(boolean on) {
        View decorView = getWindow().getDecorView();
        if (on) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
    /**
     * False while no media control exists, so orientation changes apply normally.
     */
    public boolean getLockStatus() {
        if ( mediaControl != null )
            return mediaControl.isLockScreen() ;
        return false ;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A locked screen always stays in landscape layout. Otherwise the layout follows the new
        // orientation, and with system auto-rotate on and a gravity sensor present, the listener
        // is registered so that onSensorChanged can hand rotation back to the user.
        if( !getLockStatus() ){
            int orientation = newConfig.orientation;
            if(orientation==Configuration.ORIENTATION_PORTRAIT){
                setPortDisplay();
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setLandDisplay();
            }
            if (sensorManager != null) {
                int flag = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                YstLogUtils.d(TAG,"系统自动旋转flag:"+flag);
                List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_GRAVITY);
                if (flag == 1 && sensors != null && !sensors.isEmpty()) {
                    sensorManager.registerListener(this, sensors.get(0), SensorManager.SENSOR_DELAY_NORMAL);
                } else {
                    try {
                        sensorManager.unregisterListener(this);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
            }
        }else{
            setLandDisplay();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: screen lock, speed panel, series panel, then orientation. In
        // landscape, back requests portrait instead of leaving; only portrait finishes the screen
        // and removes the notification.
        if ( mediaControl != null && mediaControl.isLockScreen() ) {
            // 当锁屏时，点击返回键，仅显示锁屏UI，其后仍然无法操作
            mediaControl.setLockVisibility(true);
            return;
        }
        if(speedFragment!=null &&speedFragment.isVisible()){
            getSupportFragmentManager().beginTransaction().hide(speedFragment).commitAllowingStateLoss();
            speedFragment=null;
            return;
        }
        if(seriesFragment!=null &&seriesFragment.isVisible()){
            getSupportFragmentManager().beginTransaction().hide(seriesFragment).commitAllowingStateLoss();
            seriesFragment=null;
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        if(orientation==Configuration.ORIENTATION_PORTRAIT){
            super.onBackPressed();
            mediaControl.CancelNotification();
        }else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }



    /**
     * Main-thread heartbeat: it fills the shared bean with the current index, position and total
     * count, sends "heartbeat", and requeues itself every 1000 * 60 * 3 = 180000 ms until
     * onCompletion or onDestroy removes it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_CODE) {
                buriedPointBean.setStartPlayTime(startPlayTime);
                buriedPointBean.setCurrentProgramIndex(currentProgramIndex+"");
                buriedPointBean.setTopicId(topicId+"");
                buriedPointBean.setCurrentPosition(currentPosition+"");
                buriedPointBean.setRecId(recId);
                buriedPointBean.setCause(cause);
                if(mediaData!=null){
                    buriedPointBean.setTotalNumber(mediaData.getLength());
                }

                YstBuriedPointManger.updateTrack("heartbeat", sourcesBean, mPlayData, buriedPointBean);
                handler.sendEmptyMessageDelayed(HANDLER_CODE, 1000 * 60 * 3);
            }
        }
    };

    @Override
    public void onSensorChanged(SensorEvent event) {
        int rotationFlag = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        if (rotationFlag==0) {
            try {
                if (sensorManager != null) {
                    sensorManager.unregisterListener(this);
                }
            } catch (Exception error) {
                error.printStackTrace();
            }
        } else {
            int screenType = getResources().getConfiguration().orientation;
            // In landscape, x gravity must beat y by more than 2 m/s². Example: values 9.5, 1.0
            // give 8.5 > 2, so control is released.
            if (screenType == Configuration.ORIENTATION_LANDSCAPE) {
                //横向竖向
                if (Math.abs(event.values[0]) > Math.abs(event.values[1])) {
                    if (Math.abs(Math.abs(event.values[0]) - Math.abs(event.values[1])) > 2) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                        if (sensorManager != null) {
                            sensorManager.unregisterListener(this);
                        }
                    }
                }
            } else {
                //横向竖向
                if (Math.abs(event.values[1]) > Math.abs(event.values[2])) {
                    if (Math.abs(Math.abs(event.values[1]) - Math.abs(event.values[2])) > 6) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                        if (sensorManager != null) {
                            sensorManager.unregisterListener(this);
                        }
                    }
                }
            }
        }


    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 添加观看历史
     * param play
     * param videoType
     * param starPlay  观看开始时间
     * param total  观看时长
     * param logType  上报类型（begin 开始，watching 中间，end 结束）
     */
    public void addHistory(YstPlayData play, String videoType, long starPlay, long endPlay, String logType, int index, long total) {
        if (play == null) {
            return;
        }
        YstMediaData mediaData = play.getMediaData();
        int pos = index;
        if (mediaData == null) {
            return;
        }
        // For "live", a position past the programme span (end minus start, both parsed as long) is
        // reset to 0, so both times must be numeric when present.
        if ("live".equals(videoType)) {
            if(!TextUtils.isEmpty(mediaData.getSources().get(pos).getEndTime())&&!TextUtils.isEmpty(mediaData.getSources().get(pos).getStartTime())){
                if (endPlay > (Long.parseLong(mediaData.getSources().get(pos).getEndTime()) - Long.parseLong(mediaData.getSources().get(pos).getStartTime()))) {
                    endPlay = 0;
                }
            }

        }
        if (endPlay < 0) {
            endPlay = 0;
        }
        String startTime = mediaData.getSources().get(pos).getStartTime();
        String endTime = mediaData.getSources().get(pos).getEndTime();
        startTime=TextUtils.isEmpty(startTime)?"":startTime;
        endTime=TextUtils.isEmpty(endTime)?"":endTime;
        String assetId = "";
        String videoName = "";
        String businessType = "";
        String playType = "vod";
        String broupId="";
        if ("watchtv".equals(videoType)) {
            assetId = mediaData.getId();
            videoName = mediaData.getName();
            broupId=YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_TEMPLATEID");
            businessType="watchtv";
        } else if ("live".equals(videoType) || "replay".equals(videoType)) {
            broupId=YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_LOOK_GROUPID");
            if(TextUtils.isEmpty(mediaData.getId())){
                assetId = mediaData.getSources().get(0).getUuid();
                videoName = mediaData.getSources().get(0).getChannelName();
                playType = videoType;
                businessType = "livereplay";
            }else {
                assetId = mediaData.getId();
                videoName = mediaData.getName();
                businessType="watchtv";
            }

        } else if ("vod".equals(videoType)) {

            assetId = mediaData.getId();
            videoName = mediaData.getName();
            broupId=YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_TEMPLATEID");
            businessType = "vod";
        } else {
            businessType = "vod";
            playType = "";
        }
        requestHistory(mediaData, starPlay, pos, total, endPlay, businessType, playType, assetId, videoName,broupId,startTime,endTime);
    }

    /**
     * 请求历史纪录接口
     */

    public void requestHistory(YstMediaData mediaData, long starPlay, int pos, long total, long endPlay, String businessType,
                               String playType, String assetId, String videoName,String groupId,String startTime,String endTime) {

        // Builds the history request: millisecond values are divided by 1000 before sending, so
        // endPlay 65432 becomes "65". The episode fields come from sources[pos].
        Map<String, String> addHistoryMap = new HashMap<>(hashMapSize);
        addHistoryMap.put("uid", YstUserService.getInstance().getUid() + "");
        addHistoryMap.put("oprUids", YstUserService.getInstance().getUid() + "");
        addHistoryMap.put("businessType", businessType);
        addHistoryMap.put("playType", playType);
        addHistoryMap.put("objectId", assetId);
        addHistoryMap.put("objectName", videoName);
        addHistoryMap.put("startTime",startTime);//回看节目单开始时间
        addHistoryMap.put("endTime",endTime);//回看节目单结束时间
        addHistoryMap.put("assortId","");
        addHistoryMap.put("lastProgramId", mediaData.getSources().get(pos).getId());
        addHistoryMap.put("lastProgramName", mediaData.getSources().get(pos).getName());
        addHistoryMap.put("startWatchTime", String.valueOf(starPlay / millisPerSecond));
        addHistoryMap.put("endWatchTime", String.valueOf(endPlay / millisPerSecond));
        addHistoryMap.put("bannerImg", mediaData.getHImg());
        addHistoryMap.put("verticalImg", mediaData.getVImg());
        addHistoryMap.put("directors", mediaData.getDirector());
        addHistoryMap.put("actors", mediaData.getActor());
        addHistoryMap.put("deviceGroupId", "");
        addHistoryMap.put("templateId", groupId);
        addHistoryMap.put("vendor", "");
        addHistoryMap.put("seconds", ""+total/millisPerSecond);

        addHistoryMap.put("seriesNumber", "" + mediaData.getSources().get(pos).getSetNumber());//集号
        addHistoryMap.put("deviceType", "MOBILE");
        addHistoryMap.put("logType", logType);
        // End records go through detailPresenter, which initView creates; begin and watching
        // records go through mPresenter.
        if (END.equals(logType)) {
            if(detailPresenter!=null){
                detailPresenter.addHistory(addHistoryMap);
            }
        } else {
            if (mPresenter != null) {
                mPresenter.addHistory(addHistoryMap);
            }
        }
    }

    /**
     * 查询一条历史记录详情
     */
    public void getUserSingleWatched(String assetId, String videoType) {
        Map<String, String> querySingleHistoryMap = new HashMap<>(hashMapSize);
        querySingleHistoryMap.put("uid", String.valueOf(YstUserService.getInstance().getUid()));
        querySingleHistoryMap.put("objectId", assetId);
        querySingleHistoryMap.put("businessType", videoType);
        mPresenter.querySingleHistory(querySingleHistoryMap);
    }

    /**
     * Picks the resolution whose name equals the channel's default; if several match, the last one
     * wins, and if none match, url and uuid stay empty but the lookup is still sent. The lookup
     * answers through getAutoHwSuccess or getAutoHwFail.
     */
    public void startLive(YstLiveDetailListBean.ContentBean.ChannelsBean channelsBean) {
        YstLogUtils.e(TAG, "startLive: 暴露数据成功");
        String resolution = channelsBean.getDefaultResolution();
        String url = "";
        String uuid = "";
        for (YstLiveDetailListBean.ContentBean.ChannelsBean.ResolutionBean resolutionBean : channelsBean.getResolution()) {
            if (resolutionBean.getName().equals(resolution)) {
                url = resolutionBean.getUrl();
                uuid = resolutionBean.getUuid();
                if (liveFragment != null) {
                    liveFragment.setCurrentUuid(uuid);
                }
            }
        }
        if (!TextUtils.isEmpty(url)) {
            // Rewrites the stream path before the authorization lookup. Example:
            // "a/zalritix-business/live/b/index.m3u8" with uuid "u1" becomes "a/live1/b/u1". The
            // first segment is renamed and the last segment is replaced by the channel uuid.
            url = url.replace("zalritix-business/live", "live1");
            // A non-empty URL must contain a slash; otherwise lastIndexOf returns -1 and substring
            // throws.
            int index = url.lastIndexOf("/");
            url = url.substring(0, index).concat("/").concat(uuid);
        }
        if (mPresenter != null) {
            mPresenter.getAutoHw(uuid, url);
        }

    }

    @Override
    public void getAutoHwSuccess(String data) {
        YstLogUtils.e(TAG, "getAutoHwSuccess channelUrl=" + data);
        // The URL is kept for casting, casting is enabled, and the live stream starts; a failure
        // only disables casting.
        channelUrl = data;
        mediaControl.setForScreenState(true);
        startPlayer(data);

    }

    @Override
    public void getAutoHwFail(String data) {
        mediaControl.setForScreenState(false);
        YstLogUtils.e(TAG, "getAutoHwFail channelUrl=" + data);
    }

    public void onPrepare() {
        // loadTime is measured from initVideo to prepared. On-demand playback then seeks to the
        // saved position only for the episode that history named, so a new episode picked by the
        // user starts at its beginning.
        loadTime = System.currentTimeMillis() - initTime;
        if(!"channel".equals(mPlayData.getVideoType())){
            if (historyProgramIndex == currentProgramIndex) {
                long currentPosition = this.currentPosition;
                YstLogUtils.d("startPlayer","" +currentPosition);
                YstIjkPlayer.getInstance().seekTo(currentPosition);
            }
        }

    }

    /**
     * At the end of an episode, its quality figures are reported and the heartbeat stops before
     * onNextPlay tries to start the following episode.
     */
    public void onCompletion() {
        YstLogUtils.d("onCompletion");
        buriedPointBean.setCurrentProgramIndex("" + currentProgramIndex);
        buriedPointBean.setStartPlayTime(startPlayTime);
        buriedPointBean.setLoadTime("" + loadTime);
        buriedPointBean.setSeekCount("" + seekCount);
        buriedPointBean.setSeekTimeMax("" + seekTimeMax);
        buriedPointBean.setPauseCount("" + pauseCount);
        buriedPointBean.setPauseTimeMax("" + pauseTimeMax);
        buriedPointBean.setBufferCount("" + bufferCount);
        buriedPointBean.setBufferTimeMax("" + bufferTimeMax);
        YstBuriedPointManger.updateTrack("playqos", sourcesBean, mPlayData, buriedPointBean);
        handler.removeMessages(HANDLER_CODE);
        onNextPlay();
    }

    /**
     * Opens the external app URL built from the page and content ids. If no activity accepts it,
     * the exception path falls back to MGSVSDK.jumpToPlay. A negative request code means no result
     * is delivered back. The click is tracked with widget id "12.21.1".
     */
    public void jumpMgAPK() {
        String url = YstJumpMgUtil.getURL(pageId, contentId);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivityForResult(intent, -1);
        } catch (Exception e) {
            MGSVSDK.jumpToPlay(this, "", "", "");
            e.printStackTrace();
        }
        if (sourcesBean != null) {
            YstClickPropsBean clickPropsBean = new YstClickPropsBean();
            clickPropsBean.setWidgetId("12.21.1");
            clickPropsBean.setUuid(sourcesBean.getUuid());
            clickPropsBean.setCid(sourcesBean.getcId());
            ZalritixClickAgent.eventTrack("click", clickPropsBean.buildDetailMap());
        }

    }

    /**
     * Reports that the try-see bubble was shown, as a "bubble" event with widget id "12.21", the
     * content ids and the jump URL; nothing is sent before a source is chosen.
     */
    public void onShowVideoTrySee() {
        if (sourcesBean != null) {
            String url = YstJumpMgUtil.getURL(pageId, contentId);
            YstClickPropsBean clickPropsBean = new YstClickPropsBean();
            clickPropsBean.setWidgetId("12.21");
            clickPropsBean.setUuid(sourcesBean.getUuid());
            clickPropsBean.setCid(sourcesBean.getcId());
            clickPropsBean.setPid(pageId);
            clickPropsBean.setContentid(contentId);
            clickPropsBean.setUrl(url);
            ZalritixClickAgent.eventTrack("bubble", clickPropsBean.buildDetailTrySeeMap());
        }
    }

    /**
     * Counts seeks and adds the distance from the current position to the target. Example: at
     * 30000 ms seeking to 90000 adds 60000. It then reports "seekaction" with the start and end
     * points stored on PlayData.
     */
    public void onPlaySeek(long start, long end) {
        seekCount = seekCount + 1;
        long seekTime = Math.abs(end - YstIjkPlayer.getInstance().getCurrentPosition());
        seekTimeMax = (int) (seekTimeMax + seekTime);
        mPlayData.setSeekStartPoint(start);
        mPlayData.setSeekEndPoint(end);
        buriedPointBean.setSeekTimeMax("" + seekTimeMax);
        YstBuriedPointManger.updateTrack("seekaction", sourcesBean, mPlayData, buriedPointBean);
    }

    /**
     * Records when the pause began; onPlayResume adds the span to pauseTimeMax.
     */
    public void onPlayPause() {
        pauseCount = pauseCount + 1;
        pauseTime = System.currentTimeMillis();
    }

    /**
     * Example: a pause at t and a resume at t + 4000 add 4000 ms to pauseTimeMax.
     */
    public void onPlayResume() {
        if (pauseTime > 0) {
            long pauseSpan = System.currentTimeMillis() - pauseTime;
            pauseTimeMax = (int) (pauseTimeMax + pauseSpan);
        }
    }

    /**
     * Handles every buffer state: the position only moves forward, and the time since the last
     * ready event is stored as seconds within the minute. Example: a 125000 ms gap gives (125000 %
     * 60000) / 1000 = 5.
     */
    public void onBuffer(int state) {
        YstLogUtils.e("YstManager::state" + state);
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Date curDate = new Date(System.currentTimeMillis());
        bufferTimes = formatter.format(curDate);
        long currentPosition = YstIjkPlayer.getInstance().getCurrentPosition();
        if(this.currentPosition<=currentPosition){
            this.currentPosition=currentPosition;
        }
        YstLogUtils.d("startPlayer:onBuffer"+currentPosition);
        try {
            if(!TextUtils.isEmpty(readyTime)){
                Date date = formatter.parse(readyTime);
                Date date2 = formatter.parse(bufferTimes);
                long diff = date2.getTime() - date.getTime();
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
                        / (1000 * 60);
                seconds = (diff % 60000)/1000;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A buffer start is counted and its position and time are noted. On buffer end, the
        // elapsed time is added, e.g. 1500 ms after the start adds 1500, and "bufferaction" is
        // reported; an end with no start recorded is not reported.
        if (state == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            bufferCount = bufferCount + 1;
            bufferStartPoint = currentPosition;
            bufferTime = System.currentTimeMillis();
        }
        buriedPointBean.setStartPoint("" + bufferStartPoint);
        buriedPointBean.setCurrentPosition(""+currentPosition);
        buriedPointBean.setSeconds(""+seconds);

        if (state == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (bufferTime > 0) {
                long bufferSpan = System.currentTimeMillis() - bufferTime;
                bufferTimeMax = (int) (bufferTimeMax + bufferSpan);
                buriedPointBean.setBufferTimeCost("" + bufferTimeMax);
                YstBuriedPointManger.updateTrack("bufferaction", sourcesBean, mPlayData, buriedPointBean);
            }
        }
        if (isAudioPlay) {
            ystNotificationUtil.initNotificationBar();
        }

    }
    // 准备完成时记录当前进度和时间
    public void onReady() {
        // Keeps the ready position and time, which onBuffer uses as its reference.
        currentPosition = YstIjkPlayer.getInstance().getCurrentPosition();
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Date curDate = new Date(System.currentTimeMillis());
        readyTime = formatter.format(curDate);
        YstLogUtils.e(TAG,System.currentTimeMillis()+"onReady: "+readyTime );

        if (isAudioPlay) {
            ystNotificationUtil.initNotificationBar();

        }
    }

    /**
     * On the first frame, the marquee is shown once per content, only when the marquee query
     * returned items, and isShowAD stays false until initData resets it. Every call reports
     * "playaction".
     */
    public void onFirstKeyFrame() {
        YstLogUtils.d("onFirstKeyFrame1");
        if(isShowAD&&mediaControl!=null){
            if(data!=null&&data.getMarqueeMessage()!=null&&marqueeMessageItemList!=null&&marqueeMessageItemList.size()>0){
                YstLogUtils.d("onFirstKeyFrame2"+(marqueeMessageItemList.size()==0));
                mediaControl.setMarquee(data.getMarqueeMessage().getIntervalTime(),marqueeMessageItemList);
                isShowAD=false;
            }

        }
        buriedPointBean.setCurrentProgramIndex("" + currentProgramIndex);
        buriedPointBean.setTopicId("" + topicId);
        buriedPointBean.setRecId(recId);
        buriedPointBean.setCause(cause);
        buriedPointBean.setStartPlayTime(startPlayTime);
        YstBuriedPointManger.updateTrack("playaction", sourcesBean, mPlayData, buriedPointBean);
    }


    @Override
    public void showTrySee(YstNetworkUtil.NetworkType netType) {
        // Plays at once and shows the trial hint. Example: trial duration "5" gives trySeeHint1 +
        // "5" + trySeeHint2; the hint's click listener does nothing.
        YstLogUtils.e(TAG, "showTrySee: " + sourcesBean.getTrialDurationM());
        startPlayer();
        mediaControl.showHintAndAction(trySeeHint1 + sourcesBean.getTrialDurationM() + trySeeHint2, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        String trialDurationM = sourcesBean.getTrialDurationM();
        mediaControl.showTrySee(trialDurationM, pageId, contentId);
    }

    @Override
    public void guideOrientFlux(String sureHint, String cancelHint) {
        // The traffic hint is shown with a click listener that does nothing, and playback starts
        // right away without waiting for a choice.
        mediaControl.showHintAndAction(sureHint, cancelHint, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        startPlayer();
    }

    @Override
    public void surplusFlux(String sureHint, String cancelHint) {
        mediaControl.showHintAndAction(sureHint, cancelHint, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        startPlayer();
    }

    @Override
    public void videoPlay() {
        startPlayer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 returns from the overlay permission screen. On API 23 and above, a granted
        // permission starts the floating video service and a refusal shows a toast.
        if (requestCode == 2) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    // SYSTEM_ALERT_WINDOW permission not granted...
                    Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(this, YstFloatingVideoService.class);
                    startService(intent);
                }
            }

        }
    }
}
