package com.ixvevik.player;

/**
 * Downloads media files into a cache folder, a few at a time, for playing offline.
 */
public interface IMGDlManager {
    void startDownload(String url, MGDlListener listener);

    void startDownload(String url, String fileName, MGDlListener listener);

    void stopDownload(String url);

    void cancelDownload(String url);

    void stopAll();

    void cancelAll();

    void clearCache();

    void setCacheFolder(String folder);

    /**
     * How many downloads may run at once; further ones wait their turn.
     */
    void setMaxTaskNum(int num);
}
