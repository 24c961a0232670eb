/*
 * Encrypts a string with an embedded RSA public key and returns the ciphertext as single-line
 * Base64. Each call decodes the key and builds a new PublicKey and Cipher, so calls share no
 * state.
 */
package com.zendarel.video.components.widgets.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 用服务端公钥（RSA 1024，X.509 DER 的 Base64）加密签名串
 */
public class RSA {

    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCviGxGwADkBjk0a69rUvgIonJSFamjGcp0cCOppcr8JYv32P04ST0IRS0JBQG31CWwJGFqesCtFRV82mg8sy6q8IictNn6ok3qudwGH5jDRSCygGGciFDqCLbBVdDmmVJQcIlx6Bzovst2tuoFNGq0ud7fDvKH1siplXPIF8LtJQIDAQAB";

    /**
     * RSA/ECB/PKCS1Padding 加密，结果为 Base64（无换行）
     */
    public static String encrypt(String data) throws Exception {
        byte[] keyBytes = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding limits the input to the key's byte length minus 11, which is 117
        // bytes for a 1024-bit key. Longer UTF-8 data makes doFinal throw, and the exception
        // reaches the caller.
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
