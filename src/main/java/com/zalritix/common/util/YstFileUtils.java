/*
 * Reads and writes UTF-8 text files in the app's files directory and caches downloads there. A url
 * maps to a fixed file name built from its YstMD5Utils digest, so readURLTxt downloads through
 * getFile only when that file is missing and reads the stored copy after that. Failures are logged
 * through YstLogUtils and turn into "" or null instead of exceptions.
 */
package com.zalritix.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 本地缓存文件读写与下载
 */
public class YstFileUtils {

    private static final String TAG = "YstFileUtils";

    private YstFileUtils() {
    }

    /** 缓存目录：应用的外部文件目录，没有时用内部文件目录 */
    private static File cacheDir(Context context) {
        // The external directory can be null when shared storage is unavailable, hence the fall
        // back to internal storage.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 下载地址对应的本地文件 */
    private static File urlFile(Context context, String url) {
        // The same url always gives the same name, which is how readURLTxt finds an earlier
        // download.
        return new File(cacheDir(context), "url_" + YstMD5Utils.digest(url) + ".txt");
    }

    /**
     * 把文本写入缓存文件（覆盖原内容）
     */
    public static boolean writeTxtToFile(Context context, String content, String fileName) {
        File file = new File(cacheDir(context), fileName);
        // false as the append flag truncates the file, and null content is written as an empty
        // file.
        try (OutputStream out = new FileOutputStream(file, false)) {
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            YstLogUtils.e(TAG, "writeTxtToFile: " + e.getMessage());
            return false;
        }
    }

    /**
     * 读取缓存文件的文本；文件不存在或读不出时为 ""
     */
    public static String readTxt(Context context, String fileName) {
        return readFile(new File(cacheDir(context), fileName));
    }

    /**
     * 把 url 的内容下载到本地文件；失败时返回 null
     */
    public static File getFile(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = urlFile(context, url);
        // Data is written to a side file first, so an interrupted download never stands under the
        // final name that readURLTxt checks.
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each time out after 20000 ms, that is 20 seconds.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            // Any status other than 200, redirects included, gives null before any file is
            // written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // The old copy is removed first because renameTo may fail when the target exists.
            if (file.exists()) {
                file.delete();
            }
            // A failed rename gives null and leaves the temp file in place.
            return temp.renameTo(file) ? file : null;
        } catch (Exception e) {
            YstLogUtils.e(TAG, "getFile: " + e.getMessage());
            // Removes any partial temp file after a network or write error.
            temp.delete();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * url 内容的文本：先读已下载的本地文件，没有时先下载；都取不到时为 ""
     */
    public static String readURLTxt(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        File file = urlFile(context, url);
        // An existing file is read as it is, never checked for freshness, so the url's content is
        // fetched at most once while that file exists.
        if (!file.exists()) {
            file = getFile(context, url);
        }
        return file == null ? "" : readFile(file);
    }

    /**
     * 新建（替换）下载用的文件，父目录不存在时一并创建
     */
    public static File createApkFile(String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        try {
            // Creation failure is only logged; the File is returned either way.
            file.createNewFile();
        } catch (IOException e) {
            YstLogUtils.e(TAG, "createApkFile: " + e.getMessage());
        }
        return file;
    }

    private static String readFile(File file) {
        // A missing path or a directory gives "" instead of an exception.
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The whole file is held in memory and decoded as UTF-8.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            YstLogUtils.e(TAG, "readFile: " + e.getMessage());
            return "";
        }
    }
}
