/*
 * Returns a playable URL. Empty input and plain http(s) input pass through unchanged. Other input
 * is Base64-decoded, and the trimmed result is used only if it starts with http(s); otherwise the
 * input is returned as given.
 */
package com.zendarel.video.components.widgets.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 播放地址解码：服务端下发的加密地址为 Base64 编码，明文 http(s) 地址原样返回
 */
public class PlayUrlEncryptionUtil {

    public static String parsePlayUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        try {
            String decoded = new String(Base64.decode(url, Base64.DEFAULT), StandardCharsets.UTF_8).trim();
            if (decoded.startsWith("http://") || decoded.startsWith("https://")) {
                return decoded;
            }
        } catch (IllegalArgumentException e) {
            // 不是 Base64，原样返回
        }
        return url;
    }
}
