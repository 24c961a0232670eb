package cn.valrerex.xlncz.javadish.MGLogUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The player log: setLogEnabled installs the crash handler and sets the level; lines at or above
 * it go to logcat and to the log file with a time stamp and level prefix.
 */
@RunWith(RobolectricTestRunner.class)
public class MGLogTest {

    @Test
    public void levelFiltersLinesIntoTheFileAndCrashHandlerIsInstalled() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "player.log");
        try {
            // With the level at INFO, debug lines must be filtered while warnings and errors reach
            // the file.
            MGLog.setLogEnabled(true, MGLogLevel.LOG_INFO.getLogLevel(), true, log.getPath());
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MGViewALLException);
            MGLog.openFileToWrite();
            // The return value is 7 even for a line below the level that never reaches the file.
            assertEquals(7, MGLog.d("Player", "hidden"));
            MGLog.w("Player", "buffering");
            MGLog.e("Player", "failed", new IllegalStateException("decoder"));
            MGLog.closeFile();
            String text = new String(Files.readAllBytes(log.toPath()));
            assertFalse(text.contains("hidden"));
            // The warning is the file's first line: a stamp shaped yyyy-MM-dd_HH-mm-ss.SSS, then
            // "W/Player: ". (?s) lets the trailing .* span the later lines.
            assertTrue(text.matches("(?s)\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.\\d{3} W/Player: buffering\n.*"));
            // The error line carries the exception's message "decoder", not the "failed" text
            // passed with it.
            assertTrue(text.contains(" E/Player: decoder\n"));

            // disabled: silent, nothing passes, and the native player gets the same level
            MGLog.setLogEnabled(false, MGLogLevel.LOG_DEBUG.getLogLevel(), false, null);
            assertEquals(7, MGLog.e("Player", "dropped"));
            assertEquals(MGLogLevel.LOG_SILENT.getLogLevel(), MGLog.native_log_level);
        } finally {
            // the handler ends the process on any uncaught exception: not in the test JVM
            Thread.setDefaultUncaughtExceptionHandler(before);
            // Leaves logging enabled at debug level, with no crash handler and no file.
            MGLog.setLogEnabled(true, MGLogLevel.LOG_DEBUG.getLogLevel(), false, null);
        }
    }
}
