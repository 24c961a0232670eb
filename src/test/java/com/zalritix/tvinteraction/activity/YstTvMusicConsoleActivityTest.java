/*
 * Robolectric tests of the console that opens for what the TV plays: programme detail, order and
 * trial check, collecting, subscribing, danmu, the live chat room, casting the next episode and
 * voice. Most tests open it with rig.console for a vod or live descriptor; one reaches it through
 * the home tab, the detail and a cast, as a user would. Each test has its own TvConsoleRig, which
 * records the requests the backend received, keeps the TV's state (playing, lastKey, uid) and
 * takes direct posts as other viewers. Tests act through clicks and synthetic touch events, move
 * the main looper on with idleFor to reach timed behaviour, and find dialogs by tag in the content
 * fragment's child manager.
 */
package com.zalritix.tvinteraction.activity;

import static com.zalritix.tvinteraction.activity.TvConsoleRig.assertShows;
import static com.zalritix.tvinteraction.activity.TvConsoleRig.await;
import static com.zalritix.tvinteraction.activity.TvConsoleRig.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.anbetter.danmuku.DanMuView;
import com.anbetter.danmuku.model.DanMuModel;
import com.iflytek.cloud.SpeechRecognizer;
import com.zalritix.banana.engine.YstMqttEngine;
import com.zalritix.common.bean.YstClickData;
import com.zalritix.magicbox.MainActivity;
import com.zalritix.tvinteraction.R;
import com.zalritix.videoplus.client.screensdk.NetWorkApp;
import com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stub.Backend;
import stub.VideoTab;

/**
 * The console the floating button opens for what the TV plays: programme information, the order
 * check, collecting, subscribing, danmu and the live chat room; casting the next episode and
 * voice to the TV.
 */
