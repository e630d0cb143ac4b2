/*
 * Writes each log line to logcat under the tag ZLog. The numeric level is mapped to a logcat
 * priority, and the line is prefixed with the level label and the stack description when these are
 * present.
 */
package com.dortefen.ralsavex.log.listener;

import android.util.Log;

import androidx.annotation.Nullable;

import com.dortefen.ralsavex.log.core.LogLevelFormatter;
import com.dortefen.ralsavex.log.stack.StackDescriptor;

/**
 * 默认的日志监听器，输出到 logcat
 */
public class DefaultLogListener implements LogListener {
    private static final String TAG = "ZLog";

    @Override
    public void onLog(int level, @Nullable StackDescriptor descriptor, String message) {
        // Level 0 is debug output; 10/20/30 are verbose, info and warn.
        int priority = level >= 30 ? Log.WARN : level >= 20 ? Log.INFO : level >= 10 ? Log.VERBOSE : Log.DEBUG;
        // Level 0 gets no label, while level 20 gets its label plus a space and INFO priority.
        String prefix = level == 0 ? "" : LogLevelFormatter.levelLabel(level) + " ";
        // No separator is added between the description and the message.
        Log.println(priority, TAG, prefix + (descriptor == null ? "" : descriptor.describe()) + message);
    }
}
