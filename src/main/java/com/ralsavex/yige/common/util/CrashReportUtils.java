/*
 * Sets up Bugly crash reporting with the app channel and a crash callback, choosing the release or
 * debug app id from EnvConfig.RELEASE. Reports are tagged with the device id as the user id.
 * putUserData and setUserId pass straight to CrashReport, so further keys can be attached after
 * init.
 */
package com.ralsavex.yige.common.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.bugly.crashreport.CrashReport;
import com.ralsavex.yige.common.config.EnvConfig;

/**
 * @description: Bugly 崩溃上报类
 */
public class CrashReportUtils {
    public static void init(@NonNull Context context) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(AppUtils.getChannel());// 应用渠道号
        strategy.setCrashHandleCallback(new MemoryInfoCallback());// 在CrashHandler中被调用，以获取上传到Bugly后台信息
        // Non-release builds turn on Bugly debug mode and also attach the BUILD_TAG and BUILD_TIME
        // manifest meta-data. getMetaData gives "" or null when a value is absent, and isEmpty
        // skips both.
        if (EnvConfig.RELEASE) {
            //release
            CrashReport.initCrashReport(context, "YOUR_BUGLY_RELEASE_APP_ID", false, strategy);
        } else {
            //test
            CrashReport.initCrashReport(context, "YOUR_BUGLY_DEBUG_APP_ID", true, strategy);
            String buildTag = AppUtils.getMetaData("BUILD_TAG");
            if (!TextUtils.isEmpty(buildTag)) {
                putUserData("tag", buildTag);
            }
            String buildTime = AppUtils.getMetaData("BUILD_TIME");
            if (!TextUtils.isEmpty(buildTime)) {
                putUserData("time", buildTime);
            }
        }
        setUserId(com.ralsavex.util.impl.AppUtils.getDisplayProvider().getDeviceId());
    }

    /**
     * 增加异常播报自定义信息
     */
    public static void putUserData(@NonNull String key, @NonNull String val) {
        CrashReport.putUserData(com.ralsavex.util.impl.AppUtils.getApplicationProvider().getContext(), key, val);
    }

    /**
     * 设置异常播报用户标记
     */
    public static void setUserId(@NonNull String userId) {
        CrashReport.setUserId(userId);
    }
}
