/*
 * Checks the TV-box detail screen's cast button against a fake TV remote rig in two states. With
 * no box linked, the click opens the scan fragment and a popup picker. With a box linked, it opens
 * the cast fragment and sends the episode, and the box's play report then starts the console
 * activity. MainActivity is set up first so its cast listener exists, and the started-activity
 * queue is cleared so later checks see only what the detail starts. Reopening the detail must pick
 * up the box's playback without sending another cast.
 */
package com.zalritix.videosdk.ui.tv;

import static com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport.await;
import static com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.zalritix.magicbox.MainActivity;
import com.zalritix.tvinteraction.activity.YstTvMusicConsoleActivity;
import com.zalritix.tvinteraction.core.TvRemoteRig;
import com.zalritix.tvinteraction.fragment.YstTVScanFragment;
import com.zalritix.tvinteraction.fragment.YstTvMiracastFragment;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.Backend;
import stub.TvBox;

/**
 * The video SDK's TV-box detail (the one other hosts open; this app opens its own): its "投屏" goes
 * to the cast listener MainActivity registers, the app's cast bridge, which shows the device picker
 * while no TV is bound and casts to the bound box afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class YstTVPlayDetailActivityTest {
    /**
     * Held as a field so tearDown can close the rig even when an assertion fails. It stays null if
     * the test stops before creating it.
     */
    private TvRemoteRig remote;

    @After
    public void tearDown() throws Exception {
        if (remote != null) {
            remote.close();
        }
        ZalritixClickAgent.release();
    }

    @Test
    public void castGoesThroughTheAppsBridgeToThePickerOrTheBoundBox() throws Exception {
        Backend backend = VsdkScreensTestSupport.start();
        remote = new TvRemoteRig();
        Application app = RuntimeEnvironment.getApplication();
        // Setting up MainActivity registers the cast bridge the detail relies on. The activities
        // it started are then dropped so they cannot satisfy the console wait.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        YstTVPlayDetailActivity activity = VsdkScreensTestSupport.tvDetail("ps-1003").get();
        // The detail loads asynchronously; seeing the program title in the detail area marks it
        // ready.
        await("detail", () -> VsdkScreensTestSupport.shows(activity.findViewById(R.id.fl_detail), "中国诗词大会"));

        // no TV bound: "投屏" opens the picker under the device button
        activity.findViewById(R.id.ll_screen).performClick();
        // With nothing linked, the picker appears both as the scan fragment in the video container
        // and as a showing popup.
        await("picker", () -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_video) instanceof YstTVScanFragment);
        PopupWindow picker = shadowOf(app).getLatestPopupWindow();
        assertTrue(picker != null && picker.isShowing());

        // a bound box: the cast fragment sends the episode to it
        TvBox box = remote.box();
        // Linking the box switches the same button to the cast path.
        remote.link(box);
        activity.findViewById(R.id.ll_screen).performClick();
        // playing is set once the box gets a play command. Its programId is the detail's id with
        // the episode suffix "-1".
        await("cast", () -> box.playing != null);
        assertEquals("ps-1003-1", box.playing.get("programId").getAsString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_video) instanceof YstTvMiracastFragment);
        // the box's play report opens the console over the detail; taken here, the detail opened next is the newest start
        await("console", () -> {
            // Takes started activities one by one, discarding others, until the console appears.
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(YstTvMusicConsoleActivity.class.getName());
        });

        // opened again, the detail asks the TV user's history and takes up what the box plays by itself, casting nothing
        long casts = box.received.stream().filter(YstTVPlayDetailActivityTest::isCast).count();
        YstTVPlayDetailActivity again = VsdkScreensTestSupport.tvDetail("ps-1003").get();
        await("automatic cast", () -> again.getSupportFragmentManager().findFragmentById(R.id.fl_video) instanceof YstTvMiracastFragment);
        // The reopened detail queries history with the linked box's uid.
        assertEquals(box.uid, last(backend.received("history/querySingle")).query.get("uid"));
        assertEquals(casts, box.received.stream().filter(YstTVPlayDetailActivityTest::isCast).count());
    }

    /**
     * A command counts as a cast when its type is 9 and its content action is "play". The has
     * check skips commands without a type before getAsInt is read.
     */
    private static boolean isCast(JsonObject command) {
        return command.has("type") && command.get("type").getAsInt() == 9
                && "play".equals(command.getAsJsonObject("content").get("action").getAsString());
    }
}
