package com.ralsavex.scheduler;

/**
 * Callbacks of a {@link ScheduledTask}, run on the scheduler thread.
 */
public interface TaskListener {
    /**
     * One period has passed.
     */
    void onLoop(ScheduledTask task);

    /**
     * The task ran its last loop and was removed.
     */
    void onFinish(ScheduledTask task);

    /**
     * The task was unregistered before it finished.
     */
    void onCancel(ScheduledTask task);
}
