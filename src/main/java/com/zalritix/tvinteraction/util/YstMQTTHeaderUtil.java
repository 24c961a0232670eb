/*
 * Builds the YAUTH header for an MQTT connection. It is an MD5 digest over a fixed string, a hex
 * timestamp and the device MAC, followed by the same timestamp and several device and version
 * fields, all joined with '#'.
 */
package com.zalritix.tvinteraction.util;

import android.content.Context;

import com.zalritix.video.BuildConfig;
import com.zalritix.videoplus.client.hadoop.util.YstSystemUtil;
import com.zalritix.videoplus.client.screensdk.util.MD5Util;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * MQTT连接的请求header设置工具类
 */

public class YstMQTTHeaderUtil {


    private static final String CIPHERTEXT = "ygtrkdwirmehifdhgtmx";

    public static Map<String, String> getMqttHeader(Context context) {
        // With no context, this returns null rather than an empty map.
        if (context == null) {
            return null;
        }
        Map<String, String> headers = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        //第一部分 加密前组成   CIPHERTEXT+TIMESTAMP+MAC 字符串
        String timeStamp = Long.toHexString(System.currentTimeMillis() / 1000);
        // The timestamp is epoch seconds in lowercase hex, so 1700000000 becomes 6553f100. The
        // same string is used in both the digest input and the header.
        sb.append(CIPHERTEXT).append(timeStamp).append(YstMacAddressUtils.getMacAddress(context));

        //第二部分 加密后的字符串
        String str = MD5Util.generateMD5(sb.toString());

        //依次为: 加密后的字符串、TIMESTAMP、设备ID、MAC、客户端版本、SDK VERSION、P_ANDROID、DEVICEUNITNAME
        headers.put("YAUTH", MessageFormat.format("{0}#{1}#{2}#{3}#{4}#{5}#{6}#{7}", str, timeStamp,
                YstSystemUtil.getIMEI(context), YstMacAddressUtils.getMacAddress(context), "MAGICBOX_JS_1.0.44",
                BuildConfig.TVASSSDK_VERSION_CODE, "P_ANDROID", "V1.0.44"));
        return headers;
    }
}
