/*
 * Exercises the interaction tab end to end under Robolectric. Each test starts the backend through
 * VideoTabTestSupport and shows a fragment or the main activity. It then polls with await until
 * asynchronous loads settle, and checks the requests the Backend recorded, view state, and side
 * effects such as preferences, cached files, calendar events and messages the TvConsoleRig
 * received. Tests that need a bound box assign the tv field, which tearDown closes; tearDown also
 * restores the NDMS flag and a default campaign so one test's settings do not carry into the next.
 * The private helpers at the end reach today's live guide page, bind programme rows straight
 * through the adapter, tap the subscribe dialog's completion button, and count calendar events or
 * matching logger uploads.
 */
package video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstFileUtils;
import com.zalritix.common.util.YstPreferencesUtils;
import com.zalritix.magicbox.MainActivity;
import com.zalritix.tvinteraction.activity.TvConsoleRig;
import com.zalritix.tvinteraction.activity.YstTvMusicConsoleActivity;
import com.zalritix.video.R;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.CalendarProviderStandIn;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.search.adapter.YstTabMainAdapter;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import stub.Backend;
import stub.MgsvComponents;
import stub.VideoSdk;
import stub.VideoTab;
import video.api.YstTvApisManager;
import video.bean.YstLiveDetailProgramListBean;
import video.bean.YstScreenProgramBean;
import video.bean.YstTvUserProgram;
import video.bean.YstTvUserProgramAdd;
import video.fragment.YstTvGreetDialogFragment;
import video.fragment.live.YstLiveBroadCaseDetailFragment;
import video.fragment.live.YstLiveBroadCaseFragment;
import video.fragment.live.YstLiveBroadProgramFragment;
import video.fragment.live.adapter.YstLiveBroadProgramAdapter;
import video.fragment.screen.YstScreenedFragment;
import video.fragment.screen.adapter.YstScreenProgramAdapter;
import video.tvui.adapter.YstTvNew3XNAdapter;
import video.tvui.holder.YstTvBannerViewHolder;
import video.util.YstMbhBimsUtils;
import video.util.YstSyncScreenManager;
import video.util.YstTvBaseCenterDialog;

