package com.zendarel.mgsv.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work of the MGSV SDK (a small shared pool).
 */
public class MGSVThreadPool {
    /**
     * Two non-daemon threads and an unbounded queue: tasks past two wait, and the threads last for
     * the process.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            POOL.execute(runnable);
        }
    }
}
