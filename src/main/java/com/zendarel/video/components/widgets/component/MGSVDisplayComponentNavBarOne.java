/*
 * Builds a tab strip linked to a ViewPager from a component bean's extra JSON data. Both
 * constructors hand off to initNavBarView. It parses the extra data into menus, fills the pager
 * adapter and sets the tab count, then binds the tabs to the pager so the tabs follow the
 * adapter's pages. The item and view click callbacks are implemented with empty bodies.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.zendarel.video.components.R;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentNarBarOneViewPagerAdapter;
import com.zendarel.video.components.widgets.bean.display.MGSVDisplayComponentNavBarOneExtraDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseRecyclerViewHolder;

import org.json.JSONObject;

public class MGSVDisplayComponentNavBarOne extends MGSVBaseLinearLayout implements MGSVBaseRecyclerViewHolder.onItemCommonClickListener {

    private MGSVDisplayComponentNavBarOneExtraDataBean extraDataBean;
    private MGSVDisplayComponentNarBarOneViewPagerAdapter mViewPagerAdapter;
    private ViewPager mViewPager;
    private XTabLayout mXTabLayout;
    private MGSVGroupItemComponentBean mGroupItemComponentBean;

    public MGSVDisplayComponentNavBarOne(Context context, MGSVGroupItemComponentBean mGroupItemComponentBean) {
        super(context);
        // The -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so this form lets the pager fill its
        // parent's height.
        initNavBarView(mGroupItemComponentBean, -1);
    }

    public MGSVDisplayComponentNavBarOne(Context context, MGSVGroupItemComponentBean mGroupItemComponentBean, int viewPagerHeight) {
        super(context);
        initNavBarView(mGroupItemComponentBean, viewPagerHeight);
    }

    /**
     * With a null bean it returns at once, leaving every view and adapter field null.
     */
    private void initNavBarView(MGSVGroupItemComponentBean mGroupItemComponentBean, int viewPagerHeight) {
        if (mGroupItemComponentBean == null) {
            return;
        }
        this.mGroupItemComponentBean = mGroupItemComponentBean;
        JSONObject jsonObject = mGroupItemComponentBean.getExtraDataNew();
        this.extraDataBean = MGSVParseTools.parseNavBarOneExtraDataBean(jsonObject);
        mXTabLayout = (XTabLayout) bindView(R.id.nav_bar_01_tab_layout);
        mViewPager = (ViewPager) bindView(R.id.nav_bar_01_viewpager);
        // The height is written into the pager's existing layout params; a positive value gives a
        // fixed pixel height.
        mViewPager.getLayoutParams().height = viewPagerHeight;
        mViewPagerAdapter = new MGSVDisplayComponentNarBarOneViewPagerAdapter(getContext());
        // If parsing yields null, the adapter is attached with no menus, so the pager and the tabs
        // start empty.
        if (extraDataBean != null) {
            mViewPagerAdapter.setData(extraDataBean.getMenus());
            mXTabLayout.setxTabDisplayNum(extraDataBean.getMenus().size());
        }
        mViewPager.setAdapter(mViewPagerAdapter);
        // Called last, once the pager has its adapter and the tab display count matches the number
        // of menus.
        mXTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_nav_bar_one;
    }

    @Override
    public void onItemClickListener(View view, int pos) {

    }

    @Override
    public void onItemLongClickListener(View view, int pos) {

    }

    @Override
    public void onClick(View view) {

    }
}
