/*
 * Serializable payment description: pay type, action type, merchant id, and a flag string that
 * decides isMPay.
 */
package com.ralsavex.baselib.module.order;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class PayTypeVo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 8502055931806690712L;
    private String payType;
    private String payActionType;
    private String mchId;
    /**
     * Gson fills this field from the JSON key "nativeMPay" instead of the field name.
     */
    @SerializedName(value = "nativeMPay")
    private String nativeMUrl;

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getPayActionType() {
        return payActionType;
    }

    public void setPayActionType(String payActionType) {
        this.payActionType = payActionType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Only the exact string "1" counts; null, "0" or "true" all give false.
     */
    public boolean isMPay() {
        return "1".equals(nativeMUrl);
    }
}
