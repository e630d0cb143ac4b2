/*
 * Adapts a GiftTask to Runnable for an executor; run does nothing when the task is null.
 */
package com.ralsavex.module.live.liveroom.gift;

public class GiftTaskRunnable implements Runnable {
    private GiftTask task;

    public GiftTaskRunnable(GiftTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task != null) {
            task.doTask();
        }
    }
}
