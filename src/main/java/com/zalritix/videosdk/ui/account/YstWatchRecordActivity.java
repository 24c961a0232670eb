/*
 * Lists the user's watch history grouped under date headings, with pull-to-refresh, single-item
 * delete and clear-all. onCreate runs the whole setup itself in a fixed order: theme, content
 * view, network receiver, presenter, views, listeners, and finally the first query. Queries and
 * deletes go through the person-center presenter, which reports back through onSuccess or onError
 * with a request code. The screen switches between a loading overlay, the list, an empty layout
 * and a network-error layout with a retry button. The position field links a delete request to the
 * row removed when it succeeds.
 */
package com.zalritix.videosdk.ui.account;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.BaseYstMvpActivity;
import com.zalritix.common.bean.YstWatchRecordBean;
import com.zalritix.common.bean.YstWatchRecordData;
import com.zalritix.common.receiver.YstNetStateChangeReceiver;
import com.zalritix.common.util.YstActivityManager;
import com.zalritix.common.util.YstDateUtils;
import com.zalritix.common.widget.YstBaseCenterDialog;
import com.zalritix.common.widget.YstLottieAnimationView;
import com.zalritix.common.widget.swipetoloadlayout.YstOnRefreshListener;
import com.zalritix.common.widget.swipetoloadlayout.YstSwipeToLoadLayout;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.interfaces.contract.YstPersonCenterContract;
import com.zalritix.videosdk.presenter.YstPersonCenterPresenter;
import com.zalritix.videosdk.statistcs.YstPageExposePropsBean;
import com.zalritix.videosdk.ui.account.adapter.YstWatchRecordAdapter;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.main.flow.YstFlowItemFactory;
import com.zalritix.videosdk.ui.util.YstBimsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 观影记录
 */
