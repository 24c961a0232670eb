/*
 * Turns Base64 key text into RSA key objects and runs PKCS#1 v1.5 RSA over data of any length by
 * cutting it into blocks. loadPublicKey keeps one public key in an instance, while the static
 * publicKey and privateKey build keys without keeping state. encrypt and decrypt share doFinal and
 * differ only in the block length they pass: the modulus byte length for decryption, eleven less
 * for encryption.
 */
package com.valrerex.analitics.common;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA工具：加载X.509公钥，按密钥长度分段加解密（RSA/ECB/PKCS1Padding）
 */
public class RSAUtil {

    /**
     * Both encrypt and decrypt build their Cipher from this string, so output of encrypt can be
     * read back by decrypt with the matching key.
     */
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private RSAPublicKey publicKey;

    /**
     * Loads a Base64 X.509 public key; line breaks in the text are ignored. Throws when the text
     * is not a whole RSA public key.
     */
    public void loadPublicKey(String publicKeyStr) throws Exception {
        byte[] buffer = new BASE64Decoder().decodeBuffer(publicKeyStr);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        publicKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(buffer));
    }

    public RSAPublicKey getPublicKey() {
        return publicKey;
    }

    public static PublicKey publicKey(String base64) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(new BASE64Decoder().decodeBuffer(base64)));
    }

    public static PrivateKey privateKey(String base64) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(new BASE64Decoder().decodeBuffer(base64)));
    }

    /**
     * Decrypts block by block, each block as long as the key's modulus.
     */
    public static byte[] decrypt(Key key, byte[] data) throws Exception {
        if (key == null) {
            throw new Exception("解密密钥为空");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return doFinal(cipher, data, blockSize(key));
    }

    /**
     * Encrypts in blocks of the modulus length minus the 11 bytes of PKCS#1 padding.
     */
    public static byte[] encrypt(Key key, byte[] data) throws Exception {
        if (key == null) {
            throw new Exception("加密密钥为空");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return doFinal(cipher, data, blockSize(key) - 11);
    }

    private static int blockSize(Key key) {
        // Rounds the modulus bit length up to whole bytes. A 2048-bit key gives (2048 + 7) / 8 =
        // 256, so encrypt reads 245-byte input blocks. A key that is not an RSAKey makes the cast
        // throw.
        return (((RSAKey) key).getModulus().bitLength() + 7) / 8;
    }

    private static byte[] doFinal(Cipher cipher, byte[] data, int block) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each block goes through its own doFinal and the outputs are joined. The last block takes
        // what is left: 300 bytes with block 245 give 245, then 55. Empty data gives an empty
        // array with no cipher call.
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }
}
