/*
 * Receives tracking events as a category, an action and string key-value parameters.
 */
package com.ralsavex.module.zzwebresource.common.callback;

import java.util.Map;

public interface BuryingPointCallback {
    /**
     * 处理接收到的埋点事件
     */
    void onCatchBuryingPoint(String category, String action, Map<String, String> params);
}
