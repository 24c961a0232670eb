/*
 * Resolves the device MAC address once and caches it in a static field. It tries the eth0 sysfs
 * file, then the wlan0 sysfs file, then the Wi-Fi service, then a scan of the network interface
 * named wlan0. If all of these fail, it falls back to 02:00:00:00:00:00. Each source reports
 * failure as null or empty, which moves the search on to the next source.
 */
package com.zalritix.tvinteraction.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.zalritix.common.util.YstLogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class YstMacAddressUtils {
    private static final String TAG = "MacAddressUtils";
    /**
     * This value is also treated as "no address" when it comes back from the Wi-Fi service.
     */
    public static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";
    /**
     * An empty value means not yet resolved. Once the field is set, even to the default, later
     * calls return it without rereading any source.
     */
    private static String macAddress = "";

    public static String getMacAddress(Context context) {
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = getMacAddrInFile("/sys/class/net/eth0/address");
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getMacAddrInFile("/sys/class/net/wlan0/address");
            }
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getWifiMacAddress(context);
            }
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = DEFAULT_MAC_ADDRESS;
            }
        }

        return macAddress;
    }

    /**
     * Returns only the first line of the file, with spaces removed, for example
     * "aa:bb:cc:dd:ee:ff". A missing file gives null after the exception is logged. So does an
     * empty file, because readLine returns null and replaceAll then throws.
     */
    private static String getMacAddrInFile(String fileName) {
        File fl = new File(fileName);
        String ret = null;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(fl);
            BufferedReader buff = new BufferedReader(new InputStreamReader(
                    fin));
            String line;
            line = buff.readLine();
            line = line.replaceAll(" ", "");
            String zeroLine=line.replaceAll("-", "");
            zeroLine=zeroLine.replaceAll(":", "");
            // "0*" also matches an empty string, so a blank first line returns null as well as an
            // all-zero address.
            if (zeroLine.matches("0*")) {
                return null;
            }
            return line;
        } catch (Exception e) {
            YstLogUtils.e(TAG, "" + e);
        }finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    YstLogUtils.e(TAG, "" + e);
                }
            }
        }
        return ret;
    }

    /**
     * Uses the WifiManager value unless it is empty or the default placeholder. Only then does it
     * scan the interfaces, keeping the last one named wlan0 that has a non-empty hardware address.
     * It returns empty if no interface qualifies.
     */
    private static String getWifiMacAddress(Context context){
        String macAddress = getOldWifiMacAddress(context);
        if(DEFAULT_MAC_ADDRESS.equals(macAddress) || TextUtils.isEmpty(macAddress)) {
            String interfaceName = "wlan0";
            String res = "";
            try {
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                while (interfaces.hasMoreElements()) {
                    NetworkInterface intf = interfaces.nextElement();
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null || mac.length == 0 || !interfaceName.equalsIgnoreCase(intf.getName())){
                        continue;
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        // Each byte is formatted as two uppercase hex digits plus ':'. For
                        // example, bytes 0x0a and 0xff give "0A:FF:"; the trailing colon is then
                        // dropped and the result lowercased to "0a:ff".
                        buf.append(String.format("%02X:",aMac));
                    }
                    if (buf.length()>0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    String res1 = buf.toString();
                    if (!TextUtils.isEmpty(res1)){
                        res1=res1.toLowerCase();
                    }
                    res = res1;
                }
            } catch (Exception ex) {
                YstLogUtils.e(TAG, "" + ex);
            }
            return res;
        }
        return macAddress;
    }

    /**
     * Returns whatever the current Wi-Fi connection info reports, and the caller checks that for
     * empty or the placeholder. Any exception is logged and yields an empty string.
     */
    private static String getOldWifiMacAddress(Context context){
        String res = "";
        try {
            WifiManager manager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            res = info.getMacAddress();
        }catch (Exception e){
            YstLogUtils.e(TAG, "" + e);
        }
        return res;
    }
}
