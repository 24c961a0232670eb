/*
 * Provides one lazily created pair of thread pools for the process: getInstance triggers the
 * holder class, whose initialization runs the constructor once, and that constructor fills the
 * static pool fields the two getters return.
 */
package com.zendarel.utils.net;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MIGUExecutorService {
	private static final int CORE_POOL_SIZE = 3;
	private static final int MAX_POOL_SIZE = 8;
	private static final int KEEP_ALIVE_TIME = 120;// 多余的空闲线程的存活的时间
	private static final TimeUnit TIME_UNIT = TimeUnit.SECONDS;// 时间单位
	// 线程队列
	private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<Runnable>();
	/**
	 * Static but assigned only in the constructor, so null until getInstance has been called at
	 * least once.
	 */
	private static ThreadPoolExecutor threadPool;
	private static ThreadPoolExecutor fileCacheThreadPool;
	

	private MIGUExecutorService() {
		threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
				KEEP_ALIVE_TIME, TIME_UNIT, WORK_QUEUE);
		fileCacheThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,	KEEP_ALIVE_TIME, TIME_UNIT, WORK_QUEUE);
	}

	/**
	 * The JVM initializes this class, and so builds the singleton, only when getInstance first
	 * reads its field.
	 */
	private static class SingletonHolder {
		private static MIGUExecutorService singleton = new MIGUExecutorService();
	}

	public static MIGUExecutorService getInstance() {
		return SingletonHolder.singleton;
	}

	public ThreadPoolExecutor getThreadPool() {
		return threadPool;
	}
	
	public ThreadPoolExecutor getFileCacheThreadPool() {
		return fileCacheThreadPool;
	}
}
