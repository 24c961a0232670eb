/*
 * Acts as a process-wide singleton front end for downloading and installing APK files. It resolves
 * a URL to a stored task record through DownloadManager, preferring an fsname query parameter over
 * the plain URL. From that record's status it chooses to add, resume, restart, pause or install,
 * and the manager forwards the command to the download service. A receiver registered on the
 * application context at construction sends download and install broadcasts into three notify
 * methods. Each notify method hands the intent to every listener in a map keyed by class name, and
 * all of these methods share that map under the instance lock.
 */
package com.zendarel.utils.download.business.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;
import com.zendarel.utils.download.business.entity.InstallConstants;
import com.zendarel.utils.download.download.DownloadInfo;
import com.zendarel.utils.download.util.system.SDCardHelper;
import com.zendarel.utils.installation.DownInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * APP开始下载和停止下载的接口
 */
public class DownloadController {

    /**
     * Lazily created by getController; later calls return this same instance whatever context they
     * pass.
     */
    private static DownloadController mInstance = null;

    /**
     * Set from the caller's application context; used to register the receiver, start the
     * installer activity and send broadcasts.
     */
    private Context mContext = null;

    private DownloadManager mDownloadManager;

    private DownloadBroadcastReceiver mDownloadReceiver;

    private boolean mRegistFlag = false;

    private static final String TAG = "DownloadController ";

    /**
     * Listeners keyed by a caller-supplied class name; putting a second listener under an existing
     * name replaces the first. Apart from its creation in the constructor it is only touched
     * inside synchronized methods.
     */
    private HashMap<String, OnDownloadStateListener> mDownloadStateListenerMap;

    /**
     * 下载状态监听接口
     */
    public interface OnDownloadStateListener {
        /**
         * Called for the install start and install complete broadcasts routed by filterIntent.
         */
        void installStatusChanged(Intent intent);

        /**
         * Called for every received download action except the error action.
         */
        void downloadStatusChanged(Intent intent);

        /**
         * 下载事件报错
         *
         * @param errCode 错误码
         * @param intent
         */
        void downloadError(int errCode, Intent intent);
    }


    /**
     * Creating the manager with updateTasks true means its first creation also asks the service to
     * refresh stored tasks. The receiver is registered one step before the listener map is
     * assigned, and the notify methods tolerate a null map.
     */
    private DownloadController(Context context) {
        this.mContext = context.getApplicationContext();
        mDownloadManager = DownloadManager.newInstance(context, true);
        registerDownloadReceiver();
        mDownloadStateListenerMap = new HashMap<String, OnDownloadStateListener>();
    }

    /**
     * 获取单例实例
     *
     * @param context
     * @return
     */
    public static DownloadController getController(Context context) {
        // Only the first call builds the instance, so the context passed on later calls is
        // ignored.
        if (mInstance == null) {
            mInstance = new DownloadController(context);
        }
        return mInstance;
    }

    /**
     * 增加一个下载状态监听器
     *
     * @param className 注册的类名
     * @param listener
     */
    public synchronized void addDownloadStateListener(String className, OnDownloadStateListener listener) {
        // A null class name is ignored; the listener itself is not checked.
        if (className != null) {
            mDownloadStateListenerMap.put(className, listener);
        }
    }

    /**
     * 删除一个下载状态监听器
     *
     * @param className 删除的类名
     */
    public synchronized void removeDownloadStateListener(String className) {
        // Removing a null or unknown name does nothing.
        if (className != null && mDownloadStateListenerMap.containsKey(className)) {
            mDownloadStateListenerMap.remove(className);
        }
    }

    /**
     * 通知安装事件变化
     *
     * @param intent 消息体
     */
    public synchronized void notifyInstallStatusChanged(Intent intent) {
        if (mDownloadStateListenerMap != null && mDownloadStateListenerMap.size() > 0) {
            // Iterates over a copy of the values, so a callback that adds or removes listeners
            // does not disturb the loop. Because the lock is reentrant, such calls from the same
            // thread go through.
            for (OnDownloadStateListener listener : new ArrayList<OnDownloadStateListener>(mDownloadStateListenerMap.values())) {
                listener.installStatusChanged(intent);
            }
        }
    }

    /**
     * 通知下载事件变化
     *
     * @param intent 消息体
     */
    public synchronized void notifyDownloadStatusChanged(Intent intent) {
        if (mDownloadStateListenerMap != null && mDownloadStateListenerMap.size() > 0) {
            // Same copy-then-dispatch pattern as the install notification, so listeners may
            // unregister from inside the callback.
            for (OnDownloadStateListener listener : new ArrayList<OnDownloadStateListener>(mDownloadStateListenerMap.values())) {
                listener.downloadStatusChanged(intent);
            }
        }
    }

