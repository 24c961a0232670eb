/*
 * Shows a vertical, paged list of topic items for one flow of one desktop. Data comes through the
 * presenter, with pull-to-refresh, a manual load-more, and an advance load that starts when
 * scrolling nears the end of the list. The presenter answers through the YstView callbacks:
 * setWaterFallData for a full load, setWaterLoadData for appended pages, and onError. Those
 * callbacks update the adapter and switch between the content, loading, network-error and empty
 * pages. The fields isRefresh and isLoad are shared by the refresh and load paths so that requests
 * don't overlap; the callbacks clear them. Reservation clicks lead to a calendar permission
 * request and then a calendar insert or delete. Two broadcast actions trigger a refresh or a
 * grayscale theme.
 */
package video;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.bean.YstHomeExposeBean;
import com.zalritix.common.bean.YstReserveBean;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstDefaultPermissionCallBack;
import com.zalritix.common.util.YstFragmentPermissionUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.common.util.YstPreferencesUtils;
import com.zalritix.common.widget.YstLottieAnimationView;
import com.zalritix.common.widget.swipetoloadlayout.YstOnLoadMoreListener;
import com.zalritix.common.widget.swipetoloadlayout.YstOnRefreshListener;
import com.zalritix.common.widget.swipetoloadlayout.YstSwipeToLoadLayout;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.YstSdkManager;
import com.zalritix.videosdk.YstVideoSdk;
import com.zalritix.videosdk.base.YstMessageEvent;
import com.zalritix.videosdk.presenter.YstWaterFallPresenter;
import com.zalritix.videosdk.statistcs.YstPageExposePropsBean;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.main.expand.YstExpandItemsUtil;
import com.zalritix.videosdk.ui.main.flow.YstFlowItemFactory;
import com.zalritix.videosdk.ui.util.YstBimsUtils;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstSaveValueToShared;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.widget.CenterLayoutManager;

import java.lang.ref.WeakReference;
import java.util.List;

import video.contract.YstMoreDetailsContract;
import video.presenter.YstMoreDetailsPresenter;
import video.tvui.holder.YstTvLiveRecommendViewHolder;
import video.util.YstMorePageExposeUtil;

public class YstMoreDetailsFragment extends BaseYstMvpFragment<YstMoreDetailsContract.YstPresenter> implements YstMoreDetailsContract.YstView, View.OnClickListener, YstOnRefreshListener, YstOnLoadMoreListener {

    private RecyclerView mRecyclerView;
    //布局数据
    private RelativeLayout rlLoading;
    private View rlNetError;
    private View rlEmptyError;

    private TextView tvNetError;
    private TextView tvRefresh;
    private TextView tvLoading;
    //动态效果
    private ImageView ivLoading;
    private YstLottieAnimationView lottieView;
    private Animatable ivLoadingBackground;
    private YstSwipeToLoadLayout swipeRefreshLayout;
    private static final int LOAD_FINISH = 0;
    private static final int LOAD_MORE = 1;
    private static final int LOAD_ADVANCE = 2;
    /**
     * Load state shared by onLoadMore, onAdvanceLoad and onRefreshData; any value other than
     * LOAD_FINISH means a page request is pending, and it is reset in setWaterLoadData and
     * onError.
     */
    private int isLoad = LOAD_FINISH;

    /**
     * Compared in setDesktopAttribute so the theme is reapplied only when the state changes;
     * starting at 1 means a first call with 1 changes nothing.
     */
    private int mBlackState = 1;// 1亮色，0暗色
    private String flowId = "";
    private String desktopId = "";

    private int firstFlowIndex = -1;
    private int lastFlowIndex = -1;
    private View view;
    private FrameLayout frame_water_fall;
    private boolean isRefresh;
    private int index = 0;
    /**
     * Flag from the last full load; the network reconnect callbacks refresh only when it is 0.
     */
    private int flag;
    /**
     * Set once a disconnect has been seen, so a later mobile or Wi-Fi connect can trigger a
     * refresh.
     */
    private boolean isDis;
    private LocalReceiver localReceiver;
    private YstMoreAdapter adapter;
    private boolean isExpand = false;
    private String title = "";
    private String url;
    private YstMorePageExposeUtil ystHomePageExposeUtil;

