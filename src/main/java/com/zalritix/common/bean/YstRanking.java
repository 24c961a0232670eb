/*
 * Adds a YstRankingBean list to the YstBaseWaterFallBean fields. The list is null until set and is
 * stored by reference, not copied.
 */
package com.zalritix.common.bean;

import java.util.List;

public class YstRanking extends YstBaseWaterFallBean{
    private List<YstRankingBean> rankingBeanList;

    public List<YstRankingBean> getRankingBeanList() {
        return rankingBeanList;
    }

    public void setRankingBeanList(List<YstRankingBean> rankingBeanList) {
        this.rankingBeanList = rankingBeanList;
    }
}
