/*
 * Shows a day-by-day replay browser: a presenter fetches a list of days, and each day becomes one
 * tab and one ViewPager page hosting a detail fragment for that day and the current category.
 * initView caches the tab strip and pager, initData asks the presenter for the day list, and the
 * presenter's onSuccess callback rebuilds the pages, the adapter and the custom tab views. The
 * fragment lists, titles and day beans are shared state that each successful load clears and
 * refills together, so their indices stay aligned.
 */
package video.fragment.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.video.R;
import com.zalritix.videosdk.ui.search.adapter.YstTabMainAdapter;

import java.util.ArrayList;
import java.util.List;

import video.bean.YstWeekDayBean;
import video.contract.YstLiveContract;
import video.presenter.YstLivePresenter;

/**
 * @Description 直播回看Fragment
 */
public class YstLiveBroadCaseFragment extends BaseYstMvpFragment<YstLiveContract.YstPresenter> implements YstLiveContract.YstView {

    private TabLayout mTabs;
    private ViewPager mViewPage;
    /**
     * Page list and title list are parallel: index i in each belongs to the same day, and both are
     * handed to the adapter together.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private String assortId;
    /**
     * Day beans kept for building the custom tab views; initTabLayout only styles tabs when this
     * list has exactly one entry per tab.
     */
    private final List<YstWeekDayBean> mDays = new ArrayList<>();
    /**
     * Index of the page and tab shown first; onSuccess sets it to the last day.
     */
    private int defaultIndex = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.yst_fragment_broad_live;
    }

    @Override
    protected void initView(View view) {
        mTabs = view.findViewById(R.id.tabs);
        mViewPage = view.findViewById(R.id.view_pager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The category id comes from the bundle given to initData and is copied into every detail
        // page's arguments in onSuccess.
        assortId = savedInstanceState.getString("assortId");
        // The result arrives asynchronously through onSuccess, which builds all pages; nothing is
        // shown before it.
        mPresenter.getSevenDayListList();
    }

    @Override
    public YstLiveContract.YstPresenter initPresenter() {
        return new YstLivePresenter(this);
    }

    /**
     * A null or empty list leaves the previous pages untouched; otherwise days, pages and titles
     * are all cleared and rebuilt so the three lists keep matching indices.
     */
    @Override
    public void onSuccess(List<YstWeekDayBean> list) {
        if (list != null && !list.isEmpty()) {
            if (!mDays.isEmpty()) {
                mDays.clear();
            }
            mDays.addAll(list);
            if (!fragmentList.isEmpty()) {
                fragmentList.clear();
            }
            if (!titles.isEmpty()) {
                titles.clear();
            }
            for (YstWeekDayBean elem : list) {
                YstLiveBroadCaseDetailFragment videoIndexFragment = new YstLiveBroadCaseDetailFragment();
                Bundle bundle = new Bundle();
                titles.add(elem.getDateTime());
                bundle.putString("dataTime", elem.getDateTime());
                bundle.putString("assortId", assortId);
                videoIndexFragment.setArguments(bundle);
                fragmentList.add(videoIndexFragment);
            }
        }
        // Reached with pages either from this call or an earlier one; for seven days defaultIndex
        // becomes 6, so the newest day opens first.
        if (fragmentList.size() == 0) {
            return;
        }
        // 默认选中最后一个标签
        defaultIndex = fragmentList.size() - 1;
        YstLogUtils.e(TAG, "onSuccess: " + defaultIndex);
        if (mViewPage == null) {
            return;
        }
        // A new adapter over the rebuilt lists replaces any old one, so reloading swaps all pages
        // at once.
        YstTabMainAdapter adapter = new YstTabMainAdapter(getChildFragmentManager(), fragmentList, titles);
        mViewPage.setAdapter(adapter);
        if (mTabs != null) {
            // Tabs are generated from the adapter's titles here, which is why initTabLayout must
            // run after this call to replace them with custom views.
            mTabs.setupWithViewPager(mViewPage, true);
        }
        mViewPage.setCurrentItem(defaultIndex);
        initTabLayout();
    }

    /**
     * Replaces each generated tab with an inflated two-line view and installs a listener that
     * restyles tabs as selection changes.
     */
    private void initTabLayout() {
        if (mTabs == null || mTabs.getTabCount() == 0) {
            return;
        }
        // Removes the underline indicator; the selected state is shown only by text colour and the
        // sub line.
        mTabs.setSelectedTabIndicator(null);
        // Skips styling if the tabs and day beans disagree in count, since mDays.get(i) would
        // otherwise pair the wrong day or go out of range.
        if (mDays.isEmpty() || mDays.size() != mTabs.getTabCount()) {
            return;
        }
        for (int i = 0; i < mTabs.getTabCount(); i++) {
            TabLayout.Tab mTab = mTabs.getTabAt(i);
            if (mTab != null) {
                // Each tab is selected in turn, so the last one stays selected, matching
                // defaultIndex; the listener is added only afterwards, so these selections rely on
                // getTabView's initial styling.
                mTab.setCustomView(getTabView(mDays.get(i), i == defaultIndex)).select();
            }
        }
        // Selected tabs show white text and a visible sub line; unselected ones get dimmer colours
        // and an invisible sub line, which still keeps its space so tab heights do not jump.
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    return;
                }
                TextView mainName = tab.getCustomView().findViewById(R.id.tab_name);
                TextView subName = tab.getCustomView().findViewById(R.id.sub_name);
                mainName.setTextColor(getResources().getColor(R.color.yst_white));
                subName.setTextColor(getResources().getColor(R.color.yst_white));
                LinearLayout subLayout = tab.getCustomView().findViewById(R.id.sub_layout);
                subLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    return;
                }
                TextView mainName = tab.getCustomView().findViewById(R.id.tab_name);
                TextView subName = tab.getCustomView().findViewById(R.id.sub_name);
                mainName.setTextColor(getResources().getColor(R.color.yst_color_50_FFFFFF));
                subName.setTextColor(getResources().getColor(R.color.yst_color2_B2B6C2_night));
                LinearLayout subLayout = tab.getCustomView().findViewById(R.id.sub_layout);
                subLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Inflated with mTabs as parent but not attached, so layout params fit the tab strip; isSelect
     * decides the starting colours and sub line visibility.
     */
    private View getTabView(YstWeekDayBean mElem, boolean isSelect) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.yst_live_weekday_tab_item, mTabs, false);
        TextView mainName = view.findViewById(R.id.tab_name);
        TextView subName = view.findViewById(R.id.sub_name);
        LinearLayout subLayout = view.findViewById(R.id.sub_layout);
        mainName.setText(mElem.getShowLabel());
        subName.setText(mElem.getShowDateTime());
        if (isSelect) {
            subLayout.setVisibility(View.VISIBLE);
            mainName.setTextColor(getResources().getColor(R.color.yst_white));
            subName.setTextColor(getResources().getColor(R.color.yst_white));
        } else {
            subLayout.setVisibility(View.INVISIBLE);
            mainName.setTextColor(getResources().getColor(R.color.yst_color_8a8f95));
            subName.setTextColor(getResources().getColor(R.color.yst_color_8a8f95));
        }
        return view;
    }

}
