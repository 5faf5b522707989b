/*
 * Wraps a ThreadPoolExecutor that is built lazily and rebuilt whenever the current one is missing,
 * shut down or terminated. Every public task call first runs createThreadPool and then forwards
 * the Runnable to the executor, so callers never handle the executor directly.
 */
package com.sg.jallanor.utils.pool;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * function: 线程池
 */
public class ThreadPoolManager {

    private int mCorePoolSize;
    private int mMaximumPoolSize;

    ThreadPoolExecutor mThreadPoolExecutor;

    /**
     * Only stores the sizes; no executor exists until the first submit, remove or execute call.
     */
    public ThreadPoolManager(int mCorePoolSize, int mMaximumPoolSize) {
        this.mCorePoolSize = mCorePoolSize;
        this.mMaximumPoolSize = mMaximumPoolSize;
    }

    public void submit(Runnable run) {
        createThreadPool();
        mThreadPoolExecutor.submit(run);
    }

    public void remove(Runnable run) {
        createThreadPool();
        mThreadPoolExecutor.remove(run);
    }

    public void execute(Runnable run) {
        createThreadPool();
        mThreadPoolExecutor.execute(run);
    }

    /**
     * 创建线程池
     */
    public void createThreadPool() {
        //核心线程数
        int corePoolSize = mCorePoolSize;
        //最大线程数
        int maximumPoolSize = mMaximumPoolSize;
        //空闲线程存活时间
        long keepAliveTime = 5000;
        //单位
        TimeUnit unit = TimeUnit.MILLISECONDS;
        //工作队列
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        //线程工厂
        ThreadFactory threadFactory = Executors.defaultThreadFactory();
        //拒绝策略
        ThreadPoolExecutor.DiscardPolicy rejectedExecutionHandler = new ThreadPoolExecutor.DiscardPolicy();

        // The condition is checked once without the lock and again inside it, so concurrent first
        // calls build only one executor; the lock is the class object, shared by all managers.
        if (mThreadPoolExecutor == null || mThreadPoolExecutor.isShutdown() || mThreadPoolExecutor.isTerminated()) {
            synchronized (ThreadPoolManager.class) {
                if (mThreadPoolExecutor == null || mThreadPoolExecutor.isShutdown() || mThreadPoolExecutor.isTerminated()) {

                    // The work queue is unbounded, so once the core threads are busy, extra tasks
                    // wait in the queue instead of starting more threads, and the discard policy
                    // drops a task without an error only when the executor refuses it.
                    mThreadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, rejectedExecutionHandler);
                }
            }
        }
    }

}
