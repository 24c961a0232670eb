/*
 * One immutable key-value pair that is added to an Action and written into its PARAMS object under
 * its key.
 */
package com.zendarel.uem.statistics.event.pre.bean;

/**
 * One parameter of an event.
 */
public class ActionData {
    public final String key;
    public final String value;

    public ActionData(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
