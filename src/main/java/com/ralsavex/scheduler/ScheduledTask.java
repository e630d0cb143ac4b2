package com.ralsavex.scheduler;

/**
 * A repeating task: every periodMs its listener's onLoop runs, up to maxLoops times; -1 means
 * without end. Run it with {@link SchedulerProxy#register}.
 */
public class ScheduledTask {
    private final String name;
    private final long periodMs;
    /**
     * Volatile, so a value set on another thread is seen by the next register. With 0, the first
     * tick calls onFinish and never onLoop. Example: maxLoops 3 with a 1000 ms period gives onLoop
     * at 1 s, 2 s and 3 s, then onFinish at 4 s.
     */
    private volatile int maxLoops;
    private final TaskListener listener;

    public ScheduledTask(String name, long periodMs, int maxLoops, TaskListener listener) {
        this.name = name;
        this.periodMs = periodMs;
        this.maxLoops = maxLoops;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public long getPeriodMs() {
        return periodMs;
    }

    public int getMaxLoops() {
        return maxLoops;
    }

    /**
     * Read when the task is registered; a change takes effect on the next register.
     */
    public void setMaxLoops(int maxLoops) {
        this.maxLoops = maxLoops;
    }

    public TaskListener getListener() {
        return listener;
    }

    @Override
    public String toString() {
        return "ScheduledTask{" + name + ", period=" + periodMs + ", maxLoops=" + maxLoops + "}";
    }
}
