/*
 * Keeps one Task per url in an insertion-ordered map guarded by the manager's monitor. A task
 * whose thread is set counts as running; the others wait. When a thread ends, finished removes its
 * task, and startWaiting begins waiting tasks in map order up to maxTaskNum. Stop and cancel set
 * flags that the download loop checks between reads, and reportEnd turns them into onStop or
 * onCancel.
 */
package com.ixvevik.player.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.download.callback.DownloadCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs HTTP downloads, at most maxTaskNum at once; further tasks wait in order of arrival. A
 * stopped task keeps its partial file and resumes from it (HTTP Range) when started again; a
 * cancelled task deletes it. Callbacks arrive on the task's own thread.
 */
public class DownloadTaskManager {
    private static final String TAG = "DownloadTaskManager";

    public static final int ERROR_HTTP = 1;
    public static final int ERROR_IO = 2;
    public static final int ERROR_FILE = 3;

    private static final int BUFFER_SIZE = 16 * 1024;
    private static final int TIMEOUT_MS = 15000;

    private static DownloadTaskManager instance;

    /**
     * Keying by url makes a second start for the same url a no-op until the first task leaves the
     * map. Insertion order is the order in which waiting tasks start.
     */
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private int maxTaskNum = 2;

    private DownloadTaskManager(Context context) {
    }

    public static synchronized DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskManager(context);
        }
        return instance;
    }

    /**
     * Values of zero or less are ignored. Raising the limit starts waiting tasks at once; lowering
     * it leaves running ones alone.
     */
    public synchronized void setMaxTaskNum(int num) {
        if (num > 0) {
            maxTaskNum = num;
            startWaiting();
        }
    }

    public void startDownload(String url, String folder, DownloadCallback callback) {
        startDownload(url, folder, null, callback);
    }

    /**
     * A url that already has a task is ignored.
     */
    public synchronized void startDownload(String url, String folder, String fileName, DownloadCallback callback) {
        if (TextUtils.isEmpty(url) || tasks.containsKey(url)) {
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = fileNameOf(url);
        }
        Task task = new Task(url, new File(folder, fileName), callback);
        tasks.put(url, task);
        if (callback != null) {
            callback.onPrepare();
        }
        // The slot check and begin happen under the monitor, so two concurrent calls cannot both
        // take the last free slot.
        if (runningCount() < maxTaskNum) {
            task.begin();
        } else if (callback != null) {
            callback.onWaiting();
        }
    }

    public void stopDownload(String url) {
        end(url, false);
    }

    public void cancelDownload(String url) {
        end(url, true);
    }

    public void stopAll() {
        for (String url : urls()) {
            end(url, false);
        }
    }

    public void cancelAll() {
        for (String url : urls()) {
            end(url, true);
        }
    }

    /**
     * Returns a copy of the keys, so stopAll and cancelAll can call end, which removes entries,
     * without iterating the live map.
     */
    private synchronized List<String> urls() {
        return new ArrayList<>(tasks.keySet());
    }

    /**
     * A waiting task ends here at once; a running one ends on its thread at the next read.
     */
    private void end(String url, boolean cancel) {
        Task task;
        synchronized (this) {
            task = tasks.get(url);
            if (task == null) {
                return;
            }
            task.stopRequested = true;
            task.cancelRequested = cancel;
            // A running task stays in the map. Its thread notices stopRequested, reports the end,
            // and is then removed by finished.
            if (task.thread != null) {
                return;
            }
            tasks.remove(url);
        }
        task.reportEnd();
    }

    private int runningCount() {
        int count = 0;
        for (Task task : tasks.values()) {
            if (task.thread != null) {
                count++;
            }
        }
        return count;
    }

    private synchronized void finished(Task task) {
        tasks.remove(task.url);
        startWaiting();
    }

    private void startWaiting() {
        for (Task task : tasks.values()) {
            // The limit is checked before each task because begin sets thread and so raises the
            // count. With a limit of 2, one task running and three waiting, only the first waiting
            // task starts.
            if (runningCount() >= maxTaskNum) {
                return;
            }
            // A stopping task clears thread before finished removes it. The stopRequested check
            // keeps it from being started again in that gap.
            if (task.thread == null && !task.stopRequested) {
                task.begin();
            }
        }
    }

    private static String fileNameOf(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            // A url with no path segment, such as a bare host, is named by the hex of its hash
            // code, so the same url gives the same name.
            name = Integer.toHexString(url.hashCode());
        }
        return name;
    }

    private class Task implements Runnable {
        final String url;
        final File file;
        final DownloadCallback callback;
        volatile Thread thread;
        volatile boolean stopRequested;
        volatile boolean cancelRequested;

        Task(String url, File file, DownloadCallback callback) {
            this.url = url;
            this.file = file;
            this.callback = callback;
        }

        void begin() {
            thread = new Thread(this, TAG);
            thread.start();
        }

        /**
         * Cancel deletes the partial file. Stop keeps it and reports its length, and the next
         * start of the url resumes from there.
         */
        void reportEnd() {
            if (cancelRequested) {
                file.delete();
                if (callback != null) {
                    callback.onCancel();
                }
            } else if (callback != null) {
                callback.onStop((int) file.length());
            }
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                File folder = file.getParentFile();
                if (folder != null && !folder.exists() && !folder.mkdirs()) {
                    report(ERROR_FILE, "cannot create " + folder);
                    return;
                }
                // Bytes already on disk from a stopped run set the Range start; 1000 bytes give
                // "bytes=1000-".
                long done = file.exists() ? file.length() : 0;
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                if (done > 0) {
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = connection.getResponseCode();
                // A 200 reply carries the whole file, so writing restarts at 0. A 206 continues
                // after the bytes on disk. Any other code is reported as ERROR_HTTP.
                if (code == HttpURLConnection.HTTP_OK) {
                    done = 0;
                } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                    report(ERROR_HTTP, "http " + code);
                    return;
                }
                // getContentLength is the size of this reply only (-1 when unknown), so total adds
                // the bytes on disk. 1000 bytes on disk and a 206 of 4000 give 5000.
                long total = done + connection.getContentLength();
                if (callback != null) {
                    callback.onStart(file.getAbsolutePath(), url, (int) total);
                }
                try (InputStream in = connection.getInputStream();
                     RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    // setLength cuts the file to done, so on a 200 reply the old partial data is
                    // dropped before rewriting.
                    out.setLength(done);
                    out.seek(done);
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int n;
                    // The stop flag is read before each read, so a stop takes effect after at most
                    // one more buffer, or after the read timeout if the read is blocked.
                    while (!stopRequested && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (callback != null) {
                            callback.onProgress((int) done);
                        }
                    }
                }
                if (stopRequested) {
                    // Clearing thread under the monitor frees this task's running slot before the
                    // stop is reported.
                    synchronized (DownloadTaskManager.this) {
                        thread = null;
                    }
                    reportEnd();
                } else if (callback != null) {
                    callback.onFinish(file);
                }
            } catch (IOException e) {
                MGLog.e(TAG, "download " + url + " failed: " + e);
                report(ERROR_IO, String.valueOf(e.getMessage()));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                thread = null;
                finished(this);
            }
        }

        private void report(int error, String des) {
            if (callback != null) {
                callback.onError(error, des);
            }
        }
    }
}
