package com.ralsavex.zzrouter.uri;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.zzrouter.vo.RouteBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Desc: 路由 URI 解析类<br/>
 */
public class RouteUriParser {

    /**
     * Returns null when the path does not split into exactly four parts; path[0] is the part
     * before the leading slash, so path[1..3] are trade line, page type and action.
     */
    @Nullable
    public static RouteBus parseRoute(Uri uri) {
        RouteBus route = null;

        if (UriValidator.isValidRouteUri(uri)) {
            String[] path = splitPath(uri.getPath());
            route = new RouteBus()
                    .setUri(uri)
                    .setAuthority(uri.getAuthority())
                    .setTradeLine(path[1])
                    .setPageType(path[2])
                    .setAction(path[3])
                    .setParams(parseQuery(uri));
        }

        // Logged whether or not a route was built, so invalid URIs show up here too.
        if (ZLog.isEnabled(10)) {
            ZLog.verbose("[ZZRouter] Router generate Uri: " + uri);
        }
        return route;
    }

    /**
     * Null in, null out. String.split drops trailing empty parts, so "/a/b/c/" yields the same
     * four parts as "/a/b/c".
     */
    public static String[] splitPath(String path) {
        if (path == null) {
            return null;
        }
        return path.split("/");
    }

    /**
     * Parse query values from the URI.
     *
     * @param uri The URI as parsed by {@link Uri#parse(String)}
     * @return A {@link Bundle} containing the decoded query keys and their values,
     * or {@code null} if the URI has no query
     */
    private static Bundle parseQuery(Uri uri) {
        String query = uri.getEncodedQuery();
        if (query == null) {
            return null;
        }
        // Walks the raw query pair by pair. Each value comes from getQueryParameter, which returns
        // the first value for a key, so a repeated key keeps its first value.
        Bundle extras = new Bundle();
        int startQuery = 0, endQuery, endKey, keyStop;
        do {
            endQuery = query.indexOf('&', startQuery);
            if (endQuery == -1) {
                endQuery = query.length();
            }
            endKey = keyStop = query.indexOf('=', startQuery);
            // An '=' found past the current '&' belongs to a later pair, so a pair like "b" in
            // "a=1&b&c=3" uses the whole segment as its key.
            if (endKey > endQuery || endKey == -1) {
                endKey = keyStop = endQuery;
            }
            String key = Uri.decode(query.substring(startQuery, keyStop));
            extras.putString(key, uri.getQueryParameter(key));
            // Steps past the '&'; a trailing '&' ends the loop instead of producing one more pair.
            if (++endQuery < query.length()) {
                startQuery = endQuery;
            } else {
                break;
            }
        } while (true);
        return extras;
    }

    /**
     * Null becomes "". Uses form encoding, so a space becomes '+'. If encoding throws, the input
     * is returned unchanged.
     */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }

        try {
            s = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // a world in which UTF-8 is not supported would be a very strange place indeed
            e.printStackTrace();
        }
        return s;
    }

}
