/*
 * Drives the analytics SDK end to end in Robolectric: init, custom, quality and video events,
 * sessions, remote config, forks, toggles and crash capture. Every upload stays in the SDK's files
 * because no token is issued, and tests read them back through HttpUtil. awaitUpload and
 * awaitCustom move the main-looper clock so the SDK's timers fire, while worker threads write the
 * files. The SDK keeps its state in statics and singletons, so tearDown waits for its pools to go
 * idle and then resets them. Only after that can the next test start from scratch.
 */
package com.valrerex.analitics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.valrerex.analitics.common.HttpUtil;
import com.valrerex.analitics.common.Mode;
import com.valrerex.analitics.common.SdkUtil;
import com.valrerex.analitics.common.SharedRSAEncrypt;
import com.valrerex.analitics.control.core.FormatJson;
import com.valrerex.analitics.control.core.SessionTime;
import com.valrerex.analitics.control.helper.ExecutorServicePoolHelper;
import com.valrerex.analitics.control.helper.MGForkHelper;
import com.valrerex.analitics.control.helper.MGRuntimeInfoHelper;
import com.valrerex.analitics.control.helper.MGSDKConfigHelper;
import com.valrerex.analitics.control.helper.MGTokenHelper;
import com.valrerex.analitics.control.helper.MGUserAnaliticsHelper;
import com.valrerex.analitics.control.helper.MGVideoAnaliticsHelper;
import com.valrerex.analitics.exception.CrashNewHandler;
import com.valrerex.analitics.sdk.MGAnalitics;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;

import stub.Analytics;
import stub.Backend;

/**
 * The analytics SDK through MGAnalitics, as the MGSV SDK starts it (initForSDK), against the
 * backend stand-in. The licence check refuses the app key, so no token is issued and every upload
 * waits in the SDK's cache files; the tests read them back.
 */
@RunWith(RobolectricTestRunner.class)
public class MGAnaliticsTest {

    /**
     * The device id passed to initForSDK. The first test expects it saved encrypted under
     * deviceConfigure/imei and decrypted back to this value.
     */
    private static final String IMEI = "860000000000001";
    /**
     * The path of the main custom-event stream. mainKey maps it through MGForkHelper to the key
     * its saved events are read under.
     */
    private static final String MAIN_PATH = "legacy/shm_video_interface/dataEventService";

