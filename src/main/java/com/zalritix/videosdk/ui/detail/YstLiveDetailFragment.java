/*
 * Shows one live category as two vertical lists: its channels, and the programs of the selected
 * channel. It also reloads itself when the playing program ends. A load starts in getData, which
 * records the uuid to highlight and asks the presenter for the category detail. The contract
 * callbacks onChannelList and onProgramList fill the lists, start playback in the hosting
 * YstPlayDetailActivity and send click tracking. A matched current program arms the handler to
 * call getData again at that program's end time. The flags isLocation and indexUuid decide whether
 * a load restarts playback, and pause or destroy drops any pending reload.
 */
package com.zalritix.videosdk.ui.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.bean.YstLiveDetailListBean;
import com.zalritix.common.bean.YstLiveDetailProgramListBean;
import com.zalritix.common.bean.YstLiveListBean;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstStringUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.interfaces.contract.YstLiveDetailContract;
import com.zalritix.videosdk.presenter.YstLiveDetailPresenter;
import com.zalritix.videosdk.statistcs.YstClickPropsBean;
import com.zalritix.videosdk.statistcs.YstPageExposePropsBean;
import com.zalritix.videosdk.ui.detail.adapter.YstLiveChannelAdapter;
import com.zalritix.videosdk.ui.detail.adapter.YstLiveProgramAdapter;
import com.zalritix.videosdk.widget.CenterLayoutManager;

import java.util.List;

