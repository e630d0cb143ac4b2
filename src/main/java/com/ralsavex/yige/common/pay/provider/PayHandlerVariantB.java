package com.ralsavex.yige.common.pay.provider;

/**
 * Module: PayHandlerVariantB
 */

public class PayHandlerVariantB extends BasePayHandler {
}
