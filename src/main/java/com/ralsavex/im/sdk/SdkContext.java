/*
 * Holds the application Context for the SDK. init stores the application context of the Context it
 * is given and sets the initialized flag. getAppContext returns that stored context, or before
 * init falls back to the context from AppUtils' application provider.
 */
package com.ralsavex.im.sdk;

import android.content.Context;

import com.ralsavex.util.impl.AppUtils;

public class SdkContext {
    private static Context appContext;
    private static boolean sInitialized;
    private static boolean enabled = true;

    /**
     * 获取Application Context
     * 这里统一做判断处理
     */
    public static Context getAppContext() {
        // The fallback lets callers obtain a context even when init has not run yet.
        if(appContext==null){
            return AppUtils.getApplicationProvider().getApplicationContext();
        }else{
            return appContext;
        }

    }

    /**
     * Keeps the application context and marks the SDK initialized.
     */
    public static void init(Context context) {
        // Storing getApplicationContext() rather than the argument keeps a passed-in Activity from
        // being held by this static field.
        appContext = context.getApplicationContext();
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
    /**
     * enabled is initialized to true and no method in this class assigns it, so this returns true.
     */
    public static boolean isEnabled() {
        return enabled;
    }
}
