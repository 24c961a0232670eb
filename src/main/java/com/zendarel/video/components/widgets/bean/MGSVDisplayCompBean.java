/*
 * Holds one display component's id, name, page and item counts, and its list of data items. The
 * list can be filled by setData or one item at a time by addCompData, and both act on the list
 * that getData returns.
 */
package com.zendarel.video.components.widgets.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个展示组件的数据（/display/v1/data/comps/）：组件 id、名称、分页和数据项
 */
public class MGSVDisplayCompBean {

    private String id;
    private String name;
    private int totalPage;
    private int totalCount;
    /**
     * Starts as an empty list and is returned by reference, so items added through the getter's
     * list or addCompData end up here.
     */
    private List<MGSVDisplayCompDataBean> data = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<MGSVDisplayCompDataBean> getData() {
        return data;
    }

    public void setData(List<MGSVDisplayCompDataBean> data) {
        // A null argument becomes a new empty list, so a later addCompData still has a list to
        // append to. A non-null list is stored as given, not copied.
        this.data = data == null ? new ArrayList<MGSVDisplayCompDataBean>() : data;
    }

    public void addCompData(MGSVDisplayCompDataBean item) {
        data.add(item);
    }

}
