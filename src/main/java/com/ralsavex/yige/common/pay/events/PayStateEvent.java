/*
 * Event holding a payment's state code, extra data, order id and order category, all written
 * through setters.
 */
package com.ralsavex.yige.common.pay.events;

import com.ralsavex.yige.common.event.EventResult;

/**
 * Module: PayStateEvent
 *
 * 支付状态EventBus
 *
 */
public class PayStateEvent extends EventResult {

    public void setState(int state) {
        this.state = state;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    private int state;

    private String extData;

    private String orderId;

    /**
     * Stays "0" unless a publisher calls setOrderCategory.
     */
    private String orderCategory = "0";

    public void setOrderCategory(String orderCategory) {
        this.orderCategory = orderCategory;
    }
}
