/*
 * Drives a TV-mode play detail screen. The presenter loads media details for the PlayData in the
 * launching intent; on success the activity swaps a YstTvDetailFragment into the detail container
 * and asks for the user's watch history of that media. The history reply picks the episode index
 * and resume position, and playback is then handed, as a YstSDkTvScreenBean, to the screen-click
 * listener registered on YstSdkManager. Watch records go out through addHistory and requestHistory
 * with a logType of begin, watching or end, sharing currentProgramIndex, currentPosition and
 * startPlayTime across lifecycle callbacks.
 */
package com.zalritix.videosdk.ui.tv;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zalritix.common.R;
import com.zalritix.common.base.BaseYstMvpActivity;
import com.zalritix.common.bean.YstMediaData;
import com.zalritix.common.bean.YstPlayData;
import com.zalritix.common.bean.YstWatchRecordBean;
import com.zalritix.common.bean.YstWatchRecordSingleData;
import com.zalritix.common.receiver.YstNetStateChangeReceiver;
import com.zalritix.common.util.YstActivityManager;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstNetworkUtil;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.YstSDkTvScreenBean;
import com.zalritix.videosdk.YstSdkManager;
import com.zalritix.videosdk.YstSdkOnForTvScreenClickListener;
import com.zalritix.videosdk.interfaces.contract.YstPlayDetailContract;
import com.zalritix.videosdk.presenter.YstPlayDetailPresenter;
import com.zalritix.videosdk.statistcs.YstPageExposePropsBean;
import com.zalritix.videosdk.ui.detail.YstEmptyFragment;
import com.zalritix.videosdk.ui.detail.YstErrorFragment;
import com.zalritix.videosdk.ui.detail.player.YstIjkPlayer;
import com.zalritix.videosdk.ui.detail.pop.YstSeriesFragment;
import com.zalritix.videosdk.ui.detail.speed.YstSpeedFragment;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.main.flow.YstFlowItemFactory;
import com.zalritix.videosdk.ui.util.YstBimsUtils;
import com.zalritix.videosdk.ui.util.YstVideoUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements the view side of the play-detail contract; several contract callbacks near the end of
 * the class have empty bodies here.
 */
public class YstTVPlayDetailActivity extends BaseYstMvpActivity<YstPlayDetailContract.YstPresenter> implements YstPlayDetailContract.YstView {
    /**
     * Read as TimeUnit.MINUTES by the interval timer in upLoadWatchDataTask.
     */
    public static final int UPLOAD_WATCHDATA_PEROID = 5;//5分钟调用一次历史服务
    private static final String TAG = YstTVPlayDetailActivity.class.getSimpleName();

    /**
     * Intent extra keys; NUMBER is read in initData and reported as the exposure "from" value.
     */
    public static final String TOPICID = "topicId";
    public static final String PAGEID = "PageId";
    public static final String RECID = "Recid";
    public static final String CONTENTID = "ContentId";
    public static final String CAUSE = "Cause";
    public static final String NUMBER = "Number";
    public static final String stop = "StopAndPlay";
    public static final String notification_cancelled = "notification_cancelled";
    public static final String last = "last";
    public static final String next = "next";

    /**
     * Initial capacity for request maps; the largest, in requestHistory, holds 24 keys, far below
     * the resize threshold for this capacity.
     */
    private final int hashMapSize = 100;
    /**
     * logType values: saveWatchRecord treats BEGIN differently when computing times, and
     * requestHistory routes END through detailPresenter.
     */
    private final String BEGIN = "begin";
    private final String WATCHING = "watching";
    private final String END = "end";


    private ImageView imgBack;
    private RelativeLayout rlLoading;
    private FrameLayout flDetail;
    private TextView tvLoading;
    private ImageView ivLoading;
    private ImageView ivControl;
    private LinearLayout llLottie;

