/*
 * Hosts the live categories as tabs over a ViewPager2, with one YstLiveDetailFragment per
 * category. initData reads the target channel sort and uuid, then asks the presenter for the
 * category list. onSuccess builds the pages, finds the category whose name equals the saved sort
 * and opens it. Only that page gets the uuid in its arguments and loads itself, so the first
 * page-selected callback while locating is not forwarded. Every other selection sends an expose
 * event and calls onSelect on the page with currentUuid and the last widget id.
 */
package com.zalritix.videosdk.ui.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.bean.YstLiveListBean;
import com.zalritix.common.bean.YstPlayData;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.interfaces.contract.YstLiveContract;
import com.zalritix.videosdk.presenter.YstLivePresenter;
import com.zalritix.videosdk.statistcs.YstPageExposePropsBean;

import java.util.ArrayList;
import java.util.List;

public class YstLiveFragment extends BaseYstMvpFragment<YstLiveContract.YstPresenter> implements YstLiveContract.YstView {
    private TabLayout mTabs;
    private ViewPager2 mViewPage;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Holds the channel sort from the play data; onSuccess compares it with each category name.
     */
    private String assortId;
    private String uuid;
    private LinearLayout llEmpty;
    /**
     * Lets one page selection pass without onSelect while locating.
     */
    private boolean isFirst = true;
    //记录最后的uuid
    private String currentUuid = "";
    /**
     * Set in onSuccess when a category name matches assortId.
     */
    private boolean isLocation = false;
    /**
     * Widget id of the last forwarded tab, sent as the from value; starts at "1".
     */
    private String oldWidgetId = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.yst_zt_fragment_live;
    }

    @Override
    protected void initView(View view) {
        YstLogUtils.e(TAG, "initView: ");
        mTabs = view.findViewById(R.id.tabs);
        llEmpty = view.findViewById(R.id.ll_empty);
        mViewPage = view.findViewById(R.id.view_pager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (savedInstanceState != null) {
            // The bundle must hold YstPlayData under MEIDA_DATA; its channel sort and uuid pick
            // the first page and channel.
            YstPlayData playData = (YstPlayData) savedInstanceState.getSerializable(YstPlayerConstants.MEIDA_DATA);
            YstLogUtils.e(TAG, playData.getChannelSort() + "initData: " + playData.getUuid());
            assortId = playData.getChannelSort();
            uuid = playData.getUuid();
        }
        // The list is requested even without a bundle, and then no page is located.
        mPresenter.getDetailData();
    }

    @Override
    protected void initListener() {
        mViewPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                YstLogUtils.e(TAG, "onPageSelected: " + position);
                // Tab ids are "30." plus the one-based position, e.g. position 1 gives "30.2".
                String widgetId = "30." + (position + 1);
                YstLogUtils.d(TAG, "onPageSelected: " + widgetId);
                int assortId = 0;
                // Until onSuccess sets assortList, the expose event carries 0.
                if (assortList != null) {
                    assortId = assortList.get(position).getAssortId();
                }
                YstPageExposePropsBean pp = new YstPageExposePropsBean();
                pp.setFrom(oldWidgetId);
                pp.setWidgetId(widgetId);
                pp.setUuid(String.valueOf(assortId));
                ZalritixClickAgent.eventTrack("expose", pp.buildLiveMap());
                // The located page already loaded from its arguments, so its first selection is
                // not forwarded and oldWidgetId stays unchanged.
                if (isLocation && isFirst) {
                    isFirst = false;
                    return;
                }
                ((YstLiveDetailFragment) fragmentList.get(position)).onSelect(currentUuid, oldWidgetId);
                oldWidgetId = widgetId;
            }
        });
    }

    @Override
    public YstLiveContract.YstPresenter initPresenter() {
        return new YstLivePresenter(this);
    }

    private List<YstLiveListBean.ContentBean.AssortListBean> assortList;

    @Override
    public void onSuccess(YstLiveListBean.ContentBean content) {
        YstLogUtils.e(TAG, "onSuccess: ");
        assortList = content.getAssortList();
        // Both lists are rebuilt from scratch so titles and pages stay index-aligned with
        // assortList.
        titles.clear();
        fragmentList.clear();
        llEmpty.setVisibility(View.GONE);
        int position = 0;
        if (assortList != null && assortList.size() > 0) {
            for (int i = 0; i < assortList.size(); i++) {
                YstLiveListBean.ContentBean.AssortListBean bean = assortList.get(i);
                YstLiveDetailFragment fragment = new YstLiveDetailFragment();
                Bundle bundle = new Bundle();
                // A name equal to the saved channel sort picks the page; with several matches the
                // last one wins, and with none page 0 opens without a uuid.
                if (!TextUtils.isEmpty(bean.getAssortName()) && bean.getAssortName().equals(assortId)) {
                    position = i;
                    isLocation = true;
                    bundle.putString("uuid", uuid);
                }
                bundle.putInt("page", i);
                //设置标题
                titles.add(bean.getAssortName());
                bundle.putSerializable(YstPlayerConstants.MEIDA_DATA, bean);
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }

        }
        // An empty category list leaves the pager unset while the empty view stays hidden.
        if (fragmentList.size() == 0) return;
        YstLogUtils.e(TAG, "onSuccess: " + position);
        FragmentStateAdapter mViewPagerAdapter = new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getItemCount() {
                return fragmentList.size();
            }
        };
        mViewPage.setAdapter(mViewPagerAdapter);
        // The limit equals the page count, keeping every page alive off screen.
        mViewPage.setOffscreenPageLimit(fragmentList.size());
        TabLayoutMediator mediator = new TabLayoutMediator(mTabs, mViewPage, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(titles.get(position));
            }
        });
        mediator.attach();
        // Opens the located page, or the first one when none matched.
        mViewPage.setCurrentItem(position);
    }


    @Override
    public void onError(String e) {
        YstLogUtils.d(TAG, "onError: " + e);
        llEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the uuid that the next forwarded selection passes to its page.
     */
    public void setCurrentUuid(String uuid) {
        this.currentUuid = uuid;
    }

}
