/*
 * Produces a Base64 string by hashing the input with MD5Util, lowercasing that result and
 * encrypting its UTF-8 bytes with an RSA private key under PKCS#1 v1.5 padding.
 */
package com.zendarel.mgsv.sign;

import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

    public static String encrypt(String str,String key) throws Exception{

        str = MD5Util.MD5(str).toLowerCase();//转成16进制字符串
        byte[] decoded = Base64.decode(key);
        // The key string must Base64-decode to PKCS#8 bytes, or key generation throws to the
        // caller.
        RSAPrivateKey priKey = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(decoded));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, priKey);

            return Base64.encode(cipher.doFinal(str.getBytes("UTF-8")));


    }
}
