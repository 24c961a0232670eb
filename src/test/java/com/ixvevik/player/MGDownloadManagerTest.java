/*
 * Tests a downloader from the media factory against a local backend. It uploads 200000 random
 * bytes as a media file, downloads them into a temporary cache folder and compares the bytes. It
 * then asks for a name the backend does not hold and expects an error callback, and finally checks
 * that clearCache removed the file. A listener subclass records each outcome and releases a latch,
 * so the test can wait for each asynchronous download.
 */
package com.ixvevik.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.Backend;

/**
 * The download manager the factory hands out fetches media into the cache folder; a missing file
 * is an error, and clearCache empties the folder.
 */
@RunWith(RobolectricTestRunner.class)
public class MGDownloadManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void downloadsIntoCacheFolderAndReportsErrors() throws Exception {
        Backend backend = Backend.start();
        byte[] clip = new byte[200_000];
        // A fixed seed makes the clip the same on every run, so a failure can be repeated.
        new Random(7).nextBytes(clip);
        HttpURLConnection put = (HttpURLConnection) new URL(backend.url() + "player/media?name=clip.mp4").openConnection();
        put.setRequestMethod("POST");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(clip);
        }
        assertEquals(201, put.getResponseCode());

        Context context = RuntimeEnvironment.getApplication();
        IMGDlManager downloader = MGMediaFactory.getDownloader(context);
        File folder = tmp.newFolder("cache");
        // The path is given with a trailing separator, and the file is then expected directly
        // inside the folder.
        downloader.setCacheFolder(folder.getAbsolutePath() + "/");

        Result ok = new Result(backend.url() + "player/media?name=clip.mp4");
        downloader.startDownload(ok.mAdUrl, "clip.mp4", ok);
        // await returns false after 20 seconds without a callback, which fails the test instead of
        // leaving it hanging.
        assertTrue(ok.done.await(20, TimeUnit.SECONDS));
        assertEquals("finish", ok.outcome);
        assertArrayEquals(clip, Files.readAllBytes(new File(folder, "clip.mp4").toPath()));

        Result missing = new Result(backend.url() + "player/media?name=none.mp4");
        downloader.startDownload(missing.mAdUrl, "none.mp4", missing);
        assertTrue(missing.done.await(20, TimeUnit.SECONDS));
        assertEquals("error", missing.outcome);

        downloader.clearCache();
        assertFalse(new File(folder, "clip.mp4").exists());
    }

    private static final class Result extends MGDlListener {
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Written in a callback and read by the test thread once the latch is released.
         */
        volatile String outcome;

        Result(String url) {
            super(url);
        }

        @Override
        public void onFinish(File file) {
            super.onFinish(file);
            outcome = "finish";
            done.countDown();
        }

        @Override
        public void onError(int error, String des) {
            super.onError(error, des);
            outcome = "error";
            done.countDown();
        }
    }
}
