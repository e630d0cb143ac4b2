/*
 * Reports an outcome: a typed result on success, or a message on failure.
 */
package com.ralsavex.uilib.zzcommand;

/**
 * 用于执行命令回调
 */
public interface JudgeCallback<T> {

    void onSuccess(T result);

    void onFail(String message);
}
