/*
 * Drives YstScreenManager the way the app's screens do, with a TvRemoteRig built before each test
 * and closed after it, so every test starts from the rig's phone user, backend and broker. Most
 * tests take a TvBox from the rig, link it, call the manager, and then poll with
 * TvRemoteRig.waitFor until the box or the manager's status shows the effect, because replies
 * arrive on other threads. A States listener records each status and volume the manager reports
 * once a test registers it. Timeouts and retries are reached by idling Robolectric's main looper
 * for set durations instead of waiting in real time.
 */
package com.zalritix.tvinteraction.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalritix.banana.engine.YstMqttEngine;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.broadcast.YstTVLoginReceiver;
import com.zalritix.tvinteraction.dialog.YstTvRemoteControllerDialog;
import com.zalritix.tvinteraction.pullscreen.YstTvPullScreenObserver;
import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videoplus.client.screensdk.util.SaveValueToShared;
import com.zalritix.videosdk.ui.main.YstUserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.Backend;
import stub.TvBox;
import stub.TvRemote;
import stub.TvSdk;
import video.util.YstSyncScreenManager;

/**
 * The TV remote's jobs through YstScreenManager, the way the app's screens call it, against the
 * backend stand-in and a TV box on the broker.
 */
@RunWith(RobolectricTestRunner.class)
public class YstScreenManagerTest {
    /**
     * Recreated in setUp and closed in tearDown, so no test sees another test's boxes or
     * connections.
     */
    private TvRemoteRig rig;
    /**
     * JUnit builds a new test instance for each test, so these lists start empty; they only fill
     * after a test passes this object to addOnTvMiracastListener.
     */
    private final States states = new States();

