package com.zendarel.uem.statistics.event.pre;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the event store's work one action after the other on a worker thread; stop() ends the
 * worker and the next action starts a new one.
 */
public final class ActionHandle {
    private static final ActionHandle HANDLE = new ActionHandle();
    private ExecutorService mExecutor;

    private ActionHandle() {
    }

    public static ActionHandle getHandle() {
        return HANDLE;
    }

    /**
     * A single-thread executor runs actions in the order they were added. A failing action is
     * logged and the next still runs.
     */
    public synchronized void addAction(final IDoAction action) {
        if (action == null) {
            return;
        }
        // After stop() a new worker starts here; the old one may still be finishing its queue, so
        // order across a stop is not kept.
        if (mExecutor == null || mExecutor.isShutdown()) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    action.doAction();
                } catch (Exception e) {
                    Log.w("uem", "action failed: " + e);
                }
            }
        });
    }

    public synchronized void stop() {
        if (mExecutor != null) {
            // shutdown, not shutdownNow: actions already queued still run.
            mExecutor.shutdown();
        }
    }
}
