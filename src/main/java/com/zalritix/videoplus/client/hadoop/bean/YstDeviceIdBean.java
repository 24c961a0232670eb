/*
 * A Room entity row holding this device's id, with a primary key that Room fills in on insert.
 */
package com.zalritix.videoplus.client.hadoop.bean;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * 本机唯一设备id
 **/
@Entity
public class YstDeviceIdBean {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    //设备id
    public String deviceId;

    /**
     * Ignored so that Room builds rows through the two-argument constructor.
     */
    @Ignore
    public YstDeviceIdBean() {
    }

    /**
     * Pass a null id for a new row so Room assigns one on insert.
     */
    public YstDeviceIdBean(Long id, String deviceId) {
        this.id = id;
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
