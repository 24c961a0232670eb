/*
 * Encrypts and decrypts short strings for local storage with an RSA key pair kept in the app's
 * private SharedPreferences. Both public methods first call loadKeys, which reads the stored pair
 * or creates and saves one, then caches it in static fields. Text goes through UTF-8 bytes,
 * RSAUtil and Base64Util. Both methods are synchronized, so the lazy key load runs under the class
 * lock. Any exception is logged and turns into an empty string instead of reaching the caller.
 */
package com.valrerex.analitics.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrerex.analitics.control.core.Logcat;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * 本地存储的敏感字段（imei、账号、sessionId）用RSA加密后保存，读取时用私钥解密。
 * 密钥对只用于本机存储，首次使用时在本机生成并存入应用私有的SharedPreferences，不随安装包分发；结果为Base64文本。
 */
public class SharedRSAEncrypt {

    private static final String SP_NAME_RSA_KEY = "rsaKeyPair";

    /**
     * Null until the first successful loadKeys. They are read and written only from synchronized
     * static methods, so every caller sees the same pair.
     */
    private static PublicKey publicKey;
    private static PrivateKey privateKey;

    /**
     * Null or empty text is returned as given; a failure gives "".
     */
    public static synchronized String RSAPublicEncrypt(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        try {
            loadKeys();
            return Base64Util.encode(RSAUtil.encrypt(publicKey, text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Logcat.loge("RSAPublicEncrypt fail: " + e.getMessage());
        }
        return "";
    }

    /**
     * Null or empty text is returned as given; text that does not decrypt gives "".
     */
    public static synchronized String RSAPrivateDecrypt(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        try {
            loadKeys();
            return new String(RSAUtil.decrypt(privateKey, Base64Util.decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logcat.loge("RSAPrivateDecrypt fail: " + e.getMessage());
        }
        return "";
    }

    /**
     * Returns at once when both keys are cached. Otherwise a key missing from storage, even if the
     * other one is present, makes a fresh 1024-bit pair that overwrites both entries. Text
     * encrypted under an older pair would then decrypt to "" in RSAPrivateDecrypt.
     */
    private static void loadKeys() throws Exception {
        if (publicKey != null && privateKey != null) {
            return;
        }
        SharedPreferences sp = SdkUtil.applicationContext.getSharedPreferences(SP_NAME_RSA_KEY, Context.MODE_PRIVATE);
        String publicText = sp.getString("publicKey", null);
        String privateText = sp.getString("privateKey", null);
        if (publicText == null || privateText == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KeyPair pair = generator.generateKeyPair();
            publicText = Base64Util.encode(pair.getPublic().getEncoded());
            privateText = Base64Util.encode(pair.getPrivate().getEncoded());
            // commit() writes synchronously, so the pair is stored before it is used to encrypt
            // anything.
            sp.edit().putString("publicKey", publicText).putString("privateKey", privateText).commit();
        }
        publicKey = RSAUtil.publicKey(publicText);
        privateKey = RSAUtil.privateKey(privateText);
    }
}
