/*
 * Event result that carries one millisecond value, set once in the constructor and read back
 * through its getter.
 */
package com.ralsavex.yige.business.launch.event;

import com.ralsavex.yige.common.event.EventResult;

public class LaunchTimeEvent extends EventResult {
    private long timeMillis;

    public LaunchTimeEvent(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public long getTimeMillis() {
        return timeMillis;
    }
}
