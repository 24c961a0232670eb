/*
 * Sync-screen message that switches a menu tab, giving the tab's title and index, tagged MenuBar.
 */
package com.zalritix.tvinteraction.bean;

/**
 * 菜单切换参数
 */
public class YstTvSyncScreenMenuContent extends YstTvSyncScreenBaseContent<YstTvSyncScreenMenuContent.MenuBarData> {
    public static class MenuBarData {
        //方便调状态值
        public String syncScreenType = "MenuBar";

        public String menuTitle;

        //改变哪个菜单的标签
        public int menuIndex;
    }


}
