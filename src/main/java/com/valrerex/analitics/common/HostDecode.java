package com.valrerex.analitics.common;

import com.valrerex.analitics.control.core.Logcat;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 域名解析：把主机名解析为IPv4与IPv6地址列表
 */
public class HostDecode {

    /**
     * Returns a map with the lists "ipv4" and "ipv6"; both are empty when the host cannot be
     * resolved. IPv6 addresses are given in brackets so they can stand in a URL.
     */
    public static Map<String, List<String>> getIpAddress(String host) {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        List<String> ipv4 = new ArrayList<String>();
        List<String> ipv6 = new ArrayList<String>();
        map.put("ipv4", ipv4);
        map.put("ipv6", ipv6);
        try {
            // Blocks on a DNS lookup; a failure leaves both lists empty rather than throwing.
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    ipv4.add(address.getHostAddress());
                } else if (address instanceof Inet6Address) {
                    String ip = address.getHostAddress();
                    // A scope suffix, as in fe80::1%wlan0, is cut off, since the bracketed form is
                    // meant for URLs.
                    int scope = ip.indexOf('%');
                    ipv6.add("[" + (scope >= 0 ? ip.substring(0, scope) : ip) + "]");
                }
            }
        } catch (Exception e) {
            Logcat.loge("getIpAddress fail for " + host + ": " + e.getMessage());
        }
        return map;
    }
}
