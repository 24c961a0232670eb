/*
 * Holds one key and value of session-start data as a mutable, Serializable bean. It can be built
 * empty and filled through the setters, or built with both values at once; nothing checks either
 * value.
 */
package com.valrerex.analitics.domain;

import java.io.Serializable;

/**
 * 会话开始信息，如 startTs
 */
public class SessionStartBean implements JsonBean, Serializable {
    private String key;
    private String value;

    public SessionStartBean() {
    }

    public SessionStartBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Both values are printed inside single quotes, so a null one shows as key='null' and cannot
     * be told apart from the text "null".
     */
    @Override
    public String toString() {
        return "SessionStartBean{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
