/*
 * Sync-screen message reporting a slide position as percent and page, with content and item ids
 * and a preload flag, tagged Slide.
 */
package com.zalritix.tvinteraction.bean;

/**
 * slide的参数
 */
public class YstTvSyncScreenSlideContent extends YstTvSyncScreenBaseContent<YstTvSyncScreenSlideContent.SlideData> {
    public static class SlideData {

        public float percent;
        public int page;

        public String syncScreenType = "Slide";
        public boolean isPreLoad;
        public String contentName;
        public String contentId;
        public String flowId;
        public String itemId;

    }
}
