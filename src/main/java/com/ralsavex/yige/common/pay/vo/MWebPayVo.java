/*
 * Holds the retention popup text and the redirect URL that lead the user to a mobile web page; it
 * is a plain getter and setter bean with no logic.
 */
package com.ralsavex.yige.common.pay.vo;

import androidx.annotation.Keep;

import com.ralsavex.baselib.module.order.OrderDetailBtnVo;

/**
 * <p>Summary: M拼接Web的实体</p>
 */
@Keep
public class MWebPayVo {

    /**
     * 挽留弹窗文案信息
     */
    private OrderDetailBtnVo createOrderAlertInfo;
    /**
     * 用于跳转到M页面的Url
     */
    private String redirectUrl;

    /**
     * Both fields start null and stay so until set.
     */
    public OrderDetailBtnVo getCreateOrderAlertInfo() {
        return createOrderAlertInfo;
    }

    public void setCreateOrderAlertInfo(OrderDetailBtnVo createOrderAlertInfo) {
        this.createOrderAlertInfo = createOrderAlertInfo;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

}
