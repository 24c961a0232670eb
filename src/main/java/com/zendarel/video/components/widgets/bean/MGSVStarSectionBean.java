/*
 * Collects a list of MGSVStarSectionItemBean entries, appended through addStar or replaced
 * wholesale through setStars.
 */
package com.zendarel.video.components.widgets.bean;

import java.util.ArrayList;
import java.util.List;

public class MGSVStarSectionBean {

    private List<MGSVStarSectionItemBean> stars = new ArrayList<>();

    public List<MGSVStarSectionItemBean> getStars() {
        return stars;
    }

    public void setStars(List<MGSVStarSectionItemBean> stars) {
        this.stars = stars;
    }

    /**
     * Rebuilds an empty list after setStars(null), so setStars(null) then addStar(a) yields a list
     * of size 1; duplicates and null items are appended without checks.
     */
    public void addStar(MGSVStarSectionItemBean starBean){
        if(stars == null){
            stars = new ArrayList<>();
        }
        stars.add(starBean);
    }
}
