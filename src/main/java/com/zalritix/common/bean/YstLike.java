/*
 * Adds a likeBeans list to YstBaseWaterFallBean, plus a toString that prints only that list under
 * the label Like, without calling super.toString().
 */
package com.zalritix.common.bean;

import java.util.List;

public class YstLike extends YstBaseWaterFallBean{
    private List<YstLikeBean> likeBeans;

    public List<YstLikeBean> getLikeBeans() {
        return likeBeans;
    }

    public void setLikeBeans(List<YstLikeBean> likeBeans) {
        this.likeBeans = likeBeans;
    }

    @Override
    public String toString() {
        return "Like{" +
                "likeBeans=" + likeBeans +
                '}';
    }
}
