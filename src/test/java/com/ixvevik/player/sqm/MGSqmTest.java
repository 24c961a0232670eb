/*
 * Drives the shared MGSqm singleton through EventDispatcher. It enables SQM and registers a
 * listener that appends each delivered map to a copy-on-write list. It then switches first-video
 * flags and dispatches coded events to see which ones arrive. Arrival is awaited by polling, and
 * the listener is unregistered in finally so later tests using the singleton don't feed this list.
 */
package com.ixvevik.player.sqm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.ixvevik.player.report.EventDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Quality events reach the app's SQM listener, each first-video event only while its own switch
 * is on.
 */
@RunWith(RobolectricTestRunner.class)
public class MGSqmTest {

    @Test
    public void eventsReachListenerWhileTheirSwitchIsOn() throws Exception {
        List<Map<String, String>> received = new CopyOnWriteArrayList<>();
        IMGSqmListener listener = received::add;
        MGSqm sqm = MGSqm.getSqmInstance();
        sqm.setEnableSQM(true);
        sqm.registerSqmListener(listener);
        try {
            // only "player created" is switched on
            sqm.setFirstVideoEnableFlag(MGSqm.kSQMCreatePlayerEnable);
            EventDispatcher.getInstance().dispatch(26100002, event("start"));  // start command: off
            EventDispatcher.getInstance().dispatch(26100000, event("created")); // player created: on
            waitFor(received, 1);
            // The extra 200 ms gives a start event that should have been filtered time to show up,
            // so the exact size check really proves it was dropped.
            Thread.sleep(200);
            assertEquals(1, received.size());
            // Code 26100000 arrives with type 56100000, and the map carries the Bundle's PlayerID
            // string unchanged.
            assertEquals("56100000", received.get(0).get("type"));
            assertEquals("created", received.get(0).get("PlayerID"));

            // Setting only the start-command flag turns the created flag off again, so of the next
            // two dispatches only start is expected to arrive.
            sqm.setFirstVideoEnableFlag(MGSqm.kSQMStartCmdEnable);
            EventDispatcher.getInstance().dispatch(26100000, event("created again"));
            EventDispatcher.getInstance().dispatch(26100002, event("start"));
            waitFor(received, 2);
            Thread.sleep(200);
            assertEquals(2, received.size());
            assertEquals("56100009", received.get(1).get("type"));
        } finally {
            sqm.unregisterSqmListener(listener);
        }
    }

    private static Bundle event(String playerId) {
        Bundle bundle = new Bundle();
        bundle.putString("PlayerID", playerId);
        bundle.putLong("Begin", System.currentTimeMillis());
        bundle.putString("Result", "0");
        return bundle;
    }

    /**
     * Polls every 20 ms for up to 500 rounds, about 10 seconds, and then fails with the list's
     * contents if it is still too short.
     */
    private static void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 500 && list.size() < size; i++) {
            Thread.sleep(20);
        }
        assertTrue("events: " + list, list.size() >= size);
    }
}
