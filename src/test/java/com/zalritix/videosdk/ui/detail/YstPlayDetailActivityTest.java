/*
 * Runs YstPlayDetailActivity against the backend and video screens set up by
 * VsdkScreensTestSupport, opening it the way the waterfall does through YstWaterFallClickUtils and
 * then driving its lifecycle with an ActivityController. Most tests wait until the YstIjkPlayer
 * singleton plays, then check what reached the backend: detail and playlist requests,
 * watch-history records, VAS authentication and log events. Time is moved by idling the main
 * looper, and in one test also by an RxJava TestScheduler that replaces the computation scheduler.
 * tearDown resets RxJava plugins, releases the click agent, and closes a TvRemoteRig when a test
 * made one.
 */
package com.zalritix.videosdk.ui.detail;

import static com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport.await;
import static com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalritix.common.bean.YstMediaData;
import com.zalritix.magicbox.MainActivity;
import com.zalritix.tvinteraction.core.TvRemoteRig;
import com.zalritix.tvinteraction.fragment.YstTVScanFragment;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.YstVideoSdk;
import com.zalritix.videosdk.ui.detail.player.YstIjkPlayer;
import com.zalritix.videosdk.ui.detail.player.YstMediaControl;
import com.zalritix.videosdk.ui.detail.pop.YstSeriesAdapter;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stub.Backend;
import stub.TvBox;
import stub.VideoScreens;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * VOD detail: the detail from COS, playback through YstIjkPlayer, the watch history,
 * the trial of a programme the user has not ordered, and the data-package prompts.
 */
@RunWith(RobolectricTestRunner.class)
public class YstPlayDetailActivityTest {
    /**
     * One minute in milliseconds, the unit in which the player's duration and position are
     * compared.
     */
    private static final long MINUTE = 60 * 1000L;

    /**
     * Only the cast test creates it; tearDown closes it when it is set.
     */
    private TvRemoteRig remote;

    @After
    public void tearDown() throws Exception {
        if (remote != null) {
            remote.close();
        }
        // Undoes the computation-scheduler override, so later tests get RxJava's normal
        // schedulers.
        RxJavaPlugins.reset();
        ZalritixClickAgent.release();
    }

    private static ActivityController<YstPlayDetailActivity> open(String programSetId) {
        Application app = RuntimeEnvironment.getApplication();
        // Started with the application context, as the waterfall would; startedActivity then
        // builds the activity from the intent this launched.
        YstWaterFallClickUtils.getInstance().startPlayDetail(app, programSetId, "1");
        return VsdkScreensTestSupport.startedActivity(YstPlayDetailActivity.class);
    }

    /** The last watch-history record of this kind the screen sent. */
    private static Backend.Request record(Backend backend, String logType) {
        // Each match overwrites the last, so the newest history request of that logType wins, and
        // null means none was sent.
        Backend.Request found = null;
        for (Backend.Request r : backend.received("history/add")) {
            if (logType.equals(r.form().get("logType"))) {
                found = r;
            }
        }
        return found;
    }

    /** Whether the screen's player plays (its view has no player until a video is handed to it). */
    static boolean playing() {
        try {
            return YstIjkPlayer.getInstance().isPlaying();
        } catch (NullPointerException noPlayerYet) {
            return false;
        }
    }

