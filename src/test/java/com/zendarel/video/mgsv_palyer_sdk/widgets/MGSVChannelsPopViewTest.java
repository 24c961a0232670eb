/*
 * Drives MGSVChannelsPopView and its ChannelView pages inside a Robolectric activity against the
 * local Backend. Each view gets a fixed-size content view so that the ViewPager and RecyclerView
 * lay out real children. The network answers arrive on other threads and post their results back,
 * so await pumps the main looper until they have run. The first test follows the popup from its
 * category load through one tab's channel list to a tap. The second uses a category the backend
 * has no data for, which leads to the retry view, and checks that a tap on retry sends a new
 * request.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zendarel.video.mgsv_palyer_sdk.R;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVViewClickCallbackInterface;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.bean.MGSVTVDataBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.station.channel.ChannelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stub.Backend;

/**
 * The live channels popup: the categories of /live/v2/tv-data/ become the tabs, each tab's
 * page lists what its channels play now, the playing channel is highlighted, a tap reports the
 * channel; an unknown category shows the retry view.
 */
@RunWith(RobolectricTestRunner.class)
public class MGSVChannelsPopViewTest {

    private Activity activity;

    @Before
    public void setUp() {
        Backend.start();
        // setup() takes the activity through create, start and resume, so views added to it are
        // attached and can be measured.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void categoriesBecomeTabsAndEachPageListsItsChannelsNowPlaying() {
        MGSVChannelsPopView pop = new MGSVChannelsPopView(activity);
        // An explicit 720 by 1280 size lets the pager and the list lay out their rows, so that
        // getChildAt returns them.
        activity.setContentView(pop, new ViewGroup.LayoutParams(720, 1280));
        // Slot 0 receives the clicked item and slot 1 the tab it was on; an array lets the
        // anonymous callback write them.
        final Object[] clicked = new Object[2];
        pop.initPopView(activity, 0, "70002091", "608807421");
        // Setting the callback after initPopView still catches the tap, which only happens once
        // the data has loaded.
        pop.setChannelDataCallBackInterface(new IMGSVViewClickCallbackInterface() {
            @Override
            public void onItemClick(Object item, Object tab) {
                clicked[0] = item;
                clicked[1] = tab;
            }
        });
        final ViewPager pager = pop.findViewById(R.id.vp_channel_content);
        // Two pages means both categories arrived and filled the adapter; the loading spinner is
        // expected to be hidden by then.
        await(() -> pager.getAdapter().getCount() == 2);
        assertEquals("央视", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("卫视", pager.getAdapter().getPageTitle(1).toString());
        assertEquals(View.GONE, pop.findViewById(R.id.pb_loading_channel).getVisibility());

        // the first tab's page loads its own channels
        final ChannelView page = (ChannelView) pager.getChildAt(0);
        assertNotNull(page);
        final RecyclerView list = page.findViewById(R.id.rv_channel_content);
        // Both the adapter count and the laid-out child count must reach 3, because data can
        // arrive before layout and getChildAt needs the rows built. The second supplier reports
        // the counts if the wait times out.
        await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3, () -> "items " + list.getAdapter().getItemCount() + " children " + list.getChildCount() + " pages " + pager.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("CCTV-5 体育", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_playcontent)).getText().toString().startsWith("CCTV-5 体育 节目"));
        // the channel being played is the highlighted row
        assertNotNull(row.findViewById(R.id.rl_item).getBackground());
        // The other rows get no background, so a non-null background marks the playing row alone.
        assertEquals(null, list.getChildAt(0).findViewById(R.id.rl_item).getBackground());

        // a tap reports the channel and the tab it is on
        list.getChildAt(2).performClick();
        MGSVTVDataBean.DataListItem item = (MGSVTVDataBean.DataListItem) clicked[0];
        assertEquals("608807422", item.getpID());
        assertEquals("LIVE", item.getVideoType());
        assertEquals(0, clicked[1]);
    }

    @Test
    public void anUnknownCategoryShowsTheRetryViewAndRetriesOnTap() {
        ChannelView page = new ChannelView(activity);
        activity.setContentView(page, new ViewGroup.LayoutParams(720, 1280));
        // The category id has no data behind it, so the load ends in the error state.
        page.initChannelListView(activity, "79999999", "");
        final View retry = page.findViewById(R.id.err_view_retry_channels);
        await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.pb_loading_channels).getVisibility());
        // Taken after the first failure, so the count read next covers only the requests made so
        // far, and the retry must add to it.
        Backend backend = Backend.start();
        int asked = backend.received("live/v2/tv-data/79999999").size();
        retry.findViewById(R.id.retry_button).performClick();
        // The spinner shows as soon as retry is tapped, before any answer, so this check needs no
        // waiting.
        assertEquals(View.VISIBLE, page.findViewById(R.id.pb_loading_channels).getVisibility());
        await(() -> retry.getVisibility() == View.VISIBLE
                && backend.received("live/v2/tv-data/79999999").size() > asked);
        // assertSame proves the retry view was reused, not replaced by a new view with the same
        // id.
        assertSame(retry, page.findViewById(R.id.err_view_retry_channels));
    }

    /** Lets the main looper run the posted results until the condition holds. */
    private static void await(BooleanSupplier done) {
        await(done, () -> "");
    }

    /**
     * Idles the main looper up to 600 times with 25 ms sleeps, about 15 seconds, so background
     * network threads can finish and post their results; a final idle runs anything posted after
     * the last check.
     */
    private static void await(BooleanSupplier done, java.util.function.Supplier<String> state) {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out " + state.get(), done.getAsBoolean());
    }
}
