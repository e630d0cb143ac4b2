package com.ralsavex.yige.common.webview.event;

import com.ralsavex.yige.common.login.result.EventBase;

/**
 * The JS callback to answer (EventResult.getToken is the request-token list). No setter for token is declared here, so getJsToken returns whatever the field holds, null by
 * default.
 */
public class WebViewTokenEvent extends EventBase {

    private String token;

    public String getJsToken() {
        return token;
    }
}
