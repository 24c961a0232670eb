/*
 * Shows a two-pane live schedule: a vertical channel list and the program list of the selected
 * channel for one date, with casting to a screen and subscribing to programs. initData restores
 * the date and area id and asks the presenter for channels. onChannelList then picks the first
 * channel and requests its programs, and onProgramList fills the right pane and schedules a reload
 * for when the current program ends. Program clicks go through YstSyncScreenManager, whose results
 * update the program beans and adapter rows. A broadcast receiver triggers an off-main-thread
 * recompute of program states, and onDestroy tears down the dialog, handler messages, listener,
 * disposables and receiver.
 */
package video.fragment.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.bean.YstLiveDetailListBean;
import com.zalritix.common.util.YstDateUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstToastUtils;
import com.zalritix.video.R;
import com.zalritix.videosdk.widget.CenterLayoutManager;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import video.bean.YstLiveDetailListData;
import video.bean.YstLiveDetailProgramListBean;
import video.bean.YstMiracastBean;
import video.bean.YstTvLivePlayBillBean;
import video.bean.YstTvUserProgram;
import video.contract.YstLiveDetailContract;
import video.fragment.live.adapter.YstLiveBroadChannelAdapter;
import video.fragment.live.adapter.YstLiveBroadProgramAdapter;
import video.presenter.YstLiveDetailPresenter;
import video.util.YstSyncScreenManager;
import video.util.YstWeekDayUtils;

/**
 * Implements the view contract and both adapters' click interfaces, so the presenter and both
 * lists call back into this one object.
 */
