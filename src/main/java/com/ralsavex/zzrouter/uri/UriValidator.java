/*
 * Accepts a URI for routing only when its path splits on "/" into exactly four pieces: "/a/b/c"
 * gives ["", "a", "b", "c"] and passes, while "/a/b" or a null URI fails.
 */
package com.ralsavex.zzrouter.uri;

import android.net.Uri;

public class UriValidator {

    public static boolean isValidRouteUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        boolean isValid = false;
        String[] path = RouteUriParser.splitPath(uri.getPath());
        if (path != null && 4 == path.length) {
            isValid = true;
        }
        return isValid;
    }
}
