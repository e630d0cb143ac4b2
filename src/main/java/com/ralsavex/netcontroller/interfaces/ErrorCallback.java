package com.ralsavex.netcontroller.interfaces;

import com.ralsavex.netcontroller.error.ReqError;

/**
 * Receives failures; LogicRequestChain passes null here when the chain produced no result.
 */
public interface ErrorCallback {
    /**
     * 出错的数据
     */
    void onError(ReqError error);
}
