/*
 * Registers the app with the Meizu push service, but only on Meizu-brand devices, and returns a
 * resumer that switches push back on. register takes credentials from getAppCredentials, which
 * uses the cached static id and key or else the manifest meta-data. It then registers or checks
 * the alias depending on whether a push id exists and when the last registration ran, and records
 * the push id under "flyme_token". The statics are written only at the end of register, so the
 * resumer and later credential lookups from the receiver depend on register having run first.
 */
package com.dortefen.ralsavex.push.flyme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.dortefen.ralsavex.push.core.PushConstants;
import com.dortefen.ralsavex.push.core.PushHelper;
import com.dortefen.ralsavex.push.core.PushLogger;
import com.dortefen.ralsavex.push.core.PushRegistrar;
import com.dortefen.ralsavex.push.core.PushResumer;

public class FlymePushClient implements PushRegistrar {

    /**
     * Shared by every instance and by the receiver through getAppCredentials, and set only at the
     * end of a successful register call.
     */
    private static String appId;
    private static String appKey;
    private final PushResumer resumeCallback = new PushResumer() {
        @Override
        public void resumePush(final Context context, String msg) {
            // Turns the push switch back on with the cached static credentials and the device's
            // current push id, so it has usable values only after register has stored them.
            PushManager.switchPush(context, appId, appKey, PushManager.getPushId(context), 0, true);
        }
    };

    @NonNull
    static String[] getAppCredentials(final Context context) {
        String applicationId = "";
        String applicationKey = "";
        try {
            // The cache is used only when both values are non-empty; otherwise the manifest is
            // read again on each call.
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                applicationId = appId;
                applicationKey = appKey;
            } else {
                final ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // FLYME_APP_ID is stored as an integer, so it is read with getInt and turned into
                // its decimal text, e.g. 1234 becomes "1234"; a missing entry gives getInt's
                // default 0, i.e. "0".
                applicationId = "" + info.metaData.getInt("FLYME_APP_ID");
                applicationKey = info.metaData.getString("FLYME_APP_KEY");
            }
        } catch (Exception e) {
            e.printStackTrace();
            PushLogger.logException("flyme_get_meta_data", e);
        }
        return new String[]{applicationId, applicationKey};
    }

    @Override
    public PushResumer register(final Context context, String packageName, String cls, Bundle metaData) {
        // Returning null means the caller gets no resumer on non-Meizu devices.
        if (context == null || !MzSystemUtils.isBrandMeizu(context)) {
            return null;
        }
        String[] metaArr = getAppCredentials(context);
        String applicationId = metaArr[0];
        String applicationKey = metaArr[1];
        PushLogger.logDebug("validation_push", "FLYME_APP_ID: " + applicationId + " , FLYME_APP_KEY: " + applicationKey);

        String pushId = PushManager.getPushId(context);
        // No push id yet means this device has never registered, so a full registration is started
        // and the daily timestamp is left untouched.
        if (TextUtils.isEmpty(pushId)) {
            PushManager.register(context, applicationId, applicationKey);
        } else {
            PushLogger.logDebug(PushConstants.TAG, "flyme push id exist, pushId = " + pushId);
            SharedPreferences preferences = PushHelper.getPrefs(context);
            // The default 0 is never today, so the first run with an existing push id takes the
            // re-register branch and stores the time.
            long lastSubscribeTime = preferences.getLong("flyme_reg_last_time", 0);
            // Limits full re-registration to once per calendar day: a timestamp from yesterday
            // triggers register and a new timestamp, while one from today only checks the alias
            // subscription.
            if (DateUtils.isToday(lastSubscribeTime)) {
                PushManager.checkSubScribeAlias(context, applicationId, applicationKey, pushId);
            } else {
                PushManager.register(context, applicationId, applicationKey);
                preferences.edit().putLong("flyme_reg_last_time", System.currentTimeMillis()).apply();
            }
            // Writes the token only when it differs from the stored one, which avoids a redundant
            // preference write.
            if (!pushId.equals(preferences.getString("flyme_token", null))) {
                preferences.edit().putString("flyme_token", pushId).apply();
            }
        }
        appId = applicationId;
        appKey = applicationKey;
        PushLogger.logDebug("reflect register flyme , id =" + applicationId
                + " , key = " + applicationKey);
        return resumeCallback;
    }
}
