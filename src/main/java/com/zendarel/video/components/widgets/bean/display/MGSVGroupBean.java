/*
 * Wraps a list of group items. getGroups and addGroup both replace a null list with an empty one,
 * so getGroups never returns null.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 查询数据(group信息)
 *
 */

public class MGSVGroupBean {
    List<MGSVGroupItemBean> groups = new ArrayList<>();

    public List<MGSVGroupItemBean> getGroups() {
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }
        return groups;
    }

    public void addGroup(MGSVGroupItemBean group) {
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }
        this.groups.add(group);
    }
}
