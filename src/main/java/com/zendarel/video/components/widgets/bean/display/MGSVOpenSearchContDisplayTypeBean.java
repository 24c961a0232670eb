/*
 * Describes how one search result content type is shown, as three plain strings: a name, a type
 * and a value. Each is stored and returned unchanged.
 */
package com.zendarel.video.components.widgets.bean.display;

/**
 * 搜索结果的内容展示类型
 */
public class MGSVOpenSearchContDisplayTypeBean {

    private String name;
    private String type;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
