/*
 * getLongPool lazily creates one shared pool of three threads and hands it out. stop shuts the
 * pool down, and the next getLongPool call then builds a fresh one.
 */
package com.zendarel.mgsv.sdk.download.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool of the download SDK's network requests; a stopped pool is replaced on next use.
 */
public class MGSVDownloadThreadManager {
    private static ThreadPoolProxy mLongPool;

    public static synchronized ThreadPoolProxy getLongPool() {
        // Synchronized on the class, so two callers cannot each build a pool.
        if (mLongPool == null || mLongPool.isStopped()) {
            mLongPool = new ThreadPoolProxy(3);
        }
        return mLongPool;
    }

    public static class ThreadPoolProxy {
        private final ExecutorService pool;

        ThreadPoolProxy(int size) {
            // Core and maximum are both size, with an unbounded queue, so at most size tasks run
            // at once and the rest wait.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 30L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "MGSV-Download");
                    t.setDaemon(true);
                    return t;
                }
            });
            // Idle threads, core ones included, end after 30 seconds, and daemon threads never
            // keep the JVM from exiting.
            executor.allowCoreThreadTimeOut(true);
            pool = executor;
        }

        public void execute(Runnable run) {
            if (run != null) {
                pool.execute(run);
            }
        }

        public void stop() {
            // Interrupts running tasks and drops queued ones.
            pool.shutdownNow();
        }

        boolean isStopped() {
            return pool.isShutdown();
        }
    }
}
