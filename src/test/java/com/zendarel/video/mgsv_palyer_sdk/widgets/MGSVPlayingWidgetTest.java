/*
 * Tests MGSVPlayingWidget and MGSVSmallVideoWidget in a Robolectric activity against the local
 * Backend and the Ads store. Each test builds a widget, initialises it and calls setVideoPath.
 * What follows depends on the state seeded first: the data-flow alert flag, the MEMBER preference
 * and the static ad settings on MGSVAdObject. The player state stays 0 while an alert or a
 * pre-roll ad is showing and becomes 1 once both are past. start, pause and stopPlayback then move
 * it through 3, 4 and 7. setUp and tearDown reset the flags and stored keys, so member or ad state
 * does not carry over between tests.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvevik.player.view.MGBaseVideoView;
import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.mgad.MGSVAdObject;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerParseTool;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.Ads;
import stub.Backend;
import stub.MgsvPlayer;

/**
 * The player widget: initVideoView behind the player licence (refused here, so the view
 * gets no player), setVideoPath through the data-flow alert and the pre-roll ads (none for
 * members), then start / pause / stop with the controller, audio focus and screen-on.
 */
@RunWith(RobolectricTestRunner.class)
public class MGSVPlayingWidgetTest {

    /**
     * Passed to setVideoPath in every test; none of the assertions depends on its content.
     */
    private static final String URL = "http://media.example/vod/608807420/index.m3u8";
    private Backend backend;
    private Activity activity;
    /**
     * JUnit builds a new test instance for each test, so this listener's adPrepared count starts
     * at 0 every time.
     */
    private final Listener listener = new Listener();

    @Before
    public void setUp() {
        backend = Backend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With the alert on, setVideoPath shows the data-flow alert first, and the member and
        // small-widget tests rely on that.
        MGSVSharedPreferUtil.setIs4GAlertThisTime(true);
        // a config fetched less than a day ago is not asked for again
        MGSVSharedPreferUtil.remove(activity, "config");
        MGSVSharedPreferUtil.remove(activity, "config_time");
    }

    /** The SDK keeps these in statics and an in-memory store that outlive the test's application. */
    @After
    public void tearDown() {
        MGSVAdObject.supportAD = false;
        MGSVAdObject.ADType = null;
        // Covers the keys the tests write themselves and the threshold the widget stores after its
        // order check.
        for (String key : new String[]{"MEMBER", "KEY_THRESHOLD", "KEY_TEL", MGSVAdObject.ADTYPE_BEFORE, MGSVAdObject.ADTYPE_AFTER}) {
            MGSVSharedPreferUtil.remove(activity, key);
        }
        MGSVSharedPreferUtil.setIs4GAlertThisTime(true);
    }

