/*
 * Tests the SDK facade against the backend, after VsdkTestSupport.start has cleared the SDK's
 * singletons and waited for the boot config. Assertions read the requests the backend recorded,
 * the SDK's singletons and the broadcasts and activities Robolectric captured. Results of
 * asynchronous calls are written by listeners into one-element arrays and waited for with
 * VsdkTestSupport.await, which runs the main looper. The tests cover start-up and a repeated
 * start, a failed and then a successful login and the logout, the MG lists and player for a
 * signed-in user, and the ten-argument loadInit.
 */
package com.zalritix.videosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstBimsUtils;
import com.zendarel.mgsv.sdk.common.ManifestUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.Backend;
import stub.MgsvComponents;

/**
 * The SDK facade: start-up with the boot config, and the login through the MGSV implicit login
 * and UCS.
 */
@RunWith(RobolectricTestRunner.class)
public class YstVideoSdkTest {

    @After
    public void tearDown() {
        // Released after each test, matching the release at the beginning of
        // VsdkTestSupport.start.
        ZalritixClickAgent.release();
    }

    @Test
    public void loadInitReadsTheManifestAndStoresTheBootConfig() {
        Backend backend = VsdkTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(YstVideoSdk.InitState());
        assertEquals(app, YstVideoSdk.getApp());
        // the manifest meta-data reached the MGSV SDK
        assertEquals("101700010000008", ManifestUtils.Companion.getChannelID(app));
        // the boot request names the magicbox channel; every host and the ability string are stored
        Backend.Request boot = VsdkTestSupport.last(backend.received("yst-bims-mobile-api/mobile/boot.json"));
        // The most recent boot request carries the channel id sent for CHANNEL_MBH.
        assertEquals("JSMAGICBOX001", boot.param("channelId"));
        // The UCS host from the boot config is the backend's URL, so later login requests reach
        // the backend.
        assertEquals(backend.url(), YstBimsUtils.getInstance().getValue(YstBimsUtils.KEY_BIMS_MOBILE_UCS));
        assertTrue(YstBimsUtils.getInstance().getValue(YstBimsUtils.KEY_BIMS_MOBILE_ABILITYSTR).contains("abilities"));
        // a second start is a no-op
        int boots = backend.received("yst-bims-mobile-api/mobile/boot.json").size();
        // A second loadInit with another channel sends no new boot request and leaves the channel
        // at CHANNEL_MBH.
        YstVideoSdk.loadInit(app, YstVideoSdk.CHANNEL_MG);
        // Posted work runs before the boot requests are counted again, so a request the second
        // call queued would be counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(boots, backend.received("yst-bims-mobile-api/mobile/boot.json").size());
        assertEquals(YstVideoSdk.CHANNEL_MBH, YstSdkManager.getInstance().getChannel());
        // each host key reads its own entry
        YstBimsUtils.getInstance().saveValue(YstBimsUtils.KEY_BIMS_MOBILE_NVAS, "http://nvas.test/");
        // UB is saved after NVAS, so reading NVAS back shows the two keys keep separate entries.
        YstBimsUtils.getInstance().saveValue(YstBimsUtils.KEY_BIMS_MOBILE_UB, "http://ub.test/");
        assertEquals("http://nvas.test/", YstBimsUtils.getInstance().getValue(YstBimsUtils.KEY_BIMS_MOBILE_NVAS));
    }

    @Test
    public void userLoginGoesThroughMgsvAndUcsAndLogoutMakesAGuest() {
        Backend backend = VsdkTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        // The listener may capture only effectively final locals, so it writes its results into
        // these one-element arrays.
        String[] phone = new String[1];
        int[] errors = new int[1];
        YstSdkManager.YStLoginListener listener = new YstSdkManager.YStLoginListener() {
            @Override
            public void onLogin(String userInfo) {
                phone[0] = userInfo;
            }

            @Override
            public void onError() {
                errors[0]++;
            }
        };
        // a token the login service does not know: an error, and the user stays a guest
        YstVideoSdk.ystUserLogin("unknown-token", listener);
        // Advances the main looper's clock by 3 s, so that tasks the failed login posted with a
        // delay can run before the error is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        VsdkTestSupport.await("login error", () -> errors[0] > 0);
        assertFalse(YstVideoSdk.ystLoginState());
        // A guest still has a user object.
        assertNotNull(YstUserService.getInstance().getUser());

        // Registers the host token with MgsvComponents, so the implicit login maps it to mg-user-1
        // and this phone number.
        MgsvComponents.addAccount("host-token-1", "mg-user-1", "13800001111");
        YstVideoSdk.ystUserLogin("host-token-1", listener);
        VsdkTestSupport.await("login", () -> phone[0] != null);
        assertEquals("13800001111", phone[0]);
        YstUserInfoBean user = YstUserService.getInstance().getUser();
        assertEquals("13800001111", user.getPhone());
        assertTrue(user.getUid() > 0);
        assertTrue(YstVideoSdk.ystLoginState());
        // The login request is multipart: (?s) lets "." match line breaks, and the group takes the
        // text after the blank line that follows name="phoneNo", up to the next \r. For example,
        // ...name="phoneNo"\r\n\r\n13800001111\r\n--... gives 13800001111.
        assertEquals("13800001111", VsdkTestSupport.last(backend.received("v2/mobile/doLoginByPhoneNo")).text()
                .replaceAll("(?s).*name=\"phoneNo\".*?\r\n\r\n([^\r]*).*", "$1"));
        // A single ACTION_UP_DATA among all broadcast intents is enough, since |= keeps any true.
        boolean refresh = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            refresh |= YstSdkManager.ACTION_UP_DATA.equals(i.getAction());
        }
        assertTrue(refresh);
        // One logger upload must contain both "login" and the phone number in its contenttext.
        VsdkTestSupport.await("login event", () -> VsdkTestSupport.logged(backend, "login", "13800001111"));

