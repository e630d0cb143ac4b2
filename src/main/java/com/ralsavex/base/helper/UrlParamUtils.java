/*
 * Appends a query parameter to a URL while keeping any fragment after it.
 */
package com.ralsavex.base.helper;

import android.text.TextUtils;

public class UrlParamUtils {

    public static String appendParam(String url, String param) {
        if (!TextUtils.isEmpty(url)) {
            // Skipped when the exact parameter text already appears anywhere in the URL.
            if (url.contains(param)) {
                return url;
            }
            if (url.contains("#")){
                // Splits at the first # only, so the parameter goes before the fragment and any
                // later # characters stay inside it.
                String[] arra = url.split("#", 2);
                url = appendQuery(arra[0], param) + "#" + arra[1];
            }else {
                url = appendQuery(url, param);
            }
        }
        return url;
    }

    private static String appendQuery(String url, String param) {
        if (url.contains("?")) {
            // A URL that ends in ? gets the parameter without an &: a?b becomes a?b&p=1, while a?
            // becomes a?p=1.
            if (url.length() != url.indexOf("?") + 1) {
                url += "&";
            }
            url += param;
        } else {
            url += "?" + param;
        }
        return url;
    }
}
