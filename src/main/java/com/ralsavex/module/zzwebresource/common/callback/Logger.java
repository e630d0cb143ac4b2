package com.ralsavex.module.zzwebresource.common.callback;

/**
 * 日志记录接口
 */
public interface Logger {
    /**
     * 日志记录
     * <p>
     * @param msg 内容
     */
    void debug(String tag, String msg);

    void info(String tag, String msg);

    /**
     * Receives the throwable exactly as passed to LogUtils.errorLog.
     */
    void error(String tag, String msg, Throwable throwable);
}
