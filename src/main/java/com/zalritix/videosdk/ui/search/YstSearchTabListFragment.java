/*
 * Shows the results for one query in one of two modes, chosen by text_click in the arguments. Mode
 * 1 requests suggestion tips and lists them. Mode 2 requests program categories and builds one
 * YstProgramSearchTabFragment page per category in a ViewPager linked to a TabLayout. Tapping a
 * tip hides the tip list, reports the word to the host, runs the category request for it and
 * records it in history. On a category reply, onSuccess builds the fragment list, then the titles,
 * then the adapter, because initViewPager reads both lists. map2 keeps the last category request
 * so Refresh can resend it.
 */
package com.zalritix.videosdk.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.bean.ProgramSearchCategoryBean;
import com.zalritix.common.bean.SearchTipsBean;
import com.zalritix.common.util.YstMBHUtils;
import com.zalritix.common.util.YstNetUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hadoop.bean.YstHistoryBean;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.interfaces.contract.YstSearchContract;
import com.zalritix.videosdk.presenter.YstSearchPresenter;
import com.zalritix.videosdk.ui.search.adapter.YstSearchTipsAdapter;
import com.zalritix.videosdk.ui.search.adapter.YstTabMainAdapter;
import com.zalritix.videosdk.ui.util.YstBimsUtils;
import com.zalritix.videosdk.ui.util.YstKeyboardUtils;
import com.zalritix.videosdk.ui.util.YstStatisticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索方式为“输入词”时，展示联想词搜索列表
 */
