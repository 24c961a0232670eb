/*
 * Turns download commands into DownloadService start requests and reads task records from the
 * database. add, resume, restart, pause and updateDownloadTasks each start the service with an
 * action extra that picks the operation. The query methods read DownloadTaskDatabase and close it
 * after each call. The class is a lazily created singleton holding the application context, and
 * its task-count limits fall back to 20 when unset or not positive. checkDownload combines a
 * folder check with a stored-status check to produce a result code.
 */
package com.zendarel.utils.download.business.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.zendarel.utils.CatchLog;
import com.zendarel.utils.download.DownloadService;
import com.zendarel.utils.download.business.entity.AppConfig;
import com.zendarel.utils.download.download.DownloadInfo;
import com.zendarel.utils.download.download.DownloadTaskDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * APP管理下载任务，事务
 */
public class DownloadManager {

    // 默认的最大的下载任务数
    private static final int DEFAULT_MAX_TASK_NUMBER = 20;

    /**
     * The code checkDownloadDB returns when no record exists for the url.
     */
    public static final int DOWNLOAD_READY = 0;

    /**
     * Per-type limits; stays null until the first setMaxTaskNumber call.
     */
    private SparseIntArray mTaskMaxNumber;

    private Context mContext;

    private static DownloadManager mInstance = null;

    /**
     * Zero until set, which getMaxTotalTaskNumber treats as unset.
     */
    private int mMaxTotalNumber;

    private DownloadTaskDatabase mDownloadTaskDatabase;

    private static final String TAG = "DownloadManager ";

    /**
     * 构造函数
     *
     * @param context
     */
    private DownloadManager(Context context) {
        this.mContext = context.getApplicationContext();
        // Runs before the database is created; its return value is not kept.
        AppConfig.getAppConfig(context);
        mDownloadTaskDatabase = new DownloadTaskDatabase(context);
    }


    /**
     * Only the first call creates the instance and, when updateTasks is true, asks the service to
     * refresh stored tasks. Later calls return the same instance and ignore both arguments.
     */
    public static DownloadManager newInstance(Context context, boolean updateTasks) {
        if (mInstance == null) {
            mInstance = new DownloadManager(context);
            if (updateTasks && mInstance != null) {
                mInstance.updateDownloadTasks();
            }
        }
        return mInstance;
    }

    /**
     * Returns null until newInstance has run once.
     */
    public static DownloadManager getInstance() {
        return mInstance;
    }

    /**
     * 获取最大的下载任务数
     *
     * @return
     */
    public int getMaxTotalTaskNumber() {
        if (mMaxTotalNumber > 0) {
            return mMaxTotalNumber;
        }

        return DEFAULT_MAX_TASK_NUMBER;
    }

    /**
     * 设置最大的下载任务数
     *
     * @param max
     */
    public void setMaxTotalTaskNumber(int max) {
        // For example, 0 or -5 stores 20.
        if (max > 0) {
            this.mMaxTotalNumber = max;
        } else {
            this.mMaxTotalNumber = DEFAULT_MAX_TASK_NUMBER;
        }
    }

    /**
     * 获取每种类型的，最大的下载任务数
     *
     * @return
     */
    public int getMaxTaskNumber(int type) {
        if (mTaskMaxNumber == null) {
            return DEFAULT_MAX_TASK_NUMBER;
        }

        // SparseIntArray.get returns 0 for an absent type, which falls through to the default like
        // any other non-positive value.
        int max = mTaskMaxNumber.get(type);
        if (max > 0) {
            return max;
        }
        return DEFAULT_MAX_TASK_NUMBER;
    }

    /**
     * 设置每种类型的，最大的下载任务数
     *
     * @param max
     */
    public void setMaxTaskNumber(int type, int max) {
        if (mTaskMaxNumber == null) {
            mTaskMaxNumber = new SparseIntArray();
        }

        // Non-positive values are stored as given but read back as the default.
        mTaskMaxNumber.put(type, max);
    }

