/*
 * Drives the SDK's history, favourites and personal-centre screens end to end against the Backend,
 * which records every request the screens send. Each test first calls VsdkScreensTestSupport.start
 * to reset the SDK and sign in a new user. It then opens a detail screen to add a favourite and
 * leave a history record, and opens a list screen through YstSdkManager. The lists load
 * asynchronously, so every row count is polled with await rather than read once, and each list
 * screen is built from the intent the SDK just fired.
 */
package com.zalritix.videosdk.ui.account;

import static com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport.await;
import static com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.YstSdkManager;
import com.zalritix.videosdk.YstVideoSdk;
import com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport;
import com.zalritix.videosdk.ui.detail.YstPlayDetailActivity;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.tv.YstTVPlayDetailActivity;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.Backend;

/**
 * Personal centre, watch history and favourites: what the detail screens record is listed
 * here, and what is deleted here is gone on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class YstAccountScreensTest {

    @After
    public void tearDown() {
        // Releases the click agent after each test, as start also does before each, so no test
        // inherits another's agent.
        ZalritixClickAgent.release();
    }

    /**
     * A list with no adapter yet counts as empty, so await keeps polling while the screen loads
     * instead of failing on a null adapter.
     */
    private static int rows(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Only the latest dialog is touched, so this must follow right after the click that opens the
     * confirmation.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
    }

    @Test
    public void theTvUsersHistoryAndFavouritesAreListedAndDeleted() {
        // The no-argument start uses the magicbox channel, so the detail opens on the TV-box
        // screen and the delete below is sent with the TV user id.
        Backend backend = VsdkScreensTestSupport.start();
        Application app = RuntimeEnvironment.getApplication();
        String tvUser = YstUserService.getInstance().getTvUserId();
        ActivityController<YstTVPlayDetailActivity> detail = VsdkScreensTestSupport.tvDetail("ps-1002");
        // Counted before the click, so the wait below needs a new add request and not one already
        // recorded.
        int adds = backend.received("collection/add").size();
        await("detail", () -> detail.get().findViewById(R.id.iv_collection) != null);
        detail.get().findViewById(R.id.iv_collection).performClick();
        await("favourite", () -> backend.received("collection/add").size() > adds);
        // Counted before leaving the screen, so only a history request sent on stop can satisfy
        // the wait.
        int sent = backend.received("history/add").size();
        detail.pause().stop();
        // the end record goes out on leaving the screen; it reaches the stand-in a moment later
        await("history", () -> backend.received("history/add").size() > sent
                && "end".equals(last(backend.received("history/add")).form().get("logType")));

        // Fires the history screen's intent; startedActivity then builds the screen from exactly
        // that intent.
        YstSdkManager.getInstance().ystSkipWatchRecord(app);
        YstWatchRecordActivity history = VsdkScreensTestSupport.startedActivity(YstWatchRecordActivity.class).get();
        View records = history.findViewById(R.id.rv_record);
        // a day header and the record
        await("history listed", () -> rows(records) == 2);
        assertTrue(VsdkScreensTestSupport.shows(records, "流浪地球"));
        ((RecyclerView) records).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        confirm();
        // One row remains after the confirmed delete, so only the record at position 1 was
        // removed.
        await("record deleted", () -> rows(records) == 1);
        // On this channel the delete carries the TV user id as uid, not the numeric uid that start
        // sets.
        assertEquals(tvUser, last(backend.received("history/delete")).form().get("uid"));

        YstSdkManager.getInstance().ystSkipCollect(app);
        YstCollectActivity favourites = VsdkScreensTestSupport.startedActivity(YstCollectActivity.class).get();
        View list = favourites.findViewById(R.id.rv_collect);
        // The single favourite added on the detail screen; the long press below opens its confirm
        // dialog.
        await("favourite listed", () -> rows(list) == 1);
        ((RecyclerView) list).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        confirm();
        await("favourite deleted", () -> rows(list) == 0);
        // With no rows left, the screen shows its empty view.
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.ll_empty).getVisibility());

        // both are gone on the server: the lists come back empty
        YstSdkManager.getInstance().ystSkipWatchRecord(app);
        // A fresh history screen loads from the server again, so its empty view shows the delete
        // reached the Backend and not just the local list.
        YstWatchRecordActivity again = VsdkScreensTestSupport.startedActivity(YstWatchRecordActivity.class).get();
        await("history empty", () -> again.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void thePersonalCentreShowsTheUsersHistoryAndFavourites() {
        // The ZT channel opens the phone detail screen rather than the TV-box one, and the
        // favourite is sent with the numeric uid.
        Backend backend = VsdkScreensTestSupport.start(YstVideoSdk.CHANNEL_ZT);
        // The network type decides the data prompt on the phone detail screen; Wi-Fi keeps this
        // test clear of it.
        VsdkScreensTestSupport.network(ConnectivityManager.TYPE_WIFI);
        Application app = RuntimeEnvironment.getApplication();
        // Fires the detail intent for programme set ps-1001, which startedActivity picks up below.
        YstWaterFallClickUtils.getInstance().startPlayDetail(app, "ps-1001", "1");
        ActivityController<YstPlayDetailActivity> detail = VsdkScreensTestSupport.startedActivity(YstPlayDetailActivity.class);
        await("detail", () -> detail.get().findViewById(R.id.iv_collection) != null);
        detail.get().findViewById(R.id.iv_collection).performClick();
        await("favourite", () -> last(backend.received("collection/add")) != null && String.valueOf(YstUserService
                .getInstance().getUid()).equals(last(backend.received("collection/add")).form().get("uid")));
        // a new user has no history, so no begin record was sent: the end record is the first
        int sent = backend.received("history/add").size();
        detail.pause().stop();
        await("history", () -> backend.received("history/add").size() > sent
                && "end".equals(last(backend.received("history/add")).form().get("logType")));

        YstSdkManager.getInstance().ystSkipPersonal(app);
        YstPersonCenterActivity centre = VsdkScreensTestSupport.startedActivity(YstPersonCenterActivity.class).get();
        // Each of the centre's two lists must hold exactly one row; rows returns 0 until each
        // adapter is set.
        await("rows", () -> rows(centre.findViewById(R.id.recycler1)) == 1 && rows(centre.findViewById(R.id.recycler)) == 1);
        assertTrue(VsdkScreensTestSupport.shows(centre.findViewById(R.id.recycler1), "山海情"));
        // The no-favourites view stays hidden because a favourite now exists.
        assertEquals(View.GONE, centre.findViewById(R.id.ll_no_collect).getVisibility());
    }
}
