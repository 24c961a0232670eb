/*
 * Decodes Base64 text with the MIME decoder. Both a null input and a decoding failure come out as
 * an IOException, so callers handle one checked exception type.
 */
package com.valrerex.analitics.common;

import java.io.IOException;
import java.util.Base64;

/**
 * Base64解码，忽略换行等非Base64字符（MIME格式）
 */
public class BASE64Decoder {

    public byte[] decodeBuffer(String data) throws IOException {
        if (data == null) {
            throw new IOException("data is null");
        }
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
    }
}