    @Test
    public void memberPlaysWithoutAdsAfterTheDataFlowAlertAndTheLicenceRefusesThePlayer() {
        String phone = "13900000041";
        // 60 is the remaining traffic the backend reports for this number; the widget stores it as
        // KEY_THRESHOLD, which the wait below watches.
        MgsvPlayer.addFlowOrder(phone, "视频定向流量包", 60);
        MGSVPlayerResource.setPhoneNumber(activity, phone);
        // A member gets no pre-roll request, so the ad request count taken next must not change.
        MGSVSharedPreferUtil.write(activity, "MEMBER", "true");
        int adRequests = Ads.REQUESTS.size();

        MGSVPlayingWidget widget = new MGSVPlayingWidget(activity);
        activity.setContentView(widget, new ViewGroup.LayoutParams(720, 405));
        // the widget asks for the number's data-flow orders as it is built
        await(() -> "60".equals(MGSVSharedPreferUtil.read(activity, "KEY_THRESHOLD")));

        widget.initVideoView(activity, MGSVBaseIxveVik.VideoType.NORMAL, "test-config-key", "1", listener, new Callback());
        // Called before setVideoPath in both large-widget tests, so the ad information is in place
        // when the path starts the alert-and-ad sequence.
        widget.setVideoAdInfo("608807420", "", 3600, "VOD");
        widget.setVideoPath(URL);
        // on a mobile network the alert comes first: 60% of the plan is left, so it offers free play
        assertEquals(View.VISIBLE, widget.findViewById(R.id.free_alert).getVisibility());
        assertEquals(activity.getString(R.string.alert_network_free), text(widget, R.id.video_size_text));
        assertEquals(activity.getString(R.string.alert_network_play), text(widget, R.id.tv_button_text));
        // State 0: nothing is handed to the player while the alert waits for the user.
        assertEquals(0, widget.getPlayerState());

        // continue: members get no ads, the programme is handed to the player view
        widget.findViewById(R.id.tv_icon_ok).performClick();
        assertEquals(View.GONE, widget.findViewById(R.id.free_alert).getVisibility());
        // An unchanged count shows that no ad was requested for the member.
        assertEquals(adRequests, Ads.REQUESTS.size());
        assertEquals(1, widget.getPlayerState());
        // the licence check refused the key, so the view has no player and reports the error state
        MGBaseVideoView view = widget.getVideoView().mVideoView;
        assertNull(view.getPlayer());
        assertEquals(-1, view.getPlayerState());
        assertNotNull(widget.getControllerView());
        // the config service was asked with the app's key
        await(() -> !MGSVSharedPreferUtil.read(activity, "config").isEmpty());
        List<Backend.Request> asked = backend.received("getConfigInfo");
        // Only the latest config request is checked, since earlier tests in the same run may also
        // have asked.
        assertEquals("test-config-key", asked.get(asked.size() - 1).param("appId"));

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // start gives state 3, requests audio focus and sets the keep-screen-on window flag, even
        // though the view has no player.
        widget.start();
        assertEquals(3, widget.getPlayerState());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest());
        // pause gives state 4 and clears the keep-screen-on flag again; audio focus is checked
        // only after start.
        widget.pause();
        assertEquals(4, widget.getPlayerState());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        widget.stopPlayback();
        assertEquals(7, widget.getPlayerState());
    }

    @Test
    public void nonMembersSeeThePreRollImageAdCountDownBeforeTheProgramme() {
        // A non-member, ad support switched on and a stored pre-roll slot id together make the
        // widget ask for a pre-roll; the after-roll slot id is stored empty.
        MGSVSharedPreferUtil.write(activity, "MEMBER", "false");
        MGSVAdObject.supportAD = true;
        MGSVAdObject.ADType = new String[]{MGSVAdObject.ADTYPE_BEFORE, MGSVAdObject.ADTYPE_AFTER};
        MGSVSharedPreferUtil.write(activity, MGSVAdObject.ADTYPE_BEFORE, "mgsv-preroll");
        MGSVSharedPreferUtil.write(activity, MGSVAdObject.ADTYPE_AFTER, "");
        MGSVPlayerParseTool.getAdBean().setIsNeedAd(true);
        // The Ads store outlives a single test, so the pre-roll is added only once per run. Its
        // duration property of 3 is the countdown the widget shows.
        if (!Ads.STORE.containsKey("mgsv-preroll")) {
            Ads.put("mgsv-preroll", "pr1", 0, "redirect", backend.url() + "ads/landing/pr1").addProperty("duration", "3");
        }

        MGSVPlayingWidget widget = new MGSVPlayingWidget(activity);
        activity.setContentView(widget, new ViewGroup.LayoutParams(720, 405));
        widget.initVideoView(activity, MGSVBaseIxveVik.VideoType.NORMAL, "test-config-key", "1", listener, new Callback());
        // The alert is switched off on this widget, so setVideoPath goes straight to the ad.
        widget.setIsNeedShowAlertIn4G(false);
        widget.setVideoAdInfo("608807420", "", 3600, "VOD");
        widget.setVideoPath(URL);

        // the ad shows with its mark and a countdown of its length; the programme waits
        await(widget::isPlayingAd);
        // The countdown starts at the ad's duration, 3. The programme stays at state 0 while the
        // ad shows, and onAdPrepared has fired exactly once.
        assertEquals("3", text(widget, R.id.ad_count_down));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.ad_image).getVisibility());
        assertEquals(0, widget.getPlayerState());
        assertEquals(1, listener.adPrepared);

        widget.startAd();
        // Four one-second steps of the main looper clock cover the 3-second countdown with one to
        // spare, with no real waiting.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // counted down: the ad is over and the programme goes to the player
        assertEquals(View.GONE, widget.findViewById(R.id.ad_image).getVisibility());
        assertEquals(false, widget.isPlayingAd());
        assertEquals(1, widget.getPlayerState());
        // The ad's over event reaches the Ads store asynchronously, so the test waits for it
        // instead of asserting at once.
        await(() -> Ads.hits("pr1", "over") > 0);
    }

    @Test
    public void smallWidgetAsksBeforePlayingOnMobileDataThenPlays() {
        MGSVSmallVideoWidget small = new MGSVSmallVideoWidget(activity);
        activity.setContentView(small, new ViewGroup.LayoutParams(360, 640));
        // The small widget's initVideoView takes no activity and is given a null listener here.
        small.initVideoView(MGSVBaseIxveVik.VideoType.NORMAL, "test-config-key", "1", null, new Callback());
        small.setVideoPath(URL);
        // not on Wi-Fi: the alert waits for the user, nothing is loaded
        assertEquals(View.VISIBLE, small.findViewById(R.id.small_play_free_alert).getVisibility());
        assertEquals(0, small.getPlayerState());
        small.findViewById(R.id.small_tv_icon_ok).performClick();
        assertEquals(View.GONE, small.findViewById(R.id.small_play_free_alert).getVisibility());
        assertEquals(1, small.getPlayerState());
        small.start();
        assertEquals(3, small.getPlayerState());
        // The small widget keeps the screen on through its own view flag, not through the window
        // flag that the large widget sets.
        assertTrue(small.getKeepScreenOn());
        small.pause();
        assertEquals(4, small.getPlayerState());
        small.stopPlayback();
        assertEquals(7, small.getPlayerState());
        assertEquals(false, small.getKeepScreenOn());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 600 times, idling the main looper and sleeping 25 ms between checks so results
     * posted by network threads get run; a last idle runs anything posted after the final check.
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Only onAdPrepared is recorded, so the ad test can check that it fired once; the other
     * callbacks do nothing and return false.
     */
    private static final class Listener implements IMGSVPlayerListener {
        int adPrepared;

        @Override
        public void prepared(MGSVPlayingWidget mp) {
        }

        @Override
        public void completion(MGSVPlayingWidget mp, int type) {
        }

        @Override
        public boolean info(MGSVPlayingWidget mp, int type, int code) {
            return false;
        }

        @Override
        public boolean error(MGSVPlayingWidget mp, int type, int code) {
            return false;
        }

        @Override
        public void onStartTrackingTouch() {
        }

        @Override
        public void onStopTrackingTouch() {
        }

        @Override
        public void onAdPrepared(MGSVPlayingWidget player) {
            adPrepared++;
        }

        @Override
        public boolean onAdError(MGSVPlayingWidget player, int what, int extra) {
            return false;
        }
    }

    /**
     * Passed to every initVideoView; the tests make no assertion on click events.
     */
    private static final class Callback implements IMGSVUserAndSDKCallback {
        @Override
        public void onClickEventToUser(MGSVViewClickEvents event, Map<String, Object> args) {
        }
    }
}
