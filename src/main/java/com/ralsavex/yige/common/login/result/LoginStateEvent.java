/*
 * Event holding an integer login state, with 4 kept as the static default.
 */
package com.ralsavex.yige.common.login.result;

import com.ralsavex.yige.common.event.EventResult;

public class LoginStateEvent extends EventResult {
    public static int defaultState = 4;

    private int state;

    public void setState(int state) { this.state = state; }

}
