/*
 * Maps a configuration version string to a payment handler. "0" gives the WeChat handler, "1" and
 * "2" give the two variant subclasses, and anything else, including null, gives the base
 * form-based handler.
 */
package com.ralsavex.yige.common.pay.channel;

import com.ralsavex.yige.common.pay.provider.BasePayHandler;
import com.ralsavex.yige.common.pay.provider.PayHandlerVariantA;
import com.ralsavex.yige.common.pay.provider.PayHandlerVariantB;
import com.ralsavex.yige.common.pay.provider.WeChatPayHandler;

/**
 * Module: PayHandlerFactory
 *
 * 支持配置使用哪种支付
 *
 */

public class PayHandlerFactory {
    public static PayHandler create(String version) {
        if ("0".equals(version)) {
            return new WeChatPayHandler();
        } else if ("1".equals(version)) {
            return new PayHandlerVariantB();
        } else if ("2".equals(version)) {
            return new PayHandlerVariantA();
        } else {
            return new BasePayHandler();
        }
    }
}
