/*
 * Static logging front end. init stores a copy of a ZLogConfig, and each level method (verbose 10,
 * info 20, warn 30) funnels into log, logThrowable or logFormat. These drop the entry unless its
 * level reaches minLevel and listeners exist, may capture the caller through the stack tracer, and
 * then pass level, descriptor and text to each listener. Debug methods take a separate path that
 * ignores minLevel and sends level 0 to the one debug listener set by enableDebug. Nothing is
 * output before init.
 */
package com.dortefen.ralsavex.log.core;

import android.util.Log;

import com.dortefen.ralsavex.log.listener.LogListener;
import com.dortefen.ralsavex.log.stack.StackDescriptor;

/**
 * 日志记录工具，静态类
 * <p>
 * 单个应用运行环境中 ZLOG 只能记录一套配置，需要调用
 * {@link #init(ZLogConfig)} 进行初始化，未初始化时不输出日志
 */
public class ZLog {
    /**
     * Null until init. The log paths treat null as "do not log".
     */
    private static ZLogConfig config;

    /**
     * 初始化日志记录工具，重复调用会覆盖原有配置
     *
     * @param config 日志记录配置
     */
    public static synchronized void init(ZLogConfig config) {
        if (config == null) {
            throw new NullPointerException("ZLog needs a valid ZLogConfig, current is null!");
        }
        // Object.clone copies field by field, so later setter calls on the caller's config do not
        // change the thresholds or tracers held here, but the listener list object is shared.
        ZLog.config = config.copy();
    }

    /**
     * 是否初始化
     *
     * @return 是否已初始化
     */
    public static synchronized boolean isInited() {
        return null != config;
    }

    public static boolean isDebug() {
        // Debug output depends only on enableDebug(true) having set a debug listener, never on
        // minLevel.
        return isInited() && config.getLogListener() != null;
    }

    public static void printDebug(String message) {
        printDebugMessage(message);
    }

    public static void debugThrowable(String message, Throwable throwable) {
        printDebugThrowable(message, throwable);
    }

    public static void debugFormat(String formatMessage, Object... args) {
        printDebugFormat(formatMessage, args);
    }

    public static void verbose(String message) {
        log(10, message);
    }

    public static void verboseThrowable(String message, Throwable throwable) {
        logThrowable(10, message, throwable);
    }

    public static void verboseFormat(String formatMessage, Object... args) {
        logFormat(10, formatMessage, args);
    }

    public static void info(String message) {
        log(20, message);
    }

    public static void infoThrowable(String message, Throwable throwable) {
        logThrowable(20, message, throwable);
    }

    public static void infoFormat(String formatMessage, Object... args) {
        logFormat(20, formatMessage, args);
    }

    public static void warn(String message) {
        log(30, message);
    }

    public static void warnThrowable(String message, Throwable throwable) {
        logThrowable(30, message, throwable);
    }

    public static void warnFormat(String formatMessage, Object... args) {
        logFormat(30, formatMessage, args);
    }

    /**
     * Debug output; with arguments the message is a format pattern.
     */
    public static void debug(String message, Object... args) {
        // Without arguments the message is passed through as is, so a literal '%' in it is not
        // read as a format.
        if (args == null || args.length == 0) {
            printDebugMessage(message);
        } else {
            printDebugFormat(message, args);
        }
    }

    /**
     * Short form of {@link #debug(String, Object...)}.
     */
    public static void d(String message, Object... args) {
        if (args == null || args.length == 0) {
            printDebugMessage(message);
        } else {
            // Unlike debug, arguments are formatted only if the message contains '%'. Otherwise
            // they are appended with spaces, e.g. d("size", 3, 4) prints "size 3 4".
            printDebugMessage(formatOrJoin(message, args));
        }
    }

    public static void v(String message) {
        log(10, message);
    }

    public static void v(String tag, String message) {
        log(10, tag + ": " + message);
    }

    /**
     * Info output: a format pattern with its arguments, or a tag followed by parts.
     */
    public static void i(String message, Object... args) {
        // The text is built here, before the level check in log, so it is built even when info is
        // disabled.
        log(20, formatOrJoin(message, args));
    }

    public static void info(String formatMessage, Object... args) {
        logFormat(20, formatMessage, args);
    }

    public static void w(String message) {
        log(30, message);
    }

    public static void w(String message, Throwable throwable) {
        logThrowable(30, message, throwable);
    }

    public static void warnWithFormat(String formatMessage, Object... args) {
        logFormat(30, formatMessage, args);
    }

