package com.zalritix.tvinteraction.core;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.zalritix.banana.engine.YstMqttEngine;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.multiscreen.util.YstSharedPrefsUtil;
import com.zalritix.tvinteraction.pullscreen.YstTvPullScreenObserver;
import com.zalritix.tvinteraction.util.YstTvJarvisSendMsgUtil;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videoplus.client.screensdk.util.SaveValueToShared;
import com.zalritix.videosdk.ui.main.YstUserService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.Backend;
import stub.TvBox;

/**
 * The TV remote as the app runs it: the backend stand-in, a signed-in phone user, the screen SDK
 * started as the Application starts it (YstTvPullScreenObserver), and TV boxes on the broker.
 * One per test; close() ends it.
 */
public final class TvRemoteRig implements AutoCloseable {
    /**
     * Static, so phones and box names keep counting across rigs and tests in the same JVM; phones
     * and boxes share the counter.
     */
    private static int seq;

    public final Backend backend = Backend.start();
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<TvBox> boxes = new ArrayList<>();
    public final String phone;
    public YstScreenManager manager;

    /** Signs a phone user in and starts the screen SDK; it logs in on its own. */
    public TvRemoteRig() throws Exception {
        // a test before without the rig (MainActivity's TV remote tab) may have left them holding its preferences
        ReflectionHelpers.setStaticField(YstTvUserConfigUtil.class, "mInstance", null);
        ReflectionHelpers.setStaticField(YstSharedPrefsUtil.class, "mInstance", null);
        // The Application's own start of the screen SDK (no user, no boot config yet) registers the
        // phone first; it is let finish before the start below, so that the two do not overlap.
        waitFor("the Application's start", () -> !SaveValueToShared.getInstance().getStringFromSP(app, "zalritixId", "").isEmpty());
        // The BIMS boot config the app keeps and hands to the screen SDK ("zalritix_data").
        SharedPreferences.Editor bims = app.getSharedPreferences("zalritix_data", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> e : backend.bims.entrySet()) {
            bims.putString(e.getKey(), e.getValue());
        }
        bims.commit();
        // Seven fixed digits and four from the counter, e.g. seq 7 gives 13800000007; seq % 10000
        // wraps after 9999.
        phone = "1380000" + String.format("%04d", ++seq % 10000);
        YstUserInfoBean user = new YstUserInfoBean();
        user.setPhone(phone);
        user.setNickName("");
        YstUserService.getInstance().setUser(user);
        // As the Application starts it (the pull-screen observer), with this user signed in: the
        // Application's own start ran before the user and the boot config were there.
        manager = YstScreenManager.getInstance(app);
        // The flag from the Application's start is cleared so initScreenSdk runs again with the
        // user and the boot config in place.
        ReflectionHelpers.setField(manager, "isInit", false);
        manager.initScreenSdk();
        waitFor("login", () -> !manager.isNoLoginSate() && YstMqttEngine.getInstance().isConnected());
    }

    public TvBox box() throws Exception {
        int n = ++seq;
        TvBox box = TvBox.start(backend, "tv-remote-" + n + "-" + System.nanoTime() % 100000,
                String.format("AC:DE:48:%02X:%02X:%02X", n % 256, (int) (System.nanoTime() % 256), n / 256));
        boxes.add(box);
        return box;
    }

    /** Binds the box by its QR code (named by its uid), lists the TVs and links the bound one. */
    public YstApiUtils.MsDevice link(TvBox box) throws Exception {
        String[] bound = {null};
        manager.bindTv(box.qrCode(), box.uid, new YstScreenManager.OnBindTvListener() {
            @Override
            public void onLogin(String errorCode, String errMsg) {
            }

            @Override
            public void onInit(String errorCode, String errMsg) {
            }

            @Override
            public void onBind(String code, String errMsg, List<YstApiUtils.MsDevice> msDeviceList) {
                bound[0] = code;
            }
        });
        // "0000" is the only bind code taken as success.
        waitFor("bind", () -> "0000".equals(bound[0]));
        // Reset so the listener above is not called for later binds.
        manager.resetBindTvListener();
        // the TV lists may still show the box offline until the platform has seen it come online
        YstApiUtils.MsDevice[] device = {null};
        waitFor("linked " + box.uid, () -> {
            try {
                device[0] = device(box.uid);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Only an online device is selected; until then each pass fetches the list again.
            if (device[0].isOnline == 1) {
                manager.selectAndSaveRemoteDevice(device[0]);
            }
            return manager.isLinkState() && box.uid.equals(manager.getCurrentDevice().msid);
        });
        return device[0];
    }

    /** The device the TV list holds for a box, fetched afresh. */
    public YstApiUtils.MsDevice device(String uid) throws Exception {
        List<List<YstApiUtils.MsDevice>> lists = new ArrayList<>();
        // Null lists are skipped; the listener is removed once the device is found.
        YstScreenManager.OnRemoteDeviceChangedListener listener = list -> {
            if (list != null) {
                lists.add(list);
            }
        };
        manager.addRemoteDeviceChangedListener(listener);
        YstApiUtils.MsDevice[] found = {null};
        manager.refreshDevice();
        waitFor("device " + uid, () -> {
            for (List<YstApiUtils.MsDevice> list : lists) {
                for (YstApiUtils.MsDevice d : list) {
                    // Across all lists received, the last match wins.
                    if (uid.equals(d.msid)) {
                        found[0] = d;
                    }
                }
            }
            return found[0] != null;
        });
        manager.removeRemoteDeviceChangedListener(listener);
        return found[0];
    }

    public static void waitFor(String what, BooleanSupplier done) throws Exception {
        // A 20-second wall-clock limit. Each pass idles the main looper and sleeps 20 ms so
        // background threads can move on.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Logs out, stops the boxes and drops the screen manager so the next test starts afresh. */
    @Override
    public void close() throws Exception {
        // Boxes are stopped before logout; the wait below holds until the broker connection is
        // gone.
        for (TvBox box : boxes) {
            box.stop();
        }
        manager.loginOut();
        YstTvPullScreenObserver.get().release();
        waitFor("logout", () -> !YstMqttEngine.getInstance().isConnected());
        // the singletons keep the test's application and its preferences
        ReflectionHelpers.setStaticField(YstScreenManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(YstTvUserConfigUtil.class, "mInstance", null);
        ReflectionHelpers.setStaticField(YstSharedPrefsUtil.class, "mInstance", null);
        // and the Jarvis texts' five-second repeat filter its times (the test clock starts anew)
        ((Map<?, ?>) ReflectionHelpers.getStaticField(YstTvJarvisSendMsgUtil.class, "msgQueue")).clear();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