        // Logout takes effect at once: the state, token and uid are checked with no looper run in
        // between.
        YstVideoSdk.userLogOut();
        assertFalse(YstVideoSdk.ystLoginState());
        assertEquals("", YstUserService.getInstance().getUserToken());
        assertEquals(0L, YstUserService.getInstance().getUid());
    }

    @Test
    public void mgListsAndPlayGoThroughTheMgsvSdkForTheSignedInUser() {
        VsdkTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        MgsvComponents.addAccount("host-token-2", "mg-user-2", "13800002222");
        String[] phone = new String[1];
        YstVideoSdk.ystUserLogin("host-token-2", new YstSdkManager.YStLoginListener() {
            @Override
            public void onLogin(String userInfo) {
                phone[0] = userInfo;
            }

            @Override
            public void onError() {
            }
        });
        VsdkTestSupport.await("login", () -> phone[0] != null);
        // Slot 0 is the play history and slot 1 the collection list; a failure fills its slot too,
        // so the wait ends and the message shows in the assertion.
        String[] lists = new String[2];
        YstVideoSdk.getMGPlayHistoryList(1, 10, true, handler(lists, 0));
        YstVideoSdk.getMGCollectionList(1, 10, handler(lists, 1));
        VsdkTestSupport.await("MG lists", () -> lists[0] != null && lists[1] != null);
        // The JSON is the assertion message, so it is printed when the check fails.
        assertTrue(lists[0], lists[0].contains("PHList"));
        assertTrue(lists[1], lists[1].contains("collectionList"));

        YstVideoSdk.jumpMGPlay(app, "mg-2001", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity gives null when no activity was started, which assertNotNull
        // catches.
        Intent play = shadowOf(app).getNextStartedActivity();
        assertNotNull(play);
        assertTrue(play.getComponent().getClassName().startsWith("com.zendarel.video.components"));
    }

    @Test
    public void tenArgumentInitAndJumpMGPlayHandTheMgsvSdkEachValueByItsName() {
        Application app = RuntimeEnvironment.getApplication();
        // loadInit is passed as a Runnable, so start runs it after the singletons are cleared and
        // before the boot config is awaited.
        Backend backend = VsdkTestSupport.start(() -> YstVideoSdk.loadInit(app, YstVideoSdk.CHANNEL_MBH, "app-23", "key-23",
                "secret-23", "device-23", "13800002323", "token-23", "platform-23", "ext-23"));
        // the MGSV SDK asks as this app on this device, and checks the membership of this user's phone
        VsdkTestSupport.await("MGSV settings as app-23 on device-23", () -> backend.received("app-management/v1/staticcache/settings/")
                .stream().anyMatch(r -> "app-23".equals(r.header("SDKCEId")) && "device-23".equals(r.header("terminalId"))));
        VsdkTestSupport.await("member check of 13800002323", () -> backend.received("transfer-server/transfer/memberV2")
                .stream().anyMatch(r -> "13800002323".equals(r.param("phoneNumber"))));

        // an episode of a series plays that episode; the channel is no preview image
        YstVideoSdk.jumpMGPlay(app, "s2001", "s2001e2", "channel-23");
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals("s2001e2", play.getStringExtra("programId"));
        assertFalse(play.hasExtra("previewImg"));
    }

    /**
     * Puts the JSON, or "fail: " and the message, into the given slot of the array.
     */
    private static YstMGNetHandler handler(String[] into, int index) {
        return new YstMGNetHandler() {
            @Override
            public void onSuccess(String json) {
                into[index] = json;
            }

            @Override
            public void onFail(String errorMsg) {
                into[index] = "fail: " + errorMsg;
            }
        };
    }
}
