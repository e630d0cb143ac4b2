/*
 * An EventBase holding one boxed record id, which stays null until setRecordId is called.
 */
package com.ralsavex.yige.common.webview.event;

import com.ralsavex.yige.common.login.result.EventBase;

public class WebViewRecordEvent extends EventBase {

    private Long recordId;

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }
}