    @Before
    public void setUp() throws Exception {
        rig = new TvRemoteRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    @Test
    public void logsInAtStartAndFollowsThePhoneLogin() throws Exception {
        // the Application's start logged the screen SDK in with the phone user
        assertFalse(rig.manager.isNoLoginSate());
        // the phone user logs out: the login broadcast logs the screen SDK out
        YstUserService.getInstance().getUser().setPhone("");
        // With the phone emptied, the login broadcast takes the logout path; the test waits for
        // the MQTT engine to lose its connection before it reads the login flag.
        new YstTVLoginReceiver().onReceive(rig.app, new Intent("action_mbh_up_data_login"));
        TvRemoteRig.waitFor("logout", () -> !YstMqttEngine.getInstance().isConnected());
        assertTrue(rig.manager.isNoLoginSate());
        // a call that needs a login without a phone user opens the login screen
        rig.manager.gotoLogin("4010");
        assertEquals("com.zalritix.magicbox.business.activity.YstLoginActivity",
                shadowOf(rig.app).getNextStartedActivity().getAction());
        // logging in again
        YstUserService.getInstance().getUser().setPhone(rig.phone);
        // The same broadcast with the phone restored takes the login path; waitFor polls until the
        // no-login flag clears.
        new YstTVLoginReceiver().onReceive(rig.app, new Intent("action_mbh_up_data_login"));
        TvRemoteRig.waitFor("login", () -> !rig.manager.isNoLoginSate());
    }

    @Test
    public void castsAndControlsTheProgramme() throws Exception {
        TvBox tv = rig.box();
        // The device returned by link is kept so the end of the test can check that exiting a cast
        // leaves the same device current.
        YstApiUtils.MsDevice device = rig.link(tv);
        // linking tells the box through Jarvis
        TvRemoteRig.waitFor("link text", () -> TvRemote.texts(tv.mac).contains(rig.phone + "  已连接当前设备"));
        rig.manager.addOnTvMiracastListener(states);
        List<Boolean> results = new ArrayList<>();
        // The callback's result is collected into a list, so the later equality check proves it
        // was called exactly once and with true.
        rig.manager.miracast(Collections.singletonList(vod("ps-1", "p-1")), (ok, msg) -> results.add(ok));
        // Status 0 is what the listener receives once the box reports the programme playing; the
        // box's own playing JSON is checked next.
        TvRemoteRig.waitFor("playing", () -> states.states.contains(0));
        assertEquals(Collections.singletonList(true), results);
        assertEquals("p-1", tv.playing.get("programId").getAsString());
        assertTrue(rig.manager.isMiracastPlay());

        // Each control waits on the manager's status code rather than on the box: 2 after pause, 1
        // after resume, 10 after seek, and then the box's position must equal the value passed to
        // seek.
        rig.manager.pause();
        TvRemoteRig.waitFor("paused", () -> rig.manager.getCurrentStatus() == 2);
        assertEquals("pause", tv.playState);
        rig.manager.resume();
        TvRemoteRig.waitFor("resumed", () -> rig.manager.getCurrentStatus() == 1);
        rig.manager.seek(120);
        TvRemoteRig.waitFor("seeked", () -> rig.manager.getCurrentStatus() == 10);
        assertEquals(120, tv.position);

        // Exiting clears the box's programme and sets status 6, but the device link stays, as the
        // unchanged msid shows.
        rig.manager.exitMiracast();
        TvRemoteRig.waitFor("exited", () -> tv.playing == null);
        assertEquals(6, rig.manager.getCurrentStatus());
        assertNull(rig.manager.getMiracastInfo());
        assertEquals(device.msid, rig.manager.getCurrentDevice().msid);
    }

    @Test
    public void aCastTheTvNeverAnswersEndsAfterFifteenSeconds() throws Exception {
        TvBox tv = rig.box();
        rig.link(tv);
        // The box is stopped and dropped from the rig's list, so nothing on the broker answers the
        // cast.
        tv.stop();
        rig.boxes.remove(tv);
        rig.manager.addOnTvMiracastListener(states);
        rig.manager.miracast(Collections.singletonList(vod("ps-2", "p-2")), (ok, msg) -> {
        });
        // Main-looper time is advanced by 14 s and then by 2 s more: the status is still -1 at 14
        // s and 6 by 16 s, so the timeout fires between them, and both the listener and the
        // failure toast see it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals(-1, rig.manager.getCurrentStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(6, rig.manager.getCurrentStatus());
        assertTrue(states.states.contains(6));
        assertEquals(rig.app.getString(R.string.yst_tv_operate_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remoteKeypadSendsKeysAndVolume() throws Exception {
        TvBox tv = rig.box();
        rig.link(tv);
        rig.manager.addOnTvMiracastListener(states);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YstTvRemoteControllerDialog dialog = YstTvRemoteControllerDialog.getInstance();
        dialog.show(host.getSupportFragmentManager());
        // Idling the main looper runs the dialog's fragment transaction, so getDialog() and its
        // views exist before the clicks.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(R.id.iv_key_up).performClick();
        TvRemoteRig.waitFor("up", () -> "up".equals(tv.lastKey));
        dialog.getDialog().findViewById(R.id.tv_key_ok).performClick();
        // The OK key reaches the box as the key name "center".
        TvRemoteRig.waitFor("ok", () -> "center".equals(tv.lastKey));
        dialog.getDialog().findViewById(R.id.iv_volume_add).performClick();
        // The wait needs both the box and the listener, so the change must reach the box and its
        // report must come back through the manager.
        TvRemoteRig.waitFor("volume", () -> tv.volume == 15 && states.volumes.contains(15));
        // the TV's volume range sets the step: 100 / 20 = 5
        assertEquals(100, rig.manager.getMaxVolume());
        dialog.getDialog().findViewById(R.id.iv_mute).performClick();
        // The box's mode 1 is the state the test pairs with isMute() being true.
        TvRemoteRig.waitFor("mute", () -> tv.mode == 1);
        assertTrue(rig.manager.isMute());
    }

    @Test
    public void pullsWhatTheTvPlaysAndOpensTheConsole() throws Exception {
        TvBox tv = rig.box();
        rig.link(tv);
        // The box is given a programme already playing before the pull starts, so the manager can
        // only learn it by reading the box.
        JsonObject playing = JsonParser.parseString("{\"playerType\":\"onDemand\",\"programId\":\"p-9\","
                + "\"programSeriesId\":\"ps-9\",\"playUrl\":\"http://127.0.0.1/vod/p-9.m3u8\",\"startTime\":\"0\",\"endTime\":\"0\"}").getAsJsonObject();
        tv.playing = playing;
        tv.playState = "play";
        rig.manager.allowOpenConsole();
        // the app in front: the observer's loop pulls at once
        Robolectric.buildActivity(FragmentActivity.class).setup();
        YstTvPullScreenObserver.get().startPullScreen();
        TvRemoteRig.waitFor("pulled", () -> rig.manager.isPullScreen() && rig.manager.isShowFloatBtn());
        assertEquals("p-9", rig.manager.getMiracastInfo().programId);
        assertEquals("vod", rig.manager.getType());
        // The console's intent carries the pulled programme in its "content" extra, checked here
        // by its programId.
        Intent console = shadowOf(rig.app).getNextStartedActivity();
        assertNotNull(console);
        assertTrue(console.getStringExtra("content").contains("p-9"));
        // pause in the pulled session shows at once
        assertTrue(rig.manager.isMiracastPlay());
        // The status is read right after pause and pullScreenSwitchState with no waiting, so in a
        // pulled session the change to 2 is made synchronously.
        rig.manager.pause();
        rig.manager.pullScreenSwitchState();
        assertEquals(2, rig.manager.getCurrentStatus());
    }

    @Test
    public void followsTheTvsMenuThroughSyncScreenMessages() throws Exception {
        TvBox tv = rig.box();
        rig.link(tv);
        // Copy-on-write because the tab listener may run on another thread while waitFor reads the
        // list.
        List<String> tabs = new CopyOnWriteArrayList<>();
        YstSyncScreenManager.getInstance().setOnSyncScreenTabPositionListener((index, title) -> tabs.add(index + ":" + title));
        // The sender topic is taken from the first family device, so the message claims to come
        // from a TV the phone knows.
        String tvTopic = NetWorkApp.getFamilyDeviceList().get(0).getTopic();
        JsonObject message = JsonParser.parseString("{\"action\":\"SYNCSCREEN\",\"type\":100,\"sequenceId\":\"sync-1\","
                + "\"actionData\":{\"syncScreenType\":\"MenuBar\",\"menuTitle\":\"live\",\"menuIndex\":2,"
                + "\"from\":{\"topic\":\"" + tvTopic + "\"}}}").getAsJsonObject();
        // Pushed to the phone user's own topic, where a TV's sync message arrives.
        TvSdk.push(NetWorkApp.getUserInfoBean().getUserTopic(), message);
        TvRemoteRig.waitFor("tab", () -> tabs.contains("2:live"));
        // the same message claiming another TV is dropped
        message.getAsJsonObject("actionData").getAsJsonObject("from").addProperty("topic", "/jarvis/oem/yst/other");
        message.getAsJsonObject("actionData").addProperty("menuIndex", 3);
        TvSdk.push(NetWorkApp.getUserInfoBean().getUserTopic(), message);
        // A dropped message gives no event to wait for, so the test sleeps briefly for the broker
        // and then drains the main looper before checking that nothing arrived.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("2:live"), tabs);
    }

    @Test
    public void aFailedInitIsTriedAgainThreeSecondsOn() throws Exception {
        String path = "/yst-bims-mobile-api/mobile/register.json";
        // The routes map is read by reflection so that the original register handler can be put
        // back in finally, even after a failed assertion.
        Map<String, Backend.Handler> routes = ReflectionHelpers.getField(rig.backend, "routes");
        Backend.Handler register = routes.get(path);
        // the phone registers again while the server fails
        rig.backend.route(path, r -> new Backend.Response(500, "text/plain", new byte[0]));
        try {
            // Clearing the stored id and the isInit flag makes initScreenSdk run its registration
            // again, which the request count confirms.
            SaveValueToShared.getInstance().saveToSP(rig.app, "zalritixId", "");
            ReflectionHelpers.setField(rig.manager, "isInit", false);
            // The count taken before the call separates this test's register requests from those
            // made while the rig started.
            int asked = rig.backend.received(path).size();
            rig.manager.initScreenSdk();
            TvRemoteRig.waitFor("register", () -> rig.backend.received(path).size() > asked);
            // isInit going false again marks the end of the failed attempt; exactly one more
            // request must have reached the server by then.
            TvRemoteRig.waitFor("the failed init", () -> !(boolean) ReflectionHelpers.getField(rig.manager, "isInit"));
            assertEquals(asked + 1, rig.backend.received(path).size());
            // Three seconds of main-looper time fire the retry; the count must then reach asked +
            // 2, the failed try plus one retry.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            TvRemoteRig.waitFor("register again", () -> rig.backend.received(path).size() == asked + 2);
        } finally {
            routes.put(path, register);
        }
    }

    /**
     * Builds an on-demand item whose play URL ends in the programme id plus ".m3u8", so the test
     * can tell which programme the box was given.
     */
    private static YstApiUtils.MContent vod(String series, String programme) {
        YstApiUtils.MContent content = new YstApiUtils.MContent();
        content.playType = "onDemand";
        content.programSetId = series;
        content.programId = programme;
        content.programName = "山海情";
        content.playUrl = "http://127.0.0.1/vod/" + programme + ".m3u8";
        return content;
    }

    /** What the screens hear from YstScreenManager. */
    static final class States implements YstScreenManager.OnTvMiracastListener {
        /**
         * Copy-on-write because the manager calls back from its own threads while tests poll these
         * lists.
         */
        final List<Integer> states = new CopyOnWriteArrayList<>();
        final List<Integer> volumes = new CopyOnWriteArrayList<>();

        @Override
        public void onVolumeChange(int volume, int maxVolume, boolean isMute) {
            // Only the volume is kept; tests read the maximum and the mute state from the manager
            // instead.
            volumes.add(volume);
        }

        @Override
        public void onPlaySuccess(String channelId, String channelName) {
        }

        @Override
        public void onStateChange(int currentState) {
            states.add(currentState);
        }

        @Override
        public void onProgress(long currentProgress, long maxProgress) {
        }
    }
}
