package com.ralsavex.module.live.liveroom.request;

import com.ralsavex.module.live.config.LiveApiConfig;

/**
 * 收藏直播间商品
 */
public class CollectProductRequest extends BaseLiveRequest {

    @Override
    public String url() {
        return LiveApiConfig.liveBaseUrl + "collectProduct";
    }

    /**
     * The product's info id; a null id is skipped.
     */
    public CollectProductRequest setInfoId(String infoId) {
        // Also skipped when entity is null; the request is returned either way for chaining.
        if (entity != null && infoId != null) {
            entity.addParam("infoId", infoId);
        }
        return this;
    }

    /**
     * The live room id; a null id is skipped.
     */
    public CollectProductRequest setLiveId(String liveId) {
        // Same null rules as setInfoId.
        if (entity != null && liveId != null) {
            entity.addParam("liveId", liveId);
        }
        return this;
    }
}