    private YstTvDetailFragment detailFragment;
    private YstErrorFragment errorFragment;
    private YstEmptyFragment emptyFragment;
    private YstSpeedFragment speedFragment;
    private YstSeriesFragment seriesFragment;
    /**
     * Deserialized from the intent's PlayData extra; its media data is filled in onSuccess and
     * then read by onClickForScreen and addHistory.
     */
    private YstPlayData mPlayData;
    /**
     * A second presenter built in initView, besides mPresenter from initPresenter; requestHistory
     * sends end records through this one and all others through mPresenter.
     */
    private YstPlayDetailPresenter detailPresenter;
    /**
     * Set just before each saveWatchRecord call; requestHistory reads this field directly, not its
     * own parameters, to fill the logType key.
     */
    private String logType = "begin";
    /**
     * Wall-clock millis when playback last started. Non-begin records take the duration as now
     * minus this: started at 1,000,000 and saved at 1,090,000 gives 90,000 ms, sent as seconds
     * "90".
     */
    private long startPlayTime = 0;
    /**
     * Index into mediaData's sources of the episode playing; set from history, series picks or the
     * outCode "6" fallback, and used unchecked to index sources in addHistory, requestHistory and
     * onClickForScreen.
     */
    private int currentProgramIndex = 0;
    /**
     * Resume position: set from the history record's end-watch time by the three-argument
     * startPlayer, then overwritten in onPause with the player's current position.
     */
    private long currentPosition = 0;
    private int currentSpeed = 100;
    private boolean isLand = false;
    private Disposable disposable;
    /**
     * Divisor for millis-to-seconds conversions and multiplier for the begin record's
     * seconds-to-millis conversion.
     */
    private int millisPerSecond = 1000;
    /**
     * Source last passed to startPlayer; onClickForScreen returns early while it is null.
     */
    private YstMediaData.YstSourcesBean sourcesBean;
    private YstMediaData mediaData;
    private String number;
    private String extInfo;

