package com.ralsavex.yige.common.webview.event;

import com.ralsavex.yige.common.login.result.EventBase;

/**
 * No setter for token is declared here, so getToken returns whatever the field holds, null by
 * default.
 */
public class WebViewTokenEvent extends EventBase {

    private String token;

    public String getToken() {
        return token;
    }
}
