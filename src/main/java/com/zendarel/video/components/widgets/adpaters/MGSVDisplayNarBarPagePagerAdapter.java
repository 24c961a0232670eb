/*
 * Serves one fragment per navigation-bar menu entry to a view pager, using the menu list supplied
 * through setData. getItem builds a new MGSVNarBarItemFragment from each entry's action, and
 * getPageTitle labels the tabs with the entries' titles. setData must be called before the pager
 * asks for pages; until then getCount reports zero pages.
 */
package com.zendarel.video.components.widgets.adpaters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zendarel.video.components.fragments.MGSVNarBarItemFragment;
import com.zendarel.video.components.widgets.bean.display.MGSVDisplayComponentNavBarOneExtraDataBean;

import java.util.ArrayList;
import java.util.List;

public class MGSVDisplayNarBarPagePagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    List<MGSVNarBarItemFragment> mFragmentList = new ArrayList<>();
    private ArrayList<MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean> menusBeanList;

    public MGSVDisplayNarBarPagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The URL is passed when the action type is a suffix of JUMP_H5_BY_WEB_VIEW, and the page
        // ID otherwise. The type itself is passed along in both cases.
        if ("JUMP_H5_BY_WEB_VIEW".endsWith(menusBeanList.get(position).getAction().getType())) {
            return MGSVNarBarItemFragment.newInstance(menusBeanList.get(position).getAction().getParams().getUrl(), menusBeanList.get(position).getAction().getType());
        } else {
            return MGSVNarBarItemFragment.newInstance(menusBeanList.get(position).getAction().getParams().getPageID(), menusBeanList.get(position).getAction().getType());
        }
    }

    @Override
    public int getCount() {
        return menusBeanList != null ? menusBeanList.size() : 0;
    }

    /**
     * Keeps the list by reference and does not call notifyDataSetChanged, so a pager that is
     * already showing pages needs a separate refresh.
     */
    public void setData(ArrayList<MGSVDisplayComponentNavBarOneExtraDataBean.MenusBean> menusBeans) {
        this.menusBeanList = menusBeans;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An unset or empty list, or a position outside it, gives an empty title instead of
        // throwing.
        String pageTitle = "";
        if (menusBeanList != null && menusBeanList.size() > 0) {
            if (position >= 0 && position < menusBeanList.size()) {
                pageTitle = menusBeanList.get(position).getTitle();
            }
        }
        return pageTitle;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面，保留已创建的Fragment
    }
}
