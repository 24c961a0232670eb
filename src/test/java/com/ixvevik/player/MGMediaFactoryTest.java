/*
 * Checks two routes through MGMediaFactory under Robolectric. When initLibrary refuses the
 * licence, getPlayer gives null in both forms, and MGDRM.cacheDRMKey never calls back. With the
 * boolean argument true, getPlayer returns an AndroidMediaPlayerAdapter backed by a
 * ShadowMediaPlayer. The second test walks that adapter through data source, prepare, start, rate,
 * seek, pause, completion and an injected error, recording callbacks as strings in a list. The
 * main looper is idled or advanced between steps so the callbacks the shadow schedules actually
 * run.
 */
package com.ixvevik.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import com.ixvevik.player.view.MGTimedText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The player factory: the licence gate in front of the native player, and the Android
 * MediaPlayer adapter that needs no licence, played through IMGPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class MGMediaFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Clears the static create listener set by androidPlayerPlaysThroughIMGPlayer, so players
        // created by later tests in the same JVM no longer write into that test's shadow array.
        ShadowMediaPlayer.setCreateListener(null);
    }

    @Test
    public void licenceRefusedGivesNoNativePlayer() throws Exception {
        // Both an empty and a non-empty key are refused; the asserts after this show getPlayer
        // returns null with or without the boolean argument.
        assertFalse(MGMediaFactory.initLibrary("", context));
        assertFalse(MGMediaFactory.initLibrary("any-licence-key", context));
        assertNull(MGMediaFactory.getPlayer(context));
        assertNull(MGMediaFactory.getPlayer(context, false));
        // A one-element array lets the lambda flip the flag, because a captured local must be
        // effectively final.
        boolean[] keyCached = {false};
        MGDRM.cacheDRMKey(context, "http://127.0.0.1/drm.m3u8", (code, subCode) -> keyCached[0] = true);
        assertFalse(keyCached[0]); // no player to fetch the DRM key with
    }

    @Test
    public void androidPlayerPlaysThroughIMGPlayer() throws Exception {
        String url = "http://127.0.0.1/clip.mp4";
        // Registers the clip with the shadow as 3000 ms long, prepared after a 0 ms delay; that
        // duration is what getDuration reports once prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final ShadowMediaPlayer[] shadow = new ShadowMediaPlayer[1];
        // Captures the shadow of the MediaPlayer the adapter creates internally, so the test can
        // inject an error through it later.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer s) -> shadow[0] = s);
        List<String> events = new ArrayList<>();

        IMGPlayer player = MGMediaFactory.getPlayer(context, true);
        assertTrue(player instanceof AndroidMediaPlayerAdapter);
        player.setPlayerEventLisenter(new Events(events));
        player.setDataSource(url);
        player.start(); // not prepared yet: ignored
        assertFalse(player.isPlaying());
        player.prepareAsync();
        // Runs the prepare callback the shadow queued on the main looper, after which the first
        // recorded event must be prepared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("prepared", events.get(0));
        assertEquals(3000, player.getDuration());
        assertEquals(url, player.getDataSource());

        // Requests a 1000 ms start offset before starting; the 2500 ms advance below must then
        // carry the 3000 ms clip to completion.
        player.setSeekAtStart(1000);
        player.start();
        assertTrue(player.isPlaying());
        // The adapter accepts 2.0 and returns false for 2.5, so not every rate is passed through.
        assertTrue(player.setPlaybackRate(2.0f));
        assertFalse(player.setPlaybackRate(2.5f));
        player.seekTo(5000); // past the end: dropped
        player.pause();
        assertFalse(player.isPlaying());
        player.start();
        // Advances the shadow clock by 2500 ms so playback reaches its end; completion then leaves
        // isPlaying false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(events.contains("completion"));
        assertFalse(player.isPlaying());

        // Fires the error through the captured shadow; Events.onError records it in the form error
        // what/extra.
        shadow[0].invokeErrorListener(1, -1004);
        assertTrue(events.contains("error 1/-1004"));
        player.start(); // error state: ignored
        assertFalse(player.isPlaying());
        player.release();
    }

    /**
     * Records only prepared, completion, seek and the three-argument error callbacks as strings in
     * the shared list. Every other callback does nothing, and among the boolean ones only
     * onError(mp, what, extra) returns true.
     */
    private static final class Events implements IMGPlayerListener {
        private final List<String> events;

        Events(List<String> events) {
            this.events = events;
        }

        @Override public void onPrepared(IMGPlayer mp) { events.add("prepared"); }
        @Override public void onPreCompletion(IMGPlayer mp) { }
        @Override public void onCompletion(IMGPlayer mp, int counts) { events.add("completion"); }
        @Override public void onBufferingUpdate(IMGPlayer mp, int percent) { }
        @Override public void onSeekComplete(IMGPlayer mp) { events.add("seek"); }
        @Override public void onDotSeekComplete(IMGPlayer mp) { }
        @Override public void onBufferSeek(IMGPlayer mp, int seekms) { }
        @Override public void onPlayPercent(IMGPlayer mp, int percent) { }
        @Override public void onVideoSizeChanged(IMGPlayer mp, int w, int h, int n, int d) { }
        @Override public boolean onError(IMGPlayer mp, int what, int extra) { events.add("error " + what + "/" + extra); return true; }
        @Override public boolean onError(IMGPlayer mp, int category, int type, int extra) { return false; }
        @Override public boolean onInfo(IMGPlayer mp, int what, int extra) { return false; }
        @Override public boolean onBitrateChangeReq(IMGPlayer mp, int category, int extra) { return false; }
        @Override public void onHttpProxyError(IMGPlayer mp, String url, int errCode) { }
        @Override public boolean dataCallback(IMGPlayer mp, int what, int checksum, byte[] data) { return false; }
        @Override public void onAIInfo(IMGPlayer mp, int what, String info) { }
        @Override public void onTimedText(IMGPlayer mp, MGTimedText text) { }
        @Override public void onSeiInfo(IMGPlayer mp, byte[] data) { }
        @Override public void onIPv6FailedInfo() { }
        @Override public void onAudioRenderDataCallback(IMGPlayer mp, byte[] data) { }
    }
}
