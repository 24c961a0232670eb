/*
 * Stand-in for com.hpplay.sdk.source.browse.api.LelinkServiceInfo (the Lelink screen-cast SDK), which the registry does not serve: a cast receiver found on the network, with its id, name,
 * address and the protocols it answers (browser infos, keyed by protocol type).
 */
package com.hpplay.sdk.source.browse.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class LelinkServiceInfo {

    /** Protocol type of a Lelink receiver. */
    public static final int TYPE_LELINK = 1;
    /** Protocol type of a DLNA renderer. */
    public static final int TYPE_DLNA = 3;

    private String uid;
    private String name;
    private String ip;
    private final Map<Integer, String> browserInfos = new LinkedHashMap<>();

    public LelinkServiceInfo() {
    }

    public LelinkServiceInfo(String uid, String name, String ip, int... types) {
        this.uid = uid;
        this.name = name;
        this.ip = ip;
        for (int type : types) {
            browserInfos.put(type, ip);
        }
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public Map<Integer, String> getBrowserInfos() {
        return browserInfos;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LelinkServiceInfo)) {
            return false;
        }
        LelinkServiceInfo that = (LelinkServiceInfo) o;
        return Objects.equals(uid, that.uid) && Objects.equals(name, that.name) && Objects.equals(ip, that.ip)
                && browserInfos.equals(that.browserInfos);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid, name, ip, browserInfos);
    }

    @Override
    public String toString() {
        return "LelinkServiceInfo{uid=" + uid + ", name=" + name + ", ip=" + ip + ", types=" + browserInfos.keySet() + "}";
    }
}
