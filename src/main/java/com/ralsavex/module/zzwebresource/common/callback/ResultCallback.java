package com.ralsavex.module.zzwebresource.common.callback;

/**
 * 异步结果
 */
public interface ResultCallback<T> {
    /**
     * Called with the result of the asynchronous work.
     */
    void onResult(T result);
}
