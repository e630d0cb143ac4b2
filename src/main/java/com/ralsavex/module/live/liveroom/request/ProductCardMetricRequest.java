/*
 * Fetches product card metrics from getProductCardMetric for a live room and item. Each parameter
 * setter skips null values, and setBody attaches a string to the entity as a tag instead of a
 * parameter.
 */
package com.ralsavex.module.live.liveroom.request;

import com.ralsavex.module.live.config.LiveApiConfig;

/**
 * 获取商品卡片信息
 */
public class ProductCardMetricRequest extends BaseLiveRequest {

    @Override
    public String url() {
        return LiveApiConfig.liveBaseUrl + "getProductCardMetric";
    }

    /**
     * Writes the same init_from key as the inherited setInitFrom, with the same null check, but
     * returns ProductCardMetricRequest so the chain keeps this type.
     */
    public ProductCardMetricRequest setInitFrom2(String initFrom) {
        if (entity != null) {
            if (initFrom != null) {
                entity.addParam("init_from", initFrom);
            }
        }
        return this;
    }

    public ProductCardMetricRequest setFromChannel(String fromChannel) {
        if (entity != null) {
            if (fromChannel != null) {
                entity.addParam("fromChannel", fromChannel);
            }
        }
        return this;
    }

    public ProductCardMetricRequest setInfoId(String infoId) {
        if (entity != null) {
            if (infoId != null) {
                entity.addParam("infoId", infoId);
            }
        }
        return this;
    }

    public ProductCardMetricRequest setLiveId(String liveId) {
        if (entity != null) {
            if (liveId != null) {
                entity.addParam("liveId", liveId);
            }
        }
        return this;
    }

    public ProductCardMetricRequest setBody(String body) {
        if (entity != null) {
            entity.setTag(body);
        }
        return this;
    }

}
