/*
 * Read-only bundle of share wording that comes with a mini-program QR code: a title plus original,
 * current and reduced price descriptions and an onlooker description. Every field is @Keep and has
 * only a getter, so this class never sets them itself, and each getter returns null until
 * something fills the field.
 */
package com.ralsavex.base.share.vo;

import androidx.annotation.Keep;

/**
 * Describe：小程序二维码中返回的分享文案
 */
public class ShareInfoBean {

    @Keep
    private String showTitle;  //分享标题
    @Keep
    private String oriPriceDesc;   //原价
    @Keep
    private String nowPriceDesc; //现价
    @Keep
    private String reducePriceDesc; //降价
    @Keep
    private String onlookerDesc; //围观描述

    public String getShowTitle() {
        return showTitle;
    }

    public String getOriPriceDesc() {
        return oriPriceDesc;
    }

    public String getNowPriceDesc() {
        return nowPriceDesc;
    }

    public String getReducePriceDesc() {
        return reducePriceDesc;
    }

    public String getOnlookerDesc() {
        return onlookerDesc;
    }

}
