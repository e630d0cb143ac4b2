/*
 * Provides a lazily created singleton with three ways to run work. There is a one-thread executor
 * for tasks that must run in order, a three-thread pool for independent tasks, and a Handler on
 * the main looper for UI work.
 */
package com.ralsavex.router.api.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Description: 线程调度器
 * <p>
 */
public class ThreadDispatcher {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ThreadDispatcher instance;

    /**
     * 串行线程池
     */
    private ExecutorService serialExecutor = Executors.newFixedThreadPool(1);

    /**
     * 并行线程池
     */
    private ExecutorService parallelExecutor = Executors.newFixedThreadPool(3);

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 构造方法
     */
    private ThreadDispatcher() {

    }

    /**
     * 获取实例对象
     *
     * @return 实例对象
     */
    public static ThreadDispatcher getInstance() {
        if (instance == null) {
            synchronized (ThreadDispatcher.class) {
                // The second check stops two threads that both saw null from each creating an
                // instance.
                if (instance == null) {
                    instance = new ThreadDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 执行串行任务
     *
     * @param runnable 任务实体
     */
    public void executeSerial(Runnable runnable) {
        // Null tasks are ignored. Tasks run one at a time in submission order, since the pool has
        // one thread.
        if (runnable == null || serialExecutor.isShutdown()) {
            return;
        }
        serialExecutor.execute(runnable);
    }

    /**
     * 执行并行任务
     *
     * @param runnable 任务实体
     */
    public void executeParallel(Runnable runnable) {
        if (runnable == null || parallelExecutor.isShutdown()) {
            return;
        }
        // Up to three tasks run at once, and further tasks queue behind them.
        parallelExecutor.execute(runnable);
    }

    /**
     * 在ui线程运行
     *
     * @param runnable 任务实体
     */
    public void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // post always queues the task, even when called from the main thread, so it never runs
        // inline.
        mainHandler.post(runnable);
    }
}
