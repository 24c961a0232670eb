/*
 * Boots the video SDK and the My tab inside one Robolectric process for the business tests.
 * start() clears the SDK singletons left by an earlier test, boots the SDK, and waits until its
 * boot config points at the test backend. It then installs an empty user. Tests use tab() for the
 * fragment and launch() to turn a recorded Intent into a running activity. They drive the main
 * looper with idle(), await() and clickDialog(), because work posted there runs only when the
 * looper is idled.
 */
package business;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.magicbox.MainActivity;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videosdk.YstVideoSdk;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstBimsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stub.Backend;

/**
 * Starts the video SDK as the Application does (YstVideoSdk.loadInit) against the backend
 * stand-in, with a logged-out user, and shows the My tab in MainActivity. The SDKs keep their
 * state in singletons; they are cleared first so that each test starts as a fresh process would.
 */
final class BusinessTestSupport {
    /**
     * Count of numbers handed out by newPhone. It is static, so it keeps rising across every test
     * that runs in the same JVM.
     */
    private static int phones;

    private BusinessTestSupport() {
    }

    static Backend start() {
        Backend backend = Backend.start();
        ZalritixClickAgent.release();
        // the expand rows' feed keeps the My tab of the test before (its views, its activity, the
        // Glide that activity loads with) until a new My tab takes it over: dropped before Glide
        clear("com.zalritix.videosdk.ui.main.expand.YstExpandItemsUtil", "exandItemsUtil", null);
        Glide.tearDown();
        // Each class is named by string and loaded through Class.forName, and a class that cannot
        // be found makes start() throw IllegalStateException.
        clear("com.zalritix.videosdk.YstVideoSdk", "isInit", false);
        clear("com.zalritix.videosdk.YstVideoSdk", "mContext", null);
        clear("com.zalritix.videosdk.YstSdkManager", "mYstSdkManager", null);
        clear("com.zalritix.videosdk.ui.main.YstUserService", "instance", null);
        clear("com.zalritix.videosdk.ui.util.YstBimsUtils", "instance", null);
        // the screen manager the Application made is dropped: the screen SDK no longer answers it
        YstApiUtils.getYstApiUtils().deInit();
        clear("com.zalritix.tvinteraction.core.YstScreenManager", "mInstance", null);
        clear("video.util.YstSyncScreenManager", "manager", null);
        clear("video.util.YstMbhBimsUtils", "instance", null);
        clear("video.api.YstTvApisManager", "util", null);
        // Boots against the Robolectric application, which start() has just freed of the previous
        // test's SDK state.
        YstVideoSdk.loadInit(RuntimeEnvironment.getApplication(), YstVideoSdk.CHANNEL_MBH);
        // Polls with the main looper idled between checks. Later calls then reach the test backend
        // for BIMS_MOBILE_UCS, and the test fails after 10 s if that value never arrives.
        await("BIMS boot config", () -> backend.url().equals(YstBimsUtils.getInstance().getValue("BIMS_MOBILE_UCS")));
        // a logged-out user, as after a logout
        YstUserService.getInstance().setUser(new YstUserInfoBean());
        // storage granted on an earlier start: the home tab would ask MainActivity for it otherwise
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return backend;
    }

    /** A phone number no other test uses. */
    static String newPhone() {
        // Example: the first call raises phones to 1 and "%04d" gives "0001", so the result ends
        // in "0001". The 10000th call wraps to "0000", so numbers stay unique only within 10000
        // calls per JVM.
        return "1390000" + String.format("%04d", ++phones % 10000);
    }

    /** MainActivity showing the My tab. */
    static YstBusinessHallFragment tab() {
        // setup() takes the activity through create, start, resume and visible before the tab
        // click.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(com.zalritix.magicbox.R.id.tab_mine).performClick();
        // The tag "4" is how the My tab is found. The fallback below reuses it, so later lookups
        // by tag find either fragment.
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("4");
        if (!(tab instanceof YstBusinessHallFragment)) {
            // until MainActivity hosts the My tab as its fifth tab
            tab = new YstBusinessHallFragment();
            // commitNow attaches the fragment before idle() runs, so its posted work is drained
            // below.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(com.zalritix.magicbox.R.id.main_container, tab, "4").commitNow();
        }
        // Drains the work that the click and the fragment attach posted before the tab is handed
        // back.
        idle();
        return (YstBusinessHallFragment) tab;
    }

    /** Starts the activity the intent names, as the system would. */
    static <T extends Activity> T launch(Intent intent, Class<T> type) {
        // The intent usually comes from getNextStartedActivity, where null means nothing was
        // started. The assertion names that case instead of letting buildActivity fail.
        assertNotNull("no activity started", intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * What the WeChat app sends back to the app's wxapi.WXEntryActivity after its user answered the
     * sign-in request: the SendAuth response, with the code WeChat's sign-in service issued if the
     * user agreed.
     */
    static Intent wechatResponse(Activity from, int errCode, String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        // toBundle writes the response fields; the token entry added next is set as the bundle's
        // marker, not as part of the response.
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = from.getPackageName();
        args.bundle = bundle;
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        // Robolectric records the activity start instead of running it, and the next line hands
        // back that recorded intent, or null if none was started.
        MMessageActV2.send(from, args);
        return shadowOf(from).getNextStartedActivity();
    }

    /** Clicks a button of the dialog shown under tag in fm. */
    static void clickDialog(FragmentManager fm, String tag, int viewId) {
        // A dialog shown through a pending transaction becomes findable only after this idle.
        idle();
        // Throws ClassCastException if the tag names a fragment that is not a DialogFragment.
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, dialog);
        View button = dialog.getDialog().findViewById(viewId);
        button.performClick();
        // Runs whatever the click posted, such as the dialog's dismissal or a follow-up screen.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void await(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time. The condition is checked after each idle, so one that
        // already holds returns without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which is what ends the loop on timeout.
                fail("timed out waiting for " + what);
            }
            try {
                // Gives background threads time to post results before the looper is idled again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void clear(String cls, String field, Object value) {
        try {
            // Null is written to instance fields and false to the init flag, so each field holds
            // what the next test expects to find.
            ReflectionHelpers.setStaticField(Class.forName(cls), field, value);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
