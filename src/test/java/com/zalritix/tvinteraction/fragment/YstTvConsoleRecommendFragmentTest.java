/*
 * Robolectric tests of the recommendation fragment and the music album screen, run against a
 * TvConsoleRig that records the requests made to its backend and exposes a TV reporting what it
 * plays. The first test hosts the fragment in a plain FragmentActivity, waits for its list, checks
 * the request query and a rendered row, then clicks the row and follows the cast and the console
 * activity start. The second test starts the album activity from a host, fetches the started
 * instance through VsdkScreensTestSupport, and checks the song count and that back finishes it.
 * Each test gets a fresh rig from setUp that tearDown closes.
 */
package com.zalritix.tvinteraction.fragment;

import static com.zalritix.tvinteraction.activity.TvConsoleRig.assertShows;
import static com.zalritix.tvinteraction.activity.TvConsoleRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.activity.TvConsoleRig;
import com.zalritix.tvinteraction.activity.YstTvMusicConsoleActivity;
import com.zalritix.tvinteraction.activity.YstTvMusicPlayerDetailActivity;
import com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Recommendations under the console: cast one to the TV and open its console; and the music
 * album page.
 */
@RunWith(RobolectricTestRunner.class)
public class YstTvConsoleRecommendFragmentTest {
    /**
     * One rig per test, created in setUp and closed in tearDown.
     */
    private TvConsoleRig rig;

    @Before
    public void setUp() throws Exception {
        rig = new TvConsoleRig();
    }

    @After
    public void tearDown() throws Exception {
        rig.close();
    }

    /**
     * A RecyclerView has no laid-out children until it is measured and laid out, so this must run
     * before findViewHolderForAdapterPosition; EXACTLY specs fix the size at 1080 by 1920.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void castsARecommendationAndOpensItsConsole() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Opened for programme set ps-1001 with the "onDemand" value; the request it sends is
        // expected to carry type=vod.
        YstTvConsoleRecommendFragment fragment = YstTvConsoleRecommendFragment.getInstance("ps-1001", "onDemand");
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_recommend);
        // the title row and the other two programme sets of the catalogue
        await("recommendations", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("vod", rig.received("foryou/getRecommendList").get(0).query.get("type"));
        layout(list);
        // Position 0 is the title row, so the first recommendation sits at position 1.
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        assertShows(first, "流浪地球");
        assertShows(first, "看过《山海情》的人也在看");

        // The click is expected to cast ps-1002, a different set from the ps-1001 the fragment was
        // opened for.
        first.performClick();
        await("cast", () -> rig.tv.playing != null);
        assertEquals("ps-1002", rig.tv.playing.get("programId").getAsString());
        // The console's "content" extra is JSON text, checked by substring for the cast set's id.
        Intent console = VsdkScreensTestSupport.startedActivity(YstTvMusicConsoleActivity.class).getIntent();
        assertTrue(console.getStringExtra("content").contains("\"programSetId\":\"ps-1002\""));
    }

    @Test
    public void musicAlbumListsItsSongs() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // startActivity takes only the host, so the started instance is looked up afterwards.
        YstTvMusicPlayerDetailActivity.startActivity(host);
        YstTvMusicPlayerDetailActivity album = VsdkScreensTestSupport.startedActivity(YstTvMusicPlayerDetailActivity.class).get();
        RecyclerView songs = album.findViewById(R.id.rv_music);
        // The same count of 20 appears in the page header as "(20)".
        assertEquals(20, songs.getAdapter().getItemCount());
        assertShows(album.findViewById(android.R.id.content), "(20)");
        album.findViewById(R.id.iv_back).performClick();
        assertTrue(album.isFinishing());
    }
}
