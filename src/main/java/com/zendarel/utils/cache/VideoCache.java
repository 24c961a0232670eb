/*
 * Writes a streamed download into a temporary file with a "tmp" suffix and renames it to the final
 * name when the download finishes, with no checksum step. It receives bytes and outcomes as an
 * HttpRequestFile.HttpRequestListener and relays stop, error and finish to a VideoCacheListener.
 * The constructor opens the stream; onError and onStop close it and delete the partial file.
 * isRealFile is a standalone static MD5 check that matches FileCache's.
 */
package com.zendarel.utils.cache;

import android.text.TextUtils;

import com.zendarel.utils.CatchLog;
import com.zendarel.utils.net.HttpRequestFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class VideoCache implements HttpRequestFile.HttpRequestListener {

    private static final String TAG = "FileCache";
    private static final String TMP = "tmp";
    private String mFileName = null;
    private String mFileDir = null;
    private FileOutputStream mFos = null;
    private String mFilePath = null;
    /**
     * May be null; every relay checks it first.
     */
    private VideoCacheListener mFileCacheListener;

    public interface VideoCacheListener {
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
     * Unlike FileCache, no MD5 is taken, and an open failure is reported to the listener with code
     * 0.
     */
    public VideoCache(String fileDir, String fileName,
                      VideoCacheListener listener) {
        this.mFileName = fileName;
        this.mFileDir = fileDir;
        this.mFileCacheListener = listener;

        try {
            initWriteFile();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            CatchLog.sendLog(1, TAG + e.getMessage(), null);
            error(e, 0);
        }
    }

    /**
     * 初始化输出流
     *
     * @throws FileNotFoundException
     */
    private synchronized void initWriteFile() throws FileNotFoundException {
        // With an empty name or directory nothing is opened, mFos and mFilePath stay null, and
        // later callbacks do no file work.
        if (TextUtils.isEmpty(mFileName) || TextUtils.isEmpty(mFileDir)) {
            return;
        }
        File dir = new File(mFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // E.g. "cache/v.mp4" becomes "cache/v.mp4tmp".
        mFilePath = mFileDir + File.separator + mFileName + TMP;
        File file = new File(mFilePath);
        if (file.exists()) {
            file.delete();
        }
        mFos = new FileOutputStream(file);
    }

    @Override
    public void onRead(byte[] content, int length) {
        // Chunks are appended in arrival order; a write failure reports code 0, then closes and
        // removes the temporary file, so later chunks are dropped.
        if (mFos != null) {
            try {
                mFos.write(content, 0, length);
            } catch (IOException e) {
                e.printStackTrace();
                error(e, 0);
                close();
                deleteFile();
                CatchLog.sendLog(1, TAG + e.getMessage(), null);
            }
        }
    }

    @Override
    public void onError(Exception e, int bytesRead) {
        // The stream is closed before the partial file is removed, and bytesRead is forwarded as
        // the errorCode.
        close();
        deleteFile();
        error(e, bytesRead);
    }

    @Override
    public void onStop() {
        close();
        deleteFile();

        if (mFileCacheListener != null) {
            mFileCacheListener.onStop();
        }
    }

    @Override
    public void onFinish() {
        close();
        if (!TextUtils.isEmpty(mFilePath)) {
            // Strips "tmp" to get the final path, e.g. cache/v.mp4tmp gives cache/v.mp4.
            String path = mFilePath.replace(TMP, "");
            File tmp = new File(mFilePath);
            if (tmp.exists()) {
                // onFinish is relayed only when the temporary file existed, whatever renameTo
                // returned.
                tmp.renameTo(new File(path));

                if (mFileCacheListener != null) {
                    mFileCacheListener.onFinish();
                }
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

        if (localFile != null && localFile.isFile() && localFile.exists()) {
            if (TextUtils.isEmpty(needMd555)) {
                return false;
            }
            FileInputStream fileInputStream = null;
            MessageDigest messageDigest;
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                // Same MD5-to-lowercase-hex comparison as FileCache.isRealFile; any failure leaves
                // the string empty, so the result is false.
                messageDigest = MessageDigest.getInstance("MD5");
                fileInputStream = new FileInputStream(localFile);
                byte[] buffer = new byte[8192];
                int length = -1;
                while ((length = fileInputStream.read(buffer)) != -1) {
                    messageDigest.update(buffer, 0, length);
                }
                byte[] bytes = messageDigest.digest();
                for (int i = 0; i < bytes.length; i++) {
                    String temp = Integer.toHexString(bytes[i] & 0xFF);
                    if (temp.length() == 1) {
                        temp = "0" + temp;
                    }
                    stringBuffer.append(temp);

                }
            } catch (Exception ex) {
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
        // mFos is cleared only when close succeeds.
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

    /**
     * Acts on mFilePath, so it does nothing when the constructor opened no file.
     */
    private void deleteFile() {
        if (!TextUtils.isEmpty(mFilePath)) {
            File tmp = new File(mFilePath);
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

}
