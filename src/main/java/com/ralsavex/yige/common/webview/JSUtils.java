package com.ralsavex.yige.common.webview;

import android.os.Handler;
import android.webkit.WebView;

/**
 * Runs JS callbacks in the page: {@code callback(code, data)} on the WebView's thread.
 */
public class JSUtils {

    private WebView webView;
    private Handler handler;

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * @param data a JSON value passed as the second argument; null passes {@code null}
     */
    public void callJS(String callback, String code, String data) {
        // With no callback name or no web view there is nothing to answer; the call is dropped.
        if (callback == null || callback.isEmpty() || webView == null) {
            return;
        }
        // code is a single-quoted JS string, data is inserted as is: code "0", data {"a":1} gives
        // cb('0',{"a":1}).
        final String script = callback + "('" + (code == null ? "" : code.replace("'", "\\'")) + "'," + (data == null ? "null" : data) + ")";
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Checked again because the web view may be cleared between post and run.
                if (webView != null) {
                    webView.evaluateJavascript(script, null);
                }
            }
        };
        if (handler != null) {
            handler.post(run);
        } else {
            webView.post(run);
        }
    }
}
