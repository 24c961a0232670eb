package video;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zalritix.magicbox.MainActivity;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.YstVideoSdk;
import com.zalritix.videosdk.ui.util.YstBimsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.Backend;

/**
 * Starts the video SDK as the Application does (YstVideoSdk.loadInit with the magicbox channel)
 * against the backend stand-in and hosts the tab's screens in MainActivity. The SDK and the tab
 * keep their state in singletons; they are cleared first so that each test starts as a fresh
 * process would.
 */
final class VideoTabTestSupport {
    private VideoTabTestSupport() {
    }

    static Backend start() {
        Backend backend = Backend.start();
        ZalritixClickAgent.release();
        // Glide keeps its engine in a singleton; a fresh one for each test, as for a fresh process
        Glide.tearDown();
        // Static fields outlive a test in the same JVM, so each one is reset here, before loadInit
        // runs; a class or field that is not found fails the test at setup.
        clear("com.zalritix.videosdk.YstVideoSdk", "isInit", false);
        clear("com.zalritix.videosdk.YstVideoSdk", "mContext", null);
        clear("com.zalritix.videosdk.YstSdkManager", "mYstSdkManager", null);
        clear("com.zalritix.videosdk.ui.main.YstUserService", "instance", null);
        clear("com.zalritix.videosdk.ui.util.YstBimsUtils", "instance", null);
        clear("com.zalritix.videosdk.base.api.YstApiManager", "util", null);
        clear("com.zalritix.videosdk.ui.util.YstWaterFallClickUtils", "instance", null);
        clear("com.zalritix.tvinteraction.util.YstTvMessageManager", "mInstance", null);
        clear("video.util.YstMbhBimsUtils", "instance", null);
        clear("video.api.YstTvApisManager", "util", null);
        YstVideoSdk.loadInit(RuntimeEnvironment.getApplication(), YstVideoSdk.CHANNEL_MBH);
        // The boot config counts as loaded only when its NDMS address is this backend's URL.
        await("BIMS boot config", () -> backend.url().equals(YstBimsUtils.getInstance().getValue("BIMS_MOBILE_NDMS")));
        // Lets tasks the boot posted with delays of up to a second run on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // past the boot config's refresh interval (123 ms of the wall clock), as when the tab is
        // opened a moment after the start: the tab asks for the config again only then
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return backend;
    }

    /** The interaction tab (TV mode) as MainActivity shows it. */
    static YstInteractionFragment interactionTab() {
        return interactionTab(main());
    }

    static YstInteractionFragment interactionTab(MainActivity activity) {
        // The tab's fragment is looked up under its index as the tag, "1".
        activity.selectTab(1);
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("1");
        if (tab instanceof YstInteractionFragment) {
            return (YstInteractionFragment) tab;
        }
        // until MainActivity hosts the interaction tab as its second tab
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt(YstInteractionFragment.TYPE, YstInteractionFragment.TV);
        // This path adds a new fragment on every call.
        return show(activity, YstInteractionFragment.getInstance(bundle));
    }

    /** A page of the tab shown in MainActivity's content area, over its tabs (the TV remote tab, made at start, stays). */
    static <T extends Fragment> T show(T fragment) {
        return show(main(), fragment);
    }

    /** MainActivity, once its home page has shown. */
    static MainActivity main() {
        // setup() takes the activity through create, start, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity opens on the home tab, which refreshes the boot config and, once its page is
        // in, marks it as the app's own (isAddBims); a tab opened before that, within the refresh
        // interval, loads nothing. The user switches tabs once the home page has shown.
        await("home page", () -> YstBimsUtils.getInstance().isAddBims());
        return activity;
    }

    private static <T extends Fragment> T show(MainActivity activity, T fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .add(com.zalritix.magicbox.R.id.main_container, fragment, "video").commitNow();
        // commitNow has attached the fragment; idle runs what its start posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Runs the main looper, its clock going on as the wall clock does, until the condition holds (20 s at most). */
    static void await(String what, BooleanSupplier condition) {
        // The 20 s limit is wall-clock time, not the looper's clock.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper is idled before each check, so even a condition that already holds costs
            // 100 ms of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out waiting for " + what);
            }
            try {
                // Gives threads off the looper, such as network calls, wall-clock time to progress
                // between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static Backend.Request last(List<Backend.Request> requests) {
        // An empty list gives null.
        return requests.isEmpty() ? null : requests.get(requests.size() - 1);
    }

    private static void clear(String cls, String field, Object value) {
        try {
            Field f = Class.forName(cls).getDeclaredField(field);
            f.setAccessible(true);
            // Only static fields can be set: the receiver is null.
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
