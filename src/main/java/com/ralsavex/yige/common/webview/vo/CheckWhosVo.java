/*
 * Mutable, Serializable bean holding group-purchase start data: tip strings, threshold and
 * remaining-slot counts, two integer prices, a product id, two 0/1 flags, and buyer and order ids.
 * Each field has a plain getter and setter with no validation, so negative counts or flag values
 * other than 0 and 1 are stored as given. @Keep stops code shrinking from removing or renaming the
 * class and its members.
 */
package com.ralsavex.yige.common.webview.vo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 发起拼团时从后台返回的数据
 */
@Keep
public class CheckWhosVo implements Serializable {
    /**
     * 选择数量提示
     */
    private String selectTip;
    /**
     * 门槛数量提示
     */
    private String selectNum;
    /**
     * 门槛数量
     */
    private int maxNum;
    /**
     * 剩余名额
     */
    private int restNum;
    /**
     * 直接购买单价
     */
    private int unitPrice;
    /**
     * 是否参加过该商品。 0代表没有参加过，1代表参加过
     */
    private int isLimit;
    /**
     * 已存在订单的提示语
     */
    private String hasOrderTip;
    /**
     * 商品id
     */
    private String infoId;
    /**
     * 是否已经存在拼团订单。0代表不存在，1代表已存在
     */
    private int isOrderExist;
    /**
     * 拼团价
     */
    private int price;

    /**
     * Both ids are plain strings with no format check and stay null until their setters run.
     */
    private String buyerId;
    private String orderId;

    /**
     * This is the fixed version id for Java serialization; changing it makes instances serialized
     * earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1896661230830371233L;
    /**
     * These name the isLimit values, matching its 0/1 convention; isOrderExist uses the same 0/1
     * scheme but has no named constants here.
     */
    public static final int NO_LIMIT = 0;
    public static final int LIMIT = 1;

    public String getSelectTip() {
        return selectTip;
    }

    public void setSelectTip(String selectTip) {
        this.selectTip = selectTip;
    }

    public String getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(String selectNum) {
        this.selectNum = selectNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public int getRestNum() {
        return restNum;
    }

    public void setRestNum(int restNum) {
        this.restNum = restNum;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Returns the raw int, so compare it with NO_LIMIT or LIMIT rather than treating it as a
     * boolean; any other stored value comes back unchanged.
     */
    public int getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(int isLimit) {
        this.isLimit = isLimit;
    }

    public String getHasOrderTip() {
        return hasOrderTip;
    }

    public void setHasOrderTip(String hasOrderTip) {
        this.hasOrderTip = hasOrderTip;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public int getIsOrderExist() {
        return isOrderExist;
    }

    public void setIsOrderExist(int isOrderExist) {
        this.isOrderExist = isOrderExist;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Delegates to Object.toString, so the result is the class name and hash code, with no field
     * values.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
