package com.dortefen.cache.util;

import android.content.Context;

import java.io.File;

/**
 * Cache folders of the asset cache.
 */
public class StorageUtils {
    /** The app's own folder for copied and downloaded assets, created when missing. */
    public static File getIndividualCacheDirectory(Context context) {
        // Lies inside whichever folder getCacheDirectory picks, so it moves to internal storage
        // when external storage is unavailable.
        File dir = new File(getCacheDirectory(context), "individual");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The app's cache folder: external when available, else internal. */
    public static File getCacheDirectory(Context context) {
        File base = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is not mounted; the external folder
        // is used only if it exists or can be made.
        return base != null && (base.exists() || base.mkdirs()) ? base : context.getCacheDir();
    }
}
