/*
 * Shows one tab page per day returned by the presenter and opens on the second tab. initData asks
 * the presenter for the day list, and onSuccess builds one titled fragment per day and links the
 * pager to the TabLayout. It then replaces each tab with a custom view showing the day's label and
 * date. Selection styling lives in those custom views: the listener in initTabLayout turns the
 * selected tab's labels white and shows its sub layout, and dims the labels and hides the sub
 * layout on the tab being left.
 */
package business.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import business.contract.YstSubscribeTitleContract;
import business.fragment.YstSubscribeFragment;
import business.presenter.YstSubscribeTitlePresenter;

import com.google.android.material.tabs.TabLayout;
import com.zalritix.businesshall.R;
import com.zalritix.common.base.BaseYstMvpActivity;
import com.zalritix.common.util.YstStatusBarCompat;
import com.zalritix.videosdk.ui.search.adapter.YstTabMainAdapter;

import java.util.ArrayList;
import java.util.List;

import video.bean.YstWeekDayBean;

public class YstSubscribeActivity extends BaseYstMvpActivity<YstSubscribeTitleContract.YstPresenter> implements YstSubscribeTitleContract.YstView {
    /**
     * Index of the tab and page shown first; getTabView also styles this index as selected.
     */
    private static final int DEFAULT_INDEX = 1;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private final List<String> mTitles = new ArrayList<>();
    private final List<Fragment> mFragments = new ArrayList<>();
    /**
     * Replaced on each onSuccess call and read by index in initTabLayout, so it has to line up
     * one-to-one with the tabs.
     */
    private List<YstWeekDayBean> mData = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.yst_activity_subscribe;
    }

    @Override
    public void initView() {
        TextView btnRight = findViewById(R.id.tv_title);
        btnRight.setText("我的订阅");
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
    }

    @Override
    public void initBar() {
        super.initBar();
        //状态栏恢复系统默认字体颜色
        YstStatusBarCompat.StatusBarLightMode(this, false);
    }

    @Override
    public void initData() {
        super.initData();
        // The day list comes back through onSuccess.
        mPresenter.getSevenDayListList();
    }

    @Override
    public YstSubscribeTitleContract.YstPresenter initPresenter() {
        return new YstSubscribeTitlePresenter(this);
    }

    @Override
    public void onSuccess(List<YstWeekDayBean> data) {
        this.mData = data;
        // A null or empty list leaves the pager without an adapter and with no tabs.
        if (data != null && !data.isEmpty()) {
            for (YstWeekDayBean bean : data) {
                mTitles.add(bean.getDateTime());
                mFragments.add(YstSubscribeFragment.getInstance(bean.getDateTime()));
            }

            final YstTabMainAdapter adapter = new YstTabMainAdapter(getSupportFragmentManager(), mFragments, mTitles);
            mViewPager.setAdapter(adapter);
            if (mTabLayout != null) {
                // setupWithViewPager creates the tabs from the pager adapter's pages;
                // initTabLayout needs those tabs to exist before it runs.
                mTabLayout.setupWithViewPager(mViewPager, true);
            }
            mViewPager.setCurrentItem(DEFAULT_INDEX);

            initTabLayout();
            // initTabLayout's loop leaves the last tab selected. Selecting DEFAULT_INDEX again
            // after the listener is attached fires unselected on that tab and selected on index 1,
            // and the pager follows the tab. With 7 days, tab 6 is dimmed and tab 1 turns white.
            mTabLayout.selectTab(mTabLayout.getTabAt(DEFAULT_INDEX));
        }
    }

    private void initTabLayout() {
        if (mTabLayout == null || mTabLayout.getTabCount() == 0) {
            return;
        }
        //清除tab默认选择底部指示器的颜色
        mTabLayout.setSelectedTabIndicator(null);
        // Styling is skipped entirely when the day list and the tab count differ, for example 7
        // days against 6 tabs; the indicator removal above still applies.
        if (mData.isEmpty() || mData.size() != mTabLayout.getTabCount()) {
            return;
        }
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                YstWeekDayBean bean = mData.get(i);
                //设置自定义的View
                tab.setCustomView(getTabView(bean, i == DEFAULT_INDEX)).select();
            }
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView hasAdvance = tab.getCustomView().findViewById(R.id.tab_name);
                    TextView hasPlaybill = tab.getCustomView().findViewById(R.id.sub_name);
                    hasAdvance.setTextColor(getResources().getColor(R.color.yst_white));
                    hasPlaybill.setTextColor(getResources().getColor(R.color.yst_white));
                    LinearLayout subLayout = tab.getCustomView().findViewById(R.id.sub_layout);
                    subLayout.setVisibility(View.VISIBLE);
                }
            }


            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView hasAdvance = tab.getCustomView().findViewById(R.id.tab_name);
                    TextView hasPlaybill = tab.getCustomView().findViewById(R.id.sub_name);
                    hasAdvance.setTextColor(getResources().getColor(R.color.yst_color_50_FFFFFF));
                    hasPlaybill.setTextColor(getResources().getColor(R.color.yst_color2_B2B6C2_night));
                    LinearLayout subLayout = tab.getCustomView().findViewById(R.id.sub_layout);
                    subLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Inflates one tab view without attaching it, showing the day's label and date. isSelect gives
     * it the same colours and sub layout visibility that the listener applies, so the tabs look
     * right before any selection event fires.
     */
    private View getTabView(YstWeekDayBean bean, boolean isSelect) {
        View v = LayoutInflater.from(this).inflate(R.layout.yst_live_weekday_tab_item, mTabLayout, false);
        TextView hasAdvance = (TextView) v.findViewById(R.id.tab_name);
        TextView hasPlaybill = (TextView) v.findViewById(R.id.sub_name);
        LinearLayout subLayout = (LinearLayout) v.findViewById(R.id.sub_layout);
        hasAdvance.setText(bean.getShowLabel());
        hasPlaybill.setText(bean.getShowDateTime());
        if (isSelect) {
            subLayout.setVisibility(View.VISIBLE);
            hasAdvance.setTextColor(getResources().getColor(R.color.yst_white));
            hasPlaybill.setTextColor(getResources().getColor(R.color.yst_white));
        } else {
            subLayout.setVisibility(View.INVISIBLE);
            hasAdvance.setTextColor(getResources().getColor(R.color.yst_color_50_FFFFFF));
            hasPlaybill.setTextColor(getResources().getColor(R.color.yst_color2_B2B6C2_night));
        }
        return v;
    }
}
