/*
 * Shows an update dialog and, on confirmation, downloads the package on a background thread and
 * hands it to the installer. Progress and the result go back to the main thread through mHandler.
 * On failure it opens the browser URL if one is set, or shows a toast.
 */
package com.zalritix.version.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.zalritix.magicbox.R;
import com.zalritix.version.bean.YstAppUpdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers an update: a dialog shows the new version, its size and what changed; on "update now" the
 * package is downloaded (with a progress dialog unless silent mode is on) and handed to the
 * installer. A forced update (forceUpdate 1) can't be put off. If the download fails, the browser
 * opens downBrowserUrl when there is one.
 */
public class YstUpdateManager {
    private static final String TAG = "YstUpdateManager";
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void startUpdate(final FragmentActivity activity, final YstAppUpdate update) {
        if (activity == null || activity.isFinishing() || update == null) {
            return;
        }
        // Only the value 1 forces the update; any other value leaves it optional.
        boolean force = update.getForceUpdate() == 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.yst_update_title, update.getNewVersionCode()))
                .setMessage(activity.getString(R.string.yst_update_message, update.getFileSize(), update.getUpdateInfo()))
                .setCancelable(!force)
                .setPositiveButton(R.string.yst_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(activity, update);
                    }
                });
        // Without a negative button, and not cancelable, the only way out of a forced dialog is to
        // update.
        if (!force) {
            builder.setNegativeButton(R.string.cancel, null);
        }
        builder.show();
    }

    private void download(final Activity activity, final YstAppUpdate update) {
        final ProgressDialog progress;
        // In silent mode progress is null, and fetch then posts no progress updates.
        if (update.getIsSlentMode()) {
            progress = null;
        } else {
            progress = new ProgressDialog(activity);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setTitle(R.string.yst_update_downloading);
            progress.setMax(100);
            progress.setCancelable(false);
            progress.show();
        }
        // The file is named by version code, so downloading the same version again writes over the
        // earlier file.
        final File apk = new File(new File(activity.getCacheDir(), "update"), "update_" + update.getNewVersionCode() + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    fetch(update.getNewVersionUrl(), apk, progress);
                    done = true;
                } catch (IOException e) {
                    Log.e(TAG, "download failed: " + e);
                    // The partial file is removed so that an incomplete package is not left in the
                    // cache.
                    apk.delete();
                }
                final boolean ok = done;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Dialog and result handling run on the main thread, after the download
                        // thread has finished.
                        if (progress != null && progress.isShowing()) {
                            progress.dismiss();
                        }
                        if (ok) {
                            install(activity, apk);
                        } else if (!TextUtils.isEmpty(update.getDownBrowserUrl())) {
                            // NEW_TASK lets the browser start from the given Activity's context in
                            // its own task.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownBrowserUrl()))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            // Uses the application context so the toast does not depend on the
                            // Activity.
                            Toast.makeText(activity.getApplicationContext(), R.string.yst_update_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    /**
     * Creates the target folder and makes a GET request. Anything other than HTTP 200 is an
     * IOException. The body is streamed into the file in 8 KB chunks, and a percentage is posted
     * after each chunk.
     */
    private void fetch(String url, File apk, final ProgressDialog progress) throws IOException {
        File dir = apk.getParentFile();
        // A folder that cannot be created is reported as a download failure.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15 seconds to connect and 30 seconds for each read before an IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength gives -1 when the length is unknown, and progress updates are then
            // skipped.
            long total = connection.getContentLength();
            long read = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (progress != null && total > 0) {
                        // Long arithmetic keeps read*100 from overflowing. For example, 4 MB read
                        // of 16 MB gives 25.
                        final int percent = (int) (read * 100 / total);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progress.setProgress(percent);
                            }
                        });
                    }
                }
            }
        } finally {
            // Runs on success and on error alike.
            connection.disconnect();
        }
    }

    private void install(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // the app's FileProvider (authority <package>.fileProvider, see the manifest)
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", apk);
            // Lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
