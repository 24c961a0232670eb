/*
 * Shows the favourites grid and keeps three overlays in step with the request state: loading,
 * empty and network error. initData shows the loader and asks the person-center presenter for the
 * first page of up to 100 items, and onSuccess fills the adapter. The adapter's delete callback
 * stores the row in position and opens a confirm dialog, which sends the delete. A successful
 * DELETE_COLLECT then removes that row locally instead of reloading. A failure tagged ERROR_CODE2
 * shows only a toast; any other failure shows the error view, whose refresh button runs initData
 * again.
 */
package com.zalritix.videosdk.ui.account;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.BaseYstMvpActivity;
import com.zalritix.common.bean.YstCollectBean;
import com.zalritix.common.bean.YstCollectData;
import com.zalritix.common.widget.YstBaseCenterDialog;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.interfaces.contract.YstPersonCenterContract;
import com.zalritix.videosdk.presenter.YstPersonCenterPresenter;
import com.zalritix.videosdk.statistcs.YstPageExposePropsBean;
import com.zalritix.videosdk.ui.account.adapter.YstCollectAdapter;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstBimsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏：收藏的节目（UB collection），长按可删除，点击进入详情。Favourites are kept under the
 * current TV user's id, as the watch history is.
 */
public class YstCollectActivity extends BaseYstMvpActivity<YstPersonCenterContract.YstPresenter>
        implements YstPersonCenterContract.YstView {
    /**
     * Three columns. Only page 1 with a size of 100 is ever requested, so at most 100 favourites
     * reach the grid.
     */
    private static final int SPAN_COUNT = 3;
    private final int pageNo = 1;
    private final int pageSize = 100;
    /**
     * Initial capacity for the request maps. The query puts in seven entries, below the resize
     * point of 12 (16 × 0.75 at the default load factor).
     */
    private final int hashMapSize = 16;

    private RecyclerView rvCollect;
    private LinearLayout llEmpty;
    private LinearLayout rlNetError;
    private RelativeLayout rlLoading;
    private YstCollectAdapter collectAdapter;
    /** Row whose deletion was asked for last. */
    private int position = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.yst_zt_activity_collect;
    }

    @Override
    protected void initView() {
        ImageButton btnBack = findViewById(R.id.btn_left);
        TextView title = findViewById(R.id.tv_title);
        rvCollect = findViewById(R.id.rv_collect);
        llEmpty = findViewById(R.id.ll_empty);
        rlNetError = findViewById(R.id.rlNetError);
        rlLoading = findViewById(R.id.rlLoading);
        title.setText("我的收藏");
        btnBack.setOnClickListener(v -> finish());
        rvCollect.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        collectAdapter = new YstCollectAdapter(this);
        rvCollect.setAdapter(collectAdapter);
        // Exposure is reported once each time initView runs, with buildCommonMap's two keys.
        YstPageExposePropsBean exposePropsBean = new YstPageExposePropsBean();
        exposePropsBean.setFrom("5");
        exposePropsBean.setWidgetId("5.6");
        ZalritixClickAgent.eventTrack("expose", exposePropsBean.buildCommonMap());
    }

    @Override
    protected void initListener() {
        // Refresh repeats the full query, which also resets all three overlays.
        findViewById(R.id.tvRefresh).setOnClickListener(v -> initData());
        // If getItem returns null, no dialog opens and position keeps its previous value.
        collectAdapter.setOnDeleteCollectListener(pos -> {
            YstCollectBean item = collectAdapter.getItem(pos);
            if (item != null) {
                position = pos;
                showDeleteDialog(item);
            }
        });
    }

    @Override
    protected void initData() {
        // Loader on and both other overlays off, so an earlier error or empty state does not show
        // through while the request runs.
        rlLoading.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        rlNetError.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>(hashMapSize);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("uid", YstUserService.getInstance().getTvUserId());
        params.put("businessType", "");
        params.put("deviceType", "MOBILE");
        // The ability string is read from the BIMS values on each request, so a value changed
        // later is used by the next refresh.
        params.put("abilityString", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        params.put("userType", "adult");
        // The reply comes back through onSuccess with QUERY_COLLECT, or through onError.
        mPresenter.queryCollection(params);
    }

    private void showDeleteDialog(YstCollectBean bean) {
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.yst_zt_dialog_collect, null);
        TextView titleTv = dialogLayout.findViewById(R.id.title_tv);
        TextView cancelTv = dialogLayout.findViewById(R.id.cancel_tv);
        TextView confirmTv = dialogLayout.findViewById(R.id.confirm_tv);
        cancelTv.setText("否");
        confirmTv.setText("是");
        titleTv.setText("是否要删除该条收藏记录？");
        YstBaseCenterDialog dialog = new YstBaseCenterDialog(this, dialogLayout);
        dialog.show();
        cancelTv.setOnClickListener(v -> dialog.dismiss());
        // The delete is sent before the dialog closes. Its result comes back through onSuccess or
        // onError, not through this listener.
        confirmTv.setOnClickListener(v -> {
            deleteCollection(bean);
            dialog.dismiss();
        });
    }

    private void deleteCollection(YstCollectBean bean) {
        // uid and oprUids both carry the TV user id. The item is identified by its own
        // businessType and objectId rather than by the empty businessType used in the query.
        String uid = YstUserService.getInstance().getTvUserId();
        Map<String, String> params = new HashMap<>(hashMapSize);
        params.put("uid", uid);
        params.put("oprUids", uid);
        params.put("businessType", bean.getBusinessType());
        params.put("objectId", bean.getObjectId());
        mPresenter.deleteCollection(params);
    }

    @Override
    public YstPersonCenterContract.YstPresenter initPresenter() {
        return new YstPersonCenterPresenter(this);
    }

    @Override
    public <T> void onSuccess(T bean, int what) {
        if (what == YstPersonCenterPresenter.QUERY_COLLECT) {
            rlLoading.setVisibility(View.GONE);
            rlNetError.setVisibility(View.GONE);
            // The cast expects the presenter to deliver YstCollectData for QUERY_COLLECT. getData
            // must not return null, or the isEmpty call below throws.
            List<YstCollectBean> list = ((YstCollectData) bean).getData();
            collectAdapter.setDataList(list);
            llEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (what == YstPersonCenterPresenter.DELETE_COLLECT) {
            toast("操作成功");
            // Removes the row locally instead of querying again. For example, with three items and
            // position 1, rows 0 and 2 remain and the whole grid redraws.
            List<YstCollectBean> list = collectAdapter.getDataList();
            if (position >= 0 && position < list.size()) {
                list.remove(position);
                collectAdapter.notifyDataSetChanged();
            }
            // Checked even when no row was removed, so deleting the last favourite brings up the
            // empty view.
            llEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onError(String errorMsg, String errorCode) {
        // A failure tagged ERROR_CODE2 only shows a toast and leaves the grid and overlays as they
        // are.
        if (YstPersonCenterPresenter.ERROR_CODE2.equals(errorCode)) {
            toast("操作失败");
            return;
        }
        // Any other failure hides the loader and the empty view and shows the network error view
        // with its refresh button.
        rlLoading.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
        rlNetError.setVisibility(View.VISIBLE);
    }
}
