/*
 * Holds a search entry's keyword, input mode, keyword source and an int text_click. The snake_case
 * field names carry over into the accessor names.
 */
package com.zalritix.common.bean;

/**
 * 搜索主画面
 */
public class YstSearchMainBean {
    private String keyword;
    private String input_model;
    private String key_source;
    /**
     * An int, so it reads 0 until set, and the shown code puts no range on it.
     */
    private int text_click;

    public int getText_click() {
        return text_click;
    }

    public void setText_click(int text_click) {
        this.text_click = text_click;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getInput_model() {
        return input_model;
    }

    public void setInput_model(String input_model) {
        this.input_model = input_model;
    }

    public String getKey_source() {
        return key_source;
    }

    public void setKey_source(String key_source) {
        this.key_source = key_source;
    }


}
