/*
 * Static Base64 helpers. encode gives one unbroken line in the standard alphabet, while decode
 * uses the MIME decoder and so skips line breaks in its input.
 */
package com.valrerex.analitics.common;

import java.util.Base64;

/**
 * Base64编码（标准字母表，不换行），加密上报时作为请求体
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        return Base64.getMimeDecoder().decode(data);
    }
}
