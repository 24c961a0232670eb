/*
 * Bundles up to four beans for one widget item: a group item, group data, a recommend feed entry
 * and a short video entry. Each slot is set and read on its own, and nothing links or checks them.
 * Unset slots stay null, so readers must test which ones are present.
 */
package com.zendarel.video.components.widgets.bean.display;

import com.zendarel.video.components.widgets.bean.MGSVRecommendFeedBean;
import com.zendarel.video.components.widgets.bean.MGSVShortVideoDataBean;

public class MGSVWidgetItemDataBean {
    private MGSVGroupItemBean mMGSVGroupItemBean;
    private MGSVGroupDataBean mMGSVGroupDataBean;
    private MGSVRecommendFeedBean mMGSVRecommendFeedBean;
    private MGSVShortVideoDataBean mMGSVShortVideoDataBean;

    /**
     * Accessor names keep the m prefix of the fields, as in getmMGSVGroupItemBean.
     */
    public MGSVGroupItemBean getmMGSVGroupItemBean() {
        return mMGSVGroupItemBean;
    }

    public void setmMGSVGroupItemBean(MGSVGroupItemBean mMGSVGroupItemBean) {
        this.mMGSVGroupItemBean = mMGSVGroupItemBean;
    }

    public MGSVGroupDataBean getmMGSVGroupDataBean() {
        return mMGSVGroupDataBean;
    }

    public void setmMGSVGroupDataBean(MGSVGroupDataBean mMGSVGroupDataBean) {
        this.mMGSVGroupDataBean = mMGSVGroupDataBean;
    }

    public MGSVRecommendFeedBean getmMGSVRecommendFeedBean() {
        return mMGSVRecommendFeedBean;
    }

    public void setmMGSVRecommendFeedBean(MGSVRecommendFeedBean mMGSVRecommendFeedBean) {
        this.mMGSVRecommendFeedBean = mMGSVRecommendFeedBean;
    }

    public MGSVShortVideoDataBean getmMGSVShortVideoDataBean() {
        return mMGSVShortVideoDataBean;
    }

    public void setmMGSVShortVideoDataBean(MGSVShortVideoDataBean mMGSVShortVideoDataBean) {
        this.mMGSVShortVideoDataBean = mMGSVShortVideoDataBean;
    }
}
