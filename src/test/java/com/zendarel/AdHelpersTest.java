/*
 * Robolectric tests cover the ad SDK's helpers against the Ads and Backend stubs. The cases are:
 * an APK download started from a native ad through a confirm dialog, DownloadService and the
 * install intent; the notification for a finished download; the hand-off dialog, store page and
 * download-manager request for another app; channel IDs and the RSA signature of an MD5 digest;
 * the event store and the crash handler; repeated union SDK init; and reuse of the HTTP client.
 * Several of these helpers keep process-wide static state. setUp therefore drains the action queue
 * and then, by reflection, clears FileProvider's root cache, the event store instance, the
 * hand-off server and the crash agent's started flag, so every test begins from fresh state.
 */
package com.zendarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.zendarel.bussiness.nativead.MIGUNativeDefaultImgDataRef;
import com.zendarel.mgsv.sdk.common.DeveloperUtils;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.mgsv.sdk.download.DialogActivity;
import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.mgsv.sdk.download.constants.MGSVDownStatus;
import com.zendarel.mgsv.sign.RSAUtil;
import com.zendarel.uem.crash.CrashAgent;
import com.zendarel.uem.crash.CrashHandler;
import com.zendarel.uem.crash.EventStore;
import com.zendarel.uem.statistics.event.EventAction;
import com.zendarel.unionsdk.api.AndroidXFlag;
import com.zendarel.unionsdk.api.InitMonkeySdk;
import com.zendarel.unionsdk.api.run.ModuleLoader;
import com.zendarel.utils.download.DownloadService;
import com.zendarel.utils.download.business.impl.DownloadController;
import com.zendarel.utils.download.download.DownloadInfo;
import com.zendarel.utils.download.http.impl.OnHttpTransListener;
import com.zendarel.utils.download.notification.DownloadNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;

import stub.Ads;
import stub.Backend;

