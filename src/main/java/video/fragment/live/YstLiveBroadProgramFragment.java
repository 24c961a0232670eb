/*
 * Shows the top level of the live replay screen: a presenter loads a set of categories, and each
 * one becomes a tab and a pager page holding a day-by-day replay fragment for that category id.
 * initData starts the load, onSuccess rebuilds pages, adapter and custom tab views, and onError
 * hides the tabs in favour of a network error view whose refresh text repeats the same request.
 * The category list, page list and titles are refilled together on each success so their indices
 * match.
 */
package video.fragment.live;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalritix.common.base.BaseYstMvpFragment;
import com.zalritix.common.bean.YstLiveListBean;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.video.R;
import com.zalritix.videosdk.ui.search.adapter.YstTabMainAdapter;

import java.util.ArrayList;
import java.util.List;

import video.contract.YstLiveProgramContract;
import video.presenter.YstLiveProgramPresenter;

/**
 * @Description 直播回看Fragment
 */
public class YstLiveBroadProgramFragment extends BaseYstMvpFragment<YstLiveProgramContract.YstPresenter> implements YstLiveProgramContract.YstView {

    private LinearLayout rlNetError;
    private TextView tvRefresh;
    private TabLayout mTabs;
    private ViewPager mViewPage;
    /**
     * Pages and titles are parallel lists; entry i of each is the same category.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * Categories kept for labelling tabs; initTabLayout needs one entry per tab.
     */
    private List<YstLiveListBean.ContentBean.AssortListBean> mAssortList = new ArrayList<>();
    /**
     * Reset to 0 on every success, so the first category opens first.
     */
    private int defaultIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.yst_fragment_broad_program_live;
    }

    @Override
    protected void initView(View view) {
        mTabs = view.findViewById(R.id.tab_layout);
        mViewPage = view.findViewById(R.id.view_pager);
        tvRefresh = view.findViewById(com.zalritix.videosdk.R.id.tvRefresh);
        rlNetError = view.findViewById(R.id.rlNetError);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mPresenter.getProgramList();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Retry after a failure; a successful result goes through onSuccess, which hides the error
        // view again.
        tvRefresh.setOnClickListener(view -> mPresenter.getProgramList());
    }

    @Override
    public YstLiveProgramContract.YstPresenter initPresenter() {
        return new YstLiveProgramPresenter(this);
    }

    @Override
    public void onSuccess(YstLiveListBean.ContentBean showTypeListBean) {
        // The error view and the tabs are restored before the result is checked, so a reply with
        // no categories still clears an earlier error state.
        setNetErrorViewVisible(false);
        mTabs.setVisibility(View.VISIBLE);
        List<YstLiveListBean.ContentBean.AssortListBean> list = showTypeListBean.getAssortList();
        if (list != null && !list.isEmpty()) {
            if (!mAssortList.isEmpty()) {
                mAssortList.clear();
            }
            mAssortList.addAll(list);
            if (!fragmentList.isEmpty()) {
                fragmentList.clear();
            }
            if (!titles.isEmpty()) {
                titles.clear();
            }
            // The numeric category id is passed as a string under the key the child reads, so each
            // child loads days for its own category.
            for (YstLiveListBean.ContentBean.AssortListBean elem : mAssortList) {
                YstLiveBroadCaseFragment fragment = new YstLiveBroadCaseFragment();
                Bundle bundle = new Bundle();
                titles.add(elem.getAssortName());
                bundle.putString("assortId", String.valueOf(elem.getAssortId()));
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }
        }
        // With a null or empty category list and no earlier pages there is nothing to show, so the
        // method stops without touching the pager.
        if (fragmentList.size() == 0) {
            return;
        }
        defaultIndex = 0;
        YstLogUtils.e(TAG, "onSuccess: " + defaultIndex);
        if (mViewPage == null) {
            return;
        }
        YstTabMainAdapter adapter = new YstTabMainAdapter(getChildFragmentManager(), fragmentList, titles);
        mViewPage.setAdapter(adapter);
        if (mTabs != null) {
            mTabs.setupWithViewPager(mViewPage, true);
        }
        // Called after setupWithViewPager so the tab strip follows the page shown first.
        mViewPage.setCurrentItem(defaultIndex);
        initTabLayout();
    }

    @Override
    public void onError(String msg) {
        // Hiding the tabs with GONE frees their space for the error view.
        mTabs.setVisibility(View.GONE);
        setNetErrorViewVisible(true);
    }

    /**
     * 设置网络错误视图是否显示
     */
    private void setNetErrorViewVisible(boolean visible) {
        // Switches only between GONE and VISIBLE; a view left INVISIBLE by other code is not
        // changed by either branch.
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

    private void initTabLayout() {
        if (mTabs == null || mTabs.getTabCount() == 0) {
            return;
        }
        // Tab count and category count must match, because each tab label is taken from
        // mAssortList.get(i).
        if (mAssortList.isEmpty() || mAssortList.size() != mTabs.getTabCount()) {
            return;
        }
        for (int i = 0; i < mTabs.getTabCount(); i++) {
            TabLayout.Tab mTab = mTabs.getTabAt(i);
            if (mTab != null) {
                // Unlike the day tabs, no tab is selected here; the selection made by
                // setCurrentItem stays, and the initial colour comes from the isSelect argument.
                mTab.setCustomView(getTabView(i, mAssortList.get(i).getAssortName(), i == defaultIndex));
            }
        }
        // Only the label colour changes with selection: white when selected, a translucent white
        // when unselected.
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    return;
                }
                TextView mText = tab.getCustomView().findViewById(R.id.tab_name);
                mText.setTextColor(getResources().getColor(R.color.yst_white));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    return;
                }
                TextView mText = tab.getCustomView().findViewById(R.id.tab_name);
                mText.setTextColor(getResources().getColor(R.color.yst_color_50_FFFFFF));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private View getTabView(int mElem, String mName, boolean isSelect) {
        // Inflated with mTabs as parent but not attached, so the view gets tab strip layout params
        // before being set as a custom view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.yst_live_program_tab_item, mTabs, false);
        TextView mText = view.findViewById(R.id.tab_name);
        mText.setText(mName);
        mText.setTextColor(getResources().getColor(isSelect ? R.color.yst_white : R.color.yst_color_8a8f95));
        // The dimension is already in pixels, so the unit is COMPLEX_UNIT_PX to avoid scaling it a
        // second time.
        mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.zalritix.common.R.dimen.yst_font_size_13));
        mText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        return view;
    }

}
