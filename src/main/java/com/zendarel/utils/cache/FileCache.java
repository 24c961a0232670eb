/*
 * Writes a streamed download into a temporary file, checks its MD5, and moves it into place. It
 * receives the data as an HttpRequestFile.HttpRequestListener. The constructor opens the output
 * stream, and onRead appends each chunk. onError and onStop close the stream, delete the partial
 * file and notify the FileCacheListener. onFinish hashes the temporary file and, when the hash
 * matches, renames it to the final name and unpacks ".zip" archives into a sibling folder. The
 * output stream and the temporary path are shared by every callback. The instance therefore serves
 * one download from construction onward.
 */
package com.zendarel.utils.cache;

import android.text.TextUtils;

import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;
import com.zendarel.utils.net.HttpRequestFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * description : 提供了文件缓存功能
 */

public class FileCache implements HttpRequestFile.HttpRequestListener {

    private static final String TAG = "FileCache";
    private static final String TMP = "tmp";
    private String mFileName = null;
    private String mFileDir = null;
    private String mFileMd5 = null;
    /**
     * Stays open while bytes are expected; close() sets it to null, so onRead ignores any data
     * that arrives afterwards.
     */
    private FileOutputStream mFos = null;
    /**
     * Temporary path "<dir>/<name>tmp", set only by initWriteFile; it stays null when any
     * constructor argument is empty, which turns the later file steps into no-ops.
     */
    private String mFilePath = null;
    private FileCacheListener mFileCacheListener;

    /**
     * Outcome notifications for the owner; onStop, onError and onFinish are relayed from the
     * download callbacks of the same name.
     */
    public interface FileCacheListener {
        /**
         * 文件读取数据中
         */
        void onRead();

        /**
         * 文件停止缓存
         */
        void onStop();

        /**
         * 错误回调
         *
         * @param e
         * @param errorCode
         */
        void onError(Exception e, int errorCode);

        /**
         * 文件缓存结束
         */
        void onFinish();
    }

    /**
     * Opens the temporary stream right away, so the instance must exist before bytes are
     * delivered; an open failure is only logged, mFos stays null and the listener is not told.
     */
    public FileCache(String fileDir, String fileName, String md5Value,
                     FileCacheListener listener) {
        this.mFileName = fileName;
        this.mFileDir = fileDir;
        this.mFileMd5 = md5Value;
        this.mFileCacheListener = listener;

        try {
            initWriteFile();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            CatchLog.sendLog(1, TAG + e.getMessage(), null);
        }
    }

