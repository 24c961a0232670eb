/*
 * A Room entity for one search history entry: the search term and its category. Room reads and
 * writes the private fields through the getters and setters.
 */
package com.zalritix.videoplus.client.hadoop.bean;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 搜索历史
 **/
@Entity
public class YstHistoryBean {
    /**
     * A null id on insert lets Room assign the next key.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;
    //搜索词
    private String name;
    //历史分类
    private String historyName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHistoryName() {
        return historyName;
    }

    public void setHistoryName(String historyName) {
        this.historyName = historyName;
    }
}
