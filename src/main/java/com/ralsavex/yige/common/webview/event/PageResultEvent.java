package com.ralsavex.yige.common.webview.event;

import com.ralsavex.yige.common.event.EventResult;

/**
 * Posted when a web page finishes, carrying the result its JS left; open web pages pass it to their
 * page callback.
 */
public class PageResultEvent extends EventResult {

    /**
     * Handed to the page callback as it stands; stays null until set.
     */
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
