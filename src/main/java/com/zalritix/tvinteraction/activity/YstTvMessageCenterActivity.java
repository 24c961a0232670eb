/*
 * Shows a list of messages on a TV screen and routes loading, marking as read and deleting through
 * a presenter that calls back into this activity. initView builds the views and adapter, and
 * initListener wires refresh and buttons, so it relies on swipeRefreshLayout already being set by
 * initView. initData shows the loading animation and asks for the first load. onSuccess and
 * onError switch between the list, a network-error panel and an empty panel, while item clicks and
 * long clicks send read and delete requests whose results come back with a position.
 */
package com.zalritix.tvinteraction.activity;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalritix.common.base.BaseYstMvpActivity;
import com.zalritix.common.util.YstStatusBarCompat;
import com.zalritix.common.widget.YstLottieAnimationView;
import com.zalritix.common.widget.swipetoloadlayout.YstOnRefreshListener;
import com.zalritix.common.widget.swipetoloadlayout.YstSwipeToLoadLayout;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.adapter.YstTvMessageCenterAdapter;
import com.zalritix.tvinteraction.contract.YstTvMessageCenterContract;
import com.zalritix.tvinteraction.dialog.YstTvDialogFragment;
import com.zalritix.tvinteraction.presenter.YstTvMessageCenterPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import video.bean.YstMessageListBean;

/**
 * 消息中心
 */
public class YstTvMessageCenterActivity extends BaseYstMvpActivity<YstTvMessageCenterContract.YstPresenter> implements YstTvMessageCenterContract.YstView, YstOnRefreshListener, YstTvMessageCenterAdapter.OnItemClickListener, YstTvMessageCenterAdapter.OnItemLongClickListener {

    private YstSwipeToLoadLayout swipeRefreshLayout;
    private LottieAnimationView mAnimationView;

    private YstTvMessageCenterAdapter mAdapter;

    private LinearLayout rlNetError;
    private LinearLayout rlEmptyError;

    /**
     * Maps the list index sent with each delete request to the item that was at that index, so
     * onDeleteResult can find the item again if the list has changed. Two pending deletes at the
     * same index overwrite each other, and the entry is dropped when its result arrives, whether
     * or not the delete succeeded.
     */
    private final Map<Integer, YstMessageListBean.MessageData> mPendingDeletes = new HashMap<>();

    @Override
    public YstTvMessageCenterContract.YstPresenter initPresenter() {
        return new YstTvMessageCenterPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yst_tv_activity_message_center;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.yst_tv_message_center);
        swipeRefreshLayout = findViewById(com.zalritix.videosdk.R.id.swipe_refresh_layout);
        rlNetError = findViewById(R.id.rlNetError);
        rlEmptyError = findViewById(R.id.rlEmptyError);

        mAnimationView = findViewById(R.id.animation_view);
        // Loops the loading animation until setLoadingViewVisible(false) cancels it.
        mAnimationView.setRepeatCount(ValueAnimator.INFINITE);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new YstTvMessageCenterAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemLongClickListener(this);
        recyclerView.setAdapter(mAdapter);

