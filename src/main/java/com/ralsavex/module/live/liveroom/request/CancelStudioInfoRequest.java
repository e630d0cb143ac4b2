/*
 * Sends liveId and infoId to the cancelStudioInfo endpoint of the live base URL. The setters chain
 * and skip writing when the inherited entity is null.
 */
package com.ralsavex.module.live.liveroom.request;

import com.ralsavex.module.live.config.LiveApiConfig;

/**
 * 取消讲解接口
 */
public class CancelStudioInfoRequest extends BaseLiveRequest {

    @Override
    public String url() {
        return LiveApiConfig.liveBaseUrl + "cancelStudioInfo";
    }

    /**
     * 直播ID
     *
     * @param liveId 直播ID
     * @return {@link CancelStudioInfoRequest}
     */
    public CancelStudioInfoRequest setLiveId(String liveId) {
        if (entity != null) {
            // The key is camel-case liveId here, while several sibling requests send liveid.
            entity.addParam("liveId", liveId);
        }
        return this;
    }

    /**
     * 商品ID
     *
     * @param infoId 商品ID
     * @return {@link CancelStudioInfoRequest}
     */
    public CancelStudioInfoRequest setInfoId(String infoId) {
        if (entity != null) {
            entity.addParam("infoId", infoId);
        }
        return this;
    }

}
