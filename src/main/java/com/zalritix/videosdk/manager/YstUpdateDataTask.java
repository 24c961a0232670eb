/*
 * Downloads an APK from the URL given to execute into a file built from the stored path, then
 * shows percentage progress in a notification and an optional callback, and opens the package
 * installer on success. onPreExecute creates the shared Notification.Builder and posts the first
 * notification. doInBackground streams the response body and writes the shared progress field.
 * onProgressUpdate and onPostExecute run on the main thread and re-post the same notification with
 * that builder, so AsyncTask's call order guarantees the builder exists before any update.
 */
package com.zalritix.videosdk.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalritix.common.util.YstFileUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载更新apk任务
 */

public class YstUpdateDataTask extends AsyncTask<String, Integer, Boolean> {
    /**
     * Every post uses this ID, so each update replaces the earlier notification rather than adding
     * a new one.
     */
    private static final int NOTIFICATION_ID = 18;
    private NotificationManager manager = null;
    private Notification notification = null;
    private Notification.Builder mBuilder;
    /**
     * Percentage written on the background thread and read in onProgressUpdate; the values passed
     * to publishProgress are never used for display.
     */
    private int progress = 0;
    private Context context;
    private String downloadfilepath;
    private String mFilePath;

    private YstonProgressUpdate onProgressUpdate;//后台下载回调

    public YstUpdateDataTask(Context context, String filePath, YstonProgressUpdate onProgressUpdate) {
        this.context = context;
        this.mFilePath = filePath;
        this.onProgressUpdate = onProgressUpdate;
        progress = 0;
        // The manager is fetched here so onPreExecute can create the channel and post at once.
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // From Android 8.0 a notification needs a channel, so builder and channel share one ID
        // string; setOnlyAlertOnce stops repeated progress posts from alerting again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new Notification.Builder(context, "100");
            NotificationChannel mChannel = new NotificationChannel("100", "update", NotificationManager.IMPORTANCE_MAX);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setShowBadge(true);
            mBuilder.setOnlyAlertOnce(true);
            manager.createNotificationChannel(mChannel);
        } else {
            mBuilder = new Notification.Builder(context);
            //设置Notification的显示优先级,用于8.0以下设备显示
            mBuilder.setPriority(Notification.PRIORITY_MAX);
        }
        mBuilder.setTicker("开始下载");
        mBuilder.setContentTitle("正在更新");
        mBuilder.setSmallIcon(R.mipmap.yst_icon_app);
        mBuilder.setAutoCancel(true);
        // Starts as a determinate bar at 0 of 100.
        mBuilder.setProgress(100, 0, false);

        notification = mBuilder.build();
        manager.notify(NOTIFICATION_ID, notification);
        Toast.makeText(context, "开始下载", Toast.LENGTH_LONG).show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // Only params[0], the URL, is read from the arguments.
        File file = YstFileUtils.createApkFile(mFilePath);
        downloadfilepath = file.getAbsolutePath();
        YstLogUtils.e("8888", downloadfilepath);
        boolean success = false;
        try {
            URL url = new URL(params[0]);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(20000);
            conn.setDoInput(true);
            conn.connect();
            int code = conn.getResponseCode();

            // Any status other than 200, including redirects, returns false without reading the
            // body.
            if (200 == code) {
                int fileLength = conn.getContentLength();
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(file);
                byte[] bytes = new byte[2048];
                int len, down = 0, prog = 0, lastProg = 0;
                // Published before any bytes arrive, so the bar is refreshed while still at 0.
                publishProgress(fileLength, 0);

                while (-1 != (len = is.read(bytes))) {
                    down += len;
                    fos.write(bytes, 0, len);
                    // Integer percentage of bytes received; for example 51,200 of 204,800 bytes
                    // gives 0.25 * 100 = 25.
                    prog = (int) (((float) down / fileLength) * 100);
                    progress = prog;

                    // 仅在百分比变化时刷新进度
                    if (prog != lastProg) {
                        publishProgress(fileLength, down);
                        lastProg = prog;
                    }
                }
                is.close();
                fos.flush();
                fos.close();
                success = true;
                conn.disconnect();
            } else {
                success = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;

    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        progress = 0;
        mBuilder.setContentTitle(Boolean.TRUE.equals(result) ? "更新完成" : "更新失败");

        // downloadfilepath is set at the start of doInBackground, and the installer is launched
        // only when the download also returned true.
        if (Boolean.TRUE.equals(result) && !TextUtils.isEmpty(downloadfilepath)) {
            installApk();
        }
        // Posted after installApk so that on success the final notification carries the content
        // intent set there, together with the result title.
        manager.notify(NOTIFICATION_ID, mBuilder.build());

    }

    @Override
    protected void onProgressUpdate(Integer... param) {
        super.onProgressUpdate(param);
        // Two values are always published, but only the shared progress field drives the bar and
        // the callback.
        if (param != null && param.length >= 2) {
            mBuilder.setProgress(100, progress, false);
            if (onProgressUpdate != null) {
                onProgressUpdate.onProgress(progress);
            }
            manager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }

    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // On API 24 and later a file URI cannot be handed to another app, so a FileProvider
        // content URI with a read grant is used instead; the authority must match a provider
        // declared in the manifest.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.zalritix.videosdk.fileprovider", new File(downloadfilepath));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(downloadfilepath)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
        // The same intent is wrapped so that tapping the finished notification opens the installer
        // again.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
    }


    /**
     * Receives the same 0 to 100 percentage as the notification, on the main thread.
     */
    public interface YstonProgressUpdate {
        void onProgress(int progress);
    }
}
