/*
 * Encrypts text with AES in CBC mode with PKCS5 padding, using a key and IV fixed in constants,
 * and returns uppercase hex. The public encrypt converts the text to UTF-8 and delegates to the
 * byte overload. Any failure is rethrown as a RuntimeException that carries only the message.
 */
package com.valrerex.analitics.common;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private final static String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final String DEFAULT_KEY = "YOUR_AES_KEY_16B";
    private static final String DEFAULT_IV = "c132e6d632337473";
    private static final String ALGORITHM = "AES";

    /**
     * 加密
     */
    public static String encrypt(String src) {
        try {
            byte[] srcData = src.getBytes("UTF-8");
            String encryptData = encrypt(srcData);
            return encryptData;
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private static String encrypt(byte[] src) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Key and IV bytes come from getBytes() in the platform charset; AES needs a 16, 24 or
            // 32 byte key and a 16 byte IV, otherwise init throws.
            SecretKeySpec secretKeySpec = new SecretKeySpec(DEFAULT_KEY.getBytes(), ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(DEFAULT_IV.getBytes()));
            // Padding rounds up to the next multiple of 16 bytes: 5 input bytes give 16 bytes and
            // 32 hex chars, and 16 input bytes give 32 bytes and 64 hex chars.
            return toHex(cipher.doFinal(src));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    private static String toHex(byte[] encryptBytes) {
        if (encryptBytes == null) {
            return "";
        }
        StringBuffer sbf = new StringBuffer(encryptBytes.length * 2);

        for (int i = 0; i < encryptBytes.length; i++) {
            appendHex(sbf, encryptBytes[i]);
        }

        return sbf.toString();
    }

    private static void appendHex(StringBuffer sbf, byte b) {
        // The shift runs before the mask, and the mask drops sign extension: byte 0xAB (-85) >> 4
        // is -6, masked to 0x0A, giving 'A' then 'B'.
        sbf.append(HEX[b >> 4 & 0x0f]).append(HEX[b & 0x0f]);
    }
}
