/*
 * Wraps the payment-state reply and reduces it to one check, hasPayComplete.
 */
package com.ralsavex.yige.common.pay.vo;

import androidx.annotation.Keep;

@Keep
public class PayInfoStateVo {
    /**
     * 支付状态
     * 3.支付成功或者确认授权了之后返回 3
     * */
    private String operationType;

    /**
     * 是否购买成功
     * @return true 表示买到了，false 表示没有买到
     */
    public boolean hasPayComplete(){
        // Only the exact string "3" counts; null, "03" or any other code returns false.
        return "3".equals(operationType);
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}
