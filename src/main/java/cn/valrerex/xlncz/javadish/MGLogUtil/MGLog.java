/*
 * Static logger that sends each message at or above a configurable threshold to Android logcat
 * and, when file logging is on, also appends it to a text file. Configuration goes through
 * setLogEnabled, which first installs the crash handler and then calls setLogToFile to store the
 * threshold and pick the log path once. openFileToWrite must run before writeFile can append
 * anything, and closeFile releases the stream. All state lives in static fields shared by every
 * caller, and each level method checks the same mDebugLevelController.
 */
package cn.valrerex.xlncz.javadish.MGLogUtil;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MGLog {
    /**
     * Indexed by the level number passed to writeFile: 2 to 6 give V/ to E/, matching the calls
     * from v, d, i, w and e, and indexes 0 and 1 go unused.
     */
    private static String[] LOG_LEVEL = new String[]{"", "", "V/", "D/", "I/", "W/", "E/"};
    private static final int LOG_ASSERT = 7;
    private static FileOutputStream mFOS = null;
    private static String mFile;
    /**
     * Java runs static initializers in textual order, so this is set before the static block below
     * builds mlogDefaultPath from it.
     */
    private static String mPlayerDir = Environment.getExternalStorageDirectory().getPath() + "/ixvevik/";
    private static String mlogDefaultPath;
    private static boolean mLogToFile;
    private static boolean mCrashLogSwitch;
    /**
     * Entry count at which deleteLogFiles empties the log directory; the static block sets it to
     * 10.
     */
    private static int mLogNum;
    private static String TAG;
    public static int native_log_level;
    private static int mDebugLevelController;

    /**
     * Builds one line from a DataUtil timestamp, the level prefix, the tag and the message, so
     * level 4, tag Net and msg ok give "<timestamp> I/Net: ok". Returns 0 when file logging is off
     * or no stream is open, so messages logged before openFileToWrite reach only logcat; returns
     * -1 only when the write fails.
     */
    private static int writeFile(int level, String tag, String msg) {
        if (mLogToFile) {
            try {
                if (mFOS != null) {
                    mFOS.write((DataUtil.getCurrentDateAndTime() + " " + LOG_LEVEL[level] + tag + ": " + msg + "\n").getBytes());
                    mFOS.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        }

        return 0;
    }

    public static void setLogToFile(int level, boolean logSwitch, String logFilePath) {
        mDebugLevelController = level;
        native_log_level = level;
        mLogToFile = logSwitch;
        if (level != MGLogLevel.LOG_SILENT.getLogLevel()) {
            if (mLogToFile) {
                // The path is chosen only once, so later calls keep the first file even if they
                // pass another logFilePath; at the silent level this step is skipped and mFile
                // keeps its value.
                if (mFile == null) {
                    mFile = logFilePath == null ? getDefaultLogFile() : logFilePath;
                }

                Log.d(TAG, "The mFile==" + mFile);
            }
        }
    }

    public static void openFileToWrite() {
        if (mLogToFile) {
            try {
                // Opens in append mode, so reopening after closeFile continues the same file;
                // without a path from setLogToFile nothing is opened and writes do nothing.
                if (mFOS == null && mFile != null) {
                    mFOS = new FileOutputStream(mFile, true);
                }
            } catch (FileNotFoundException e) {
                i(TAG, "Since no authority to visit the sd card,couldn't find log path");
                e.printStackTrace();
            }
        }

    }

    public static void closeFile() {
        if (mFOS != null && mLogToFile) {
            try {
                mFOS.close();
                // Clearing the field lets openFileToWrite open a new stream later; if close
                // throws, the old reference is kept.
                mFOS = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Creates the base and log directories if needed and prunes old files, then returns a new name
     * made of the log directory, the current DataUtil timestamp and ".log".
     */
    public static String getDefaultLogFile() {
        File playerDir = new File(mPlayerDir);
        if (!playerDir.exists()) {
            d(TAG, "playerDir==" + playerDir);
            playerDir.mkdirs();
        }

        File logDir = new File(mlogDefaultPath);
        if (!logDir.exists()) {
            d(TAG, "logDir==" + logDir);
            logDir.mkdirs();
        }

        deleteLogFiles(logDir);
        return mlogDefaultPath + DataUtil.getCurrentDateAndTime() + ".log";
    }

    private static void deleteLogFiles(File logDir) {
        if (logDir != null && logDir.isDirectory()) {
            File[] childFile = logDir.listFiles();
            // Once the directory holds mLogNum or more entries, every entry in it is deleted: with
            // mLogNum 10, ten files leave it empty, while nine are all kept.
            if (childFile != null && childFile.length >= mLogNum) {
                Log.d(TAG, "The files number in this log directory ==" + childFile.length);

                for (int i = 0; i < childFile.length; ++i) {
                    childFile[i].delete();
                    Log.d(TAG, "The childFile.length==" + childFile.length);
                }
            }
        }

    }

    /**
     * Every level method follows one rule: a message passes only when mDebugLevelController is at
     * or below that level's value. It then goes to the file first and to logcat second, and
     * logcat's result is returned; a filtered message returns 7, the value of LOG_ASSERT.
     */
    public static int i(String tag, String msg) {
        if (mDebugLevelController <= MGLogLevel.LOG_INFO.getLogLevel()) {
            writeFile(4, tag, msg);
            return Log.i(tag, msg);
        } else {
            return 7;
        }
    }

    public static int i(String tag, String msg, Throwable e) {
        if (mDebugLevelController <= MGLogLevel.LOG_INFO.getLogLevel()) {
            writeFile(4, tag, e.getMessage());
            return Log.i(tag, msg, e);
        } else {
            return 7;
        }
    }

    public static int v(String tag, String msg) {
        if (mDebugLevelController <= MGLogLevel.LOG_VERBOSE.getLogLevel()) {
            writeFile(2, tag, msg);
            return Log.v(tag, msg);
        } else {
            return 7;
        }
    }

    public static int v(String tag, String msg, Throwable e) {
        if (mDebugLevelController <= MGLogLevel.LOG_VERBOSE.getLogLevel()) {
            writeFile(2, tag, e.getMessage());
            return Log.v(tag, msg, e);
        } else {
            return 7;
        }
    }

    public static int d(String tag, String msg) {
        if (mDebugLevelController <= MGLogLevel.LOG_DEBUG.getLogLevel()) {
            writeFile(3, tag, msg);
            return Log.d(tag, msg);
        } else {
            return 7;
        }
    }

    public static int d(String tag, String msg, Throwable e) {
        if (mDebugLevelController <= MGLogLevel.LOG_DEBUG.getLogLevel()) {
            writeFile(3, tag, e.getMessage());
            return Log.d(tag, msg, e);
        } else {
            return 7;
        }
    }

    public static int w(String tag, String msg) {
        if (mDebugLevelController <= MGLogLevel.LOG_WARN.getLogLevel()) {
            writeFile(5, tag, msg);
            return Log.w(tag, msg);
        } else {
            return 7;
        }
    }

    public static int w(String tag, String msg, Throwable e) {
        if (mDebugLevelController <= MGLogLevel.LOG_WARN.getLogLevel()) {
            writeFile(5, tag, e.getMessage());
            return Log.w(tag, msg, e);
        } else {
            return 7;
        }
    }

    public static int e(String tag, String msg) {
        if (mDebugLevelController <= MGLogLevel.LOG_ERROR.getLogLevel()) {
            writeFile(6, tag, msg);
            return Log.e(tag, msg);
        } else {
            return 7;
        }
    }

    public static int e(String tag, String msg, Throwable e) {
        if (mDebugLevelController <= MGLogLevel.LOG_ERROR.getLogLevel()) {
            writeFile(6, tag, e.getMessage());
            return Log.e(tag, msg, e);
        } else {
            return 7;
        }
    }

    /**
     * When enableSwitch is false, the silent level from MGLogLevel becomes the threshold, and
     * mLogToFile is still set from logSwitch.
     */
    public static void setLogEnabled(boolean enableSwitch, int level, boolean logSwitch, String logFilePath) {
        // Runs before the new level is stored, so its d message is filtered by the previous
        // threshold.
        initCrashLog();
        if (enableSwitch) {
            setLogToFile(level, logSwitch, logFilePath);
        } else {
            setLogToFile(MGLogLevel.LOG_SILENT.getLogLevel(), logSwitch, logFilePath);
        }

    }

    public static void setCrashLogSwitch(boolean logSwitch) {
        mCrashLogSwitch = logSwitch;
    }

    public static boolean getCrashLogSwitch() {
        return mCrashLogSwitch;
    }

    private static void initCrashLog() {
        if (getCrashLogSwitch()) {
            MGViewALLException exInit = MGViewALLException.getInstance();
            d(TAG, "exInit =" + exInit);
            if (exInit != null) {
                exInit.init();
            }

        }
    }

    static {
        mlogDefaultPath = mPlayerDir + "log/";
        mLogToFile = false;
        mCrashLogSwitch = true;
        mLogNum = 10;
        TAG = "MGLog";
        mDebugLevelController = MGLogLevel.LOG_DEBUG.getLogLevel();
    }
}
