/*
 * Creates one fixed thread pool lazily and shares it with every caller. The thread count passed on
 * the first getInstance call decides the pool size; later counts are ignored. shutdown stops the
 * pool and clears the instance, so the next getInstance builds a new pool.
 */
package com.amap.api.col;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共享的后台请求线程池
 */
public class RequestExecutor {
    private static RequestExecutor sInstance;
    private final ExecutorService executor;

    private RequestExecutor(int threads) {
        executor = Executors.newFixedThreadPool(threads);
    }

    public static synchronized RequestExecutor getInstance(int threads) {
        if (sInstance == null) {
            sInstance = new RequestExecutor(threads);
        }
        return sInstance;
    }

    public void execute(Runnable request) {
        executor.execute(request);
    }

    public static synchronized void shutdown() {
        if (sInstance != null) {
            // shutdownNow interrupts running tasks and drops queued ones.
            sInstance.executor.shutdownNow();
            sInstance = null;
        }
    }
}