    /**
     * 下载事件报错
     *
     * @param errCode 错误码
     * @param intent
     */
    public synchronized void notifyDownloadError(int errCode, Intent intent) {
        if (mDownloadStateListenerMap != null && mDownloadStateListenerMap.size() > 0) {
            // Listeners receive the code unchanged, whether it comes from the error broadcast or
            // from startDownloadFile's own checks.
            for (OnDownloadStateListener listener : new ArrayList<OnDownloadStateListener>(mDownloadStateListenerMap.values())) {
                listener.downloadError(errCode, intent);
            }
        }
    }


    /**
     * 供应用方提供APP下载功能
     *
     * @param downInfo 下载信息类
     */
    public void startDownloadApp(DownInfo downInfo) {
        // Requires a non-null downInfo; only its url and title are used.
        if (downInfo.url == null) {
            Logger.e_dev("Ad_Android_SDK", "startDownloadApp | download url is null");
            return;
        }
        // Type 1 marks an app download, so a completed file is installed rather than reported as
        // an error. A null folder and filename make getFilePath fall back to the default download
        // directory with a trailing separator.
        startDownloadFile(1, downInfo.url, null, null, null, downInfo.title);
    }

    /**
     * 停止应用下载
     *
     * @param path 文件保存路径
     * @param url  接口地址
     */
    public void stopDownloadApp(String path, String url) {
        if (url == null) {
            Logger.e_dev("Ad_Android_SDK", "startDownloadApp | download url is null");
            return;
        }
        // The path argument is not used; the task is matched by url alone and paused only if a
        // record is found.
        stopDownloadFile(url, null);
    }

    /**
     * 查询下载任务
     *
     * @param url
     * @return 返回查询的结果
     */
    public DownloadInfo queryDownloadTask(String url) {
        if (url == null) {
            // A null url returns null without touching the database.
            return null;
        }
        if (mDownloadManager != null) {
            return mDownloadManager.query(url);
        }
        return null;
    }

    /**
     * 查询所有的下载任务
     *
     * @return 返回查询的结果
     */
    public ArrayList<DownloadInfo> queryAllDownloadTask() {
        if (mDownloadManager != null) {
            return mDownloadManager.queryAll();
        }
        return null;
    }

    /**
     * 查询对应id的下载任务
     *
     * @param id
     * @return 返回查询结果
     */
    public DownloadInfo queryDownloadInfo(long id) {
        if (mDownloadManager != null) {
            return mDownloadManager.query(id);
        }
        return null;
    }

    /**
     * 设置最大的下载数目
     *
     * @param max
     */
    public void setMaxDownloadTaskNumber(int max) {
        if (mDownloadManager != null) {
            // Values of zero or below reset the limit to the manager's default of 20.
            mDownloadManager.setMaxTotalTaskNumber(max);
        }
    }

    /**
     * 获取最大的下载数目
     *
     * @return
     */
    public int getMaxDownloadTaskNumber() {
        if (mDownloadManager != null) {
            // Returns 0 only when there is no manager; otherwise the result is at least 1 because
            // the manager substitutes its default.
            return mDownloadManager.getMaxTotalTaskNumber();
        }
        return 0;
    }

    /**
     * 获取所有的下载数目
     *
     * @return
     */
    public int getAllDownloadTaskNumber() {
        if (mDownloadManager != null) {
            // Counts every stored record regardless of its status.
            ArrayList<DownloadInfo> downloadInfos = mDownloadManager.queryAll();
            return downloadInfos.size();
        }
        return 0;
    }

    /**
     * 更新下载任务
     */
    public void updateDownloadTasks() {
        if (mDownloadManager != null) {
            mDownloadManager.updateDownloadTasks();
        }
    }

