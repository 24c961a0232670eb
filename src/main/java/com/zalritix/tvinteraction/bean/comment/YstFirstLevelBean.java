/*
 * A first-level comment row, item type 1, holding its own list of replies. Two counts live here:
 * showSecondCount, how many replies are shown, and a stored reply total. The stored total is used
 * only while no reply list is set.
 */
package com.zalritix.tvinteraction.bean.comment;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A first-level comment row (item type 1) with its replies, of which showSecondCount are shown.
 */
public class YstFirstLevelBean extends YstCommentRowBean implements MultiItemEntity {
    public static final int TYPE = 1;

    private List<YstSecondLevelBean> secondLevelBeans;
    private int showSecondCount;
    /**
     * isMore starts true, while showSecondCount starts at 0, so a new row shows no replies until
     * its owner sets a count.
     */
    private boolean isMore = true;
    private long totalCount;

    @Override
    public int getItemType() {
        return TYPE;
    }

    public List<YstSecondLevelBean> getSecondLevelBeans() {
        return secondLevelBeans;
    }

    public void setSecondLevelBeans(List<YstSecondLevelBean> secondLevelBeans) {
        this.secondLevelBeans = secondLevelBeans;
    }

    public int getShowSecondCount() {
        return showSecondCount;
    }

    public void setShowSecondCount(int showSecondCount) {
        this.showSecondCount = showSecondCount;
    }

    public boolean getIsMore() {
        return isMore;
    }

    public void setIsMore(boolean isMore) {
        this.isMore = isMore;
    }

    /**
     * Number of replies.
     */
    public long getTotalCount() {
        // A set reply list wins over the stored total. With three replies in the list and
        // totalCount set to 10, this returns 3. Only a null list makes it return 10.
        return secondLevelBeans == null ? totalCount : secondLevelBeans.size();
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }
}
