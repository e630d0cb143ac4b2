package com.ralsavex.yige.common.webview;

import android.net.Uri;

/**
 * Reads query parameters of a page url.
 */
public class UrlParamUtil {

    /**
     * @return the decoded value of {@code key} in the url's query, or null when absent or unparsable
     */
    public static String getParam(String url, String key) {
        if (url == null || key == null) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            // Opaque urls such as "mailto:a@b" have no query; getQueryParameter would throw on
            // them.
            return uri.isHierarchical() ? uri.getQueryParameter(key) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
