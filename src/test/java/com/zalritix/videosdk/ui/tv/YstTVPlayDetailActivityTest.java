package com.zalritix.videosdk.ui.tv;

import static com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport.await;
import static com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.YstSDkTvScreenBean;
import com.zalritix.videosdk.YstSdkManager;
import com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.Backend;

/**
 * TV-box detail (job 3): with the magicbox channel a programme opens on the TV-box detail, which
 * hands the episode to the host's cast listener, at once and on the cast button.
 */
@RunWith(RobolectricTestRunner.class)
public class YstTVPlayDetailActivityTest {

    @After
    public void tearDown() {
        ZalritixClickAgent.release();
    }

    @Test
    public void theProgrammeIsCastThroughTheHostsListener() {
        Backend backend = VsdkScreensTestSupport.start();
        List<YstSDkTvScreenBean> casts = new ArrayList<>();
        YstSdkManager.getInstance().setOnForTVScreenClickListener(casts::add);
        YstWaterFallClickUtils.getInstance().startPlayDetail(RuntimeEnvironment.getApplication(), "ps-1003", "1");
        YstTVPlayDetailActivity activity = VsdkScreensTestSupport.startedActivity(YstTVPlayDetailActivity.class).get();

        // no watch record of the TV user: its first issue goes to the TV as soon as the detail is in
        await("automatic cast", () -> !casts.isEmpty());
        assertEquals(YstUserService.getInstance().getTvUserId(), last(backend.received("history/querySingle")).query.get("uid"));
        YstSDkTvScreenBean auto = casts.get(0);
        assertTrue(auto.isAutomatic);
        assertEquals("onDemand", auto.playTyp);
        assertEquals("ps-1003-1", auto.programId);
        assertEquals(backend.url() + "vod/ps-1003/1.m3u8", auto.programUrl);
        assertTrue(VsdkScreensTestSupport.shows(activity.findViewById(R.id.fl_detail), "中国诗词大会"));

        activity.findViewById(R.id.ll_screen).performClick();
        assertEquals(2, casts.size());
        assertFalse(casts.get(1).isAutomatic);
        assertEquals(activity.findViewById(R.id.fl_video), casts.get(1).frameLayout);
    }
}
