package com.ralsavex.yige.common.pay.provider;

/**
 * Module: PayHandlerVariantA
 */

public class PayHandlerVariantA extends BasePayHandler {
}
