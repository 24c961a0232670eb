/*
 * Boots the video SDK for Robolectric screen tests and provides helpers for waiting and inspecting
 * views. start resets the SDK's static singletons by reflection, runs YstVideoSdk.loadInit, waits
 * until the BIMS config points at the Backend, and then signs in a new user; tests call it before
 * opening any screen. startedActivity turns the intent the SDK last fired into a running activity.
 * await drives the main looper while polling a condition, and the remaining helpers read recorded
 * requests or search view trees for text.
 */
package com.zalritix.videosdk.ui.detail;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalritix.common.bean.YstPlayData;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.YstVideoSdk;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.tv.YstTVPlayDetailActivity;
import com.zalritix.videosdk.ui.util.YstBimsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.Backend;

/**
 * Starts the video SDK as the Application does (YstVideoSdk.loadInit) against the backend
 * stand-in, with a signed-in user, for the tests of the SDK's screens. The SDK keeps its state in
 * singletons; they are cleared first, as in a fresh process.
 */
public final class VsdkScreensTestSupport {
    /** Each start signs in a new user, so the backend's records of one test are not another's. */
    private static long lastUid = 30009000L;

    private VsdkScreensTestSupport() {
    }

    /** The magicbox channel: programme details open on the TV-box screens. */
    public static Backend start() {
        return start(YstVideoSdk.CHANNEL_MBH);
    }

    public static Backend start(int channel) {
        Backend backend = Backend.start();
        // Released before the SDK is initialised again, so an agent from an earlier test does not
        // carry over.
        ZalritixClickAgent.release();
        clear("com.zalritix.videosdk.YstVideoSdk", "isInit", false);
        clear("com.zalritix.videosdk.YstVideoSdk", "mContext", null);
        clear("com.zalritix.videosdk.YstSdkManager", "mYstSdkManager", null);
        clear("com.zalritix.videosdk.ui.main.YstUserService", "instance", null);
        clear("com.zalritix.videosdk.ui.util.YstBimsUtils", "instance", null);
        clear("com.zalritix.videosdk.base.api.YstApiManager", "util", null);
        clear("com.zalritix.videosdk.ui.util.YstWaterFallClickUtils", "instance", null);
        clear("com.zalritix.videosdk.ui.util.YstHomePageExposeUtil", "instance", null);
        clear("com.zalritix.videosdk.ui.main.flow.YstFlowDataManage", "instance", null);
        // Must follow the clears: every singleton it creates is new and bound to this test's
        // Backend.
        YstVideoSdk.loadInit(RuntimeEnvironment.getApplication(), channel);
        // Boot counts as done once BIMS_MOBILE_NDMS equals the Backend's URL, which shows the boot
        // config came from this Backend.
        await("BIMS boot config", () -> backend.url().equals(YstBimsUtils.getInstance().getValue("BIMS_MOBILE_NDMS")));
        // One second of looper time lets posted boot work run before the refresh check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the home tab asks BIMS again only past the boot config's refresh interval (real time)
        await("BIMS refresh interval", () -> YstBimsUtils.getInstance().isUpDataBIMS());
        // The counter grows on every start and is never reset. The first start in a JVM signs in
        // uid 30009001, the next 30009002.
        lastUid++;
        YstUserInfoBean user = new YstUserInfoBean();
        user.setUid(lastUid);
        user.setPhone(phone());
        YstUserService.getInstance().setUser(user);
        // Derived from the same counter, for example tv-30009001.
        YstUserService.getInstance().setTvUserId("tv-" + lastUid);
        return backend;
    }

    /** The signed-in user's phone number. */
    public static String phone() {
        // Follows lastUid, so it must be read after start: uid 30009001 gives 13930009001.
        return "139" + lastUid;
    }

    /** The activity that the app last started, brought up by Robolectric. */
    public static <T extends Activity> ActivityController<T> startedActivity(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        // Idling runs the pending work that called startActivity, so its intent is queued before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Each read removes the intent from Robolectric's queue, so a screen can be taken only
        // once, and an older unread intent comes out first.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // the home tab's storage permission request (no component) is not a started screen
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        // Fails on an empty queue or on a different screen, which also catches an older intent
        // that was left unread.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        // setup runs create, start and resume with the SDK's own intent, so the screen reads the
        // extras the SDK put there.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The SDK's TV-box detail of a programme set, opened as a host other than this app opens it. */
    public static ActivityController<YstTVPlayDetailActivity> tvDetail(String programSetId) {
        // A VOD play item for the programme set, passed under the key PlayData to the screen's own
        // start method.
        YstPlayData playData = new YstPlayData();
        playData.setVideoType("vod");
        playData.setProgramSetId(programSetId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PlayData", playData);
        YstTVPlayDetailActivity.start(RuntimeEnvironment.getApplication(), bundle);
        return startedActivity(YstTVPlayDetailActivity.class);
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void await(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time, so roughly 20 s of real idling and
        // sleeping fails the test whatever time the looper has reached.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // a little time passes on each round, so that layout passes and short delays run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that becomes true on the last round
            // still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The real sleep lets background threads, such as requests to the Backend, make
                // progress between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The phone's active network: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE (4G). */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A mobile network gets subtype LTE, so the SDK sees 4G; Wi-Fi gets subtype 0. Either way
        // the network is available and connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type,
                type == ConnectivityManager.TYPE_MOBILE ? TelephonyManager.NETWORK_TYPE_LTE : 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** How often the events uploaded to the big-data logger so far contain text. */
    public static int logged(Backend backend, String text) {
        int count = 0;
        for (Backend.Request r : backend.received("logger/stb/logup.action")) {
            String events = r.form().get("contenttext");
            // Counts every match, overlapping ones included, because the search restarts one
            // character on. "heartbeat" twice in one upload counts 2, and an upload without
            // contenttext counts 0.
            for (int i = events == null ? -1 : events.indexOf(text); i >= 0; i = events.indexOf(text, i + 1)) {
                count++;
            }
        }
        return count;
    }

    public static Backend.Request last(List<Backend.Request> requests) {
        // Returns null for an empty list, so waits can test for a first request without an index
        // error.
        return requests.isEmpty() ? null : requests.get(requests.size() - 1);
    }

    /** Whether a shown TextView under root has exactly this text. */
    public static boolean shows(View root, String text) {
        // A hidden view hides its whole subtree: a match under a GONE parent gives false.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals compares every character of the CharSequence, so styled text matches but a
        // substring does not.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The TextView under root with this text, or null. */
    public static View find(View root, String text) {
        // Unlike shows, this ignores visibility. It searches depth first and returns the first
        // match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Works only on static fields, since the target object is null. A missing class or field
     * becomes an IllegalStateException, so start stops at once.
     */
    private static void clear(String cls, String field, Object value) {
        try {
            Field f = Class.forName(cls).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
