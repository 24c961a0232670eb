/*
 * Tests ANR capture in two ways: a watchdog thread that sees the main thread blocked, and a file
 * observer reading a system trace file. setUp stops any watchdog left running, drops the manager
 * singleton and empties both DAO tables, so each test counts only its own rows. The first test
 * opens the watch, blocks the main thread by sleeping in the test, and polls the database until
 * one crash row with a non-empty trace file appears. It then checks that row, its listing and its
 * removal once the file is deleted. The second test calls MyFileObserver.onEvent by hand and
 * checks that only a trace naming this package is recorded.
 */
package com.zalritix.ystenreport.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.FileObserver;

import com.zalritix.ystenreport.bean.SaveCrashBean;
import com.zalritix.ystenreport.greendao.DbCore;
import com.zalritix.ystenreport.utils.ReportManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

/**
 * ANR capture as the Application starts it: ReportManager.init, then openWatch. The test itself
 * blocks the main thread, so the watchdog (5 s) reports a real ANR.
 */
@RunWith(RobolectricTestRunner.class)
public class YstANRMonitorManagerTest {

    @Before
    public void setUp() throws Exception {
        ReportManager.init(RuntimeEnvironment.getApplication());
        // a fresh watchdog: the one the Application started may have reported an earlier test's
        // wait, or be reporting one into this test's tables now; stop it, then clear the tables
        Field instance = YstANRMonitorManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        Field watchDog = YstANRMonitorManager.class.getDeclaredField("mANRWatchDog");
        watchDog.setAccessible(true);
        // getInstance returns the current manager, whose watchdog thread is read through
        // reflection.
        Thread running = (Thread) watchDog.get(YstANRMonitorManager.getInstance());
        // Interrupting and then joining for up to 5 s lets the old thread finish before deleteAll,
        // so it cannot add a row after the tables are emptied.
        running.interrupt();
        running.join(5000);
        // With mInstance null, the test's getInstance builds a new manager with its own watchdog.
        instance.set(null, null);
        DbCore.getDaoSession().getSaveCrashBeanDao().deleteAll();
        DbCore.getDaoSession().getSaveAnrLogBeanDao().deleteAll();
    }

    @Test
    public void blockedMainThreadIsWrittenToTracesFileAndRowsThenReconciled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File root = new File(app.getCacheDir(), "crashRoot");
        YstANRMonitorManager manager = YstANRMonitorManager.getInstance();
        // no trailing separator: "anr" still becomes a child directory
        manager.openWatch(app, root.getPath(), null);
        // The finally block stops this test's watchdog even when an assertion fails, so it cannot
        // report into the next test.
        try {
            List<SaveCrashBean> rows = null;
            File trace = null;
            // The 20 s limit leaves room beyond the watchdog's 5 s.
            long end = System.currentTimeMillis() + 20000;
            // main thread blocked here: the watchdog's tick never runs
            while (System.currentTimeMillis() < end) {
                Thread.sleep(200);
                // The row may be present while its trace file is still empty, so the loop goes on
                // until the file has content.
                if (DbCore.getDaoSession().getSaveCrashBeanDao().count() == 1) {
                    rows = DbCore.getDaoSession().getSaveCrashBeanDao().loadAll();
                    trace = new File(rows.get(0).getCrashLog());
                    if (trace.length() > 0) {
                        break;
                    }
                }
            }
            assertTrue("no ANR recorded", trace != null && trace.length() > 0);
            // A short pause before reading lets the watchdog finish writing, including the ANR log
            // row counted below.
            Thread.sleep(200);
            SaveCrashBean row = rows.get(0);
            // The trace path is built from the crash time: a crash time of 12345 gives
            // crashRoot/anr/traces_12345.txt.
            assertEquals(new File(root, "anr/traces_" + row.getCrashTime() + ".txt"), trace);
            assertEquals("anr", row.getType());
            assertEquals(app.getPackageName(), row.getPackageName());
            String text = new String(Files.readAllBytes(trace.toPath()));
            assertTrue(text.contains("FATAL EXCEPTION: |ANR-TRACES-INFO|"));
            assertTrue(text.contains("Application Not Responding"));
            assertEquals(1, DbCore.getDaoSession().getSaveAnrLogBeanDao().count());

            // the unreported row whose file exists is listed
            List<SaveCrashBean> list = manager.getAllAnrList();
            assertEquals(1, list.size());
            assertEquals(row.getCrashTime(), list.get(0).getCrashTime());

            // once the file is deleted (after an upload), the next collection drops both rows
            manager.deleteANRFile(row.getCrashTime());
            assertFalse(trace.exists());
            assertNull(manager.getAllAnrList());
            assertEquals(0, DbCore.getDaoSession().getSaveCrashBeanDao().count());
            assertEquals(0, DbCore.getDaoSession().getSaveAnrLogBeanDao().count());
        } finally {
            Field f = YstANRMonitorManager.class.getDeclaredField("mANRWatchDog");
            f.setAccessible(true);
            Thread dog = (Thread) f.get(manager);
            // Interrupting and joining stops the watchdog started by openWatch.
            dog.interrupt();
            dog.join(2000);
        }
    }

    @Test
    public void systemTraceOfThisProcessIsRecordedOthersAreNot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getCacheDir(), "sysanr");
        dir.mkdirs();
        // A system trace begins with a "----- pid N at ... -----" line, followed by "Cmd line:"
        // and the process name.
        write(new File(dir, "anr_other"), "----- pid 77 at 2024-01-01 -----\nCmd line: com.other.app\n");
        write(new File(dir, "anr_ours"), "----- pid 42 at 2024-01-01 -----\nCmd line: " + app.getPackageName() + "\n");
        // The observer is built directly, and onEvent is called by hand rather than waiting for a
        // real file event.
        MyFileObserver observer = new MyFileObserver(dir.getPath(), FileObserver.CLOSE_WRITE, app);
        observer.onEvent(FileObserver.CLOSE_WRITE, "anr_other");
        // A trace naming another process adds no row.
        assertEquals(0, DbCore.getDaoSession().getSaveCrashBeanDao().count());
        observer.onEvent(FileObserver.CLOSE_WRITE, "anr_ours");
        SaveCrashBean row = DbCore.getDaoSession().getSaveCrashBeanDao().loadAll().get(0);
        // The pid is taken from the trace's header line.
        assertEquals("42", row.getPid());
        assertEquals(new File(dir, "anr_ours").getAbsolutePath(), row.getCrashLog());
        // A new row is not yet reported.
        assertFalse(row.getIsReport());
        // The ANR log row shares the crash time, which links it to the crash row.
        assertEquals(row.getCrashTime(),
                DbCore.getDaoSession().getSaveAnrLogBeanDao().loadAll().get(0).getAnrTime());
    }

    private static void write(File file, String text) throws Exception {
        // try-with-resources closes the writer, so the text is on disk before onEvent reads it.
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
    }
}