/**
 * The TV-interaction tab: its pages built from the TV box desktop, the waterfall, the VOD filter,
 * the live guide, and casting or subscribing a programme through the TV bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {
    /**
     * Milliseconds in one day, 24 × 3,600,000 = 86,400,000, used to place campaign windows
     * relative to the current time.
     */
    private static final long DAY = 24 * 3600_000L;

    /** The TV side of a test that needs one: a box bound and linked as the TV tab links it. */
    private TvConsoleRig tv;

    /**
     * Runs after every test, including failed ones, so the rig is closed and the shared settings
     * are restored even when an assertion throws.
     */
    @After
    public void tearDown() throws Exception {
        // Only the tests that build a rig assign this field, so it is null elsewhere and there is
        // nothing to close.
        if (tv != null) {
            tv.close();
        }
        // Clears the NDMS-down flag that the cache test sets, so later tests load the desktop from
        // the network again.
        VideoSdk.setNdmsDown(false);
        // Restores the default campaign: two showings, a window opening one day ago and closing
        // thirty days ahead. The first test relies on this when it expects two greetings.
        VideoTab.setMarketing("h5", "greet", 2, System.currentTimeMillis() - DAY, System.currentTimeMillis() + 30 * DAY);
        // Releases the click agent so the next test starts without tracker state left over from
        // this one.
        ZalritixClickAgent.release();
    }

    /**
     * Needs the fragment's view to exist already; getView() is null before the view is created,
     * and this lookup would then throw.
     */
    private static TabLayout tabs(YstInteractionFragment tab) {
        return tab.getView().findViewById(R.id.tab_layout);
    }

    /** The greeting shown over the tab, null when none is. */
    private static YstTvBaseCenterDialog greeting() {
        // Dismissed dialogs stay in Robolectric's list of shown dialogs, so the isShowing filter
        // is what lets this return the next greeting after a dismiss, or null once none is on
        // screen.
        return (YstTvBaseCenterDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof YstTvBaseCenterDialog && d.isShowing()).findFirst().orElse(null);
    }

    /**
     * The first half checks how the pages are built and greeted, and the second how the tab and
     * the TV follow each other's tab selection.
     */
    @Test
    public void tabBuildsItsPagesFromTheBoxDesktopGreetsAndFollowsTheTv() throws Exception {
        // Starts the recorded backend; received(path) later returns the requests it got for that
        // path, in order.
        Backend backend = VideoTabTestSupport.start();
        // Stored in the field rather than a local so tearDown closes it even if an assertion below
        // fails.
        tv = new TvConsoleRig();
        // a user signed in at the host: the tab logs in at UCS with the MG account's number
        MgsvComponents.addAccount("tv-tab-token", "mg-tv-1", "13900001234");
        // Uses the same token the account was added with, which lets the tab match the user to
        // that account's phone number.
        YstUserService.getInstance().setUserToken("tv-tab-token");
        // the MG variant of the tab waits for the desktop id the TV variant hands out
        Bundle mg = new Bundle();
        // The type argument selects the MG variant of the tab.
        mg.putInt(YstInteractionFragment.TYPE, YstInteractionFragment.MG);
        // The MG variant is shown first so it is already waiting when the TV variant hands out the
        // desktop id.
        YstInteractionFragment mgTab = VideoTabTestSupport.show(YstInteractionFragment.getInstance(mg));
        YstInteractionFragment tab = VideoTabTestSupport.interactionTab();
        TabLayout tabs = tabs(tab);
        // Four tabs appear only after the desktop response has been turned into pages, so this
        // waits out the login and the desktop load.
        VideoTabTestSupport.await("tabs", () -> tabs.getTabCount() == 4);
        // the box's desktop, asked for with the box's abilities by the signed-in user
        Backend.Request desktop = VideoTabTestSupport.last(backend.received("v2/mobileDesktop"));
        assertTrue(desktop.query.get("abilityString").contains("cp-TENCENT"));
        assertTrue(backend.received("v2/mobile/doLoginByPhoneNo").get(0).text().contains("13900001234"));
        // A positive uid shows the desktop was requested after the login completed, not with an
        // anonymous user.
        assertTrue(Long.parseLong(desktop.query.get("uid")) > 0);
        VideoTabTestSupport.await("MG tabs", () -> tabs(mgTab).getTabCount() == 2);
        // the TV variant may ask again meanwhile (after the login); the MG variant's request is the one naming a desktop
        assertEquals(VideoTab.DESKTOP_MG, VideoTabTestSupport.last(backend.received("v2/mobileDesktop").stream()
                .filter(r -> r.query.containsKey("desktopId")).collect(java.util.stream.Collectors.toList())).query.get("desktopId"));
        ViewPager pager = tab.getView().findViewById(R.id.view_pager);
        YstTabMainAdapter pages = (YstTabMainAdapter) pager.getAdapter();
        // The adapter's page title and the custom tab view's tab_name text are checked separately,
        // since the tab row draws its own custom views.
        assertEquals("推荐", pages.getPageTitle(0));
        assertEquals("点播", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_name)).getText().toString());
        // Pages 0 and 3 are waterfalls, page 1 is the VOD filter and page 2 is the live guide; the
        // later tests drive each of these directly.
        assertTrue(pages.getItem(0) instanceof YstMoreDetailsFragment);
        assertTrue(pages.getItem(1) instanceof YstScreenedFragment);
        assertTrue(pages.getItem(2) instanceof YstLiveBroadProgramFragment);
        assertTrue(pages.getItem(3) instanceof YstMoreDetailsFragment);

        // the campaign (two showings) greets on both variants of the tab, one after the other, and
        // no showing is left
        VideoTabTestSupport.await("greeting", () -> greeting() != null);
        // Keeps a reference to the first dialog so the next wait can tell a second greeting apart
        // from the one just dismissed.
        YstTvBaseCenterDialog shown = greeting();
        shown.dismiss();
        // The second showing only counts once a different dialog instance is on screen.
        VideoTabTestSupport.await("second greeting", () -> greeting() != null && greeting() != shown);
        String base = backend.url();
        // The preference key joins the campaign type, the image URL and the page URL. With backend
        // URL B the key is "h5" + B + "yst/img?id=greet" + B + "yst/page?name=greet". The stored
        // count went from 2 to 0 after two showings, and -1 is the default if no count was ever
        // saved.
        assertEquals(0, YstPreferencesUtils.get(tab.getContext(), "h5" + base + "yst/img?id=greet" + base + "yst/page?name=greet", -1));

        // the TV moved to the live tab: the phone follows
        YstSyncScreenManager.getInstance().controlTabLayoutPosition(new JSONObject().put("menuIndex", 2).put("menuTitle", "直播"));
        // Asserted at once without await, so the tab switch from the TV's menu message happens
        // synchronously on the main thread.
        assertEquals(2, pager.getCurrentItem());
        // a touch on a tab tells the TV
        long now = SystemClock.uptimeMillis();
        tabs.getTabAt(3).getCustomView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The rig records every message the box received, and the menu sync carries both the index
        // and the title of the touched tab.
        VideoTabTestSupport.await("menu sync", () -> tv.tv.received.stream().anyMatch(m -> m.toString()
                .contains("{\"syncScreenType\":\"MenuBar\",\"menuTitle\":\"少儿\",\"menuIndex\":3}")));
        // the TV's channel reminder opens the live page
        pager.setCurrentItem(0);
        // An empty message bean is enough: the live page opens whatever the bean holds.
        tab.switchLiveChannel(new video.bean.YstTvGTMessageBean());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void greetingKeepsItsCountAndWindowAndTheTabFallsBackToItsCache() {
        VideoTabTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // One showing, in a window from one day ago to one day ahead, so the first start greets
        // and the second must not.
        VideoTab.setMarketing("h5", "once", 1, now - DAY, now + DAY);
        YstInteractionFragment first = VideoTabTestSupport.interactionTab();
        VideoTabTestSupport.await("greeting", () -> greeting() != null);
        // This cache file is what the tab reads later while NDMS is down, so the test waits until
        // it holds the recommended flow.
        VideoTabTestSupport.await("desktop cache", () -> YstFileUtils.readTxt(app, "MBHTvDesktopCacheData.txt").contains("flow-tv-rec"));
        greeting().dismiss();

        // shown as often as the campaign says: the next start shows none
        YstInteractionFragment second = VideoTabTestSupport.interactionTab();
        // Once four tabs appear, the second start has finished loading, which is when a greeting
        // would have been shown.
        VideoTabTestSupport.await("tabs", () -> tabs(second).getTabCount() == 4);
        // Advances the main looper a further second so that any delayed greeting would already be
        // on screen before the null check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(greeting());
        // a campaign whose window has passed is not shown and keeps its count
        VideoTab.setMarketing("h5", "past", 3, now - 3 * DAY, now - 2 * DAY);
        YstInteractionFragment third = VideoTabTestSupport.interactionTab();
        VideoTabTestSupport.await("tabs", () -> tabs(third).getTabCount() == 4);
        String base = Backend.start().url();
        // The stored count stays 3: the expired window leaves the counter unchanged.
        VideoTabTestSupport.await("count kept", () -> Integer.valueOf(3).equals(
                YstPreferencesUtils.get(app, "h5" + base + "yst/img?id=past" + base + "yst/page?name=past", -1)));
        assertNull(greeting());

        // NDMS down: the pages come from the cached desktop, and without it the network panel shows
        VideoSdk.setNdmsDown(true);
        YstInteractionFragment cached = VideoTabTestSupport.interactionTab();
        VideoTabTestSupport.await("cached tabs", () -> tabs(cached).getTabCount() == 4);
        // Deletes the cache from whichever files directory holds it. Because of ||, the external
        // directory is only tried when the internal delete fails, and the assertion fails if
        // neither file existed.
        assertTrue(new File(app.getFilesDir(), "MBHTvDesktopCacheData.txt").delete()
                || new File(app.getExternalFilesDir(null), "MBHTvDesktopCacheData.txt").delete());
        YstInteractionFragment offline = VideoTabTestSupport.interactionTab();
        // With no network and no cache, the error panel shows instead of any pages.
        VideoTabTestSupport.await("network panel", () -> offline.getView().findViewById(R.id.rlNetError).getVisibility() == View.VISIBLE);
        assertEquals(0, tabs(offline).getTabCount());
        // The separate fault view stays hidden, so only the network panel is shown for this case.
        assertEquals(View.GONE, offline.getView().findViewById(R.id.ll_fault).getVisibility());
    }

    @Test
    public void greetDialogFragmentShowsItsImage() {
        Backend backend = VideoTabTestSupport.start();
        // The image URL points at the backend's image endpoint; the second argument is left empty.
        YstTvGreetDialogFragment dialog = YstTvGreetDialogFragment.createTipDialog(backend.url() + "yst/img?id=greet", "");
        dialog.show(VideoTabTestSupport.main().getSupportFragmentManager(), "greet");
        // The view is created asynchronously and the image arrives later still, so the wait covers
        // both before the drawable type is checked.
        VideoTabTestSupport.await("image", () -> dialog.getView() != null
                && ((ImageView) dialog.getView().findViewById(R.id.img_data)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void waterfallPagesOpensContentReservesLiveAndReportsExposure() {
        // Checks one waterfall page: paging and preload, opening a content, calendar reservations,
        // the live row's reserve toggle, and exposure reporting.
        Backend backend = VideoTabTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        // Registers the calendar provider under the com.android.calendar authority, so events()
        // and dtstart() query the same provider that reservations write to.
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, "com.android.calendar");
        Bundle args = new Bundle();
        args.putString("flowId", "flow-tv-rec");
        args.putString("desktopId", VideoTab.DESKTOP);
        args.putInt("index", 0);
        args.putString("title", "推荐");
        YstMoreDetailsFragment page = VideoTabTestSupport.show(YstMoreDetailsFragment.getInstance(args));
        RecyclerView recycler = page.getView().findViewById(com.zalritix.videosdk.R.id.recycler);
        YstMoreAdapter adapter = (YstMoreAdapter) recycler.getAdapter();
        // The first page holds ten rows, and the next assertion shows they were all requested as
        // one comma-joined topicId list.
        VideoTabTestSupport.await("first page", () -> adapter.getList().size() == 10);
        assertEquals("tv-banner,tv-like,tv-live,tv-recommend,tv-3xn,tv-topic2,tv-gallery,tv-short,tv-more-1,tv-more-2",
                VideoTabTestSupport.last(backend.received("v2/mobileTopic")).query.get("topicId"));
        // TV-style rows
        assertTrue(adapter.onCreateViewHolder(recycler, 10001) instanceof YstTvBannerViewHolder);
        // a load-more while the preload of the same page is out: the page is asked for once
        page.onAdvanceLoad();
        shadowOf(Looper.getMainLooper()).idle();
        page.onLoadMore();
        // Fourteen rows is the first ten plus the four topics of the second page.
        VideoTabTestSupport.await("second page", () -> adapter.getList().size() == 14);
        assertEquals("tv-more-3,tv-more-4,tv-more-5,tv-more-6",
                VideoTabTestSupport.last(backend.received("v2/mobileTopic")).query.get("topicId"));
        // Counting exact topicId matches proves the load-more reused the preload instead of
        // sending a second request.
        assertEquals(1, backend.received("v2/mobileTopic").stream()
                .filter(r -> "tv-more-3,tv-more-4,tv-more-5,tv-more-6".equals(r.query.get("topicId"))).count());

        // a content opens this app's TV-box detail
        YstWaterFallClickUtils.getInstance().startNewPager(app, "ps", "ps-1001", "", "flow-tv-rec", "tv-like", "", 0);
        // Only the class name suffix is checked, taken from the next activity started on the
        // application.
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("YstTVMBHPlayDetailActivity"));
        // the live reservation goes into the calendar and out again
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        // The reservation starts two hours ahead (7,200,000 ms) and the next call ends it two
        // hours after that.
        long start = System.currentTimeMillis() + 7200_000L;
        // The fifth argument false adds the event; the same call with true at the next step
        // removes it.
        YstWaterFallClickUtils.getInstance().clickReserve("中超联赛", "tv-c-lr1", start, start + 7200_000L, false, 2, 0);
        assertEquals(1, events(app));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        YstWaterFallClickUtils.getInstance().clickReserve("中超联赛", "tv-c-lr1", start, start + 7200_000L, true, 2, 0);
        assertEquals(0, events(app));
        assertEquals("已取消预约", ShadowToast.getTextOfLatestToast());
        // tapped on the live row, the programme goes in at its own time
        String begin = adapter.getList().get(2).getItems().get(0).getContents().get(0).getLiveStartTimestamp();
        // Scrolling and idling makes the list create and lay out the holder at position 2, so
        // findViewHolderForAdapterPosition does not return null.
        recycler.scrollToPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView live = recycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rvLiveRecommend);
        live.getChildAt(0).findViewById(R.id.tvReserve).performClick();
        assertEquals(1, events(app));
        // The event's dtstart equals the programme's own start timestamp, not the fixed time used
        // in the direct calls above.
        assertEquals(Long.valueOf(begin), dtstart(app));
        // the row then shows it reserved, and a second tap cancels it instead of adding another
        VideoTabTestSupport.await("reserved", () -> live.getChildAt(0).findViewById(R.id.tvReserve).isSelected());
        live.getChildAt(0).findViewById(R.id.tvReserve).performClick();
        assertEquals(0, events(app));
        // the page shown is reported to the tracker
        VideoTabTestSupport.await("expose", () -> logged(backend, "expose", "\"1.1\""));
    }

    @Test
    public void feedRowsRedrawnWithoutAFirstContentShowTheRestAndOpenNothingOfTheLastBind() {
        // Rebinds the same holders after changing the data, to check that the rows show the new
        // data and that no click handler from the earlier bind remains.
        VideoTabTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        args.putString("flowId", "flow-tv-rec");
        args.putString("desktopId", VideoTab.DESKTOP);
        YstMoreDetailsFragment page = VideoTabTestSupport.show(YstMoreDetailsFragment.getInstance(args));
        RecyclerView recycler = page.getView().findViewById(com.zalritix.videosdk.R.id.recycler);
        YstMoreAdapter adapter = (YstMoreAdapter) recycler.getAdapter();
        VideoTabTestSupport.await("first page", () -> adapter.getList().size() == 10);
        // the topic, 1+2 and 1+3 rows show the 专题 topic; then its first item loses its contents
        RecyclerView.ViewHolder[] rows = {adapter.onCreateViewHolder(recycler, 10013),
                adapter.onCreateViewHolder(recycler, 10016), adapter.onCreateViewHolder(recycler, 10017)};
        for (RecyclerView.ViewHolder row : rows) {
            adapter.bindViewHolder(row, 5);
        }
        // Clearing the first item's contents makes the rebind run the path where the first content
        // is missing.
        adapter.getList().get(5).getItems().get(0).setContents(new ArrayList<>());
        for (RecyclerView.ViewHolder row : rows) {
            adapter.bindViewHolder(row, 5);
        }
        // the second item still fills the topic's list, and the posters open nothing of the last bind
        assertEquals(2, ((RecyclerView) rows[0].itemView.findViewById(R.id.rvTopic2)).getAdapter().getItemCount());
        // Drains every activity started so far, so the null check below only sees starts caused by
        // the two poster clicks.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        rows[0].itemView.findViewById(R.id.ivPoster).performClick();
        rows[1].itemView.findViewById(R.id.iv_new_Poster).performClick();
        // Neither poster click started an activity, so neither kept a handler from the earlier
        // bind.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void a3xnRowRefilledWithNoItemsScrollsWithoutTheOldOnes() {
        // A themed context lets the adapter's layouts resolve their theme attributes when inflated
        // outside an activity.
        Context app = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.YstAppTheme);
        RecyclerView grid = new RecyclerView(app);
        grid.setLayoutManager(new LinearLayoutManager(app));
        YstTvNew3XNAdapter cards = new YstTvNew3XNAdapter(app);
        grid.setAdapter(cards);
        YstTopicBean.YstDataBean row = new YstTopicBean.YstDataBean();
        // Ten references to one bean, wrapped in an ArrayList so the list is mutable; only the
        // count matters to the adapter here.
        row.setItems(new ArrayList<>(Collections.nCopies(10, new YstTopicBean.YstDataBean.YstItemBean())));
        cards.setData(row, 1);
        // An exact 300 × 300 measure and layout makes the list create child views for the ten
        // items before they are replaced.
        int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        grid.measure(size, size);
        grid.layout(0, 0, 300, 300);
        // The same row object is refilled with an empty list and handed over again, so the adapter
        // must drop what it showed before.
        row.setItems(new ArrayList<>());
        cards.setData(row, 1);
        grid.scrollBy(0, 500);
        // No child survives the scroll, so no view of the ten old items is left or rebound.
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void filterPagesByFortyEightAndTheTvSetsTheFilter() throws Exception {
        Backend backend = VideoTabTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        YstScreenedFragment page = VideoTabTestSupport.show(new YstScreenedFragment());
        RecyclerView grid = page.getView().findViewById(R.id.swipe_target);
        YstScreenProgramAdapter adapter = (YstScreenProgramAdapter) grid.getAdapter();
        VideoTabTestSupport.await("first page", () -> adapter.getList().size() == 48);
        // Query of the last search request; the key/value pairs carry the default filter and the
        // sort, with 48 as the page size.
        Map<String, String> q = VideoTabTestSupport.last(backend.received("ns.json")).query;
        assertEquals("programType", q.get("key1"));
        assertEquals("电影", q.get("value1"));
        assertEquals("views_desc", q.get("value2"));
        assertEquals("48", q.get("limit"));
        assertTrue(q.get("STBext").contains("cp-TENCENT"));
        // The grid's results are also written to a cache file, checked here by the prefix of the
        // series ids.
        VideoTabTestSupport.await("cache", () -> YstFileUtils.readTxt(app, "MBHScreenedCacheData.txt").contains("fs-"));
        // a load-more that fails (the search host out of reach) leaves paging open, and the next
        // one asks for the same page
        String search = YstMbhBimsUtils.getInstance().getValue("BIMS_MOBILE_SEARCH");
        YstMbhBimsUtils.getInstance().saveValue("BIMS_MOBILE_SEARCH", "http://127.0.0.1:1/");
        page.onLoadMore();
        YstMbhBimsUtils.getInstance().saveValue("BIMS_MOBILE_SEARCH", search);
        // The loop calls load-more again while fewer than 60 rows are shown, because the failed
        // call must leave paging open. Sixty is the 48 of the first page plus 12 more.
        VideoTabTestSupport.await("second page", () -> {
            if (adapter.getList().size() < 60) {
                page.onLoadMore();
            }
            return adapter.getList().size() == 60;
        });
        // The retried request asks from offset 48, the start of the second page, so the failed
        // call did not move the offset.
        assertEquals("48", VideoTabTestSupport.last(backend.received("ns.json")).query.get("start"));

        // the TV chose 电视剧 · 香港 · 2022 · 最新
        YstSyncScreenManager.getInstance().controlVideoType(new JSONObject("{\"vodParams\":[{\"value\":1},{\"value\":2},{\"value\":2},{\"value\":1}]}"));
        // Applying the TV's filter replaces the list, and this filter matches a single series.
        VideoTabTestSupport.await("filtered", () -> adapter.getList().size() == 1);
        YstScreenProgramBean.FilterProgramSeriesBean hit = adapter.getList().get(0);
        assertEquals("电视剧 5", hit.getName());
        q = VideoTabTestSupport.last(backend.received("ns.json")).query;
        // The filter restarts paging from offset 0.
        assertEquals("0", q.get("start"));
        // The fourth TV value chose the sort, sent as value4.
        assertEquals("date_desc", q.get("value4"));
        // The header joins the chosen labels with a middle dot.
        assertEquals("电视剧·香港·2022·最新", ((TextView) page.getView().findViewById(R.id.tv_header_title)).getText().toString());
        // the rows show the TV's choice (香港)
        RecyclerView rows = page.getView().findViewById(R.id.recycle_screen_type);
        // The chip at child index 2 of the second row's flow layout is drawn in the selected
        // colour 0xFF00FFF9, matching the value 2 sent for that row.
        assertEquals(0xFF00FFF9, ((TextView) ((ViewGroup) rows.getChildAt(1).findViewById(R.id.fl_flowlayout)).getChildAt(2)).getCurrentTextColor());
        // a category without sorts: the TV's last entry is a condition (少儿 · 香港 · 2023)
        YstSyncScreenManager.getInstance().controlVideoType(new JSONObject("{\"vodParams\":[{\"value\":2},{\"value\":2},{\"value\":1}]}"));
        VideoTabTestSupport.await("children", () -> adapter.getList().size() == 1 && "少儿 2".equals(adapter.getList().get(0).getName()));
        // the TV's choice stays once the rows are bound again: a refresh asks with it
        int asked = backend.received("ns.json").size();
        page.onRefresh();
        VideoTabTestSupport.await("refresh", () -> backend.received("ns.json").size() > asked);
        // The refresh still sends the region the TV chose, so rebinding the rows did not reset the
        // selection.
        assertEquals("香港", VideoTabTestSupport.last(backend.received("ns.json")).query.get("value2"));
    }

    @Test
    public void liveGuideShowsSevenDaysCastsAndSubscribesAfterThePlayBill() throws Exception {
        Backend backend = VideoTabTestSupport.start();
        // the TV part casts and subscribes for the guide, to the box bound and linked
        tv = new TvConsoleRig();
        // Formats today as yyyyMMdd in the default locale, the same form the programme-list
        // request and the series ids use.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        // Slots last two hours (7,200 s), so this is the index of the programme on now. For
        // example, 34,200 s after slot 0's start gives 34200 / 7200 = 4.
        int slot = (int) ((System.currentTimeMillis() / 1000 - VideoTab.slotStart(today, 0)) / 7200);
        // a subscription the user already has, for the programme after the current one
        Map<String, Object> sub = new HashMap<>();
        sub.put("uid", tv.tv.uid);
        sub.put("businessType", "watchtv");
        sub.put("objectId", "ch-cctv1");
        // Math.min keeps the slot at 11, the last of twelve. In slot 11 the subscription lands on
        // the current programme, which is why the checks below are guarded by slot < 11.
        sub.put("tvStartTime", VideoTab.slotStart(today, Math.min(slot + 1, 11)));
        // blockingFirst waits for the API's first result, so the subscription exists before the
        // guide loads.
        YstTvUserProgramAdd added = YstTvApisManager.getInstance().apiJarvis().addUserProgram(sub).blockingFirst();
        // Code "0" is the success code the later delete call also checks.
        assertEquals("0", added.getCode());

        YstLiveBroadCaseDetailFragment todayPage = guide(VideoTabTestSupport.main());
        RecyclerView programs = todayPage.getView().findViewById(R.id.recycler_program);
        YstLiveBroadProgramAdapter adapter = (YstLiveBroadProgramAdapter) programs.getAdapter();
        assertTrue(backend.received("lvps/getAllProgramlist").stream()
                .anyMatch(r -> "ch-cctv1".equals(r.query.get("uuid")) && today.equals(r.query.get("startDate"))));
        // State 0 marks the current programme; the subscribed next one has state 1 and shows the
        // subscribed label.
        assertEquals(0, adapter.getItem(slot).getState());
        if (slot < 11) {
            assertNotNull(adapter.getItem(slot + 1).getUserProgram());
            assertEquals(1, adapter.getItem(slot + 1).getState());
            assertEquals("已追看", label(programs, adapter, slot + 1, R.id.tv_subscribe));
        }
        // The subscription list is asked for the rig's user, so the guide follows the box's
        // account.
        assertEquals(tv.tv.uid, VideoTabTestSupport.last(backend.received("userProgram/list")).query.get("uid"));

        // cast the programme on now: the box plays the channel and the row says so
        row(programs, adapter, slot).performClick();
        VideoTabTestSupport.await("cast", () -> adapter.getItem(slot).isMiracast());
        assertEquals("ch-cctv1", tv.tv.playing.get("uuId").getAsString());
        assertEquals("watchTV", tv.tv.playing.get("playerType").getAsString());
        assertEquals("投屏中", label(programs, adapter, slot, R.id.tv_state));
        // an earlier programme is cast as a replay
        int earlier = slot > 0 ? slot - 1 : slot;
        YstLiveDetailProgramListBean.ContentBean.ProgramsBean programme = adapter.getItem(earlier);
        if (earlier < slot) {
            row(programs, adapter, earlier).performClick();
            VideoTabTestSupport.await("replay cast", () -> adapter.getItem(earlier).isMiracast());
            assertEquals("liveReplay", tv.tv.playing.get("playerType").getAsString());
            // A replay is sent with the programme's own start time.
            assertEquals(String.valueOf(programme.getStartTime()), tv.tv.playing.get("startTime").getAsString());
        }

        // subscribe to the earlier programme: its play bill first, then the dialog, then 完成
        row(programs, adapter, earlier).findViewById(R.id.tv_subscribe).performClick();
        complete(todayPage);
        VideoTabTestSupport.await("subscribed", () -> programme.getUserProgram() != null);
        assertEquals("已追看", label(programs, adapter, earlier, R.id.tv_subscribe));
        // The play bill request names the channel and the programme's start time.
        Map<String, String> bill = VideoTabTestSupport.last(backend.received("live/base-play-bill")).query;
        assertEquals("ch-cctv1", bill.get("uuid"));
        assertEquals(String.valueOf(programme.getStartTime()), bill.get("startTime"));
        // listed for the TV's user, and cancelled as the My tab cancels it
        Map<String, Object> list = new HashMap<>();
        list.put("uid", tv.tv.uid);
        list.put("playDays", today);
        // Finds the new subscription among the user's programmes for today by its start time; null
        // if it is absent.
        YstTvUserProgram listed = YstTvApisManager.getInstance().apiJarvis().listUserProgram(list).blockingFirst().getData().stream()
                .filter(p -> p.getTvStartTime() == programme.getStartTime()).findFirst().orElse(null);
        // The series id is "lps-" + channel + "-" + date + "-" + slot index, for example
        // "lps-ch-cctv1-" + today + "-3" for slot 3.
        assertEquals("lps-ch-cctv1-" + today + "-" + earlier, listed.getProgramSeriesId());
        Map<String, Object> cancel = new HashMap<>();
        cancel.put("uid", tv.tv.uid);
        cancel.put("objectId", listed.getObjectId());
        cancel.put("playDay", today);
        cancel.put("originalId", listed.getOriginalId());
        // The cancel call is built from the listed entry's objectId and originalId.
        assertEquals("0", YstTvApisManager.getInstance().apiJarvis().deleteUserProgram(cancel).blockingFirst().getCode());
    }

    @Test
    public void consoleOfAProgrammeCastFromTheGuideFindsItsPlayBillAndSubscribes() throws Exception {
        Backend backend = VideoTabTestSupport.start();
        tv = new TvConsoleRig();
        MainActivity main = VideoTabTestSupport.main();
        // the TV remote tab, where the box was bound: from there a cast opens the console
        main.findViewById(com.zalritix.magicbox.R.id.tab_remote).performClick();
        YstLiveBroadCaseDetailFragment todayPage = guide(main);
        RecyclerView programs = todayPage.getView().findViewById(R.id.recycler_program);
        YstLiveBroadProgramAdapter adapter = (YstLiveBroadProgramAdapter) programs.getAdapter();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        int slot = (int) ((System.currentTimeMillis() / 1000 - VideoTab.slotStart(today, 0)) / 7200);
        // Counts earlier programme-list requests so skip(asked) only looks at the ones the console
        // lookup sends.
        int asked = backend.received("lvps/getAllProgramlist").size();

        // the box plays the channel and tells what it plays: the programme is found in the
        // channel's play list and its console opens
        row(programs, adapter, slot).performClick();
        // A one-element array lets the lambda keep the matching intent across polls, since locals
        // captured by a lambda must be effectively final.
        Intent[] started = {null};
        VideoTabTestSupport.await("console", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Other started activities are drained and ignored; once the console intent is seen it
            // is kept.
            started[0] = next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith("YstTvMusicConsoleActivity") ? next : started[0];
            return started[0] != null;
        });
        assertTrue(backend.received("lvps/getAllProgramlist").stream().skip(asked).anyMatch(r -> "ch-cctv1".equals(r.query.get("uuid"))));
        // The console is built from the captured intent, so it gets the extras the cast passed.
        YstTvMusicConsoleActivity console = Robolectric.buildActivity(YstTvMusicConsoleActivity.class, started[0]).setup().get();
        View root = console.findViewById(com.zalritix.tvinteraction.R.id.frame_content);
        // The label uses today's MMdd (substring from index 4) and a one-based slot, so slot 4 is
        // shown as 第5档.
        VideoTabTestSupport.await("live detail", () -> TvConsoleRig.shows(root, "ch-cctv1 " + today.substring(4) + " 第" + (slot + 1) + "档"));

        // 追看: the play bill from VGS, the dialog, 完成; the guide shows it subscribed
        console.findViewById(com.zalritix.tvinteraction.R.id.tv_subscribe).performClick();
        // The subscribe dialog is a child of the fragment in the console's content frame, so that
        // fragment is the host complete() waits on.
        complete(console.getSupportFragmentManager().findFragmentById(com.zalritix.tvinteraction.R.id.frame_content));
        VideoTabTestSupport.await("subscribed", () -> adapter.getItem(slot).getUserProgram() != null);
        Map<String, String> bill = VideoTabTestSupport.last(backend.received("live/base-play-bill")).query;
        assertEquals("ch-cctv1", bill.get("uuid"));
        assertEquals(String.valueOf(adapter.getItem(slot).getStartTime()), bill.get("startTime"));
        // The last user programme the backend saved holds the subscription made from the console.
        Map<String, Object> saved = VideoTab.userPrograms().get(VideoTab.userPrograms().size() - 1);
        assertEquals(tv.tv.uid, String.valueOf(saved.get("uid")));
        // Unlike the label in the console, the series id uses the zero-based slot.
        assertEquals("lps-ch-cctv1-" + today + "-" + slot, saved.get("programSeriesId"));
    }

    /** 互动 -> 直播: the first assortment's channel on today's page, as MainActivity shows it. */
    private static YstLiveBroadCaseDetailFragment guide(MainActivity main) {
        // Each wait below covers one load: the tab's desktop, the live page's assortments, the
        // assortment's seven days, and today's twelve programmes.
        YstInteractionFragment tab = VideoTabTestSupport.interactionTab(main);
        VideoTabTestSupport.await("tabs", () -> tabs(tab).getTabCount() == 4);
        ViewPager pages = tab.getView().findViewById(R.id.view_pager);
        // Page 2 is the live guide; selecting it lets the pager create that page's view.
        pages.setCurrentItem(2);
        YstLiveBroadProgramFragment live = (YstLiveBroadProgramFragment) ((YstTabMainAdapter) pages.getAdapter()).getItem(2);
        VideoTabTestSupport.await("assortments", () -> live.getView() != null
                && ((ViewPager) live.getView().findViewById(R.id.view_pager)).getAdapter() != null);
        ViewPager assorts = live.getView().findViewById(R.id.view_pager);
        assertEquals("央视", assorts.getAdapter().getPageTitle(0));
        YstLiveBroadCaseFragment days = (YstLiveBroadCaseFragment) ((YstTabMainAdapter) assorts.getAdapter()).getItem(0);
        VideoTabTestSupport.await("days", () -> days.getView() != null
                && ((ViewPager) days.getView().findViewById(R.id.view_pager)).getAdapter() != null);
        ViewPager dayPager = days.getView().findViewById(R.id.view_pager);
        // Seven day pages with today last, at index 6, which is the page the pager opens on.
        assertEquals(7, dayPager.getAdapter().getCount());
        assertEquals(6, dayPager.getCurrentItem());
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date()), dayPager.getAdapter().getPageTitle(6));
        YstLiveBroadCaseDetailFragment today = (YstLiveBroadCaseDetailFragment) ((YstTabMainAdapter) dayPager.getAdapter()).getItem(6);
        // Twelve programmes is one per two-hour slot, which the callers' slot arithmetic relies
        // on.
        VideoTabTestSupport.await("programmes", () -> today.getView() != null && ((YstLiveBroadProgramAdapter)
                ((RecyclerView) today.getView().findViewById(R.id.recycler_program)).getAdapter()).getDataList().size() == 12);
        return today;
    }

    /** Waits for the subscribe dialog the fragment opens and taps 完成. */
    private static void complete(Fragment host) {
        // The dialog is added under the tag subscribe_dialog after the play bill returns, so it is
        // waited for by that tag.
        VideoTabTestSupport.await("subscribe dialog", () -> host.getChildFragmentManager().findFragmentByTag("subscribe_dialog") != null);
        // Idling the main looper lets the dialog create its view, which the next line needs to be
        // non-null.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) host.getChildFragmentManager().findFragmentByTag("subscribe_dialog")).getView()
                .findViewById(com.zalritix.tvinteraction.R.id.tv_complete).performClick();
    }

    /** A row of the programme list, bound as the list binds it. */
    private static View row(RecyclerView list, YstLiveBroadProgramAdapter adapter, int position) {
        // The holder is created for the row's own view type and bound directly, without needing
        // the row to be on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        // Sets match-parent width and wrap-content height (-1, -2) because the holder is never
        // attached to the list.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        // Binding with the adapter's current data makes the row reflect changes made since the
        // list last drew it.
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String label(RecyclerView list, YstLiveBroadProgramAdapter adapter, int position, int id) {
        // Each call binds a new row, so the label is read from the adapter's current state.
        return ((TextView) row(list, adapter, position).findViewById(id)).getText().toString();
    }

    private static int events(Application app) {
        // Queries every event; try-with-resources closes the cursor even when the null assertion
        // fails.
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.android.calendar/events"), null, null, null, null)) {
            assertNotNull(c);
            int n = 0;
            while (c.moveToNext()) {
                // Only events whose description is this live content's id count, so other calendar
                // entries are ignored.
                n += "tv-c-lr1".equals(c.getString(c.getColumnIndex("description"))) ? 1 : 0;
            }
            return n;
        }
    }

    /**
     * Returns the start of the first event for the live content, or null when there is none.
     */
    private static Long dtstart(Application app) {
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://com.android.calendar/events"), null, null, null, null)) {
            while (c.moveToNext()) {
                if ("tv-c-lr1".equals(c.getString(c.getColumnIndex("description")))) {
                    return c.getLong(c.getColumnIndex("dtstart"));
                }
            }
            return null;
        }
    }

    /** Logger uploads whose events text contains all the given parts. */
    private static boolean logged(Backend backend, String... parts) {
        // Goes through each upload in the order it was received.
        for (Backend.Request r : backend.received("logger/stb/logup.action")) {
            String text = r.form().get("contenttext");
            // An upload with no contenttext field counts as no match.
            boolean all = text != null;
            for (String p : parts) {
                // Once all is false, && skips the contains call, so a null text never throws.
                all = all && text.contains(p);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
