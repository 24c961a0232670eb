/*
 * Uncaught-exception handler that writes a crash report file and then ends the process. MGLog gets
 * the single shared instance through getInstance and calls init, which puts it in front of
 * whatever default handler was installed before. On a crash, uncaughtException passes the
 * throwable to handleException, which builds the report and writes it under the crashlog
 * directory.
 */
package cn.valrerex.xlncz.javadish.MGLogUtil;

import android.os.Environment;
import android.os.Process;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

public class MGViewALLException implements UncaughtExceptionHandler {
    private static MGViewALLException mMGViewException;
    private Map<String, String> mInfos = new HashMap<>();
    private UncaughtExceptionHandler mDefaultHandler;
    private static final String mMiguUncaughtLogPath = Environment.getExternalStorageDirectory().getPath() + "/ixvevik/log/";
    private static String TAG = "MGViewALLException";

    private MGViewALLException() {
    }

    protected static MGViewALLException getInstance() {
        if (mMGViewException == null) {
            mMGViewException = new MGViewALLException();
        }

        MGLog.d(TAG, "MGViewALLException ==" + mMGViewException);
        return mMGViewException;
    }

    /**
     * The null check makes repeated calls harmless: only the first call stores the previous
     * default handler and installs this one, so a second call cannot make the handler point to
     * itself.
     */
    protected void init() {
        if (this.mDefaultHandler == null) {
            this.mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        // The previous handler is used only when handleException returns false, which happens just
        // for a null throwable. For any other throwable the code waits one second, then kills the
        // process and exits with status 1 instead.
        if (!this.handleException(ex) && this.mDefaultHandler != null) {
            this.mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                MGLog.e(TAG, "error : ", e);
            }

            Process.killProcess(Process.myPid());
            System.exit(1);
        }

    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        } else {
            this.saveCatchInfoToFile(ex);
            return true;
        }
    }

    private String saveCatchInfoToFile(Throwable ex) {
        // The report is the key=value lines from mInfos, followed by the stack trace of ex and
        // then that of each cause down the chain.
        StringBuffer sb = new StringBuffer();
        Iterator<Entry<String, String>> iterator = this.mInfos.entrySet().iterator();

        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();

        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }

        pw.close();
        sb.append(writer.toString());

        try {
            long timestamp = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
            // Names take the form player-crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log, and the
            // millisecond suffix keeps two crashes in the same second apart.
            String fileName = "player-crash-" + sdf.format(new Date()) + "-" + timestamp + ".log";
            String logPath = this.getFilePath();
            File dir = new File(logPath);
            if (!dir.exists()) {
                dir.mkdirs();
                MGLog.i(TAG, "dir==" + dir);
            }

            try {
                FileOutputStream fos = new FileOutputStream(logPath + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            } catch (FileNotFoundException e) {
                MGLog.i(TAG, "Since no authority to visit the sd card,couldn't find crash log path");
                e.printStackTrace();
            }

            return fileName;
        } catch (Exception e) {
            MGLog.e(TAG, "an error occured while writing file...", e);
            return null;
        }
    }

    private String getFilePath() {
        return mMiguUncaughtLogPath + "/crashlog/";
    }
}