public class YstLiveDetailFragment extends BaseYstMvpFragment<YstLiveDetailContract.YstPresenter>
        implements YstLiveDetailContract.YstView, YstLiveChannelAdapter.YstOnProClickListener, YstLiveProgramAdapter.YstOnProClickListener {

    private RecyclerView recyChannel;
    private YstLiveChannelAdapter adapter;
    private RecyclerView recyProgram;
    private YstLiveProgramAdapter adapterProgram;
    private LinearLayout llEmpty;
    /**
     * Read from the restored bean and used only in log lines.
     */
    private int assortId;
    /**
     * Uuid to highlight on the next channel list, compared ignoring case with each channel uuid;
     * empty or unmatched means row 0.
     */
    private String indexUuid = "";
    /**
     * Zero-based tab index of this fragment in the parent pager; tracking ids use page + 1.
     */
    private int page;
    private YstLiveListBean.ContentBean.AssortListBean bean;
    /**
     * True only while the first load comes from a uuid in the bundle, so onChannelList starts
     * playback even for a matched uuid; onSelect and the timed reload clear it.
     */
    private boolean isLocation = false;
    /**
     * Kept as long so endTime * millisPerSecond is computed in long arithmetic; an int product
     * overflows for second counts above about 2.1 million.
     */
    private long millisPerSecond = 1000;
    private static final int HANDLER1 = 1;
    private static final int HANDLER2 = 2;
    /**
     * End time of the playing program in seconds, scaled to compare with System.currentTimeMillis;
     * 0 schedules no reload.
     */
    private int endTime;
    private static final String UUID = "uuid";
    private static final String PAGE = "page";
    /**
     * Two-step reload on the main thread: HANDLER1 works out the wait and posts HANDLER2, which
     * calls getData with the carried uuid.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER1) {
                long currentTimeMillis = System.currentTimeMillis();
                // Example: an endTime 90 seconds after now gives 90000 ms; an end already passed
                // gives zero or less and falls back to a 30 second retry.
                long delayMillis = endTime * millisPerSecond - currentTimeMillis;
                YstLogUtils.d(TAG, "endTime3:" + endTime);
                if (delayMillis <= 0) {
                    delayMillis = 30 * millisPerSecond;
                }
                Message message = handler.obtainMessage();
                message.what = HANDLER2;
                Bundle bundle1 = new Bundle();
                Bundle data = msg.getData();
                if (data != null) {
                    // The uuid is copied into a fresh bundle so the delayed message carries it
                    // forward.
                    bundle1.putString(UUID, data.getString(UUID));
                }
                message.setData(bundle1);
                // Cleared so the reload restarts playback only when indexUuid matches no channel.
                isLocation = false;
                handler.sendMessageDelayed(message, delayMillis);
            } else if (msg.what == HANDLER2) {
                YstLogUtils.d(TAG, "getData+HANDLER2");
                Bundle data = msg.getData();
                if (data != null) {
                    String uuid = data.getString(UUID);
                    getData(uuid);
                }
            }
        }
    };
    /**
     * onError types that show the empty view; any other type only clears the program list.
     */
    private static final int ERROR_2 = 2;
    private static final int ERROR_3 = 3;
    /**
     * Widget id of the previous screen, sent as the from value in tracking; "1" until onSelect
     * supplies one.
     */
    private String oldWidgetId = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.yst_zt_fragment_yst_live_detail;
    }

    @Override
    protected void initView(View view) {
        YstLogUtils.e(TAG, "initView: ");
        recyChannel = view.findViewById(R.id.recycler_channel);
        recyProgram = view.findViewById(R.id.recycler_program);
        llEmpty = view.findViewById(R.id.ll_empty);
        CenterLayoutManager manager = new CenterLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyChannel.setLayoutManager(manager);
        adapter = new YstLiveChannelAdapter(getActivity());
        recyChannel.setAdapter(adapter);
        CenterLayoutManager manager1 = new CenterLayoutManager(getActivity());
        manager1.setOrientation(RecyclerView.VERTICAL);
        recyProgram.setLayoutManager(manager1);
        adapterProgram = new YstLiveProgramAdapter(getActivity());
        recyProgram.setAdapter(adapterProgram);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        YstLogUtils.e(TAG, assortId + "onHiddenChanged: " + hidden);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no bundle nothing loads here, and a load then starts only from onSelect.
        if (savedInstanceState == null) return;
        String uuid;
        // The bundle must hold the category bean, since assortId is read from it at once and
        // getData sends it to the presenter.
        bean = (YstLiveListBean.ContentBean.AssortListBean) savedInstanceState.getSerializable(YstPlayerConstants.MEIDA_DATA);
        assortId = bean.getAssortId();
        page = savedInstanceState.getInt(PAGE);
        uuid = savedInstanceState.getString(UUID);
        // The parent puts a uuid only into the page it locates, so only that page loads here and
        // marks itself as locating.
        if (!TextUtils.isEmpty(uuid)) {
            YstLogUtils.e(TAG, "initData: " + uuid);
            isLocation = true;
            YstLogUtils.d(TAG, "getData+initData");
            getData(uuid);
        }
    }

    /**
     * Called by the parent pager on page selection; clearing isLocation means a matched uuid does
     * not restart playback.
     */
    public void onSelect(String uuid, String oldWidgetId) {
        YstLogUtils.e(TAG, "onSelect: " + uuid);
        this.oldWidgetId = oldWidgetId;
        isLocation = false;
        YstLogUtils.d(TAG, "getData+onSelect");
        getData(uuid);
    }

    /**
     * The presenter is created here if not set yet; the request is made with the category bean,
     * and the uuid only picks the row later.
     */
    public void getData(String uuid) {
        indexUuid = uuid;
        if (mPresenter == null) {
            mPresenter = initPresenter();
        }
        mPresenter.getDetailData(bean);
    }

    @Override
    protected void initListener() {
        adapter.setProClickListener(this);
        adapterProgram.setProClickListener(this);
    }

    @Override
    public YstLiveDetailContract.YstPresenter initPresenter() {
        return new YstLiveDetailPresenter(this);
    }

    @Override
    public void onError(String e, int errorType) {
        // Types 2 and 3 reveal the empty view; other types leave it as is and empty the program
        // list with selection 0.
        if (errorType == ERROR_2 || errorType == ERROR_3) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            adapterProgram.setDataList(null, 0);
        }

    }

    @Override
    public void onChannelList(YstLiveDetailListBean.ContentBean content) {
        List<YstLiveDetailListBean.ContentBean.ChannelsBean> channels = content.getChannels();
        if (channels == null) return;
        int i = 0;
        boolean isUuid = false;
        if (!TextUtils.isEmpty(indexUuid)) {
            // Example: an indexUuid equal to the third channel's uuid gives i = 2 and isUuid true.
            for (int j = 0; j < channels.size(); j++) {
                String uuid = channels.get(j).getUuid();
                if (indexUuid.equalsIgnoreCase(uuid)) {
                    isUuid = true;
                    i = j;
                    break;
                }
            }
        }
        adapter.setDataList(channels, i);
        YstLiveDetailListBean.ContentBean.ChannelsBean channelsBean = channels.get(i);
        // Requests the program list for the chosen channel.
        mPresenter.getProgramDetailData(channelsBean);
        // Widget id from the parts "30", page + 1 and i + 1; page 0 with i = 2 gives the parts 30,
        // 1 and 3.
        String widgetId = YstStringUtils.jointString("30", ".", page + 1, ".", i + 1);
        YstLogUtils.d(TAG, "onChannelList: " + widgetId);
        YstClickPropsBean yc = new YstClickPropsBean();
        yc.setFrom(oldWidgetId);
        yc.setWidgetId(widgetId);
        yc.setUuid(channelsBean.getUuid());
        ZalritixClickAgent.eventTrack("click", yc.buildLiveDetailMap());
        // Playback starts when locating from the bundle, or when indexUuid matched no channel and
        // row 0 is the fallback; a matched uuid outside locating leaves playback alone.
        if (isLocation) {
            ((YstPlayDetailActivity) getActivity()).startLive(channelsBean);
        } else {
            if (!isUuid) {
                ((YstPlayDetailActivity) getActivity()).startLive(channelsBean);
            }
        }
        YstLogUtils.e(TAG, "onPageSelected onChannelList: " + assortId);
        moveToPosition(recyChannel, i);

    }

    @Override
    public void onProgramList(List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean> programs, YstLiveDetailListBean.ContentBean.ChannelsBean.ProgramBean currentProgram) {
        int i = 0;
        String proUuid = "";
        boolean isFound = false;
        if (currentProgram != null) {
            // Programs are matched to the channel's current program by programId; a match records
            // its end time and program uuid.
            for (int j = 0; j < programs.size(); j++) {
                YstLiveDetailProgramListBean.ContentBean.ProgramsBean pro = programs.get(j);
                if (pro.getProgramId() == currentProgram.getProgramId()) {
                    i = j;
                    endTime = currentProgram.getEndTime();
                    YstLogUtils.d(TAG, "endTime1:" + endTime);
                    // Pending reloads are dropped so only one reload chain is queued at a time.
                    handler.removeCallbacksAndMessages(null);
                    proUuid = pro.getUuid();
                    isFound = true;
                    break;
                }
            }
        }
        // With no match the list is not updated and no reload is scheduled.
        if (!isFound) {
            return;
        }
        // HANDLER1 goes out at once and the handler works out the actual wait.
        if (endTime != 0) {
            YstLogUtils.d(TAG, "endTime2:" + endTime);
            Message message = handler.obtainMessage();
            message.what = HANDLER1;
            Bundle bundle1 = new Bundle();
            bundle1.putString(UUID, proUuid);
            message.setData(bundle1);
            handler.sendMessage(message);
        }
        // The list is shown only after a match, with the current program selected and scrolled
        // into view.
        adapterProgram.setDataList(programs, i);
        moveToPosition(recyProgram, i);

    }


    @Override
    public void onChannelItemClick(YstLiveDetailListBean.ContentBean.ChannelsBean channel, int position) {
        // A tapped channel always reloads programs and restarts playback, unlike onChannelList,
        // which checks the flags.
        mPresenter.getProgramDetailData(channel);
        String widgetId = YstStringUtils.jointString("30", ".", page + 1, ".", position + 1);
        YstLogUtils.d(TAG, "onChannelList: " + widgetId);
        YstClickPropsBean yc = new YstClickPropsBean();
        yc.setFrom(oldWidgetId);
        yc.setWidgetId(widgetId);
        yc.setUuid(channel.getUuid());
        ZalritixClickAgent.eventTrack("click", yc.buildLiveDetailMap());
        ((YstPlayDetailActivity) getActivity()).startLive(channel);
    }

    @Override
    public void onProgramItemClick(View view, int position) {

    }

    /**
     * Scrolls only when the list uses CenterLayoutManager, passing a new empty RecyclerView.State.
     */
    public void moveToPosition(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof CenterLayoutManager) {
            ((CenterLayoutManager) layoutManager).smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends a page expose event with widget id parts 30 and page + 1.
        String widgetId = YstStringUtils.jointString("30", ".", page + 1);
        YstPageExposePropsBean pp = new YstPageExposePropsBean();
        pp.setFrom(oldWidgetId);
        pp.setWidgetId(widgetId);
        ZalritixClickAgent.eventTrack("expose", pp.buildCommonMap());
        YstLogUtils.e(TAG, "onResume: " + widgetId);
    }


    @Override
    public void onPause() {
        super.onPause();
        YstLogUtils.e(TAG, "onPause: ");
        // Drops the reload chain; onResume does not restart it, so a new chain begins only with
        // the next onProgramList match.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

}