public class YstWatchRecordActivity extends BaseYstMvpActivity<YstPersonCenterContract.YstPresenter>
        implements YstPersonCenterContract.YstView, YstOnRefreshListener {
    /**
     * pageNo
     */
    private int pageNo = 1;
    /**
     * pageSize
     */
    private int pageSize = 100;
    /**
     * 数据大小
     */
    private int hashMapSize = 100;
    private TextView tvClean;
    private RecyclerView rvRecord;
    private LinearLayout llEmpty;
    private LinearLayout rlNetError;
    private TextView tvRefresh;
    private RelativeLayout rlLoading;

    private YstSwipeToLoadLayout swipeRefreshLayout;

    //记录删除的position
    private int position = 0;
    private YstWatchRecordAdapter watchRecordAdapter;
    private TextView tvLoading;
    private ImageView ivLoading;
    private LinearLayout llLottie;

    @Override
    public int getLayoutId() {
        return R.layout.yst_zt_activity_watch_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set after super.onCreate but before setContentView, so the layout is
        // inflated with it. A layout id of 0 falls back to getLayoutView. inputMethodManager and
        // changeReceiver are fields inherited from the base class.
        super.onCreate(savedInstanceState);
        setTheme(com.zalritix.common.R.style.YstAppTheme2);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        } else if (getLayoutView() != null) {
            setContentView(getLayoutView());
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        YstActivityManager.getInstance().addActivity(this);
        // 监听网络状态变化
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        changeReceiver = new YstNetStateChangeReceiver();
        registerReceiver(changeReceiver, filter);
        changeReceiver.registerObserver(this);
        initBar();
        setStatusBarHeight();
        // The presenter must exist before initData, which calls mPresenter through getData.
        // initView must run before initListener, which attaches listeners to views and to the
        // adapter created there.
        initBasePresenter();
        setStateView(false);
        initCreate(savedInstanceState);
        initView();
        initListener();
        initData();
    }

    @Override
    public void initView() {
        ImageButton btnBack = findViewById(R.id.btn_left);
        TextView title = findViewById(R.id.tv_title);
        llEmpty = findViewById(R.id.ll_empty);
        rlLoading = findViewById(R.id.rlLoading);
        rlNetError = findViewById(R.id.rlNetError);
        tvRefresh = findViewById(R.id.tvRefresh);
        tvClean = findViewById(R.id.tv_clean);
        rvRecord = findViewById(R.id.rv_record);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        title.setText("观看记录");
        //设置点击监听事件
        btnBack.setOnClickListener(v -> finish());
        //布局管理器
        rvRecord.setLayoutManager(new LinearLayoutManager(this));
        //数据适配器
        watchRecordAdapter = new YstWatchRecordAdapter(this);
        rvRecord.setAdapter(watchRecordAdapter);
        rvRecord.setHasFixedSize(true);
        // 观影记录模块页曝光
        YstPageExposePropsBean exposePropsBean = new YstPageExposePropsBean();
        exposePropsBean.setFrom("5");
        exposePropsBean.setWidgetId("5.5");
        ZalritixClickAgent.eventTrack("expose", exposePropsBean.buildCommonMap());

        ivLoading = findViewById(R.id.iv_zt_loading);
        tvLoading = findViewById(R.id.tvLoading);
        llLottie = findViewById(R.id.ll_lottie);
        // When getType() is true, the frame animation and its text are hidden and the Lottie
        // container keeps its layout visibility. Otherwise the frame animation is shown and the
        // Lottie container is hidden.
        if (YstFlowItemFactory.getType()) {
            ivLoading.setVisibility(View.GONE);
            tvLoading.setVisibility(View.GONE);
        } else {
            ivLoading.setVisibility(View.VISIBLE);
            tvLoading.setVisibility(View.VISIBLE);
            llLottie.setVisibility(View.GONE);
            // The background must be an AnimationDrawable or this cast throws. Starting it from a
            // pre-draw callback waits until the view is about to draw, and returning true lets the
            // frame go ahead.
            AnimationDrawable ivLoadingBackground = (AnimationDrawable) ivLoading.getBackground();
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

        // The header is inflated against the swipe layout so it gets that parent's layout params.
        // It is not attached, because setRefreshHeaderView takes it over. Its text is hidden and
        // the Lottie animation from the asset file starts playing at once.
        View header = LayoutInflater.from(this).inflate(R.layout.yst_zt_new_header_view, swipeRefreshLayout, false);
        header.findViewById(R.id.tv_swipe_text).setVisibility(View.GONE);
        YstLottieAnimationView lottieView = header.findViewById(R.id.lottie_view);
        lottieView.setAnimation("tv_refresh_dark.json");
        lottieView.playAnimation();
        swipeRefreshLayout.setRefreshHeaderView(header);
        swipeRefreshLayout.isLoading(false);
    }

    @Override
    public void initData() {
        rlLoading.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        rlNetError.setVisibility(View.GONE);
        getData();
    }

    /**
     * 获取观看记录
     */
    public void getData() {
        // Always asks for page 1 with up to 100 records, since pageNo and pageSize never change
        // here. The uid is the TV user id. Pull-to-refresh calls this directly, so the loading
        // overlay is not shown in that case.
        String abilityStr = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR");
        String tvUserId = YstUserService.getInstance().getTvUserId();
        Map<String, String> params = new HashMap<>(hashMapSize);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("uid", tvUserId);
        // 业务类型：vod 点播观影历史
        params.put("businessType", "vod");
        //终端类型
        params.put("deviceType", "MOBILE");
        //能力级
        params.put("abilityString", abilityStr);
        // 用户类型
        params.put("userType", "adult");
        params.put("watchTvVersion", "");
        mPresenter.queryHistory(params);
    }


    @Override
    public void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
        // The item is looked up first, so a position with no item is ignored. The position is then
        // saved for the DELETE_COLLECT success branch, which removes that row.
        watchRecordAdapter.setOnDeleteHistoryListener(position -> {
            //根据position获取到数据源
            YstWatchRecordBean item = watchRecordAdapter.getItem(position);

            if(null == item){
                return;
            }
            this.position = position;
            showDeleteDialog(item);
        });
        tvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清除所有时
                showAllDeleteDialog();
            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

    }

    /**
     * Builds the single-delete request: the TV user id fills both uid and oprUids, and objectId
     * picks the record.
     */
    private void deleteHistory(YstWatchRecordBean watchBean) {
        Map<String, String> map = new HashMap<>(hashMapSize);
        map.put("uid", String.valueOf(YstUserService.getInstance().getTvUserId()));
        map.put("objectId", watchBean.getObjectId());
        map.put("oprUids", String.valueOf(YstUserService.getInstance().getTvUserId()));
        map.put("deviceType", "MOBILE");
        mPresenter.deleteHistory(map);
    }

    /**
     * Confirmation dialog for one record. The request is sent only on confirm, and the dialog
     * closes right after the request is handed to the presenter; cancel just dismisses it.
     */
    private void showDeleteDialog(final YstWatchRecordBean bean) {
        // 删除的时候检验数据
        if (null == bean) {
            return;
        }

        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.yst_zt_dialog_collect, null);
        TextView titleTv = dialogLayout.findViewById(R.id.title_tv);
        TextView cancelTv = dialogLayout.findViewById(R.id.cancel_tv);
        TextView confirmTv = dialogLayout.findViewById(R.id.confirm_tv);
        cancelTv.setText("否");
        confirmTv.setText("是");
        titleTv.setText("是否要删除该条收藏记录？");
        YstBaseCenterDialog supportDialog = new YstBaseCenterDialog(this, dialogLayout);
        supportDialog.show();
        cancelTv.setOnClickListener(v -> supportDialog.dismiss());

        confirmTv.setOnClickListener(v -> {
            deleteHistory(bean);
            supportDialog.dismiss();
        });

    }

    /**
     * Uses the same dialog layout as the single delete, but confirming clears the whole history.
     */
    private void showAllDeleteDialog() {
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.yst_zt_dialog_collect, null);
        TextView titleTv = dialogLayout.findViewById(R.id.title_tv);
        TextView cancelTv = dialogLayout.findViewById(R.id.cancel_tv);
        TextView confirmTv = dialogLayout.findViewById(R.id.confirm_tv);
        cancelTv.setText("否");
        confirmTv.setText("是");
        titleTv.setText("是否要清空全部内容？");
        YstBaseCenterDialog supportDialog = new YstBaseCenterDialog(this, dialogLayout);
        supportDialog.show();
        cancelTv.setOnClickListener(v -> supportDialog.dismiss());

        confirmTv.setOnClickListener(v -> {
            deleteAllRecord();
            supportDialog.dismiss();
        });
    }

    /**
     * Unlike the other requests, this map holds Object values because uids and businessType are
     * arrays. uids holds only the TV user id, businessType is empty, and serviceChannelId is an
     * empty string.
     */
    private void deleteAllRecord() {
        String[] uids = {YstUserService.getInstance().getTvUserId()};

        String[] businessType = {};
        Map<String, Object> params = new HashMap<>(hashMapSize);
        // 服务频道ID
        params.put("serviceChannelId", "");
        // 用户ID
        params.put("uids", uids);
        // 纪录类型
        params.put("behaviorType", "history");
        // 业务类型
        params.put("businessType", businessType);

        mPresenter.deleteAllRecord(params);
    }

    @Override
    public YstPersonCenterContract.YstPresenter initPresenter() {
        return new YstPersonCenterPresenter(this);
    }

    @Override
    public <T> void onSuccess(T bean, int what) {

        // A history response first stops the refresh spinner and hides all three state layouts,
        // leaving the list visible.
        if (what == YstPersonCenterPresenter.QUERY_HISTORY) {
            // 请求成功后先隐藏所有状态布局
            swipeRefreshLayout.setRefreshing(false);
            rlLoading.setVisibility(View.GONE);
            llEmpty.setVisibility(View.GONE);
            rlNetError.setVisibility(View.GONE);

            YstWatchRecordData data = (YstWatchRecordData) bean;
            if (data != null) {
                // The records are regrouped with date headers, so the size counts headers too. An
                // empty result stays empty because getRecordData adds headers only before real
                // records.
                List<YstWatchRecordBean> dataList = getRecordData(data.getData());
                if (dataList.size() > 0) {
                    tvClean.setTextColor(getResources().getColor(R.color.yst_white));
                    tvClean.setEnabled(true);
                } else {
                    // With no records, the empty layout is shown and the clear button is both
                    // hidden and disabled.
                    llEmpty.setVisibility(View.VISIBLE);
                    rlLoading.setVisibility(View.GONE);
                    rlNetError.setVisibility(View.GONE);
                    tvClean.setVisibility(View.GONE);
                    tvClean.setTextColor(getResources().getColor(R.color.yst_color_8a8f95));
                    tvClean.setEnabled(false);
                }
                // The adapter is handed the list even when it is empty.
                watchRecordAdapter.setDataList(dataList);
            }
        } else if (what == YstPersonCenterPresenter.DELETE_COLLECT) {
            // Removes the row at the position saved by the delete listener, without querying
            // again.
            toast("操作成功");
            watchRecordAdapter.remove(position);
        } else if (what == YstPersonCenterPresenter.DELETE_HISTORY) {
            // Reloads the whole list, showing the loading overlay, rather than removing one row.
            toast("操作成功");
            initData();
        }
    }

    @Override
    public void onError(String result, String what) {
        if ("5".equals(what)) {
            toast("操作失败");
        } else {
            rlNetError.setVisibility(View.VISIBLE);
            rlLoading.setVisibility(View.GONE);
            llEmpty.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            tvClean.setTextColor(getResources().getColor(R.color.yst_color_8a8f95));
            tvClean.setEnabled(false);
        }
    }

    @Override
    public boolean isDefaultCreate() {
        return false;
    }

    /**
     * 按日期分组，每组前插入一个日期标题项
     */
    private List<YstWatchRecordBean> getRecordData(List<YstWatchRecordBean> data) {

        // Example: records dated A, A, B become [header A, A1, A2, header B, B1]. Headers have
        // layout type 0 and records type 1, and the input beans are changed in place. A header is
        // added only when the date differs from the previous record's, so the order A, B, A yields
        // three headers.
        List<YstWatchRecordBean> newList = new ArrayList<>();
        if (null == data || data.size() == 0) {
            return newList;
        }

        String currentDate = "";

        for (int i = 0; i < data.size(); i++) {
            YstWatchRecordBean bean = data.get(i);
            bean.setLayoutType(1);
            if (i == 0) {
                // dateline is multiplied by 1000L, turning seconds into milliseconds before
                // formatting. The long literal makes the product a long.
                currentDate = YstDateUtils.getFormatLongToStr(bean.getDateline() * 1000L);
                YstWatchRecordBean groupBean = new YstWatchRecordBean();
                groupBean.setLayoutType(0);
                groupBean.setGroupTime(currentDate);
                newList.add(groupBean);

            } else {
                String date1 = YstDateUtils.getFormatLongToStr(bean.getDateline() * 1000L);

                if (!TextUtils.equals(currentDate, date1)) {
                    YstWatchRecordBean groupBean = new YstWatchRecordBean();
                    groupBean.setLayoutType(0);
                    groupBean.setGroupTime(date1);
                    newList.add(groupBean);
                    currentDate = date1;
                }
            }
            newList.add(bean);

        }

        return newList;
    }


    @Override
    public void onRefresh() {
        getData();
    }

}
