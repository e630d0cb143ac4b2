package com.ralsavex.yige.common.webview.event;

import com.ralsavex.yige.common.login.result.EventBase;

/**
 * Left as LoginStateReset.loginConfig when JS asks for login; the JS callback to answer rides along.
 */
public class WebviewLoginEvent extends EventBase {

    /**
     * The JS function to answer once login is done; null until set.
     */
    private String callback;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
