/*
 * Key/value pair of strings with equality based on both values, so it works as an element of a
 * HashSet or a key in a HashMap.
 */
package com.valrerex.analitics.domain;

public class SessionTrefficBean implements JsonBean{
    private String key;
    private String value;

    public SessionTrefficBean() {
    }

    public SessionTrefficBean(String key, String value) {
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SessionTrefficBean that = (SessionTrefficBean) o;

        // A null key matches only a null key, so two beans with key null and the same value are
        // equal.
        if (key != null ? !key.equals(that.key) : that.key != null) return false;
        return value != null ? value.equals(that.value) : that.value == null;

    }

    @Override
    public int hashCode() {
        // Mirrors equals by counting a null part as 0: key null and value null hash to 31*0+0 = 0.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TrefficBean{" +
                "key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
