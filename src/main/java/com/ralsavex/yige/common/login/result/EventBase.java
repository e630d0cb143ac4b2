package com.ralsavex.yige.common.login.result;

import com.ralsavex.yige.common.event.EventResult;

/**
 * Base of the events a page leaves with LoginStateReset.loginConfig; posted back with result 1
 * after a login and 2 after a logout.
 */
public class EventBase extends EventResult {
    /**
     * 0 until setResult is called.
     */
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
