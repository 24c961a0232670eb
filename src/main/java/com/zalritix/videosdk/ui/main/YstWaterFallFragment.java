/*
 * Shows a vertical feed list, the waterfall, whose data comes from a presenter in a fixed chain:
 * config (BIMS) data first, then UCS data, then feed pages delivered to setWaterFallData or
 * setWaterLoadData. Pull-to-refresh, load-more and an early "advance" load near the bottom share
 * the isRefresh and isLoad flags, which stop these requests from overlapping. A broadcast receiver
 * registered on the host activity triggers refreshes, grayscale mode and background colour changes
 * from elsewhere in the app. Reservation clicks reach handleCalendar through a listener set on the
 * click-utils singleton. That path requests calendar permission, adds or removes a calendar event
 * through the presenter, and then rebinds only the affected on-screen row.
 */
package com.zalritix.videosdk.ui.main;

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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.base.contant.YstConstants;
import com.zalritix.common.bean.YstBimsBean;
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
import com.zalritix.videosdk.interfaces.contract.YstWaterFallContract;
import com.zalritix.videosdk.presenter.YstWaterFallPresenter;
import com.zalritix.videosdk.statistcs.YstPageExposePropsBean;
import com.zalritix.videosdk.ui.main.adapter.YstWaterFallAdapter;
import com.zalritix.videosdk.ui.main.expand.YstExpandItemsUtil;
import com.zalritix.videosdk.ui.util.YstBimsUtils;
import com.zalritix.videosdk.ui.util.YstColorUtils;
import com.zalritix.videosdk.ui.util.YstHomePageExposeUtil;
import com.zalritix.videosdk.ui.util.YstSaveValueToShared;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstLiveRecommendViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Acts as the contract's view and also as its own click, refresh and load-more listener. The
 * presenter built in initPresenter is also kept in ystWaterFallPresenter, which is used for
 * getFlowId.
 */
public class YstWaterFallFragment extends BaseYstMvpFragment<YstWaterFallContract.YstPresenter> implements YstWaterFallContract.YstView, View.OnClickListener, YstOnRefreshListener, YstOnLoadMoreListener {
    public static final String TAG = "WaterFallFragment";
    private RecyclerView mRecyclerView;
    private YstWaterFallAdapter adapter;
    private FrameLayout frame_water_fall;
    private YstSwipeToLoadLayout swipeRefreshLayout;
    /**
     * Set to true in onRefreshData and back to false in setWaterFallData or onError. While it is
     * true, onLoadMore and onAdvanceLoad do nothing.
     */
    private boolean isRefresh;
    private YstLottieAnimationView animationView;
    private String url;
    private YstWaterFallPresenter ystWaterFallPresenter;
    private YstHomePageExposeUtil ystHomePageExposeUtil;
    private static final int LOAD_FINISH = 0;
    private static final int LOAD_MORE = 1;
    /**
     * These codes are also the first argument to swipeRefreshLayout.setLoadingMore. onError passes
     * the literal codes 3 and 4 there instead.
     */
    private static final int LOAD_ADVANCE = 2;
    /**
     * 0：未加载  1：加载更多  2向前加载
     * */
    private int isLoad = 0;

    private ImageView imgNetError;
    private TextView tvRefresh;
    private TextView tvNetError;
    private TextView tvNetError2;

    private RelativeLayout rlLoading;
    private LinearLayout llLottie;
    private View rlEmptyError;
    private View rlNetError;
    private View view;
    private ImageView ivLoading;
    private Animatable ivLoadingBackground;
    private LocalReceiver localReceiver;
    /**
     * Saturation passed to setCustomTheme, where 1 is full colour and 0 is gray. Because it starts
     * at 1, a first setDesktopAttribute(1) call is ignored.
     */
    private int mBlackState = 1;
    @Override
    public YstWaterFallContract.YstPresenter initPresenter() {
        // The returned presenter is also kept in a typed field so that presenter-specific calls
        // such as getFlowId need no cast.
        ystWaterFallPresenter = new YstWaterFallPresenter(this);
        return ystWaterFallPresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yst_zt_fragment_water_fall;
    }