    /**
     * Launches the system package installer for an APK path; a null or empty path does nothing.
     */
    public void installDownloadApp(Context context, String filepath) {
        if (!TextUtils.isEmpty(filepath)) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.setFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // setFlags replaces the flags set just above, so the read grant is added back
                // below, leaving NEW_TASK plus read permission.
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String packageName = context.getApplicationContext().getPackageName();
                // FileProvider throws IllegalArgumentException if the path lies outside the
                // provider's configured roots.
                Uri uri = FileProvider.getUriForFile(context, packageName + ".fileProvider", new File(filepath));
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent
                        .setDataAndType(uri,
                                "application/vnd.android.package-archive");

            } else {
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent
                        .setDataAndType(Uri.parse("file://"
                                        + filepath),
                                "application/vnd.android.package-archive");
            }
            // NEW_TASK lets this start from a non-activity context such as the application context
            // passed in by the controller.
            context.startActivity(installIntent);
        }
    }

    /**
     * Builds the target path. A given folder is created if absent, otherwise the default directory
     * is used, and then a separator and the file name are appended. Example: folder "/sdcard/dl"
     * and filename "a.apk" give "/sdcard/dl/a.apk"; null for both gives the default directory plus
     * "/".
     */
    private String getFilePath(String folder, String filename) {
        String filepath = folder;
        try {
            if (!TextUtils.isEmpty(folder)) {
                File dirs = new File(folder);
                if (!dirs.exists()) {
                    dirs.mkdirs();
                }
                filepath = folder;
            } else {
                filepath = mkDownloadDir();
            }
            // If mkDownloadDir returned null, this line throws and the catch returns null.
            if (!filepath.endsWith(File.separator)) {
                filepath = filepath + File.separator;
            }
            if (filename != null) {
                filepath = filepath + filename;
            }
        } catch (Exception e) {
            // On failure the value built so far is returned.
            CatchLog.sendLog(1, TAG + e.getMessage(), null);
        }
        return filepath;
    }

    /**
     * Looks the task up the same way startDownloadFile does and asks the service to pause it by
     * id; if no record is found, nothing happens.
     */
    private void stopDownloadFile(String url, String outPath) {
        DownloadInfo info;
        long id;
        // Uri.getQueryParameter returns null when there is no fsname parameter, and
        // TextUtils.isEmpty treats that like an empty string.
        String fsname = getFsName(url);
        if (!TextUtils.isEmpty(fsname)) {
            info = mDownloadManager.queryFsName(fsname);
            if (info == null) {
                info = mDownloadManager.query(url);
            }
        } else {
            info = mDownloadManager.query(url);
        }
        if (info != null) {
            id = info.getId();
            mDownloadManager.pause(id);

        }
    }

    /**
     * Acts on the status of the URL's stored task. No record adds a new task, and statuses 2 and
     * unlisted statuses resume by id. Status 3 installs when the file is complete and restarts
     * when its size is wrong. Statuses 0 and 1 only report an error code to listeners.
     */
    private void startDownloadFile(int type,   String url,  byte[] postData,  String folder,
                                    String filename, String title) {
        // Only used by download when a new task is added; resume calls pass only the id.
        String filepath = getFilePath(folder, filename);
        DownloadInfo info;
        long id;
        String fsname = getFsName(url);
        if (!TextUtils.isEmpty(fsname)) {//云盘
            info = mDownloadManager.queryFsName(fsname);
            if (info == null) {//加个url以防万一
                info = mDownloadManager.query(url);
            }
        } else {//非云盘流程
            info = mDownloadManager.query(url);
        }
        // Gets a url extra only in the error branches before being passed to listeners.
        Intent intent = new Intent();

        if (info != null) {
            switch (info.getStatus()) {
                // Statuses 0 and 1 report codes 906 and 901 and start nothing.
                case 0:
                    intent.putExtra("url", url);
                    notifyDownloadError(906,intent);
                    break;
                case 1:
                    intent.putExtra("url", url);
                    notifyDownloadError(901,intent);
                    break;
                case 3:
                    if (!TextUtils.isEmpty(info.getFilePath())) {
                        File file = new File(info.getFilePath());
                        // The file counts as complete only when its length equals the record's
                        // total bytes. For example, 1,048,576 bytes on disk against a total of
                        // 2,097,152 leads to a restart instead.
                        if (file.exists() && file.length() == info.getTotleBytes()) {
                            // Only type 1 installs; other types report code 907.
                            if (type == 1) {
                                installDownloadApp(mContext, info.getFilePath());
                                // Stamps the request url on the record so the finished broadcast
                                // carries the url the caller used, which can differ from the
                                // stored one when the record was found by fsname.
                                info.setUrl(url);
                                // Rebroadcasts completion so listeners see it even though no new
                                // download ran.
                                sendFinishedBroadcast(info);
                            } else {
                                intent.putExtra("url", url);
                                notifyDownloadError(907, intent);
                            }
                        } else {
                            id = info.getId();
                            mDownloadManager.restart(id);
                        }
                    }
                    break;
                case 2:
                    id = info.getId();
                    info.setUrl(url);
                    download(type, url, postData, filepath, title, id, true);
                    break;
                default:
                    // Any status not listed above also resumes the existing task by id.
                    download(type, url, postData, filepath, title, info.getId(), true);
            }
        } else {
            // -1 is passed because no record exists; download ignores the id when adding.
            download(type, url, postData, filepath, title, -1, false);
        }
    }

    /**
     * Only type 1 requests reach the manager; other types are dropped without notice.
     */
    private void download(int type, String url, byte[] postData, String filepath, String title, long id, boolean resumeOrAdd) {
        if (type == 1) {
            if (resumeOrAdd) {
                mDownloadManager.resume(id);
            } else {
                // Adds with visibility true, foreground false, isContinuing true, cover false and
                // deleteDb true, in the order DownloadManager.add expects.
                mDownloadManager.add(title, url, postData, filepath, true, false, type, true,false,true);
            }
        }
    }

    /**
     * Prefers external storage when SDCardHelper reports it usable, otherwise the app's internal
     * files directory, and creates the folder either way. Returns null if an exception is thrown
     * before the path is built.
     */
    private String mkDownloadDir() {
        String pathfile = null;
        try {
            if (SDCardHelper.checkSDCardStatus()) {
                String filepath = SDCardHelper.getExternalStorageDirectory() + "/migudownload";
                pathfile = filepath;
            } else {
                String filepath = mContext.getFilesDir().getAbsolutePath() + "/migudownload";
                pathfile = filepath;
            }
            File dir = new File(pathfile);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {
            CatchLog.sendLog(1, TAG + e.getMessage(), null);
            e.printStackTrace();
        }
        return pathfile;
    }

    /**
     * Listens for the download action strings plus the two install actions.
     */
    private void registerDownloadReceiver() {
        if (!mRegistFlag) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zendarel.download.waiting");
            filter.addAction("com.zendarel.download.pendding");
            filter.addAction("com.zendarel.download.running");
            filter.addAction("com.zendarel.download.stopped");
            filter.addAction("com.zendarel.download.error");
            filter.addAction("com.zendarel.download.finished");
            filter.addAction("com.zendarel.download.started");
            filter.addAction("com.zendarel.download.allstopped");
            filter.addAction("com.zendarel.download.allremoved");
            filter.addAction(InstallConstants.ACTION_INSTALL_START);
            filter.addAction(InstallConstants.ACTION_INSTALL_COMPLETE);
            mDownloadReceiver = new DownloadBroadcastReceiver();
            // From API 33 a runtime-registered receiver declares its export state;
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= 33) {
                mContext.registerReceiver(mDownloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mDownloadReceiver, filter);
            }
        }
    }

    /**
     * Routes a received broadcast. The error action goes to notifyDownloadError with the
     * "error_code" extra, defaulting to 0, the two install actions go to install listeners, and
     * every other action goes to status listeners.
     */
    private void filterIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action.equals("com.zendarel.download.error")) {
            // 下载出错的通知
            int error = intent.getIntExtra("error_code", 0);
            notifyDownloadError(error, intent);
        } else if (action.equals(InstallConstants.ACTION_INSTALL_START) || action.equals(InstallConstants.ACTION_INSTALL_COMPLETE)) {
            // 如果是安装的消息，调用安装监听回调
            notifyInstallStatusChanged(intent);
        } else {
            notifyDownloadStatusChanged(intent);
        }
    }

    /**
     * Forwards every broadcast matching the registered filter to filterIntent.
     */
    private class DownloadBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            filterIntent(intent);
        }
    }

    private String getFsName(String url) {
        String fsname = "";
        try {
            Uri pathUri = Uri.parse(url);
            fsname = pathUri.getQueryParameter("fsname");

        } catch (Exception e) {
            CatchLog.sendLog(1, TAG + e.getMessage(), null);
        }
        return fsname;
    }

    /**
     * Uses the finished action this class's receiver is registered for, so the broadcast also
     * comes back here and reaches listeners through notifyDownloadStatusChanged.
     */
    public void sendFinishedBroadcast(DownloadInfo di) {
        Intent intent = new Intent();
        intent.setAction("com.zendarel.download.finished");
        intent.putExtra("id", di.getId());
        intent.putExtra("url", di.getUrl());
        intent.putExtra("type",di.getType());
        // The redirect url travels under the "additional_info" key.
        intent.putExtra("additional_info", di.getRedirectUrl());
        intent.putExtra("status", di.getStatus());
        intent.putExtra("file_path", di.getFilePath());
        intent.putExtra("visibility", di.isVisibility());
        // Sent without a target package; the not-exported receiver still gets it because it comes
        // from the same app.
        mContext.sendBroadcast(intent);
    }
}
