/*
 * Holds one group's data: the group id, its name and the data of its components. The component
 * list starts out empty and is never null. A null list passed to the setter becomes an empty one,
 * and addComponents appends to whatever list is current.
 */
package com.zendarel.video.components.widgets.bean.display;

import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个分组的数据（/display/v1/data/groups/）：分组 id、名称和各组件数据
 */
public class MGSVGroupDataBean {

    private String id;
    private String name;
    private List<MGSVDisplayCompBean> components = new ArrayList<>();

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

    public List<MGSVDisplayCompBean> getComponents() {
        return components;
    }

    public void setComponents(List<MGSVDisplayCompBean> components) {
        // A non-null list is kept by reference, so later addComponents calls also grow the
        // caller's list, and the caller's own changes show up here.
        this.components = components == null ? new ArrayList<MGSVDisplayCompBean>() : components;
    }

    public void addComponents(MGSVDisplayCompBean item) {
        components.add(item);
    }

}
