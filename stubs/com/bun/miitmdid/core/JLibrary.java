// Stand-in for the MSA OAID SDK (com.bun.miitmdid, msa_mdid), which is not served. Called members only.
package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Loads the SDK's native part; the stand-in has none to load.
 */
public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
