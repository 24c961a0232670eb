/*
 * Room entity where each row keeps one log entry as text, keyed by logId, together with a time
 * string and an integer state.
 */
package com.zalritix.videoplus.client.hadoop.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 日志内容
 **/
@Entity
public class YstLogRoomBean {
    //logId
    @PrimaryKey
    @NonNull
    public String logId;
    //time
    public String curtime;
    //日志内容
    public String logText;
    //记录状态
    public int state;


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getLogText() {
        return logText;
    }

    public void setLogText(String logText) {
        this.logText = logText;
    }

    public String getCurtime() {
        return curtime;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }

    @NonNull
    public String getLogId() {
        return logId;
    }

    public void setLogId(@NonNull String logId) {
        this.logId = logId;
    }

    /**
     * Fills every column at once, and logId must not be null because it is the primary key. A
     * second row with the same logId clashes with the existing key.
     */
    public YstLogRoomBean(@NonNull String logId, String curtime, String logText, int state) {
        this.logId = logId;
        this.curtime = curtime;
        this.logText = logText;
        this.state = state;
    }

    /**
     * Leaves logId null even though it is declared NonNull, so it must be set before the row is
     * saved.
     */
    public YstLogRoomBean() {
    }


}
