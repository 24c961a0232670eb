/*
 * Robolectric tests of the TV-box programme detail as a tap on MainActivity's home feed opens it
 * through YstWaterFallClickUtils. Each test gets a new TvConsoleRig, which keeps the TV's play
 * state and the backend requests it received, so tests can check what was cast and what was asked.
 * Tests open the detail with open(), use await to poll until asynchronous answers reach the views,
 * and lay RecyclerViews out with layout() before they read rows. The comment tests write through
 * the input dialog with send().
 */
package com.zalritix.tvinteraction.activity;

import static com.zalritix.tvinteraction.activity.TvConsoleRig.assertShows;
import static com.zalritix.tvinteraction.activity.TvConsoleRig.await;
import static com.zalritix.tvinteraction.activity.TvConsoleRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.bean.YstClickData;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.magicbox.MainActivity;
import com.zalritix.tvinteraction.R;
import com.zalritix.tvinteraction.fragment.YstTvErrorFragment;
import com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport;
import com.zalritix.videosdk.ui.detail.YstPlayDetailActivity;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The programme detail for the TV, as the home tab opens it: the programme set from COS, its
 * episodes cast to the linked TV, the retry when it cannot be loaded, and its comments.
 */
@RunWith(RobolectricTestRunner.class)
public class YstTVMBHPlayDetailActivityTest {
    /**
     * Made new in setUp and closed in tearDown, so the requests and TV state recorded in one test
     * never reach the next.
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

    /** A programme tapped on the home tab of MainActivity: the feed opens this app's TV-box detail. */
    private static YstTVMBHPlayDetailActivity open(String programSetId) {
        // A fully set-up MainActivity is the context the feed click starts from.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears the queue of started activities so that only what this tap starts is left in it.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        YstClickData programme = new YstClickData();
        // Action type "ps", with the programme set id as action URL, is the feed item these tests
        // expect to open the TV-box detail.
        programme.setActionType("ps");
        programme.setActionUrl(programSetId);
        YstWaterFallClickUtils.getInstance().startNewPager(main, programme);
        return VsdkScreensTestSupport.startedActivity(YstTVMBHPlayDetailActivity.class).get();
    }

