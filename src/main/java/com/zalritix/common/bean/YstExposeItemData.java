/*
 * Carries one exposure record as seven strings whose snake_case names are repeated exactly in
 * their getters and setters (getA_type, getTarget_id and so on), so each bean property name
 * matches its field name.
 */
package com.zalritix.common.bean;

/**
 * One exposed item of the home feed, as the exposure report carries it.
 */
public class YstExposeItemData {
    private String a_type;
    private String target_id;
    private String content_id;
    private String content_name;
    /**
     * This is text, not a number: a list position must be turned into a string before it is set,
     * so position 3 is stored as "3".
     */
    private String index;
    private String item_id;
    private String item_name;

    public String getA_type() {
        return a_type;
    }

    public void setA_type(String a_type) {
        this.a_type = a_type;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_name() {
        return content_name;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }
}
