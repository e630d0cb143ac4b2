// Stand-in for the WeBank cloud face-verification SDK (com.webank.facelight and its helpers), which is not served. Called members only.
package com.webank.facelight.Request;

import java.util.UUID;

/**
 * Query parameters every face server request carries.
 */
public class Param {
    private static final String CSRF_TOKEN = UUID.randomUUID().toString().replace("-", "");

    public static String getVersion() {
        return "1.0.0";
    }

    /** A per-process token the server echoes back. */
    public static String getCsrfToken() {
        return CSRF_TOKEN;
    }
}
