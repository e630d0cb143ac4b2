/*
 * Declares methods implemented in the native httpFileReader library. Each takes a Context and
 * returns a version check result, a password, PKCS12 keystore bytes or PEM certificate bytes.
 */
package com.ralsavex.yige.common.network.volley;

import android.content.Context;

public class FileReader {

    static {
        // Runs once when the class is first used, so the native methods are bound before any of
        // them is called.
        System.loadLibrary("httpFileReader");
    }
    public static native boolean checkVersion(Context context);

    protected static native String getPasswd(Context context);

    protected static native byte[] getPksBytes(Context context);

    protected static native byte[] getPemFile(Context context);

}
