/*
 * Callback that receives the placeholder state current when a retry is requested.
 */
package com.ralsavex.uilib.zzplaceholder;

/**
 * 按钮回调
 *
 */
public interface RetryListener {
    void onRetry(IPlaceHolderLayout.State state);
}
