/*
 * Commands arrive on the main thread through onStartCommand, and the transfers run on one worker
 * thread, so at most one download is active and the others wait in submission order. Two
 * synchronized id sets link the threads: mQueued stops a task from being queued twice, and mPaused
 * holds pause requests that the worker checks before and during each transfer. Every task-table
 * access locks on mDatabase and closes the database afterwards. No command is redelivered after
 * the process is killed, because onStartCommand always returns START_NOT_STICKY.
 */
package com.zendarel.utils.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;
import com.zendarel.utils.download.business.impl.DownloadManager;
import com.zendarel.utils.download.business.impl.DownloadPostprocessor;
import com.zendarel.utils.download.download.DownloadBroadcast;
import com.zendarel.utils.download.download.DownloadInfo;
import com.zendarel.utils.download.download.DownloadTaskDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the download tasks that DownloadManager hands it ("com.zendarel.download.action": 1 add,
 * 2 resume, 4 restart, 5 pause, 1001 take up the stored unfinished tasks). Tasks are kept in the
 * task table and downloaded one after the other; each state goes out as a broadcast (0 waiting,
 * 1 pending, 2 running with its percent, 3 finished, 4 stopped, 5 error) and a finished APK goes
 * to DownloadPostprocessor for installation.
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService ";
    public static final String EXTRA_ACTION = "com.zendarel.download.action";
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_STOPPED = 4;
    public static final int STATUS_ERROR = 5;
    /** Error code of a failed transfer (network or file). */
    public static final int ERROR_TRANSFER = 801703;

    /**
     * shutdownNow in onDestroy interrupts the running transfer and drops queued ones.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Written on the main thread and polled by the worker; enqueue clears an id again, so a
     * resumed task is not stopped at once.
     */
    private final Set<Long> mPaused = Collections.synchronizedSet(new HashSet<Long>());
    /**
     * Holds ids that are pending or downloading; Set.add returning false marks a duplicate
     * request.
     */
    private final Set<Long> mQueued = Collections.synchronizedSet(new HashSet<Long>());
    private DownloadTaskDatabase mDatabase;
    private DownloadBroadcast mBroadcast;
    private DownloadPostprocessor mPostprocessor;

    @Override
    public void onCreate() {
        super.onCreate();
        DownloadManager manager = DownloadManager.newInstance(this, false);
        mDatabase = manager.getDownloadTaskDatabase();
        mBroadcast = new DownloadBroadcast(this);
        mPostprocessor = new DownloadPostprocessor(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        // -1 when the intent carries no id.
        long id = intent.getLongExtra("id", -1);
        switch (intent.getIntExtra(EXTRA_ACTION, 0)) {
            case 1:
                add(intent);
                break;
            case 2:
                // Resume keeps the partial file, while restart (action 4) deletes it first in
                // download.
                enqueue(query(id), false);
                break;
            case 4:
                enqueue(query(id), true);
                break;
            case 5:
                pause(id);
                break;
            case 1001:
                // Only unfinished states are taken up again; stopped, finished and failed tasks
                // stay as they are.
                ArrayList<DownloadInfo> all = queryAll();
                for (DownloadInfo info : all) {
                    if (info.getStatus() == STATUS_WAITING || info.getStatus() == STATUS_PENDING
                            || info.getStatus() == STATUS_RUNNING) {
                        enqueue(info, false);
                    }
                }
                break;
            default:
                break;
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        mExecutor.shutdownNow();
        super.onDestroy();
    }

    private DownloadInfo query(long id) {
        // The main thread and the worker both use the database, so every helper holds this lock
        // and closes the database before releasing it.
        synchronized (mDatabase) {
            DownloadInfo info = mDatabase.queryById(id);
            mDatabase.close();
            return info;
        }
    }

    private ArrayList<DownloadInfo> queryAll() {
        synchronized (mDatabase) {
            ArrayList<DownloadInfo> all = mDatabase.queryAll();
            mDatabase.close();
            // A null list becomes empty, so the loop in onStartCommand needs no null check.
            return all == null ? new ArrayList<DownloadInfo>() : all;
        }
    }

    private void save(DownloadInfo info) {
        synchronized (mDatabase) {
            mDatabase.update(info);
            mDatabase.close();
        }
    }

    private void add(Intent intent) {
        String url = intent.getStringExtra("url");
        // A missing URL is dropped without any broadcast.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadInfo info = new DownloadInfo();
        info.setUrl(url);
        info.setTitle(intent.getStringExtra("title"));
        info.setType(intent.getIntExtra("type", 1));
        info.setVisibility(intent.getBooleanExtra("visibility", true));
        info.setForeground(intent.getBooleanExtra("foreground", false));
        info.setRange(intent.getBooleanExtra("range", true));
        info.setCover(intent.getBooleanExtra("cover", false));
        info.setDeleteDB(intent.getBooleanExtra("delete_db", true));
        info.setPostData(intent.getByteArrayExtra("post_data"));
        info.setFilePath(targetFile(intent.getStringExtra("file_path"), url));
        info.setStatus(STATUS_WAITING);
        long id;
        synchronized (mDatabase) {
            // A negative id means the row was not stored, and that negative id is the one sent
            // with the error broadcast.
            id = mDatabase.insert(info);
            mDatabase.close();
        }
        if (id < 0) {
            mBroadcast.sendErrorBroadcast(ERROR_TRANSFER, id);
            return;
        }
        info.setId(id);
        mBroadcast.sendWaitingBroadcast(info);
        enqueue(info, false);
    }

    /** A folder (ending in a separator) gets the URL's file name; "download.apk" when it has none. */
    private static String targetFile(String path, String url) {
        // A null or empty path is returned unchanged, as is a path naming a file.
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (!path.endsWith(File.separator)) {
            return path;
        }
        String name = null;
        try {
            name = new File(new URL(url).getPath()).getName();
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(name)) {
            name = "download.apk";
        }
        return path + name;
    }

    private void pause(long id) {
        // The flag is set first so that a running transfer stops at its next read. A finished task
        // keeps its status, but the stopped broadcast is always sent.
        mPaused.add(id);
        DownloadInfo info = query(id);
        if (info != null && info.getStatus() != STATUS_FINISHED) {
            info.setStatus(STATUS_STOPPED);
            save(info);
        }
        mBroadcast.sendStoppedBroadcast(0, id);
    }

    private void enqueue(final DownloadInfo info, final boolean restart) {
        // Null results and tasks already pending or running are ignored.
        if (info == null || !mQueued.add(info.getId())) {
            return;
        }
        mPaused.remove(info.getId());
        info.setStatus(STATUS_PENDING);
        save(info);
        mBroadcast.sendPenddingBroadcast(info);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(info, restart);
                } finally {
                    // Removal is in finally, so the task can be queued again even after an
                    // exception.
                    mQueued.remove(info.getId());
                }
            }
        });
    }

    private void download(DownloadInfo info, boolean restart) {
        File file = new File(info.getFilePath());
        HttpURLConnection connection = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // Deleting the file makes the offset below 0, so the whole file is fetched again.
            if (restart && file.exists()) {
                file.delete();
            }
            // Example: 3000 bytes already on disk with ranges allowed sends "Range: bytes=3000-".
            long offset = info.isRange() && file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            // Any other HTTP status, such as 404, is stored as the task's error code.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(info, code);
                return;
            }
            // A 200 means the server sent the whole body despite the range, so the count restarts
            // and the file is opened without append below.
            if (code == HttpURLConnection.HTTP_OK) {
                offset = 0;
            }
            long length = connection.getContentLengthLong();
            // Example: offset 3000 plus a remaining length of 7000 gives a total of 10000; an
            // unknown length gives -1.
            info.setTotleBytes(length > 0 ? offset + length : -1);
            info.setMimeType(connection.getContentType());
            info.setRedirectUrl(connection.getURL().toString());
            info.setCurrentBytes(offset);
            // A pause that arrives during the connection ends the task before it is marked
            // running, so the status saved by pause stays.
            if (mPaused.contains(info.getId())) {
                return;
            }
            info.setStatus(STATUS_RUNNING);
            save(info);
            mBroadcast.sendStartedBroadcast(info);
            InputStream in = connection.getInputStream();
            // The file is appended only when resuming from a real offset.
            OutputStream out = new FileOutputStream(file, offset > 0);
            byte[] buffer = new byte[8192];
            int lastPercent = -1;
            try {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // Returning here closes the streams in finally and leaves the partial file for
                    // a later resume; the status is the one pause saved.
                    if (mPaused.contains(info.getId())) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    info.setCurrentBytes(info.getCurrentBytes() + n);
                    // Example: 5000 of 10000 bytes gives 50. With an unknown total the value stays
                    // 0, and a broadcast goes out only when the percentage changes.
                    int percent = info.getTotleBytes() > 0
                            ? (int) (info.getCurrentBytes() * 100 / info.getTotleBytes()) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        info.setPercent(percent);
                        mBroadcast.sendRunningBroadcast(info);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // The total becomes the bytes actually received, which also fills in a length the
            // server never gave.
            info.setTotleBytes(info.getCurrentBytes());
            info.setPercent(100);
            info.setStatus(STATUS_FINISHED);
            save(info);
            mBroadcast.sendFinishedBroadcast(info);
            // An install failure is only logged, and the task stays finished.
            try {
                mPostprocessor.install(info);
            } catch (Exception e) {
                Logger.e_dev("Ad_Android_SDK", "install failed: " + e.getMessage());
                CatchLog.sendLog(1, TAG + e.getMessage(), null);
            }
        } catch (Exception e) {
            Logger.e_dev("Ad_Android_SDK", TAG + e.getMessage());
            CatchLog.sendLog(1, TAG + e.getMessage(), null);
            fail(info, ERROR_TRANSFER);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Used for both HTTP status failures and transfer exceptions, with the code kept on the task.
     */
    private void fail(DownloadInfo info, int errorCode) {
        info.setStatus(STATUS_ERROR);
        info.setErrorCode(errorCode);
        save(info);
        mBroadcast.sendErrorBroadcast(info);
    }
}
