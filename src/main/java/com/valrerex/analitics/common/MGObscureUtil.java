/*
 * Reversibly scrambles text with a key string via. encode URL-encodes, obscures each char, then
 * URL-encodes twice, and decode undoes those steps in reverse order. The same via must be used
 * both ways.
 */
package com.valrerex.analitics.common;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class MGObscureUtil {
    public static String decode(String str, String via) {
        String result = null;
        // Only UnsupportedEncodingException is caught, which UTF-8 support rules out; malformed
        // percent escapes still throw IllegalArgumentException from URLDecoder.
        try {
            result = URLDecoder.decode(str, "utf-8");
            result = URLDecoder.decode(result, "utf-8");
            result = reverse_obscure(result, via);
            result = URLDecoder.decode(result, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return result;
    }

    public static String encode(String str, String via) {
        try {
            str = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        str = obscure(str, via);
        try {
            System.out.println("encode before urlEncode: " + str);
            str = URLEncoder.encode(str, "utf-8");
            str = URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }

    /**
     * Even indexes XOR only the low four bits with the key char and keep bits 4-7, dropping any
     * higher bits; odd indexes XOR the whole char; every char is then incremented. At index 0,
     * 0x41 with key 0x33 becomes 0x43; at an odd index it becomes 0x73.
     */
    private static String obscure(String str, String via) {
        char[] chars = str.toCharArray();
        // An empty via makes i % cs.length throw ArithmeticException for any non-empty str.
        char[] cs = via.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            char t1 = (char) (chars[i] & 0x0f);
            char t2 = (char) ((chars[i] & 0xf0) >> 4);
            if (i % 2 == 0) {
                t1 = (char) (t1 ^ cs[i % cs.length]);
                t1 = (char) (t1 & 0x0f);
                t2 = (char) (t2 << 4);
                chars[i] = (char) (t2 | t1);
            } else {
                chars[i] = (char) (chars[i] ^ cs[i % cs.length]);
            }
            chars[i]++;
        }

        return new String(chars);
    }

    private static String reverse_obscure(String str, String via) {
        char[] chars = str.toCharArray();
        char[] cs = via.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            // Decrementing first undoes obscure's increment, and the same XORs then cancel
            // themselves.
            chars[i]--;
            char t1 = (char) (chars[i] & 0x0f);
            char t2 = (char) ((chars[i] & 0xf0) >> 4);
            if (i % 2 == 0) {
                t1 = (char) (t1 ^ cs[i % cs.length]);
                t1 = (char) (t1 & 0x0f);
                t2 = (char) (t2 << 4);
                chars[i] = (char) (t2 | t1);
            } else {
                chars[i] = (char) (chars[i] ^ cs[i % cs.length]);
            }
        }

        return new String(chars);
    }

}