        // 添加刷新组件
        View mHeaderView = LayoutInflater.from(this).inflate(R.layout.yst_zt_new_header_view, swipeRefreshLayout, false);
        mHeaderView.findViewById(R.id.tv_swipe_text).setVisibility(View.GONE);
        YstLottieAnimationView lottieAnimationView = mHeaderView.findViewById(R.id.lottie_view);
        // The header animation is loaded by name from a bundled asset and started once, when the
        // view is built.
        lottieAnimationView.setAnimation("tv_refresh_dark.json");
        lottieAnimationView.playAnimation();
        swipeRefreshLayout.setRefreshHeaderView(mHeaderView);
        swipeRefreshLayout.isLoading(false);
    }

    @Override
    public void initBar() {
        super.initBar();
        YstStatusBarCompat.StatusBarLightMode(this, false);
    }

    @Override
    public void initListener() {
        super.initListener();
        swipeRefreshLayout.setOnRefreshListener(this);
        findViewById(R.id.btn_left).setOnClickListener(v -> {
            finish();
        });
        // The retry button reloads without showing the loading animation, unlike initData.
        findViewById(R.id.tvRefresh).setOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.loadData(YstTvMessageCenterActivity.this);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The animation keeps running until onSuccess or onError hides it.
        setLoadingViewVisible(true);
        if (mPresenter != null) {
            mPresenter.loadData(YstTvMessageCenterActivity.this);
        }
    }

    @Override
    public void onSuccess(List<YstMessageListBean.MessageData> list) {
        setLoadingViewVisible(false);
        setNetErrorViewVisible(false);
        setEmptyErrorViewVisible(false);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setRefreshEnabled(true);
        }
        if (mAdapter != null) {
            mAdapter.setDataList(list);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        setLoadingViewVisible(false);
        // 10 表示网络错误
        if (errorCode == YstTvMessageCenterPresenter.CODE_NETWORK_ERROR) {
            setNetErrorViewVisible(true);
            setEmptyErrorViewVisible(false);
        } else {
            setNetErrorViewVisible(false);
            setEmptyErrorViewVisible(true);
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setRefreshEnabled(false);
        }
    }

    @Override
    public void onDeleteResult(boolean result, int position) {
        // Removed before the result check so that a failed delete leaves no entry behind. If no
        // entry exists for this position, deleted is null.
        YstMessageListBean.MessageData deleted = mPendingDeletes.remove(position);
        if (!result) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        List<YstMessageListBean.MessageData> dataList = mAdapter.getDataList();
        // The position comes from an earlier request, so the deleted item is looked up again in
        // the current list. Results whose item is no longer shown are dropped.
        int index = dataList == null ? -1 : dataList.indexOf(deleted);
        if (index < 0) {
            return;
        }
        // Example: a delete is sent for index 3, then a refresh puts that item at index 1. indexOf
        // returns 1, and row 1 is removed. indexOf matches by equals, so the first equal item is
        // the one removed.
        dataList.remove(index);
        mAdapter.notifyItemRemoved(index);
    }

    @Override
    public void onReadResult(boolean result, int position) {
        if (!result) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        List<YstMessageListBean.MessageData> dataList = mAdapter.getDataList();
        // The position is used exactly as it was sent with readMessage, with no second lookup.
        // This check only stops an index that is now out of range.
        if (dataList == null || dataList.isEmpty() || dataList.size() <= position) {
            return;
        }
        // Edits the item in place, then redraws just that row.
        dataList.get(position).setHasRead(true);
        mAdapter.notifyItemChanged(position);
    }

    /**
     * Shows and restarts the loading animation, or hides and cancels it. Visibility only changes
     * between VISIBLE and GONE, so a view that is INVISIBLE keeps that state.
     */
    private void setLoadingViewVisible(boolean visible) {
        if (mAnimationView == null) {
            return;
        }
        if (visible) {
            if (mAnimationView.getVisibility() == View.GONE) {
                mAnimationView.setVisibility(View.VISIBLE);
            }
            mAnimationView.playAnimation();
        } else {
            if (mAnimationView.getVisibility() == View.VISIBLE) {
                mAnimationView.setVisibility(View.GONE);
            }
            mAnimationView.cancelAnimation();
        }
    }

    /**
     * The same VISIBLE/GONE toggle as the loading view, without an animation.
     */
    private void setNetErrorViewVisible(boolean visible) {
        if (rlNetError == null) {
            return;
        }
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

    private void setEmptyErrorViewVisible(boolean visible) {
        if (rlEmptyError == null) {
            return;
        }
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

    @Override
    public void onRefresh() {
        if (mPresenter != null) {
            mPresenter.loadData(this);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (mAdapter == null) {
            return;
        }
        if (mPresenter == null) {
            return;
        }
        List<YstMessageListBean.MessageData> dataList = mAdapter.getDataList();
        if (dataList == null || dataList.isEmpty() || dataList.size() <= position) {
            return;
        }
        // Messages that are already read send no request. Example: tapping row 2 while its hasRead
        // is false sends readMessage(msgId, 2), and a later onReadResult(true, 2) marks row 2 as
        // read.
        if (dataList.get(position).isHasRead()) {
            return;
        }
        mPresenter.readMessage(dataList.get(position).getMsgId(), position);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (mAdapter == null) {
            return;
        }
        if (mPresenter == null) {
            return;
        }
        List<YstMessageListBean.MessageData> dataList = mAdapter.getDataList();
        if (dataList == null || dataList.isEmpty() || dataList.size() <= position) {
            return;
        }
        // The item itself is kept, not just its position, because the list may be refreshed while
        // the dialog is open.
        final YstMessageListBean.MessageData item = dataList.get(position);
        YstTvDialogFragment.createConfirmDialog("是否确定删除该消息", null,
                "确定", "取消", new YstTvDialogFragment.OnDialogClickListener() {
                    @Override
                    public void onNeutralClick(DialogFragment dialog, View v) {
                        // Looks up the item captured at long-click time in the current list.
                        // onDeleteResult looks it up again before removing.
                        List<YstMessageListBean.MessageData> current = mAdapter.getDataList();
                        int index = current == null ? -1 : current.indexOf(item);
                        if (index < 0) {
                            return;
                        }
                        // The index recorded is the one found at confirm time. It is sent to the
                        // presenter and comes back in onDeleteResult as the key to this entry.
                        mPendingDeletes.put(index, item);
                        mPresenter.doDelete(item.getMsgId(), index);
                    }

                    @Override
                    public void onPositiveClick(DialogFragment dialog, View v) {
                    }
                })
                .show(getSupportFragmentManager(), "deleteDialog");
    }
}
