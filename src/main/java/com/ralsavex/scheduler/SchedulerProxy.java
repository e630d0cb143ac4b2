/*
 * Runs each registered ScheduledTask at a fixed rate on a single daemon thread, keeping its future
 * in a map under this object's lock. Whichever path removes a task's map entry sends the report:
 * the tick sends onFinish after the last loop, and unregisterTask sends onCancel.
 */
package com.ralsavex.scheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs {@link ScheduledTask}s on one background thread. Registering a task that is already
 * registered starts it again from zero loops with its current maxLoops.
 */
public class SchedulerProxy {
    private static final SchedulerProxy INSTANCE = new SchedulerProxy();

    private final ScheduledExecutorService executor;
    private final Map<ScheduledTask, ScheduledFuture<?>> running = new HashMap<>();

    private SchedulerProxy() {
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "scheduler");
                // Daemon, so the thread does not keep the process alive.
                thread.setDaemon(true);
                return thread;
            }
        });
        // Cancelled futures leave the queue at once instead of waiting for their next run time.
        pool.setRemoveOnCancelPolicy(true);
        executor = pool;
    }

    public static SchedulerProxy getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isRegistered(ScheduledTask task) {
        return task != null && running.containsKey(task);
    }

    /**
     * The first loop runs one period after registering.
     */
    public synchronized void register(final ScheduledTask task) {
        if (task == null) {
            return;
        }
        ScheduledFuture<?> old = running.remove(task);
        if (old != null) {
            old.cancel(false);
        }
        // Read once here, so a later setMaxLoops affects only the next register.
        final int maxLoops = task.getMaxLoops();
        Runnable tick = new Runnable() {
            private int loops = 0;

            @Override
            public void run() {
                // The end is checked on the tick after the last loop; for example, with maxLoops
                // 2, onLoop runs on ticks 1 and 2 and onFinish on tick 3. A negative value never
                // ends, and 0 finishes on the first tick without a loop.
                if (maxLoops >= 0 && loops >= maxLoops) {
                    if (remove(task)) {
                        if (task.getListener() != null) {
                            task.getListener().onFinish(task);
                        }
                    }
                    return;
                }
                loops++;
                if (task.getListener() != null) {
                    task.getListener().onLoop(task);
                }
            }
        };
        // At least 1 ms, because scheduleAtFixedRate rejects a period of zero or below.
        long period = Math.max(1, task.getPeriodMs());
        running.put(task, executor.scheduleAtFixedRate(tick, period, period, TimeUnit.MILLISECONDS));
    }

    /**
     * Stops the task; its listener hears onCancel when it was registered.
     */
    public void unregisterTask(ScheduledTask task) {
        ScheduledFuture<?> future;
        synchronized (this) {
            future = task == null ? null : running.remove(task);
        }
        if (future != null) {
            // Cancel does not interrupt a running tick, so an onLoop may still be in progress when
            // onCancel is heard.
            future.cancel(false);
            if (task.getListener() != null) {
                task.getListener().onCancel(task);
            }
        }
    }

    private synchronized boolean remove(ScheduledTask task) {
        ScheduledFuture<?> future = running.get(task);
        if (future == null) {
            return false;
        }
        running.remove(task);
        future.cancel(false);
        return true;
    }
}
