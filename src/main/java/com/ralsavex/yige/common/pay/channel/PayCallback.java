/*
 * Receives payment outcomes: a queried state on success, or a failure, optionally with a message.
 */
package com.ralsavex.yige.common.pay.channel;

import com.ralsavex.yige.common.pay.vo.PayInfoStateVo;

/**
 * Module: PayCallback
 */

public interface PayCallback {
    void onPayResult(PayInfoStateVo stateVo);

    void onPayFailed(String msg);

    void onPayFailed();
}
