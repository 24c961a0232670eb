/*
 * A plain pair of strings, key and value, held in public mutable fields.
 */
package com.zendarel.video.components.sqlDatabase;

public class MGSVDatabaseBean {
    public String key;
    public String value;

    public MGSVDatabaseBean(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
