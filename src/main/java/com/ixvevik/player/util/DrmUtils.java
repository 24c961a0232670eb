/*
 * Copies every entry listed under the assets directory drmdata into a matching directory in the
 * app's private data folder, creating that directory first. init resolves the target path and then
 * copies, and any failure along the way is logged or swallowed rather than thrown. Existing files
 * of the same name are overwritten on each init.
 */
package com.ixvevik.player.util;

import android.content.Context;
import android.content.res.AssetManager;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class DrmUtils {

    private static final String DRM_DIR = "drmdata";
    private static final String TAG = "CDRMUtils";

    /**
     * Returns the path whether or not the directory exists afterward. It ends with a slash so that
     * callers can append file names directly.
     */
    public static String getSecurePath(Context context) {
        //For security
        String secure_path = "/data/data/" + context.getPackageName() + "/" + DRM_DIR + "/";

        File secure_dir = new File(secure_path);
        if (!secure_dir.exists()) {
            try {
                // The catch handles only exceptions. A false return from mkdirs is ignored, and
                // the copy later fails quietly per file.
                secure_dir.mkdirs();
            } catch (Exception e) {
                MGLog.e(TAG, "getSecurePath Exception " + e.getMessage());
            }
        }

        return secure_path;
    }

    private static void copyConfigFiles(Context context, String distPath) {
        String[] configs = null;

        try {
            AssetManager am = context.getAssets();
            // AssetManager.list returns names relative to drmdata, which is why the directory is
            // prefixed again when building srcFile.
            configs = am.list(DRM_DIR);

        } catch (Exception e) {
            MGLog.e(TAG, "copyConfigFiles Exception " + e.getMessage());
        }

        // A failed or empty listing copies nothing.
        if (configs != null && configs.length > 0) {
            for (String config : configs) {
                String srcFile = DRM_DIR + "/" + config;
                // distPath must end with a separator. The one from getSecurePath does, so for
                // example a config named a.bin lands at .../drmdata/a.bin.
                String destFile = distPath + config;
                copyFile(context, srcFile, destFile);
            }
        }
    }

    private static void copyFile(Context context, String srcFile, String destFile) {
        MGLog.i("utility", "chinadrm copy file " + srcFile + " to " + destFile);
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            is = context.getAssets().open(srcFile);
            // FileOutputStream with a path truncates an existing file, so each copy replaces the
            // previous contents.
            fos = new FileOutputStream(destFile);
            byte[] buffer = new byte[4096];

            int read = -1;
            // Writes only the bytes actually read, so the final short chunk is not padded out to
            // 4096.
            while ((read = is.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
        } catch (Exception e) {
        } finally {
            // Both streams are closed in finally whether or not the copy succeeded. A stream that
            // was never opened is still null and is skipped.
            closeQuietly(is);
            closeQuietly(fos);
        }
    }

    /**
     * Ignores null and any exception thrown while closing.
     */
    private static void closeQuietly(InputStream closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }

    private static void closeQuietly(OutputStream closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }

    public static void init(Context context) {
        copyConfigFiles(context, getSecurePath(context));
    }
}
