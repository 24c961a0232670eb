/*
 * Decodes a code from an image file in three steps. parseCode loads the file downscaled by
 * compressBitmap, and parseCodeResult turns the bitmap into luminance data and tries it as is,
 * then inverted. decode runs a MultiFormatReader with the shared hints over two binarizers in
 * turn. Every failure along the way, from an unreadable file to no code found, ends as a null
 * result rather than an exception.
 */
package com.zalritix.multiscreen.scan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code (or a bar code) from an image file, as picked from the album.
 */
public final class CodeUtils {
    /**
     * Images are scaled down so that their longer side is at most this, before decoding.
     */
    private static final int MAX_SIDE = 800;

    private CodeUtils() {
    }

    /**
     * The decode hints every scan uses: QR first, common bar codes too, try harder.
     */
    public static Map<DecodeHintType, Object> decodeHints() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limits the reader to these four formats; a code in any other format is not found.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.CODE_128, BarcodeFormat.EAN_13));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }

    /**
     * The text of the code in the image, or null when the file can't be read or holds no code.
     */
    public static String parseCode(String bitmapPath) {
        if (TextUtils.isEmpty(bitmapPath)) {
            return null;
        }
        Bitmap bitmap = compressBitmap(bitmapPath);
        if (bitmap == null) {
            return null;
        }
        Result result = parseCodeResult(bitmap);
        return result == null ? null : result.getText();
    }

    public static Result parseCodeResult(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Uses one int per pixel, so the bitmap's size sets the memory used; bitmaps from
        // parseCode are at most 800 px on the longer side.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Result result = decode(source);
        if (result == null) {
            // A second pass on the inverted image catches light codes on a dark background.
            result = decode(source.invert());
        }
        return result;
    }

    /**
     * Tries the local-contrast binarizer, then the global one.
     */
    public static Result decode(LuminanceSource source) {
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(decodeHints());
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (Exception e) {
            // Any failure of the first binarizer, not only not-found, falls through to the second;
            // reset clears the reader's state before it is reused.
            reader.reset();
        }
        try {
            return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private static Bitmap compressBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels, so the sample size can
        // be chosen before the real decode.
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sample = 1;
        int side = Math.max(options.outWidth, options.outHeight);
        // Doubles the sample until the longer side fits. A 3000x4000 image goes 4000, 2000, 1000,
        // then 500 at sample 8, and decodes to 375x500. A file whose size can't be read leaves the
        // side at zero or below, so the loop stops at 1 and the second decode returns null.
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        // try-with-resources closes the stream on both paths; a missing or unreadable file ends in
        // an IOException and a null bitmap.
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
