/*
 * Describes one group on a page: its id, name, title, fit-area text and the components it
 * contains. All text fields are stored exactly as given. The component list starts out empty and
 * stays non-null, because the setter swaps null for a fresh list.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面里的一个分组：id、名称、标题、适用区域和组件
 */
public class MGSVGroupItemBean {

    private String id;
    private String name;
    private String title;
    private String fitArea;
    private List<MGSVGroupItemComponentBean> components = new ArrayList<>();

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFitArea() {
        return fitArea;
    }

    public void setFitArea(String fitArea) {
        this.fitArea = fitArea;
    }

    public List<MGSVGroupItemComponentBean> getComponents() {
        return components;
    }

    public void setComponents(List<MGSVGroupItemComponentBean> components) {
        // The list passed in is not copied, so addComponent and the caller share the same list
        // object. Null is replaced so that getComponents can be iterated without a null check.
        this.components = components == null ? new ArrayList<MGSVGroupItemComponentBean>() : components;
    }

    public void addComponent(MGSVGroupItemComponentBean item) {
        components.add(item);
    }

}
