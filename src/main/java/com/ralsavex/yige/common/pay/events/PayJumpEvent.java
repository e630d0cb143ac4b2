/*
 * Event whose from value is compared by BasePayHandler with its own key, so only the handler that
 * started the payment reacts.
 */
package com.ralsavex.yige.common.pay.events;

import com.ralsavex.yige.common.event.EventResult;

/**
 * Module: PayJumpEvent
 *
 * 跳转支付Event
 *
 */
public class PayJumpEvent extends EventResult {

    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

}
