/*
 * A lazily created, process-wide pool of five daemon threads for long-running work such as network
 * requests. The pool is rebuilt on the next getLongPool call after it has been stopped.
 */
package com.zendarel.video.components.shareDish.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求线程池
 */
public class MGSVThreadManager {

	private static ThreadPoolProxy mLongPool;

	/**
	 * 耗时操作（网络请求）用的线程池
	 */
	public static synchronized ThreadPoolProxy getLongPool() {
		// Synchronized, so concurrent callers share one pool; a stopped pool is replaced instead
		// of handed out.
		if (mLongPool == null || mLongPool.isStopped()) {
			mLongPool = new ThreadPoolProxy(5);
		}
		return mLongPool;
	}

	public static class ThreadPoolProxy {
		private final ExecutorService pool;

		ThreadPoolProxy(int size) {
			// Five core and five max threads with an unbounded queue, so extra tasks wait instead
			// of creating more threads or being rejected.
			ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 30L, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>(), r -> {
						Thread t = new Thread(r, "MGSV-Http");
						t.setDaemon(true);
						return t;
					});
			// Idle threads exit after 30 seconds, and daemon threads do not keep the process
			// alive.
			executor.allowCoreThreadTimeOut(true);
			pool = executor;
		}

		public void execute(Runnable run) {
			// Null tasks are silently dropped.
			if (run != null) {
				pool.execute(run);
			}
		}

		public void stop() {
			// shutdownNow also discards queued tasks; after this, getLongPool builds a fresh pool.
			pool.shutdownNow();
		}

		boolean isStopped() {
			return pool.isShutdown();
		}
	}
}
