/*
 * Reads connectivity facts from Android system services and the kernel's ARP table. activeNetwork
 * backs the connection checks and wifiInfo backs getSSID, while getWifiGateWay's dotted address is
 * the input getGateWayMac expects, so the gateway MAC takes two calls. getNetworkType's result
 * feeds getLocalIP, which uses it only to return early on NETWORK_NONE. No state is kept; each
 * call queries the system again.
 */
package com.zalritix.videoplus.client.screensdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络信息：连接状态、本机IP、Wi-Fi SSID、网关及网关MAC。Every lookup returns "" (or false) when
 * the value cannot be read.
 */
public class InternetUtil {
    public static final int NETWORK_NONE = -1;
    /**
     * Aliases of the ConnectivityManager constants, so getNetworkType's result compares directly
     * with them; NETWORK_NONE is -1, outside the values these constants name.
     */
    public static final int NETWORK_WIFI = ConnectivityManager.TYPE_WIFI;
    public static final int NETWORK_MOBILE = ConnectivityManager.TYPE_MOBILE;

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * ConnectivityManager.TYPE_WIFI, TYPE_MOBILE ..., or NETWORK_NONE when not connected.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is still connecting counts as NETWORK_NONE, matching
        // isNetworkConnected.
        return info == null || !info.isConnected() ? NETWORK_NONE : info.getType();
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback; "" with no network.
     */
    public static String getLocalIP(int networkType) {
        // Only NETWORK_NONE is checked; any other type, Wi-Fi or mobile, scans the same interface
        // list below.
        if (networkType == NETWORK_NONE) {
            return "";
        }
        try {
            // Walks interfaces in the order the system lists them, so with both Wi-Fi and mobile
            // up, whichever comes first wins.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped, so an interface with only IPv6 gives nothing and
                    // the scan moves on.
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            ZalritixLogUtils.eTag("InternetUtil", "getLocalIP:" + e.getMessage());
        }
        return "";
    }

    public static String getSSID(Context context) {
        WifiInfo info = wifiInfo(context);
        // Strips the quotes Android puts around a named network, e.g. "\"HomeNet\"" becomes
        // HomeNet.
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public static String getWifiGateWay(Context context) {
        try {
            // A null context throws here; the catch below turns that into "" as well.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null && wifi.getDhcpInfo() != null && wifi.getDhcpInfo().gateway != 0) {
                return Formatter.formatIpAddress(wifi.getDhcpInfo().gateway);
            }
        } catch (Exception e) {
            ZalritixLogUtils.eTag("InternetUtil", "getWifiGateWay:" + e.getMessage());
        }
        return "";
    }

    /**
     * Reads the gateway's hardware address from the ARP table; "" when it is not listed.
     */
    public static String getGateWayMac(String gateWay) {
        if (gateWay == null || gateWay.isEmpty()) {
            return "";
        }
        // try-with-resources closes the reader on every path, including the early return on a
        // match.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] cols = line.trim().split("\\s+");
                // The header row starts with "IP", which never equals a dotted address, so it is
                // skipped without special handling.
                if (cols.length >= 4 && gateWay.equals(cols[0])) {
                    return cols[3];
                }
            }
        } catch (Exception e) {
            ZalritixLogUtils.eTag("InternetUtil", "getGateWayMac:" + e.getMessage());
        }
        return "";
    }

    /**
     * A null context is handled here rather than by the callers, so both connection checks return
     * not-connected for it.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static WifiInfo wifiInfo(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi == null ? null : wifi.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
