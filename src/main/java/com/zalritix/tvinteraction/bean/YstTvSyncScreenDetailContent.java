/*
 * Sync-screen message asking the other side to open a program's detail page, carrying ids, names,
 * badge settings and play type in JumpDetailData, tagged Detail.
 */
package com.zalritix.tvinteraction.bean;

/**
 * 同屏跳转节目详情页 内容
 */
public class YstTvSyncScreenDetailContent extends YstTvSyncScreenBaseContent<YstTvSyncScreenDetailContent.JumpDetailData> {

    public static class JumpDetailData {
        //方便调状态值
        public String syncScreenType = "Detail";

        //节目id
        public String itemId;

        //节目名称
        public String itemName;

        public String action_url;

        // android 包名
        public String apkUrl;

        //显示分类角标
        public String comtype;

        //是否显示集数角标
        public String comindex;

        //显示谁的集数和分类角标
        public String channelSort;

        //第几集的角标
        public int position;

        public String comname;

        public String contentId;
        public String type;

        public String topicId;

        public String flowId;

        public String title;

        /**
         * Starts as an empty string rather than null, unlike the other String fields here.
         */
        public String programSetId = "";
        /**
         * 播放类型
         */
        public String actionType;
    }


}
