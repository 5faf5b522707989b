/*
 * Hands out two lazily built, process-wide ThreadPoolManager instances, one for downloads and one
 * for general work, each sized at three core and three maximum threads. Both getters use
 * double-checked locking on the class object, and the volatile fields let a thread that skips the
 * lock see a fully built manager.
 */
package com.sg.jallanor.utils.pool;

public class ThreadPoolFactory {
    //此线程池主要用于下载
    public static volatile ThreadPoolManager mDownLoadThreadPool;
    //常用线程池
    public static volatile ThreadPoolManager mCommonThreadPool;


    public static ThreadPoolManager getCommonThreadPool() {

        if (mCommonThreadPool == null) {
            synchronized (ThreadPoolFactory.class) {
                if (mCommonThreadPool == null) {
                    mCommonThreadPool = new ThreadPoolManager(3, 3);
                }
            }
        }
        return mCommonThreadPool;
    }

    public static ThreadPoolManager getDownLoadThreadPool() {

        if (mDownLoadThreadPool == null) {
            synchronized (ThreadPoolFactory.class) {
                if (mDownLoadThreadPool == null) {
                    mDownLoadThreadPool = new ThreadPoolManager(3, 3);
                }
            }
        }
        return mDownLoadThreadPool;
    }


}
