/*
 * Encrypts a string with an RSA private key decoded from a Base64 PKCS#8 string and returns the
 * raw cipher bytes. The cipher is requested only by the key factory's algorithm name, so the
 * provider's default mode and padding apply.
 */
package com.zendarel.mgsv.sign;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAEncryption {

    private static final String ALGORITHM = "RSA";
    private static final String DEFAULT_CHARSET = "UTF-8";


    public static byte[] encrypt(String str,String key) throws Exception{
        byte[] dataToEncrypt = str.getBytes();// 待加密的数据
        byte[] encryptedData = null;

        // The decoded key must be PKCS#8 DER bytes, or generatePrivate throws and the exception
        // leaves this method.
        PKCS8EncodedKeySpec pemKeySpec = new PKCS8EncodedKeySpec(Base64.decode(key));

        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PrivateKey serverPrivateKey = keyFactory.generatePrivate(pemKeySpec);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, serverPrivateKey);
        encryptedData = cipher.doFinal(dataToEncrypt);
        return encryptedData;
    }
}
