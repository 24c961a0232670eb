/*
 * Runs YstDlnaManager against a CastReceiver renderer that the test starts. YstSystemService and
 * YstAndroidUpnpServiceImpl are created by Robolectric and their binders registered so bindService
 * connects to them. Results come back through OnYstDlnaListener callbacks, which Events keeps in
 * copy-on-write and volatile fields, while await polls and idles the main looper. The first test
 * casts a URL, then drives pause, seek, position, volume, media info, resume, stop and release.
 * The second shows that nothing is bound off Wi-Fi and that actions against a stopped renderer
 * report failure.
 */
package com.zalritix.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.support.model.MediaInfo;
import org.fourthline.cling.support.model.PositionInfo;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.dlna.manager.DlnaDeviceRegistry;
import stub.CastReceiver;

/**
 * The DLNA cast controller against the TV box's renderer stand-in, with the two services bound as
 * Android binds them.
 */
@RunWith(RobolectricTestRunner.class)
public class YstDlnaManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();
    /**
     * Both service controllers are created together on the first start call of a test and reused
     * by a second call, so each service is bound once.
     */
    private ServiceController<YstSystemService> system;
    private ServiceController<YstAndroidUpnpServiceImpl> upnp;
    private CastReceiver tv;
    private YstDlnaManager manager;

    /**
     * Each step is null-guarded because a test may fail before that object exists; system is
     * destroyed together with upnp because start creates both at once.
     */
    @After
    public void tearDown() {
        if (manager != null) {
            manager.releaseDlna();
        }
        if (tv != null) {
            tv.stop();
        }
        if (upnp != null) {
            upnp.destroy();
            system.destroy();
        }
    }

    @Test
    public void castsAndControlsPlaybackOnTheTvBoxRenderer() throws Exception {
        tv = CastReceiver.start("客厅的电视", "192.168.1.20");
        start(ConnectivityManager.TYPE_WIFI);
        // Waits for the first device list; onDlnaDevice replaces the whole collection, so the one
        // renderer gives size 1.
        await(() -> events.devices != null);
        assertEquals(1, events.devices.size());
        Device device = events.devices.iterator().next();
        assertEquals("客厅的电视", manager.getDeviceName(device));
        assertEquals("192.168.1.20", manager.getDeviceIp(device));

        // The selected device is the one every later action addresses; its URL host is the
        // renderer's IP address.
        manager.setSelectedDevice(device);
        assertTrue(manager.isSameDevice(device));
        assertEquals("192.168.1.20", manager.getSelectedDeviceURL().getHost());

        // miracast: Stop, then SetAVTransportURI, then Play on success
        String url = "http://127.0.0.1/vod/1.m3u8";
        manager.miracast(url, "第1集");
        await(() -> events.has("set:true") && events.has("play:true") && events.has("state:PLAYING"));
        // The renderer keeps the URI and the DIDL metadata it was sent, so the asserts read back
        // what was transmitted.
        assertEquals(url, tv.uri);
        assertTrue(tv.metadata.contains("<dc:title>第1集</dc:title>"));
        assertEquals("PLAYING", tv.transportState);

        manager.pause();
        // Requests the transport state explicitly, so state:PAUSED_PLAYBACK is expected after the
        // pause.
        manager.getTransportState();
        await(() -> events.has("pause:true") && events.has("state:PAUSED_PLAYBACK"));
        // 3723456 ms is 1 h 2 min 3 s and 456 ms; the position later reads back as 1:02:03,
        // without the 456 ms.
        manager.seek(3723456);
        await(() -> events.has("seek:true"));
        manager.getPosition();
        await(() -> events.position != null);
        assertEquals("1:02:03", events.position.getRelTime());

        // the volume is clamped to 0..100 before it is sent
        manager.setVolume(150);
        await(() -> events.has("volumeSet:true"));
        // The renderer holds 100, the clamped value, and getVolume below reports the same.
        assertEquals(100, tv.volume);
        manager.getVolume();
        manager.getDlnaMediaInfo();
        await(() -> events.has("volume:100") && events.mediaInfo != null);
        assertEquals(url, events.mediaInfo.getCurrentURI());

        manager.resume();
        await(() -> events.has("resume:true") && "PLAYING".equals(tv.transportState));
        manager.stop();
        await(() -> events.has("stop:true") && events.has("state:STOPPED"));
        assertEquals("STOPPED", tv.transportState);

        // Release clears the static start flag and both registry service references; manager is
        // set to null so tearDown does not release it a second time.
        manager.releaseDlna();
        manager = null;
        assertFalse(YstDlnaManager.isIsDlnaStart());
        assertNull(DlnaDeviceRegistry.getInstance().upnpService);
        assertNull(DlnaDeviceRegistry.getInstance().systemService);
    }

    @Test
    public void bindsOnlyOnWifiAndReportsFailedActions() throws Exception {
        // off Wi-Fi nothing is bound, though the manager counts as started
        start(ConnectivityManager.TYPE_MOBILE);
        assertTrue(YstDlnaManager.isIsDlnaStart());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        // Released before the second start so a fresh manager follows; upnp stays non-null, so
        // start skips creating and binding the services again.
        manager.releaseDlna();

        // a renderer that has gone away answers nothing: the actions report failure
        tv = CastReceiver.start("卧室的电视", "192.168.1.21");
        start(ConnectivityManager.TYPE_WIFI);
        await(() -> events.devices != null);
        manager.setSelectedDevice(events.devices.iterator().next());
        // Stopping the renderer after selection makes the three actions below fail; each is
        // reported as false, and the renderer never receives a URI.
        tv.stop();
        manager.setDlnaMediaInfo("http://127.0.0.1/vod/2.m3u8", "第2集");
        manager.play();
        manager.setVolume(20);
        await(() -> events.has("set:false") && events.has("play:false") && events.has("volumeSet:false"));
        assertNull(tv.uri);
    }

    /**
     * Sets the active network before starting, since the bind decision depends on the network
     * type. The services and their binders are created only on the first call in a test.
     */
    private void start(int networkType) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
        if (upnp == null) {
            system = Robolectric.buildService(YstSystemService.class).create();
            upnp = Robolectric.buildService(YstAndroidUpnpServiceImpl.class).create();
            // onBind(null) yields each service's binder directly; registering it for the explicit
            // Intent lets the app's bindService connect to it under Robolectric.
            bind(YstSystemService.class, system.get().onBind(null));
            bind(YstAndroidUpnpServiceImpl.class, upnp.get().onBind(null));
        }
        manager = new YstDlnaManager(app);
        manager.setOnDlnaListener(events);
        manager.startDlnaService();
        // Idles the main looper so service connections and any posted callbacks run before the
        // test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void bind(Class<?> service, android.os.IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
                new ComponentName(app, service), binder);
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about 10 seconds, idling the main looper each round
     * so callbacks posted there run; fails the test on timeout.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Records each boolean result as a name:success string and keeps the latest device list, media
     * info and position in volatile fields. The copy-on-write list lets await read while callbacks
     * write.
     */
    private static final class Events implements OnYstDlnaListener {
        final List<String> seen = new CopyOnWriteArrayList<>();
        volatile Collection<Device> devices;
        volatile MediaInfo mediaInfo;
        volatile PositionInfo position;

        boolean has(String event) {
            return seen.contains(event);
        }

        @Override
        public void onDlnaDevice(Collection<Device> devices) {
            this.devices = devices;
        }

        @Override
        public void onDlnaMediaInfoSetResult(boolean success) {
            seen.add("set:" + success);
        }

        @Override
        public void onDlnaMediaInfo(MediaInfo mediaInfo) {
            this.mediaInfo = mediaInfo;
        }

        @Override
        public void onPositionInfo(PositionInfo positionInfo) {
            position = positionInfo;
        }

        @Override
        public void onDlnaTransportState(String state) {
            seen.add("state:" + state);
        }

        @Override
        public void onPlay(boolean success) {
            seen.add("play:" + success);
        }

        @Override
        public void onStop(boolean success) {
            seen.add("stop:" + success);
        }

        @Override
        public void onPause(boolean success) {
            seen.add("pause:" + success);
        }

        @Override
        public void onResume(boolean success) {
            seen.add("resume:" + success);
        }

        @Override
        public void onSeek(boolean success) {
            seen.add("seek:" + success);
        }

        @Override
        public void onVolumeSet(boolean success) {
            seen.add("volumeSet:" + success);
        }

        @Override
        public void onVolume(int volume) {
            seen.add("volume:" + volume);
        }
    }
}
