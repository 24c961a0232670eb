package com.zendarel.utils.download.download;

/**
 * Notification-bar side of the downloads.
 */
public interface IDownloadNotification {
    /**
     * cancelNotification needs only the id; updateNotification takes the whole task.
     */
    void cancelNotification(long id);

    void updateNotification(DownloadInfo downloadInfo);
}
