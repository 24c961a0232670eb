/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, or an empty string if anything
 * throws.
 */
package com.zalritix.common.util;

import java.security.MessageDigest;

/**
 *  MD5加密工具类
 */

public class YstMD5Utils {

    /**
     * MD5加密
     *
     * @param content 加密内容
     * @return 加密字符串
     */
    public static String digest(String content) {
        try {
            // 获取消息摘要器，参数为使用的算法
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 对消息生成一个摘要信息
            byte[] cont=md.digest(content.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : cont) {
                // b & 0xFF maps the signed byte to 0..255, and single-digit values get a leading
                // zero, so 0x0A becomes "0a" and a successful result is 32 characters.
                String s = Integer.toHexString(b & 0xFF);
                if (s.length() < 2) {
                    sb.append(0);
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