    private Backend backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        resetSdk();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Removes any config a test set under "*", so the next test's init finds none.
        Analytics.setConfig("*", null);
        // Waits first, so that a task still running cannot write into the statics after resetSdk
        // has cleared them.
        quiesce();
        resetSdk();
    }

    // init registers the session callbacks and asks for a token; the licence check refuses
    @Test
    public void initRunsTheLicenceCheckWhichRefusesTheToken() {
        MGAnalitics.initForSDK(app, "test-app-key", "ch-1", "client-1", IMEI, "com.zendarel.video");
        assertTrue(MGAnalitics.isInit());
        assertTrue(SdkUtil.isSDKInited);
        assertTrue(SdkUtil.sessionId.startsWith("session_")); // the session callbacks opened a session
        SharedPreferences common = app.getSharedPreferences("commonConfigure", 0);
        assertEquals("test-app-key", common.getString("appKey", ""));
        assertEquals("ch-1", MGAnalitics.getChannelId());
        assertEquals("client-1", MGAnalitics.getClientId());
        assertEquals("com.zendarel.video", common.getString("SP_COMMON_CONFIG_PNAME", ""));
        String storedImei = app.getSharedPreferences("deviceConfigure", 0).getString("imei", "");
        // The raw value must not be stored; the next line shows that decryption restores it.
        assertNotEquals(IMEI, storedImei);
        assertEquals(IMEI, SharedRSAEncrypt.RSAPrivateDecrypt(storedImei));

        // The licence check runs after initForSDK returns, so the token assertions wait for the
        // init work to finish.
        awaitInitFinished();
        // the app key cannot be unwrapped, so the check finds no licensed package and refuses
        assertNull(MGTokenHelper.getInstance().getAppSign());
        assertFalse(MGTokenHelper.getInstance().requestToken(null));
        assertNull(MGTokenHelper.getInstance().getToken());
        assertFalse(HttpUtil.getInstance().isAPIInitedSuccess());
        // The backend saw no token request, so the refusal happened locally.
        assertTrue(backend.received("aquireToken").isEmpty());
    }

    // custom and quality events become signed uploads; without a token they stay in the files
    @Test
    public void eventsWaitInTheUploadFilesWhileNoTokenIsIssued() throws Exception {
        // Logged before init, so it must come back later with its duration of 3 and its parameter
        // intact.
        MGAnalitics.logCustomEvent("beforeInit", map("page", "home"), 3);
        init();
        // The value holds the characters {\"a\":1}. The assertion below expects {"a":1} once
        // saved, so the escape backslashes are dropped.
        MGAnalitics.logCustomEvent("escaped", map("p", "{\\\"a\\\":1}"), 0);
        // The value {"a":} is not valid JSON, and the event is expected to be dropped entirely.
        MGAnalitics.logCustomEvent("broken", map("p", "{\"a\":}"), 0);
        MGAnalitics.logQualityEvent(map("type", "22", "loadTime", "120"));
        Thread.sleep(300); // the URL time is merged before the first frame arrives
        // Worked numbers: loadTime 120 from the quality event plus the 300 ms first frame gives
        // the expected total load time of 420.
        MGVideoAnaliticsHelper.logVideoFirstFrameShowed(map("MG_MSG_FFRAME_TIME", "300", "Session", "s1"));

        String saved = awaitUpload(s -> s.contains("56000004"));
        JSONObject frame = customInfo(saved, "56000004");
        assertEquals("120", frame.getString("MG_URL_LOAD_TIME"));
        assertEquals("420", frame.getString("MG_TOTAL_LOAD_TIME"));

        String custom = awaitCustom(mainKey(), s -> s.contains("beforeInit") && s.contains("escaped"));
        JSONObject early = customEvent(custom, "beforeInit");
        assertEquals("3", early.getString("du"));
        assertEquals("home", early.getJSONObject("eventParams").getString("page"));
        assertEquals("{\"a\":1}", customEvent(custom, "escaped").getJSONObject("eventParams").getString("p"));
        assertFalse(custom.contains("broken"));
        // Init also records a firstLaunch event on this fresh device config.
        assertTrue(custom.contains("firstLaunch"));
        // nothing reaches the collector without a token
        assertTrue(backend.received("dataCollectionService").isEmpty());
        assertTrue(backend.received("dataEventService").isEmpty());
        assertTrue(backend.received("dataIncorrentService").isEmpty());
    }

    // cache: events logged before init are appended to one object stream and replayed once
    @Test
    public void eventsLoggedBeforeInitAreCachedInAFileAndReplayedOnce() throws Exception {
        // Sets a context without init, so the events below go to the cache file instead of the
        // upload path.
        MGRuntimeInfoHelper.setApplicationContext(app);
        File cache = new File(app.getFilesDir(), "cache_event.data");
        for (String name : new String[]{"cachedOne", "cachedTwo", "cachedThree"}) {
            MGAnalitics.logCustomEvent(name, map("k", name), 0);
        }
        // The cache writes happen off the test thread, so init waits until the file has data.
        await(() -> cache.length() > 0);
        init();
        String custom = awaitCustom(mainKey(), s -> s.contains("cachedOne") && s.contains("cachedThree"));
        // The cache file is deleted after replay; a count of two for any name would mean it was
        // replayed twice.
        assertFalse(cache.exists());
        assertEquals(custom, 1, count(custom, "\"eventName\":\"cachedOne\""));
        assertEquals(custom, 1, count(custom, "\"eventName\":\"cachedTwo\""));
        assertEquals(custom, 1, count(custom, "\"eventName\":\"cachedThree\""));
    }

    // cache: each cached event is replayed with its own parameters
    @Test
    public void cachedEventsAreReplayedWithTheirOwnParameters() throws Exception {
        MGRuntimeInfoHelper.setApplicationContext(app);
        File cache = new File(app.getFilesDir(), "cache_event.data");
        for (String name : new String[]{"cachedOne", "cachedTwo"}) {
            MGAnalitics.logCustomEvent(name, map("k", name), 0);
        }
        await(() -> cache.length() > 0);
        init();
        String custom = awaitCustom(mainKey(), s -> s.contains("cachedTwo"));
        // A replay that gave every event the last one's parameters would put "cachedOne" here.
        assertEquals("cachedTwo", customEvent(custom, "cachedTwo").getJSONObject("eventParams").getString("k"));
    }

    // sessions follow the activities; the user and box info ride along; exit saves the end
    @Test
    public void sessionsFollowTheActivitiesAndCarryUserAndBox() throws Exception {
        init();
        MGUserAnaliticsHelper.logUserLogin(map("userId", "u1", "accountName", "13800000000",
                "accountType", "phone", "loginType", "sms"));
        MGAnalitics.setBoxInfo("stb-1", "B860", "13900000000", "13700000000", "WIFI", "aa:bb", "cc:dd");
        MGAnalitics.setPromotion("{\"from\":\"tv\"}");

        // The session callbacks registered by init save the start and end times when the activity
        // pauses.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause();
        SharedPreferences times = app.getSharedPreferences("sessionTime", 0);
        assertTrue(times.getLong("startTime", 0) > 0);
        assertTrue(times.getLong("endTime", 0) >= times.getLong("startTime", 0));
        // The session id is stored encrypted in the sessionTime preferences.
        assertEquals(SdkUtil.sessionId, SharedRSAEncrypt.RSAPrivateDecrypt(times.getString("sessionId", "")));
        assertEquals(times.getLong("endTime", 0), SdkUtil.lastSuspendTime);

        String saved = awaitUpload(s -> s.contains("\"session_suspend\":\"1\""));
        // A pause writes a session end with session_suspend "1"; an exit writes "0".
        JSONObject paused = record(saved, r -> "1".equals(r.getJSONObject("sessionEnd").optString("session_suspend")));
        JSONObject end = paused.getJSONObject("sessionEnd");
        assertEquals(SdkUtil.sessionId, end.getString("sessionId"));
        assertEquals("u1", end.getString("userId"));
        // The account is saved encrypted, the same as the device id and session id.
        assertEquals("13800000000", SharedRSAEncrypt.RSAPrivateDecrypt(end.getString("account")));
        assertEquals("stb-1", paused.getJSONObject("boxInfo").getString("stbId"));
        assertEquals("{\"from\":\"tv\"}", paused.getJSONObject("sdkSessionInfo").getString("promotion"));
        // setPromotion also logs a createPromotion custom event on the main stream.
        assertTrue(awaitCustom(mainKey(), s -> s.contains("createPromotion")).contains("createPromotion"));

        MGAnalitics.onAppExit();
        // Read at once with no timer tick, so onAppExit must save the exit record before it
        // returns.
        JSONObject exit = record(HttpUtil.readReportedData(),
                r -> "0".equals(r.getJSONObject("sessionEnd").optString("session_suspend")));
        long duration = Long.parseLong(exit.getJSONObject("sessionEnd").getString("duration"));
        long passby = Long.parseLong(exit.getJSONObject("sessionEnd").getString("passby_duration"));
        assertTrue(passby <= duration);
        assertEquals(0, SdkUtil.lastSuspendTime);

        MGUserAnaliticsHelper.logUserLogout();
        // Logout leaves only the LoginOut marker in userInfo and clears the user id.
        assertEquals(Collections.singletonMap("loginType", "LoginOut"), app.getSharedPreferences("userInfo", 0).getAll());
        assertEquals("", SdkUtil.userId);
    }

    // the config centre sets the interval, the blacklists and the fork rules
    @Test
    public void remoteConfigSetsIntervalBlacklistsAndForks() throws Exception {
        // Worked numbers: uploadTime 120000 becomes a 120000 ms interval, and uploadSize 20
        // becomes 20 × 1024 = 20480 bytes. The fork rule sends a "play" event to
        // legacy/fork/playEvent when its action parameter holds type "click". Custom event
        // "blocked" and quality type "99" are forbidden.
        Analytics.setConfig("*", JsonParser.parseString("{\"uploadPath\":\"\",\"validTime\":3600,"
                + "\"extend\":{\"decrypt\":\"aes\",\"uploadTime\":120000,\"uploadSize\":20},"
                + "\"forbidden\":{\"customEvent\":[\"blocked\"],\"qualityEvent\":[\"99\"]},\"forkOn\":1,"
                + "\"forkStreamConfig\":[{\"type\":\"play#action#click\",\"addr\":\"legacy/fork/playEvent\"}]}")
                .getAsJsonObject());
        init();
        // the config is applied whole once its last step, the fork rules, is in
        await(() -> MGSDKConfigHelper.getInstance().isValidConfig()
                && MGForkHelper.getInstance().judgeForkUpload("play", map("action", "{\"type\":\"click\"}")) != null);
        // the app sign is unknown behind the licence check, so the config is asked for app key "null"
        assertTrue(Analytics.configDevices("null").contains(SdkUtil.generateUdid(app)));
        assertEquals(120000L, MGSDKConfigHelper.getInstance().getUploadIntervalTime());
        assertEquals(20 * 1024L, MGSDKConfigHelper.getInstance().getUploadCacheSize());

        MGAnalitics.logCustomEvent("blocked", map("k", "v"), 0);
        MGAnalitics.logCustomEvent("allowed", map("k", "v"), 0);
        MGAnalitics.logQualityEvent(map("type", "99", "k", "v"));
        MGAnalitics.logQualityEvent(map("type", "98", "k", "v"));
        // The allowed event proves a flush happened, so the absence of the blocked one is
        // meaningful.
        String main = awaitCustom(mainKey(), s -> s.contains("allowed"));
        assertFalse(main.contains("blocked"));
        // Quality events are checked the same way: type 98 arrives, so type 99 must have been
        // filtered.
        String saved = awaitUpload(s -> s.contains("\"98\""));
        assertFalse(saved.contains("\"99\""));

        MGAnalitics.logCustomEvent("play", map("action", "{\"type\":\"click\"}"), 0);
        String forkKey = MGForkHelper.getInstance().getForkKey("legacy/fork/playEvent");
        String forked = awaitCustom(forkKey, s -> s.contains("play"));
        assertEquals("click", new JSONObject(customEvent(forked, "play").getJSONObject("eventParams")
                .getString("action")).getString("type"));
        // A forked event goes only to its fork key and never also to the main stream.
        assertFalse(HttpUtil.readCusInfoData(mainKey()).contains("\"play\""));
    }

    // toggles, and a crash handler that saves the crash and passes it on
    @Test
    public void togglesAndCrashCapture() throws Exception {
        // The handlers and proxy selector are saved so the finally block can restore them for
        // later tests.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        // This handler collects whatever CrashNewHandler passes on to the handler that was the
        // default before it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        ProxySelector proxies = ProxySelector.getDefault();
        List<URI> asked = Collections.synchronizedList(new ArrayList<>());
        try {
            MGAnalitics.initCrashHandler(); // before init it is refused
            assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashNewHandler);
            init();
            // Mode.test is expected to be read back as "test", and it later shows up as envMode in
            // the crash's session record.
            MGAnalitics.setEnvMode(Mode.test);
            assertEquals("test", MGAnalitics.getEnvMode());
            assertTrue(ShadowLog.getLogsForTag("MGAnalitics").isEmpty());
            MGAnalitics.setLogEnabled(true);
            MGAnalitics.clearPromotion();
            // Logging under the MGAnalitics tag starts only after setLogEnabled(true).
            assertFalse(ShadowLog.getLogsForTag("MGAnalitics").isEmpty());
            MGAnalitics.initCrashHandler();

            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(handler instanceof CrashNewHandler);
            IllegalStateException crash = new IllegalStateException("boom");
            // Called directly instead of throwing, so the test thread survives the crash.
            handler.uncaughtException(Thread.currentThread(), crash);
            assertEquals(Collections.singletonList(crash), passedOn);
            // Read with no wait, so the handler saves the crash before passing it on.
            String saved = HttpUtil.readReportedData();
            JSONObject exception = record(saved, r -> r.getJSONArray("exception").length() > 0)
                    .getJSONArray("exception").getJSONObject(0);
            assertEquals("java.lang.IllegalStateException", exception.getString("name"));
            assertTrue(exception.getString("reason").contains("boom"));
            // the crash handler also saves the session end, as on exit
            assertEquals("test", record(saved, r -> "0".equals(r.getJSONObject("sessionEnd").optString("session_suspend")))
                    .getJSONObject("sdkSessionInfo").getString("envMode"));

            // Records every URI the HTTP stack asks about and answers NO_PROXY, so requests still
            // go direct.
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    asked.add(uri);
                    return Collections.singletonList(Proxy.NO_PROXY);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
                }
            });
            assertFalse(MGSDKConfigHelper.getInstance().requestSDKConfig()); // no config for the app
            // With the proxy switch off, the config request never consults the ProxySelector.
            assertTrue(asked.isEmpty());
            MGAnalitics.setOpenProxy(true);
            MGSDKConfigHelper.getInstance().requestSDKConfig();
            // Once setOpenProxy(true) is set, the configInfo/refresh request consults the
            // selector.
            assertTrue(asked.stream().anyMatch(u -> u.getPath().endsWith("configInfo/refresh")));
        } finally {
            // The proxy switch, selector and crash handler are restored even when an assertion
            // fails, because they are process-wide.
            MGAnalitics.setOpenProxy(false);
            ProxySelector.setDefault(proxies);
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    // --- helpers

    private void init() {
        MGAnalitics.initForSDK(app, "test-app-key", "ch-1", "client-1", IMEI, "com.zendarel.video");
        awaitInitFinished();
    }

    /** The init message has run once the first-launch version is stored. */
    private void awaitInitFinished() {
        SharedPreferences device = app.getSharedPreferences("deviceConfigure", 0);
        // Stored by the init message, so its presence shows the init work has run.
        await(() -> device.contains("SP_DEVICE_CONFIG_APP_VERSION"));
    }

    private static String mainKey() throws Exception {
        return MGForkHelper.getInstance().getForkKey(MAIN_PATH);
    }

    /** Lets the SDK's upload timer fire until the saved common data matches. */
    private static String awaitUpload(Predicate<String> done) {
        return awaitTicks(HttpUtil::readReportedData, done);
    }

    /** Lets the upload timer fire until the saved custom events of a fork key match. */
    private static String awaitCustom(String key, Predicate<String> done) {
        return awaitTicks(() -> HttpUtil.readCusInfoData(key), done);
    }

    /**
     * Each round reads, then moves the paused main-looper clock forward 61 s so delayed messages
     * such as the upload timer run. It then sleeps 100 ms so worker threads can write the files.
     * After 200 rounds it fails with the last text read. The return after fail is never reached
     * but satisfies the compiler.
     */
    private static String awaitTicks(java.util.function.Supplier<String> read, Predicate<String> done) {
        for (int i = 0; i < 200; i++) {
            String text = read.get();
            if (done.test(text)) {
                return text;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            sleep(100);
        }
        fail("not uploaded: " + read.get());
        return null;
    }

    /**
     * 400 rounds of 50 ms give the condition about 20 s of wall time.
     */
    private static void await(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            sleep(50);
        }
        fail("timed out");
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the matchers call JSONObject getters, which throw the checked JSONException.
     */
    private interface JsonTest {
        boolean test(JSONObject o) throws Exception;
    }

    /** The saved record (records are joined by the SDK's boundary mark) that matches. */
    private static JSONObject record(String saved, JsonTest test) throws Exception {
        // Every part must be a whole JSON object. A part that lacks a field the matcher reads
        // throws instead of being skipped.
        for (String part : saved.split("###boarderline###")) {
            JSONObject record = new JSONObject(part);
            if (test.test(record)) {
                return record;
            }
        }
        throw new AssertionError("no such record in " + saved);
    }

    /**
     * Returns the first customInfo entry with this type across all parts. optString lets entries
     * without a type be passed over, but each part must hold a customInfo array.
     */
    private static JSONObject customInfo(String saved, String type) throws Exception {
        for (String part : saved.split("###boarderline###")) {
            JSONArray info = new JSONObject(part).getJSONArray("customInfo");
            for (int i = 0; i < info.length(); i++) {
                if (type.equals(info.getJSONObject(i).optString("type"))) {
                    return info.getJSONObject(i);
                }
            }
        }
        throw new AssertionError("no " + type + " in " + saved);
    }

    /**
     * Each part must hold a customEvent array whose events all have an eventName.
     */
    private static JSONObject customEvent(String saved, String name) throws Exception {
        for (String part : saved.split("###boarderline###")) {
            JSONArray events = new JSONObject(part).getJSONArray("customEvent");
            for (int i = 0; i < events.length(); i++) {
                if (name.equals(events.getJSONObject(i).getString("eventName"))) {
                    return events.getJSONObject(i);
                }
            }
        }
        throw new AssertionError("no " + name + " in " + saved);
    }

    private static int count(String text, String part) {
        int n = 0;
        // The search moves on by one character, so overlapping matches count: "aa" occurs twice in
        // "aaa".
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }

    /**
     * Keys and values alternate. An odd count throws ArrayIndexOutOfBoundsException, and a
     * repeated key keeps its last value.
     */
    private static Map<String, String> map(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The SDK keeps its state in statics, which outlive Robolectric's application between tests. */
    private static void resetSdk() throws Exception {
        // These statics outlive Robolectric's per-test application, so they are cleared before and
        // after each test.
        for (String name : new String[]{"app", "session", "mContext", "channelId", "clientId"}) {
            set(MGAnalitics.class, name, null);
        }
        // Setting the singleton fields to null makes the next getInstance call find no instance
        // from the previous test.
        for (Class<?> c : new Class<?>[]{SessionTime.class, MGTokenHelper.class, MGSDKConfigHelper.class,
                MGForkHelper.class, CrashNewHandler.class}) {
            set(c, "instance", null);
        }
        ((Map<?, ?>) get(MGForkHelper.class, "pathKeyMap")).clear();
        ((Map<?, ?>) get(MGForkHelper.class, "keyPathMap")).clear();
        for (String name : new String[]{"udid", "promotion", "preloadedChannelId"}) {
            set(SdkUtil.class, name, null);
        }
        SdkUtil.isSDKInited = false;
        SdkUtil.applicationContext = null;
        SdkUtil.sessionId = null;
        SdkUtil.lastSuspendTime = 0;
        SdkUtil.lastSuspendSessionId = null;
        SdkUtil.flagOfSDKSessionInfo = null;
        SdkUtil.DEBUG = false;
        // Sets the mode back to production, undoing setEnvMode from the toggles test.
        SdkUtil.PRODUCT_MODE = Mode.pro.name();
        SdkUtil.mCacheEventList.clear();
    }

    /** Waits until the SDK's worker pools are idle, so that no task of one test runs into the next. */
    private static void quiesce() throws Exception {
        // Gathers the SDK's thread pools. Some are statics, some belong to singleton instances,
        // and the FormatJson pool exists only when a session was created.
        List<ThreadPoolExecutor> pools = new ArrayList<>();
        pools.add((ThreadPoolExecutor) field(HttpUtil.class, "service").get(HttpUtil.getInstance()));
        pools.add((ThreadPoolExecutor) get(MGAnalitics.class, "service"));
        pools.add((ThreadPoolExecutor) get(MGAnalitics.class, "mCacheDataService"));
        pools.add((ThreadPoolExecutor) field(ExecutorServicePoolHelper.class, "mTmpFixedThreadPool")
                .get(ExecutorServicePoolHelper.getInstance()));
        // Null when no test in this run has called init.
        SessionTime session = (SessionTime) get(SessionTime.class, "instance");
        if (session != null) {
            pools.add((ThreadPoolExecutor) field(FormatJson.class, "service").get(session.getJson()));
        }
        // The pools must be idle on three checks in a row, 50 ms apart, and any busy check resets
        // the count. After 200 rounds (about 10 s) it gives up without failing.
        for (int quiet = 0, i = 0; quiet < 3 && i < 200; i++) {
            boolean idle = pools.stream().allMatch(p -> p.getActiveCount() == 0 && p.getQueue().isEmpty());
            quiet = idle ? quiet + 1 : 0;
            sleep(50);
        }
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Works only on static fields, since the receiver is null; the same holds for get below.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static Object get(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }
}
