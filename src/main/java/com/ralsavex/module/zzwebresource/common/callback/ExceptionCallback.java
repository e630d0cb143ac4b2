package com.ralsavex.module.zzwebresource.common.callback;

/**
 * 异常回调
 */
public interface ExceptionCallback {
    /**
     * 接收到的异常埋点事件
     */
    void onCatchException(String category, Throwable error);
}
