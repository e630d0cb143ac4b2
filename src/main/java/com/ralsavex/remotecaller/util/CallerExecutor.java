/*
 * A process-wide executor that runs submitted tasks one at a time, in submission order, on a
 * single background thread. getInstance creates the instance lazily with double-checked locking.
 * execute drops null tasks and any task submitted after the pool has shut down.
 */
package com.ralsavex.remotecaller.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CallerExecutor {

    /**
     * volatile, so a thread that skips the lock in getInstance still sees a fully built instance.
     */
    private static volatile CallerExecutor instance;
    private ExecutorService executor;
    private Handler mainHandler;

    private CallerExecutor() {
        executor = Executors.newFixedThreadPool(1);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static CallerExecutor getInstance() {
        if (instance == null) {
            synchronized (CallerExecutor.class) {
                if (instance == null) {
                    instance = new CallerExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        if (runnable != null && !executor.isShutdown()) {
            executor.execute(runnable);
        }
    }
}