    /**
     * 初始化输出流
     *
     * @throws FileNotFoundException
     */
    private synchronized void initWriteFile() throws FileNotFoundException {
        // All three values are required, since the MD5 is needed later in onFinish; without any
        // one of them no temporary file is created.
        if (TextUtils.isEmpty(mFileName) || TextUtils.isEmpty(mFileDir)
                || TextUtils.isEmpty(mFileMd5)) {
            return;
        }
        File dir = new File(mFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // E.g. dir "cache" and name "x.zip" give "cache/x.ziptmp", so the final name only appears
        // after the check in onFinish.
        mFilePath = mFileDir + File.separator + mFileName + TMP;
        File file = new File(mFilePath);
        // A leftover temporary file from an earlier attempt is removed, so the new download starts
        // from zero bytes.
        if (file.exists()) {
            file.delete();
        }
        mFos = new FileOutputStream(file);
    }

    @Override
    public void onRead(byte[] content, int length) {
        // Chunks are written in arrival order; after a write failure close() clears mFos, so
        // further chunks are dropped rather than written to a deleted file.
        if (mFos != null) {
            try {
                mFos.write(content, 0, length);
            } catch (IOException e) {
                e.printStackTrace();
                // Local write failures are reported with error code 0.
                error(e, 0);
                close();
                deleteFile(mFilePath);
                CatchLog.sendLog(1, TAG + e.getMessage(), null);
            }
        }
    }

    @Override
    public void onError(Exception e, int bytesRead) {
        // The stream is closed before the partial file is removed, and bytesRead reaches the
        // listener as its errorCode.
        close();
        deleteFile(mFilePath);
        error(e, bytesRead);
    }

    @Override
    public void onStop() {
        close();
        deleteFile(mFilePath);

        if (mFileCacheListener != null) {
            mFileCacheListener.onStop();
        }
    }

    @Override
    public void onFinish() {
        // The stream is released before the file is hashed and renamed.
        close();
        if (!TextUtils.isEmpty(mFilePath)) {
            // The TMP suffix is removed, e.g. cache/x.ziptmp becomes cache/x.zip.
            String path = mFilePath.substring(0, mFilePath.length() - TMP.length());
            File tmp = new File(mFilePath);
            Logger.w_dev("Ad_Android_SDK", "realFilePath==" + path);
            Logger.w_dev("Ad_Android_SDK", "file==" + tmp.getAbsolutePath());
            if (tmp.exists()) {
                // Only a file whose MD5 equals mFileMd5 is renamed; a mismatch deletes the
                // temporary file, yet the listener's onFinish still runs below, so it cannot
                // assume the cached file exists.
                if (isRealFile(tmp, mFileMd5)) {
                    boolean haveRealFilePathSContainZip = tmp.renameTo(new File(path));
                    // Unpacking needs a successful rename; e.g. cache/x.zip is extracted into
                    // cache/x. A name built as getFilePrefixName(url) + ".zip" thus unpacks to the
                    // folder FileCacheUtil.getJSZIPFilePath looks in.
                    if (haveRealFilePathSContainZip && path.contains(".zip")) {
                        //解压zip压缩包
                        UnZipFolder(path, path.replace(".zip", ""));
                    }
                } else {
                    Logger.d_dev("Ad_Android_SDK", TAG + " cache file " + " error " + " delete!!!");
                    deleteFile(mFilePath);
                }
            }

            // Runs whenever mFilePath is set, including when the temporary file was missing or
            // failed the check.
            if (mFileCacheListener != null) {
                mFileCacheListener.onFinish();
            }
        }
    }

    /**
     * 判断本地文件的md5是否是正确的
     *
     * @param localFile 本地文件
     * @param needMd555 期望的md5值
     */
    public static boolean isRealFile(File localFile, String needMd555) {

        // Null, missing or directory paths and an empty expected value all return false without
        // hashing.
        if (localFile != null && localFile.isFile() && localFile.exists()) {
            if (TextUtils.isEmpty(needMd555)) {
                return false;
            }
            FileInputStream fileInputStream = null;
            MessageDigest messageDigest;
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                messageDigest = MessageDigest.getInstance("MD5");
                fileInputStream = new FileInputStream(localFile);
                // Hashes in 8 KB chunks, so the file is never loaded whole.
                byte[] buffer = new byte[8192];
                int length = -1;
                while ((length = fileInputStream.read(buffer)) != -1) {
                    messageDigest.update(buffer, 0, length);
                }
                byte[] bytes = messageDigest.digest();
                for (int i = 0; i < bytes.length; i++) {
                    // Each byte becomes two lowercase hex digits, e.g. 0x0A gives "0a", so a
                    // 16-byte digest yields 32 characters; the comparison below is case-sensitive,
                    // so an uppercase expected value never matches.
                    String temp = Integer.toHexString(bytes[i] & 0xFF);
                    if (temp.length() == 1) {
                        temp = "0" + temp;
                    }
                    stringBuffer.append(temp);
                }
            } catch (Exception ex) {
                // Failures arise before any digit is appended, so the string stays empty and the
                // method returns false.
                ex.printStackTrace();

            } finally {

                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            if (stringBuffer.toString().equals(needMd555)) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * 关闭输出流
     */
    private void close() {
        // mFos is cleared only when close succeeds; a failed close leaves it set.
        if (mFos != null) {
            try {
                mFos.close();
                mFos = null;
            } catch (IOException e) {
                e.printStackTrace();
                CatchLog.sendLog(1, TAG + e.getMessage(), null);
            }
        }
    }

    private void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File tmp = new File(filePath);
            if (tmp.exists()) {
                tmp.delete();
            }
        }
    }

    private void error(Exception e, int errorCode) {
        if (mFileCacheListener != null) {
            mFileCacheListener.onError(e, errorCode);
        }
    }

    // 解压zip压缩文件到指定目录
    public void UnZipFolder(String zipFilePath, String decompresspath) {
        try {
            // The target folder's canonical path is the bound each extracted file is checked
            // against below.
            File decompresspathFile = new File(decompresspath);
            if (!decompresspathFile.exists()) {
                decompresspathFile.mkdirs();
            }

            // 打开压缩文件
            FileInputStream inputStream = new FileInputStream(zipFilePath);
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            // 读取一个进入点
            ZipEntry zipEntry = null;
            // 使用1K buffer
            byte[] buffer = new byte[1024];

            // 如果进入点为空说明已经遍历完所有压缩包中文件和目录
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String zipEntryName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // 是目录
                    String name = zipEntryName.substring(0, zipEntryName.length() - 1);
                    new File(decompresspath + File.separator + name).mkdirs();
                } else {
                    // 是文件
                    File file = new File(decompresspath + File.separator + zipEntryName);
                    // 跳过解压目录之外的条目
                    if (!file.getCanonicalPath().startsWith(decompresspathFile.getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    Logger.w_dev("Ad_Android_SDK", "file111==" + file.getAbsolutePath());
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    file.createNewFile();
                    FileOutputStream fileoutputstream = new FileOutputStream(file);
                    int readLen = 0;
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry.
                    while ((readLen = zipInputStream.read(buffer)) != -1) {
                        fileoutputstream.write(buffer, 0, readLen);
                        fileoutputstream.flush();
                    }
                    fileoutputstream.close();
                }
            }

            zipInputStream.close();
        } catch (FileNotFoundException e) {
            // On an open or read failure the archive itself is deleted.
            deleteFile(zipFilePath);
            e.printStackTrace();
        } catch (IOException e) {
            deleteFile(zipFilePath);
            e.printStackTrace();
        }
    }
}
