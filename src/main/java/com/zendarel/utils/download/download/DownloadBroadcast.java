/*
 * Announces download state changes to the rest of the app as system broadcasts, using one action
 * string per state. Each Intent carries the task id plus extras copied from a DownloadInfo.
 * sendBroadcast walks a list and hands each entry to the per-state sender that matches its status
 * code. The started, stopped, all-removed and all-stopped senders are called directly instead. The
 * only state kept is the Context used for sending, and receivers must register for the action
 * strings and read the extra keys used here.
 */
package com.zendarel.utils.download.download;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class DownloadBroadcast {
    /**
     * Every Intent is sent through this Context, so it must stay usable for as long as this object
     * is.
     */
    private Context mContext;

    public DownloadBroadcast(Context context) {
        mContext = context;
    }

    /**
     * Sends one broadcast per entry in list order; a null list throws NullPointerException from
     * the loop.
     */
    public void sendBroadcast(ArrayList<DownloadInfo> downloadInfos) {
        for (DownloadInfo downloadInfo : downloadInfos) {
            // 0 waiting, 1 pending, 2 running, 3 finished, 5 error
            switch (downloadInfo.getStatus()) {
                case 0:
                    sendWaitingBroadcast(downloadInfo);
                    break;
                case 1:
                    sendPenddingBroadcast(downloadInfo);
                    break;
                case 2:
                    sendRunningBroadcast(downloadInfo);
                    break;
                case 3:
                    sendFinishedBroadcast(downloadInfo);
                    break;
                case 5:
                    sendErrorBroadcast(downloadInfo);
                    break;
            }
        }
    }

    /**
     * The waiting broadcast carries identity, status, file path and visibility, but no byte
     * counts.
     */
    public void sendWaitingBroadcast(DownloadInfo downloadInfo) {
        Intent intent = new Intent();
        intent.setAction("com.zendarel.download.waiting");
        intent.putExtra("id", downloadInfo.getId());
        intent.putExtra("url", downloadInfo.getUrl());

        intent.putExtra("type", downloadInfo.getType());
        intent.putExtra("status", downloadInfo.getStatus());
        intent.putExtra("file_path", downloadInfo.getFilePath());
        intent.putExtra("visibility", downloadInfo.isVisibility());
        mContext.sendBroadcast(intent);
    }

    /**
     * Same extras as the waiting broadcast, under the pending action.
     */
    public void sendPenddingBroadcast(DownloadInfo downloadInfo) {
        Intent intent = new Intent();
        intent.setAction("com.zendarel.download.pendding");
        intent.putExtra("id", downloadInfo.getId());
        intent.putExtra("url", downloadInfo.getUrl());
        intent.putExtra("type", downloadInfo.getType());
        intent.putExtra("status", downloadInfo.getStatus());
        intent.putExtra("file_path", downloadInfo.getFilePath());
        intent.putExtra("visibility", downloadInfo.isVisibility());
        mContext.sendBroadcast(intent);
    }

    /**
     * Carries the most extras of any sender: along with identity it adds error_code, both byte
     * counts and the range flag, read directly from mRange.
     */
    public void sendErrorBroadcast(DownloadInfo downloadInfo) {
        Intent intent = new Intent();
        intent.setAction("com.zendarel.download.error");
        intent.putExtra("id", downloadInfo.getId());
        intent.putExtra("url", downloadInfo.getUrl());
        intent.putExtra("type", downloadInfo.getType());
        intent.putExtra("status", downloadInfo.getStatus());
        intent.putExtra("error_code", downloadInfo.getErrorCode());
        intent.putExtra("file_path", downloadInfo.getFilePath());
        intent.putExtra("total_length", downloadInfo.getTotleBytes());
        intent.putExtra("current_length", downloadInfo.getCurrentBytes());
        intent.putExtra("visibility", downloadInfo.isVisibility());
        intent.putExtra("range", downloadInfo.mRange);
        mContext.sendBroadcast(intent);
    }

    /**
     * For cases without a DownloadInfo: only id and error_code are put, so receivers reading the
     * other extras get their defaults.
     */
    public void sendErrorBroadcast(int errorCode, long id) {
        Intent intent = new Intent();
        intent.setAction("com.zendarel.download.error");
        intent.putExtra("id", id);
        intent.putExtra("error_code", errorCode);
        mContext.sendBroadcast(intent);
    }

    /**
     * download_percent is whatever was last given to setPercent; it is not computed from the byte
     * counts here.
     */
    public void sendRunningBroadcast(DownloadInfo downloadInfo) {
        Intent intent = new Intent();
        intent.setAction("com.zendarel.download.running");
        intent.putExtra("id", downloadInfo.getId());
        intent.putExtra("url", downloadInfo.getUrl());
        intent.putExtra("type", downloadInfo.getType());
        intent.putExtra("status", downloadInfo.getStatus());
        intent.putExtra("download_percent", downloadInfo.getPercent());
        intent.putExtra("total_length", downloadInfo.getTotleBytes());
        intent.putExtra("current_length", downloadInfo.getCurrentBytes());
        intent.putExtra("file_path", downloadInfo.getFilePath());
        intent.putExtra("visibility", downloadInfo.isVisibility());
        mContext.sendBroadcast(intent);
    }

    public void sendFinishedBroadcast(DownloadInfo downloadInfo) {
        Intent intent = new Intent();
        intent.setAction("com.zendarel.download.finished");
        intent.putExtra("id", downloadInfo.getId());
        intent.putExtra("url", downloadInfo.getUrl());
        intent.putExtra("type", downloadInfo.getType());
        // The redirect URL goes out under the key additional_info, the same name as its column in
        // the task table.
        intent.putExtra("additional_info", downloadInfo.getRedirectUrl());
        intent.putExtra("status", downloadInfo.getStatus());
        intent.putExtra("file_path", downloadInfo.getFilePath());
        intent.putExtra("visibility", downloadInfo.isVisibility());
        mContext.sendBroadcast(intent);
    }

    /**
     * Carries identity, file path, status, type and visibility, with no progress values.
     */
    public void sendStartedBroadcast(DownloadInfo downloadInfo) {
        Intent intent = new Intent();
        intent.setAction("com.zendarel.download.started");
        intent.putExtra("id", downloadInfo.getId());
        intent.putExtra("url", downloadInfo.getUrl());
        intent.putExtra("file_path", downloadInfo.getFilePath());
        intent.putExtra("status", downloadInfo.getStatus());
        intent.putExtra("type", downloadInfo.getType());
        intent.putExtra("visibility", downloadInfo.isVisibility());
        mContext.sendBroadcast(intent);
    }

    public void sendAllRemovedBroadcast() {
        // No extras; the action alone signals the event.
        Intent intent = new Intent();
        intent.setAction("com.zendarel.download.allremoved");
        mContext.sendBroadcast(intent);
    }

    public void sendStoppedBroadcast(int reason, long id) {
        Intent intent = new Intent();
        // Only the task id is sent.
        intent.setAction("com.zendarel.download.stopped");
        intent.putExtra("id", id);
        mContext.sendBroadcast(intent);
    }

    public void sendAllStoppedBroadcast() {
        // No extras; the action alone signals the event.
        Intent intent = new Intent();
        intent.setAction("com.zendarel.download.allstopped");
        mContext.sendBroadcast(intent);
    }
}