    /**
     * CLEAR_TOP with SINGLE_TOP makes an existing instance receive onNewIntent instead of creating
     * a second one, and NEW_TASK allows starting from a non-activity context. The bundle needs a
     * PlayData entry for anything to load.
     */
    public static void start(Context context, Bundle param) {
        Intent starter = new Intent(context, YstTVPlayDetailActivity.class);
        starter.putExtras(param);
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.YstAppTheme2);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        } else if (getLayoutView() != null) {
            setContentView(getLayoutView());
        }
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        YstActivityManager.getInstance().addActivity(this);
        // 网络监听
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        changeReceiver = new YstNetStateChangeReceiver();
        // The receiver gets this activity as its observer right after registration for
        // connectivity broadcasts.
        this.registerReceiver(changeReceiver, intentFilter);
        changeReceiver.registerObserver(this);
        initBar();
        setStatusBarHeight();
        initBasePresenter();
        // initView must run before initData, which shows rlLoading and calls the presenter;
        // rlLoading is looked up in initView.
        initView();
        //初始化状态
        setStateView(false);
        initListener();
        initData();
    }


    @Override
    public int getLayoutId() {
        return com.zalritix.videosdk.R.layout.yst_zt_activity_tv_play_detail;
    }

    @Override
    public void initView() {
        rlLoading = findViewById(com.zalritix.videosdk.R.id.rlLoading);
        flDetail = findViewById(com.zalritix.videosdk.R.id.fl_detail);
        ivControl = findViewById(com.zalritix.videosdk.R.id.iv_control);
        imgBack = findViewById(com.zalritix.videosdk.R.id.img_back);
        detailPresenter = new YstPlayDetailPresenter(this, this);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rlLoading.setVisibility(View.VISIBLE);
        ivLoading = findViewById(com.zalritix.videosdk.R.id.iv_zt_loading);
        tvLoading = findViewById(com.zalritix.videosdk.R.id.tvLoading);
        llLottie = findViewById(com.zalritix.videosdk.R.id.ll_lottie);
        // When getType() is true the frame-animation views are hidden and llLottie is left as laid
        // out; otherwise the frame animation is shown and llLottie hidden.
        if (YstFlowItemFactory.getType()) {
            ivLoading.setVisibility(View.GONE);
            tvLoading.setVisibility(View.GONE);
        } else {
            ivLoading.setVisibility(View.VISIBLE);
            tvLoading.setVisibility(View.VISIBLE);
            llLottie.setVisibility(View.GONE);
            // The image's background must be an AnimationDrawable, or this cast throws
            // ClassCastException.
            final AnimationDrawable ivLoadingBackground = (AnimationDrawable) ivLoading.getBackground();
            // start() is requested before each draw of the view, as the listener stays attached;
            // returning true lets the draw go ahead.
            ivLoading.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (ivLoadingBackground != null) {
                                ivLoadingBackground.start();
                            }
                            return true;
                        }
                    });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent first, so initData reads the new extras rather than those that created the
        // activity.
        setIntent(intent);
        YstLogUtils.d("onNewIntent");
        initData();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mPlayData = (YstPlayData) intent.getSerializableExtra("PlayData");
        extInfo = intent.getStringExtra("extInfo");
        number = intent.getStringExtra(NUMBER);
        rlLoading.setVisibility(View.VISIBLE);
        YstLogUtils.e(TAG, "initData: ");
        // With no PlayData extra, the loading view stays visible and no request is made.
        if (mPlayData != null) {
            YstLogUtils.e(TAG, "initData: " + mPlayData.getVideoType());
            mPresenter.getDetailData(mPlayData);
        }
    }

    @Override
    public YstPlayDetailContract.YstPresenter initPresenter() {
        return new YstPlayDetailPresenter(this, this);
    }

    /**
     * 播放直播/点播/回看
     */
    public void startPlayer(YstMediaData.YstSourcesBean bean, int index) {
        if (bean == null) {
            return;
        }
        YstLogUtils.d("startPlayer1:" + currentPosition);
        startPlayTime = System.currentTimeMillis();
        currentProgramIndex = index;
        sourcesBean = bean;
        startScreen(false);
    }

    /**
     * 存在历史记录播放
     */
    public void startPlayer(YstMediaData.YstSourcesBean bean, int index, int position) {
        if (bean == null) {
            return;
        }
        startPlayTime = System.currentTimeMillis();
        currentProgramIndex = index;
        currentPosition = position;
        YstLogUtils.d("startPlayer2:" + position);
        sourcesBean = bean;
        startScreen(true);
    }

    /**
     * Does nothing until onSuccess has created detailFragment, whose container is what the SDK
     * listener receives.
     */
    public void startScreen(boolean state) {
        if (detailFragment != null) {
            onClickForScreen(state, detailFragment.getFrgment());
        }
    }

    @Override
    public <T> void onSuccess(T data, int type) {
        switch (type) {
            case YstPlayDetailPresenter.PLAY_DATA:
                mediaData = (YstMediaData) data;
                rlLoading.setVisibility(View.GONE);
                if (mediaData != null) {
                    pageExpose();
                    List<YstMediaData.YstSourcesBean> sources = mediaData.getSources();
                    if (sources != null && sources.size() > 0) {
                        // History is queried only when at least one source exists, so media
                        // without sources shows the fragment but starts nothing from here.
                        getUserSingleWatched(mediaData.getId(), "VOD");
                    }
                }
                if (mPlayData != null) {
                    mPlayData.setMediaData(mediaData);
                    detailFragment = new YstTvDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PlayData", mPlayData);
                    bundle.putString("type", "TV");
                    bundle.putString("extInfo", extInfo);
                    detailFragment.setArguments(bundle);

                    // commitAllowingStateLoss avoids an IllegalStateException when the reply lands
                    // after onSaveInstanceState; the change may then be lost on restore.
                    getSupportFragmentManager().beginTransaction().replace(com.zalritix.videosdk.R.id.fl_detail, detailFragment).commitAllowingStateLoss();
                }
                break;
            case YstPlayDetailPresenter.QUERY_SINGLE_HISTORY:
                YstWatchRecordSingleData watchDataBeanSingle = (YstWatchRecordSingleData) data;
                // Holds the record's end-watch time, used as the resume position; stays 0 when
                // there is no record, and currentProgramIndex then keeps its previous value.
                int lastProgramId = 0;
                if (watchDataBeanSingle != null && watchDataBeanSingle.getData() != null) {
                    YstWatchRecordBean recordBean = watchDataBeanSingle.getData();
                    lastProgramId = recordBean.getEndWatchTime();
                    currentProgramIndex = getPositionByLastProgramId(recordBean.getLastProgramId());
                }
                YstLogUtils.d("QUERY_SINGLE_HISTORY", lastProgramId + ":" + currentProgramIndex);


                List<YstMediaData.YstSourcesBean> sources = mediaData.getSources();
                // Play starts only when the index is inside sources: with 3 sources and index 3
                // nothing plays, yet the list selection still moves and a begin record is sent.
                if (sources != null && sources.size() > 0 && sources.size() > currentProgramIndex) {
                    startPlayer(sources.get(currentProgramIndex), currentProgramIndex, lastProgramId);
                }
                if (null != detailFragment) {
                    detailFragment.changeProgramListSelection(currentProgramIndex);
                }
                logType = BEGIN;
                saveWatchRecord();
                break;
        }

    }

    @Override
    public void onError(String message, String outCode) {
        rlLoading.setVisibility(View.GONE);
        if ("2".equals(outCode)) {
            errorFragment = new YstErrorFragment();
            getSupportFragmentManager().beginTransaction().replace(com.zalritix.videosdk.R.id.fl_detail, errorFragment).commitAllowingStateLoss();
        } else if ("4".equals(outCode)) {
            emptyFragment = new YstEmptyFragment();
            getSupportFragmentManager().beginTransaction().replace(com.zalritix.videosdk.R.id.fl_detail, emptyFragment).commitAllowingStateLoss();
        } else if ("6".equals(outCode)) { // 从第一集开始播放
            // Reads mediaData from an earlier PLAY_DATA success, so this branch relies on details
            // having loaded first.
            List<YstMediaData.YstSourcesBean> sources = mediaData.getSources();
            if (sources != null && sources.size() > 0) {
                startPlayer(sources.get(0), 0, 0);
            }
        }


    }


    @Override
    protected void onStop() {
        // Sends the end record each time the activity stops, using the position that onPause
        // captured just before.
        super.onStop();
        logType = END;
        saveWatchRecord();
    }

    /**
     * 保存观看记录
     */
    private void saveWatchRecord() {
        YstLogUtils.i(TAG, "saveWatchRecord");
        if (mPlayData == null) {
            return;
        }
        long startTime;
        long playDuration;
        // Begin treats currentPosition as seconds from history and converts to millis with zero
        // duration: history 120 gives startTime 120,000, sent back as endWatchTime "120".
        // Otherwise currentPosition is taken as millis from the player.
        if (logType.equals(BEGIN)) {
            startTime = currentPosition * millisPerSecond;
            playDuration = 0;
        } else {
            startTime = currentPosition;
            long stopPlayTime = System.currentTimeMillis();
            playDuration = stopPlayTime - startPlayTime;
        }
        // startPlayTime goes in as startWatch and startTime as endWatch; requestHistory divides
        // both by 1000.
        addHistory(mPlayData, mPlayData.getVideoType(), startPlayTime, startTime, logType, currentProgramIndex, playDuration);

    }

    /**
     * 每隔 5 分钟post请求一次
     */
    private void upLoadWatchDataTask() {
        // interval first ticks after 5 minutes and then every 5 minutes; observeOn moves each tick
        // to the main thread, where saveWatchRecord reads and writes activity fields.
        disposable = Observable
                .interval(UPLOAD_WATCHDATA_PEROID, TimeUnit.MINUTES)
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
     * Returns the index of the first source whose id matches or that is flagged current; such a
     * source with an empty action URL yields 0, as does no match. For ids a, b, c and "b" with a
     * URL, the result is 1.
     */
    private int getPositionByLastProgramId(String lastProgramId) {
        if (null != mediaData && null != mediaData.getSources()) {
            for (int i = 0; i < mediaData.getSources().size(); i++) {
                YstMediaData.YstSourcesBean sourcesBean = mediaData.getSources().get(i);
                if (TextUtils.equals(sourcesBean.getId(), lastProgramId) || sourcesBean.isCur()) {
                    if (TextUtils.isEmpty(sourcesBean.getActionUrl())) {
                        return 0;
                    } else {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Exposure is reported on every resume once media data exists; on first launch it is still
        // null here, so the first report comes from onSuccess.
        pageExpose();
    }

    /**
     * 上报页面曝光
     */
    private void pageExpose() {
        if (mediaData != null) {
            YstPageExposePropsBean pageExposePropsBean = new YstPageExposePropsBean();
            // Taken from the NUMBER intent extra and may be null if the extra was absent.
            pageExposePropsBean.setFrom(number);
            pageExposePropsBean.setWidgetId("12");
            pageExposePropsBean.setCid(mediaData.getId());
            ZalritixClickAgent.eventTrack("expose", pageExposePropsBean.buildDetailMap());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //获得当前播放的位置，方便下次播放
        long historyPosition = YstIjkPlayer.getInstance().getCurrentPosition();
        currentPosition = historyPosition;
        YstLogUtils.d("startPlayer:onPause" + historyPosition);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        currentProgramIndex = 0;
    }

    /**
     * The field is cleared first, so every call builds a new panel with the current index and adds
     * it to fl_speed. Picking a position other than -1 hides the panel, moves the list selection
     * and plays that source.
     */
    public void onClickSeries() {
        seriesFragment = null;
        if (mediaData == null || mediaData.getSources() == null || mediaData.getSources().size() <= 0) {
            return;
        }
        List<YstMediaData.YstSourcesBean> ystSourcesBeanList = mediaData.getSources();
        if (seriesFragment == null) {
            seriesFragment = YstSeriesFragment.newInstance();
        }
        seriesFragment.setData(mediaData, currentProgramIndex);
        seriesFragment.setOnItemClickListener(new YstSeriesFragment.OnItemClickListener() {
            @Override
            public void onclick(int position) {
                getSupportFragmentManager().beginTransaction().hide(seriesFragment).commitAllowingStateLoss();
                if (position != -1) {//position = -1 不处理
                    if (detailFragment != null) {
                        detailFragment.changeProgramListSelection(position);
                    }
                    // Indexes the list captured when the panel opened, not whatever mediaData
                    // holds at click time.
                    YstMediaData.YstSourcesBean bean = ystSourcesBeanList.get(position);
                    startPlayer(bean, position);
                }
            }
        });

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (seriesFragment.isAdded()) {
            fragmentTransaction.show(seriesFragment).commitAllowingStateLoss();
        } else {
            fragmentTransaction.add(com.zalritix.videosdk.R.id.fl_speed, seriesFragment).commitAllowingStateLoss();
        } // end if seriesFragment
    }


    /**
     * Collects the current source's ids, name and decrypted action URL and hands them, with the
     * given container, ivControl, orientation, player position, state flag, onState callback and
     * extInfo, to the listener on YstSdkManager. videoType is "onDemand" when PlayData exists,
     * else empty; without a listener nothing happens.
     */
    public void onClickForScreen(boolean state, FrameLayout flDetail) {
        YstLogUtils.d("onClickForScreen:" + state);
        if (sourcesBean == null) {
            return;
        }
        String videoType = "";
        String mediald = "";
        String channelId = "";
        String mediaName = "";
        String mediaUrl = "";

        if (mPlayData != null) {
            YstLogUtils.e(TAG, "initData: " + mPlayData.getVideoType());
            videoType = "onDemand";
            if (mPlayData.getMediaData() != null && mPlayData.getMediaData().getSources() != null && mPlayData.getMediaData().getSources().size() > 0) {
                // Indexed by currentProgramIndex, which startPlayer has just set; this local
                // shadows the field, which only serves the null check above.
                YstMediaData.YstSourcesBean sourcesBean = mPlayData.getMediaData().getSources().get(currentProgramIndex);
                mediald = sourcesBean.getProgramId();
                channelId = sourcesBean.getProgramSetId();
                mediaName = sourcesBean.getName();
                mediaUrl = YstVideoUtils.decryptToStr(sourcesBean.getActionUrl());
            }
        }
        YstSdkOnForTvScreenClickListener onForTVScreenClickListener = YstSdkManager.getInstance().getOnForTVScreenClickListener();
        if (onForTVScreenClickListener != null) {
            Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
            onForTVScreenClickListener.onClick(new YstSDkTvScreenBean(getSupportFragmentManager(), flDetail, ivControl, mConfiguration.orientation
                    , videoType, mediald, channelId, mediaName, mediaUrl, YstIjkPlayer.getInstance().getCurrentPosition(), state,
                    this::onState, extInfo));
        }
    }

    /**
     * Needs detailFragment set; that holds when play was started through startScreen, which
     * requires it.
     */
    public void onState(boolean state) {
        detailFragment.setState(state);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open speed or series panel, clearing its field; with no panel,
        // portrait leaves normally and landscape switches to sensor portrait instead of leaving.
        if (speedFragment != null && speedFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(speedFragment).commitAllowingStateLoss();
            speedFragment = null;
            return;
        }
        if (seriesFragment != null && seriesFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(seriesFragment).commitAllowingStateLoss();
            seriesFragment = null;
            return;
        }
        // 当前屏幕的方向
        int orientation = getResources().getConfiguration().orientation;
        // 如果是竖屏
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            super.onBackPressed();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public boolean isDefaultCreate() {
        return false;
    }

    @Override
    public void getAutoHwSuccess(String playableUrl) {

    }

    @Override
    public void getAutoHwFail(String playableUrl) {

    }


    @Override
    public void videoPlay() {
    }

    @Override
    public void showTrySee(YstNetworkUtil.NetworkType networkType) {

    }

    @Override
    public void surplusFlux(String playableUrl, String bsurplusFlux) {

    }

    @Override
    public void guideOrientFlux(String playableUrl, String bguideOrientFlux) {

    }

    /**
     * 添加历史
     *
     * @param ystPlayData 播放数据
     * @param videoType   播放类型
     * @param startWatch  开始观看时间
     * @param endWatch    观看位置
     * @param index       选中的节目或频道index
     * @param rate        播放时长
     */
    public void addHistory(YstPlayData ystPlayData, String videoType, long startWatch, long endWatch, String logType, int index, long rate) {
        // Clamps endWatch, maps videoType to businessType, playType, object fields and a template
        // key, then delegates to requestHistory. index must be a valid source index, since every
        // path reads sources.get(index).
        if (ystPlayData == null) {
            return;
        }
        YstMediaData mediaData = ystPlayData.getMediaData();
        if (mediaData == null) return;

        String businessType;
        String playType;
        String objectId;
        String objectName;
        String templateId;
        // 直播时观看位置超出节目时长则置为0
        if ("live".equals(videoType)
                && !TextUtils.isEmpty(mediaData.getSources().get(index).getEndTime())
                && !TextUtils.isEmpty(mediaData.getSources().get(index).getStartTime())
                && endWatch > Long.parseLong(mediaData.getSources().get(index).getEndTime()) - Long.parseLong(mediaData.getSources().get(index).getStartTime())) {
            // Limit is end minus start: times "1000" and "4600" give 3600, so an endWatch of 5000
            // becomes 0. Both strings must parse as longs, or NumberFormatException propagates.
            endWatch = 0;
        }
        if (endWatch < 0)//修复异常数据
            endWatch = 0;
        String startTime = mediaData.getSources().get(index).getStartTime();
        String endTime = mediaData.getSources().get(index).getEndTime();
        // TextUtils.isEmpty is true for null as well, so these map values are "" instead of null.
        if (TextUtils.isEmpty(startTime)) {
            startTime = "";
        }
        if (TextUtils.isEmpty(endTime)) {
            endTime = "";
        }
        // watchtv and vod fill the same object fields and template key; live or replay use a
        // different template key and split on the media id: without one, the first source's uuid
        // and channel name with businessType livereplay and playType the videoType; with one,
        // watchtv and vod. Any other type sends empty fields and businessType vod.
        if ("watchtv".equals(videoType)) {
            businessType = "watchtv";
            playType = "vod";
            objectId = mediaData.getId();
            objectName = mediaData.getName();
            templateId = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_TEMPLATEID");
        } else if ("live".equals(videoType) || "replay".equals(videoType)) {
            // 直播/回看
            templateId = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_LOOK_GROUPID");
            if (TextUtils.isEmpty(mediaData.getId())) {
                objectId = mediaData.getSources().get(0).getUuid();
                objectName = mediaData.getSources().get(0).getChannelName();
                playType = videoType;
                businessType = "livereplay";
            } else {
                objectId = mediaData.getId();
                objectName = mediaData.getName();
                businessType = "watchtv";
                playType = "vod";

            }
        } else if ("vod".equals(videoType)) {
            // 点播
            objectId = mediaData.getId();
            objectName = mediaData.getName();
            templateId = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_TEMPLATEID");
            businessType = "vod";
            playType = "vod";
        } else {
            objectId = "";
            objectName = "";
            templateId = "";
            businessType = "vod";
            playType = "";
        }
        requestHistory(mediaData, startWatch, index, rate, endWatch, businessType, playType, objectId, objectName, templateId, startTime, endTime);

    }

    /**
     * Builds the record map. Time values become whole seconds by integer division: endWatch
     * 125,700 sends "125" and rate 59,999 sends "59". The TV user id fills both uid and oprUids,
     * and logType comes from the field.
     */
    public void requestHistory(YstMediaData mediaData, long startWatch, int index, long rate, long endWatch, String businessType, String playType, String objectId,
                               String objectName, String templateId, String startTime, String endTime) {
        Map<String, String> map = new HashMap<>(hashMapSize);
        String tvUserId = YstUserService.getInstance().getTvUserId();
        map.put("uid", tvUserId);
        map.put("oprUids", tvUserId);
        map.put("businessType", businessType);
        map.put("playType", playType);
        map.put("objectId", objectId);
        map.put("objectName", objectName);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("assortId", "");
        map.put("lastProgramId", mediaData.getSources().get(index).getId());
        map.put("lastProgramName", mediaData.getSources().get(index).getName());
        map.put("startWatchTime", String.valueOf(startWatch / millisPerSecond));
        map.put("endWatchTime", String.valueOf(endWatch / millisPerSecond));
        map.put("bannerImg", mediaData.getHImg());
        map.put("verticalImg", mediaData.getVImg());
        map.put("directors", mediaData.getDirector());
        map.put("actors", mediaData.getActor());
        map.put("deviceGroupId", "");
        map.put("templateId", templateId);
        map.put("vendor", "");
        map.put("seconds", rate / millisPerSecond + "");
        map.put("seriesNumber", "" + mediaData.getSources().get(index).getSetNumber());
        map.put("deviceType", "MOBILE");
        map.put("logType", logType);

        // If the presenter chosen for the record type is null, nothing is sent.
        if (END.equals(logType)) {
            if (detailPresenter != null) {
                detailPresenter.addHistory(map);
            }
        } else if (mPresenter != null) {
            mPresenter.addHistory(map);
        }
    }

    /**
     * Queries history for one object; the reply arrives in onSuccess as QUERY_SINGLE_HISTORY,
     * which then starts play.
     */
    public void getUserSingleWatched(String objectId, String businessType) {
        Map<String, String> map = new HashMap<>(hashMapSize);
        String tvUserId = YstUserService.getInstance().getTvUserId();
        map.put("uid", tvUserId);
        map.put("objectId", objectId);
        map.put("businessType", businessType);
        mPresenter.querySingleHistory(map);
    }

    // 设置 状态栏显示方式
    @Override
    public void setStateView(boolean isState) {
        // 获取当前界面可视部分
        View decorView = getWindow().getDecorView();
        if (isState) {
            // 内容延伸到状态栏下，状态栏使用浅色样式
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        } else {
            // Used by onCreate at start: stable insets with content still laid out under the
            // status bar, and no light status-bar icon style.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
    }
}
