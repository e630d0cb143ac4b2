package com.ralsavex.module.live.liveroom.request;

import com.ralsavex.module.live.config.LiveApiConfig;

/**
 * 出价请求
 */
public class OfferPriceRequest extends BaseLiveRequest {

    /**
     * Uses toolLogicUrl. None of the setters filters null.
     */
    @Override
    public String url() {
        return LiveApiConfig.toolLogicUrl + "offerPrice";
    }

    /**
     * 数据埋点
     *
     * @param metric 埋点信息
     * @return {@link OfferPriceRequest}
     */
    public OfferPriceRequest setMetric(String metric) {
        if (entity != null) {
            entity.addParam("metric", metric);
        }
        return this;
    }

    /**
     * 商品ID
     *
     * @param infoId 商品ID
     * @return {@link OfferPriceRequest}
     */
    public OfferPriceRequest setInfoId(String infoId) {
        if (entity != null) {
            entity.addParam("infoId", infoId);
        }
        return this;
    }

    /**
     * 出价
     *
     * @param offerPrice 出价
     * @return {@link OfferPriceRequest}
     */
    public OfferPriceRequest setOfferPrice(String offerPrice) {
        if (entity != null) {
            entity.addParam("offerPrice", offerPrice);
        }
        return this;
    }

}
