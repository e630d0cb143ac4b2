package com.dortefen.cache.util;

import android.content.Context;

/**
 * The application context of the video module, set by the recording screen.
 */
public class WBCommonUtils {
    /**
     * Must be set before StickerCacheFileHelper is first loaded, because its folder path is
     * computed at that moment.
     */
    public static Context mContext;
}
