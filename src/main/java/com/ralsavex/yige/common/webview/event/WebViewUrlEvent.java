/*
 * Carries one URL on an EventResult; getUrl returns exactly what setUrl last stored, or null.
 */
package com.ralsavex.yige.common.webview.event;

import com.ralsavex.yige.common.event.EventResult;

public class WebViewUrlEvent extends EventResult {

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
