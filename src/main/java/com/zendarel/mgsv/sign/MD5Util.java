package com.zendarel.mgsv.sign;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of a string as upper-case hex; null when it cannot be computed.
 */
public class MD5Util {

    public static String MD5(String str) {
        try {
            // A null str fails here and gives null.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Formatted as unsigned, so byte -1 gives "FF"; the result is always 32
                // characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