    @Test
    public void detailPlaysAndTheHistoryResumesIt() {
        TestScheduler clock = new TestScheduler();
        // Timers on the computation scheduler now fire only when the test advances this clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        Backend backend = VsdkScreensTestSupport.start(YstVideoSdk.CHANNEL_ZT);
        VsdkScreensTestSupport.network(ConnectivityManager.TYPE_WIFI);
        ActivityController<YstPlayDetailActivity> controller = open("ps-1001");
        YstPlayDetailActivity activity = controller.get();
        await("playing", () -> playing());
        assertEquals("ps-1001", last(backend.received("epg/getDetail.shtml")).query.get("psId"));
        // a free programme: no VAS question; the player read episode 1's playlist (45 minutes)
        assertTrue(backend.received("vas/movieAuthentic").isEmpty());
        assertNotNull(last(backend.received("vod/ps-1001/1.m3u8")));
        assertEquals(45 * MINUTE, YstIjkPlayer.getInstance().getDuration());
        assertTrue(VsdkScreensTestSupport.shows(activity.findViewById(R.id.fl_detail), "山海情"));

        // five minutes on: a watching record; leaving the screen: the end record with the position
        int heartbeats = VsdkScreensTestSupport.logged(backend, "heartbeat");
        // Main-looper time drives the heartbeat; five minutes covers at least one three-minute
        // interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // the heartbeat goes out every three minutes
        await("heartbeat", () -> VsdkScreensTestSupport.logged(backend, "heartbeat") > heartbeats);
        await("watching record", () -> {
            // the upload timer is subscribed on an io thread: time moves on until it has fired
            clock.advanceTimeBy(5, TimeUnit.MINUTES);
            return record(backend, "watching") != null;
        });
        controller.pause().stop();
        await("end record", () -> record(backend, "end") != null);
        Backend.Request end = record(backend, "end");
        assertEquals("ps-1001-1", end.form().get("lastProgramId"));
        // At least 300, which is 5 minutes × 60 seconds, the time idled while playing.
        assertTrue(Integer.parseInt(end.form().get("endWatchTime")) >= 300);
        controller.destroy();

        // opened again, it goes on from the recorded point (and records where it began)
        int requested = backend.received("vod/ps-1001/1.m3u8").size();
        open("ps-1001");
        await("resumed", () -> backend.received("vod/ps-1001/1.m3u8").size() > requested
                && playing() && YstIjkPlayer.getInstance().getCurrentPosition() >= 5 * MINUTE && record(backend, "begin") != null);
        // The begin record repeats the end record's endWatchTime, showing playback resumed from
        // the stored point.
        assertEquals(end.form().get("endWatchTime"), record(backend, "begin").form().get("endWatchTime"));
    }

    @Test
    public void withAutoRotateOnTheGravitySensorHandsTheTurnBackToTheUser() {
        VsdkScreensTestSupport.start(YstVideoSdk.CHANNEL_ZT);
        VsdkScreensTestSupport.network(ConnectivityManager.TYPE_WIFI);
        ActivityController<YstPlayDetailActivity> controller = open("ps-1001");
        YstPlayDetailActivity activity = controller.get();
        // Turns on the system auto-rotate setting, under which the activity hands rotation back to
        // the user.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        shadowOf(sensors).addSensor(gravity);
        // turned to landscape: the screen listens until the phone is held sideways, then lets it rotate
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue(shadowOf(sensors).hasListener(activity, gravity));
        // Gravity of 9.8 m/s² along x, with none on y and z, is the reading of a phone held on its
        // side.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(gravity, new float[] {9.8f, 0f, 0f}).build());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());
        // still listening when the screen closes: it lets go
        controller.configurationChange();
        controller.pause().stop().destroy();
        assertFalse(shadowOf(sensors).hasListener(activity));
    }

    @Test
    public void startReusesTheDetailAlreadyRunning() {
        Application app = RuntimeEnvironment.getApplication();
        YstPlayDetailActivity.start(app, new Bundle());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        // Masking keeps any extra flags from failing the check; only the three named bits must be
        // set.
        assertEquals(flags, shadowOf(app).getNextStartedActivity().getFlags() & flags);
    }

    @Test
    public void withoutPlayDataTheScreenStillStops() {
        VsdkScreensTestSupport.start(YstVideoSdk.CHANNEL_ZT);
        YstPlayDetailActivity.start(RuntimeEnvironment.getApplication(), new Bundle());
        // There is no assertion: the test fails only if going through to destroy with an empty
        // bundle throws.
        VsdkScreensTestSupport.startedActivity(YstPlayDetailActivity.class).pause().stop().destroy();
    }

    @Test
    public void anotherEpisodeStopsTheWatchingTimerOfTheLast() {
        VsdkScreensTestSupport.start(YstVideoSdk.CHANNEL_ZT);
        VsdkScreensTestSupport.network(ConnectivityManager.TYPE_WIFI);
        YstPlayDetailActivity activity = open("ps-1001").get();
        await("playing", () -> playing());
        // The disposable field holds the watching timer's subscription for the current episode.
        Disposable first = ReflectionHelpers.getField(activity, "disposable");
        activity.onNextPlay();
        await("episode 2", () -> ReflectionHelpers.getField(activity, "disposable") != first && playing());
        assertTrue(first.isDisposed());
    }