public class YstSearchTabListFragment extends BaseYstMvpFragment<YstSearchContract.YstPresenter>
        implements YstSearchContract.YstView, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, View.OnClickListener {

    /**
     * Page shown first after each rebuild of the pager.
     */
    private static final int DEFAULT_INDEX = 0;

    /**
     * Holds only the most recently created tab page. onDestroy nulls it.
     */
    private YstProgramSearchTabFragment yleTabFragment;
    private List<Fragment> mFragmentList;
    private ViewPager main_vp;
    private com.google.android.material.tabs.TabLayout tabLayout;
    /**
     * Mode from the arguments: 1 runs the suggestion request, 2 runs the category request, and any
     * other value sends nothing.
     */
    private int text_click;
    /**
     * Copied into every page's arguments. keyword is also the statistics keyword and the mode-1
     * refresh query.
     */
    private String keyword, inputModel, keySource;
    private YstTabMainAdapter mainAdapter;
    private List<String> mTitleList;
    private List<ProgramSearchCategoryBean.CategoryListDTO> categoryList;
    /**
     * 关键字搜索
     */
    private String k;
    /**
     * 展示联想词的列表
     */
    private RecyclerView recycleSearchView;
    /**
     * 联想词适配器
     */
    private com.zalritix.videosdk.ui.search.adapter.YstSearchTipsAdapter searchTipsAdapter;
    /**
     * Host activity, cast in onAttach.
     */
    private MyListener myListener;

    private TextView tvNetError;

    private LinearLayout rlNetError;
    /**
     * Last category request. It stays null until a mode-2 load or a tip tap, which onClick uses to
     * choose what to resend.
     */
    private Map<String, String> map2;
    private TextView tvRefresh;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement MyListener.
        myListener = (MyListener) getActivity();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.yst_zt_fragment_program_search;
    }

    @Override
    protected void initView(View view) {
        //初始化控件
        main_vp = view.findViewById(R.id.main_vp);
        tabLayout = view.findViewById(R.id.tabLayout);

        rlNetError = view.findViewById(R.id.rlNetError);
        tvNetError = view.findViewById(R.id.tvNetError);
        tvRefresh = view.findViewById(R.id.tvRefresh);
        recycleSearchView = view.findViewById(R.id.recycle_search_view);
        // Handled in onClick, which decides between resending tips or categories.
        tvRefresh.setOnClickListener(this);
        searchTipsAdapter = new com.zalritix.videosdk.ui.search.adapter.YstSearchTipsAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycleSearchView.setLayoutManager(layoutManager);
        recycleSearchView.setAdapter(searchTipsAdapter);
    }

    @Override
    protected void initData(Bundle bundle) {

        if (bundle != null) {

            text_click = bundle.getInt("text_click");
            String mBh = "BIMS_MOBILE_ABILITYSTR";
            // Box or TV devices, as reported by YstMBHUtils.isMBH, use a different ability key for
            // both requests.
            if (YstMBHUtils.isMBH(getContext())) {
                mBh = "BIMS_MOBILE_BOXTV_ABILITYSTR";
            }
            switch (text_click) {
                case 1:
                    //模糊搜索
                    inputModel = "2";
                    // In mode 1 the query arrives under "k" but is kept in keyword so a refresh
                    // can resend it. inputModel is set to "2".
                    keyword = bundle.getString("k");
                    Map<String, String> map = new HashMap<>();
                    map.put("k", keyword);
                    map.put("BIMS_ABILITY_STRING", YstBimsUtils.getInstance().getValue(mBh));
                    // The reply comes back with flag SEARCH_TIPS.
                    mPresenter.searchTips(map);

                    break;
                case 2:
                    //搜索词搜索
                    keyword = bundle.getString("keyword");
                    // These three values are forwarded unchanged into each category page.
                    inputModel = bundle.getString("input_model");
                    keySource = bundle.getString("key_source");
                    // Kept in a field rather than a local so Refresh can resend the same request.
                    map2 = new HashMap<>(20);
                    map2.put("BIMS_ABILITY_STRING", YstBimsUtils.getInstance().getValue(mBh));
                    map2.put("keyword", keyword);
                    // The reply comes back with flag PROGRAM_SEARCH_CATEGORY.
                    mPresenter.programSearchCategory(map2);

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initListener() {
        searchTipsAdapter.setOnItemClickListener(new com.zalritix.videosdk.ui.search.adapter.YstSearchTipsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tip list is hidden before any checks, so even a null item leaves the list
                // hidden.
                recycleSearchView.setVisibility(View.GONE);
                SearchTipsBean.HighLightTipsDTO highLightTipsDTO = searchTipsAdapter.getItem(position);
                if (highLightTipsDTO == null) {
                    return;
                }
                String searchWords = highLightTipsDTO.getTip();
                if (!TextUtils.isEmpty(searchWords)) {
                    //切换到搜索词搜索
                    myListener.sendValue(searchWords, false);

                    // This request always uses the mobile ability key, unlike initData, which
                    // checks isMBH. keyword is replaced, but inputModel and keySource keep their
                    // earlier values.
                    map2 = new HashMap<>(20);
                    map2.put("BIMS_ABILITY_STRING", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_ABILITYSTR"));
                    keyword = searchWords;
                    map2.put("keyword", keyword);
                    mPresenter.programSearchCategory(map2);

                    // As on the main search screen, all entries with the same name are deleted
                    // before inserting, so the word is stored once.
                    List<YstHistoryBean> historyBeans = ZalritixClickAgent.getNameAll(searchWords);
                    if (historyBeans != null && historyBeans.size() > 0) {
                        ZalritixClickAgent.deleteHistory(historyBeans);
                    }
                    YstHistoryBean historyBean = new YstHistoryBean();
                    historyBean.setName(searchWords);
                    ZalritixClickAgent.insertHistory(historyBean);
                }
            }
        });
    }

    @Override
    public YstSearchContract.YstPresenter initPresenter() {
        return new YstSearchPresenter(this);
    }

    private void initViewPager() {
        // The child fragment manager is used because the pages are nested inside this fragment.
        FragmentManager fm = getChildFragmentManager();

        // The adapter is built from the lists just filled by initDataViewPage and initTabLayout,
        // so those must run first.
        mainAdapter = new YstTabMainAdapter(fm, mFragmentList, mTitleList);
        //给ViewPager设置适配器
        main_vp.setAdapter(mainAdapter);

        //为TabLayout指定ViewPager，他们就可以联动
        tabLayout.setupWithViewPager(main_vp, true);
        // Page 0 is reselected on every rebuild.
        main_vp.setCurrentItem(DEFAULT_INDEX);
        // Only the empty ViewPager callbacks below are attached.
        main_vp.setOnPageChangeListener(this);

    }


    private void initDataViewPage(ProgramSearchCategoryBean bean) {
        // A new list is created for each category reply, so earlier pages are not reused.
        mFragmentList = new ArrayList<Fragment>();
        categoryList = bean.getCategoryList();

        for (int i = 0; i < categoryList.size(); i++) {
            // A matching entry is removed from categoryList, and the entry that slides into index
            // i gets this iteration's page. For [A, X, B] with X matching, i=1 removes X, leaving
            // [A, B], and builds B's page at index 1. If the removed entry was last, the loop
            // stops.
            if (categoryList.get(i).getPsType().equals("最近观看")) {
                categoryList.remove(categoryList.get(i));
                if (i >= categoryList.size()) {
                    break;
                }
            }
            yleTabFragment = new YstProgramSearchTabFragment();

            Bundle bundle = new Bundle();
            // Each page receives its category type as "mid", its position, and the current query
            // values.
            bundle.putString("mid", categoryList.get(i).getPsType());
            bundle.putInt("index", i);
            bundle.putString("keyword", keyword);
            bundle.putString("input_model", inputModel);
            bundle.putString("key_source", keySource);
            yleTabFragment.setArguments(bundle);

            mFragmentList.add(yleTabFragment);
        }
    }


    private void initTabLayout(ProgramSearchCategoryBean bean) {

        // Titles are read again from bean.getCategoryList(), in list order.
        mTitleList = new ArrayList<>();
        List<ProgramSearchCategoryBean.CategoryListDTO> categoryListDTO = bean.getCategoryList();

        for (int i = 0; i < categoryListDTO.size(); i++) {
            mTitleList.add(categoryListDTO.get(i).getPsType());
            TabLayout.Tab tab = tabLayout.getTabAt(i);
        }
        //必需添加Tab选中监听，因为使用自定义View，其文本的颜色不会随着选中状态发生变化。
        tabLayout.addOnTabSelectedListener(this);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        changeTabTextView(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        changeTabTextView(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Inflates the custom tab layout the first time a tab is seen, then switches its text between
     * the bold and normal styles. The layout must contain a TextView with id android.R.id.text1.
     */
    public void changeTabTextView(TabLayout.Tab tab, boolean isSelect) {
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.yst_zt_tab_layout_text);
        }
        View tabView = tab.getCustomView();
        TextView textView = (TextView) tabView.findViewById(android.R.id.text1);
        if (isSelect) {
            textView.setTextAppearance(getContext(), R.style.TabLayoutBoldTextSize);
        } else {
            textView.setTextAppearance(getContext(), R.style.TabLayoutNormalTextSize);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Only the refresh view is handled.
        int viewId = v.getId();
        if (viewId == R.id.tvRefresh) {
            // This resends the last category request once map2 has been set by a case-2 load or a
            // tip click. Before that, a case-1 screen resends the suggestion request.
            if (text_click == 1 && map2 == null) {
                String mBh = YstMBHUtils.isMBH(getContext()) ? "BIMS_MOBILE_BOXTV_ABILITYSTR" : "BIMS_MOBILE_ABILITYSTR";
                Map<String, String> map = new HashMap<>();
                map.put("k", keyword);
                map.put("BIMS_ABILITY_STRING", YstBimsUtils.getInstance().getValue(mBh));
                mPresenter.searchTips(map);
                return;
            }
            mPresenter.programSearchCategory(map2);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the page and pager references after the base class has finished destroying.
        super.onDestroy();
        yleTabFragment = null;
        mFragmentList = null;
        main_vp = null;
    }


    @Override
    public <T> void onSuccess(T data, int flag) {
        // Both error views are hidden on any successful reply.
        tvNetError.setVisibility(View.GONE);
        rlNetError.setVisibility(View.GONE);
        if (flag == YstSearchPresenter.SEARCH_TIPS) {
            SearchTipsBean tipsBean = (SearchTipsBean) data;
            if (tipsBean == null) return;
            // The echoed query is passed to the adapter only when non-empty, so a blank reply
            // keeps the previous value.
            k = tipsBean.getK();

            if (!TextUtils.isEmpty(k)) {
                searchTipsAdapter.setSearchContent(k);
            }
            searchTipsAdapter.setDataList(tipsBean.getHighLightTips());
        }

        if (flag == YstSearchPresenter.PROGRAM_SEARCH_CATEGORY) {
            // The keyboard is closed, and the host is told through sendTab(true), before the
            // category list is checked.
            YstKeyboardUtils.hideKeyboard(getActivity());
            ProgramSearchCategoryBean bean = (ProgramSearchCategoryBean) data;
            if (bean == null) return;
            myListener.sendTab(true);
            // Pages are rebuilt only when at least one category exists. Otherwise the previous
            // pages stay, and statistics log the empty case with "1" instead of "0".
            if (bean.getCategoryList() != null && bean.getCategoryList().size() > 0) {
                initDataViewPage(bean);
                initTabLayout(bean);
                initViewPager();

                YstStatisticsManager.getInstance().SearchStatistics_Searchcw("searchcw", keyword, keySource, "0", "");
            } else {
                YstStatisticsManager.getInstance().SearchStatistics_Searchcw("searchcw", keyword, keySource, "1", "");
            }
        }

    }

    @Override
    public void onError(String code, String msg) {
        // sendTab(true) is skipped only when the message equals "1".
        if (!msg.equals("1")) {
            myListener.sendTab(true);
        }


        // When offline, the panel with the refresh button is shown; when connected, only the plain
        // error text is shown.
        if (!YstNetUtils.isConnect()) {
            tvNetError.setVisibility(View.GONE);
            rlNetError.setVisibility(View.VISIBLE);

        } else {
            rlNetError.setVisibility(View.GONE);
            tvNetError.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Implemented by the host activity: sendValue receives a chosen tip word and a flag, and
     * sendTab receives a flag from the category and error paths.
     */
    public interface MyListener {
        void sendValue(String values, boolean flag);

        void sendTab(boolean flag);
    }
}
