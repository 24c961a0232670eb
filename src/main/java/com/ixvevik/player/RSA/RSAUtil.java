package com.ixvevik.player.RSA;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1) encryption of a play source, so the source id the player reports does not carry
 * the url in the clear. The key pair is made once per process; the result is Base64 without line
 * breaks, or "" when encryption fails.
 */
public class RSAUtil {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int KEY_BITS = 1024;
    /**
     * PKCS#1 padding uses 11 bytes of each block, so a 1024-bit key takes at most 128 - 11 = 117
     * bytes per block.
     */
    private static final int MAX_BLOCK = KEY_BITS / 8 - 11;

    private static KeyPair keyPair;

    private RSAUtil() {
    }

    /**
     * Made on first use and kept for the process; a new process gets a new pair.
     */
    private static synchronized KeyPair keyPair() throws Exception {
        if (keyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(KEY_BITS);
            keyPair = generator.generateKeyPair();
        }
        return keyPair;
    }

    public static String encrypt(String text) {
        // Null gives "", the same as a failed encryption.
        if (text == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyPair().getPublic());
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each chunk is encrypted on its own and the 128-byte outputs joined: 200 bytes of
            // UTF-8 give two blocks, 256 bytes, before Base64.
            for (int offset = 0; offset < data.length; offset += MAX_BLOCK) {
                out.write(cipher.doFinal(data, offset, Math.min(MAX_BLOCK, data.length - offset)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
