/*
 * Registers the Huawei push channel by building and connecting a HuaweiApiClient. The connection
 * callbacks in HuaweiClientCallbacks handle the asynchronous result and the token request.
 * Register returns a resumer that re-enables both Huawei message kinds, logs the manifest app id
 * in debug builds and reports a "hwRegister" event.
 */
package com.dortefen.ralsavex.push.huawei;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.dortefen.ralsavex.push.core.PushConstants;
import com.dortefen.ralsavex.push.core.PushLogger;
import com.dortefen.ralsavex.push.core.PushRegistrar;
import com.dortefen.ralsavex.push.core.PushResumer;

public class HWPushClient implements PushRegistrar {

    /**
     * Each resume builds a fresh client with the push API and enables normal and notification
     * messages on it. reflectMode is used only in the log line.
     */
    private final PushResumer resumer = new PushResumer() {
        @Override
        public final void resumePush(Context applicationContext, String reflectMode) {
            HuaweiApiClient mClient = new HuaweiApiClient.Builder(applicationContext).addApi(HuaweiPush.PUSH_API).build();
            HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(mClient, true);
            HuaweiPush.HuaweiPushApi.enableReceiveNotifyMsg(mClient, true);
            PushLogger.logWarn(PushConstants.TAG, "hw resume push , category = " + reflectMode);
        }
    };

    @Override
    public PushResumer register(Context applicationContext, String reflectMode, String reason, Bundle data) {
        HuaweiClientCallbacks mCallbacks = new HuaweiClientCallbacks();
        // The client is assigned to the callbacks before connect() is called. onConnected needs it
        // to check the connection state and to request the token.
        mCallbacks.client = new HuaweiApiClient.Builder(applicationContext).addApi(HuaweiPush.PUSH_API)
                .addConnectionCallbacks(mCallbacks).addOnConnectionFailedListener(mCallbacks).build();
        mCallbacks.client.connect();
        PushLogger.logDebug("reflect register huawei");

        if (PushConstants.DEBUG) {
            try {
                ApplicationInfo info = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
                // getInt falls back to 0 when the appid key is absent. A null metaData throws here
                // and is caught and logged.
                PushLogger.logDebug("validation_push", "HW_APP_ID：" + info.metaData.getInt("com.huawei.hms.client.appid", 0));
            } catch (Exception e) {
                e.printStackTrace();
                PushLogger.logException("hw_get_meta_data", e);
            }
        }

        PushLogger.reportEvent("hwRegister");
        return resumer;
    }

}
