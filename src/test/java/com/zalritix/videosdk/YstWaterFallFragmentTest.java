/*
 * Checks the home waterfall fragment opened by VsdkTestSupport against a local Backend: its paged
 * topic requests, the cache file, the fallback when NDMS is down, exposure logging, the style
 * calls on YstVideoSdk, and live reservations written into a calendar provider registered under
 * the com.android.calendar authority. Each fragment test starts the backend, opens the fragment
 * with VsdkTestSupport.home, and waits until the adapter holds the first ten rows before acting.
 * The VideoSdk flags and the click agent's static state are reset in tearDown. The last three
 * tests build a topic block, a view holder and an ad adapter directly, to check paging of a
 * recommend block and the binding of ad rows.
 */
package com.zalritix.videosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstFileUtils;
import com.zalritix.magicbox.MainActivity;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport;
import com.zalritix.videosdk.ui.main.YstWaterFallFragment;
import com.zalritix.videosdk.ui.main.adapter.YstAdvertisAdapter;
import com.zalritix.videosdk.ui.main.adapter.YstWaterFallAdapter;
import com.zalritix.videosdk.ui.main.flow.YstFlowItemFactory;
import com.zalritix.videosdk.ui.util.YstDataTransformUtils;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import stub.Backend;
import stub.VideoSdk;

/**
 * The home tab: the waterfall from NDMS with paging, its fallback, its style broadcasts and the
 * live reservation in the system calendar after MainActivity asked for the permission.
 */
@RunWith(RobolectricTestRunner.class)
public class YstWaterFallFragmentTest {
    /**
     * Granted or denied as a pair; the feed tests use them to decide between showing rows and
     * showing the error panel.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @After
    public void tearDown() {
        // The NDMS-down and grey flags live on VideoSdk outside this test instance, so they are
        // cleared here even after a failed test.
        VideoSdk.setNdmsDown(false);
        VideoSdk.setGrey(false);
        ZalritixClickAgent.release();
    }

    /**
     * The adapter is reached through the fragment's recycler, so the test reads exactly what is
     * bound on screen.
     */
    private static YstWaterFallAdapter adapter(YstWaterFallFragment fragment) {
        RecyclerView rv = fragment.getView().findViewById(R.id.recycler);
        return (YstWaterFallAdapter) rv.getAdapter();
    }

    private static int visibility(YstWaterFallFragment fragment, int id) {
        return fragment.getView().findViewById(id).getVisibility();
    }

    @Test
    public void homeFeedLoadsFromNdmsPagesAndReportsExposure() {
        Backend backend = VsdkTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        YstWaterFallFragment fragment = VsdkTestSupport.home();
        YstWaterFallAdapter adapter = adapter(fragment);
        // The first request asks for ten topic ids in one comma-separated topicId query; the page
        // is complete once ten rows are in the adapter.
        VsdkTestSupport.await("first page", () -> adapter.getList().size() == 10);
        assertEquals("t-banner,t-feature,t-like,t-live,t-recommend,t-gallery,t-3xn,t-1add2,t-scroll,t-ad",
                VsdkTestSupport.last(backend.received("v2/mobileTopic")).query.get("topicId"));
        assertEquals(10001, adapter.getList().get(0).getLayoutType());
        assertEquals("flow-home", adapter.getList().get(3).getFlowId());
        assertEquals(View.VISIBLE, visibility(fragment, R.id.swipe_refresh_layout));
        assertEquals(View.GONE, visibility(fragment, R.id.rlNetError));
        // the page is kept for a later start without network
        VsdkTestSupport.await("cache file", () -> YstFileUtils.readTxt(app, "cacheData.txt").contains("t-banner"));
        // the next page brings the last two topics and the footer
        fragment.onLoadMore();
        VsdkTestSupport.await("second page", () -> adapter.getList().size() == 12);
        assertEquals("t-topic2,t-short", VsdkTestSupport.last(backend.received("v2/mobileTopic")).query.get("topicId"));
        assertTrue(adapter.isFoot);
        // the page and the rows shown are reported
        VsdkTestSupport.await("home expose", () -> VsdkTestSupport.logged(backend, "expose", "\"1.1\""));
        VsdkTestSupport.await("row expose", () -> VsdkTestSupport.logged(backend, "flow_expose", "1.flow-home"));
    }

