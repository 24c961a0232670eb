package com.zalritix.videoplus.client.screensdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes as hex.
 */
public class MD5Util {

    /** Upper-case hex, "" for a null input. */
    public static String MD5(String src) {
        // Hex digits hold no locale-sensitive letters, so plain toUpperCase gives the same result
        // everywhere.
        return generateMD5(src).toUpperCase();
    }

    /** Lower-case hex, "" for a null input. */
    public static String generateMD5(String src) {
        if (src == null) {
            return "";
        }
        try {
            // Always 32 hex characters on success: "abc" gives "900150983cd24fb0d6963f7d28e17f72".
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask keeps each byte in 0..255 and %02x pads it: -1 becomes "ff", 10 becomes
                // "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
