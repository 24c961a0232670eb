/*
 * Catches ANRs through the ANRWatchDog library and keeps a record of each one. getInstance hands
 * out a lazily created singleton whose watchdog is set to report every thread's stack. openWatch
 * must run first: it stores the ISave callback, creates the "anr" folder and starts the watchdog.
 * On each ANR the report is written to a traces_<millis>.txt file and to two greenDAO tables that
 * share that millisecond value. getAllAnrList later syncs the folder with the tables and returns
 * unreported rows, and deleteANRFile removes one file after upload.
 */
package com.zalritix.ystenreport.service;

import android.content.Context;
import android.text.TextUtils;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.zalritix.ystenreport.bean.SaveAnrLogBean;
import com.zalritix.ystenreport.bean.SaveCrashBean;
import com.zalritix.ystenreport.greendao.DbCore;
import com.zalritix.ystenreport.greendao.SaveAnrLogBeanDao;
import com.zalritix.ystenreport.greendao.SaveCrashBeanDao;
import com.zalritix.ystenreport.save.ISave;
import com.zalritix.ystenreport.utils.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class YstANRMonitorManager {


    /**
     * Absolute path of the "anr" folder, set by openWatch; getANRFilePath and getAllAnrList read
     * it.
     */
    private String mANRRootPath;
    private static volatile YstANRMonitorManager mInstance;
    private ANRWatchDog mANRWatchDog;
    private static final String TAG = "YstANRMonitorManager";
    /**
     * Static, so the callback passed to the most recent openWatch call applies to every later ANR.
     */
    private static ISave mSave;

    private YstANRMonitorManager() {
        initANRWatch();
    }

    public static YstANRMonitorManager getInstance() {
        // Double-checked locking; the volatile field makes sure a thread that skips the lock still
        // sees a fully built instance.
        if (mInstance == null) {
            synchronized (YstANRMonitorManager.class) {
                if (mInstance == null) {
                    mInstance = new YstANRMonitorManager();
                }
            }
        }
        return mInstance;
    }

    private void initANRWatch() {
        mANRWatchDog = new ANRWatchDog();
        // Report the stack traces of all threads when ANR occurs
        mANRWatchDog.setReportAllThreads();


    }

    public void openWatch(final Context context, String rootPath, ISave save) {
        mSave = save;
        // With no path given, the app's external "crashLog" folder is used, so files go to <that
        // folder>/anr/.
        if (TextUtils.isEmpty(rootPath)) {
            rootPath = context.getExternalFilesDir("crashLog") + File.separator;
        }
        // Adds a trailing separator so the "anr" segment is joined as a subfolder, e.g. "/x/logs"
        // becomes "/x/logs/anr/".
        if (!rootPath.endsWith(File.separator)) {
            rootPath = rootPath + File.separator;
        }
        final File file = new File(rootPath + "anr" + File.separator);
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            LogUtil.e(TAG, "mkdirs==" + mkdirs);
        }
        mANRRootPath = file.getAbsolutePath();
        try {
            // The constructor already builds the watchdog, so this is only a guard.
            if (mANRWatchDog == null) {
                initANRWatch();
            }
            // The listener runs on the watchdog's thread, not the main thread, so saving does not
            // depend on the blocked UI thread.
            mANRWatchDog.setANRListener(new ANRWatchDog.ANRListener() {
                @Override
                public void onAppNotResponding(ANRError error) {
                    LogUtil.e(TAG, "Application Not Responding!");
                    saveANRMessageToFileAndDB(context, error);
                }
            });
            mANRWatchDog.start();
        } catch (Exception e) {
            LogUtil.e(TAG, "" + e);
        }
    }

    /**
     * A single timestamp is taken first and reused as the file name, as anrTime and as crashTime,
     * so the file and both table rows can be matched later.
     */
    private void saveANRMessageToFileAndDB(Context context, ANRError error) {
        final long currentTimeMillis = System.currentTimeMillis();
        File crashFile = new File(getANRFilePath("" + currentTimeMillis));
        // save to file
        FileWriter fileWriter = null;
        try {
            String packageName = context.getPackageName();
            int myPid = android.os.Process.myPid();
            StringBuilder stringBuilder = new StringBuilder();
            // The report consists of a local time header, a fixed ANR marker line, the package and
            // PID, the error message, and then the full stack trace.
            stringBuilder.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(currentTimeMillis)));
            stringBuilder.append("\n");
            stringBuilder.append("FATAL EXCEPTION: |ANR-TRACES-INFO|");
            stringBuilder.append("\n");
            stringBuilder.append("Process: ").append(packageName).append(", PID:").append(myPid);
            stringBuilder.append("\n");
            stringBuilder.append(error.getMessage()).append("\n");
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            // save the stack trace to stringWriter
            error.printStackTrace(printWriter);
            stringBuilder.append(stringWriter);
            String crashReportContent = stringBuilder.toString();
            fileWriter = new FileWriter(crashFile);
            fileWriter.write(crashReportContent);
            //save to file end
            LogUtil.d(TAG, "Application Not Responding info save to file:" + crashFile.getName());


            // save to sqLite
            SaveAnrLogBean saveAnrLogBean = new SaveAnrLogBean();
            // The row id is read from the clock again, so it can differ from anrTime.
            // insertOrReplace overwrites a row that has the same id.
            saveAnrLogBean.setId(System.currentTimeMillis());
            saveAnrLogBean.setAnrTime(currentTimeMillis + "");
            saveAnrLogBean.setReason(error.getMessage());
            saveAnrLogBean.setCause(error.getMessage());
            DbCore.getDaoSession().getSaveAnrLogBeanDao().insertOrReplace(saveAnrLogBean);
            if (mSave != null) {
                // Called after every ANR insert so the ISave implementation can trim the stored
                // rows.
                mSave.checkAndDeleteMoreSql();
            }

            SaveCrashBean saveCrashBean = new SaveCrashBean();
            saveCrashBean.setId(System.currentTimeMillis());
            saveCrashBean.setPid(myPid + "");
            saveCrashBean.setPackageName(packageName);
            // The type "anr" is what getAllAnrList filters on. isReport false marks the row as not
            // yet uploaded.
            saveCrashBean.setType("anr");
            saveCrashBean.setCrashLog(crashFile.getAbsolutePath());
            saveCrashBean.setCrashTime(currentTimeMillis + "");
            saveCrashBean.setIsReport(false);
            DbCore.getDaoSession().getSaveCrashBeanDao().insertOrReplace(saveCrashBean);
            //save to sqLite end
            LogUtil.d(TAG, "Application Not Responding info save to sqlite!");
        } catch (IOException e) {
            // An IO failure stops the save before any database row is written and propagates out
            // of the listener.
            throw new RuntimeException(e);
        } finally {
            // The writer is flushed and then closed, and each step has its own try, so a flush
            // error does not skip the close.
            if (fileWriter != null) {
                try {
                    fileWriter.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getANRFilePath(String time) {
        return new File(mANRRootPath, "traces_" + time + ".txt").getAbsolutePath();
    }

    /**
     * Reconciles the folder with the tables and then returns the unreported ANR rows, or null when
     * there is nothing to report.
     */
    public List<SaveCrashBean> getAllAnrList() {
        LogUtil.i(TAG, "try collect anr log------");
        int crashSize = DbCore.getDaoSession().getSaveCrashBeanDao().queryBuilder()
                .where(SaveCrashBeanDao.Properties.Type.eq("anr")).list().size();
        List<SaveCrashBean> allCrashList = DbCore.getDaoSession().getSaveCrashBeanDao().queryBuilder()
                .where(SaveCrashBeanDao.Properties.Type.eq("anr"), SaveCrashBeanDao.Properties.IsReport.eq(false)).list();
        File[] files = null;
        if (!TextUtils.isEmpty(mANRRootPath)) {
            files = new File(mANRRootPath).listFiles();
        }
        // With no files left, every unreported ANR row and every ANR log row is dropped, because
        // there is nothing to upload.
        if (files == null || files.length == 0) {
            if (allCrashList != null && !allCrashList.isEmpty()) {
                DbCore.getDaoSession().getSaveCrashBeanDao().deleteInTx(allCrashList);
            }
            DbCore.getDaoSession().getSaveAnrLogBeanDao().deleteAll();
            return null;
        } else if (allCrashList == null || allCrashList.isEmpty()) {
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith("traces_")) {
                    boolean delete = file.delete();
                    LogUtil.d(TAG, file + " delete:" + delete);
                }
            }
            return null;
        } else {
            List<SaveCrashBean> needToDeleteCrashList = new ArrayList<>();
            for (SaveCrashBean crashBean : allCrashList) {
                File crashFile = new File(crashBean.getCrashLog());
                // A row whose file is gone is dropped. Example: if a row points to traces_5.txt
                // and that file was deleted, the row is removed, along with any ANR log row whose
                // anrTime is "5".
                if (!crashFile.isFile() || !crashFile.exists()) {
                    // 删除数据库中的数据
                    needToDeleteCrashList.add(crashBean);

                }
            }
            if (!needToDeleteCrashList.isEmpty()) {
                DbCore.getDaoSession().getSaveCrashBeanDao().deleteInTx(needToDeleteCrashList);
                List<SaveAnrLogBean> saveAnrLogBeanLists = new ArrayList<>();
                for (SaveCrashBean crashBean : needToDeleteCrashList) {
                    List<SaveAnrLogBean> anrLogBeanList = DbCore.getDaoSession().getSaveAnrLogBeanDao().queryBuilder().where(SaveAnrLogBeanDao.Properties.AnrTime.eq(crashBean.getCrashTime())).list();
                    if (anrLogBeanList != null && !anrLogBeanList.isEmpty())
                        saveAnrLogBeanLists.addAll(anrLogBeanList);
                }
                if (!saveAnrLogBeanLists.isEmpty()) {
                    DbCore.getDaoSession().getSaveAnrLogBeanDao().deleteInTx(saveAnrLogBeanLists);
                }
            }
            // The list is queried again so that rows removed above are not returned.
            return DbCore.getDaoSession().getSaveCrashBeanDao().queryBuilder()
                    .where(SaveCrashBeanDao.Properties.Type.eq("anr"), SaveCrashBeanDao.Properties.IsReport.eq(false)).list();
        }
    }


    /**
     * time must be the millisecond string used when saving. For example, "123" maps to
     * traces_123.txt inside the anr folder.
     */
    public void deleteANRFile(String time) {
        File file = new File(getANRFilePath(time));
        if (file.exists()) {
            boolean delete = file.delete();
            LogUtil.d(TAG, "upload success , delete file success:" + delete);
        }
    }


}
