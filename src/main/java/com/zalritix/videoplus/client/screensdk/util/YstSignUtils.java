package com.zalritix.videoplus.client.screensdk.util;

import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 接口参数签名：参数按key的ASCII升序排列，空值不参与，拼成 k1=v1&k2=v2&key=密钥，取MD5大写。
 * The "sign" entry itself never takes part, so a map that already holds one signs the same.
 */
public class YstSignUtils {

    public static String getSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // TreeMap sorts keys by String order, which is ASCII order for ASCII keys, and throws
            // on a null key. Example: {b="2", a="1", c=""} signs "a=1&b=2&key=K".
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                // TextUtils.isEmpty skips null and "" but keeps the text "null".
                if (TextUtils.isEmpty(e.getValue()) || "sign".equals(e.getKey())) {
                    continue;
                }
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        // Always appended, so null params sign "key=K" alone; a null key appends the text "null".
        sb.append("key=").append(key);
        return MD5Util.MD5(sb.toString());
    }
}
