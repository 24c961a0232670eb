package com.zendarel.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Request body encoding of the ad protocol ("X-encryption: MIGUEncryption"): the JSON is gzipped
 * and sent as Base64 text (zip5x); Base64 fields of the response ("ma_enc": "base64") are decoded.
 */
public class Encrypter {

    public static byte[] zip5xEncode(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(bos);
        gzip.write(data);
        // Closing writes the gzip trailer; reading bos before close would give a truncated stream.
        gzip.close();
        // NO_WRAP keeps the Base64 text on one line, with no line breaks.
        return Base64.encode(bos.toByteArray(), Base64.NO_WRAP);
    }

    public static String decodeBase64(String data) {
        if (data == null) {
            return null;
        }
        // The decoded bytes are read as UTF-8 text.
        return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
