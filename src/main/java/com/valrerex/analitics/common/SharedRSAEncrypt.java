package com.valrerex.analitics.common;

import com.valrerex.analitics.control.core.Logcat;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * 本地存储的敏感字段（imei、账号、sessionId）用RSA加密后保存，读取时用私钥解密。
 * 密钥对只用于本机存储，结果为Base64文本。
 */
public class SharedRSAEncrypt {

    /**
     * PUBLIC_KEY and PRIVATE_KEY must stay a matching pair. Values stored under one pair decrypt
     * to "" after either half changes.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFqqDdzgUh51mLcc198Ll4MveSjSrmadnAPxk9" +
            "PHalyDDZt0/phfqBiSa9ziEWHtKSggo8Jz4WtgIE5VTAr0RY7hbRWA3yaOyv2hxI+fs1PYMYRyc7" +
            "owJFxNkg0fCqZFWBF8Yirsw72e0rm0g5rvfjLhXJEU+EOkvN71drUo93BwIDAQAB";

    private static final String PRIVATE_KEY = "MIILfGSCJYCJNavczjuA1r4VUORWBJRCGx1qavNbJhNPUcNZOOJpwG0HPYOmLRbrqK5aaJgh62WY" +
            "KuZt3uL/EK25jbHXPNd7A+vO+mLLWn6KIPVz5vMSToioOef2ZfOoAEFnJGbsFzIOMuUi8R/cNSc9" +
            "+zU3oghLIfeqFyHY7FHZ0AskTWGDgzExyZkN9EluSMdn6+RyUpsNY3P1U50aW6sDe0kTWzHQBQOZ" +
            "gYAURULpw5W7Q2A4qOERPlWLUHpu2z5k1OxOAeNL8pJ6IT4CCwpbVani/qLmukDgYkrlj6qIefFa" +
            "mnRBtj4+GEGkF4JCP0u358OzWVxBBSv23ib8dq9AXk/xQI0yYEpDelQiXehFvNx+mqlVq0p88hC/" +
            "x7/SOprmc+9Wf4W4yM3MrIKVGHvrybC//IGQzjMRQUJJDcmofpgmpYqiaYEQy0ie5NF3b/921oDW" +
            "1BRBRbSui34TC76lp1C782wk4g016csrdijMMAI9j05yJb5maTPc3x3ACDkXlSGeIqynMEJprMz7" +
            "bsj9dRndO6gBySsWt/xP/AXhUd3NIvjGJewT00Rykdk6YHfFXrEEkyGt/07JpOF9Y4xKo7Bafmh/" +
            "8Bb7jEOmXP8/YuRAkMlRQSUKwbrIl4iOLfkofs4NnxvLd7T+gQXU/2eOxfrCSxLe4G6NISuqbGi6" +
            "Y8smHeVwQtn8bW53VCuxQSC6Qa191Cl+Epe3UKQ4KLeCE3NUZ5r6hwcTp9MApcAa4VSH/XV9NyQ7" +
            "wOOWQ4xhzvwsriXf9zPeD+kKCpE6mC1SHet8QwrIkUk0X7jTodU4pEkTecpP/20h817dFfw8rRD2" +
            "paXGH63r";

    /**
     * Both keys are parsed on first use and kept. The synchronized methods let only one thread do
     * the lazy load.
     */
    private static PublicKey publicKey;
    private static PrivateKey privateKey;

    /**
     * Null or empty text is returned as given; a failure gives "".
     */
    public static synchronized String RSAPublicEncrypt(String text) {
        if (text == null || text.length() == 0) {
            // Null stays null and "" stays "" in both directions, so an unset field round-trips
            // unchanged.
            return text;
        }
        try {
            if (publicKey == null) {
                publicKey = RSAUtil.publicKey(PUBLIC_KEY);
            }
            // PKCS#1 padding is random, so the same text encrypts differently each time. Compare
            // decrypted values, never stored ones.
            return Base64Util.encode(RSAUtil.encrypt(publicKey, text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Logcat.loge("RSAPublicEncrypt fail: " + e.getMessage());
        }
        // A failure returns "", never the plain text.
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
            if (privateKey == null) {
                privateKey = RSAUtil.privateKey(PRIVATE_KEY);
            }
            // UTF-8 here must match the encoding in RSAPublicEncrypt.
            return new String(RSAUtil.decrypt(privateKey, Base64Util.decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logcat.loge("RSAPrivateDecrypt fail: " + e.getMessage());
        }
        return "";
    }
}
