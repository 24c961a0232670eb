/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters. getSign returns null
 * for a null body before any hashing, and MD5 returns null if hashing throws.
 */
package com.valrerex.analitics.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 上报签名：sign 为请求体的MD5（32位小写十六进制），服务端按同样方式校验请求体未被改动
 */
public class SignUtils {

    /**
     * Returns null for a null body, so the caller does not send it.
     */
    public static String getSign(String data) {
        if (data == null) {
            return null;
        }
        return MD5(data);
    }

    public static String MD5(String data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first. Masking with 0x0f drops the
                // sign bits, so the byte 0xAB (-85) gives "a" then "b".
                sb.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
