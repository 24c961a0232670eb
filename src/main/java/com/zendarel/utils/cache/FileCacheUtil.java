/*
 * Turns resource URLs into hash-based cache file names and looks for them first in the external
 * cache directory, then in the internal one. A zip resource counts as cached by the index.html of
 * its extracted folder, not by the archive. The class also deletes cached entries, including
 * extracted folders, and decides from the network type whether caching is allowed. All members are
 * static and no mutable state is shared.
 */
package com.zendarel.utils.cache;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.zendarel.utils.Logger;
import com.zendarel.utils.net.NetStateUtil;

import java.io.File;
import java.util.UUID;

/**
 * 获取FileCache缓存文件在SD卡或手机中的绝对路径
 */
public class FileCacheUtil {

    private static final int CACHE_SIZE = 10;
    /**
     * Bytes per megabyte, used to convert free space.
     */
    private static final int MB = 1024 * 1024;
    /**
     * Minimum free megabytes on external storage before its cache directory is used.
     */
    private static final int CACHE_NEEDED_SPACE = 10;


    /**
     * 确定缓存文件是否存在于sdcard或者 应用下
     *
     * @param context
     * @param url     资源的地址信息
     * @return
     */
    public static boolean fileExists(Context context, String url) {

        // url must be non-null, as contains is called before any check; a ".zip" URL counts as
        // cached only once its index.html has been extracted.
        if (url.contains(".zip")) {

            return getJSZIPFilePath(context, url) != null;
        } else {
            return getFilePath(context, url) != null;
        }
    }

    /**
     * 获取缓存文件的路径
     * 外存／SD卡的位置: /mnt/sdcard/Android/data/包名/cache/文件名
     * 存储空间不足时不使用外存
     * 内部存储（应用内部）的位置：data/data/包名/cache/文件名
     *
     * @param context
     * @param url     资源的地址信息
     * @return 返回缓存文件的路径，不存在时返回null
     */
    public static String getFilePath(Context context, String url) {
        if (TextUtils.isEmpty(url)) return null;
        String fileName;

        // A URL with no known extension gives an empty suffix, so the name ends in a bare dot,
        // e.g. "<uuid>.".
        String suffixe = getSuffixe(url);
        fileName = getFilePrefixName(url) + "." + suffixe;

        // Either directory may come back as "", in which case its candidate path is just the
        // separator followed by the name.
        String cacheSDPath = getExternalCache(context);
        String cacheInternalPath = getInternalCache(context);

        String pathSD = cacheSDPath + File.separator + fileName;
        String pathInternal = cacheInternalPath + File.separator + fileName;

        // The external copy wins when both exist.
        if (new File(pathSD).exists()) {
            return pathSD;
        } else if (new File(pathInternal).exists()) {
            return pathInternal;
        }
        return null;
    }

    /**
     * 获取解压后的zip缓存中index.html的路径
     * 外存／SD卡的位置: /mnt/sdcard/Android/data/包名/cache/文件名/index.html
     * 存储空间不足时不使用外存
     * 内部存储（应用内部）的位置：data/data/包名/cache/文件名/index.html
     *
     * @param context
     * @param url     资源的地址信息
     * @return 返回index.html的路径，不存在时返回null
     */
    public static String getJSZIPFilePath(Context context, String url) {
        if (TextUtils.isEmpty(url)) return null;
        String fileName;

        // Points into the folder an archive unpacks into, named by the same prefix without ".zip".
        fileName = getFilePrefixName(url) + File.separator + "index.html";

        String cacheSDPath = getExternalCache(context);
        String cacheInternalPath = getInternalCache(context);

        String pathSD = cacheSDPath + File.separator + fileName;
        String pathInternal = cacheInternalPath + File.separator + fileName;
        File file = new File(pathSD);
        Logger.w_dev("Ad_Android_SDK", "file==" + file.getAbsolutePath());
        Logger.w_dev("Ad_Android_SDK", "path==" + pathSD);
        Logger.w_dev("Ad_Android_SDK", "path==" + pathInternal);
        if (file.exists()) {
            return pathSD;
        } else {
            File internalFile = new File(pathInternal);
            if (internalFile.exists()) {
                return pathInternal;
            } else {
                Logger.w_dev("Ad_Android_SDK", "file11==" + internalFile.getAbsolutePath());
            }
        }
        return null;
    }

    public static String getFilePrefixName(String url) {
        if (!TextUtils.isEmpty(url)) {
            int length = url.length();

            UUID uuid;
            // High 64 bits come from the whole URL's hashCode and low bits from the hashCode of
            // its second half, each int sign-extended to long; e.g. a 10-character URL hashes
            // characters 5 to 9 for the low part. URLs of 5 characters or fewer use 0 there, and
            // equal URLs always give equal names.
            if (length > 5) {
                uuid = new UUID(url.hashCode(), url.substring(length / 2, length).hashCode());
            } else {
                uuid = new UUID(url.hashCode(), 0);
            }
            return uuid.toString();
        }
        return null;
    }

