/*
 * Offer result: a code, the updated price, a list of prices and a URL to follow on an error code.
 */
package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LiveOfferPriceResult {
    public String code;
    //更新后的价格
    public String nowPrice;
    //价格列表
    public List<Object> priceList;
    //错误码跳转
    public String url;
}
