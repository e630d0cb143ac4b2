package com.ralsavex.yige.common.pay.channel;

import android.app.Activity;

import com.ralsavex.yige.common.pay.vo.PayDataVo;

/**
 * Module: 支付处理Handler
 */

public interface PayHandler {
    /**
     * 调起支付
     *
     * @param activity activity
     * @param payVo    payVo
     * @param extData
     * @param callback callback
     * @see PayDataVo
     * @see PayCallback
     */
    void pay(Activity activity, PayDataVo payVo, String extData, PayCallback callback);
}
