/*
 * Builds and inspects URL strings: it appends query parameters only when they are absent, replaces
 * parameter values, encodes text, and converts a query to an ordered map and back. The append
 * helpers test for a parameter with regular expressions anchored at '?' or '&', and they keep any
 * '#' fragment at the end. setParams parses the URL with java.net.URL, edits the map from
 * parseQuery, and reassembles the pieces with buildQuery.
 */
package com.ralsavex.module.live.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.common.util.UriUtil;
import com.ralsavex.util.impl.AppUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class UrlUtil extends UriUtil {
    /**
     * 判断是否是本地图片路径
     */
    public static boolean isNativePicturePath(String str) {
        // A path counts as local when it is non-empty, is not a network URL by the URL provider's
        // test, and contains the file separator. A bare name such as "a.jpg" is therefore
        // rejected.
        if (!TextUtils.isEmpty(str) && !AppUtils.getUrlProvider().isNetUrl(str) && str.contains(File.separator)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 给url拼接参数，已包含该参数时不拼接
     */
    public static String appendParam(String url, String param) {
        if (TextUtils.isEmpty(url))
            return url;
        if (Pattern.compile("[?&]" + Pattern.quote(param) + "(&|#|$)").matcher(url).find())
            return url;
        if (url.contains("#")) {
            String[] split = url.split("#", 2);
            // Only the first '#' splits, so the rest of the fragment is put back unchanged after
            // the new query.
            return appendQuery(split[0], param) + "#" + split[1];
        } else
            return appendQuery(url, param);
    }

    private static String appendQuery(String url, String param) {
        // "h" and "h?" both become "h?p", "h?x=1&" becomes "h?x=1&p", and "h?x=1" becomes
        // "h?x=1&p".
        if (url.contains("?")) {
            if (url.length() != url.indexOf("?") + 1) {
                if (url.endsWith("&"))
                    url += param;
                else {
                    url = url + "&" + param;
                }
            } else {
                url += param;
            }
        } else {
            url = url + "?" + param;
        }
        return url;
    }

    /**
     * 给url拼接参数。如果参数里象采已存在 就不拼接
     */
    public static String appendParamIfAbsent(String url, String key, String value) {
        if (TextUtils.isEmpty(url))
            return url;
        // Any existing value for the key, even an empty one, blocks the append. The value is
        // appended as given, not encoded.
        if (Pattern.compile("[?&]" + Pattern.quote(key) + "(=|&|#|$)").matcher(url).find())
            return url;
        else {
            return appendParam(url, key + "=" + value);
        }
    }

    /**
     * 拼接url的参数：如果key1已经存在，则只在key2不存在时拼接key2=value2；
     * 如果key2已经存在，则只在key1不存在时拼接key1=value1；都不存在时两个都拼接
     */
    public static String setOrAppendParams(String url, String key1, String value1, String key2, String value2) {
        if (TextUtils.isEmpty(url))
            return url;
        // For "h?a=1" with keys a and b, only b is added, giving "h?a=1&b=2". If neither key
        // exists, both go in as the single param "a=1&b=2".
        if (Pattern.compile("[?&]" + Pattern.quote(key1) + "(=|&|#|$)").matcher(url).find())
            return appendParamIfAbsent(url, key2, value2);
        else if (Pattern.compile("[?&]" + Pattern.quote(key2) + "(=|&|#|$)").matcher(url).find())
            return appendParamIfAbsent(url, key1, value1);
        else {
            return appendParam(url, key1 + "=" + value1 + "&" + key2 + "=" + value2);
        }
    }

    public static String encode(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            // Encodes the whole string as one component, so "a b/c" becomes "a+b%2Fc". On failure
            // the input is returned as it was.
            url = URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {

        }
        return url;
    }

    /**
     * 给url添加参数
     * <p>
     * 若key不存在，则添加此参数；若存在，则替换value
     *
     * @param params 参数对(key,value)数组（参数对必须是2的倍数，且必须是两个两个相对应(key,value)）
     */
    public static String setParams(String url, String... params) {
        if (TextUtils.isEmpty(url) || params == null || params.length == 0) {
            return url;
        }
        if (params.length % 2 != 0) {
            throw new IllegalArgumentException("添加的参数对必须是2的倍数");
        }

        URL urlObj = null;
        try {
            // A URL that java.net.URL rejects, such as one with an unknown protocol, is returned
            // unchanged.
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (urlObj == null) {
            return url;
        }

        Map<String, String> map = parseQuery(urlObj);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                // Existing values are decoded so that buildQuery encodes each value exactly once.
                // A value that fails to decode keeps its raw form.
                entry.setValue(URLDecoder.decode(entry.getValue(), "UTF-8"));
            } catch (Exception ignored) {
            }
        }

        for (int i = 0; i < params.length / 2; i++) {
            map.put(params[2 * i], params[2 * i + 1]);
        }

        String query = buildQuery(map);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(urlObj.getProtocol());
        stringBuilder.append(":");

        if (urlObj.getAuthority() != null && urlObj.getAuthority().length() > 0) {
            stringBuilder.append("//");
            stringBuilder.append(urlObj.getAuthority());
        }

        if (urlObj.getPath() != null) {
            stringBuilder.append(urlObj.getPath());
        }

        if (!TextUtils.isEmpty(query)) {
            stringBuilder.append('?');
            stringBuilder.append(query);
        }

        if (urlObj.getRef() != null) {
            stringBuilder.append("#");
            stringBuilder.append(urlObj.getRef());
        }

        return stringBuilder.toString();
    }

    /**
     * 获取url参数
     */
    public static Map<String, String> parseQuery(final URL url) {
        Map<String, String> queryMap = new LinkedHashMap<>();
        if (url == null) {
            return queryMap;
        }

        String query = url.getQuery();
        if (TextUtils.isEmpty(query)) {
            return queryMap;
        }

        String[] pairs = query.split("&");
        for (int i = 0; i < pairs.length; i++) {
            String[] entry = pairs[i].split("=", 2);
            if (entry.length == 2 && !TextUtils.isEmpty(entry[0])) {
                // Only the first occurrence of a repeated key is kept. A pair with an empty key,
                // such as "=v", is dropped, and a bare "flag" maps to an empty value.
                if (!queryMap.containsKey(entry[0])) {
                    queryMap.put(entry[0], entry[1]);
                }
            } else if (entry.length == 1 && !queryMap.containsKey(entry[0])) {
                queryMap.put(entry[0], "");
            }
        }

        return queryMap;
    }

    /**
     * 构建url参数
     *
     * @param map 转换后的map
     * @return 返回url参数字符串
     */
    public static String buildQuery(Map<String, String> map) {
        if (map == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder("");
        for (String key : map.keySet()) {
            String value = map.get(key);
            // Keys are written raw and only values are URL-encoded. The trailing '&' is trimmed
            // below, so an empty map yields "".
            sb.append(key).append("=");
            try {
                sb.append(URLEncoder.encode(value, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sb.append("&");
        }
        if (!TextUtils.isEmpty(sb)) {
            return sb.substring(0, sb.length() - 1);
        }
        return "";
    }
}
