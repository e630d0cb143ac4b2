/*
 * Singleton wrapper over the private "ZZWebResource" SharedPreferences file, used for boolean
 * flags. init must be called with a Context before getBoolean or setBoolean, because the
 * preferences field is null until then.
 */
package com.ralsavex.module.zzwebresource.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    private volatile SharedPreferences sharedPreferences;

    private static class PreferenceHelperHolder {
        private static PreferenceUtil instance = new PreferenceUtil();
    }

    public static PreferenceUtil getInstance() {
        return PreferenceHelperHolder.instance;
    }

    /**
     * Double-checked locking on the volatile field means only the first call opens the file. Later
     * calls change nothing, even with a different Context.
     */
    public static void init(Context context) {
        if (PreferenceHelperHolder.instance.sharedPreferences == null) {
            synchronized (PreferenceHelperHolder.class) {
                if (PreferenceHelperHolder.instance.sharedPreferences == null) {
                    PreferenceHelperHolder.instance.sharedPreferences = context.getSharedPreferences("ZZWebResource", Context.MODE_PRIVATE);
                }
            }
        }
    }


    public boolean getBoolean(String key, boolean value) {
        return sharedPreferences.getBoolean(key, value);
    }

    /**
     * apply() writes asynchronously. getBoolean sees the new value at once, but it reaches disk
     * later.
     */
    public void setBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }


}