    /**
     * 上拉加载/下拉刷新的加载动画
     */
    private YstLottieAnimationView animationView;

    public static final String TAG = "YstMoreDetailsFragment";

    public static String[] PERMISSION_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private YstMoreDetailsPresenter presenter;

    @Override
    public YstMoreDetailsPresenter initPresenter() {
        presenter = new YstMoreDetailsPresenter(this);
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yst_zt_fragment_water_fall;
    }

    /**
     * Builds the fragment with its arguments; initData reads the keys flowId, desktopId, index,
     * title, isExpand and state from this bundle.
     */
    public static YstMoreDetailsFragment getInstance(Bundle bundle) {
        YstMoreDetailsFragment fragment = new YstMoreDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle bundle) {
        if (bundle != null) {
            flowId = bundle.getString("flowId");
            desktopId = bundle.getString("desktopId");
            index = bundle.getInt("index", -1);
            title = bundle.getString("title", "");
            isExpand = bundle.getBoolean("isExpand", false);
            screenScroll(bundle.getBoolean("state", false));
        }
        if (YstVideoSdk.InitState()) {
            mPresenter.getFlowInfo(getContext(), desktopId, flowId);
            try {
                View header = LayoutInflater.from(getContext()).inflate(com.zalritix.video.R.layout.yst_zt_tv_new_header_view, swipeRefreshLayout, false);
                animationView = header.findViewById(com.zalritix.video.R.id.lottie_view);
                swipeRefreshLayout.setRefreshHeaderView(header);
            } catch (Exception e) {
                YstLogUtils.e(TAG, "error==" + e.getMessage());
            }
            // Routes reservation clicks from the shared click utility to handleCalendar.
            YstWaterFallClickUtils.getInstance().setLiveReserveListener(new WaterLiveReserveListener(this));
        } else {
            setContentViewVisible(false);
            setLoadingViewVisible(false);
            setNetErrorViewVisible(false);
            setEmptyErrorViewVisible(true);
        }
    }


    /**
     * Reaches the fragment only through a WeakReference and ignores clicks once that reference has
     * been cleared.
     */
    class WaterLiveReserveListener implements YstWaterFallClickUtils.LiveReserveListener {

        private WeakReference<YstMoreDetailsFragment> ystWaterFallPresenter;

        public WaterLiveReserveListener(YstMoreDetailsFragment ystWaterFallPresenter) {
            this.ystWaterFallPresenter = new WeakReference<>(ystWaterFallPresenter);
        }

        @Override
        public void onClickReserve(final YstMessageEvent messageEvent) {
            YstMoreDetailsFragment ystWaterFallFragment = ystWaterFallPresenter.get();
            if (ystWaterFallFragment != null) {
                ystWaterFallFragment.handleCalendar(messageEvent);
            }
        }
    }

    @Override
    protected void initView(View view) {
        // Keeps the inflated root because setCustomTheme applies its colour filter to it as a
        // hardware layer.
        YstLogUtils.e("生成");
        this.view = view;
        frame_water_fall = view.findViewById(R.id.frame_water_fall);
        // Fixed dark background; setWaterFallData later passes this frame to YstColorUtils for a
        // background after each full load.
        frame_water_fall.setBackgroundColor(Color.parseColor("#17202d"));
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler);

        rlLoading = view.findViewById(R.id.rlLoading);
        rlNetError = view.findViewById(R.id.rlNetError);
        rlEmptyError = view.findViewById(R.id.rlEmptyError);

        tvNetError = view.findViewById(R.id.tvNetError);
        tvRefresh = view.findViewById(R.id.tvRefresh);

        ivLoading = view.findViewById(com.zalritix.video.R.id.iv_zt_loading);
        tvLoading = view.findViewById(R.id.tvLoading);
        lottieView = view.findViewById(R.id.lottie_view);

