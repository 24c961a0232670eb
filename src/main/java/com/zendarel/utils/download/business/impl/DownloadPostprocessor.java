/*
 * Runs the post-download step for a finished task, handling install notifications and install
 * broadcasts and handing APK installation to the DownloadController singleton. install skips
 * foreground tasks, then cancels or updates the notification, broadcasts install start, installs,
 * and broadcasts completion. Both broadcasts use the install actions that DownloadController's
 * receiver forwards to its install listeners.
 */
package com.zendarel.utils.download.business.impl;

import android.content.Context;
import android.content.Intent;

import com.zendarel.utils.download.business.entity.InstallConstants;
import com.zendarel.utils.download.download.DownloadInfo;
import com.zendarel.utils.download.notification.DownloadNotification;

/**
 *  下载完成进行安装
 *
 */
public class DownloadPostprocessor {

    private static final String TAG = "DownloadPostprocessor ";

    private Context mContext = null;

    private DownloadNotification mNotification;


    /**
     * Keeps the context as given; installFile switches to the application context when calling the
     * controller.
     */
    public DownloadPostprocessor(Context context) {
        mContext = context;
        mNotification = new DownloadNotification(mContext);
    }

    /**
     * 开始安装
     *
     * @param di
     */
    private void handleStartInstall(DownloadInfo di) {
      mNotification.updateStartInstallNotification(di);
    }

    public void sendStartInstallBroadcast(DownloadInfo di) {
        Intent intent = new Intent();
        intent.setAction(InstallConstants.ACTION_INSTALL_START);
        intent.putExtra("id", di.getId());
        intent.putExtra("type", di.getType());
        mContext.sendBroadcast(intent);
    }

    /**
     * Sends the result as "install_result" and the type as "install_type", while the start
     * broadcast uses "type".
     */
    public void sendFinishInstallBroadcast(DownloadInfo di, int installResult) {
        Intent intent = new Intent();
        intent.setAction(InstallConstants.ACTION_INSTALL_COMPLETE);
        intent.putExtra("install_result", installResult);
        intent.putExtra("install_type", di.getType());
        intent.putExtra("id", di.getId());
        intent.putExtra("file_path", di.getFilePath());
        intent.putExtra("url", di.getUrl());
        mContext.sendBroadcast(intent);
    }

    /**
     * 发送安装完成广播
     *
     * @param di
     * @param installResult
     */
    private void updateNoticeAndSendBroadcast(DownloadInfo di, int installResult) {
        sendFinishInstallBroadcast(di, installResult);
    }


    /**
     * 执行安装包
     *
     * @param di
     * @return
     */
    private int installFile(DownloadInfo di) {
        int ret;
        String path = di.getFilePath();
        if (di.getType() == 1) {
            // Only type 1 launches the installer; the result is 0 in every case because starting
            // the installer returns no outcome.
            DownloadController.getController(mContext.getApplicationContext()).installDownloadApp(mContext.getApplicationContext(), path);
        }
        ret = 0;
        return ret;
    }

    public void cancelNotification(long id) {
       mNotification.cancelNotification(id);
    }


    public void updateNotification(DownloadInfo di) {
        mNotification.updateNotification(di);
    }

    /**
     * 该方法是安装APK的唯一入口
     *
     * @param di
     */
    public void install(DownloadInfo di) {
        if (di == null) {
            return;
        }
        /* 如果是前台进行下载就不进行通知栏更新和广播发送 */
        if (di.isForeground()) {
            return;
        }
        /* 通知栏不可见或为应用类型时取消通知，否则显示安装中通知 */
        if (!di.isVisibility() || di.getType() == 1) {
            cancelNotification(di.getId());
        } else {
            handleStartInstall(di);
        }
        sendStartInstallBroadcast(di);
        //进行安装
        int installResult = installFile(di);
        // installFile only returns 0, so the completion broadcast follows every install that gets
        // this far.
        if(installResult!= -2){
            updateNoticeAndSendBroadcast(di, installResult);
        }
    }


}
