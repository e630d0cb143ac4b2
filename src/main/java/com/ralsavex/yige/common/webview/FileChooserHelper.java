package com.ralsavex.yige.common.webview;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * First look at a page's file-chooser request, before ZZProgressWebView shows its own sheet.
 */
public class FileChooserHelper {

    private static final FileChooserHelper INSTANCE = new FileChooserHelper();

    public static FileChooserHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A request from a page with no live host cannot be served: it is answered with nothing here.
     *
     * @return true when the request was answered here
     */
    public boolean handleFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity activity) {
        if (activity == null || activity.isFinishing() || webView == null) {
            if (filePathCallback != null) {
                // The WebView waits for one answer to this callback. Null means no file, which
                // cancels the request so a later chooser can open.
                filePathCallback.onReceiveValue(null);
            }
            return true;
        }
        // With false the caller shows its own chooser and must answer the callback itself.
        return false;
    }
}
