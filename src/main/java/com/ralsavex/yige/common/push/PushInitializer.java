/*
 * Sets up the push library. It builds a config that uses the device id as both app key and alias,
 * with a fixed region and a debug flag from the environment config. It then installs a log sink,
 * initializes the manager and starts its server side.
 */
package com.ralsavex.yige.common.push;

import android.text.TextUtils;
import android.util.Log;

import com.dortefen.ralsavex.push.PushConfig;
import com.dortefen.ralsavex.push.PushManager;
import com.dortefen.ralsavex.push.core.NoOpLogSink;
import com.ralsavex.util.impl.AppUtils;
import com.ralsavex.yige.common.config.EnvConfig;
import com.ralsavex.yige.common.trace.LegoUtil;

public final class PushInitializer {
    public static void initialize() {
        String deviceId = AppUtils.getDisplayProvider().getDeviceId();

        PushConfig.PushConfigBuilder builder = PushConfig.newBuilder(AppUtils.getApplicationProvider().getContext())
                .setDebug(EnvConfig.DEBUG)
                .setAppKey(deviceId)
                .setAlias(deviceId)
                .setRegion("10");

        // Because this sink is installed first, it receives any log output from the initialize and
        // initServer calls below.
        PushManager.setLogger(AppUtils.getApplicationProvider().getContext(),
                new NoOpLogSink() {
                    @Override
                    public void trace(String logs, Throwable error) {
                        // Only non-empty trace text is sent to tracking, with the error's toString
                        // or an empty string. The logcat line sits outside that check, so
                        // non-release builds log even empty text, and a null error prints as null.
                        if (!TextUtils.isEmpty(logs)) {
                            LegoUtil.traceParams("PAGEPUSH", "PUSHTRACE", logs,
                                    error == null ? "" : error.toString());
                        }
                        if (!EnvConfig.RELEASE) {
                            Log.d("ZZPushLog", logs + error);
                        }
                    }

                    @Override
                    public void logThirdParty(String logs, String thirdParty) {
                        // Third-party and plain log messages go only to logcat, never to tracking,
                        // and only in non-release builds.
                        if (!EnvConfig.RELEASE) {
                            Log.d("ZZPushLog", logs + ": " + thirdParty);
                        }
                    }

                    @Override
                    public void log(String logs, Throwable error) {
                        if (!EnvConfig.RELEASE) {
                            Log.d("ZZPushLog", logs + error);
                        }
                    }
                });
        // initServer is called only after initialize has received the built config.
        PushManager.initialize(AppUtils.getApplicationProvider().getContext(), builder.build(), false);
        PushManager.initServer();
    }
}
