/*
 * Robolectric test of YstUpdateManager against a Backend HTTP server. It uploads a fixed byte
 * array with PUT, then offers an update pointing at it: with a null activity nothing is shown, and
 * with a real one a dialog appears whose positive button downloads into the cache dir and starts
 * an install view intent through the FileProvider. A second, forced update points at a file that
 * was never uploaded; its dialog hides the negative button, and the failed download starts the
 * browser page. waitForStartedActivity polls for started intents, since they appear only after the
 * download has run.
 */
package com.zalritix.version.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.zalritix.version.bean.YstAppUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import stub.Backend;

/**
 * The update offer: dialog, download from the update host, hand-over to the installer; a failed
 * download of a forced update opens the browser page instead.
 */
@RunWith(RobolectricTestRunner.class)
public class YstUpdateManagerTest {

    @Test
    public void updateIsOfferedDownloadedAndInstalledOrSentToBrowser() throws Exception {
        // FileProvider keeps its roots in a static cache; each Robolectric test has another data dir
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The backend serves both the upload and the later downloads under url().
        Backend backend = Backend.start();
        // 20000 bytes all set to 7, so the saved file can be compared byte for byte.
        byte[] apk = new byte[20000];
        Arrays.fill(apk, (byte) 7);
        // The same URL is the update's newVersionUrl; the PUT must answer 201.
        HttpURLConnection put = (HttpURLConnection) new URL(backend.url() + "small/apk?name=v1.8.apk").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(apk);
        }
        assertEquals(201, put.getResponseCode());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Not silent and forceUpdate 0: the optional offer.
        YstAppUpdate update = new YstAppUpdate.Builder()
                .newVersionUrl(backend.url() + "small/apk?name=v1.8.apk")
                .newVersionCode("v1.8").updateInfo("1.修复问题").fileSize("20K")
                .isSilentMode(false).forceUpdate(0).build();
        new YstUpdateManager().startUpdate(null, update); // nothing to show on
        // No alert dialog exists yet in this test, so null proves nothing was shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        new YstUpdateManager().startUpdate(activity, update);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shown = shadowOf(dialog);
        assertEquals("发现新版本 v1.8", shown.getTitle().toString());
        assertTrue(shown.getMessage().toString().contains("1.修复问题"));
        // The optional offer keeps a labelled negative button.
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = waitForStartedActivity(activity);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The content URI comes from the app's FileProvider authority, which is why its cache was
        // cleared first.
        assertEquals("com.zalritix.magicbox.fileProvider", install.getData().getAuthority());
        // Saved as update_ plus the version code: "v1.8" gives update/update_v1.8.apk under the
        // cache dir.
        File saved = new File(activity.getCacheDir(), "update/update_v1.8.apk");
        assertTrue(Arrays.equals(apk, Files.readAllBytes(saved.toPath())));

        // missing.apk was never uploaded, so the download fails and downBrowserUrl is used.
        YstAppUpdate forced = new YstAppUpdate.Builder()
                .newVersionUrl(backend.url() + "small/apk?name=missing.apk")
                .newVersionCode("v1.9").downBrowserUrl("https://example.invalid/download")
                .isSilentMode(true).forceUpdate(1).build();
        new YstUpdateManager().startUpdate(activity, forced);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(8 /* GONE: a forced update can't be put off */,
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent browser = waitForStartedActivity(activity);
        assertEquals("https://example.invalid/download", browser.getDataString());
        // At least the two offer dialogs were shown.
        assertTrue(ShadowDialog.getShownDialogs().size() >= 2);
    }

    /**
     * Polls every 50 ms for up to 20 s of wall time, idling the main looper first so posted
     * results run; returns the first started intent, which getNextStartedActivity consumes, or
     * throws AssertionError.
     */
    private static Intent waitForStartedActivity(FragmentActivity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing started");
    }
}
