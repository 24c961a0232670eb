/*
 * Builds a live-TV panel with two tabs: a programme tab, with a date list and that day's programme
 * items, and a station tab, with a station list and its content list. Each network request goes
 * through MGSVServer, and its callback sends a Message to a weakly held Handler. The Handler calls
 * the matching success or fail method, which fills the adapters and switches the loading, retry
 * and timeout views. setpID should run before setData and before the station tab opens, because
 * the date offset, the category lookup and the preselected items all come from mPID. The station
 * tab loads only when first tapped: that tap resolves a category id from the pID prefix, and later
 * taps reload the last chosen station.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.layoutmanager.ScrollMiddleLinearLayoutManager;
import com.zendarel.video.components.widgets.live.adapters.MGSVProgramContentRecyclerAdapter;
import com.zendarel.video.components.widgets.live.adapters.MGSVProgramRecyclerAdapter;
import com.zendarel.video.components.widgets.live.adapters.MGSVStationContentRecyclerAdapter;
import com.zendarel.video.components.widgets.live.adapters.MGSVStationRecyclerAdapter;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler2;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.utils.NumberUtils;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVVideoControllerView;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVProgrammeBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.interfaces.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 直播栏目的信息
 */
public class MGSVLiveSection extends MGSVBaseLinearLayout {
    /**
     * The six what-codes pair a request kind with its outcome, and MyHandler dispatches on them,
     * so a new request kind needs both a code here and a case in handleMessage.
     */
    private static final int HANDLER_GET_PROGRAMS_SUCCESS = 1; // 节目单回调——成功回调
    private static final int HANDLER_GET_PROGRAMS_FAIL = 2; // 节目单回调——错误回调
    private static final int HANDLER_GET_STATION_SUCCESS = 3; // 频道回调——成功回调
    private static final int HANDLER_GET_STATION_FAIL = 4; // 频道回调——错误回调
    private static final int HANDLER_GET_CATEGORY_ID_SUCCESS = 5; // vomsid回调——成功回调
    private static final int HANDLER_GET_CATEGORY_ID_FAIL = 6; // vomsid回调——错误回调
    /**
     * Resource id used to find the player's controller inside mPlayWidget, first by id and then by
     * a tag holding the id as a string.
     */
    private final int CONTROLLER_ID = R.id.controller;
    /**
     * Stays 0 until the station tab is first opened; onClick then sets it to 1, so the category-id
     * lookup runs once and later taps reload the current station instead.
     */
    private int clickCount = 0;
    LinearLayout station_view, channel_view;
    RelativeLayout live_choose_station, live_choose_channel;
    TextView live_choose_channel_text, live_choose_channel_line, live_choose_station_text, live_choose_station_line;
    private TextView retryBtnTextView;
    private RecyclerView mProgramView, mProgramContentView;  // 导航，内容
    private RecyclerView mStationView, mStationContentView;  // 频道导航，频道内容
    private ProgressBar mLoadingProgressBar; // 加载中
    private ProgressBar rvProgramContentProgressBar; // 加载中
    private TextView mTimeOut; // 频道请求超时显示超时提示
    private RelativeLayout mStationLayout;
    private ProgressBar mStationLoading;
    private MGSVProgramRecyclerAdapter mMGSVProgramRecyclerAdapter;
    private MGSVProgramContentRecyclerAdapter mMGSVProgramContentRecyclerAdapter;
    private ScrollMiddleLinearLayoutManager programContentLayoutManager; // 频道content
    private MGSVStationRecyclerAdapter mMGSVStationRecyclerAdapter;
    private MGSVStationContentRecyclerAdapter mMGSVStationContentRecyclerAdapter;

    private Context mContext;
    private MyHandler handler;
    /**
     * mVomsID is the station id setTVData falls back to when the category lookup fails or yields
     * an empty id; setVomsIDPosition replaces it. categoryId keeps the last resolved id and drives
     * getLeftStationPosition.
     */
    private String mPID, mContentId, mVomsID = "a5f78af9d160418eb679a6dd0429c920", categoryId;
    /**
     * Left station row selected on first load when categoryId matches no station;
     * setVomsIDPosition can change it.
     */
    private int mLeftStationPosition = 1;
    private MGSVTVDataBean mMGSVTVDataBean;
    private IMGSVUserAndSDKCallback mMGSVClickEventsCallback;
    /**
     * False until the first successful station load, which selects the station and content
     * matching categoryId and mPID; after that, later loads keep the user's own selection.
     */
    private boolean isFirst = false;
    private MGSVTVDataBean.LiveListItem mLiveListItem;
    private MGSVPlayingWidget mPlayWidget;
    private String pageId;

    public MGSVLiveSection(Context context, IMGSVUserAndSDKCallback mMGSVClickEventsCallback, MGSVPlayingWidget mPlayWidget) {
        super(context);
        this.mPlayWidget = mPlayWidget;
        this.mMGSVClickEventsCallback = mMGSVClickEventsCallback;
        initWidget(context);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_playdetail_live_section;
    }

