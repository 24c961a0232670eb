/*
 * Turns text into Base64 AES ciphertext and back, using a 16-byte key derived from a
 * caller-supplied key string, and also produces MD5 hex digests. encrypt and desEncrypt build
 * their cipher through the same helper, so text encrypted under one key string decrypts only with
 * that same string. encrypt reports failures by returning "", while desEncrypt lets exceptions
 * reach the caller.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地存储与请求体的加解密、签名摘要。
 * AES/CBC/PKCS5Padding，密钥与向量均取渠道加密ID（ManifestUtils.getEncryptID）的前16字节，不足补0；
 * 密文以 Base64 文本保存。
 */
public class MGSVPermissionUtil {

    private static final String TAG = "MGSVAESUtil";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Copies at most 16 of the key's UTF-8 bytes into a 16-byte array, which gives AES-128. For
     * example, a 20-byte key keeps its first 16 bytes, and a 5-byte key is followed by 11 zero
     * bytes.
     */
    private static byte[] keyBytes(String key) {
        byte[] out = new byte[16];
        if (key != null) {
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(k, 0, out, 0, Math.min(k.length, out.length));
        }
        return out;
    }

    /**
     * A fresh Cipher is built on every call, so no cipher state carries over between calls.
     */
    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] k = keyBytes(key);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return cipher;
    }

    /**
     * 加密：null 原样返回；加密失败返回 ""（不落明文）。
     */
    public static String encrypt(String data, String key) {
        if (data == null) {
            return null;
        }
        try {
            byte[] enc = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the text on one line, and desEncrypt decodes with the same flag.
            return Base64.encodeToString(enc, Base64.NO_WRAP);
        } catch (Exception e) {
            MGSVLogUtil.e(TAG, "encrypt e=" + e);
            return "";
        }
    }

    /**
     * 解密：null 或空文本得到 ""；不是本类加密的文本抛出异常。
     */
    public static String desEncrypt(String data, String key) throws Exception {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        // Base64.decode throws IllegalArgumentException for malformed text, and doFinal throws
        // when the padding does not check out, for example under a different key.
        byte[] enc = Base64.decode(data, Base64.NO_WRAP);
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(enc), StandardCharsets.UTF_8);
    }

    /**
     * 32位小写十六进制 MD5。
     */
    public static String MD5(String data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null input is digested as the empty string.
            byte[] digest = md.digest((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff makes the byte unsigned so that %02x gives exactly two digits; 16
                // digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If the digest cannot be created, the method returns "" instead of throwing.
            MGSVLogUtil.e(TAG, "MD5 e=" + e);
            return "";
        }
    }
}
