package com.yixia.base.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared worker pool, and new pools for callers that want their own.
 */
public class ThreadPools {

    private static final ThreadPools instance = new ThreadPools();
    private static final ExecutorService sharedExecutor = Executors.newCachedThreadPool();

    public static ThreadPools getInstance() {
        return instance;
    }

    public static ExecutorService getSharedExecutor() {
        return sharedExecutor;
    }

    public ExecutorService newExecutor(int threads) {
        return Executors.newFixedThreadPool(threads);
    }
}