    /**
     * 初始化控件
     */
    public void initWidget(Context context) {
        this.mContext = context;
        inflate(context, getResLayoutId(), this);
        // Created before any request can start, since every network callback hands its result to
        // this handler.
        handler = new MyHandler(this);
        live_choose_channel = (RelativeLayout) bindView(R.id.live_choose_channel, this);
        live_choose_channel_text = (TextView) bindView(R.id.live_choose_channel_text);
        live_choose_channel_line = (TextView) bindView(R.id.live_choose_channel_line);
        live_choose_station = (RelativeLayout) bindView(R.id.live_choose_station, this);
        live_choose_station_text = (TextView) bindView(R.id.live_choose_station_text);
        live_choose_station_line = (TextView) bindView(R.id.live_choose_station_line);
        channel_view = (LinearLayout) bindView(R.id.channel_view);
        station_view = (LinearLayout) bindView(R.id.station_view);
        // Opens on the programme tab; the station tab's panel stays invisible until its header is
        // tapped.
        chooseItem(R.id.live_choose_channel);

        mProgramView = (RecyclerView) bindView(R.id.rv_program);
        mProgramContentView = (RecyclerView) bindView(R.id.rv_program_content);
        mLoadingProgressBar = (ProgressBar) bindView(R.id.pb_loading);

        mStationView = (RecyclerView) bindView(R.id.rv_station);
        mStationContentView = (RecyclerView) bindView(R.id.rv_station_content);
        mStationLoading = (ProgressBar) bindView(R.id.pb_loading_station);
        mStationLayout = (RelativeLayout) bindView(R.id.rl_station);
        mTimeOut = (TextView) bindView(R.id.tv_timeout);
        retryBtnTextView = (TextView) bindView(R.id.retry_btn_text_view, this);
        rvProgramContentProgressBar = (ProgressBar) bindView(R.id.rv_program_content_progressBar);

        if (null != mProgramView) {
            mMGSVProgramRecyclerAdapter = new MGSVProgramRecyclerAdapter(this.mContext);
            mMGSVProgramRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // 点击后，即进行内容数据请求，并更新显示
                    MGSVProgrammeBean.ProgramBean data = (MGSVProgrammeBean.ProgramBean) view.getTag();
                    // Non-VIP dates open for everyone, and VIP dates only when the stored flag
                    // says the user is a VIP; anyone else gets a toast.
                    if (null != data && !data.isVipProgram() || MGSVSharedPreferUtil.isVip(mAppContext)) {
                        // A date is fetched only when it has no items; the date-only placeholder
                        // rows added on first load are empty, so tapping one requests that day
                        // with isFirst false, and the reply fills the content list directly.
                        if (null == data.getContent() || data.getContent().size() == 0) {
                            getTVProgramsDataNew(generateDateStr(data.getDateDelay(),
                                    false),
                                    data.getDateDelay(),
                                    false);
                        }
                        mMGSVProgramRecyclerAdapter.setSelectPosition(position);
                        // Keeps the content adapter on the same date index as the left list, so it
                        // shows that date's items.
                        mMGSVProgramContentRecyclerAdapter.setDateSelectPosition(mMGSVProgramRecyclerAdapter.getSelectPosition());
                    } else {
                        MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.video_live_vip_tip), false);
                    }
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mProgramView.setAdapter(mMGSVProgramRecyclerAdapter);
            mProgramView.setHasFixedSize(true);
            mProgramView.setLayoutManager(layoutManager);
        }

        // The content and station adapters are built only when a play widget was passed, because
        // the programme item click needs its controller view.
        if (null != mProgramContentView && null != mPlayWidget) {
            MGSVPlayingWidget playingWidget = mPlayWidget;
            // Falls back to a view tagged with the id's string form when no view carries the id
            // itself.
            final MGSVVideoControllerView controllerView =
                    (MGSVVideoControllerView) (playingWidget.findViewById(CONTROLLER_ID) != null ? playingWidget.findViewById(CONTROLLER_ID)
                            : playingWidget.findViewWithTag(String.valueOf(CONTROLLER_ID)));
            mMGSVProgramContentRecyclerAdapter = new MGSVProgramContentRecyclerAdapter(this.mContext);
            mMGSVProgramContentRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // 点击后，更新选中内容并回调通知
                    MGSVProgrammeBean.ProgramContentBean data = mMGSVProgramContentRecyclerAdapter.getData(position);
                    long start = NumberUtils.str2long(data.getStartTime());
                    // Hands the item's end and start times, parsed with NumberUtils.str2long, to
                    // the controller before deciding what else the click does.
                    controllerView.setLiveVideoDuration(NumberUtils.str2long(data.getEndTime()), NumberUtils.str2long(data.getStartTime()));
                    long cur = System.currentTimeMillis();
                    boolean isVip = false;
                    // An item whose start time is still ahead only updates the controller; isVip
                    // stays false, so nothing is opened or reported.
                    if (cur >= start) {
                        // 会员节目交给外部应用打开，其余回调给使用方
                        MGSVProgrammeBean.ProgramBean programBean = null;
                        if (mMGSVProgramRecyclerAdapter != null) {
                            // The VIP flag comes from the left date adapter's current data, not
                            // from the tapped item.
                            programBean = mMGSVProgramRecyclerAdapter.getData();
                            if (programBean != null) {
                                isVip = programBean.isVipProgram();
                            }
                        }
                        if (!isVip) {
                            if (mMGSVClickEventsCallback != null) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("MGSVProgrammeBean.ProgramContentBean", data);
                                // Hands the tapped item to the host under the key
                                // "MGSVProgrammeBean.ProgramContentBean"; the host decides what to
                                // play.
                                mMGSVClickEventsCallback.onClickEventToUser(MGSVViewClickEvents.MSGV_LIVE_CHANNEL_ITEM_CLICK, params);
                            }
                            String mNewContentId = data.getContId();
                            // Marks the tapped item as the selected one in the list.
                            mMGSVProgramContentRecyclerAdapter.setContentId(mNewContentId);
                        } else {
                            isVip = true;
                        }

                    }
                    // VIP items go to doStartApp with the item's pID and content id instead of the
                    // host callback.
                    if (isVip) {
                        MGSVDownloadSDKServer mgsvDownloadSDKServer = MGSVDownloadSDKServer.getInstance(mAppContext);
                        mgsvDownloadSDKServer.doStartApp("com.cmcc.valrerex", data.getpID(), data.getContId());
                    }
                }
            });
            if (null != mStationView) {
                mMGSVStationRecyclerAdapter = new MGSVStationRecyclerAdapter(this.mContext);
                mMGSVStationRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        mMGSVStationRecyclerAdapter.setSelectPosition(position);
                        mMGSVStationContentRecyclerAdapter.setDateSelectPosition(mMGSVStationRecyclerAdapter.getSelectPosition());
                        // After moving the highlight, reloads station data for that row's vomsID;
                        // since isFirst is already true, the reload keeps this selection.
                        mLiveListItem = mMGSVStationRecyclerAdapter.getData();
                        if (null != mLiveListItem) {
                            setTVData(mLiveListItem.getVomsID());
                        }
                    }
                });
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mStationView.setAdapter(mMGSVStationRecyclerAdapter);
                mStationView.setHasFixedSize(true);
                mStationView.setLayoutManager(layoutManager);
            }
            if (null != mStationContentView) {
                mMGSVStationContentRecyclerAdapter = new MGSVStationContentRecyclerAdapter(this.mContext);
                mMGSVStationContentRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Station items only go to the host callback; the selection inside this
                        // list is not changed here.
                        MGSVTVDataBean.DataListItem data = mMGSVStationContentRecyclerAdapter.getData(position);
                        if (mMGSVClickEventsCallback != null) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("MGSVStationBean.StationContentBean", data);
                            mMGSVClickEventsCallback.onClickEventToUser(MGSVViewClickEvents.MSGV_STATION_CHANNEL_ITEM_CLICK, params);
                        }
                    }
                });
            }
            programContentLayoutManager = new ScrollMiddleLinearLayoutManager(getContext());
            programContentLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mProgramContentView.setAdapter(mMGSVProgramContentRecyclerAdapter);
            mProgramContentView.setHasFixedSize(true);
            mProgramContentView.setLayoutManager(programContentLayoutManager);
            LinearLayoutManager layoutManager = new ScrollMiddleLinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mStationContentView.setAdapter(mMGSVStationContentRecyclerAdapter);
            mStationContentView.setHasFixedSize(true);
            mStationContentView.setLayoutManager(layoutManager);
        }

    }

    /**
     * Takes a view id, not an index: the matching tab gets the highlight colour, its underline and
     * its panel, while the other is set to black and made INVISIBLE, so both panels keep their
     * layout space.
     */
    private void chooseItem(int position) {
        live_choose_channel_text.setTextColor(position == R.id.live_choose_channel ? mContext.getResources().getColor(R.color.mgsv_BE9448) : mContext.getResources().getColor(R.color.black));
        live_choose_channel_line.setVisibility(position == R.id.live_choose_channel ? View.VISIBLE : View.INVISIBLE);
        channel_view.setVisibility(position == R.id.live_choose_channel ? View.VISIBLE : View.INVISIBLE);

        live_choose_station_text.setTextColor(position == R.id.live_choose_station ? mContext.getResources().getColor(R.color.mgsv_BE9448) : mContext.getResources().getColor(R.color.black));
        live_choose_station_line.setVisibility(position == R.id.live_choose_station ? View.VISIBLE : View.INVISIBLE);
        station_view.setVisibility(position == R.id.live_choose_station ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both tab headers and the retry button reach this method because bindView registered this
        // view as their click listener.
        if (id == R.id.live_choose_channel || id == R.id.live_choose_station) {
            chooseItem(view.getId());
            if (view.getId() == R.id.live_choose_station) {
                // The first station-tab tap resolves the category id from mPID; later taps reload
                // the last station picked in the list, or do nothing if none was picked.
                if (clickCount == 0) {
                    getCategoryIdByPid(mPID);
                    clickCount = 1;
                } else {
                    if (null != mLiveListItem)
                        setTVData(mLiveListItem.getVomsID());
                }
                if (null != mMGSVStationRecyclerAdapter && null != mMGSVStationContentRecyclerAdapter) {
                    // Restores the left station highlight from the position the content adapter
                    // reports, so switching tabs keeps it.
                    mMGSVStationRecyclerAdapter.setSelectPosition(mMGSVStationContentRecyclerAdapter.getSelectStationPosition());
                }
            }
        } else if (id == R.id.retry_btn_text_view) {
            // Retry reruns the programme request for the last content id, which also recomputes
            // the date from mPID.
            setData(mContentId);
        }


    }

    /**
     * Returns the input unchanged when it is null or has no dates; otherwise it returns a new bean
     * keeping only non-null, non-VIP dates, e.g. [free, VIP, free] becomes [free, free]. If every
     * date is VIP it returns null, not an empty bean.
     */
    public MGSVProgrammeBean dealWithData(MGSVProgrammeBean mMGSVProgrammeBean) {
        if (null == mMGSVProgrammeBean || null == mMGSVProgrammeBean.getProgram() || mMGSVProgrammeBean.getProgram().size() <= 0) {
            return mMGSVProgrammeBean;
        }
        MGSVProgrammeBean programmeBean = new MGSVProgrammeBean();
        ArrayList<MGSVProgrammeBean.ProgramBean> list = new ArrayList<MGSVProgrammeBean.ProgramBean>();
        for (MGSVProgrammeBean.ProgramBean programBean : mMGSVProgrammeBean.getProgram()) {
            if (null != programBean && !programBean.isVipProgram()) {
                list.add(programBean);
            }
        }
        if (list.size() == 0) {
            return null;
        }
        programmeBean.setProgram(list);
        return programmeBean;
    }

    /**
     * The offset counts days from now: generateDateStr(1, false) gives tomorrow as yyyyMMdd, and
     * generateDateStr(-1, true) gives yesterday in the Chinese year-month-day form, both in the
     * default locale.
     */
    public static String generateDateStr(int dateOffset, boolean isChinese) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, dateOffset);
        SimpleDateFormat dateFormat = isChinese ? new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()) : new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return dateFormat.format(cal.getTime());
    }

    public void getTVProgramsDataNew(String startTime, final int dateDelay, final boolean isFirst) {
        // Hidden again by the post below, by setPorgramDataSuccess or by setPorgramDataFail.
        rvProgramContentProgressBar.setVisibility(VISIBLE);
        // Start time for the quality-report event, which is sent once per request on both success
        // and failure.
        final long startRequestTime = System.currentTimeMillis();
        MGSVServer.getMGSVServer(mContext).getTVProgramsDataNew(mContentId, startTime, new MGSVNetHandler2() {
            @Override
            public void onSuccess(String result) {

                // Results reach the views only through the handler or post(), never directly from
                // this callback.
                final MGSVProgrammeBean mMGSVProgrammeBean = MGSVParseTools.parseMGSVProgrammeBean(result);
                String msgCode = "";
                String failReason = "";
                if (
                        null != mMGSVProgrammeBean
                                && null != mMGSVProgrammeBean.getProgram()
                                && mMGSVProgrammeBean.getProgram().size() > 0
                        ) {
                    // 首次请求-添加日期
                    if (isFirst) {
                        // The fetched day is yesterday: placeholders for tomorrow and today go in
                        // front, which leaves the real data at index 2.
                        if (dateDelay == -1) {
                            MGSVProgrammeBean.ProgramBean programBeanToday =
                                    new MGSVProgrammeBean.ProgramBean();
                            programBeanToday.setProgramName(generateDateStr(1, true));
                            mMGSVProgrammeBean.getProgram().add(0, programBeanToday);
                            MGSVProgrammeBean.ProgramBean programBeanNextDay =
                                    new MGSVProgrammeBean.ProgramBean();
                            programBeanNextDay.setProgramName(generateDateStr(0, true));
                            mMGSVProgrammeBean.getProgram().add(1, programBeanNextDay);
                            Message message = handler.obtainMessage();
                            message.obj = mMGSVProgrammeBean;
                            // arg1 carries dateDelay, so setPorgramDataSuccess can select the row
                            // that holds the fetched day.
                            message.arg1 = dateDelay;
                            message.what = HANDLER_GET_PROGRAMS_SUCCESS;
                            message.sendToTarget();
                        } else if (dateDelay == 0) {
                            MGSVProgrammeBean.ProgramBean programBeanToday =
                                    new MGSVProgrammeBean.ProgramBean();
                            programBeanToday.setProgramName(generateDateStr(1, true));
                            mMGSVProgrammeBean.getProgram().add(0, programBeanToday);
                            MGSVProgrammeBean.ProgramBean programBeanNextDay =
                                    new MGSVProgrammeBean.ProgramBean();
                            programBeanNextDay.setProgramName(generateDateStr(-1, true));
                            mMGSVProgrammeBean.getProgram().add(programBeanNextDay);
                            Message message = handler.obtainMessage();
                            message.obj = mMGSVProgrammeBean;
                            message.arg1 = dateDelay;
                            message.what = HANDLER_GET_PROGRAMS_SUCCESS;
                            message.sendToTarget();
                        } else if (dateDelay == 1) {
                            MGSVProgrammeBean.ProgramBean programBeanToday =
                                    new MGSVProgrammeBean.ProgramBean();
                            programBeanToday.setProgramName(generateDateStr(0, true));
                            mMGSVProgrammeBean.getProgram().add(programBeanToday);
                            MGSVProgrammeBean.ProgramBean programBeanNextDay =
                                    new MGSVProgrammeBean.ProgramBean();
                            programBeanNextDay.setProgramName(generateDateStr(-1, true));
                            mMGSVProgrammeBean.getProgram().add(programBeanNextDay);
                            Message message = handler.obtainMessage();
                            message.obj = mMGSVProgrammeBean;
                            message.arg1 = dateDelay;
                            message.what = HANDLER_GET_PROGRAMS_SUCCESS;
                            message.sendToTarget();
                        }
                    } else {
                        // Later loads only replace the content list; the left date list is left as
                        // it is.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // Takes the reply's first date as the requested day.
                                mMGSVProgramContentRecyclerAdapter.setData(mMGSVProgrammeBean.getProgram().get(0));
                                rvProgramContentProgressBar.setVisibility(GONE);
                            }
                        });
                    }
                    // A reply with dates is shown even when its code is not "0"; the code and its
                    // description only go into the report.
                    msgCode = MGSVSqm.getCode(result);
                    failReason = TextUtils.equals(msgCode, "0") ? "" : "MGSVLiveSection getTVProgramsDataNew " + MGSVSqm.getCodeDesc(result);
                } else {
                    Message message = handler.obtainMessage();
                    message.what = HANDLER_GET_PROGRAMS_FAIL;
                    message.sendToTarget();
                    // An empty or unparsable reply is reported with code "4000" and a fixed reason
                    // text.
                    msgCode = "4000";
                    failReason = "MGSVLiveSection getTVProgramsDataNew mMGSVProgrammeBean is null or mMGSVProgrammeBean.getProgram() is null or mMGSVProgrammeBean.getProgram() size equal to 0";
                }
                MGSVSqm.programInfoEvent(getContext(), mContentId, startRequestTime, msgCode, pageId,failReason);
            }

            @Override
            public void onFail(String result, Exception exception) {
                Message message = handler.obtainMessage();
                message.what = HANDLER_GET_PROGRAMS_FAIL;
                message.sendToTarget();
                String msgCode = "";
                // Maps the failure to a report code: "4002" for an unknown host or refused
                // connection, "4006" for a socket timeout and "9999" for anything else; the raw
                // result string is sent as the reason.
                if (exception instanceof UnknownHostException || exception instanceof ConnectException)
                    msgCode = "4002";
                else if (exception instanceof SocketTimeoutException) {
                    msgCode = "4006";
                } else {
                    msgCode = "9999";
                }
                MGSVSqm.programInfoEvent(getContext(), mContentId, startRequestTime, msgCode, pageId,result);
            }

        });
    }

    /**
     * Holds the section only weakly, so a pending message does not keep a detached view alive;
     * messages that arrive after it has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MGSVLiveSection> mMGSVLiveSections;

        private MyHandler(MGSVLiveSection active) {
            mMGSVLiveSections = new WeakReference<MGSVLiveSection>(active);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MGSVLiveSection active = mMGSVLiveSections.get();
            if (active != null) {
                switch (msg.what) {
                    case HANDLER_GET_PROGRAMS_SUCCESS:
                        active.setPorgramDataSuccess(msg.obj, msg.arg1);
                        break;
                    case HANDLER_GET_PROGRAMS_FAIL:
                        active.setPorgramDataFail();
                        break;
                    case HANDLER_GET_STATION_SUCCESS:
                        active.setStationDataSuccess(msg.obj);
                        break;
                    case HANDLER_GET_STATION_FAIL:
                        active.setStationDataFail();
                        break;
                    case HANDLER_GET_CATEGORY_ID_SUCCESS:
                        active.setCategoryIdSuccess(msg.obj);
                        break;
                    case HANDLER_GET_CATEGORY_ID_FAIL:
                        active.setCategoryIdFail();
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * Returns the calendar days from today to the given yyyyMMdd date. Yesterday gives -1, today
     * gives 0, tomorrow gives 1, and the day after gives 2.
     */
    public int getDateDeviation(String startTime) {
        //日期数据初始化
        long deviationData = 0;
        // Any parse failure, including a null or malformed string, is logged and treated as today
        // (0).
        try {
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            Date endDate = mSimpleDateFormat.parse(startTime);
            Date nowDate = new Date(System.currentTimeMillis());
            // The parsed date is passed as the later argument, so future dates give positive
            // offsets.
            deviationData = getTimeDistance(nowDate, endDate);
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
            return 0;
        }

        return (int) deviationData;

    }

    /**
     * Returns the calendar days from the date of one to the date of two. For example, today to
     * tomorrow gives 1 and today to yesterday gives -1, whatever the time of day.
     */
    public long getTimeDistance(Date one, Date two) {
        long day = 0;
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(one);
        // Both dates are set to midnight so only the calendar day counts, e.g. 23:50 today to
        // 00:10 tomorrow gives 1.
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MILLISECOND, 0);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(two);
        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND, 0);
        long time1 = cal1.getTimeInMillis();
        long time2 = cal2.getTimeInMillis();
        long diff = time2 - time1;
        // Rounding rather than truncating absorbs a 23- or 25-hour day across a daylight-saving
        // change, e.g. 23 h / 24 h = 0.96 rounds to 1.
        day = Math.round(diff / (double) (24 * 60 * 60 * 1000));
        return day;
    }

    public void setData(String mContentId) {
        this.mContentId = mContentId;
        // 根据节目ID中的日期确定请求哪一天的节目单
        int date = 0;
        // Only a pID of 17 to 20 characters is read for a date, taking characters 9 to 16 as
        // yyyyMMdd; a shorter or empty id requests today.
        if (!TextUtils.isEmpty(mPID) && mPID.length() >= 17 && mPID.length() <= 20) {

            date = getDateDeviation(mPID.substring(9, 17));
        }
        // A date earlier than yesterday falls back to today; any other offset is requested as is.
        if (date < -1) {
            getTVProgramsDataNew(generateDateStr(0,
                    false),
                    0,
                    true);
        } else {
            getTVProgramsDataNew(generateDateStr(date,
                    false),
                    date,
                    true);
        }
    }

    /**
     * Ignored before the station adapter exists or when the row is already selected, so an
     * unchanged position sends no request.
     */
    public void setStationPosition(int position) {
        if (mMGSVStationRecyclerAdapter == null) {
            return;
        }
        if (position == getStationPosition()) {
            return;
        }

        mMGSVStationRecyclerAdapter.setSelectPosition(position);
        mStationView.smoothScrollToPosition(position);
        if (mMGSVTVDataBean != null && mMGSVTVDataBean.getLiveList() != null && mMGSVTVDataBean.getLiveList().size() > 0) {
            // position indexes the live list directly, so the caller must pass one within its
            // size.
            String vomsID = mMGSVTVDataBean.getLiveList().get(position).getVomsID();
            setTVData(vomsID);
        }
    }

    public void setStationContentPosition(String contentID) {
        if (mMGSVStationContentRecyclerAdapter == null) {
            return;
        }
        mMGSVStationContentRecyclerAdapter.setContentId(contentID);
    }

    /**
     * 获取频道内容中当前选中的内容id
     */
    public String getStationContentSelectedContentId() {
        // Returns "" when the station content list was never set up.
        if (mMGSVStationContentRecyclerAdapter != null) {
            return mMGSVStationContentRecyclerAdapter.getContentId();
        }

        return "";
    }

    public int getStationPosition() {
        // Returns 0 before the station adapter exists, the same value as the first row.
        if (mMGSVStationRecyclerAdapter == null) {
            return 0;
        }
        return mMGSVStationRecyclerAdapter.getSelectPosition();
    }

    /**
     * 从直播栏目列表中查找选中item 的下一个即将进入到播放直播的信息
     */
    public MGSVProgrammeBean.ProgramContentBean getNextLiveProgramData() {
        // Returns null when the programme content adapter was never created, which happens when no
        // play widget was passed.
        if (mMGSVProgramContentRecyclerAdapter != null) {
            return mMGSVProgramContentRecyclerAdapter.getNextLiveProgramData();
        }
        return null;
    }

    /**
     * 获取直播栏目选中的program id
     */
    public String getSelectedProgramId() {
        // Returns "" when the programme content adapter was never created.
        if (mMGSVProgramContentRecyclerAdapter != null) {
            return mMGSVProgramContentRecyclerAdapter.getmContentId();
        }
        return "";
    }

    public void updateProgramContentSelected(String programID) {
        if (mMGSVProgramContentRecyclerAdapter != null) {
            mMGSVProgramContentRecyclerAdapter.setContentId(programID);

        }
    }

    /**
     * 获取直播频道VomsID
     */
    private void getCategoryIdByPid(String mPID) {
        // Only the first nine characters of the pID are sent as the lookup key; the parameter is
        // reassigned locally, so the field mPID keeps its full value.
        if (!TextUtils.isEmpty(mPID) && mPID.length() > 9) {
            mPID = mPID.substring(0, 9);
        }
        // Hidden again by the station result handlers, which are reached through setTVData from
        // both success and failure.
        mStationLoading.setVisibility(VISIBLE);
        MGSVServer.getMGSVServer(mContext).getCategoryIdByPid(mPID, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                String categoryId = MGSVParseTools.parseMGSVTVCategoryId(result);

                Message message = handler.obtainMessage();
                // An empty or missing category id counts as a failure, which falls back to
                // mVomsID.
                if (!TextUtils.isEmpty(categoryId)) {
                    message.obj = categoryId;
                    message.what = HANDLER_GET_CATEGORY_ID_SUCCESS;
                } else {
                    message.what = HANDLER_GET_CATEGORY_ID_FAIL;
                }
                message.sendToTarget();
            }

            @Override
            public void onFail(String result) {
                Message message = handler.obtainMessage();
                message.what = HANDLER_GET_CATEGORY_ID_FAIL;
                message.sendToTarget();
            }
        });
    }

    /**
     * Hides the station panel and shows the spinner; the handler brings the panel back on success
     * or shows the timeout text on failure.
     */
    public void setTVData(String vomsID) {
        mStationLayout.setVisibility(GONE);
        mStationLoading.setVisibility(VISIBLE);
        MGSVServer.getMGSVServer(mContext).getTVData(vomsID, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                // Also kept in the field, so setStationPosition can later map a row to its vomsID.
                mMGSVTVDataBean = MGSVParseTools.parseMGSVTVDataBean(result);

                Message message = handler.obtainMessage();
                if (null != mMGSVTVDataBean) {
                    message.obj = mMGSVTVDataBean;
                    message.what = HANDLER_GET_STATION_SUCCESS;
                } else {
                    message.what = HANDLER_GET_STATION_FAIL;
                }
                message.sendToTarget();
            }

            @Override
            public void onFail(String result) {
                Message message = handler.obtainMessage();
                message.what = HANDLER_GET_STATION_FAIL;
                message.sendToTarget();
            }
        });
    }

    /**
     * Clears the retry button and the spinner even when data is null.
     */
    private void setPorgramDataSuccess(Object data, int dateDelay) {
        retryBtnTextView.setVisibility(GONE);
        rvProgramContentProgressBar.setVisibility(GONE);
        if (data == null) {
            return;
        }

        MGSVProgrammeBean programmeBean = (MGSVProgrammeBean) data;
        // Selects the left row holding the fetched day, in the order built in
        // getTVProgramsDataNew: tomorrow's data at 0, today's at 1 (the default) and yesterday's
        // at 2.
        int selectPosition = 1;
        if (null != mMGSVProgramRecyclerAdapter) {

            mMGSVProgramRecyclerAdapter.setData(programmeBean.getProgram());
            if (dateDelay == 1) {
                selectPosition = 0;
            } else if (dateDelay == 0) {

            } else if (dateDelay == -1) {
                selectPosition = 2;
            }

            mMGSVProgramRecyclerAdapter.setSelectPosition(selectPosition);
        }
        if (null != mMGSVProgramContentRecyclerAdapter) {
            // Given all dates plus the selected index, so the adapter shows that day's items.
            mMGSVProgramContentRecyclerAdapter.setData(programmeBean.getProgram(), mMGSVProgramRecyclerAdapter.getSelectPosition());
                // If an item whose content id equals mPID is in that day, it is scrolled to and
                // selected; otherwise the list scrolls to the position the adapter reports as
                // current.
                int pidPostion = pidPostion(mMGSVProgramRecyclerAdapter.getSelectPosition(), programmeBean);
                if (pidPostion != -1) {
                    mProgramContentView.smoothScrollToPosition(pidPostion);
                    String contId = programmeBean.getProgram().get(selectPosition).getContent().get(pidPostion).getContId();
                    mMGSVProgramContentRecyclerAdapter.setContentId(contId);
                } else {
                    int currentProgramContentPosition = mMGSVProgramContentRecyclerAdapter.getCurrentProgramContentPosition();
                    mProgramContentView.smoothScrollToPosition(currentProgramContentPosition);
                }
        }
    }

    /**
     * Searches the given day's items for mPID in order and returns -1 when nothing matches; any
     * exception, such as an index out of range or a null list, also yields -1.
     */
    private int pidPostion(int index, MGSVProgrammeBean programmeBean) {
        int pidPostion = -1;
        try {
            for (int i = 0; i < programmeBean.getProgram().get(index).getContent().size(); i++) {
                if (mPID.equals(programmeBean.getProgram().get(index).getContent().get(i).getContId())) {
                    pidPostion = i;
                    break;

                }
            }
        } catch (Exception e) {
            //index越界
            return pidPostion;
        }
        return pidPostion;
    }

    /**
     * The callback sends success only with a non-empty id, but the empty branch still falls back
     * to mVomsID.
     */
    private void setCategoryIdSuccess(Object data) {

        categoryId = (String) data;
        if (!TextUtils.isEmpty(categoryId)) {
            setTVData(categoryId);
        } else {
            setTVData(mVomsID);
        }
    }

    private void setCategoryIdFail() {
        setTVData(mVomsID);
    }

    private void setStationDataSuccess(Object data) {
        if (data == null) {
            return;
        }

        // This local variable shadows the field of the same name.
        MGSVTVDataBean mMGSVTVDataBean = (MGSVTVDataBean) data;
        if (null != mMGSVStationRecyclerAdapter) {
            mStationLoading.setVisibility(GONE);
            mStationLayout.setVisibility(VISIBLE);
            mTimeOut.setVisibility(GONE);
            mMGSVStationContentRecyclerAdapter.notifyDataSetChanged();
            mMGSVStationRecyclerAdapter.setData(mMGSVTVDataBean.getLiveList());
            int leftPosition = getLeftStationPosition(mMGSVTVDataBean.getLiveList());
            // Only the first load selects the station matching categoryId, or
            // mLeftStationPosition; later loads come from the user's own choices and keep the
            // current row.
            if (!isFirst) {
                mMGSVStationRecyclerAdapter.setSelectPosition(leftPosition);
            }
        }
        if (null != mMGSVStationContentRecyclerAdapter) {
            mMGSVStationContentRecyclerAdapter.setData(mMGSVTVDataBean.getDataList(), mMGSVStationRecyclerAdapter.getSelectPosition());
            int rightPosition = getRightStationPosition(mMGSVTVDataBean.getDataList());
            if (!isFirst) {
                // The first load also selects the content whose id equals mPID and scrolls to the
                // item matching mPID's first nine characters; isFirst then stays true for the life
                // of the view.
                mMGSVStationContentRecyclerAdapter.setContentId(mPID);
                mStationContentView.smoothScrollToPosition(rightPosition);
                isFirst = true;
            }
        }

    }

    /**
     * Returns the index of the first station whose vomsID equals categoryId; with no category id,
     * an empty list or no match, it returns mLeftStationPosition.
     */
    private int getLeftStationPosition(List<MGSVTVDataBean.LiveListItem> liveList) {

        if (!TextUtils.isEmpty(categoryId) && null != liveList && liveList.size() > 0) {
            for (int i = 0; i < liveList.size(); i++) {
                if (categoryId.equals(liveList.get(i).getVomsID())) {
                    return i;
                }
            }
        }
        return mLeftStationPosition;
    }

    /**
     * Compares the first nine characters of mPID with each item's pID and returns 0 when nothing
     * matches or the id is shorter than nine characters.
     */
    private int getRightStationPosition(List<MGSVTVDataBean.DataListItem> dataList) {
        if (!TextUtils.isEmpty(mPID) && mPID.length() >= 9 && null != dataList && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (mPID.substring(0, 9).equals(dataList.get(i).getpID())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Shows the retry button, whose click reruns setData.
     */
    private void setPorgramDataFail() {
        rvProgramContentProgressBar.setVisibility(GONE);
        retryBtnTextView.setVisibility(VISIBLE);
    }

    /**
     * Replaces the station panel with the timeout text; a later successful load hides it again.
     */
    private void setStationDataFail() {
        mStationLayout.setVisibility(GONE);
        mStationLoading.setVisibility(GONE);
        mTimeOut.setVisibility(VISIBLE);
    }

    /**
     * Both values are read only when the station tab loads, so they must be set before the first
     * station tap to take effect.
     */
    public void setVomsIDPosition(String vomsID, int leftPosition) {
        mVomsID = vomsID;
        mLeftStationPosition = leftPosition;
    }

    /**
     * Supplies the date offset, the category lookup key and the items to preselect, so it must be
     * set before setData and before the station tab opens.
     */
    public void setpID(String pID) {
        mPID = pID;
    }

    /**
     * Sent with every programme-info report event.
     */
    public void setPageId(String pageId){
        this.pageId = pageId;
    }
}
