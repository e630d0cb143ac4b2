package com.ralsavex.module.zzwebresource.common.callback;

/**
 * 异步结果（支持回调）
 */
public interface ResultCallback<T> {
    /**
     * 结果到达
     *
     * @param result 结果
     */
    void onResult(T result);
}