    @Override
    protected void initView(View view) {
        YstLogUtils.e("生成");
        this.view = view;
        frame_water_fall = view.findViewById(R.id.frame_water_fall);
        swipeRefreshLayout = (YstSwipeToLoadLayout) view.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        rlLoading = (RelativeLayout) view.findViewById(R.id.rlLoading);
        rlNetError = view.findViewById(R.id.rlNetError);
        rlEmptyError = view.findViewById(R.id.ll_empty);
        tvNetError = (TextView) view.findViewById(R.id.tvNetError);
        tvNetError2 = (TextView) view.findViewById(R.id.tvNetError2);
        imgNetError = (ImageView) view.findViewById(R.id.imgNetError);
        tvRefresh = (TextView) view.findViewById(R.id.tvRefresh);

        ivLoading = view.findViewById(R.id.iv_zt_loading);
        // The layout must give iv_zt_loading an AnimationDrawable background, otherwise this cast
        // throws ClassCastException.
        AnimationDrawable background = (AnimationDrawable) ivLoading.getBackground();
        ivLoadingBackground = background;
        // The listener is never removed, so PreDraw runs before every draw pass of the loading
        // image.
        ivLoading.getViewTreeObserver().addOnPreDrawListener(this::PreDraw);
        llLottie = (LinearLayout) view.findViewById(R.id.ll_lottie);
        llLottie.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new YstWaterFallAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        // When the SDK is not initialised, no data is requested, no refresh header or reservation
        // listener is installed, and only the empty view is shown.
        if (YstVideoSdk.InitState()) {
            mPresenter.getBimsData(getContext());
            //加载动效头部
            try {
                // Inflated against swipeRefreshLayout only to get layout params (attach is false);
                // setRefreshHeaderView adds it afterwards.
                View headView = LayoutInflater.from(getContext()).inflate(R.layout.yst_zt_new_header_view, swipeRefreshLayout, false);
                animationView = headView.findViewById(R.id.lottie_view);
                url = "";
                // Night mode reads the LIGHT refresh-gif key and uses the night error image with
                // light text colours. Day mode reads the DARK key with dark text colours.
                if (YstSdkManager.getInstance().isNightMode(getContext())) {
                    url = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_REFRESH_GIF_LIGHT");
                    imgNetError.setImageDrawable(getResources().getDrawable(R.mipmap.yst_home_load_error_night));
                    tvNetError.setTextColor(Color.parseColor("#d9dfe5"));
                    tvNetError2.setTextColor(Color.parseColor("#667380"));
                } else {
                    url = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_REFRESH_GIF_DARK");
                    imgNetError.setImageDrawable(getResources().getDrawable(R.mipmap.yst_home_load_error));
                    tvNetError.setTextColor(Color.parseColor("#333333"));
                    tvNetError2.setTextColor(Color.parseColor("#BABABA"));
                }
                swipeRefreshLayout.setRefreshHeaderView(headView);
            } catch (Exception e) {
                YstLogUtils.e(TAG, "error==" + e.getMessage());
            }
            // The listener holds this fragment through a WeakReference and forwards clicks to
            // handleCalendar.
            YstWaterFallClickUtils.getInstance().setLiveReserveListener(new WaterLiveReserveListener(YstWaterFallFragment.this));
        }else {
            setContentViewVisible(false);
            setLoadingViewVisible(false);
            setNetErrorViewVisible(false);
            setEmptyErrorViewVisible(true);
        }
    }
    /**
     * Returns true so the draw pass is never cancelled. The start is posted to ivLoading's queue
     * so it runs after the current pass and not in the middle of it.
     */
    public boolean PreDraw() {
        if(ivLoadingBackground != null){
            ivLoading.post(new Runnable() {
                @Override
                public void run() {
                    ivLoadingBackground.start();
                }
            });
        }
        return true;
    }
    //    首页曝光上报
    public void homePageExposure() {
        YstUserService userService = YstUserService.getInstance();
        YstUserInfoBean user = userService.getUser();
        String phone = "";
        if (user != null) {
            phone = user.getPhone();
        }
        YstPageExposePropsBean ystPageExposePropsBean = new YstPageExposePropsBean();
        ystPageExposePropsBean.setFrom("0");
        ystPageExposePropsBean.setWidgetId("1.1");
        ystPageExposePropsBean.setPhone_no(TextUtils.isEmpty(phone) ? "" : phone);
        ZalritixClickAgent.eventTrack("expose", ystPageExposePropsBean.buildWaterFallMap());
    }
    @Override
    protected void initListener() {
        // Must run after initView, because it uses tvRefresh, swipeRefreshLayout, mRecyclerView
        // and adapter created there.
        tvRefresh.setOnClickListener(this);
        tvNetError.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
        localReceiver = new LocalReceiver();
        IntentFilter data = new IntentFilter();
        data.addAction("yst_water_fall_action_up_data");
        data.addAction("yst_water_fall_action_black_white");
        // LocalReceiver handles exactly these three actions; onDestroy releases the registration.
        data.addAction(YstSdkManager.ACTION_BACKGROUND);
        // Registered on the activity, not the fragment, so it must be paired with the unregister
        // in onDestroy. Only this app's broadcasts reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(localReceiver, data, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(localReceiver, data);
        }
        // The exposure util is a shared singleton, so attaching it here binds its scroll tracking
        // to this fragment's list.
        ystHomePageExposeUtil = YstHomePageExposeUtil.getInstance();
        ystHomePageExposeUtil.setRecyclerItemExposeListener(mRecyclerView, new YstHomePageExposeUtil.OnItemExposeListener() {
            @Override
            public void onItemViewVisible(boolean isExpose, int dataPosition, int startPosition) {
            // When the presenter reports no further page, positions at or past the end of the
            // adapter list are not reported. Only real data items produce exposure events.
            if (!mPresenter.isNextLoadData() && dataPosition >= adapter.getList().size()) //主要解决划到底部假数据页面上报重复的问题
                return;
                YstHomeExposeBean exposeBean = new YstHomeExposeBean(isExpose, startPosition);
                ystHomePageExposeUtil.exposeReported(exposeBean);
            }

            @Override
            public void onItemScroll(int firstVisibleItem) {
                if(adapter==null||adapter.getList()==null){
                    return;
                }
                int count = adapter.getList().size();
                YstLogUtils.d("onItemViewVisible", "size:" + count + "position:" + firstVisibleItem+"isNextLoadData:"+mPresenter.isNextLoadData());
               // Prefetch trigger: with a limit of 10, the threshold is 12. With 30 items and the
               // first visible at 19, 30 - 19 = 11 < 12, so onAdvanceLoad runs if the presenter
               // has more data.
               if(count - firstVisibleItem < YstWaterFallPresenter.limit*(1.2f) && mPresenter.isNextData()) {//接近底部时提前加载
                    onAdvanceLoad();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
      // The retry button shows the full loading view and the refreshing state before restarting
      // the chain from BIMS. The net-error text only re-requests, without changing any view.
      if (v.getId() == R.id.tvRefresh) {
            swipeRefreshLayout.setRefreshing(true);
            showLoading();//设置加载页面
            mPresenter.getBimsData(getContext());//重新请求接口
          YstLogUtils.e(TAG, "onClick: 1"  );
      }  else if (v.getId() == R.id.tvNetError) {
          YstLogUtils.e(TAG, "onClick: 2"  );
            mPresenter.getBimsData(getContext());
        }
    }

    /**
     * Only switches between GONE and VISIBLE, so the frame animation starts or stops only on a
     * real change. A view that is INVISIBLE is left untouched by both branches.
     */
    private void setLoadingViewVisible(boolean visible) {
        if (visible) {
            if (rlLoading.getVisibility() == View.GONE) {
                rlLoading.setVisibility(View.VISIBLE);
                if (null != ivLoadingBackground) {
                  ivLoadingBackground.start();
                }
            }
        } else {
            if (rlLoading.getVisibility() == View.VISIBLE) {
                rlLoading.setVisibility(View.GONE);
                if (null != ivLoadingBackground) {
                    ivLoadingBackground.stop();
                }
            }
        }
    }

    /**
     * Same transition-only rule as the loading view: INVISIBLE is never changed.
     */
    private void setNetErrorViewVisible(boolean visible) {
        if (visible) {
            if (rlNetError.getVisibility() == View.GONE) {
                rlNetError.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlNetError.getVisibility() == View.VISIBLE) {
                rlNetError.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the empty-state view used when the SDK is not initialised.
     */
    private void setEmptyErrorViewVisible(boolean visible) {
        if (visible) {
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
     * Hides or shows the whole swipe layout, including the list and its header.
     */
    private void setContentViewVisible(boolean visible) {
        if (visible) {
            if (swipeRefreshLayout.getVisibility() == View.GONE) {
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (swipeRefreshLayout.getVisibility() == View.VISIBLE) {
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reservation entry point, reached through WaterLiveReserveListener. Both permission callbacks
     * receive the same messageEvent, and all follow-up work happens only when its object is a
     * YstReserveBean.
     */
    public void handleCalendar(YstMessageEvent messageEvent) {
        YstLogUtils.e(TAG, "handleCalendar: " + YstSdkManager.getInstance().isPermission2());
        // Passes the activity's base context together with the stored permission flag, and two
        // callbacks. The first rebinds the whole parent row on grant, or shows a toast on denial.
        // The second toggles the reservation.
        YstSdkManager.getInstance().requestPermission(getActivity().getBaseContext(), "日历读写权限", "预约节目", new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, YstSdkManager.getInstance().isPermission2(), new YstFragmentPermissionUtils.YstFragmentPermissionCallBack() {
            @Override
            public void onPermissionsGranted() {
                YstSdkManager.getInstance().setPermission2(true);
                // Rebinds the full row at parentIndex, but only if that index is inside the
                // adapter list.
                if (messageEvent.getObj() instanceof YstReserveBean) {
                    YstReserveBean liveBean = (YstReserveBean) messageEvent.getObj();
                    notifyLiveAllData(liveBean.getParentIndex());
                }
            }

            @Override
            public void onPermissionsDenied() {
                YstSdkManager.getInstance().setPermission2(false);
                toast("暂无权限");
            }
        }, new YstDefaultPermissionCallBack() {
            @Override
            public void onPermissionsGranted() {
                YstLogUtils.e(TAG, "onPermissionsGranted: 232");
                YstSdkManager.getInstance().setPermission2(true);
                if (messageEvent.getObj() instanceof YstReserveBean) {
                    YstReserveBean liveBean = (YstReserveBean) messageEvent.getObj();
                    String message = "";
                    boolean result;
                    YstLogUtils.e(TAG, "1onPermissionsGranted: " + liveBean.isReserve());
                    // An already reserved item is cancelled and an unreserved one is booked, so
                    // each click flips the state.
                    if (liveBean.isReserve()) {
                        //执行取消预约
                        result = mPresenter.deleteCalendarEvent(getActivity(), liveBean);
                        message = "已取消预约";
                    } else {
                        //执行预约
                        result = mPresenter.insertCalendarEvent(getActivity(), liveBean);
                        message = "预约成功";
                    }
                    YstLogUtils.e(TAG, "2onPermissionsGranted: " + result);
                    // The toast and the row update happen only when the presenter reports success,
                    // so a failed calendar write leaves the UI unchanged.
                    if (result) {
                        toast(message);
                        notifyLiveRecommend(liveBean.getParentIndex(), liveBean.getChildIndex());
                    }
                }
            }
        });
    }

    @Override
    public void setBimsData(List<YstBimsBean.SysconfigBean> list) {
        //解析BIMS接口参数数据
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                YstBimsBean.SysconfigBean sysconfigBean = list.get(i);
                YstBimsUtils.getInstance().saveValue(sysconfigBean.getKey(), sysconfigBean.getText());
            }
        }
        // Called even when the list is null or empty, so the chain always moves on to UCS data.
        mPresenter.getUcsData(getContext());

    }
    /**
     * Last flag from setWaterFallData; the reconnect handlers refresh only when it is 0.
     */
    private int flag;
    @Override
    public void setWaterFallData(List<YstTopicBean.YstDataBean> ystDataBeans, int flag) {
        //更新列表数据
        this.flag=flag;
        isRefresh = false;
        swipeRefreshLayout.setRefreshing(false);
        String flowId = ystWaterFallPresenter.getFlowId();
        //保存一份数据
        YstExpandItemsUtil.getInstance().setFlowData(ystDataBeans);
        if (!TextUtils.isEmpty(flowId) && ystDataBeans != null && ystDataBeans.size() > 0) {
            for (int i = 0; i < ystDataBeans.size(); i++) {
                ystDataBeans.get(i).setFlowId(flowId);
            }
        }
        boolean nextLoadData = mPresenter.isNextLoadData();
        YstLogUtils.e("WaterFallFragment", "setWaterFallData: " + nextLoadData);
        if (null != adapter) {
            YstLogUtils.e("WaterFallFragment", "22setWaterFallData: " + nextLoadData);
            // The footer is shown only when the presenter reports no further page.
            adapter.setIsFoot(!nextLoadData);
            swipeRefreshLayout.setLoadingMore(LOAD_FINISH,false,nextLoadData);//显示底部加载更多
            adapter.setData(ystDataBeans);
        }
        YstColorUtils.getInstance().setBackground(frame_water_fall);
        int channel = YstSdkManager.getInstance().getChannel();
        YstLogUtils.d("33fromSP" + channel);
        YstSaveValueToShared.getInstance().saveToSP(getContext(),"Yst_ZT_channel",channel);

    }
    @Override
    public void setDesktopAttribute(int black) {
        if(mBlackState == black)
            return;
        mBlackState = black;
        setCustomTheme(mBlackState);
    }
    /**
     * 向前加载瀑布流数据
     * */
    @Override
    public void setWaterLoadData(List<YstTopicBean.YstDataBean> ystDataBeans,boolean isReset) {
        //更新列表数据
        YstLogUtils.e(TAG, "setWaterLoadData: " + mPresenter.isNextLoadData());
        String flowId = ystWaterFallPresenter.getFlowId();
        // Cleared before the next line. The second argument is isLoadState(LOAD_FINISH), which is
        // 0 != 0, always false.
        isLoad=0;
        swipeRefreshLayout.setLoadingMore(LOAD_MORE,isLoadState(LOAD_FINISH),mPresenter.isNextLoadData());//显示底部加载更多
        if (null != adapter) {
            // The footer follows the same rule as in setWaterFallData: visible only when there is
            // no next page.
            adapter.setIsFoot(!mPresenter.isNextLoadData());
            if(!TextUtils.isEmpty(flowId)&&ystDataBeans!=null&&ystDataBeans.size()>0){
                for(int i=0;i<ystDataBeans.size();i++){
                    ystDataBeans.get(i).setFlowId(flowId);
                }
            }
            adapter.updateList(ystDataBeans,isReset);
        }
    }

    /**
     * Rebinds the whole live-recommend row at index. Out-of-range indexes are only logged.
     */
    public void notifyLiveAllData(int index) {
        if (adapter != null) {
            List<YstTopicBean.YstDataBean> ystBaseWaterFallBeans = adapter.getList();
            if (!YstCollectionUtils.isInner(ystBaseWaterFallBeans, index)) {
                YstLogUtils.i(TAG, "parentIndex not inner ystBaseWaterFallBeans");
                return;
            }
            YstLogUtils.e(TAG, "notifyLiveAllData: ");
            notifyLiveRecommend(ystBaseWaterFallBeans.get(index), index);
        }

    }

    @Override
    public void notifyLiveRecommend(int index, int prenIndex) {
        YstLogUtils.i(TAG, "notifyLiveRecommend parentIndex:" + index + " childIndex:" + prenIndex);
        List<YstTopicBean.YstDataBean> ystBaseWaterFallBeans = adapter.getList();
        if (!YstCollectionUtils.isInner(ystBaseWaterFallBeans, index)) {
            YstLogUtils.i(TAG, "parentIndex not inner ystBaseWaterFallBeans");
            return;
        }
        if (!YstCollectionUtils.isInner(ystBaseWaterFallBeans.get(index).getItems(), prenIndex)) {
            YstLogUtils.i(TAG, "childIndex not inner YstLiveRecommendChildBeanList");
            return;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(index);
        if (null != holder && holder instanceof YstLiveRecommendViewHolder) {
            ((YstLiveRecommendViewHolder) holder).partNotifyData(prenIndex);
        }
    }

    public void notifyLiveRecommend(YstTopicBean.YstDataBean liveRecommendBean, int index) {
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(index);
        YstLogUtils.e(TAG, "notifyLiveAllData:notifyLiveRecommend ");
        if (null != holder && holder instanceof YstLiveRecommendViewHolder) {
            YstLogUtils.e(TAG, "notifyLiveAllData:notifyLiveRecommend1 ");
            ((YstLiveRecommendViewHolder) holder).upData(liveRecommendBean);
        }
    }
    /**
     * 预约成功数据
     *
     * @param dataBean
     */
    @Override
    public void notifyLiveRecommend(YstTopicBean.YstDataBean dataBean) {
        // The position comes from preferences, defaulting to -1. No holder is found for -1, so
        // nothing is updated. The cast needs the stored value to be an Integer.
        int reserveIndex = (Integer) YstPreferencesUtils.get(getContext(), "live_reserve_index", -1);
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(reserveIndex);
        YstLogUtils.e(TAG, "notifyLiveAllData:notifyLiveRecommend ");
        if (null != holder && holder instanceof YstLiveRecommendViewHolder) {
            YstLogUtils.e(TAG, "notifyLiveAllData:notifyLiveRecommend1 ");
            ((YstLiveRecommendViewHolder) holder).setData(dataBean, 0);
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
    public void onError(String error, int flag) {
        isRefresh = false;
        swipeRefreshLayout.setRefreshing(false);//刷新结束
        isLoad = 0;
        YstLogUtils.e(TAG, flag + "onError: " + error + mPresenter.isNextLoadData());
        if (flag == LOAD_FINISH) {//刷新出错，显示网络错误页
            setContentViewVisible(false);
            setLoadingViewVisible(false);
            setNetErrorViewVisible(true);setEmptyErrorViewVisible(false);
            swipeRefreshLayout.setLoadingMore(3,false, mPresenter.isNextLoadData());
        } else {//加载出错
            swipeRefreshLayout.setLoadingMore(4,false, false);
        }
    }

    @Override
    public void onRequestPermission() {
        YstSdkManager.getInstance().requestPermission(getContext(), getResources().getString(R.string.yst_reading_and_writing), getResources().getString(R.string.yst_read_writ_hint), YstConstants.STORAGE_PERMISSIONS, YstSdkManager.getInstance().isPermission(), new YstFragmentPermissionUtils.YstFragmentPermissionCallBack() {
            @Override
            public void onPermissionsGranted() {
                YstLogUtils.e("onRequestPermission1");
                YstSdkManager.getInstance().setPermission(true);
                mPresenter.addGuaranteedData(getContext());
            }

            @Override
            public void onPermissionsDenied() {
                YstSdkManager.getInstance().setPermission(false);
                YstLogUtils.e("onRequestPermission2");
            }
        }, new YstDefaultPermissionCallBack() {
            @Override
            public void onPermissionsGranted() {
                YstSdkManager.getInstance().setPermission(true);
                YstLogUtils.e("onRequestPermission3");
                mPresenter.addGuaranteedData(getContext());
            }
        });
    }

    /**
     * Used only by the retry button; it shows the loading view alone.
     */
    private void showLoading() {
        setContentViewVisible(false);
        setLoadingViewVisible(true);
        setNetErrorViewVisible(false);
        setEmptyErrorViewVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ZalritixClickAgent.setLoggerUrl(YstBimsUtils.getInstance().getValue("BIMS_MOBILE_BIGDATA_LOGGER"));
        homePageExposure();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        YstLogUtils.e("关闭");
        if (null != localReceiver) {
            getActivity().unregisterReceiver(localReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        onRefreshData();
    }
    /**
     *向前加载数据
     * */
    public void onAdvanceLoad(){
        if (isRefresh||isLoadState(isLoad))
            return;
        YstLogUtils.e(TAG, "onMove+onAdvanceLoad2: ");
        isLoad=2;
        mPresenter.getWaterAdvanceLoadData(getActivity());
    }
    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        YstLogUtils.e(TAG, "onMove+onLoadMore: " + isRefresh);
        if (isRefresh)
            return;
        if(isLoad==LOAD_MORE)
            return;
        YstLogUtils.e(TAG, "onMove+onLoadMore2: " + isRefresh);
        isLoad=LOAD_MORE;
        mPresenter.getWaterLoadData(getActivity());
    }

    /**
     * 刷新页面
     */
    public void onRefreshData() {
        if(adapter==null||adapter.getList()==null||adapter.getList().size()<=0){
            return;
        }
        mRecyclerView.scrollToPosition(0);
        if (isRefresh)
            return;
        if(swipeRefreshLayout.isLoadingMore())
            return;
        isRefresh = true;
        swipeRefreshLayout.setRefreshing(true);
        if (YstBimsUtils.getInstance().isAddBims()) {
            mPresenter.getUcsData(getActivity());
        } else {
            mPresenter.getBimsData(getActivity());
        }
    }
    /**
     * 设置灰度切换任务
     */
    private void setCustomTheme(int mBlackState) {
        // A new Paint each call replaces the previous layer paint on the root view. The int state
        // becomes the float saturation, so 1 restores colour.
        Paint mGreyPaint = new Paint();
        ColorMatrix cm = new ColorMatrix(); // 颜色矩阵
        cm.setSaturation(mBlackState);    // 饱和度：0为灰度，1为原色
        mGreyPaint.setColorFilter(new ColorMatrixColorFilter(cm));  // 颜色过滤器：灰度
        view.setLayerType(View.LAYER_TYPE_HARDWARE, mGreyPaint);  // 硬件加速
    }
    @Override
    public void onDisconnect() {
        YstLogUtils.e("BaseYstFragment", "onDisconnect: ");
        isDis = true;
    }
    private boolean isDis;
    @Override
    public void onMobileConnect() {
        YstLogUtils.e("BaseYstFragment", "onMobileConnect: ");
        if (isDis&&flag==0) {
            onRefreshData();
        }
    }
    @Override
    public void onWifiConnect() {
        YstLogUtils.e("BaseYstFragment", "onWifiConnect: ");
        if (isDis&&flag==0) {
            onRefreshData();
        }
    }
    /**
     * A switch on the action string. The background action expects a "color" extra in a format
     * Color.parseColor accepts, otherwise parsing throws.
     */
    private class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                String action = intent.getAction();
                switch (action) {
                    case "yst_water_fall_action_up_data":
                        onRefreshData();
                        break;
                    case "yst_water_fall_action_black_white":
                        boolean isBlack = intent.getBooleanExtra("isBlack", false);
                        // The isBlack extra maps true to saturation 0 (gray) and false to 1.
                        // mBlackState is not updated here.
                        setCustomTheme(isBlack ? 0 : 1);
                        break;
                    case YstSdkManager.ACTION_BACKGROUND:
                        frame_water_fall.setBackgroundColor(Color.parseColor(intent.getStringExtra("color")));
                        break;
                    default:
                        break;
                }
            }
        }
    }
  /**
   * True for any in-progress load code (1 or 2) and false only for LOAD_FINISH.
   */
  public boolean isLoadState(int isLoad){
        return  isLoad != LOAD_FINISH;
    }

    /**
     * Forwards reservation clicks to handleCalendar when the WeakReference still returns a
     * fragment; otherwise the click is dropped.
     */
    class WaterLiveReserveListener implements YstWaterFallClickUtils.LiveReserveListener {
        private WeakReference<YstWaterFallFragment> ystWaterReference;

        public WaterLiveReserveListener(YstWaterFallFragment fragment) {
            ystWaterReference = new WeakReference<>(fragment);
        }

        @Override
        public void onClickReserve(YstMessageEvent messageEvent) {
            YstWaterFallFragment waterFragment = ystWaterReference.get();
            if (null != waterFragment) {
                waterFragment.handleCalendar(messageEvent);
            }
        }
    }
}
