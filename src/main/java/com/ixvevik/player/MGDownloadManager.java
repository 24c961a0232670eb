/*
 * Singleton that forwards download start, stop and cancel calls to DownloadTaskManager, passing
 * along the current cache folder. It can also wipe that folder. The folder starts as an mgplayer
 * directory on external storage. setCacheFolder changes where later downloads are saved and what
 * clearCache deletes.
 */
package com.ixvevik.player;

import android.content.Context;
import android.os.Environment;

import com.ixvevik.player.cache.DownloadTaskManager;

import java.io.File;
import java.io.IOException;

public class MGDownloadManager implements IMGDlManager {
    private static final String TAG = "MGDlManager";
    private DownloadTaskManager downloader;
    private String cacheFolder;

    /**
     * Set to 2 here but sent to the downloader only when setMaxTaskNum is called.
     */
    private int maxTaskNum;

    private MGDownloadManager(Context context){

        cacheFolder = Environment.getExternalStorageDirectory()+"/mgplayer/";
        maxTaskNum = 2;
        downloader = DownloadTaskManager.getInstance(context);
    }

    private static MGDownloadManager instance;

    /**
     * Created on the first call; later calls ignore their context and return the same instance.
     */
    public static MGDownloadManager getInstance(Context context){
        if(null == instance){
            instance = new MGDownloadManager(context);
        }
        return instance;
    }


    /**
     * An empty folder is deleted outright. Otherwise each child is removed, with subfolders
     * emptied first so their own delete can succeed, and the folder at path stays. A missing path
     * or a plain file is left alone.
     */
    private void deleteRecursive(String path) throws IOException {
        File file = new File(path);
        if (file.exists() && file.isDirectory()){
            if(file.listFiles().length==0){
                file.delete();
            }else{
                File[] fileList = file.listFiles();
                // The loop bound comes from a second listFiles call, separate from the array being
                // indexed.
                for (int i = 0, len=file.listFiles().length; i<len; i++){
                    // 判断是否为文件夹
                    if (fileList[i].isDirectory()){
                        deleteRecursive(fileList[i].getAbsolutePath());
                    }
                    fileList[i].delete();
                }
            }
        }

    }

    @Override
    public void cancelAll() {
        downloader.cancelAll();
    }

    @Override
    public void cancelDownload(String url) {
        downloader.cancelDownload(url);
    }

    @Override
    public void clearCache() {
        try {
            // The downloader is told to stop and cancel every task before any files are deleted.
            stopAll();
            cancelAll();
            deleteRecursive(cacheFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCacheFolder(String folder) {
        cacheFolder = folder;
    }

    @Override
    public void setMaxTaskNum(int num) {
        maxTaskNum = num;
        downloader.setMaxTaskNum(maxTaskNum);
    }

    @Override
    public void startDownload(String url, MGDlListener listener) {
        // No file name is passed here; the overload below passes an explicit one into the same
        // cache folder.
        downloader.startDownload(url,cacheFolder,listener);
    }

    @Override
    public void startDownload(String url, String fileName, MGDlListener listener) {
        downloader.startDownload(url,cacheFolder,fileName,listener);
    }

    @Override
    public void stopAll() {
        downloader.stopAll();
    }

    @Override
    public void stopDownload(String url) {
        downloader.stopDownload(url);
    }
}