    public static String getExternalCache(Context context) {

        String state = Environment.getExternalStorageState();

        String path = "";
        // External cache is used only when storage is mounted and at least CACHE_NEEDED_SPACE MB
        // are free; otherwise "" is returned and lookups fall back to the internal directory.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            if (CACHE_NEEDED_SPACE > freeSpaceOnSd()) {
                path = "";
                Logger.w_dev("Ad_Android_SDK", "Insufficient storage space, please free storage manually!");
            } else {
                File file = context.getExternalCacheDir();
                if (file != null) {
                    path = file.getPath();
                }
            }
        } else {

            path = "";
            Logger.e("Ad_Android_SDK", "get sdcard write permission failed!");
        }
        return path;
    }


    public static String getInternalCache(Context context) {

        String path = "";
        File file = context.getCacheDir();
        // Returns "" when no internal cache directory is available.
        if (file != null && !TextUtils.isEmpty(file.getPath())) {
            path = file.getPath();
        }
        return path;
    }

    /**
     * SD卡剩余空间
     */
    private static int freeSpaceOnSd() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                    .getPath());
            // Available blocks times block size, in whole MB; e.g. 5000 blocks of 4096 bytes is
            // 20,480,000 bytes, about 19.5 MB, returned as 19.
            double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
                    .getBlockSize()) / MB;
            return (int) sdFreeMB;

        } catch (Exception e) {
            // A failure counts as no free space, which keeps the external cache from being used.
            return 0;
        }
    }

    /**
     * Same UUID as getFilePrefixName plus "." and the suffix; unlike it, this throws
     * NullPointerException when url or suffix is empty.
     */
    private static String getFileName(String url, String suffixe) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(suffixe)) {
            int length = url.length();

            UUID uuid;
            if (length > 5) {
                uuid = new UUID(url.hashCode(), url.substring(length / 2, length).hashCode());
            } else {
                uuid = new UUID(url.hashCode(), 0);
            }
            return uuid.toString() + "." + suffixe;
        }
        throw new NullPointerException("url or fileSuffix is null");
    }

    public static String getSuffixe(String url) {
        // Checks run in order and a later match overrides an earlier one, so a URL containing both
        // ".jpg" and ".zip" gives "zip"; with no match the result is "".
        String suffixe = "";
        if (url.contains(".jpg")) {
            suffixe = "jpg";
        }
        if (url.contains(".png")) {
            suffixe = "png";
        }
        if (url.contains(".mp4")) {
            suffixe = "mp4";
        }
        if (url.contains(".mp3")) {
            suffixe = "mp3";
        }
        if (url.contains(".gif")) {
            suffixe = "gif";
        }
        if (url.contains(".zip")) {
            suffixe = "zip";
        }
        return suffixe;
    }

    /**
     * 删除这个文件
     *
     * @param context
     * @param url
     * @return
     */
    public static boolean deleteFile(Context context, String url) {

        // getFilePath yields one copy, external before internal, so one call removes at most that
        // copy.
        String fliePath = getFilePath(context, url);
        if (!TextUtils.isEmpty(fliePath)) {

            // For a zip, the extracted folder (the path without ".zip") is removed before the
            // archive.
            if (fliePath.contains(".zip")) {
                String folderFilePath = fliePath.replace(".zip", "");
                deleteAllFiles(new File(folderFilePath));
            }

            File file = new File(fliePath);
            // true only when the file found above was deleted; the folder removal does not affect
            // the result.
            if (file.exists() && file.delete()) {
                return true;
            }
        }
        return false;
    }

    private static void deleteAllFiles(File root) {
        // listFiles returns null for a plain file or missing path, so recursion stops there and
        // root.delete() removes it; directories are emptied depth-first, since a non-empty
        // directory cannot be deleted.
        File files[] = root.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        root.delete();
    }

    /**
     * 网络情况决定是否把文件缓存
     *
     * @param context  上下文
     * @return true 网络情况允许缓存
     */
    public static boolean theNetworkCanCache(Context context) {
        int type = NetStateUtil.getNetWorkState(context);
        // Only Wi-Fi and Ethernet allow caching here.
        if (type == NetStateUtil.WIFI || type == NetStateUtil.ETHERNET) {
            return true;
        }
        return false;
    }

    /**
     * 网络情况决定是否把文件缓存
     *
     * @param context  上下文
     * @param wifi_4_g 为true时网络状态0也允许缓存
     * @return true 网络情况允许缓存
     */
    public static boolean theNetworkCanCache(Context context, boolean wifi_4_g) {
        // With the flag set, a mobile connection is also accepted; without it the call defers to
        // the stricter check.
        if (wifi_4_g) {
            int type = NetStateUtil.getNetWorkState(context);
            if (type == NetStateUtil.WIFI || type == NetStateUtil.ETHERNET || type == NetStateUtil.MOBILE) {
                return true;
            }
            return false;
        }
        return theNetworkCanCache(context);
    }
}
