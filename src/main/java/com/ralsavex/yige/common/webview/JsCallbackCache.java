package com.ralsavex.yige.common.webview;

import java.util.HashMap;
import java.util.Map;

/**
 * JS callbacks (and their params) left for a page url, answered once that page resumes.
 */
public class JsCallbackCache {

    /**
     * One cache shared by all pages; every method is synchronized.
     */
    private static final JsCallbackCache INSTANCE = new JsCallbackCache();

    /**
     * url -> {callback, params}; one entry per url, so a later put replaces the earlier one.
     */
    private final Map<String, String[]> cache = new HashMap<>();

    public static JsCallbackCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String url, String callback, String params) {
        // A null url or callback is ignored.
        if (url != null && callback != null) {
            cache.put(url, new String[]{callback, params});
        }
    }

    public synchronized String getCallback(String url) {
        String[] entry = url == null ? null : cache.get(url);
        return entry == null ? null : entry[0];
    }

    public synchronized String getParams(String url) {
        String[] entry = url == null ? null : cache.get(url);
        return entry == null ? null : entry[1];
    }

    /**
     * Drops the entry of {@code url} when it still holds {@code callback}.
     */
    public synchronized void remove(String url, String callback) {
        String[] entry = url == null ? null : cache.get(url);
        // A null callback removes the entry outright; otherwise a newer callback stored for the
        // same url is kept.
        if (entry != null && (callback == null || callback.equals(entry[0]))) {
            cache.remove(url);
        }
    }
}