/**
 * The ad SDK's helpers: APK download of a download ad (InstallManager, DownloadService,
 * install), the MGSV hand-off to the video app, the signing helper, and the uem event store and
 * crash agent.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHelpersTest {
    /**
     * A plain activity built anew for each test; it hosts the native ad and the views the ad
     * events are reported on.
     */
    private Activity activity;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static cache; each Robolectric test has another data dir
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // The stub backend is started before anything that loads ads or APKs.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // the uem store is a process singleton on the first context's database: let events queued
        // by earlier tests and the Application land, then start from a new, empty store
        java.util.concurrent.CountDownLatch drained = new java.util.concurrent.CountDownLatch(1);
        // The marker action counts the latch down only when the handle runs it, so awaiting the
        // latch waits for the actions queued ahead of it; the 20 s limit makes setUp fail rather
        // than hang.
        com.zendarel.uem.statistics.event.pre.ActionHandle.getHandle().addAction(
                new com.zendarel.uem.statistics.event.pre.IDoAction(app) {
                    @Override
                    public void doAction() {
                        drained.countDown();
                    }
                });
        assertTrue(drained.await(20, java.util.concurrent.TimeUnit.SECONDS));
        java.lang.reflect.Field store = EventStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        // Nulling the singleton makes the next getInstance build a store on this test's
        // application.
        store.set(null, null);
        // Type-404 rows left in the database are removed, so the uem test's count of 1 covers only
        // its own event.
        EventStore.getInstance(app).deleteByType(404);
        // the hand-off server keeps the first application; the crash agent starts once a process
        // (the amber SDK other tests start does it too)
        java.lang.reflect.Field server = MGSVDownloadSDKServer.class.getDeclaredField("mMGSVDownloadServer");
        server.setAccessible(true);
        server.set(null, null);
        java.lang.reflect.Field crash = CrashAgent.class.getDeclaredField("mCrashInitStarted");
        crash.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) crash.get(null)).set(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void downloadAdFetchesApkReportsAndInstalls() {
        AdSdkTest.NativeResult result = new AdSdkTest.NativeResult();
        MIGUNativeAd nativeAd = new MIGUNativeAd(activity, "native-unit", result);
        nativeAd.loadAd(3);
        AdSdkTest.await(() -> result.ads.get() != null);
        // Three ads are requested; the third, index 2, is the download ad, whose landing_url is
        // also the key of its download task.
        MIGUNativeDefaultImgDataRef ad = (MIGUNativeDefaultImgDataRef) result.ads.get().get(2);
        // Stays -1 until the ad reports download progress.
        AtomicInteger percent = new AtomicInteger(-1);
        ad.onEventListener(new MIGUAdItemNativeEventListener() {
            @Override
            public void onAdClick(String adType, MIGUClickReturnDataRef data) {
            }

            @Override
            public void onAdDownloadPrecent(int p) {
                percent.set(p);
            }

            @Override
            public void onAdExposure(MIGUAdError error) {
            }

            @Override
            public void onDeeplinkStart(MIGUAdError error) {
            }

            @Override
            public void onDeeplinkSucc(MIGUAdError error) {
            }
        });
        View view = new View(activity);
        ad.onExposured(view);
        // Services started earlier are cleared, so the next started service is the one the
        // download triggers.
        shadowOf(app).clearStartedServices();
        ad.onDownloaded(1, 1, 2, 2, view);
        // not on Wi-Fi: the user confirms the download first
        AdSdkTest.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        AdSdkTest.await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), command.getComponent().getClassName());
        // Robolectric only records started services, so the test builds DownloadService with the
        // captured intent and delivers the command itself.
        Robolectric.buildService(DownloadService.class, command).create().startCommand(0, 1);

        // Done when progress reaches 100 and the stub has counted one downsucc and one
        // installstart report for ad n3.
        AdSdkTest.await(() -> percent.get() == 100 && Ads.hits("n3", "downsucc") == 1
                && Ads.hits("n3", "installstart") == 1);
        assertEquals(1, Ads.hits("n3", "downstart"));
        DownloadInfo task = DownloadController.getController(app)
                .queryDownloadTask(Ads.STORE.get("native-unit").get(2).get("landing_url").getAsString());
        // The task is found by the ad's landing URL; it ends with status 3 and a file of 64 * 1024
        // = 65536 bytes.
        assertEquals(3, task.getStatus());
        assertEquals(64 * 1024, new File(task.getFilePath()).length());
        // the install screen is started after the install-start report: wait for it
        Intent[] install = new Intent[1];
        AdSdkTest.await(() -> {
            // Each poll drains the activities started so far, skipping any that aren't
            // ACTION_VIEW, until the install intent turns up; a later poll continues where the
            // previous one stopped.
            for (Intent next; install[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                install[0] = Intent.ACTION_VIEW.equals(next.getAction()) ? next : null;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is handed to the installer through a FileProvider content URI rather than a file
        // path.
        assertTrue(install[0].getData().toString().startsWith("content://com.zalritix.magicbox.fileProvider/"));
    }

    @Test
    public void finishedDownloadShowsItsInstallNotification() {
        // A finished, visible task is built directly, so the notification is tested without a
        // download.
        DownloadInfo done = new DownloadInfo();
        done.setId(7);
        done.setTitle("game.apk");
        done.setVisibility(true);
        done.setStatus(DownloadService.STATUS_FINISHED);
        new DownloadNotification(app).updateStartInstallNotification(done);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("正在安装...", posted.get(0).tickerText.toString());
    }

    @Test
    public void mgsvHandOffOpensDialogThenStore() throws Exception {
        MGSVDownloadSDKServer server = MGSVDownloadSDKServer.getInstance(app);
        // The target app isn't installed, so starting it with the jump message first opens
        // DialogActivity.
        server.doStartAppWithCheck("com.cmcc.valrerex", "{\"type\":\"JUMP_DETAIL_PAGE\"}", true);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        // Robolectric doesn't launch the recorded activity, so the dialog page is built from the
        // captured intent.
        DialogActivity page = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
        TextView desc = page.findViewById(com.zendarel.mgsv.sdk.download.R.id.tv_desc);
        assertEquals(app.getString(com.zendarel.mgsv.sdk.download.R.string.goto_migu_app_video_no_right_txt),
                desc.getText().toString());

        // the app is not installed and no package was downloaded: its store page opens
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // A resolver is registered for the store URL, so the ACTION_VIEW intent the sure button
        // fires has an activity to resolve to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.cmcc.valrerex")),
                browser);
        page.findViewById(com.zendarel.mgsv.sdk.download.R.id.btn_sure).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().contains("pkgname=com.cmcc.valrerex"));

        // install state is checked for the package asked about
        assertEquals(MGSVDownStatus.NONE, server.checkAppInstall("com.cmcc.valrerex"));
        // not installed: the app id's download info has its package queued with the download manager
        server.doStartDown("app-video", "com.cmcc.valrerex", false);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The download-manager request is queued asynchronously, so the test waits for exactly one
        // before checking that its URI points at the stub's APK path for the package.
        AdSdkTest.await(() -> downloads.getRequestCount() == 1);
        assertTrue(shadowOf(downloads.getRequest(0)).getUri().toString().endsWith("ads/apk?name=com.cmcc.valrerex.apk"));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.cmcc.valrerex";
        shadowOf(app.getPackageManager()).installPackage(installed);
        assertEquals(MGSVDownStatus.INSTALLED, server.checkAppInstall("com.cmcc.valrerex"));
    }

    @Test
    public void idsAndSigning() throws Exception {
        ManifestUtils.Companion.setMgsv_channel_id("X");
        // With channel id X, the full ID is the fixed prefix and middle part followed by X.
        assertEquals("0126_20090000-99900-X", ManifestUtils.Companion.getFullChannelID(app));
        DeveloperUtils.Companion.setLogMode(true);
        DeveloperUtils.Companion.setChannelID("DEV");
        try {
            // With log mode on, the developer channel DEV takes the last place in the mid ID; the
            // finally block turns log mode off again for later tests.
            assertEquals("20090000-99900-DEV", ManifestUtils.Companion.getMidChannelID(app));
        } finally {
            DeveloperUtils.Companion.setLogMode(false);
        }

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // RSAUtil.encrypt uses the Base64 PKCS#8 private key; decrypting its Base64 output with
        // the public key under PKCS1 padding must yield the hex MD5 of the input.
        String signed = RSAUtil.encrypt("user=1", Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPublic());
        String md5 = new String(cipher.doFinal(Base64.getDecoder().decode(signed)), "UTF-8");
        java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest("user=1".getBytes("UTF-8"))) {
            // Each byte becomes two lowercase hex digits, so the 16-byte digest gives a
            // 32-character string.
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), md5);
    }

    @Test
    public void uemEventsGoToTheStoreAndCrashAgentInstallsHandler() {
        Map<String, String> params = new HashMap<>();
        params.put("pageid", "home");
        EventAction.onEvent("MGSDKPAGE", params, app, "amber", "ch");
        // The event reaches the store asynchronously as a type-404 row; a count of exactly 1
        // relies on setUp having deleted earlier rows.
        AdSdkTest.await(() -> EventStore.getInstance(app).countByType(404) == 1);

        // The previous default handler is saved and restored in finally, so the CrashHandler
        // doesn't stay installed for later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // init reports true here because setUp cleared the started flag.
            assertTrue(CrashAgent.init(app, "amber", "ch"));
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void unionSdkInitIsDoneAgainAfterAFailedFirstCall() {
        // Both loadInit overloads, with and without the AndroidX flag, go through the same
        // fail-then-succeed sequence.
        for (boolean androidX : new boolean[]{true, false}) {
            // The load flag and the loader's context are reset on every pass, so each overload
            // starts as if nothing had been initialised.
            ReflectionHelpers.setStaticField(InitMonkeySdk.class, "FLAG_SO_LOAD_SUCCESS", false);
            ReflectionHelpers.setStaticField(ModuleLoader.class, "sContext", null);
            // the first call fails in ModuleLoader.init (no context); the next one inits the modules
            assertFalse(androidX ? InitMonkeySdk.loadInit(null, AndroidXFlag.YES) : InitMonkeySdk.loadInit(null));
            assertTrue(androidX ? InitMonkeySdk.loadInit(app, AndroidXFlag.YES) : InitMonkeySdk.loadInit(app));
            // loadAmber succeeds once loadInit has initialised the modules with a context.
            assertTrue(InitMonkeySdk.loadAmber(app));
        }
    }

    @Test
    public void httpClientRunsASecondRequestAfterTheFirstEnded() throws Exception {
        // Receives the thread that ran onFinish, one entry per finished request.
        java.util.concurrent.BlockingQueue<Thread> finished = new java.util.concurrent.LinkedBlockingQueue<>();
        OnHttpTransListener listener = new OnHttpTransListener() {
            public int onStart(long length, String mime, String url, String eTag, String disposition, String location) {
                return 0;
            }

            public int onBuffer(byte[] data, int count) {
                return 0;
            }

            public String getLastErrorDetail() {
                return null;
            }

            public void onFinish() {
                finished.add(Thread.currentThread());
            }

            public void onCancel() {
            }

            public void onError(int status, String errorDetail) {
            }
        };
        // The client class is loaded by name and built through its declared constructor with
        // setAccessible, so the test can construct it directly.
        Class<?> type = Class.forName("com.zendarel.utils.download.http.impl.HttpClients");
        java.lang.reflect.Constructor<?> make = type.getDeclaredConstructor(Context.class, OnHttpTransListener.class);
        make.setAccessible(true);
        Object client = make.newInstance(app, listener);
        java.lang.reflect.Method get = type.getMethod("get", String.class, long.class, String.class, int.class);
        get.setAccessible(true);
        String url = Backend.start().url() + "ads/apk?name=h.apk";
        // The request runs on another thread, which reports itself through onFinish.
        get.invoke(client, url, 0L, null, 8192);
        // the first request's thread has ended: the same client runs the next one
        finished.poll(20, java.util.concurrent.TimeUnit.SECONDS).join();
        get.invoke(client, url, 0L, null, 8192);
        // A second entry within 20 s shows that the same client finished the second request.
        assertTrue(finished.poll(20, java.util.concurrent.TimeUnit.SECONDS) != null);
    }
}
