/*
 * Carries the payment parameters returned for one payment attempt: the signing fields (appId,
 * partnerId, prepayId, nonceStr, timeStamp, packageSign, sign), web and deeplink targets, a form
 * or form URL, a raw key/value map, and the QQPay data as a JSON string. Apart from getQqPayVo,
 * which parses that string on first use and caches the result, every member is a plain accessor.
 * No field has a default, so unset fields read as null.
 */
package com.ralsavex.yige.common.pay.vo;

import androidx.annotation.Keep;

import com.ralsavex.baselib.module.order.OrderDetailBtnVo;
import com.ralsavex.util.impl.AppUtils;

import java.util.Map;

@Keep
public class PayDataVo {

    private String timeStamp;
    /**
     * mWebUrl is exposed through getWebUrl and setWebUrl, not through accessors named after the
     * field.
     */
    private String mWebUrl;
    private String expire;
    private String appId;
    private String deeplink;
    private String sign;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String refreshToken;
    private String packageSign;
    private String payId;
    private String mchId;
    private String form;
    private String formUrl;

    private String jdUrl;

    /**
     * 挽留弹窗文案信息
     */
    private OrderDetailBtnVo createOrderAlertInfo;
    /**
     * 用于跳转到M页面的Url
     */
    private String redirectUrl;
    /**
     * Arbitrary string pairs; the setter stores the given map reference and the getter returns
     * that same reference.
     */
    private Map<String,String> data;

    /**
     * QQPay数据
     */
    private String qqPayMap;
    /**
     * qqPayMap holds JSON text and qqPayVo is the parsed cache filled by getQqPayVo; nothing else
     * links the two.
     */
    private QQPayVo qqPayVo;

    public OrderDetailBtnVo getCreateOrderAlertInfo() {
        return createOrderAlertInfo;
    }

    public void setCreateOrderAlertInfo(OrderDetailBtnVo createOrderAlertInfo) {
        this.createOrderAlertInfo = createOrderAlertInfo;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    /**
     * timeStamp and expire are kept as strings, so no numeric parsing happens in this class.
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public void setWebUrl(String mWebUrl) {
        this.mWebUrl = mWebUrl;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getPackageSign() {
        return packageSign;
    }

    public void setPackageSign(String packageSign) {
        this.packageSign = packageSign;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public String getJdUrl() {
        return jdUrl;
    }

    public void setJdUrl(String jdUrl) {
        this.jdUrl = jdUrl;
    }

    public String getQqPayMap() {
        return qqPayMap;
    }

    public void setQqPayMap(String qqPayMap) {
        this.qqPayMap = qqPayMap;
    }

    public QQPayVo getQqPayVo(){
        // Parses only while the cache is empty: a successful parse is reused on later calls, so
        // calling setQqPayMap afterwards does not change what this returns, while if the parser
        // yields null the next call parses again.
        if(qqPayVo == null){
            qqPayVo = AppUtils.getFileProvider().fromJson(qqPayMap,QQPayVo.class);
        }
        return qqPayVo;
    }

    @Override
    public String toString() {
        // Lists only part of the fields: payId, mchId, formUrl, redirectUrl, createOrderAlertInfo,
        // qqPayMap and the parsed QQPay object are left out.
        return "PayDataVo{" +
                "timeStamp='" + timeStamp + '\'' +
                ", mWebUrl='" + mWebUrl + '\'' +
                ", expire='" + expire + '\'' +
                ", appId='" + appId + '\'' +
                ", deeplink='" + deeplink + '\'' +
                ", sign='" + sign + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", prepayId='" + prepayId + '\'' +
                ", nonceStr='" + nonceStr + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", packageSign='" + packageSign + '\'' +
                ", form='" + form + '\'' +
                ", data='" + data + '\'' +
                ", jdUrl='" + jdUrl + '\'' +
                '}';
    }
}