    /**
     * 通知service添加任务
     *
     * @param title                                            标题
     * @param url                                              下载地址
     * @param postData                                         待post的数据
     * @param filePath                                         文件路径
     * @param visibility                                       通知栏是否可见
     * @param foreground                                       是否前台进行
     * @param type                                             任务类型
     * @param isContinuing                                     是否是可以从上次下载状态继续下载
     * @param cover                                            是否覆盖
     * @param deleteDb                                         是否删除数据库记录
     */
    public void add(final String title, String url, final byte[] postData, String filePath,
                    final boolean visibility, final boolean foreground, final int type, final boolean isContinuing,
                    final boolean cover, final boolean deleteDb) {
        Intent intent = new Intent(mContext, DownloadService.class);
        // Action 1 means add; resume, restart, pause and refresh use 2, 4, 5 and 1001. The call
        // returns once the start request is handed to the system.
        intent.putExtra("com.zendarel.download.action", 1);
        intent.putExtra("url", url);
        intent.putExtra("post_data", postData);
        intent.putExtra("file_path", filePath);
        intent.putExtra("visibility", visibility);
        intent.putExtra("foreground", foreground);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        // isContinuing travels under the "range" key.
        intent.putExtra("range", isContinuing);
        intent.putExtra("cover", cover);
        intent.putExtra("delete_db", deleteDb);
        mContext.startService(intent);
    }

    /**
     * 通知service 继续下载任务
     *
     * @param id
     */
    public void resume(long id) {
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.putExtra("com.zendarel.download.action", 2);
        intent.putExtra("id", id);
        mContext.startService(intent);

    }

    /**
     * 通知service 重新下载任务
     *
     * @param id
     */
    public void restart(long id) {
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.putExtra("com.zendarel.download.action", 4);
        intent.putExtra("id", id);
        mContext.startService(intent);
    }

    /**
     * 通知service 暂停任务
     *
     * @param id
     */
    public void pause(long id) {
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.putExtra("com.zendarel.download.action", 5);
        intent.putExtra("id", id);
        mContext.startService(intent);
    }

    /**
     * 查询所有的下载任务
     *
     * @return
     */
    public ArrayList<DownloadInfo> queryAll() {
        ArrayList<DownloadInfo> infos = mDownloadTaskDatabase.queryAll();
        // The database is closed after each query, so every query method pairs a read with a
        // close.
        mDownloadTaskDatabase.close();
        return infos;
    }

    /**
     * 根据url，查询对应的下载任务
     *
     * @param url 下载地址
     * @return
     */
    public DownloadInfo query(String url) {
        DownloadInfo info = mDownloadTaskDatabase.queryByUrl(url);
        mDownloadTaskDatabase.close();
        return info;
    }

    public DownloadInfo queryFsName(String fsName) {
        DownloadInfo info = mDownloadTaskDatabase.queryByFsName(fsName);
        mDownloadTaskDatabase.close();
        return info;
    }

    /**
     * 根据id，查询对应的下载任务
     *
     * @param id
     * @return
     */
    public DownloadInfo query(long id) {
        DownloadInfo info = mDownloadTaskDatabase.queryById(id);
        mDownloadTaskDatabase.close();
        return info;
    }

    /**
     * 查看是否重复下载
     *
     * @param url    下载地址
     * @param folder 下载路径
     * @return
     */
    public int checkDownload(String url, String folder) {
        if (checkFolderExist(0, folder)) {
            return checkDownloadDB(url);
        }
        // Returned when the folder part of the path is missing or cannot be checked; otherwise the
        // code comes from checkDownloadDB.
        return 801812;
    }

    public void updateDownloadTasks() {
        // The service is started only when at least one record exists.
        List<DownloadInfo> list = queryAll();
        if (list != null && !list.isEmpty()) {
            Intent intent = new Intent(mContext, DownloadService.class);
            intent.putExtra("com.zendarel.download.action", 1001);
            mContext.startService(intent);
        }
    }

    public boolean checkFolderExist(int type, String filename) {
        // Keeps everything before the last separator, e.g. "/a/b/c.apk" checks "/a/b". A name with
        // no separator makes substring throw before the try is reached.
        String path = filename.substring(0, filename.lastIndexOf(File.separator));
        try {
            if (!TextUtils.isEmpty(path)) {
                File downloadFolder = new File(path);
                if (!downloadFolder.exists()) {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            CatchLog.sendLog(1, TAG + e.getMessage(), null);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Maps stored status to a code: no record gives 0, status 2 gives 901, statuses 4 and 5 give
     * 902, and any other status gives 904.
     */
    public int checkDownloadDB(String url) {
        DownloadInfo downloadInfo = query(url);
        int checkResult = DOWNLOAD_READY;
        if (downloadInfo != null) {
            switch (downloadInfo.getStatus()) {
                case 2:
                    checkResult = 901;
                    break;
                case 4:
                case 5:
                    checkResult = 902;
                    break;
                default:
                    checkResult = 904;
                    break;

            }
        }
        return checkResult;
    }

    public DownloadTaskDatabase getDownloadTaskDatabase() {
        return mDownloadTaskDatabase;
    }
}
