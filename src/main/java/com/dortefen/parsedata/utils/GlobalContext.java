package com.dortefen.parsedata.utils;

import android.content.Context;

/**
 * Holds the application context for the effect data helpers; nothing in this tree sets it yet.
 */
public class GlobalContext {
    private static final GlobalContext INSTANCE = new GlobalContext();
    private Context context;

    public static GlobalContext instance() {
        return INSTANCE;
    }

    /**
     * Returns null while no context has been stored.
     */
    public Context getGlobalContext() {
        return context;
    }
}
