/*
 * Runs background tasks one at a time on a single shared worker thread, scheduling each with zero
 * delay. If the executor has been shut down, a new one replaces it before the task is scheduled.
 */
package com.zendarel.uem.crash;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    private static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public static void execute(Runnable runnable) {
        if (scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        scheduler.schedule(runnable, 0, TimeUnit.SECONDS);
    }
}
