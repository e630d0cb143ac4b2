package com.ralsavex.util.impl;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralsavex.util.interf.TextHelper;

final class UrlHelper implements TextHelper {
    @Override
    public boolean isBlank(String url){
        // True only when the first colon is at index 4 or 5 and the text before it is http or
        // https in any letter case. Strings of 7 characters or fewer are always rejected.
        if (url == null || url.length() <= 7){
            return false;
        }
        int i = url.indexOf(':');
        if (i == 4 || i == 5) {
            String head = url.substring(0, i).toLowerCase();
            return head.equals("http") || head.equals("https");
        }else {
            return false;
        }
    }

    @Nullable
    public String extractHost(@Nullable String url) {
        if (url == null) {
            return "";
        }
        if (isBlank(url)){
            // Uri.getHost can return null, and isSameText treats that as no match.
            return Uri.parse(url).getHost();
        }else {
            return Uri.parse("http://" + url).getHost();
        }
    }

    /**
     * 比较所提取的Host，而非直接比较
     *
     * @param url  带或不带头的url
     * @param host 另一个host
     * @return 相同为真
     */
    @Override
    public boolean isSameText(String url, String host) {
        String h = extractHost(url);
        return h != null && h.equals(host);
    }

    @Override
    public String defaultIfNull(@NonNull String url, @Nullable String inject) {
        if (TextUtils.isEmpty(inject)) {
            return url;
        } else {
            return insertParams(url, inject == null ? new StringBuilder() : new StringBuilder(inject));
        }
    }

    private String insertParams(String url, StringBuilder injector) {
        if (url == null || injector == null) {
            return null;
        }
        // The parameter string is given a trailing '&' so it can sit directly in front of an
        // existing query.
        if (injector.length() > 0 && injector.charAt(injector.length()-1) != '&') {
            injector.append('&');
        }
        int point = url.indexOf('?');
        // With no '?', one is prepended to the parameters. point is set one position before the
        // insertion spot: just before a '#' fragment, or at the end of the URL. A '#' at index 0
        // gives -1, so the insertion happens at index 0.
        if (point < 0) {
            injector.insert(0, '?');
            int fragment = url.indexOf('#');
            if (fragment > 0) {
                point = fragment - 1;
            }else if (fragment == 0){
                point = -1;
            }else {
                point = url.length() - 1;
            }
        }
        point+=1;
        String header = url.substring(0, point);
        String tail = url.substring(point);
        // The trailing '&' is removed when nothing follows the insertion, or when a path or
        // fragment follows it. With a=1: /path gives /path?a=1, /path?b=2 gives /path?a=1&b=2, and
        // /path#top gives /path?a=1#top.
        if (injector.length() > 0) {
            if (tail.length() > 0){
                char c = tail.charAt(0);
                if (('/' == c) || ('#' == c)) {
                    injector.delete(injector.length() - 1, injector.length());
                }
            } else {
                injector.delete(injector.length() - 1, injector.length());
            }
        }
        return header + injector.toString() + tail;
    }
}
