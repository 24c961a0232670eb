/*
 * Checks that MGSVSqm passes its own quality and custom events, and the player's MGSqm events, on
 * to the analytics SDK's pre-init cache only while the config's sqm switch is on. It also checks
 * that Amber page events are written to the uem EventStore. setUp lets queued uem actions finish,
 * then clears the singletons and cached events, so each test starts empty. tearDown unregisters
 * the player listener and turns the switch off again. Events are read as snapshots of
 * SdkUtil.mCacheEventList.
 */
package com.zendarel.video.mgsv_palyer_sdk.mgsvSqm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.ixvevik.player.report.EventDispatcher;
import com.ixvevik.player.sqm.MGSqm;
import com.valrerex.analitics.common.SdkUtil;
import com.valrerex.analitics.domain.CacheEventInfo;
import com.zendarel.uem.crash.EventStore;
import com.zendarel.uem.statistics.event.pre.ActionHandle;
import com.zendarel.uem.statistics.event.pre.IDoAction;
import com.zendarel.video.mgsv.sdk.player.AmberSDKManager;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerParseTool;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.Backend;
import stub.MgsvPlayer;

/**
 * Quality and analytics events: MGSVSqm hands quality and custom events, its own and the
 * player's (MGSqm), to MGAnalitics only while the config service's sqm switch is on; the analytics
 * SDK is not started here, so they wait in its pre-init queue. Amber events go to the uem store.
 */
@RunWith(RobolectricTestRunner.class)
public class MGSVSqmTest {

    /**
     * Set in setUp and used as the context for every SDK call.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // the uem store and the amber manager are process singletons: let events queued by earlier
        // tests and the Application land, then start from a new, empty store (it keeps the first
        // context's database) and no amber context
        final CountDownLatch drained = new CountDownLatch(1);
        // setUp waits up to 20 seconds for this marker action to run on the handle, so the actions
        // queued earlier can finish before the store is reset.
        ActionHandle.getHandle().addAction(new IDoAction(app) {
            @Override
            public void doAction() {
                drained.countDown();
            }
        });
        assertTrue(drained.await(20, TimeUnit.SECONDS));
        // Both statics are nulled, so the next getInstance and initAmberSDK take this test's
        // application.
        for (java.lang.reflect.Field f : new java.lang.reflect.Field[]{EventStore.class.getDeclaredField("instance"),
                AmberSDKManager.class.getDeclaredField("context")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        // the Application's own start may have stored events in this data dir's database
        EventStore.getInstance(app).deleteByType(404);
        // the analytics SDK keeps static state; start from "not inited, no context"
        SdkUtil.isSDKInited = false;
        SdkUtil.applicationContext = null;
        SdkUtil.mCacheEventList.clear();
    }

    @After
    public void tearDown() {
        // Unregistering first means no later player event is passed on through the listener.
        MGSVSqm.unregisterPlayerSqm();
        MGSVPlayerParseTool.getSqmBean().setEnableSqmSwitch(false);
        SdkUtil.mCacheEventList.clear();
    }

    @Test
    public void eventsReachTheAnalyticsSdkOnlyWhileTheSqmSwitchIsOn() throws Exception {
        MGSVPlayerParseTool.getSqmBean().setEnableSqmSwitch(false);
        // With the switch off, the call leaves the cache empty.
        MGSVSqm.playingProcessQualityEvent(app, "608807420", System.currentTimeMillis(), "200", "http://media/a.m3u8", "0", "a");
        assertTrue(events().isEmpty());

        // the config the player fetches switches it on
        assertNotNull(MGSVPlayerParseTool.parseMGSVConfigBean(config("sqm-app"), app, false));
        assertTrue(MGSVPlayerParseTool.getSqmBean().isEnableSqmSwitch());
        // The begin time is 1500 ms in the past, so the reported loadTime must be at least 1500.
        MGSVSqm.playingProcessQualityEvent(app, "608807420", System.currentTimeMillis() - 1500, "200", "http://media/a.m3u8", "0", "a");
        MGSVSqm.logPageCustomEvent("page-9");
        List<CacheEventInfo> events = events();
        assertEquals(2, events.size());
        assertEquals("event_quality", events.get(0).getType());
        assertEquals("22", events.get(0).getParamMap().get("type"));
        assertEquals("608807420", events.get(0).getParamMap().get("contentID"));
        assertTrue(Long.parseLong(events.get(0).getParamMap().get("loadTime")) >= 1500);
        assertEquals("MGSDKPAGE", events.get(1).getEventName());
        assertEquals("page-9", events.get(1).getParamMap().get("pageid"));

        // the player's own quality events come through the registered SQM listener
        MGSVSqm.registerPlayerSqm();
        MGSqm.getSqmInstance().setEnableSQM(true);
        MGSqm.getSqmInstance().setFirstVideoEnableFlag(MGSqm.kSQMCreatePlayerEnable);
        Bundle created = new Bundle();
        created.putString("PlayerID", "p-1");
        created.putLong("Begin", System.currentTimeMillis());
        created.putString("Result", "0");
        EventDispatcher.getInstance().dispatch(26100000, created);
        // The player event may arrive on another thread, so the test polls for the third cached
        // event.
        await(() -> events().size() == 3);
        assertEquals("56100000", events().get(2).getParamMap().get("type"));

        // an app whose config turns the switch off gets nothing through
        JsonObject off = MgsvPlayer.defaultPlayerConfig();
        off.addProperty("sqmSwitch", false);
        MgsvPlayer.setPlayerConfig("sqm-off-app", off);
        assertNotNull(MGSVPlayerParseTool.parseMGSVConfigBean(config("sqm-off-app"), app, false));
        MGSVSqm.logCustomEvent("MGSV_LOGIN", new java.util.HashMap<String, String>(), 0);
        EventDispatcher.getInstance().dispatch(26100000, created);
        // There is no condition to wait for when nothing should arrive, so a fixed pause gives
        // late events a chance to show up before the count is checked.
        Thread.sleep(300);
        assertEquals(3, events().size());
    }

    @Test
    public void amberEventsGoToTheUemStoreOnceTheAmberSdkIsStarted() {
        // before init the calls return at once
        AmberSDKManager.Companion.amberPageId("page-before");
        AmberSDKManager.Companion.initAmberSDK(app);
        final EventStore store = EventStore.getInstance(app);
        // login and init events are stored at start
        await(() -> store.countByType(404) >= 2);
        final int before = store.countByType(404);
        AmberSDKManager.Companion.amberPageId("page-10");
        // An empty page id stores nothing: two calls raise the count by exactly one.
        AmberSDKManager.Companion.amberPageId("");
        await(() -> store.countByType(404) == before + 1);
    }

    /**
     * The copy is taken while holding the list's monitor, so the caller iterates over a snapshot
     * rather than the live list.
     */
    private static List<CacheEventInfo> events() {
        synchronized (SdkUtil.mCacheEventList) {
            return new ArrayList<>(SdkUtil.mCacheEventList);
        }
    }

    /** The config service's answer for an app, as the player widget fetches it. */
    private String config(String appId) throws InterruptedException {
        // Both callbacks store their text and release the latch, so a failure text is returned as
        // if it were the config, and the caller's non-null parse check catches it.
        final String[] out = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        MGSVPlayerServer.getPlayerMGSVServer().getConfig(app, appId, "1", new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                out[0] = result;
                done.countDown();
            }

            @Override
            public void onFail(String result) {
                out[0] = result;
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return out[0];
    }

    /**
     * Polls up to 600 times at 25 ms, about 15 seconds. It then checks once more, so a condition
     * that becomes true at the very end still passes.
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
