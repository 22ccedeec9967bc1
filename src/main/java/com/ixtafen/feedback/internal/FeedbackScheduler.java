/*
 * Splits work between a background pool for network calls and a handler on the main looper for
 * touching views. The cached pool starts threads as tasks arrive and reuses idle ones.
 */
package com.ixtafen.feedback.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

final class FeedbackScheduler {
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    void execute(Runnable task) {
        executor.execute(task);
    }

    void postMainThread(Runnable task) {
        mainHandler.post(task);
    }

    void postMainThread(long delayMillis, Runnable task) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * Work already queued still runs; tasks posted to the main thread still arrive.
     */
    void shutdown() {
        // After shutdown the pool rejects new tasks, so submit and execute throw
        // RejectedExecutionException.
        executor.shutdown();
    }
}
