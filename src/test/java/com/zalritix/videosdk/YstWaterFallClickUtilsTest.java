/*
 * Robolectric tests that tap feed items through the shared YstWaterFallClickUtils instance and
 * check which activity each tap starts and which extras it carries. Each test starts the SDK
 * against the local Backend through VsdkTestSupport and, where a tap needs an Activity, uses the
 * one hosting the home fragment. Started intents are read one at a time from the application's
 * shadow queue, so each check consumes exactly the intent that the click before it produced. The
 * same backend serves feed pages, web pages and the logged click events that the first test waits
 * for.
 */
package com.zalritix.videosdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstPlayData;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.tvinteraction.activity.YstTVMBHPlayDetailActivity;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.base.YstBaseWebActivity;
import com.zalritix.videosdk.ui.main.adapter.YstNewFeature1XNAdapter;
import com.zalritix.videosdk.ui.main.adapter.YstWaterFallAdapter;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;
import com.zendarel.mgsv.sdk.download.DialogActivity;
import com.zendarel.video.components.activities.VideoPlayingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import stub.Backend;

/**
 * Feed clicks open the screen their action type names (this app's TV-box detail in the magicbox
 * channel, live, web) or go to the click listener MainActivity registers (the MGSV router), and are
 * reported; the facade's own screens and the host's video slot.
 */
