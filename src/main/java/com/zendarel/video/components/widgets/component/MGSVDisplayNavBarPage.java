/*
 * Builds a tab bar linked to a ViewPager whose pages come from a fragment pager adapter. The menu
 * list is parsed from the component bean's extra data, and each menu item supplies its own tab
 * text colours and bar background. initNavBarView binds the views, sets the pager height, fills
 * the adapter, and links tabs to the pager. It then applies the first menu's colours. A listener
 * re-applies the colours of each newly selected menu and moves the pager to that page.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayNarBarPagePagerAdapter;
import com.zendarel.video.components.widgets.bean.display.MGSVDisplayComponentNavBarOneExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

public class MGSVDisplayNavBarPage extends MGSVBaseLinearLayout {

    private ViewPager mViewPager;
    private MGSVDisplayNarBarPagePagerAdapter mViewPagerAdapter;
    private XTabLayout mXTabLayout;

    private MGSVGroupItemComponentBean mGroupItemComponentBean;
    private MGSVDisplayComponentNavBarOneExtraDataBean extraDataBean;

    public MGSVDisplayNavBarPage(Context context, MGSVGroupItemComponentBean bean) {
        super(context);
        // A height of -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the pager fills its parent.
        initNavBarView(bean, -1);
    }

    public MGSVDisplayNavBarPage(Context context, MGSVGroupItemComponentBean bean, int height) {
        super(context);
        initNavBarView(bean, height);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_nav_bar_one;
    }

    @Override
    public void onClick(View v) {

    }

    private void initNavBarView(MGSVGroupItemComponentBean bean, int height) {

        // A null bean leaves the layout inflated but with no tabs or pager set up.
        if (bean == null) return;

        mGroupItemComponentBean = bean;
        // The parse result may be null. In that case the adapter gets no data, no colours are
        // applied, and no tab listener is added.
        extraDataBean = MGSVParseTools.parseNavBarOneExtraDataBean(bean.getExtraDataNew());

        mXTabLayout = (XTabLayout) bindView(R.id.nav_bar_01_tab_layout);
        mViewPager = (ViewPager) bindView(R.id.nav_bar_01_viewpager);
        // The height is written straight into the existing layout params, so the layout must give
        // the pager params.
        mViewPager.getLayoutParams().height = height;
        // The context must be an AppCompatActivity, because the pager adapter needs its fragment
        // manager. Any other context throws ClassCastException.
        mViewPagerAdapter = new MGSVDisplayNarBarPagePagerAdapter(((AppCompatActivity) getContext()).getSupportFragmentManager());
        if (extraDataBean != null) {
            mViewPagerAdapter.setData(extraDataBean.getMenus());
            mXTabLayout.setxTabDisplayNum(extraDataBean.getMenus().size());
        }
        // A zero indicator height hides the underline, so the selected tab is shown only by its
        // text colour.
        mXTabLayout.setSelectedTabIndicatorHeight(0);
        mViewPager.setAdapter(mViewPagerAdapter);
        // The tabs are built from the pager's adapter, so this call comes after setAdapter.
        mXTabLayout.setupWithViewPager(mViewPager);

        // getMenus() must not be null here. An empty list ends setup with the default tab styling.
        if (extraDataBean == null || extraDataBean.getMenus().isEmpty()) return;
        // The first menu item sets the starting colours, because tab 0 is selected first.
        MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean day_bean = extraDataBean.getMenus().get(0);
        // An empty colour takes its default, grey or red. Colour strings must be in a form
        // Color.parseColor accepts, such as "#RRGGBB".
        if (TextUtils.isEmpty(day_bean.getDefaultTextColor()) &&
                TextUtils.isEmpty(day_bean.getActivatedTextColor())) {
            mXTabLayout.setTabTextColors(Color.parseColor("#333333"),
                    Color.parseColor("#D60419"));
        } else {
            // Each empty colour falls back on its own. For example, a default colour of "#000000"
            // with an empty activated colour gives black and "#D60419".
            mXTabLayout.setTabTextColors(Color.parseColor(TextUtils.isEmpty(day_bean.getDefaultTextColor()) ? "#333333" : day_bean.getDefaultTextColor()),
                    Color.parseColor(TextUtils.isEmpty(day_bean.getActivatedTextColor()) ? "#D60419" : day_bean.getActivatedTextColor()));
        }

        if (TextUtils.isEmpty(day_bean.getBackgroundImg())) {
            mXTabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            // The value goes to Color.parseColor, so it must be a colour string such as "#F0F0F0".
            // Anything else, such as an image URL, throws IllegalArgumentException.
            mXTabLayout.setBackgroundColor(Color.parseColor(day_bean.getBackgroundImg()));
        }
        // Redraws the tabs so the new colours show at once.
        mXTabLayout.updateTabs();

        mXTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                // Tabs come from the same menu list the adapter holds, so the position indexes
                // that list.
                MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean bean = extraDataBean.getMenus().get(position);
                if (TextUtils.isEmpty(bean.getDefaultTextColor()) && TextUtils.isEmpty(bean.getActivatedTextColor())) {
                    mXTabLayout.setTabTextColors(Color.parseColor("#333333"),
                            Color.parseColor("#D60419"));
                } else {
                    mXTabLayout.setTabTextColors(Color.parseColor(TextUtils.isEmpty(bean.getDefaultTextColor()) ? "#333333" : bean.getDefaultTextColor()),
                            Color.parseColor(TextUtils.isEmpty(bean.getActivatedTextColor()) ? "#D60419" : bean.getActivatedTextColor()));
                }

                if (TextUtils.isEmpty(bean.getBackgroundImg())) {
                    mXTabLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    mXTabLayout.setBackgroundColor(Color.parseColor(bean.getBackgroundImg()));

                }
                mXTabLayout.updateTabs();
                // Moves the pager to the tapped tab's page.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

    }


}
