/*
 * Walks the message centre end to end. Two messages are pushed for the rig's user, the remote tab
 * is added to a bare FragmentActivity and switched to message mode, the test waits for the unread
 * dot, and the search icon opens the centre. The list is then laid out by hand so its rows exist,
 * one message is read and another deleted, and the backend's recorded messageRead and readstatus
 * requests confirm each step.
 */
package com.zalritix.tvinteraction.activity;

import static com.zalritix.tvinteraction.activity.TvConsoleRig.await;
import static com.zalritix.tvinteraction.activity.TvConsoleRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.fragment.YstTvInteractionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.TvConsole;

/**
 * The message centre of the TV remote tab: the unread dot, reading and deleting Jarvis's system
 * messages.
 */
@RunWith(RobolectricTestRunner.class)
public class YstTvMessageCenterActivityTest {
    /**
     * A new TvConsoleRig for each test signs in, links a TV and records the backend's request
     * count, so received() sees only this test's requests.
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

    @Test
    public void tabShowsTheUnreadDotAndTheCentreReadsAndDeletes() throws Exception {
        String uid = String.valueOf(TvConsoleRig.UID);
        // The first message has no device and no image. The second names the rig's TV and carries
        // an image URL on the backend, and its returned id is kept to check the read request.
        TvConsole.pushMessage(uid, null, "您订阅的《山海情》更新了", null);
        String second = TvConsole.pushMessage(uid, rig.tv.mac, "客厅电视已开机", rig.backend.url() + "yst/img?id=on");

        // the tab in message mode asks Jarvis whether anything is unread
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        YstTvInteractionFragment tab = YstTvInteractionFragment.getInstance();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Passing false is what starts the unread query; the dot is polled because the answer
        // arrives asynchronously.
        tab.switchFloatController(false);
        View dot = tab.getView().findViewById(R.id.newMsg_view);
        await("unread dot", () -> dot.getVisibility() == View.VISIBLE);
        tab.getView().findViewById(R.id.iv_search).performClick();
        YstTvMessageCenterActivity centre = com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport
                .startedActivity(YstTvMessageCenterActivity.class).get();

        RecyclerView list = centre.findViewById(R.id.recycler_view);
        await("messages", () -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView creates no row views until it is measured and laid out, so getChildAt
        // would return null without this 1080x1920 pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // newest first; tapping an unread one reads it
        View first = list.getChildAt(0);
        TvConsoleRig.assertShows(first, "客厅电视已开机");
        assertEquals(View.VISIBLE, first.findViewById(R.id.new_view).getVisibility());
        first.performClick();
        // Because received() counts only this test's requests, exactly one messageRead means the
        // tap sent exactly one request.
        await("read", () -> rig.received("api/jarvis/v1/messageRead").size() == 1);
        idle();
        // Laying the list out again after idling lets it show the changed row before its new_view
        // is checked.
        list.layout(0, 0, 1080, 1920);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.new_view).getVisibility());
        // The msgId must be the id that pushMessage returned for the second message, which
        // confirms that the first row, listed newest first, is the device message.
        assertEquals(second, rig.received("api/jarvis/v1/messageRead").get(0).query.get("msgId"));

        // holding one asks first, then deletes it
        list.getChildAt(1).performLongClick();
        idle();
        DialogFragment confirm = (DialogFragment) centre.getSupportFragmentManager().findFragmentByTag("deleteDialog");
        // its cancel-side button is the one that confirms here ("确定")
        confirm.getDialog().findViewById(R.id.cancel_tv).performClick();
        await("deleted", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(TvConsoleRig.shows(centre.findViewById(android.R.id.content), "客厅电视已开机"));

        // nothing unread is left: the dot goes
        tab.switchFloatController(true);
        tab.switchFloatController(false);
        // Switching the float controller on and off again asks Jarvis once more; the test waits
        // for this second readstatus request, after which the dot must be gone.
        await("no dot", () -> rig.received("api/jarvis/v1/readstatus").size() == 2);
        idle();
        assertEquals(View.GONE, dot.getVisibility());
    }
}
