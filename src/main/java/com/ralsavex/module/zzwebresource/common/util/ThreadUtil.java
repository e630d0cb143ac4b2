/*
 * Runs work either on a shared pool of three background threads or on the Android main thread,
 * through one lazily created singleton.
 */
package com.ralsavex.module.zzwebresource.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    private ExecutorService executor = Executors.newFixedThreadPool(3);
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class ThreadUtilsHolder {
        private static ThreadUtil instance = new ThreadUtil();
    }

    /**
     * Null runnables are ignored. If the pool has been shut down, it is replaced with a new
     * three-thread pool before submitting, so tasks are not rejected for that reason.
     */
    public static void execute(Runnable runnable) {
        if (runnable != null) {
            if (ThreadUtilsHolder.instance.executor.isShutdown() || ThreadUtilsHolder.instance.executor.isTerminated()) {
                ThreadUtilsHolder.instance.executor = Executors.newFixedThreadPool(3);
            }
            ThreadUtilsHolder.instance.executor.execute(runnable);
        }
    }

    /**
     * Runs the task at once when already on the main thread; otherwise it posts the task to the
     * main looper's queue. A caller on the main thread therefore sees it finish before this
     * returns, and other callers do not.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (Thread.currentThread() != ThreadUtilsHolder.instance.mainHandler.getLooper().getThread()) {
            ThreadUtilsHolder.instance.mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
