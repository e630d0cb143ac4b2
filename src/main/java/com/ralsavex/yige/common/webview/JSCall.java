package com.ralsavex.yige.common.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The object pages reach as {@code window.ralsavexMApplication}. Calls arrive on a WebView thread
 * and are served by {@link WebviewAPI} on the main thread.
 */
public class JSCall {

    private final WebviewAPI api;
    private final JSUtils jsUtils;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JSCall(WebviewAPI api, JSUtils jsUtils) {
        this.api = api;
        this.jsUtils = jsUtils;
    }

    /**
     * @param method     bridge method name, e.g. "setTitle"
     * @param jsonParams a JSON object of its arguments; "callback" names the JS function to answer
     */
    @JavascriptInterface
    public void invoke(final String method, String jsonParams) {
        // Built before the try so the catch can still read "callback" from the keys parsed before
        // a failure.
        final Map<String, String> params = new HashMap<>();
        try {
            if (jsonParams != null && !jsonParams.isEmpty()) {
                JSONObject json = new JSONObject(jsonParams);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // JSON null stays Java null rather than "null"; numbers, objects and arrays
                    // arrive as their JSON text.
                    params.put(key, json.isNull(key) ? null : json.get(key).toString());
                }
            }
        } catch (Exception e) {
            // Malformed arguments are answered with code "-1" and no data; if "callback" was not
            // read yet, nobody is answered.
            jsUtils.callJS(params.get("callback"), "-1", null);
            return;
        }
        // dispatch touches the fragment and its views, so it runs on the main thread, not the
        // WebView's.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                api.dispatch(method, params);
            }
        });
    }
}
