/*
 * Holds one log entry as Gson writes it: the event id goes under the key event_id, its properties
 * sit in a map, and device and network details are repeated on each entry.
 */
package com.zalritix.videoplus.client.hadoop.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 日志内容
 **/
public class YstLogContentBean {

    public String t;
    //事件ID
    @SerializedName("event_id")
    public String eventId;
    //属性
    public Map<String, Object> props;
    public String innerip;
    public String gatwaymac;
    public String versionid;
    public String nettype;
    public String systemtype;
    public String phoneversion;
    public String phonesystem;
    public String phonetype;
    public String wifiid;
    public String channel;
    public String channelid;
    public String brand;
    public int utype;


}
