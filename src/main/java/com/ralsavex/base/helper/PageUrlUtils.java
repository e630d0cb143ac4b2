/*
 * Adds a zzpage query parameter naming the page to a URL, and returns an empty string for a null
 * URL.
 */
package com.ralsavex.base.helper;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PageUrlUtils {

    public static String appendPageParam(String url, String pageName) {
        if (url == null) {
            return "";
        }
        if (TextUtils.isEmpty(pageName)) {
            return url;
        }
        // Only letters-only page names are added, and never when the URL already contains zzpage
        // anywhere.
        if (Pattern.matches("[a-zA-Z]*", pageName) && !url.contains("zzpage")) {
            url = UrlParamUtils.appendParam(url, "zzpage=" + pageName);
        }
        return url;
    }

}
