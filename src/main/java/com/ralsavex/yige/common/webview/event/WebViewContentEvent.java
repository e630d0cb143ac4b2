/*
 * Carries a name and a content string on an EventResult; both are written only through setters and
 * start as null.
 */
package com.ralsavex.yige.common.webview.event;

import com.ralsavex.yige.common.event.EventResult;

public class WebViewContentEvent extends EventResult {

    private String name;
    private String content;

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
