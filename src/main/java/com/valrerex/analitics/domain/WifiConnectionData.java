/*
 * Records one wifi connection event as a mutable, Serializable bean. It holds the network names,
 * the address and signal strength, the position as text, and a group of action fields. There is
 * only the default constructor, so every value is filled through its setter; no field is checked
 * or converted.
 */
package com.valrerex.analitics.domain;

import java.io.Serializable;

/**
 * 连接wifi事件
 */
public class WifiConnectionData implements JsonBean, Serializable {
    private String ssid;
    private String bssid;
    private String ip;
    /**
     * rssi, code and actionway are ints that read 0 until they are set, so an unset value looks
     * the same as a real 0.
     */
    private int rssi;
    /**
     * The position is kept as two strings, so no numeric range is enforced and whatever text the
     * caller passes is stored unchanged.
     */
    private String longitude;
    private String latitude;
    /**
     * actionname and actionway come in pairs, one as text and one as a number; no method here ties
     * them together.
     */
    private String actionname;
    private int code;
    private String account;
    private int actionway;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getActionname() {
        return actionname;
    }

    public void setActionname(String actionname) {
        this.actionname = actionname;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getActionway() {
        return actionway;
    }

    public void setActionway(int actionway) {
        this.actionway = actionway;
    }
}
