/*
 * A Room entity that links a log id to a request id, with a primary key that Room fills in on
 * insert.
 */
package com.zalritix.videoplus.client.hadoop.bean;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * 上报请求与日志的对应关系
 **/
@Entity
public class YstRelationRoomBean {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    //日志id
    public String logId;
    //请求id
    public String seqid;

    /**
     * Ignored so that Room builds rows through the three-argument constructor.
     */
    @Ignore
    public YstRelationRoomBean() {
    }

    /**
     * The id comes last, after the two ids; pass null for a new row so Room assigns one.
     */
    public YstRelationRoomBean(String logId, String seqid, Long id) {
        this.logId = logId;
        this.seqid = seqid;
        this.id = id;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getSeqid() {
        return seqid;
    }

    public void setSeqid(String seqid) {
        this.seqid = seqid;
    }
}
