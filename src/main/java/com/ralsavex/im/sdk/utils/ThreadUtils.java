/*
 * Lazily created process-wide singleton holding a three-thread pool and a Handler bound to the
 * main looper; runOnUiThread posts work to the main thread and ignores null.
 */
package com.ralsavex.im.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 公共线程池管理类
 */
public class ThreadUtils {

    private ExecutorService executor;

    private Handler mainHandler;

    /**
     * 单例模式
     */
    private static volatile ThreadUtils instance;

    private ThreadUtils() {
        executor = Executors.newFixedThreadPool(3);//线程数
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked locking: volatile lets other threads see a fully built instance, and the
     * inner null check stops two threads that both passed the outer one from each building an
     * instance.
     */
    public static ThreadUtils getInstance() {
        if (instance == null) {
            synchronized (ThreadUtils.class) {
                if (instance == null) {
                    instance = new ThreadUtils();
                }
            }
        }
        return instance;
    }

    public void runOnUiThread(Runnable runnable) {
        if (runnable != null) {
            // post always enqueues, even on the main thread, so the runnable runs later rather
            // than inline.
            mainHandler.post(runnable);
        }
    }

}
