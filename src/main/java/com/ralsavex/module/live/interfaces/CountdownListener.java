package com.ralsavex.module.live.interfaces;

/**
 * Hears a countdown: each shown tick, then its end.
 */
public interface CountdownListener {
    /**
     * time is the value shown for this tick.
     */
    void onTick(long time);

    /**
     * Called once the countdown has run out.
     */
    void end();
}
