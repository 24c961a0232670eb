/*
 * Covers live channels on the phone detail screen: opening a channel from the home feed, the
 * Auth.jsp request that authorises it, and playback of the authorised stream. It also covers the
 * refusal when no user is signed in. Both tests start the SDK on the ZT channel with Wi-Fi, then
 * assert on what the screen requested from the Backend.
 */
package com.zalritix.videosdk.ui.detail;

import static com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport.await;
import static com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport.find;
import static com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.magicbox.MainActivity;

import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.YstVideoSdk;
import com.zalritix.videosdk.ui.detail.player.YstIjkPlayer;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Live TV: the categories, a category's channels and guide, the HW authentication of the
 * channel, and playback of the authorised address.
 */
@RunWith(RobolectricTestRunner.class)
public class YstLiveTest {

    @After
    public void tearDown() {
        ZalritixClickAgent.release();
    }

    private static YstPlayDetailActivity openChannel(String uuid) {
        // Opens the channel detail through the SDK's pager entry directly, without going through
        // the home feed.
        YstWaterFallClickUtils.getInstance().startDetailPager(RuntimeEnvironment.getApplication(), "channel", uuid,
                "", "", "", "", 0);
        return VsdkScreensTestSupport.startedActivity(YstPlayDetailActivity.class).get();
    }

    /** Taps the feed item of this title on MainActivity's home tab; it opens the live player. */
    private static YstPlayDetailActivity tapInHomeFeed(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab is the fragment tagged 0, and its recycler holds the feed.
        RecyclerView feed = main.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.recycler);
        // At least ten items guarantees that position 8 exists for the scroll below.
        await("home feed", () -> feed.getAdapter().getItemCount() >= 10);
        View[] item = new View[1];
        await(title, () -> {
            // Scrolling on every round lets the RecyclerView lay out that position once data
            // arrives, because find sees only views that are attached.
            feed.scrollToPosition(8);
            item[0] = find(feed, title);
            return item[0] != null;
        });
        // The match is the title text; the loop climbs parents until it reaches the first one with
        // a click listener, the feed item itself.
        while (!item[0].hasOnClickListeners()) {
            item[0] = (View) item[0].getParent();
        }
        // Drops intents fired while MainActivity started, so startedActivity reads the one caused
        // by this tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        item[0].performClick();
        return VsdkScreensTestSupport.startedActivity(YstPlayDetailActivity.class).get();
    }

    @Test
    public void aChannelPlaysOnceHwHasAuthorisedIt() {
        Backend backend = VsdkScreensTestSupport.start(YstVideoSdk.CHANNEL_ZT);
        VsdkScreensTestSupport.network(ConnectivityManager.TYPE_WIFI);
        // the scrolling headline of tonight's match: CCTV-5, the second channel of its category
        YstPlayDetailActivity activity = tapInHomeFeed("今晚 8 点中超直播");
        await("live playing", () -> !backend.received("live/ch-cctv5").isEmpty() && YstPlayDetailActivityTest.playing());
        // categories, then the tapped channel's category and its channels: the tapped channel is authorised and plays
        assertTrue(VsdkScreensTestSupport.shows(activity.findViewById(R.id.fl_detail), "央视"));
        assertEquals("1", last(backend.received("lvps/channelList")).query.get("assortId"));
        Backend.Request auth = last(backend.received("EPG/Ott/jsp/Auth.jsp"));
        assertEquals("ch-cctv5", auth.json().get("ContentID").getAsString());
        assertEquals(String.valueOf(YstUserService.getInstance().getUid()), auth.json().get("UserID").getAsString());
        // The stream request carries the 32-character AuthCode.
        assertTrue(last(backend.received("live/ch-cctv5")).query.get("AuthCode").length() == 32);
        // a live stream has no end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertTrue(YstPlayDetailActivityTest.playing());
        // The cast button is enabled here, while the refusal test below sees it disabled.
        assertTrue(activity.findViewById(R.id.iv_mc_screen).isEnabled());
    }

    @Test
    public void withoutAUserHwRefusesAndNothingPlays() {
        Backend backend = VsdkScreensTestSupport.start(YstVideoSdk.CHANNEL_ZT);
        VsdkScreensTestSupport.network(ConnectivityManager.TYPE_WIFI);
        // Signs the user out after start, so the Auth request goes out with no user.
        YstUserService.getInstance().setUser(null);
        // Counted first, so the wait needs a new Auth request sent by this screen.
        int before = backend.received("EPG/Ott/jsp/Auth.jsp").size();
        YstPlayDetailActivity activity = openChannel("ch-cctv1");
        await("refused", () -> backend.received("EPG/Ott/jsp/Auth.jsp").size() > before
                && !activity.findViewById(R.id.iv_mc_screen).isEnabled());
        assertFalse(YstPlayDetailActivityTest.playing());
    }
}