@RunWith(RobolectricTestRunner.class)
public class YstWaterFallClickUtilsTest {

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so the click agent that the previous test
        // started is released before the next test starts the SDK again.
        ZalritixClickAgent.release();
    }

    /**
     * Builds click data for one feed position in flow "flow-home", topic "t-like", with a content
     * id numbered from one; for example, position 3 gives content id "c-l4".
     */
    private static YstClickData click(String actionType, String actionUrl, int position) {
        YstClickData data = new YstClickData();
        data.setActionType(actionType);
        data.setActionUrl(actionUrl);
        data.setFlowId("flow-home");
        data.setTopicId("t-like");
        data.setPosition(position);
        data.setTitle("山海情");
        data.setContentId("c-l" + (position + 1));
        return data;
    }

    @Test
    public void feedClicksOpenTheirScreensOrGoToTheHost() throws Exception {
        Backend backend = VsdkTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity main = VsdkTestSupport.home().getActivity();
        // getInstance returns one shared object, so every tap below goes through the same utility.
        YstWaterFallClickUtils clicks = YstWaterFallClickUtils.getInstance();

        // a programme, in the TV box's channel: this app's TV-box detail
        clicks.startNewPager(main, click("ps", "ps-1001", 0));
        // getNextStartedActivity removes the oldest queued intent, so each lookup sees only the
        // activity that the preceding click started.
        Intent vod = shadowOf(app).getNextStartedActivity();
        assertEquals(YstTVMBHPlayDetailActivity.class.getName(), vod.getComponent().getClassName());
        YstPlayData playData = (YstPlayData) vod.getSerializableExtra("PlayData");
        assertEquals("vod", playData.getVideoType());
        assertEquals("ps-1001", playData.getProgramSetId());
        // The last segment is the position plus one: position 0 gives "1.flow-home.t-like.1". The
        // same string later shows up in the logged click event.
        assertEquals("1.flow-home.t-like.1", vod.getStringExtra("Number"));
        // a channel: the live player
        clicks.startNewPager(main, click("channel", "ch-cctv5", 1));
        Intent live = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zalritix.videosdk.ui.detail.YstPlayDetailActivity", live.getComponent().getClassName());
        assertEquals("channel", ((YstPlayData) live.getSerializableExtra("PlayData")).getVideoType());
        assertEquals("ch-cctv5", ((YstPlayData) live.getSerializableExtra("PlayData")).getUuid());
        // a web page
        clicks.startNewPager(main, click("OpenUrl", backend.url() + "yst/page?name=vip", 2));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(YstBaseWebActivity.class.getName(), web.getComponent().getClassName());
        // Creating the web activity from the captured intent checks that the intent can actually
        // start the page, not just that it names the right class.
        Robolectric.buildActivity(YstBaseWebActivity.class, web).setup();
        // a MIGU page: the app's click listener hands it to the MGSV router, which opens its player
        YstClickData migu = click("JUMP_DETAIL_PAGE", "s2001e1", 3);
        // With a mobile content id and page id set, the same action type goes to the player; the
        // later click with neither set goes to DialogActivity.
        migu.setMobileContentId("s2001e1");
        migu.setMobilePageId("page_detail");
        clicks.startNewPager(main, migu);
        Intent mg = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayingActivity.class.getName(), mg.getComponent().getClassName());
        assertEquals("s2001e1", mg.getStringExtra("programId"));
        assertEquals("page_detail", mg.getStringExtra("pageID"));
        VideoPlayingActivity player = Robolectric.buildActivity(VideoPlayingActivity.class, mg).setup().get();
        TextView title = player.findViewById(com.zendarel.video.components.R.id.video_description_section)
                .findViewById(com.zendarel.video.components.R.id.title_text);
        // await polls until the player's title view shows the programme name loaded for it, or
        // gives up with the given label.
        VsdkTestSupport.await("MGSV programme", () -> "归途".contentEquals(title.getText()));
        // a MIGU jump without its content hands its page to the video app (past the router's
        // double-tap window, which the wall clock keeps; the home tab's storage permission request,
        // asked meanwhile, is not counted)
        Thread.sleep(ViewConfiguration.getJumpTapTimeout() * 2);
        // Advancing the main looper runs the posted work that piled up during the sleep. Clearing
        // the queue then drops any intents it started, so the next lookup sees only the jump.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(app).clearNextStartedActivities();
        clicks.startNewPager(main, click("JUMP_DETAIL_PAGE", "", 4));
        assertEquals(DialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // every click is reported with its place in the feed
        VsdkTestSupport.await("click events", () -> VsdkTestSupport.logged(backend, "click", "1.flow-home.t-like.1")
                && VsdkTestSupport.logged(backend, "click", "1.flow-home.t-like.4"));
    }

    @Test
    public void facadeOpensItsScreensAndHandsTheHostItsVideoSlot() {
        VsdkTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        // Each facade call starts one screen, which is read back right away so the next assertion
        // gets the next screen's intent.
        YstVideoSdk.ystSkipSearch();
        assertEquals("com.zalritix.videosdk.ui.search.YstActivitySearchActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        YstVideoSdk.ystSkipPersonal();
        assertEquals("com.zalritix.videosdk.ui.account.YstPersonCenterActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        YstVideoSdk.ystSkipWatchRecord();
        assertEquals("com.zalritix.videosdk.ui.account.YstWatchRecordActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        YstVideoSdk.ystSkipCollect();
        assertEquals("com.zalritix.videosdk.ui.account.YstCollectActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        YstVideoSdk.ystSkipMGSearch("http://search.test/q?k=1");
        // The search link reaches the started screen unchanged in the "actionUrl" extra.
        assertEquals("http://search.test/q?k=1", shadowOf(app).getNextStartedActivity().getStringExtra("actionUrl"));

        // a feed row of a type the SDK does not draw: the host's layout is inflated and handed over
        View[] added = new View[1];
        // The one-element array lets the callback pass the view it receives back to the test,
        // because a lambda cannot assign a local variable.
        YstVideoSdk.addVideoView(R.layout.yst_zt_item_home_ad_1, view -> added[0] = view);
        YstWaterFallAdapter adapter = new YstWaterFallAdapter(app);
        // Creating a holder for a view type the adapter does not draw itself is what makes the
        // registered host layout inflate and reach the callback.
        adapter.onCreateViewHolder(new FrameLayout(app), 99999);
        assertNotNull(added[0]);
        assertNotNull(added[0].findViewById(R.id.ivAD1));
    }

    @Test
    public void aPosterWithoutAppDataOpensItsProgramme() {
        VsdkTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        Activity main = VsdkTestSupport.home().getActivity();
        YstTopicBean.YstDataBean.YstItemBean.YstContentBean content = new YstTopicBean.YstDataBean.YstItemBean.YstContentBean();
        content.setActionType("ps");
        content.setActionUrl("ps-1001");
        YstTopicBean.YstDataBean.YstItemBean item = new YstTopicBean.YstDataBean.YstItemBean();
        item.setContents(Collections.singletonList(content));
        YstNewFeature1XNAdapter adapter = new YstNewFeature1XNAdapter(main);
        adapter.setData(Collections.singletonList(item), "flow-home", "t-feature", 2, "精选", 10002);
        // The theme wrapper gives the item layout the app theme when it inflates.
        YstNewFeature1XNAdapter.YstItemHolder holder = adapter.onCreateViewHolder(new FrameLayout(new ContextThemeWrapper(main, R.style.YstAppTheme)), 0);
        adapter.onBindViewHolder(holder, 0);
        // Binding the item and opening home may have queued intents, so the queue is cleared to
        // leave only the one from the tap.
        shadowOf(app).clearNextStartedActivities();
        holder.itemView.performClick();
        assertEquals(YstTVMBHPlayDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