    @Test
    public void feedFallsBackToTheEmergencyFileAndShowsTheErrorWithoutStorage() {
        Backend backend = VsdkTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        // With NDMS down, the fragment fetches the emergency file from the backend; with storage
        // allowed, it still fills ten rows.
        VideoSdk.setNdmsDown(true);
        shadowOf(app).grantPermissions(STORAGE);
        YstWaterFallFragment fragment = VsdkTestSupport.home();
        YstWaterFallAdapter adapter = adapter(fragment);
        VsdkTestSupport.await("emergency feed", () -> adapter.getList().size() == 10);
        assertFalse(backend.received("jsdk/fllowdefault.json").isEmpty());
        assertEquals(View.VISIBLE, visibility(fragment, R.id.swipe_refresh_layout));

        // With storage denied, a second fragment shows the error panel and binds no rows, even
        // though the first one had data.
        shadowOf(app).denyPermissions(STORAGE);
        YstWaterFallFragment second = VsdkTestSupport.home();
        VsdkTestSupport.await("error panel", () -> visibility(second, R.id.rlNetError) == View.VISIBLE);
        assertEquals(0, adapter(second).getList().size());
    }

    @Test
    public void styleBroadcastsAndTheGreyDesktopRecolourTheFeed() throws Exception {
        Backend backend = VsdkTestSupport.start();
        YstWaterFallFragment fragment = VsdkTestSupport.home();
        VsdkTestSupport.await("first page", () -> adapter(fragment).getList().size() == 10);
        View root = fragment.getView();
        // Before any black-and-white call the root has no layer, which saturation reads as full
        // colour.
        assertEquals(View.LAYER_TYPE_NONE, root.getLayerType());

        YstVideoSdk.ystWaterFallBlackAndWhite(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, saturation(root), 0.001f);
        YstVideoSdk.ystWaterFallBlackAndWhite(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, saturation(root), 0.001f);

        YstVideoSdk.ystWaterFallBackground("#112233");
        shadowOf(Looper.getMainLooper()).idle();
        // "#112233" gives no alpha, so the background drawable's colour is 0xFF112233, fully
        // opaque.
        assertEquals(0xFF112233, ((ColorDrawable) root.findViewById(R.id.frame_water_fall).getBackground()).getColor());

        // the desktop turned grey on the server: a refresh picks it up
        VideoSdk.setGrey(true);
        // Counted before the refresh, so the final check proves that ystWaterFallUpData fetched
        // the desktop again.
        int desktops = backend.received("v2/mobileDesktop").size();
        YstVideoSdk.ystWaterFallUpData();
        // More than one desktopAttribute request is needed, because the first one came with the
        // initial load.
        VsdkTestSupport.await("refresh", () -> backend.received("v2/desktopAttribute").size() > 1
                && saturation(root) == 0f);
        assertTrue(backend.received("v2/mobileDesktop").size() > desktops);
    }

    /** Saturation of the colour filter on the view's layer: 0 grey, 1 full colour. */
    private static float saturation(View view) {
        // With no layer there is no layer paint or filter, so full colour is returned without any
        // reflection.
        if (view.getLayerType() == View.LAYER_TYPE_NONE) {
            return 1f;
        }
        try {
            // mLayerPaint is a private field of View and is read by reflection; a reflection
            // failure becomes an IllegalStateException so the test stops with the cause attached.
            Field f = View.class.getDeclaredField("mLayerPaint");
            f.setAccessible(true);
            ColorMatrix matrix = new ColorMatrix();
            ((ColorMatrixColorFilter) ((Paint) f.get(view)).getColorFilter()).getColorMatrix(matrix);
            // a saturation-0 matrix gives the red output the same green weight as the green output
            return matrix.getArray()[0] == matrix.getArray()[5] ? 0f : 1f;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void liveReservationAsksMainActivityForThePermissionThenGoesIntoTheSystemCalendar() {
        VsdkTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, "com.android.calendar");
        YstWaterFallFragment fragment = VsdkTestSupport.home();
        VsdkTestSupport.await("first page", () -> adapter(fragment).getList().size() == 10);
        MainActivity main = (MainActivity) fragment.getActivity();
        // The live starts two hours ahead (7,200,000 ms), and the end passed below is two hours
        // after the start.
        long start = System.currentTimeMillis() + 7200000L;

        // no calendar permission yet: MainActivity asks for it; granted, the next tap reserves
        YstWaterFallClickUtils.getInstance().clickReserve("中超联赛", "c-lr1", start, start + 7200000L, false, 3, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_CALENDAR));
        assertEquals(0, events(app));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        // The permission answer is handed to MainActivity by hand, with every requested permission
        // granted, and then the next tap must write the event.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answer(asked, PackageManager.PERMISSION_GRANTED));
        YstWaterFallClickUtils.getInstance().clickReserve("中超联赛", "c-lr1", start, start + 7200000L, false, 3, 0);
        assertEquals(1, events(app));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());

        YstWaterFallClickUtils.getInstance().clickReserve("中超联赛", "c-lr1", start, start + 7200000L, true, 3, 0);
        assertEquals(0, events(app));
        assertEquals("已取消预约", ShadowToast.getTextOfLatestToast());