public class YstLiveBroadCaseDetailFragment extends BaseYstMvpFragment<YstLiveDetailContract.YstPresenter>
        implements YstLiveDetailContract.YstView, YstLiveBroadChannelAdapter.YstOnProClickListener, YstLiveBroadProgramAdapter.YstOnProClickListener {


    /**
     * Broadcasts with this action call refreshLiveRv; the receiver is registered with
     * RECEIVER_NOT_EXPORTED, so broadcasts from other apps do not reach it.
     */
    public static final String LIVE_REFRESH_ACTION = "video.fragment.live.refresh.action";//刷新直播列表
    /**
     * Broadcasts with this action are ignored unless they carry a Serializable "userProgram"
     * extra.
     */
    public static final String LIVE_SUBSCRIBE_ACTION = "com.zalritix.tvinteraction.subscribe.action";//追看成功通知

    private RecyclerView recyChannel;
    private RecyclerView recyProgram;

    private LinearLayout llEmpty;
    private LinearLayout llFault;
    private LinearLayout rlNetError;
    private TextView tvNetError;
    private TextView tvRefresh, tvFaultRefresh;
    private FrameLayout hiddenLayout;
    /**
     * Schedule date, restored from the "dataTime" key; subscribeSuccessAndRefreshList compares it
     * with a "yyyyMMdd" formatted date, so only dates in that form match there.
     */
    private String mDateTime;
    private YstLiveBroadChannelAdapter adapter;
    private YstLiveBroadProgramAdapter adapterProgram;
    /**
     * Channel whose programs fill the right pane; set by onChannelList and onChannelItemClick,
     * read by getProgramData and both refresh listeners.
     */
    private YstLiveDetailListBean.ContentBean.ChannelsBean currentChannels;

    private String assortId;//地市ID

    //用来判断右侧节目列表是否需要刷新
    private boolean isMiraCasting;
    /**
     * End of the current program in seconds, since the handler multiplies it by 1000 before
     * comparing with System.currentTimeMillis; 0 when the presenter reports none.
     */
    private long mEndTime;

    /**
     * Created lazily in refreshLiveRv and disposed in onDestroy so a pending background recompute
     * cannot deliver into a destroyed view.
     */
    private CompositeDisposable mCompositeDisposable;
    private YstSyncScreenManager.OnNotifyMiracastOverListener mOverListener;
    /**
     * Shown while a program's play bill is fetched for subscribing; dismissed in
     * onLiveProgramFromVGS and in onDestroy.
     */
    private DialogFragment loadingDialog;
    private LiveBroadCastReceiver mLiveBroadCastReceiver;
    /**
     * Ensures unregisterReceiver runs at most once, only after a successful registration.
     */
    private boolean isRegistered;
    //在当前节目结束时安排刷新
    private static final int HANDLER1 = 1;
    //重新请求节目单数据
    private static final int HANDLER2 = 2;
    /**
     * Main-looper handler with a two-step reload: HANDLER1 computes the delay until mEndTime, and
     * HANDLER2 reloads the program list. Example: mEndTime 1,700,000,600 and now 1,700,000,000,000
     * ms gives 600,000 ms, a reload ten minutes later.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER1) {
                long time = mEndTime * 1000 - System.currentTimeMillis();
                YstLogUtils.d(TAG, "Handler endTime:" + mEndTime);
                // If the end time has already passed, waits 30 seconds instead of reloading at
                // once.
                if (time <= 0) time = 1000 * 30L;
                Message message = handler.obtainMessage();
                message.what = HANDLER2;
                handler.sendMessageDelayed(message, time);
            } else if (msg.what == HANDLER2) {
                // The reload ends in onProgramList, which posts HANDLER1 again whenever the new
                // end time is nonzero, so reloads keep chaining while a program is playing.
                getProgramData();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.yst_fragment_broad_live_detail;
    }

    @Override
    public YstLiveDetailContract.YstPresenter initPresenter() {
        return new YstLiveDetailPresenter(this);
    }

    /**
     * Both lists use a vertical CenterLayoutManager; moveToPosition scrolls only when the manager
     * is of that type.
     */
    @Override
    protected void initView(View view) {
        recyChannel = view.findViewById(R.id.recycler_channel);
        recyProgram = view.findViewById(R.id.recycler_program);
        llEmpty = view.findViewById(R.id.ll_empty);
        llFault = view.findViewById(R.id.ll_fault);
        tvNetError = view.findViewById(com.zalritix.videosdk.R.id.tvNetError);
        tvRefresh = view.findViewById(com.zalritix.videosdk.R.id.tvRefresh);
        tvFaultRefresh = view.findViewById(R.id.tv_fault_refresh);
        hiddenLayout = view.findViewById(R.id.hidden_layout);
        CenterLayoutManager linearLayoutManager = new CenterLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyChannel.setLayoutManager(linearLayoutManager);
        adapter = new YstLiveBroadChannelAdapter(getActivity());
        recyChannel.setAdapter(adapter);

        CenterLayoutManager linearLayoutManagerp = new CenterLayoutManager(getActivity());
        linearLayoutManagerp.setOrientation(RecyclerView.VERTICAL);
        recyProgram.setLayoutManager(linearLayoutManagerp);
        adapterProgram = new YstLiveBroadProgramAdapter(getActivity());
        recyProgram.setAdapter(adapterProgram);
        rlNetError = view.findViewById(R.id.rlNetError);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With a null bundle nothing is loaded and no receiver is registered.
        if (savedInstanceState == null) return;
        // Both values are read only when "dataTime" is present; otherwise assortId keeps its
        // current value, null on first use, and is still passed to getDetailData.
        if (savedInstanceState.containsKey("dataTime")) {
            mDateTime = savedInstanceState.getString("dataTime");
            assortId = savedInstanceState.getString("assortId");
        }
        YstLogUtils.d("assortId" + assortId);
        mPresenter.getDetailData(assortId);
        // The null check keeps a repeated initData from registering a second receiver.
        if (mLiveBroadCastReceiver == null && getContext() != null) {
            mLiveBroadCastReceiver = new LiveBroadCastReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(LIVE_REFRESH_ACTION);
            filter.addAction(LIVE_SUBSCRIBE_ACTION);
            getContext().registerReceiver(mLiveBroadCastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            isRegistered = true;
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        adapter.setProClickListener(this);
        adapterProgram.setProClickListener(this);
        // When a cast ends, clears the cast flag of the program in the current channel whose uuid
        // and start time match, then redraws that row. The loop does not stop at a match, so with
        // several matches only the last index is redrawn.
        mOverListener = (uuid, startTime, endTime) -> {
            if (null == currentChannels || !TextUtils.equals(uuid, currentChannels.getUuid())
                    || adapterProgram == null)
                return;
            int position = -1;
            for (int i = 0; i < adapterProgram.getDataList().size(); i++) {
                YstLiveDetailProgramListBean.ContentBean.ProgramsBean programsBean = adapterProgram.getDataList().get(i);
                if (programsBean != null && programsBean.isMiracast()) {
                    if (TextUtils.equals(programsBean.getUuid(), uuid) && programsBean.getStartTime() == startTime) {
                        programsBean.setMiracast(false);
                        position = i;
                    }
                }
            }
            if (position >= 0) {
                adapterProgram.notifyItemChanged(position);
            }
        };
        // Removed again in onDestroy with the same reference.
        YstSyncScreenManager.getInstance().addNotifyMiracastOverListener(mOverListener);
        //刷新
        tvRefresh.setOnClickListener(this::onClick);
        tvFaultRefresh.setOnClickListener(this::onClick);
        // Finishes the second step of smoothMoveToPosition: after a target beyond the last visible
        // row has been scrolled into view, the next scroll state change aligns it to the top.
        recyChannel.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (mShouldScroll) {
                    mShouldScroll = false;
                    smoothMoveToPosition(recyChannel, mToPosition);
                }
            }
        });
    }

    /**
     * Both retry buttons reload the channel list, and only once mDateTime has been restored.
     */
    public void onClick(View view) {
        if (mDateTime != null)
            mPresenter.getDetailData(assortId);
    }

    /**
     * 滚动到指定位置
     *
     * @param mRecyclerView
     * @param position
     */
    public void moveToPosition(RecyclerView mRecyclerView, int position) {
        // Scrolls through the layout manager's smoothScrollToPosition with a fresh State; a null
        // list or a different layout manager does nothing.
        YstLogUtils.i(TAG, mDateTime + ">>moveToPosition:" + position);
        if (mRecyclerView == null) {
            return;
        }

        //针对直播无高亮情况
        if (position == -1) {
            // Callers pass -1 when no program is current or cast, so the list goes to its top.
            position = 0;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager instanceof CenterLayoutManager) {
            ((CenterLayoutManager) layoutManager).smoothScrollToPosition(mRecyclerView, new RecyclerView.State(), position);
        }
    }

    @Override
    public void onError(String message, int source) {
        // Source 3 shows the fault panel and 2 the network error panel; any other source leaves
        // the panels as they are.
        if (source == 3) {
            setFaultViewVisible(true);
        } else if (source == 2) {
            setNetErrorViewVisible(true);
        }

    }

    /**
     * 故障页面的显示与否
     *
     * @param flag
     */
    private void setFaultViewVisible(boolean flag) {
        // Each of the three panel setters hides the other two panels, so at most one state panel
        // is visible at a time.
        if (flag) {
            llFault.setVisibility(View.VISIBLE);
        } else {
            llFault.setVisibility(View.GONE);
        }

        rlNetError.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
    }

    /**
     * 空页面的显示与否
     *
     * @param flag
     */
    private void setEmptyViewVisible(boolean flag) {
        if (flag) {
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
        }

        rlNetError.setVisibility(View.GONE);
        llFault.setVisibility(View.GONE);
    }

    /**
     * 网络错误页面的显示与否
     *
     * @param flag
     */
    private void setNetErrorViewVisible(boolean flag) {
        if (flag) {
            // Visibility is changed only when it differs from the requested state.
            if (rlNetError.getVisibility() == View.GONE)
                rlNetError.setVisibility(View.VISIBLE);
        } else if (rlNetError.getVisibility() == View.VISIBLE) {
            rlNetError.setVisibility(View.GONE);
        }

        llFault.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
    }

    /**
     * 获取地市列表数据
     */
    @Override
    public void onChannelList(YstLiveDetailListBean.ContentBean contentBean) {
        // Null channels show the fault panel, while an empty list shows the empty panel; neither
        // case touches the lists.
        List<YstLiveDetailListBean.ContentBean.ChannelsBean> data = contentBean.getChannels();
        if (null == data) {
            setFaultViewVisible(true);
            return;
        }
        if (data.size() == 0) {
            setEmptyViewVisible(true);
            return;
        }
        // Hides the state panels, highlights index 0, makes the first channel current, requests
        // its programs and scrolls the channel list to the top.
        setEmptyViewVisible(false);
        adapter.setDataList(data, 0);
        currentChannels = data.get(0);
        getProgramData();
        moveToPosition(recyChannel, 0);
    }

    /**
     * 获取节目单数据
     */
    @Override
    public void onProgramList(List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean> data, int i, long endTime, boolean isMiraCasting) {
        // A successful program load hides the network error panel, and the fault and empty panels
        // with it.
        setNetErrorViewVisible(false);
        this.isMiraCasting = isMiraCasting;
        mEndTime = endTime;
        // With an end time of 0 no reload is scheduled.
        if (endTime != 0) {
            YstLogUtils.d(TAG, mDateTime + ">>onProgramList endTime:" + endTime + ",index:" + i);
            Message message = handler.obtainMessage();
            message.what = HANDLER1;
            handler.sendMessage(message);
        }
        // The index i is both the highlighted row and the scroll target.
        if (null != adapterProgram) adapterProgram.setDataList(data, i);
        moveToPosition(recyProgram, i);
    }

    /**
     * 从vgs获取节目详情后发起追看
     *
     * @param o
     * @param position
     * @param programsBean
     */
    @Override
    public void onLiveProgramFromVGS(YstTvLivePlayBillBean.ResultBean o, int
            position, YstLiveDetailProgramListBean.ContentBean.ProgramsBean programsBean) {
        // The loading dialog from onProgramSubscribeClick is dismissed first, so it closes on
        // failure too.
        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing())
            loadingDialog.getDialog().dismiss();
        // A null play bill ends the flow with a toast and no subscribe call.
        if (o == null) {
            YstSyncScreenManager.getInstance().showShortToast(getContext(), "该节目暂时无法订阅！");
            return;
        }
        // Stores the play bill on the bean, so the next subscribe click on this row goes straight
        // to subscribe without another presenter request.
        if (programsBean != null) {
            programsBean.setPlayBill(o);
        }
        YstSyncScreenManager.getInstance().subscribe(getContext(), getChildFragmentManager(), hiddenLayout, programsBean,
                (isSuccess, isSubscribe, userProgram) -> {
                    // Only a successful subscribe, not an unsubscribe, stores the user program and
                    // redraws the row.
                    if (isSuccess && isSubscribe) {
                        if (programsBean != null) {
                            programsBean.setUserProgram(userProgram);
                        }
                        if (null != adapterProgram) {
                            adapterProgram.notifyItemChanged(position);
                        }
                    }
                });
    }

    /**
     * 地市列表item点击监听
     */
    @Override
    public void onChannelItemClick(YstLiveDetailListBean.ContentBean.ChannelsBean bean, int
            currentChanelIndex) {
        // Switches the current channel and reloads its programs for the same date; an index of -1
        // scrolls the channel list to the top.
        currentChannels = bean;
        getProgramData();
        if (recyChannel != null) {
            if (currentChanelIndex != -1) {
                smoothMoveToPosition(recyChannel, currentChanelIndex);
            } else {
                smoothMoveToPosition(recyChannel, 0);
            }
        }
    }

    /**
     * item中点击监听
     *
     * @param view
     * @param position
     */
    @Override
    public void onProgramItemClick(View view, int position) {
        if (adapterProgram == null) return;
        YstLiveDetailProgramListBean.ContentBean.ProgramsBean programsBean = adapterProgram.getItem(position);
        // Programs with state 1 and the program already being cast are ignored.
        if (null != programsBean && programsBean.getState() != 1 && !programsBean.isMiracast()) {

            // Set before the cast result arrives, so refreshLiveRv proceeds even when the cast is
            // pending or failed; only refreshLiveRv or onProgramList assign it again.
            isMiraCasting = true;

            YstSyncScreenManager.getInstance().miracast(getContext(), getChildFragmentManager(), hiddenLayout, programsBean, (b, info) ->
                    miracastResult(b, position)
            );
        }
    }

    /**
     * item中 追看点击监听
     *
     * @param view
     * @param position
     */
    @Override
    public void onProgramSubscribeClick(View view, int position) {
        if (adapterProgram == null) return;
        YstLiveDetailProgramListBean.ContentBean.ProgramsBean programsBean = adapterProgram.getItem(position);
        if (null != programsBean) {
            // With a cached play bill, subscribes directly; otherwise shows the loading dialog and
            // asks the presenter, and the flow continues in onLiveProgramFromVGS with the same
            // position and bean.
            if (programsBean.getPlayBill() != null) {
                YstSyncScreenManager.getInstance().subscribe(getContext(), getChildFragmentManager(), hiddenLayout, programsBean, (isSuccess, isSubscribe, userProgram) -> {
                    if (isSuccess && isSubscribe) {
                        programsBean.setUserProgram(userProgram);
                        if (null != adapterProgram) {
                            adapterProgram.notifyItemChanged(position);
                        }
                    }
                });
            } else {
                loadingDialog = YstSyncScreenManager.getInstance().showLoadingDialog(getChildFragmentManager());
                mPresenter.getLiveDetailFromVgs(programsBean.getUuid(), programsBean.getStartTime(), position, programsBean);
            }
        }
    }

    /**
     * 投屏结果
     *
     * @param isSuccess 成功
     * @param pos       当前pos
     */
    private void miracastResult(boolean isSuccess, int pos) {
        // On success only the clicked row keeps the cast flag. Example: pos 2 in a list of 5 sets
        // the flag on item 2 and clears items 0, 1, 3 and 4 before the list is handed back to the
        // adapter. On failure a toast is shown and no flags change.
        if (isSuccess) {//如果投屏成功
            if (adapterProgram == null) return;
            List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean> list = new ArrayList<>();
            //更新数据
            for (int i = 0; i < adapterProgram.getDataList().size(); i++) {
                YstLiveDetailProgramListBean.ContentBean.ProgramsBean temp = adapterProgram.getDataList().get(i);
                temp.setMiracast(i == pos);
                list.add(temp);
            }
            adapterProgram.setDataList(list);
        } else {
            YstToastUtils.showShort(getContext(), getResources().getString(R.string.yst_miracast_fail));
        }
    }

    /**
     * Requests programs for currentChannels on mDateTime; the answer arrives in onProgramList.
     */
    private void getProgramData() {
        if (mPresenter != null) {
            mPresenter.getProgramDetailData(currentChannels, mDateTime);
        }

    }

    @Override
    public void onDestroy() {
        // Removing all handler messages stops a queued HANDLER1 or HANDLER2 from reloading after
        // destruction.
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing())
            loadingDialog.getDialog().dismiss();
        handler.removeCallbacksAndMessages(null);
        YstSyncScreenManager.getInstance().removeNotifyMiracastOverListener(mOverListener);
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
        // The flag is cleared first; the receiver is unregistered only if the context is still
        // available.
        if (isRegistered && mLiveBroadCastReceiver != null) {
            isRegistered = false;
            if (getContext() != null)
                getContext().unregisterReceiver(mLiveBroadCastReceiver);
        }
    }


    /**
     * Target and pending flag for the second step of smoothMoveToPosition, consumed by the channel
     * list's scroll listener.
     */
    private int mToPosition;
    private boolean mShouldScroll;

    /**
     * 平滑移动到指定位置
     *
     * @param mRecyclerView
     * @param position
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {

        // Adapter positions of the first and last attached rows decide among three cases. Above
        // them, a plain smooth scroll is used. Inside them, the list scrolls by that row's top so
        // it lands at the top. Example: rows 3 to 8 visible with target 5 gives movePosition 2.
        // Below them, the list scrolls the target into view and defers alignment.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /**
     * Static, and holds the fragment through a WeakReference, so the registration does not keep
     * the fragment alive; broadcasts arriving after the fragment is collected are ignored.
     */
    static class LiveBroadCastReceiver extends BroadcastReceiver {

        WeakReference<YstLiveBroadCaseDetailFragment> fragmentRef;

        public LiveBroadCastReceiver(YstLiveBroadCaseDetailFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                //刷新直播列表
                if (YstLiveBroadCaseDetailFragment.LIVE_REFRESH_ACTION.equals(intent.getAction())) {
                    fragmentRef.get().refreshLiveRv();
                } else if (YstLiveBroadCaseDetailFragment.LIVE_SUBSCRIBE_ACTION.equals(intent.getAction())) {//追看成功
                    if (!intent.hasExtra("userProgram")) return;
                    YstTvUserProgram userProgram = (YstTvUserProgram) intent.getSerializableExtra("userProgram");
                    fragmentRef.get().subscribeSuccessAndRefreshList(userProgram);
                }
            }
        }
    }

    /**
     * 更新右边节目单状态
     */
    private void refreshLiveRv() {
        // Does nothing with an empty program list, or when neither the local casting flag nor
        // stored cast info says a cast is active.
        if (adapterProgram == null || adapterProgram.getItemCount() == 0) {
            return;
        }
        String miracastInfo = YstSyncScreenManager.getInstance().getMiracastInfo();
        if (!isMiraCasting && TextUtils.isEmpty(miracastInfo)) {
            YstLogUtils.e(TAG, "非投屏状态>>>" + this);
            return;
        }
        YstLogUtils.d(TAG, "refresh live list");
        // Runs on the io scheduler over a new list holding the same bean references, so states and
        // cast flags are written to the adapter's beans from a background thread.
        Disposable disposable = Observable.create((ObservableOnSubscribe) emitter -> {
            YstMiracastBean miracastBean = null;
            if (!TextUtils.isEmpty(miracastInfo)) {
                miracastBean = new Gson().fromJson(miracastInfo, YstMiracastBean.class);
            }
            List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean> list = new CopyOnWriteArrayList<>(adapterProgram.getDataList());
            int currentIndex = -1;
            int miraCastIndex = -1;
            long endTime = 0;
            boolean isMiraCast = false;
            for (int i = 0; i < list.size(); i++) {
                YstLiveDetailProgramListBean.ContentBean.ProgramsBean programsBean = list.get(i);
                if (programsBean != null) {
                    // Recomputes each program's state; state 0 records that program's index and
                    // end time.
                    int currentState = YstWeekDayUtils.getPlayStateByDateTime(programsBean.getStartTime(), programsBean.getEndTime());
                    if (currentState == 0) {
                        endTime = programsBean.getEndTime();
                        currentIndex = i;
                    }
                    programsBean.setState(currentState);
                    //当前正在投屏的节目
                    if (miracastBean != null && !TextUtils.isEmpty(miracastBean.getChannelUuid()) && !TextUtils.isEmpty(miracastBean.getBeginTime()) && TextUtils.equals(miracastBean.getChannelUuid(), programsBean.getUuid()) && TextUtils.equals(miracastBean.getBeginTime(), String.valueOf(programsBean.getStartTime()))) {
                        programsBean.setMiracast(true);
                        miraCastIndex = i;
                        isMiraCast = true;
                    } else {
                        //当前正在播放的节目
                        if (YstWeekDayUtils.isIncludeCurrentTime(programsBean.getStartTime(), programsBean.getEndTime())) {
                            currentIndex = i;
                        }
                        programsBean.setMiracast(false);
                    }
                }
            }
            YstLiveDetailListData listData = new YstLiveDetailListData();
            listData.setList(list);
            boolean isMiraCasting = false;
            // The cast program is preferred as scroll target over the current one; with neither
            // the index stays -1, which moveToPosition maps to 0.
            if (miraCastIndex != -1) {//说明投的有节目
                listData.setIndex(miraCastIndex);
                isMiraCasting = true;
            } else {//没有投屏节目
                listData.setIndex(currentIndex);
            }
            // Both flags are true exactly when a cast program was found, so the result flags
            // whether this list contains the cast.
            listData.setMiracast(isMiraCasting || isMiraCast);
            listData.setEndTime(endTime);
            emitter.onNext(listData);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            if (o != null) {
                final YstLiveDetailListData data = (YstLiveDetailListData) o;
                if (adapterProgram != null)
                    adapterProgram.setDataList(data.getList());
                isMiraCasting = data.isMiracast();
                moveToPosition(recyProgram, data.getIndex());
            }
        });
        // Recreated after onDestroy has disposed it, since a disposed CompositeDisposable disposes
        // anything added later.
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * 追看成功
     */
    private void subscribeSuccessAndRefreshList(YstTvUserProgram program) {
        // Applies only when the subscribed program's object id equals the current channel uuid and
        // its start date, from seconds times 1000 formatted as "yyyyMMdd", equals mDateTime. The
        // first program with the same start time gets the user program and is redrawn.
        if (program == null || currentChannels == null) {
            return;
        }
        if (adapterProgram == null) return;
        if (!TextUtils.equals(program.getObjectId(), currentChannels.getUuid()))
            return;
        String date = YstDateUtils.formatTimestampToStr(String.valueOf(program.getTvStartTime() * 1000L), "yyyyMMdd");
        if (!TextUtils.equals(date, mDateTime))
            return;
        final List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean> list = adapterProgram.getDataList();
        if (list == null || list.isEmpty())
            return;
        for (int i = 0; i < list.size(); i++) {
            YstLiveDetailProgramListBean.ContentBean.ProgramsBean pro = list.get(i);
            if (pro.getStartTime() == program.getTvStartTime()) {//替换状态 停止循环
                pro.setUserProgram(program);
                adapterProgram.notifyItemChanged(i);
                break;
            }
        }
    }
}
