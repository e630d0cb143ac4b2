/*
 * Sends log messages and errors to Bugly as caught exceptions; any failure while reporting is
 * logged through ZLog instead of being thrown.
 */
package com.ralsavex.util.impl;

import androidx.annotation.NonNull;

import com.tencent.bugly.crashreport.CrashReport;
import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.util.interf.Logger;

/**
 * 使用bugly的异常上报逻辑
 *
 */
final class BuglyExceptionReporter implements Logger {
    @Override
    public void logInfo(@NonNull String tag, String info) {
        try {
            // The message is wrapped in a new Throwable whose text is the tag, " post message ",
            // then the info.
            CrashReport.postCatchedException(new Throwable(tag + " post message " + info));
        } catch (Throwable e) {
            ZLog.warnThrowable("postCatchException", e);
        }
    }

    @Override
    public void logError(@NonNull String tag, Throwable e) {
        try {
            // Keeps the original throwable as the cause, with the tag as the message.
            CrashReport.postCatchedException(new Throwable(tag, e));
        } catch (Throwable testExp) {
            ZLog.warnThrowable("postCatchException", testExp);
        }
    }
}