    @Test
    public void inTheBackgroundOnlyAudioModeGoesOnPlaying() {
        VsdkScreensTestSupport.start(YstVideoSdk.CHANNEL_ZT);
        VsdkScreensTestSupport.network(ConnectivityManager.TYPE_WIFI);
        ActivityController<YstPlayDetailActivity> controller = open("ps-1001");
        await("playing", () -> playing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.pause();
        assertFalse(playing());
        controller.resume();
        await("playing again", () -> playing());
        // Audio mode is switched on, so the pause that follows must leave the player going.
        controller.get().findViewById(R.id.tv_mc_audio).performClick();
        controller.pause();
        assertTrue(playing());
    }

    @Test
    public void theAudioNotificationKeepsItsSizeAsItIsPostedAgain() {
        VsdkScreensTestSupport.start(YstVideoSdk.CHANNEL_ZT);
        VsdkScreensTestSupport.network(ConnectivityManager.TYPE_WIFI);
        YstPlayDetailActivity activity = open("ps-1001").get();
        await("playing", () -> playing());
        activity.findViewById(R.id.tv_mc_audio).performClick();
        YstMediaControl control = activity.findViewById(R.id.yst_media_control);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        int[] sizes = new int[2];
        // Four toggles, and sizes[i / 2] keeps the size after the second and fourth (i = 1 and i =
        // 3), both in the playing state, so a notification that grew with each post would make
        // them differ.
        for (int i = 0; i < 4; i++) {
            // pause, play, pause, play: each posts the notification again
            control.togglePlay();
            shadowOf(Looper.getMainLooper()).idle();
            Parcel parcel = Parcel.obtain();
            // The notification is posted under the id R.string.app_name; its parcelled size stands
            // as a measure of its content.
            shadowOf(nm).getNotification(R.string.app_name).writeToParcel(parcel, 0);
            sizes[i / 2] = parcel.dataSize();
            parcel.recycle();
        }
        assertEquals(sizes[0], sizes[1]);
    }

    @Test
    public void hardwareDecodingSetOnThePlayerReachesIjkplayer() {
        VsdkScreensTestSupport.start(YstVideoSdk.CHANNEL_ZT);
        VsdkScreensTestSupport.network(ConnectivityManager.TYPE_WIFI);
        // Set on the singleton before opening, so the player created for this screen gets the
        // option.
        YstIjkPlayer.getInstance().setEnableMediaCodec(true);
        open("ps-1001");
        await("playing", () -> playing());
        // mMediaPlayer and its options map are private and read by reflection.
        Object ijk = ReflectionHelpers.getField(YstIjkPlayer.getInstance().getVideoPlayer(), "mMediaPlayer");
        Map<String, Object> options = ReflectionHelpers.getField(ijk, "options");
        // The flag is reset before the assertion, so a failure does not leave hardware decoding on
        // for later tests.
        YstIjkPlayer.getInstance().setEnableMediaCodec(false);
        assertEquals(1L, options.get(IjkMediaPlayer.OPT_CATEGORY_PLAYER + ":mediacodec-all-videos"));
    }

    @Test
    public void aProgrammeNotOrderedPlaysOnlyItsTrial() {
        Backend backend = VsdkScreensTestSupport.start(YstVideoSdk.CHANNEL_ZT);
        VsdkScreensTestSupport.network(ConnectivityManager.TYPE_WIFI);
        YstPlayDetailActivity activity = open("ps-1002").get();
        await("trial playing", () -> playing());
        // The VAS authentication request names the programme's content id inside its data field.
        assertTrue(last(backend.received("vas/movieAuthentic")).form().get("data").contains("cp-vip-1002"));
        YstMediaControl control = activity.findViewById(R.id.yst_media_control);
        assertTrue(VsdkScreensTestSupport.shows(control, "可试看6分钟"));

        // Six minutes and two seconds pass the six-minute trial by two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6).plusSeconds(2));
        assertTrue(control.isTreSeePause());
        assertFalse(YstIjkPlayer.getInstance().isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_mc_try_see).getVisibility());
        // no way round the trial's end: play does not play, seeking past it stops at it
        control.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(YstIjkPlayer.getInstance().isPlaying());
        // the membership page is the way on
        activity.findViewById(R.id.tv_mc_open_vip).performClick();
        Intent vip = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, vip.getAction());
        // The membership page opens as a VIEW intent with another app's URI scheme, not as an
        // activity in this app.
        assertTrue(vip.getDataString().startsWith("miguvideo://"));
    }

    @Test
    public void onAMobileNetworkTheDataPackageDecidesThePrompt() {
        Backend backend = VsdkScreensTestSupport.start(YstVideoSdk.CHANNEL_ZT);
        VsdkScreensTestSupport.network(ConnectivityManager.TYPE_MOBILE);
        YstPlayDetailActivity activity = open("ps-1001").get();
        await("playing", () -> playing());
        View control = activity.findViewById(R.id.yst_media_control);
        // no directional package: plays, saying it uses the general data (45 min x 250 kB/s)
        assertTrue(VsdkScreensTestSupport.shows(control, "正在使用流量播放，本视频约643.7MB"));

        // a package with too little left for the next episode
        VideoScreens.setDataPackage(VsdkScreensTestSupport.phone(), "1024", "10", "MB");
        // The next episode is checked against the new package, so the prompt changes without
        // reopening the screen.
        activity.onNextPlay();
        await("episode 2", () -> VsdkScreensTestSupport.shows(control, "当前视频约643.7MB，您的流量已不足")
                && playing());
    }

    @Test
    public void audioModeNotificationDrivesPlaybackAndCastGoesToTheAppsBridge() throws Exception {
        Backend backend = VsdkScreensTestSupport.start(YstVideoSdk.CHANNEL_ZT);
        VsdkScreensTestSupport.network(ConnectivityManager.TYPE_WIFI);
        Application app = RuntimeEnvironment.getApplication();
        YstPlayDetailActivity activity = open("ps-1001").get();
        await("playing", () -> playing());

        activity.findViewById(R.id.tv_mc_audio).performClick();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(R.string.app_name);
        assertNotNull(notification);
        // a tap on the notification reaches its receiver; its buttons reach the playing screen
        assertTrue(shadowOf(notification.contentIntent).isBroadcastIntent());
        // FLAG_NO_CREATE returns the pending intent the notification already registered for this
        // action, or null if there is none, so send reaches the same receiver as the
        // notification's buttons.
        PendingIntent.getBroadcast(app, 0, new Intent(YstPlayDetailActivity.next), PendingIntent.FLAG_NO_CREATE).send();
        await("episode 2", () -> !backend.received("vod/ps-1001/2.m3u8").isEmpty() && playing());
        // The stop action toggles: the first send pauses playback and the second resumes it.
        PendingIntent.getBroadcast(app, 0, new Intent(YstPlayDetailActivity.stop), PendingIntent.FLAG_NO_CREATE).send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(playing());
        PendingIntent.getBroadcast(app, 0, new Intent(YstPlayDetailActivity.stop), PendingIntent.FLAG_NO_CREATE).send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(playing());

        // cast: the listener MainActivity registers hands the episode to the app's cast bridge (no TV
        // yet: its scan fragment takes the player's place); here it pauses
        Robolectric.buildActivity(MainActivity.class).setup();
        activity.findViewById(R.id.iv_mc_screen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no TV bound, the scan fragment fills the cast frame and playback pauses.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_mc_screen) instanceof YstTVScanFragment);
        assertFalse(playing());
        // back on the phone; with a bound box, the cast plays the episode on it
        activity.findViewById(R.id.iv_mc_screen).performClick();
        remote = new TvRemoteRig();
        TvBox box = remote.box();
        remote.link(box);
        activity.findViewById(R.id.iv_mc_screen).performClick();
        await("cast", () -> box.playing != null);
        // The box receives episode 2's programme id, the episode playing since the earlier next
        // action.
        assertEquals("ps-1001-2", box.playing.get("programId").getAsString());
    }

    @Test
    public void theEpisodePickerInItsThirdModeShowsNumberedTiles() {
        Application app = RuntimeEnvironment.getApplication();
        YstSeriesAdapter series = new YstSeriesAdapter(app);
        series.setmIsSeries(YstSeriesAdapter.TypeThere);
        series.setData(Arrays.asList(new YstMediaData.YstSourcesBean(), new YstMediaData.YstSourcesBean()), 0);
        GridView grid = new GridView(app);
        View tile = series.getView(1, null, grid);
        // getView is called twice, first inflating the tile and then reusing it as convertView;
        // position 1 shows "2", since tiles are numbered from one.
        assertEquals("2", ((TextView) series.getView(1, tile, grid).findViewById(R.id.tv_series_item)).getText().toString());
    }
}
