/*
 * Runs ad-hoc Runnable tasks on one shared ThreadPoolExecutor, reached through a lazily built
 * singleton. The pool keeps up to 8 core threads, queues up to 1024 waiting tasks, and only then
 * grows toward 16 threads. When the queue and every thread are busy, the rejection handler runs
 * the task on a new standalone thread instead of dropping it.
 */
package com.valrerex.analitics.control.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 临时的线程池
 */
public class ExecutorServicePoolHelper {
    // 核心线程数
    private static final int CORE_POOL_SIZE = 8;
    // 线程池最大线程数
    private static final int MAXIMUM_POOL_SIZE = 16;
    // 空闲线程存活时间
    private static final long KEEP_ALIVE_TIME = 10L;
    // 排队任务数量
    private static final int BLOCK_QUEUE_SIZE = 1024;
    /**
     * Declared volatile so that the double-checked locking in getInstance never hands another
     * thread a reference to a half-built instance.
     */
    private static volatile ExecutorServicePoolHelper instance;
    // 线程池
    private ExecutorService mTmpFixedThreadPool;

    private ExecutorServicePoolHelper() {
        if (mTmpFixedThreadPool == null) {
            mTmpFixedThreadPool = buildFixedThreadPool();
        }
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that raced past the outer check from each building a pool.
     */
    public static ExecutorServicePoolHelper getInstance() {
        if (instance == null) {
            synchronized (ExecutorServicePoolHelper.class) {
                if (instance == null) {
                    instance = new ExecutorServicePoolHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The Future returned by submit is discarded, so an exception thrown by command stays inside
     * it and never reaches this caller.
     */
    public void submitTmpTask(Runnable command) {
        if (null == mTmpFixedThreadPool) {
            return;
        }
        mTmpFixedThreadPool.submit(command);
    }

    private ExecutorService buildFixedThreadPool() {
        // The queue is bounded, so threads beyond the 8 core threads start only once 1024 tasks
        // are waiting. allowCoreThreadTimeOut also lets core threads exit after 10 idle seconds.
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(
                BLOCK_QUEUE_SIZE), new ThreadExecutePolicy());
        //允许核心线程超时
        threadPool.allowCoreThreadTimeOut(true);
        return threadPool;
    }

    // 队列满后进行处理，任务溢出处理器
    private static class ThreadExecutePolicy implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            try {
                // The task runs outside the pool, so it is not counted against the 16-thread
                // limit. If the thread cannot start, the failure is rethrown as
                // RejectedExecutionException, which is what submit's callers expect.
                new Thread(r, "extra temp task executor").start();
            } catch (Throwable e) {
                throw new RejectedExecutionException(
                        "Failed to start a new thread", e);
            }
        }
    }
}