        // the permission taken back: asked again, denied, nothing is added
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        YstWaterFallClickUtils.getInstance().clickReserve("中超联赛", "c-lr1", start, start + 7200000L, false, 3, 0);
        ShadowActivity.PermissionsRequest again = shadowOf(main).getLastRequestedPermission();
        // assertNotSame proves a fresh request was made and not the first one read again.
        assertNotSame(asked, again);
        main.onRequestPermissionsResult(again.requestCode, again.requestedPermissions, answer(again, PackageManager.PERMISSION_DENIED));
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        assertEquals(0, events(app));
    }

    @Test
    public void tappingReserveOnALiveCardPutsTheLiveAtItsOwnTimeIntoTheCalendar() {
        VsdkTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, "com.android.calendar");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        YstWaterFallFragment fragment = VsdkTestSupport.home();
        VsdkTestSupport.await("first page", () -> adapter(fragment).getList().size() == 10);
        // The start timestamp of the first content in the fourth row (index 3) is kept to compare
        // with the event's dtstart.
        String start = adapter(fragment).getList().get(3).getItems().get(0).getContents().get(0).getLiveStartTimestamp();
        RecyclerView feed = fragment.getView().findViewById(R.id.recycler);
        // Scrolling and then idling lays out the row at index 3, so its views can be found.
        feed.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        View card = VsdkScreensTestSupport.find(feed, "中超联赛");
        // Climbs from the view showing the title until an ancestor contains the reserve button,
        // which is the card.
        while (card.findViewById(R.id.tvReserve) == null) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.tvReserve).performClick();
        assertEquals(1, events(app));
        assertEquals(Long.valueOf(start), dtstart(app));
    }

    /**
     * Builds one result per requested permission, all the same value; for the two calendar
     * permissions it gives {result, result}.
     */
    private static int[] answer(ShadowActivity.PermissionsRequest request, int result) {
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        return results;
    }

    /**
     * Counts only rows whose description is "c-lr1", so other events in the provider do not change
     * the counts.
     */
    private static int events(Application app) {
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.android.calendar/events"), null, null, null, null)) {
            assertNotNull(c);
            int n = 0;
            while (c.moveToNext()) {
                n += "c-lr1".equals(c.getString(c.getColumnIndex("description"))) ? 1 : 0;
            }
            return n;
        }
    }

    /**
     * Returns the dtstart of the first row described as "c-lr1", or null when there is none.
     */
    private static Long dtstart(Application app) {
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.android.calendar/events"), null, null, null, null)) {
            while (c.moveToNext()) {
                if ("c-lr1".equals(c.getString(c.getColumnIndex("description")))) {
                    return c.getLong(c.getColumnIndex("dtstart"));
                }
            }
            return null;
        }
    }

    @Test
    public void aRecommendBlockPagesByItsLines() {
        for (int line = 0; line < 2; line++) {
            YstTopicBean.YstDataBean block = new YstTopicBean.YstDataBean();
            block.setLineNumber(line);
            // The list holds six references to one item; only their number affects the paging.
            block.setItems(new ArrayList<>(Collections.nCopies(6, new YstTopicBean.YstDataBean.YstItemBean())));
            YstDataTransformUtils.handleWidget04Data(block);
            // six items: two pages of four, or three pages of two a line
            assertEquals(line == 0 ? 2 : 3, block.getTotalIndex());
            assertTrue(block.isShowChange());
        }
    }

    @Test
    public void anAdRowWhoseFirstItemIsMissingStillBinds() {
        Application app = RuntimeEnvironment.getApplication();
        YstBaseWaterFallViewHolder row = (YstBaseWaterFallViewHolder)
                YstFlowItemFactory.createAdOneViewHolder(LayoutInflater.from(app), new FrameLayout(app));
        YstTopicBean.YstDataBean ad = new YstTopicBean.YstDataBean();
        // The ad block's only item is null, and binding must still leave the row visible.
        ad.setItems(new ArrayList<>(Collections.singletonList(null)));
        row.setData(ad, 9);
        assertEquals(View.VISIBLE, row.itemView.getVisibility());
    }

    @Test
    public void anAdListEmptiedAfterItsRowsWereShownScrollsWithoutThem() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        YstAdvertisAdapter ads = new YstAdvertisAdapter(app);
        list.setAdapter(ads);
        ads.setData(new ArrayList<>(Collections.nCopies(10, new YstTopicBean.YstDataBean.YstItemBean())));
        // An exact 300 by 300 px measure makes the list lay out only the rows that fit.
        int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 300, 300);
        // The data is emptied after rows were laid out; scrolling 500 px must not bind stale rows,
        // so no children remain.
        ads.setData(new ArrayList<>());
        list.scrollBy(0, 500);
        assertEquals(0, list.getChildCount());
    }
}