@RunWith(RobolectricTestRunner.class)
public class YstTvMusicConsoleActivityTest {
    /**
     * Made new in setUp and closed in tearDown, so request counts such as the single price query
     * start from zero in each test.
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
    public void showsTheCastProgrammeItsTrialAndCollectsIt() throws Exception {
        // vod takes the programme set id, the programme id and the title; the console opens for
        // that cast programme.
        YstTvMusicConsoleActivity console = rig.console(TvConsoleRig.vod("ps-1002", "ps-1002-1", "流浪地球"));
        View root = console.findViewById(R.id.frame_content);
        await("detail", () -> TvConsoleRig.shows(root, "太阳即将毁灭"));
        assertShows(root, "流浪地球");
        // the film needs a product nobody can buy here: the order service answers "not ordered"
        // and the console offers its six-minute trial
        TextView tip = console.findViewById(R.id.tv_try_watch_tip);
        await("trial tip", () -> tip.getVisibility() == View.VISIBLE);
        // The tip string's "{0}" placeholder is filled with 6 for the six-minute trial.
        assertEquals(console.getString(R.string.yst_program_try_watch).replace("{0}", "6"), tip.getText().toString());
        // Exactly one price query and one order check: the console does not repeat them while the
        // detail loads.
        assertEquals(1, rig.received("v3/sdk/queryPrice").size());
        assertEquals(1, rig.received("jarvis-program-api/v1/userProgram/judge").size());

        TextView collect = console.findViewById(R.id.tv_collection);
        await("collection checked", () -> !rig.received("collection/check").isEmpty());
        // the check's answer sets the button: it lands before the tap, as for a user
        long answered = System.currentTimeMillis() + 1000;
        await("the check's answer", () -> System.currentTimeMillis() > answered);
        assertEquals(console.getString(R.string.yst_tv_collection), collect.getText().toString());
        collect.performClick();
        await("collected", () -> console.getString(R.string.yst_tv_collectioned).contentEquals(collect.getText()));
        // The add request is a form whose objectId is the programme set and whose uid is the TV's
        // user.
        Backend.Request add = rig.received("collection/add").get(0);
        assertEquals("ps-1002", add.form().get("objectId"));
        assertEquals(rig.tv.uid, add.form().get("uid"));
        // a second tap takes it out again
        collect.performClick();
        await("removed", () -> console.getString(R.string.yst_tv_collection).contentEquals(collect.getText()));
        assertEquals(1, rig.received("collection/delete").size());
    }

    @Test
    public void aCastProgrammeIsSubscribedFromItsConsole() throws Exception {
        // MainActivity, a programme of its home tab cast to the TV: the console opens for it
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        YstClickData programme = new YstClickData();
        programme.setActionType("ps");
        programme.setActionUrl("ps-1001");
        // Cleared after MainActivity is built and before the tap, so the queue holds only what
        // this tap and the cast start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        YstWaterFallClickUtils.getInstance().startNewPager(main, programme);
        YstTVMBHPlayDetailActivity detail = VsdkScreensTestSupport.startedActivity(YstTVMBHPlayDetailActivity.class).get();
        // the episodes' fragment comes with the programme's answer
        await("the detail", () -> detail.findViewById(R.id.rv_series) != null);
        RecyclerView episodes = detail.findViewById(R.id.rv_series);
        await("episodes", () -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() == 3);
        // Measure and layout make the rows' view holders, without which
        // findViewHolderForAdapterPosition returns null.
        episodes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        episodes.layout(0, 0, 1080, 1920);
        episodes.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A one-element array, because the lambda can only capture effectively final locals; it
        // keeps the console intent across polls while other intents are skipped.
        Intent[] started = {null};
        await("console", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            started[0] = next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(YstTvMusicConsoleActivity.class.getName()) ? next : started[0];
            return started[0] != null;
        });
        // The console is built from the captured intent, so it opens with what the cast put into
        // that intent.
        YstTvMusicConsoleActivity console = Robolectric.buildActivity(YstTvMusicConsoleActivity.class, started[0]).setup().get();
        TextView subscribe = console.findViewById(R.id.tv_subscribe);
        await("detail", () -> TvConsoleRig.shows(console.findViewById(R.id.frame_content), "西海固移民搬迁的故事"));
        // The content fragment; the subscribe dialog lives in its child fragment manager under the
        // tag "subscribe_dialog".
        Fragment controller = console.getSupportFragmentManager().findFragmentById(R.id.frame_content);

        // 追看, then the dialog closed: nothing is stored
        int stored = VideoTab.userPrograms().size();
        subscribe.performClick();
        idle();
        ((DialogFragment) controller.getChildFragmentManager().findFragmentByTag("subscribe_dialog")).getView()
                .findViewById(R.id.tv_cancel).performClick();
        idle();
        assertEquals(stored, VideoTab.userPrograms().size());
        // 追看, then 完成: stored for the TV's user and shown as subscribed
        subscribe.performClick();
        idle();
        ((DialogFragment) controller.getChildFragmentManager().findFragmentByTag("subscribe_dialog")).getView()
                .findViewById(R.id.tv_complete).performClick();
        await("subscribed", () -> console.getString(R.string.yst_live_subscribe).contentEquals(subscribe.getText()));
        Map<String, Object> saved = VideoTab.userPrograms().get(stored);
        assertEquals("ps-1001", saved.get("objectId"));
        assertEquals(rig.tv.uid, String.valueOf(saved.get("uid")));
        // No failure toast may have been shown at any point of the subscription.
        assertFalse(ShadowToast.showedToast(console.getString(R.string.yst_tv_operate_fail)));
    }

    @Test
    public void aDramaSubscribedFromItsLastEpisodeGoesOnForOneEpisode() throws Exception {
        YstTvMusicConsoleActivity console = rig.console(TvConsoleRig.vod("ps-1001", "ps-1001-1", "山海情"));
        await("detail", () -> TvConsoleRig.shows(console.findViewById(R.id.frame_content), "西海固移民搬迁的故事"));
        Fragment controller = console.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        console.findViewById(R.id.tv_subscribe).performClick();
        idle();
        View dialog = ((DialogFragment) controller.getChildFragmentManager().findFragmentByTag("subscribe_dialog")).getView();
        // the start wheel turned on to the last of the three episodes leaves one to go on with
        View start = dialog.findViewById(R.id.startSeries_wheel);
        long t = SystemClock.uptimeMillis();
        start.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        start.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 0, 0));
        assertEquals("1集", ((TextView) dialog.findViewById(R.id.tv_continuePlay)).getText().toString());
        int stored = VideoTab.userPrograms().size();
        dialog.findViewById(R.id.tv_complete).performClick();
        await("subscribed", () -> VideoTab.userPrograms().size() == stored + 1);
        // seriesStep is read as a Number and compared by intValue, whatever numeric type the
        // stored value has.
        assertEquals(1, ((Number) VideoTab.userPrograms().get(stored).get("seriesStep")).intValue());
    }

    @Test
    public void danmuShowsOtherViewersAndSendsWhatPassesTheWordFilter() throws Exception {
        // another viewer's danmu at the start of the programme
        Map<String, Object> other = new LinkedHashMap<>();
        other.put("programId", "ps-1001-1");
        other.put("programSetId", "ps-1001");
        other.put("playTime", "3000");
        other.put("msg", "开场就好看");
        other.put("uid", "99");
        other.put("username", "邻居");
        assertTrue(rig.post("jarvis-comment/barrage/vod/send", other).contains("200"));

        YstTvMusicConsoleActivity console = rig.console(TvConsoleRig.vod("ps-1001", "ps-1001-1", "山海情"));
        DanMuView danmu = console.findViewById(R.id.danmu_content);
        // texts reads both waiting and running entries, so the message counts whether or not it
        // has started across the view.
        await("first poll", () -> texts(danmu).contains("开场就好看"));

        console.findViewById(R.id.tv_send_danmu).performClick();
        idle();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText text = input.findViewById(R.id.ed_content_text);
        // a word of the filter list is refused before anything is sent
        text.setText("一起来赌博");
        input.findViewById(R.id.tv_send).performClick();
        assertEquals("词汇敏感，无法发送！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, input.findViewById(R.id.rl_hint).getVisibility());
        assertTrue(rig.received("barrage/vod/send").size() == 1);

        text.setText("演员真不错");
        input.findViewById(R.id.tv_send).performClick();
        await("sent", () -> texts(danmu).contains("演员真不错"));
        // Index 1, because index 0 is the other viewer's direct post.
        Backend.Request sent = rig.received("barrage/vod/send").get(1);
        assertEquals("ps-1001-1", sent.json().get("programId").getAsString());
        assertEquals(String.valueOf(TvConsoleRig.UID), sent.json().get("uid").getAsString());
        assertEquals(TvConsoleRig.NICK, sent.json().get("username").getAsString());

        // the next poll, ten seconds on, brings both again: the viewer's own one is not shown twice
        int before = texts(danmu).size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await("second poll", () -> rig.received("barrage/vod/lookback").size() == 2 && texts(danmu).size() > before);
        // Gives any further answer time to arrive before idle runs the looper, so a late duplicate
        // would still fail the count.
        Thread.sleep(200);
        idle();
        // Of the two messages the second poll returns, only one is added: the own message already
        // shown on sending is not added again.
        assertEquals(before + 1, texts(danmu).size());
    }

    @Test
    public void subscribesTheLiveProgrammeFromItsPlayBill() throws Exception {
        // Today's date as yyyyMMdd, so the live descriptor is for today's play bill.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        YstTvMusicConsoleActivity console = rig.console(TvConsoleRig.live("cctv1", day, 3));
        View root = console.findViewById(R.id.frame_content);
        await("live detail", () -> TvConsoleRig.shows(root, "节目简介"));
        // substring(4) drops the year and leaves MMdd; slot index 3 passed to live is shown as the
        // fourth slot, "第4档".
        assertShows(root, "cctv1-cctv1 " + day.substring(4) + " 第4档");
        TextView subscribe = console.findViewById(R.id.tv_subscribe);
        assertEquals(console.getString(R.string.yst_live_unsubscribe), subscribe.getText().toString());

        List<Intent> broadcasts = new ArrayList<>();
        // Registered before the tap, so the subscribe broadcast is caught; its arrival is the
        // signal that the subscription finished.
        console.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new android.content.IntentFilter("com.zalritix.tvinteraction.subscribe.action"));
        // no play bill yet: it is fetched from VGS first, then the dialog opens
        subscribe.performClick();
        Fragment controller = console.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        // The play bill is fetched first, so the dialog is added only after that answer and must
        // be waited for.
        await("dialog", () -> controller.getChildFragmentManager().findFragmentByTag("subscribe_dialog") != null);
        DialogFragment dialog = (DialogFragment) controller.getChildFragmentManager().findFragmentByTag("subscribe_dialog");
        idle();
        assertShows(dialog.getView(), "每日 06:00");
        dialog.getView().findViewById(R.id.tv_complete).performClick();
        await("subscribed", () -> !broadcasts.isEmpty());
        assertEquals(console.getString(R.string.yst_live_subscribe), subscribe.getText().toString());
        // The last stored entry is the new one; a live subscription is stored with businessType
        // "watchtv".
        Map<String, Object> saved = VideoTab.userPrograms().get(VideoTab.userPrograms().size() - 1);
        assertEquals("cctv1", saved.get("objectId"));
        assertEquals("watchtv", saved.get("businessType"));
        assertEquals(rig.tv.uid, String.valueOf(saved.get("uid")));
    }

    @Test
    public void chatRoomHearsTheChannelAndSendsToIt() throws Exception {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        YstTvMusicConsoleActivity console = rig.console(TvConsoleRig.live("cctv5", day, 6));
        RecyclerView room = console.findViewById(R.id.recycler_chat_room);
        // The room's topic is the user's topic prefix followed by "chatroom/cctv5"; the console
        // has joined once the MQTT engine holds it.
        String topic = NetWorkApp.getUserInfoBean().getTopicPrefix() + "chatroom/cctv5";
        await("joined", () -> YstMqttEngine.getInstance().getTopics().contains(topic));
        Thread.sleep(300);

        Map<String, Object> other = new LinkedHashMap<>();
        other.put("channelUuid", "cctv5");
        other.put("topic", "chatroom/cctv5");
        other.put("msg", "这球进得漂亮");
        other.put("username", "球迷");
        other.put("uid", "77");
        // The current time as the message's timestamp.
        other.put("timestamp", String.valueOf(System.currentTimeMillis()));
        assertTrue(rig.post("jarvis-comment/barrage/live/send", other).contains("200"));
        // The posted message must reach the room's list as its only row.
        TvConsoleRig.awaitTicking("heard", () -> room.getAdapter().getItemCount() == 1);
        room.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        room.layout(0, 0, 1080, 1600);
        // A chat row shows the username, two spaces, then the message.
        assertShows(room, "球迷  这球进得漂亮");

        // a message outside the room's topic is refused by the server
        other.put("topic", "chatroom/cctv1");
        assertTrue(rig.post("jarvis-comment/barrage/live/send", other).contains("403"));

        console.findViewById(R.id.tv_send_danmu).performClick();
        idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.ed_content_text)).setText("我也在看");
        input.findViewById(R.id.tv_send).performClick();
        TvConsoleRig.awaitTicking("own message back from the room", () -> room.getAdapter().getItemCount() == 2);
        // Index 2: the accepted post, the refused post, then the console's own send.
        Backend.Request sent = rig.received("barrage/live/send").get(2);
        assertEquals("chatroom/cctv5", sent.json().get("topic").getAsString());
        assertEquals("live", sent.json().get("playType").getAsString());
        // A live send carries the play bill's start time, which must not be empty.
        assertFalse(sent.json().get("playbillStartTime").getAsString().isEmpty());
    }

    @Test
    public void theNextEpisodeCastStaysOnOnceTheTvAnswers() throws Exception {
        YstTvMusicConsoleActivity console = rig.console(TvConsoleRig.vod("ps-1001", "ps-1001-1", "山海情"));
        await("detail", () -> TvConsoleRig.shows(console.findViewById(R.id.frame_content), "西海固移民搬迁的故事。"));
        // The next-episode button casts the second episode, "ps-1001-2".
        console.findViewById(R.id.iv_play_next).performClick();
        await("playing", () -> rig.tv.playing != null && "ps-1001-2".equals(rig.tv.playing.get("programId").getAsString())
                && rig.remote.manager.isMiracastPlay());
        // the TV answered the cast: its time-out (15 s) does not end it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        Thread.sleep(300);
        idle();
        assertTrue(rig.remote.manager.isMiracastPlay());
        assertEquals("ps-1001-2", rig.tv.playing.get("programId").getAsString());
    }

    @Test
    public void voiceHeldInTheConsoleIsSentToTheTv() throws Exception {
        // Granted on the rig's remote app so that pressing the voice button can start listening.
        shadowOf(rig.remote.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        YstTvMusicConsoleActivity console = rig.console(TvConsoleRig.vod("ps-1001", "ps-1001-1", "山海情"));
        View sir = console.findViewById(R.id.ib_sir);
        long t = SystemClock.uptimeMillis();
        // pressed: the voice dialog puts its talk button over this one and listens
        sir.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        Fragment controller = console.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        // The dialog is kept by its "sir_dialog" tag so its isAdded state can be checked after the
        // release.
        DialogFragment dialog = (DialogFragment) controller.getChildFragmentManager().findFragmentByTag("sir_dialog");
        assertTrue(SpeechRecognizer.getRecognizer().isListening());
        // deliverSpeech gives the recognizer this text as what was heard.
        SpeechRecognizer.getRecognizer().deliverSpeech("打开设置");
        idle();
        // Released 1500 ms after the press; the TV's last key must then be "xiri:" followed by the
        // heard text.
        sir.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, 10, 0));
        await("voice command", () -> "xiri:打开设置".equals(rig.tv.lastKey));
        // released: the dialog closes two seconds on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void voicePressedAgainSoonAfterAReleaseKeepsItsDialog() throws Exception {
        shadowOf(rig.remote.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        YstTvMusicConsoleActivity console = rig.console(TvConsoleRig.vod("ps-1001", "ps-1001-1", "山海情"));
        View sir = console.findViewById(R.id.ib_sir);
        long t = SystemClock.uptimeMillis();
        sir.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        Fragment controller = console.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        DialogFragment dialog = (DialogFragment) controller.getChildFragmentManager().findFragmentByTag("sir_dialog");
        // Released at 500 ms, then one second passes, so the two-second close is still pending
        // when the button is pressed again.
        sir.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // held again a second after the release: the dialog stays while it is held
        sir.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // By now three seconds have passed since the release, more than the close delay, yet the
        // dialog stays because the button is held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(dialog.isAdded());
        sir.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 10, 10, 0));
        // Released at 4000 ms; two seconds on, the dialog is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isAdded());
    }

    /** The texts the danmu view holds, waiting or running across it. */
    private static List<String> texts(DanMuView view) {
        // The view's "waiting" list holds models; each "running" entry holds its model in a
        // "model" field, read by reflection. String.valueOf turns a null text into "null" instead
        // of throwing.
        List<String> out = new ArrayList<>();
        for (DanMuModel m : ReflectionHelpers.<List<DanMuModel>>getField(view, "waiting")) {
            out.add(String.valueOf(m.text));
        }
        for (Object running : ReflectionHelpers.<List<Object>>getField(view, "running")) {
            out.add(String.valueOf(ReflectionHelpers.<DanMuModel>getField(running, "model").text));
        }
        return out;
    }
}
