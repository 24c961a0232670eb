package com.zalritix.videosdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.zalritix.magicbox.MainActivity;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.ui.main.YstWaterFallFragment;
import com.zalritix.videosdk.ui.util.YstBimsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.Backend;

/**
 * Starts the video SDK as the Application does (YstVideoSdk.loadInit with the magicbox channel)
 * against the backend stand-in, and shows the home tab in MainActivity. The SDK keeps its state in
 * singletons; they are cleared first so that each test starts as a fresh process would.
 */
final class VsdkTestSupport {
    private VsdkTestSupport() {
    }

    /**
     * The default start: the magicbox channel through the two-argument loadInit, as the
     * Application calls it.
     */
    static Backend start() {
        return start(() -> YstVideoSdk.loadInit(RuntimeEnvironment.getApplication(), YstVideoSdk.CHANNEL_MBH));
    }

    /** As {@link #start()}, the SDK started by this call of one of its loadInit. */
    static Backend start(Runnable loadInit) {
        // The backend is up before loadInit runs, so the boot config that the start fetches comes
        // from this backend.
        Backend backend = Backend.start();
        ZalritixClickAgent.release();
        // The facade test shows that a second loadInit does nothing, so the init flag and the
        // context are reset before this start.
        clear("com.zalritix.videosdk.YstVideoSdk", "isInit", false);
        clear("com.zalritix.videosdk.YstVideoSdk", "mContext", null);
        // Each singleton is set back to null, so its next getInstance builds a new one for this
        // test's application and backend.
        clear("com.zalritix.videosdk.YstSdkManager", "mYstSdkManager", null);
        clear("com.zalritix.videosdk.ui.main.YstUserService", "instance", null);
        clear("com.zalritix.videosdk.ui.util.YstBimsUtils", "instance", null);
        clear("com.zalritix.videosdk.base.api.YstApiManager", "util", null);
        clear("com.zalritix.videosdk.ui.util.YstWaterFallClickUtils", "instance", null);
        clear("com.zalritix.videosdk.ui.util.YstHomePageExposeUtil", "instance", null);
        clear("com.zalritix.videosdk.ui.main.flow.YstFlowDataManage", "instance", null);
        // the MGSV router drops an action within a second of the one before (an earlier test's)
        clear("com.zendarel.video.components.activities.router.MGSVRouterUtils", "lastDoActionTime", 0L);
        loadInit.run();
        // The boot request completes later. Waiting until the NDMS host equals this backend's URL
        // proves the stored config comes from this run.
        await("BIMS boot config", () -> backend.url().equals(YstBimsUtils.getInstance().getValue("BIMS_MOBILE_NDMS")));
        // past the boot config's refresh interval (BIMS_MOBILE_BIMS_REQ_DURATION, 123 ms by default),
        // as when the home tab opens a moment after the start
        await("BIMS refresh interval", () -> YstBimsUtils.getInstance().isUpDataBIMS());
        return backend;
    }

    /** MainActivity with the home feed tab shown. */
    static YstWaterFallFragment home() {
        // setup() takes the activity through create, start and resume, so its tabs and their views
        // exist.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("0");
        if (!(tab instanceof YstWaterFallFragment)) {
            // until MainActivity hosts the feed as its first tab
            tab = new YstWaterFallFragment();
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(com.zalritix.magicbox.R.id.main_container, tab, "0").commitNow();
        }
        return (YstWaterFallFragment) tab;
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    static void await(String what, BooleanSupplier condition) {
        // The deadline uses the wall clock, and each turn sleeps for real. Idling the main looper
        // does not move work on other threads forward, such as network calls.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper is idled before every check, the first included, so posted callbacks have
            // run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop.
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Logger uploads whose events text contains all the given parts. */
    static boolean logged(Backend backend, String... parts) {
        List<Backend.Request> uploads = backend.received("logger/stb/logup.action");
        for (Backend.Request r : uploads) {
            String text = r.form().get("contenttext");
            // An upload with no contenttext never matches. With no parts given, any upload that
            // has text matches.
            boolean all = text != null;
            for (String p : parts) {
                all = all && text.contains(p);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    static Backend.Request last(List<Backend.Request> requests) {
        // Returns null for an empty list, so callers can wait on "!= null".
        return requests.isEmpty() ? null : requests.get(requests.size() - 1);
    }

    /**
     * Sets a static field, private or not. A missing class or field fails the start, so no earlier
     * test's state is silently kept.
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
