/*
 * Holds the application Context, assigned by StorageModule.execute and null until then.
 */
package com.ralsavex.storagelibrary;

import android.content.Context;

/**
 * 持有app上的Context的全局变量
 */
public class AppContextHolder {
    public static Context context;
}
