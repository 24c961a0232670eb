/*
 * Downloads an image from a URL, decodes it and writes it again as PNG under the app's private
 * files directory, one file per key. saveMyBitmap blocks on network and disk I/O, so it must run
 * off the main thread. getPath only checks whether the file exists and never touches the network.
 * Both methods build the location through the same file helper, so a key saved by one is found by
 * the other.
 */
package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 播放器 logo 图片的本地缓存：按 key（OPENING_LOGO / ENDING_LOGO / BANNER_LOGO）保存为
 * files/mgsv_logo/key.png，播放器配置里用本地路径。
 */
public class MGSVLocalImage {

    private static final String TAG = "MGSVLocalImage";
    private static final String DIR = "mgsv_logo";
    private static final int TIMEOUT = 8000;

    /**
     * The path is filesDir/mgsv_logo/key.png, with the key used as is, so the key must be a valid
     * file name.
     */
    private static File file(Context context, String key) {
        return new File(new File(context.getFilesDir(), DIR), key + ".png");
    }

    /**
     * 下载 url 指向的图片并保存到 key 对应的文件（同步执行，在网络线程调用）。
     *
     * @throws IOException 下载或解码、保存失败
     */
    public void saveMyBitmap(Context context, String url, String key) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        Bitmap bitmap;
        // try-with-resources closes the stream, and finally disconnects even when decoding throws.
        try (InputStream in = connection.getInputStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            connection.disconnect();
        }
        // decodeStream returns null for data it cannot decode, so a non-image response fails here
        // before any file is written.
        if (bitmap == null) {
            throw new IOException("not an image: " + url);
        }
        File target = file(context, key);
        File dir = target.getParentFile();
        // Creates the mgsv_logo directory on first use and leaves an existing one alone.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            // PNG ignores the quality value, and any file already saved for this key is
            // overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MGSVLogUtil.d(TAG, "saveMyBitmap key=" + key + " path=" + target.getAbsolutePath());
    }

    /**
     * @return 已保存图片的绝对路径，没有时为 ""
     */
    public static String getPath(Context context, String key) {
        // A null context gives the empty string instead of throwing.
        if (context == null) {
            return "";
        }
        File target = file(context, key);
        return target.exists() ? target.getAbsolutePath() : "";
    }
}