        // One loading indicator is chosen: when the factory type is true, the image and text are
        // hidden and the Lottie view is left as it is. Otherwise the frame animation is used and
        // the Lottie view is hidden.
        if (YstFlowItemFactory.getType()) {
            ivLoading.setVisibility(View.GONE);
            tvLoading.setVisibility(View.GONE);
        } else {
            ivLoading.setVisibility(View.VISIBLE);
            tvLoading.setVisibility(View.VISIBLE);
            lottieView.setVisibility(View.GONE);
            final AnimationDrawable ivLoadingBackground = (AnimationDrawable) ivLoading.getBackground();
            // Starts the frame animation on the pre-draw pass, once the view is attached and about
            // to draw; returning true lets the draw continue.
            ivLoading.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (ivLoadingBackground != null) {
                        ivLoadingBackground.start();
                    }
                    return true;
                }
            });
        }
        CenterLayoutManager layoutManager = new CenterLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new YstMoreAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        tvRefresh.setOnClickListener(this);
        tvNetError.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
        localReceiver = new LocalReceiver();
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("yst_water_fall_action_up_data");
        localIntentFilter.addAction("yst_water_fall_action_black_white");
        // From API 33 on, the receiver is registered as not exported, so only broadcasts from this
        // app reach it; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(localReceiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(localReceiver, localIntentFilter);
        }

        ystHomePageExposeUtil = YstMorePageExposeUtil.getInstance();

        ystHomePageExposeUtil.setRecyclerItemExposeListener(mRecyclerView, new YstMorePageExposeUtil.OnItemExposeListener() {

            @Override
            public void onItemViewVisible(boolean isVisible, int position, int areaRatio) {
                YstLogUtils.d(TAG, "onItemScroll" + position);

                // Positions at or beyond the list size are not reported when no further page
                // exists; such a position falls past the adapter's list, for example on the
                // footer.
                if (!mPresenter.isNextLoadData() && position >= adapter.getList().size()) {
                    return;
                }
                YstHomeExposeBean ystHomeExposeBean = new YstHomeExposeBean(isVisible, areaRatio);
                ystHomePageExposeUtil.exposeReported(ystHomeExposeBean);
            }

            @Override
            public void onItemScroll(int position) {
                YstLogUtils.d(TAG, "onItemScroll" + position);
                if (adapter == null || adapter.getList() == null) {
                    return;
                }

                int size = adapter.getList().size();
                YstLogUtils.d("onItemViewVisible", "size:" + size + "position:" + position + "isNextLoadData:" + mPresenter.isNextLoadData());
                // Starts an advance load when fewer than 1.2 × limit items remain below the
                // reported position. For example, with a limit of 10 the threshold is 12: with 30
                // items, position 19 leaves 11 and triggers it, and position 17 leaves 13 and
                // doesn't. onAdvanceLoad itself refuses while a refresh or load is pending.
                if (size - position < YstWaterFallPresenter.limit * 1.2f && mPresenter.isNextData()) {
                    onAdvanceLoad();
                }
            }
        });
    }

    @Override
    public void onRequestPermission() {
    }

    @Override
    public void onClick(View v) {
        // The refresh button shows the loading page and spinner before re-requesting; the
        // network-error text re-requests without changing the visible page.
        if (v.getId() == R.id.tvRefresh) {
            swipeRefreshLayout.setRefreshing(true);
            showLoading();
            mPresenter.getFlowInfo(getContext(), desktopId, flowId);
            YstLogUtils.e(TAG, "onClick: 1");
        } else if (v.getId() == R.id.tvNetError) {
            YstLogUtils.e(TAG, "onClick: 2");
            mPresenter.getFlowInfo(getContext(), desktopId, flowId);
        }
    }

    /**
     * Each of these visibility helpers acts only when the state actually changes, so repeated
     * calls with the same value do nothing.
     */
    private void setLoadingViewVisible(boolean visible) {
        if (visible) {
            if (rlLoading.getVisibility() == View.GONE) {
                rlLoading.setVisibility(View.VISIBLE);
                if (ivLoadingBackground != null) {
                    ivLoadingBackground.start();
                }
            }
        } else if (rlLoading.getVisibility() == View.VISIBLE) {
            rlLoading.setVisibility(View.GONE);
            if (ivLoadingBackground != null) {
                ivLoadingBackground.stop();
            }
        }
    }

    private void setNetErrorViewVisible(boolean visible) {
        if (visible) {
            if (rlNetError.getVisibility() == View.GONE) {
                rlNetError.setVisibility(View.VISIBLE);
            }
        } else if (rlNetError.getVisibility() == View.VISIBLE) {
            rlNetError.setVisibility(View.GONE);
        }
    }

    private void setEmptyErrorViewVisible(boolean visible) {
        // Returns silently if the view was never found, so callers need no null check.
        if (this.rlEmptyError == null) {
            return;
        }
        if (visible) {
            if (rlEmptyError.getVisibility() == View.GONE) {
                rlEmptyError.setVisibility(View.VISIBLE);
            }
        } else if (rlEmptyError.getVisibility() == View.VISIBLE) {
            rlEmptyError.setVisibility(View.GONE);
        }
    }

    private void setContentViewVisible(boolean visible) {
        if (visible) {
            if (swipeRefreshLayout.getVisibility() == View.GONE) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        } else if (swipeRefreshLayout.getVisibility() == View.VISIBLE) {
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 首页曝光
     */
    public void homePageExposure() {
        // The phone number is sent when a user exists and the number is non-empty; otherwise
        // userId is sent, and it is never assigned in this method.
        YstUserInfoBean user = YstUserService.getInstance().getUser();
        String userId = "";
        String phone = "";
        if (user != null) {
            phone = user.getPhone();
        }

        YstPageExposePropsBean bean = new YstPageExposePropsBean();
        bean.setFrom("0");
        bean.setWidgetId("1.1");
        bean.setPhone_no(TextUtils.isEmpty(phone) ? userId : phone);
        ZalritixClickAgent.eventTrack("expose", bean.buildWaterFallMap());
    }

    public void screenScroll(boolean isScreen) {
    }

    /**
     * Asks for calendar read and write permission, passing the stored permission state. The first
     * callback refreshes the whole live row through notifyLiveAllData. The second toggles the
     * reservation: an event that is already reserved is deleted, otherwise one is inserted. Only
     * when that succeeds does it show a toast and refresh the single child cell. Both grant paths
     * record the permission as granted, and a denial records it as not granted.
     */
    public void handleCalendar(final YstMessageEvent messageEvent) {
        YstLogUtils.e(TAG, "handleCalendar: " + YstSdkManager.getInstance().isPermission2());
        YstSdkManager.getInstance().requestPermission(getActivity().getBaseContext(), "日历读写权限", "预约节目", new String[]
                        {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, YstSdkManager.getInstance().isPermission2(), new YstFragmentPermissionUtils.YstFragmentPermissionCallBack() {
                    @Override
                    public void onPermissionsGranted() {
                        YstSdkManager.getInstance().setPermission2(true);
                        if (messageEvent.getObj() instanceof YstReserveBean) {
                            YstReserveBean ystReserveBean = (YstReserveBean) messageEvent.getObj();
                            notifyLiveAllData(ystReserveBean.getParentIndex());
                        }
                    }

                    @Override
                    public void onPermissionsDenied() {
                        YstSdkManager.getInstance().setPermission2(false);
                        toast("暂无权限");
                    }
                },
                new YstDefaultPermissionCallBack() {
                    @Override
                    public void onPermissionsGranted() {
                        YstLogUtils.e(TAG, "onPermissionsGranted: 232");
                        YstSdkManager.getInstance().setPermission2(true);
                        if (messageEvent.getObj() instanceof YstReserveBean) {
                            YstReserveBean ystReserveBean = (YstReserveBean) messageEvent.getObj();
                            boolean isSuccess = false;
                            String msg = "";
                            YstLogUtils.e(TAG, "1onPermissionsGranted: " + ystReserveBean.isReserve());
                            if (ystReserveBean.isReserve()) {
                                isSuccess = mPresenter.deleteCalendarEvent(getActivity(), ystReserveBean);
                                msg = "已取消预约";
                            } else {
                                isSuccess = mPresenter.insertCalendarEvent(getActivity(), ystReserveBean);
                                msg = "预约成功";
                            }
                            YstLogUtils.e(TAG, "2onPermissionsGranted: " + isSuccess);
                            if (isSuccess) {
                                toast(msg);
                                notifyLiveRecommend(ystReserveBean.getParentIndex(), ystReserveBean.getChildIndex());
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void setWaterFallData(List<YstTopicBean.YstDataBean> list, int flag) {
        // Stores the flag for the reconnect callbacks and clears isRefresh, so onRefreshData can
        // run again after this full load.
        this.flag = flag;
        isRefresh = false;
        swipeRefreshLayout.setRefreshing(false);
        if (isExpand) {
            YstExpandItemsUtil.getInstance().setFlowData(list);
        }
        // Every item is stamped with this fragment's flowId when one was given; null or empty
        // lists are passed through unchanged.
        if (!TextUtils.isEmpty(flowId)) {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setFlowId(flowId);
                }
            }
        }

        // When no next page exists, the footer is shown and the layout is told that nothing more
        // can be loaded.
        boolean isHaveData = mPresenter.isNextLoadData();
        YstLogUtils.e(TAG, "setWaterFallData: " + isHaveData);

        if (adapter != null) {
            YstLogUtils.e(TAG, "22setWaterFallData: " + isHaveData);
            adapter.setIsFoot(!isHaveData);
            swipeRefreshLayout.setLoadingMore(0, false, isHaveData);
            adapter.setData(list);
        }
        YstColorUtils.getInstance().setBackground(frame_water_fall);

        int channel = YstSdkManager.getInstance().getChannel();
        YstLogUtils.d("33fromSP" + channel);
        YstSaveValueToShared.getInstance().saveToSP(getContext(), "Yst_ZT_channel", channel);
    }

    @Override
    public void setDesktopAttribute(int blackState) {
        // Skips repeated states so the hardware layer and colour filter are rebuilt only on a real
        // change.
        if (mBlackState == blackState) {
            return;
        }
        mBlackState = blackState;
        setCustomTheme(mBlackState);
    }

    @Override
    public void setWaterLoadData(List<YstTopicBean.YstDataBean> list, boolean isUpdate) {
        YstLogUtils.e(TAG, "setWaterLoadData: " + mPresenter.isNextLoadData());
        // Resets the load state before reporting to the layout, so isLoadState passes false and
        // the next onLoadMore or onAdvanceLoad is allowed.
        isLoad = LOAD_FINISH;
        swipeRefreshLayout.setLoadingMore(1, isLoadState(isLoad), mPresenter.isNextLoadData());
        if (adapter != null) {
            adapter.setIsFoot(!mPresenter.isNextLoadData());
            if (!TextUtils.isEmpty(flowId)) {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setFlowId(flowId);
                    }
                }
            }
            // Appended pages get the same flowId stamping as the first page, and isUpdate is
            // passed through to the adapter.
            adapter.updateList(list, isUpdate);
        }
    }


    /**
     * Bounds-checks parentIndex against the adapter list before reading it, then redraws the whole
     * live row from that bean.
     */
    public void notifyLiveAllData(int parentIndex) {
        if (adapter != null) {
            List<YstTopicBean.YstDataBean> liveBeanList = adapter.getList();
            if (YstCollectionUtils.isInner(liveBeanList, parentIndex)) {
                YstLogUtils.e(TAG, "notifyLiveAllData: ");
                YstTopicBean.YstDataBean liveRecommendBean = liveBeanList.get(parentIndex);
                notifyLiveRecommend(liveRecommendBean, parentIndex);
            } else {
                YstLogUtils.i(TAG, "parentIndex not inner ystBaseWaterFallBeans");
            }
        }
    }

    @Override
    public void notifyLiveRecommend(int parentIndex, int childIndex) {
        YstLogUtils.i(TAG, "notifyLiveRecommend parentIndex:" + parentIndex + " childIndex:" + childIndex);
        List<YstTopicBean.YstDataBean> liveBeanList = adapter.getList();
        // Both indexes are checked, the row against the adapter list and the child against that
        // row's items, before any holder is looked up.
        if (!YstCollectionUtils.isInner(liveBeanList, parentIndex)) {
            YstLogUtils.i(TAG, "parentIndex not inner ystBaseWaterFallBeans");
            return;
        }

        if (!YstCollectionUtils.isInner(liveBeanList.get(parentIndex).getItems(), childIndex)) {
            YstLogUtils.i(TAG, "childIndex not inner YstLiveRecommendChildBeanList");
            return;
        }
        // RecyclerView finds holders only for laid-out rows, so a row scrolled off screen gets no
        // update here and shows its data when it is bound again.
        RecyclerView.ViewHolder holder = this.mRecyclerView.findViewHolderForAdapterPosition(parentIndex);
        if ((holder != null) && ((holder instanceof YstTvLiveRecommendViewHolder))) {
            YstTvLiveRecommendViewHolder liveRecommendViewHolder = (YstTvLiveRecommendViewHolder) holder;
            liveRecommendViewHolder.partNotifyData(childIndex);
        }
    }

    public void notifyLiveRecommend(YstTopicBean.YstDataBean liveRecommendBean, int position) {
        RecyclerView.ViewHolder holder = this.mRecyclerView.findViewHolderForAdapterPosition(position);
        YstLogUtils.e(TAG, "notifyLiveAllData:notifyLiveRecommend ");
        if ((holder != null) && ((holder instanceof YstTvLiveRecommendViewHolder))) {
            YstLogUtils.e(TAG, "notifyLiveAllData:notifyLiveRecommend1 ");
            YstTvLiveRecommendViewHolder liveRecommendViewHolder = (YstTvLiveRecommendViewHolder) holder;
            liveRecommendViewHolder.upData(liveRecommendBean);
        }
    }

    @Override
    public void notifyLiveRecommend(YstTopicBean.YstDataBean ystLiveRecommendBean) {
        // The row position comes from preferences; when the key is absent, the default -1 matches
        // no holder and nothing is updated.
        int position = (int) YstPreferencesUtils.get(getContext(), "live_reserve_index", -1);
        RecyclerView.ViewHolder holder = this.mRecyclerView.findViewHolderForAdapterPosition(position);
        YstLogUtils.e(TAG, "notifyLiveAllData:notifyLiveRecommend ");
        if ((holder != null) && ((holder instanceof YstTvLiveRecommendViewHolder))) {
            YstLogUtils.e(TAG, "notifyLiveAllData:notifyLiveRecommend1 ");
            YstTvLiveRecommendViewHolder liveRecommendViewHolder = (YstTvLiveRecommendViewHolder) holder;
            // Rebinds the holder from the given bean, passing 0 as its second argument.
            liveRecommendViewHolder.setData(ystLiveRecommendBean, 0);
        }
    }

    @Override
    public void showContent() {
        setContentViewVisible(true);
        setLoadingViewVisible(false);
        setNetErrorViewVisible(false);
        setEmptyErrorViewVisible(false);
    }

    @Override
    public void onError(String msg, int code) {
        // Both refresh and load flags are cleared, so the user can retry after a failure.
        isRefresh = false;
        swipeRefreshLayout.setRefreshing(false);
        isLoad = LOAD_FINISH;
        YstLogUtils.e(TAG, code + "onError: " + msg + mPresenter.isNextLoadData());
        // Code 0 replaces the content with the network-error page; any other code keeps the
        // content and only ends load-more with no further data.
        if (code == 0) {
            setContentViewVisible(false);
            setLoadingViewVisible(false);
            setNetErrorViewVisible(true);
            setEmptyErrorViewVisible(false);
            swipeRefreshLayout.setLoadingMore(3, false, mPresenter.isNextLoadData());
        } else {
            swipeRefreshLayout.setLoadingMore(4, false, false);
        }
    }

    private void showLoading() {
        setContentViewVisible(false);
        setLoadingViewVisible(true);
        setNetErrorViewVisible(false);
        setEmptyErrorViewVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        //埋点
        ZalritixClickAgent.setLoggerUrl(YstBimsUtils.getInstance().getValue("BIMS_MOBILE_BIGDATA_LOGGER"));
        //曝光
        homePageExposure();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        YstLogUtils.e("关闭");
        // Unregisters the receiver registered on the activity in initListener.
        if (localReceiver != null) getActivity().unregisterReceiver(localReceiver);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        onRefreshData();
    }

    /**
     * Blocked while a refresh runs or while any load, manual or advance, is pending.
     */
    public void onAdvanceLoad() {
        if (isRefresh) return;
        if (isLoadState(isLoad)) return;
        YstLogUtils.e(TAG, "onMove+onAdvanceLoad2: ");
        isLoad = LOAD_ADVANCE;
        mPresenter.getWaterAdvanceLoadData(getActivity());
    }

    @Override
    public void onLoadMore() {
        YstLogUtils.e(TAG, "onMove+onLoadMore: " + isRefresh);
        if (isRefresh) return;
        // Only a pending manual load blocks this; a pending advance load does not, so a manual
        // load can still start then.
        if (isLoad == LOAD_MORE) return;
        YstLogUtils.e(TAG, "onMove+onLoadMore2: " + isRefresh);
        isLoad = LOAD_MORE;
        mPresenter.getWaterLoadData(getActivity());
    }

    public void onRefreshData() {
        // An empty or missing list makes refresh a no-op, including refreshes from broadcasts and
        // reconnects.
        if (adapter == null || adapter.getList() == null || adapter.getList().size() <= 0) {
            return;
        }
        // Scrolls to the top even when the refresh is then refused because one is already running
        // or the layout is loading more.
        mRecyclerView.scrollToPosition(0);
        if (isRefresh) return;
        if (swipeRefreshLayout.isLoadingMore()) return;
        isRefresh = true;
        swipeRefreshLayout.setRefreshing(true);
        mPresenter.getFlowInfo(getActivity(), desktopId, flowId);
    }

    /**
     * Returns true for LOAD_MORE and LOAD_ADVANCE, false only for LOAD_FINISH.
     */
    public boolean isLoadState(int isLoad) {
        if (isLoad != LOAD_FINISH) {
            return true;
        }
        return false;
    }

    private void setCustomTheme(int blackState) {
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 1 keeps full colour and 0 renders grayscale; the filter covers the whole root
        // view through its hardware layer.
        cm.setSaturation(blackState);
        //通过ColorFilter滤镜实现画面颜色效果的变化。
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    @Override
    public void onDisconnect() {
        YstLogUtils.e("BaseYstFragment", "onDisconnect: ");
        isDis = true;
    }

    @Override
    public void onMobileConnect() {
        YstLogUtils.e("BaseYstFragment", "onMobileConnect: ");
        if (isDis) {
            // Refreshes only after an earlier disconnect and when the last full load had flag 0.
            if (flag == 0) onRefreshData();
        }
    }

    @Override
    public void onWifiConnect() {
        YstLogUtils.e("BaseYstFragment", "onWifiConnect: ");
        if (isDis) {
            if (flag == 0) onRefreshData();
        }
    }


    private class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            switch (action) {
                case "yst_water_fall_action_up_data":
                    onRefreshData();
                    break;
                case "yst_water_fall_action_black_white":
                    // The extra is inverted before use: isBlack true gives 1 ^ 1 = 0, a grayscale
                    // saturation, and false gives 0 ^ 1 = 1, full colour. mBlackState is not
                    // updated here.
                    int state1 = intent.getBooleanExtra("isBlack", false) ? 1 : 0;
                    setCustomTheme(state1 ^ 1);
                    break;
            }
        }
    }

}