    /**
     * RecyclerView binds view holders only after measure and layout, so
     * findViewHolderForAdapterPosition returns null for rows that were never laid out; the fixed
     * 1080x1920 size is the same for every list here.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void castsTheChosenEpisodeAndRetriesAProgrammeItCannotLoad() throws Exception {
        YstTVMBHPlayDetailActivity detail = open("ps-1001");
        View root = detail.findViewById(R.id.fl_detail);
        // The description text only appears once the detail request is answered, so it is polled
        // for rather than checked at once.
        await("detail", () -> TvConsoleRig.shows(root, "西海固移民搬迁的故事"));
        assertShows(root, "山海情");
        RecyclerView episodes = detail.findViewById(R.id.rv_series);
        // The programme set "ps-1001" has three episodes; tapping a row before the adapter holds
        // all three could hit an empty list.
        await("episodes", () -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() == 3);
        layout(episodes);
        // Position 1 is the second row, so the cast is expected to carry programId "ps-1001-2".
        episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        await("cast", () -> rig.tv.playing != null);
        assertEquals("ps-1001-2", rig.tv.playing.get("programId").getAsString());
        // the TV's answer to the cast opens the console a moment later: wait for it, so that it is
        // not taken for the next screen opened
        await("console", () -> {
            Intent next;
            // Each poll drains every queued intent and returns true on the console's intent,
            // skipping any other, so the later open() can read a queue that starts empty.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && YstTvMusicConsoleActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });

        // "ps-9999" is an id the backend has no programme for, so the detail puts
        // YstTvErrorFragment into fl_detail.
        YstTVMBHPlayDetailActivity missing = open("ps-9999");
        await("error page", () -> missing.getSupportFragmentManager().findFragmentById(R.id.fl_detail) instanceof YstTvErrorFragment);
        // The request count before the retry; the wait below needs exactly one more detail
        // request.
        int asked = rig.received("epg/getDetail.shtml").size();
        // Keeps the error fragment instance, so the retry is proven by a different fragment taking
        // its place and not by the one already shown.
        Object shown = missing.getSupportFragmentManager().findFragmentById(R.id.fl_detail);
        missing.findViewById(R.id.tvRefresh).performClick();
        // asked again, and the answer shown (a new error page)
        await("asked again", () -> rig.received("epg/getDetail.shtml").size() == asked + 1
                && missing.getSupportFragmentManager().findFragmentById(R.id.fl_detail) != shown);
    }

    /** Two live channels of the home tab cast one after the other: one cast bridge listens at a time. */
    @Test
    public void castsFromTwoLiveChannelsOneAfterTheOtherGoThroughOneBridge() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The manager's listener list is read by reflection; its size is taken as the number of
        // cast bridges registered.
        List<?> listening = ReflectionHelpers.getField(rig.remote.manager, "mCurrentChangedListeners");
        castChannel(main, "ch-cctv1");
        // The size after the first cast is the baseline; a second cast that added its own bridge
        // would make the list one longer.
        int bridges = listening.size();
        castChannel(main, "ch-cctv5");
        assertEquals(bridges, listening.size());
    }

    /** A live channel of the home tab opened in the player, its picture cast to the linked TV. */
    private void castChannel(MainActivity main, String channel) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        YstClickData item = new YstClickData();
        item.setActionType("channel");
        item.setActionUrl(channel);
        item.setChannelSort("央视");
        YstWaterFallClickUtils.getInstance().startNewPager(main, item);
        YstPlayDetailActivity player = VsdkScreensTestSupport.startedActivity(YstPlayDetailActivity.class).get();
        View cast = player.findViewById(com.zalritix.videosdk.R.id.iv_mc_screen);
        // Both the channel's live request and an enabled cast button are needed; a tap before
        // authorisation would not cast.
        await("authorised", () -> !rig.received("live/" + channel).isEmpty() && cast.isEnabled());
        cast.performClick();
        // playUrl must contain this channel's id, so the second cast's wait is not met by the play
        // state the first cast left behind.
        await("cast " + channel, () -> rig.tv.playing != null && rig.tv.playing.get("playUrl").getAsString().contains(channel));
    }

    @Test
    public void commentsAreListedLikedAndAnswered() throws Exception {
        // Another user's comment is posted straight to the backend before the detail opens, so it
        // is the one comment listed on load.
        Map<String, Object> other = new LinkedHashMap<>();
        other.put("programSetId", "ps-1001");
        other.put("programSetName", "山海情");
        other.put("msg", "年代剧的天花板");
        other.put("uid", "88");
        // A phone number as username tests masking: of "13912345678" the first three and last four
        // digits are kept, which gives "139****5678".
        other.put("username", "13912345678");
        other.put("level", "1");
        // The response body containing "200" is taken as the post being accepted.
        assertTrue(rig.post("jarvis-comment/comment", other).contains("200"));

        YstTVMBHPlayDetailActivity detail = open("ps-1001");
        TextView count = detail.findViewById(R.id.tv_comment_count);
        // contentEquals compares the formatted string with the TextView's CharSequence; the count
        // of 1 is the comment posted above.
        await("comments", () -> detail.getString(R.string.yst_tv_comment_count, 1).contentEquals(count.getText()));
        RecyclerView list = detail.findViewById(R.id.dialog_bottomsheet_rv_lists);
        layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // a phone number as user name is shown masked
        assertShows(row, "年代剧的天花板");
        assertShows(row, "139****5678");

        // The like must go out with the rig's user id, not the commenter's "88".
        row.findViewById(R.id.ll_like).performClick();
        await("liked", () -> rig.received("jarvis-comment/comment/like").size() == 1);
        // Runs pending main-looper work so the new like count reaches the adapter before the list
        // is laid out again.
        idle();
        layout(list);
        assertShows(list.findViewHolderForAdapterPosition(0).itemView, "1");
        assertEquals(String.valueOf(TvConsoleRig.UID),
                rig.received("jarvis-comment/comment/like").get(0).json().get("uid").getAsString());

        // tapping the comment answers it
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_group).performClick();
        idle();
        // The tap on the row opens the reply input, which is the latest dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        assertNotNull(input);
        ((EditText) input.findViewById(R.id.ed_content_text)).setText("同感");
        input.findViewById(R.id.tv_send).performClick();
        // Waits for two things: a row added to the list, and the reply stored under the first
        // comment's replayList.
        await("answered", () -> list.getAdapter().getItemCount() >= 2 && stub.TvConsole.comments("ps-1001").get(0)
                .get("replayList").toString().contains("同感"));
        idle();
        layout(list);
        // A reply row shows the replier's nickname, a colon and the text.
        assertShows(list, TvConsoleRig.NICK + ": 同感");
        // The count goes from 1 to 2, so the reply is counted with the comment.
        assertEquals(detail.getString(R.string.yst_tv_comment_count, 2), count.getText().toString());
    }

    @Test
    public void firstCommentsOfAProgrammeShowInOrder() throws Exception {
        YstTVMBHPlayDetailActivity detail = open("ps-1002");
        // none yet: the list (there once the programme is loaded) shows the row for no comments
        await("no comments", () -> detail.findViewById(R.id.dialog_bottomsheet_rv_lists) != null
                && ((RecyclerView) detail.findViewById(R.id.dialog_bottomsheet_rv_lists)).getAdapter().getItemCount() > 0);
        RecyclerView list = detail.findViewById(R.id.dialog_bottomsheet_rv_lists);
        layout(list);
        // Sent in this order, they must be listed newest first: "第二条" at position 0 and "第一条" at
        // 1.
        send(detail, "第一条");
        send(detail, "第二条");
        assertShows(list.findViewHolderForAdapterPosition(0).itemView, "第二条");
        assertShows(list.findViewHolderForAdapterPosition(1).itemView, "第一条");
        // Two sent comments give a count of 2, so the row for no comments is not counted.
        assertEquals(detail.getString(R.string.yst_tv_comment_count, 2),
                ((TextView) detail.findViewById(R.id.tv_comment_count)).getText().toString());

    }

    /** A visitor opens the page, then logs in (on the login screen a comment opens): the comment is the user's. */
    @Test
    public void aCommentAfterLoggingInGoesOutAsTheUser() throws Exception {
        // The logged-in user is kept so it can be restored below; setting null makes the page open
        // as a visitor.
        YstUserInfoBean user = YstUserService.getInstance().getUser();
        YstUserService.getInstance().setUser(null);
        YstTVMBHPlayDetailActivity detail = open("ps-1003");
        await("no comments", () -> detail.findViewById(R.id.dialog_bottomsheet_rv_lists) != null
                && ((RecyclerView) detail.findViewById(R.id.dialog_bottomsheet_rv_lists)).getAdapter().getItemCount() > 0);
        // as the login screen ends
        YstUserService.getInstance().setUser(user);
        // This broadcast tells the open page that the login changed; the wait checks the remote
        // manager has left its no-login state before the comment is sent.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action_mbh_up_data_login"));
        await("logged in", () -> !rig.remote.manager.isNoLoginSate());
        send(detail, "好看");
        // The stored comment's uid must be the rig's user id, not a visitor's.
        assertEquals(String.valueOf(TvConsoleRig.UID), stub.TvConsole.comments("ps-1003").get(0).get("uid"));
    }

    /** Writes a new comment from the detail's input line and waits until the list shows it. */
    private static void send(YstTVMBHPlayDetailActivity detail, String text) throws Exception {
        // The tap opens the input dialog, and idle lets it be shown before getLatestDialog reads
        // it.
        detail.findViewById(R.id.tv_comment_input).performClick();
        idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.ed_content_text)).setText(text);
        input.findViewById(R.id.tv_send).performClick();
        RecyclerView list = detail.findViewById(R.id.dialog_bottomsheet_rv_lists);
        // Each poll runs the looper and lays the list out again, so the new row is bound before
        // shows looks for the text.
        await("comment " + text, () -> {
            idle();
            layout(list);
            return TvConsoleRig.shows(list, text);
        });
    }
}
