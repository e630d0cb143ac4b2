/*
 * Registers the Getui push channel and returns a resumer that can turn Getui push back on later.
 * Registration first tries to hand the Getui SDK the push activity through a reflective call. It
 * then initializes the SDK and routes its callbacks to GTPushService. In debug builds it also logs
 * the app's Getui manifest metadata.
 */
package com.dortefen.ralsavex.push.getui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;
import com.dortefen.ralsavex.push.core.PushConstants;
import com.dortefen.ralsavex.push.core.PushLogger;
import com.dortefen.ralsavex.push.core.PushRegistrar;
import com.dortefen.ralsavex.push.core.PushResumer;

import java.lang.reflect.Method;

public class GTPushClient implements PushRegistrar {

    /**
     * One resumer per client, returned from every register call. It only switches Getui push back
     * on; reflectMode is used just in the log line.
     */
    private final PushResumer resumer = new PushResumer() {
        @Override
        public final void resumePush(Context applicationContext, String reflectMode) {
            PushManager.getInstance().turnOnPush(applicationContext);
            PushLogger.logDebug(PushConstants.TAG, "gt resume push , category = " + reflectMode);
        }
    };

    @Override
    public PushResumer register(Context applicationContext, String reflectMode, String reason,
                                Bundle data) {
        try {
            // registerPushActivity is looked up as a declared method and made accessible, so it is
            // reached even if it is not public. Any failure, including the method not existing, is
            // logged, and registration goes on without it.
            Method method = PushManager.class.getDeclaredMethod("registerPushActivity", Context.class, Class.class);
            method.setAccessible(true);
            method.invoke(PushManager.getInstance(), applicationContext, GTPushActivity.class);
            PushLogger.logDebug("register push activity success");
        } catch (Throwable e) {
            PushLogger.logException("register_push_activity_fail", e);
            e.printStackTrace();
        }

        // initialize must run before registerPushIntentService so the SDK is set up before its
        // callback service is attached. Client id and message callbacks then arrive in
        // GTPushService.
        PushManager.getInstance().initialize(applicationContext, PushService.class);
        PushLogger.logDebug("reflect register init");
        PushManager.getInstance().registerPushIntentService(applicationContext, GTPushService.class);
        PushLogger.logDebug("reflect register getui");

        if (PushConstants.DEBUG) {
            try {
                // If the manifest has no meta-data block, metaData is null and the getString calls
                // throw. The catch below turns that into a logged exception rather than a crash.
                ApplicationInfo info = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
                PushLogger.logDebug("validation_push", "GT_APP_ID：" + info.metaData.getString("PUSH_APPID") +
                        " , GT_APP_KEY: " + info.metaData.getString("PUSH_APPKEY") +
                        " , GT_APP_SECRET: " + info.metaData.getString("PUSH_APPSECRET"));
            } catch (Exception e) {
                e.printStackTrace();
                PushLogger.logException("gt_get_meta_data", e);
            }
        }

        return resumer;
    }
}
