/*
 * Handles each finished write in the watched directory by reading the file line by line. It
 * remembers the latest "----- pid" header and its pid token until it meets a "Cmd line:" line
 * equal to this app's package name. Only then does it store an ANR log row and an unreported "anr"
 * crash row, both keyed by one millisecond value. A file that cannot be read, or that has no
 * matching line, stores nothing.
 */
package com.zalritix.ystenreport.service;

import android.content.Context;
import android.os.FileObserver;

import com.zalritix.ystenreport.bean.SaveAnrLogBean;
import com.zalritix.ystenreport.bean.SaveCrashBean;
import com.zalritix.ystenreport.greendao.DbCore;
import com.zalritix.ystenreport.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Watches a trace directory (YstLogService: /data/anr/). A file closed after writing whose
 * "Cmd line:" names this app's process is recorded as an unreported "anr" crash row pointing at
 * that file and an ANR log row, both under one millisecond string, as YstANRMonitorManager records
 * its own traces.
 */
public class MyFileObserver extends FileObserver {
    private static final String TAG = "MyFileObserver";
    private final String mPath;
    private final Context mContext;

    public MyFileObserver(String path, int mask, Context context) {
        super(path, mask);
        mPath = path;
        mContext = context;
    }

    @Override
    public void onEvent(int event, String path) {
        LogUtil.d(TAG, "onEvent " + event + " " + path);
        // The event is a bit set, so CLOSE_WRITE is tested as a bit; a null path or context also
        // ends handling here.
        if ((event & CLOSE_WRITE) == 0 || path == null || mContext == null) {
            return;
        }
        File file = new File(mPath, path);
        String packageName = mContext.getPackageName();
        String header = null;
        String pid = "";
        boolean ours = false;
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("----- pid ")) {
                    header = line;
                    String[] parts = line.split(" ");
                    // Splitting "----- pid 1234 at ..." on single spaces gives parts[2] = "1234";
                    // a header with fewer tokens leaves pid empty.
                    pid = parts.length > 2 ? parts[2] : "";
                } else if (line.trim().equals("Cmd line: " + packageName)) {
                    ours = true;
                    break;
                }
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "" + e);
            return;
        }
        if (!ours) {
            return;
        }
        // This value is both the id and the time string of the two rows, so insertOrReplace
        // overwrites any row saved in the same millisecond.
        long time = System.currentTimeMillis();
        DbCore.getDaoSession().getSaveAnrLogBeanDao().insertOrReplace(
                new SaveAnrLogBean(time, time + "", header, header));
        DbCore.getDaoSession().getSaveCrashBeanDao().insertOrReplace(
                new SaveCrashBean(time, pid, packageName, "anr", file.getAbsolutePath(), time + "", false));
        LogUtil.d(TAG, "system ANR trace saved to sqlite: " + file);
    }
}
