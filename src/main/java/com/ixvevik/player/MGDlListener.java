/*
 * Download callback that logs each lifecycle event for one URL and estimates an average download
 * speed in KB per second. onStart records the start time in whole seconds and clears the
 * first-progress flag. The first onProgress after that fixes the byte baseline, and each progress
 * report recomputes the speed that getDlSpeed returns.
 */
package com.ixvevik.player;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.ixvevik.player.download.callback.DownloadCallback;

import java.io.File;

public class MGDlListener implements DownloadCallback {
    private static final String TAG = "MGDlListener";
    public String mAdUrl = null;
    private long mDlStartSec;
    private int mDlStartBytes = 0;
    private int mDlSpeed = 0;
    private boolean mbGetData = false;
    public MGDlListener(String url) {
        mAdUrl = url;
    }

    @Override
    public void onPrepare() {
        MGLog.v(TAG, "prepared to download " + mAdUrl);
    }

    @Override
    public void onStart(String savefilename, String downloadurl, int filesize) {
        MGLog.v(TAG, "start to download for url " + mAdUrl + " len = " + filesize);
        // Stored in whole seconds, so the speed cannot update until a full second has passed since
        // the start.
        mDlStartSec = System.currentTimeMillis() / 1000;
        mbGetData = false;
    }

    @Override
    public void onFinish(File file) {
        MGLog.v(TAG, "finish download for " + mAdUrl  + " local path: " + file.getAbsolutePath());
    }

    @Override
    public void onStop(int size) {
        MGLog.v(TAG, "stop to download " + mAdUrl + "current progress is" + size);
    }

    @Override
    public void onCancel() {
        MGLog.v(TAG, "cancel to download " + mAdUrl);
    }

    @Override
    public void onError(int error, String des) {
        MGLog.e(TAG, "onError " + mAdUrl +" status: " + error + " details: " + des);
    }

    @Override
    public void onWaiting() {
        MGLog.v(TAG, "download list is full, put " + mAdUrl + "to waiting list");
    }

    @Override
    public void onProgress(int curSize) {
        if(!mbGetData) {
            // Bytes already received at the first progress report are left out of the speed.
            mDlStartBytes = curSize;
            mbGetData = true;
        }
        long curSec = System.currentTimeMillis() / 1000;
        // Skips the update within the first second to avoid dividing by zero. For example, a
        // baseline of 1048576 bytes and a curSize of 5242880 after 4 s give 4194304/1024 = 4096
        // KB, and 4096/4 = 1024 KB/s. All of this is integer division.
        if(curSec - mDlStartSec > 0)
            mDlSpeed = (curSize - mDlStartBytes) / 1024 / (int)(curSec - mDlStartSec);
    }

    @Override
    public int getDlSpeed() {
        return mDlSpeed;
    }
}