    /**
     * Errors go out at the highest level ZLog has, warn.
     */
    public static void error(String message, Throwable throwable) {
        logThrowable(30, message, throwable);
    }

    /**
     * Chooses between format and join with a plain '%' test. i("n=%d", 5) gives "n=5", and
     * i("tag", "a", 7) gives "tag a 7". A null message with arguments makes the joined text start
     * with "null".
     */
    private static String formatOrJoin(String message, Object... args) {
        if (args == null || args.length == 0) {
            return message;
        }
        if (message != null && message.contains("%")) {
            return String.format(message, args);
        }
        StringBuilder builder = new StringBuilder(String.valueOf(message));
        for (Object arg : args) {
            builder.append(' ').append(arg);
        }
        return builder.toString();
    }

    public static void printDebugMessage(String message) {
        if (isDebug()) {
            StackDescriptor descriptor = null;
            if (config.getDebugStackTracer() != null) {
                // With DefaultStackTracer, offset 3 skips getCallerInfo, this method and the
                // public wrapper (debug, d or printDebug), so it lands on the wrapper's caller.
                descriptor = config.getDebugStackTracer().getCallerInfo(0, 3);
            }
            // Debug entries reach only the debug listener, with level 0, and never the
            // withListener listeners.
            config.getLogListener().onLog(0, descriptor, message);
        }
    }

    public static void printDebugThrowable(String message, Throwable throwable) {
        if (isDebug()) {
            StackDescriptor descriptor = null;
            if (config.getDebugStackTracer() != null) {
                descriptor = config.getDebugStackTracer().getCallerInfo(0, 3);
            }
            String realMsg = String.format("%s\n%s", message, Log.getStackTraceString(throwable));
            config.getLogListener().onLog(0, descriptor, realMsg);
        }
    }

    public static void printDebugFormat(String formatMessage, Object... args) {
        if (isDebug()) {
            StackDescriptor descriptor = null;
            if (config.getDebugStackTracer() != null) {
                descriptor = config.getDebugStackTracer().getCallerInfo(0, 3);
            }
            String message = String.format(formatMessage, args);
            config.getLogListener().onLog(0, descriptor, message);
        }
    }

    public static void log(int level, String message) {
        // Returns false before init, because isLoggable receives the null config.
        if (isLoggable(level, config)) {
            StackDescriptor descriptor = null;
            if (needsStackTrace(level, config)) {
                // With DefaultStackTracer, offset 3 skips getCallerInfo, log and a one-line
                // wrapper such as info, landing on the wrapper's caller. A direct call to log
                // lands one frame higher.
                descriptor = config.getStackTracer().getCallerInfo(level, 3);
            }
            // Every listener gets the same descriptor and text, in the order it was added.
            for (LogListener listener : config.getListeners()) {
                listener.onLog(level, descriptor, message);
            }
        }
    }

    public static void logThrowable(int level, String message, Throwable throwable) {
        if (isLoggable(level, config)) {
            StackDescriptor descriptor = null;
            if (needsStackTrace(level, config)) {
                descriptor = config.getStackTracer().getCallerInfo(level, 3);
            }
            // The message and the throwable's stack trace text are joined by a newline into one
            // entry.
            message = String.format("%s\n%s", message, Log.getStackTraceString(throwable));
            for (LogListener listener : config.getListeners()) {
                listener.onLog(level, descriptor, message);
            }
        }
    }

    public static void logFormat(int level, String formatMessage, Object... args) {
        if (isLoggable(level, config)) {
            StackDescriptor descriptor = null;
            if (needsStackTrace(level, config)) {
                descriptor = config.getStackTracer().getCallerInfo(level, 3);
            }
            // Formatting runs only after the level check, so disabled levels cost no String.format
            // call.
            String message = String.format(formatMessage, args);
            for (LogListener listener : config.getListeners()) {
                listener.onLog(level, descriptor, message);
            }
        }
    }

    /**
     * With minLevel 20, isEnabled(10) is false and isEnabled(30) is true.
     */
    public static boolean isEnabled(int level) {
        return isLoggable(level, config);
    }

    private static boolean isLoggable(int level, ZLogConfig config) {
        // Under the Builder default minLevel of Integer.MAX_VALUE, levels 10 to 30 all fail this
        // test until withMinLevel lowers it.
        return config != null && level >= config.minLevel
                && config.getListeners() != null && !config.getListeners().isEmpty();
    }

    private static boolean needsStackTrace(int level, ZLogConfig config) {
        // A level below minStackLevel or a null tracer leaves the descriptor null.
        return config != null && level >= config.minStackLevel && config.getStackTracer() != null;
    }
}
