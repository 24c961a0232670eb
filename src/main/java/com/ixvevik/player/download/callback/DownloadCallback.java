package com.ixvevik.player.download.callback;

import java.io.File;

/**
 * Events of one download task, in the order they can happen: onPrepare, then onWaiting while the
 * running list is full, onStart, onProgress, and one of onFinish, onStop, onCancel or onError.
 */
public interface DownloadCallback {
    void onPrepare();

    void onWaiting();

    /**
     * As DownloadTaskManager passes them, fileSize and curSize include bytes already on disk from
     * an earlier run.
     */
    void onStart(String saveFileName, String downloadUrl, int fileSize);

    void onProgress(int curSize);

    void onFinish(File file);

    void onStop(int size);

    void onCancel();

    void onError(int error, String des);

    /**
     * Average speed in KiB/s as the callback measured it.
     */
    int getDlSpeed();
}
