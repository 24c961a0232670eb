/*
 * Shows one category of search results. It reads the category ("mid") and "keyword" from its
 * arguments and passes the keyword to the adapter for highlighting. It asks the presenter for a
 * program search with keyword, psType and an ability string. The answer switches between the list
 * and the empty view.
 */
package com.zalritix.videosdk.ui.search;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.bean.ProgramSearchBean;
import com.zalritix.common.util.YstMBHUtils;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.interfaces.contract.YstSearchContract;
import com.zalritix.videosdk.presenter.YstSearchPresenter;
import com.zalritix.videosdk.ui.search.adapter.YstProgramSearchAdapter;
import com.zalritix.videosdk.ui.util.YstBimsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One category page of the search results: the programmes of category "mid" that match
 * "keyword", with the matching part of each name coloured.
 */
public class YstProgramSearchTabFragment extends BaseYstMvpFragment<YstSearchContract.YstPresenter>
        implements YstSearchContract.YstView {
    private RecyclerView recycler;
    private LinearLayout llEmpty;
    private YstProgramSearchAdapter adapter;
    private String keyword;
    private String psType;

    @Override
    protected int getLayoutId() {
        return R.layout.yst_zt_fragment_program_search_tab;
    }

    @Override
    protected void initView(View view) {
        recycler = view.findViewById(R.id.recycle_program);
        llEmpty = view.findViewById(R.id.ll_empty);
        adapter = new YstProgramSearchAdapter(getContext());
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle bundle) {
        // With no arguments no request is sent, and the views stay as the layout defines them.
        if (bundle == null) {
            return;
        }
        psType = bundle.getString("mid");
        keyword = bundle.getString("keyword");
        adapter.setSearchContent(keyword);
        // On an MBH device the box-TV ability key is used; its value from YstBimsUtils is sent as
        // BIMS_ABILITY_STRING.
        String ability = YstMBHUtils.isMBH(getContext()) ? "BIMS_MOBILE_BOXTV_ABILITYSTR" : "BIMS_MOBILE_ABILITYSTR";
        Map<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("psType", psType);
        map.put("BIMS_ABILITY_STRING", YstBimsUtils.getInstance().getValue(ability));
        // The answer arrives through onSuccess with request code PROGRAM_SEARCH, or through
        // onError.
        mPresenter.programSearch(map);
    }

    @Override
    public YstSearchContract.YstPresenter initPresenter() {
        return new YstSearchPresenter(this);
    }

    @Override
    public <T> void onSuccess(T data, int requestCode) {
        // Answers to any other request code are ignored.
        if (requestCode != YstSearchPresenter.PROGRAM_SEARCH) {
            return;
        }
        ProgramSearchBean bean = (ProgramSearchBean) data;
        List<ProgramSearchBean.ResultListDTO> list = bean == null ? null : bean.getResultList();
        // A null bean, a null list and an empty list all show the empty view. The list is still
        // handed to the adapter, even when it is null.
        boolean empty = list == null || list.isEmpty();
        llEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        recycler.setVisibility(empty ? View.GONE : View.VISIBLE);
        adapter.setDataList(list);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        // Any error shows the empty view and leaves the adapter's data as it was.
        llEmpty.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);
    }
}
