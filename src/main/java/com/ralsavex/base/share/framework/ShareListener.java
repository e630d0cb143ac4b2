/*
 * Callbacks a handler uses to report a share's start, completion, cancellation or error.
 */
package com.ralsavex.base.share.framework;

/**
 * 分享监听器
 */
public interface ShareListener {
    void onCancel();
    void onError(String errorDescription);
    void onComplete();
    void onStart();
}
