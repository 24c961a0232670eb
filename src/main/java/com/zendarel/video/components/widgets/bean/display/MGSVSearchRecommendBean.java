/*
 * Groups search result items under a style and a title string. The data list is created on demand,
 * so getData and addData never work on null, even after setData(null).
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

public class MGSVSearchRecommendBean {
    public String style;
    public String title;
    List<MGSVOpenSearchResultBean> data = new ArrayList<>();

    public List<MGSVOpenSearchResultBean> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void setData(List<MGSVOpenSearchResultBean> data) {
        this.data = data;
    }

    public void addData(MGSVOpenSearchResultBean data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        this.data.add(data);
    }
}
