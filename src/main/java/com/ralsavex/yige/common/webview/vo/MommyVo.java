/*
 * Carries discount and banner details for a web page: a discounted price and its caption, a banner
 * title and the route opened from it, all as plain strings. Being Serializable, it can be put into
 * a Bundle or Intent extra, and @Keep stops shrinking from renaming the class and fields that
 * reflection-based serializers read by name.
 */
package com.ralsavex.yige.common.webview.vo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 返回给H5的妈妈卖用户信息vo
 *
 */
@Keep
public class MommyVo implements Serializable {

    /**
     * 折扣后价格
     */
    private String discountPrice;

    /**
     * 折扣价格描述文案
     */
    private String discountText;

    /**
     * 跳转路由地址
     */
    private String jumpUrl;

    /**
     * 妈妈卖banner标题
     */
    private String bannerTitle;

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDiscountText() {
        return discountText;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getBannerTitle() {
        return bannerTitle;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    /**
     * String concatenation prints null for any unset field, so an empty object shows all four
     * fields as null.
     */
    @Override
    public String toString() {
        return "MommyVo{" +
                "discountPrice='" + discountPrice + '\'' +
                ", discountText='" + discountText + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", bannerTitle='" + bannerTitle + '\'' +
                '}';
    }
}
