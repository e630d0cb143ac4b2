/*
 * Runs the subclass's run() on the first execute or start, moving from ready to running; once
 * paused, execute runs the stored pending runnable through resume instead. A non-null runnable
 * passed to execute replaces the pending one in every state, and while running nothing else
 * happens.
 */
package com.ralsavex.yige.common.ui.pulltorefresh;

public abstract class PtrPendingTask implements Runnable {
    private static final byte TASK_READY = 0;
    private static final byte TASK_RUNNING = 1;
    private static final byte TASK_PAUSE = 2;
    private byte state;

    private Runnable pendingRunnable;

    public void start() {
        execute(null);
    }


    public void execute(Runnable runnable) {
        if (runnable != null) {
            pendingRunnable = runnable;
        }
        switch (state) {
            case TASK_READY:
                state = TASK_RUNNING;
                run();
                break;
            case TASK_PAUSE:
                resume();
                break;
        }
    }

    public void resume() {
        if (pendingRunnable != null) {
            pendingRunnable.run();
        }
        // The runnable is not cleared, so each resume runs it again, and the state ends at paused
        // whatever it was before.
        state = TASK_PAUSE;
    } // resume

    public void setPendingRunnable(Runnable runnable) {
        this.pendingRunnable = runnable;
    }
}
