/*
 * Pairs an int index with a sub-set id. An unset index reads 0, so it looks the same as position
 * 0.
 */
package com.zendarel.video.components.widgets.bean;

/**
 * 子集：序号和子集节目 id
 */
public class MGSVPlayUrlSubcollectionListBean {

    private int index;
    private String subSetId;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getSubSetId() {
        return subSetId;
    }

    public void setSubSetId(String subSetId) {
        this.subSetId = subSetId;
    }

}
