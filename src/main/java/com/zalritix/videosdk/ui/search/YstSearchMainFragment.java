/*
 * Shows the search landing screen: a two-column hot-search grid loaded through the presenter, and
 * up to 20 recent history words read from ZalritixClickAgent's history store. Tapping a history or
 * hot item fills the shared YstSearchMainBean and hands it to the host activity through
 * MyListener.sendBean. The same tap rewrites that word's history record by deleting every stored
 * entry with the name and inserting a fresh one. The clear icon asks for confirmation, then hides
 * the history section and deletes all stored entries. initListener uses the adapters created in
 * initView, so initView must run first.
 */
package com.zalritix.videosdk.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.bean.HotSearchBean;
import com.zalritix.common.bean.YstSearchMainBean;
import com.zalritix.common.util.YstNetUtils;
import com.zalritix.common.widget.YstBaseCenterDialog;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hadoop.bean.YstHistoryBean;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.interfaces.contract.YstSearchContract;
import com.zalritix.videosdk.presenter.YstSearchPresenter;
import com.zalritix.videosdk.ui.search.adapter.YstHotSearchAdapter;
import com.zalritix.videosdk.ui.search.adapter.YstSearchHistoryAdapter;
import com.zalritix.videosdk.ui.search.view.YstFlowLayoutManager;
import com.zalritix.videosdk.ui.search.view.YstSpaceItemDecoration;
import com.zalritix.videosdk.ui.util.YstBimsUtils;
import com.zalritix.videosdk.ui.util.YstSearchUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YstSearchMainFragment extends BaseYstMvpFragment<YstSearchContract.YstPresenter>
        implements YstSearchContract.YstView, View.OnClickListener {


    /**
     * Set in onAttach from the host activity. showTabList calls it without a null check.
     */
    private MyListener myListener;

    private RecyclerView recycle_history;
    /**
     * Names currently shown in the history list. showHistory rebuilds it and the clear dialog
     * empties it.
     */
    private List<String> list = new ArrayList<>();
    private RecyclerView recycle_hot;
    private LinearLayout ll_history;
    private ImageView iv_clear;
    private YstSearchHistoryAdapter searchHistoryAdapter;
    private YstHotSearchAdapter hotSearchAdapter;
    /**
     * One instance is reused for every tap, so the host receives the same object each time with
     * its fields overwritten.
     */
    private YstSearchMainBean ystSearchMainBean;
    private TextView tvRefresh;
    private LinearLayout rlNetError;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement MyListener.
        myListener = (MyListener) getActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.yst_zt_fragment_search_main;
    }

    @Override
    protected void initView(View view) {
        rlNetError = view.findViewById(R.id.rlNetError);
        recycle_hot = view.findViewById(R.id.recycle_hot);
        recycle_history = view.findViewById(R.id.recycle_history);
        ll_history = view.findViewById(R.id.ll_history);
        iv_clear = view.findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        tvRefresh = view.findViewById(R.id.tvRefresh);
        // Created once per view and reused by showTabList.
        ystSearchMainBean = new YstSearchMainBean();
        //历史记录
        YstFlowLayoutManager flowLayoutManager = new YstFlowLayoutManager();
        recycle_history.addItemDecoration(new YstSpaceItemDecoration(15));
        recycle_history.setLayoutManager(flowLayoutManager);
        searchHistoryAdapter = new YstSearchHistoryAdapter(getContext());
        recycle_history.setAdapter(searchHistoryAdapter);
        //热门搜索
        hotSearchAdapter = new YstHotSearchAdapter(getContext());
        // Two columns, so hot words fill the grid in pairs, left to right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recycle_hot.setLayoutManager(gridLayoutManager);
        recycle_hot.setAdapter(hotSearchAdapter);
        //刷新数据

        tvRefresh.setOnClickListener((v) -> {
            // Passing null is harmless because initData ignores its bundle. Refresh resends the
            // hot search and reloads history.
            initData(null);
        });

    }

    @Override
    protected void initData(Bundle bundle) {
        Map<String, String> map1 = new HashMap<>();
        // The channel id is sent as an empty value, and the ability string is looked up under the
        // fixed mobile key.
        map1.put("serviceChannelId","");
        map1.put("BIMS_ABILITY_STRING", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
        // The reply arrives in onSuccess with flag HOT_SEARCH, or in onError, which shows the
        // network error panel.
        mPresenter.hotSearch(map1);
        //展示历史记录
        showHistory();

    }

    @Override
    protected void initListener() {
        searchHistoryAdapter.setOnItemClickListener(new YstSearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Empty or null words are ignored, so a blank entry sends nothing to the host and
                // writes no history.
                String historyWords = searchHistoryAdapter.getItem(position);
                if (!TextUtils.isEmpty(historyWords)) {

                    // History taps pass "4" as the input model and "0" as the key source. Hot taps
                    // pass "6" and "1".
                    showTabList(historyWords, "4", "0");

                    // Removing all entries with this name before inserting keeps each word stored
                    // once, however often it is tapped.
                    List<YstHistoryBean> historyBeans = ZalritixClickAgent.getNameAll(historyWords);
                    if (historyBeans != null && historyBeans.size() > 0) {
                        ZalritixClickAgent.deleteHistory(historyBeans);
                    }
                    YstHistoryBean historyBean = new YstHistoryBean();
                    historyBean.setName(historyWords);
                    ZalritixClickAgent.insertHistory(historyBean);
                }
            }
        });
        hotSearchAdapter.setOnItemClickListener(new YstHotSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HotSearchBean.TipsListDTO tipsListDTO = hotSearchAdapter.getItem(position);
                // A null item or an empty name ends the tap without notifying the host or touching
                // history.
                if (tipsListDTO == null) {
                    return;
                }
                String hotName = tipsListDTO.getName();
                if (TextUtils.isEmpty(hotName)) {
                    return;
                } else {
                    //发送热门搜索
                    showTabList(hotName, "6", "1");

                    List<YstHistoryBean> historyBeans = ZalritixClickAgent.getNameAll(hotName);
                    if (historyBeans != null)
                        ZalritixClickAgent.deleteHistory(historyBeans);
                    YstHistoryBean historyBean = new YstHistoryBean();
                    historyBean.setName(hotName);
                    ZalritixClickAgent.insertHistory(historyBean);
                }
            }
        });
    }

    @Override
    public YstSearchContract.YstPresenter initPresenter() {
        return new YstSearchPresenter(this);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_clear) {

            // Inflated with no parent because the view is handed straight to YstBaseCenterDialog.
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.yst_zt_dialog_collect, null);
            TextView titleTv = dialogView.findViewById(R.id.title_tv);
            TextView cancelTv = dialogView.findViewById(R.id.cancel_tv);
            TextView confirmTv = dialogView.findViewById(R.id.confirm_tv);

            cancelTv.setText("否");
            confirmTv.setText("是");
            titleTv.setText("是否要清空全部内容？");

            YstBaseCenterDialog centerDialog = new YstBaseCenterDialog(getContext(), dialogView);
            centerDialog.show();

            cancelTv.setOnClickListener((v1) -> {
                centerDialog.dismiss();
            });

            confirmTv.setOnClickListener((v1) -> {
                // The section is hidden at once; the adapter's data is not reset here, only the
                // hidden views and the backing list.
                ll_history.setVisibility(View.GONE);
                recycle_history.setVisibility(View.GONE);

                // The in-memory list is cleared too, so a later showHistory starts from the
                // emptied store.
                list.clear();
                //清除历史
                List<YstHistoryBean> allHistory = ZalritixClickAgent.getAllHistory();
                // Every stored entry is fetched and deleted in one call, not just the ones on
                // screen.
                ZalritixClickAgent.deleteHistory(allHistory);
                centerDialog.dismiss();
            });
        }
    }

    private void ShowText(List<String> data) {

        // Removes duplicate names through YstSearchUtil.distinct before the adapter receives them.
        List<String> dataTemp = YstSearchUtil.distinct(data);
        if (dataTemp == null && dataTemp.size() <= 0) {
            return;
        }
        searchHistoryAdapter.setDataList(dataTemp);
    }

    /**
     * 展示历史
     */
    private void showHistory() {
        // Cleared first so repeated calls rebuild the list rather than append to it.
        list.clear();

        List<YstHistoryBean> historys = ZalritixClickAgent.getAllHistory();
        if (historys == null) {
            return;
        }
        // count is the smaller of the stored size and 20, and the loop takes the last count
        // entries. For example, with 35 entries count is 20 and i runs 15 to 34; with 7 entries i
        // runs 0 to 6.
        int count = (historys.size() < 20)
                ? historys.size()
                : 20;
        for (int i = historys.size() - count; i < historys.size(); i++) {
            list.add(historys.get(i).getName());
        }

        // This only turns the section on. With no history the views keep the visibility set by the
        // layout or a previous clear.
        if (list != null && list.size() > 0) {
            ll_history.setVisibility(View.VISIBLE);
            recycle_history.setVisibility(View.VISIBLE);
        }

        ShowText(list);

    }

    /**
     * 展示切换到节目搜索栏目
     */
    private void showTabList(String history, String inputModel, String keySource) {
        // Sets text_click to 2 and stores the tapped word with its input model and key source. The
        // host receives the bean, the word and false.
        ystSearchMainBean.setText_click(2);
        ystSearchMainBean.setKeyword(history);
        ystSearchMainBean.setInput_model(inputModel);
        ystSearchMainBean.setKey_source(keySource);
        myListener.sendBean(ystSearchMainBean, history, false);
    }

    @Override
    public <T> void onSuccess(T data, int flag) {
        // Any success hides the error panel, including flags this method does not handle.
        rlNetError.setVisibility(View.GONE);
        if (flag == YstSearchPresenter.HOT_SEARCH) {
            HotSearchBean hotSearchBean = (HotSearchBean) data;
            if (hotSearchBean != null) {
                // The adapter is given the response's tips list only when the result bean is
                // non-null.
                hotSearchAdapter.setDataList(hotSearchBean.getTipsList());
            }
        }

    }


    @Override
    public void onError(String code, String msg) {
        // The panel is shown on every error, whatever YstNetUtils.isConnect() returns.
        YstNetUtils.isConnect();
        rlNetError.setVisibility(View.VISIBLE);
    }

    /**
     * Implemented by the host activity, which receives the filled bean, the chosen word and a
     * boolean flag.
     */
    public interface MyListener {
        void sendBean(YstSearchMainBean bean, String words, boolean flag);
    }
}
