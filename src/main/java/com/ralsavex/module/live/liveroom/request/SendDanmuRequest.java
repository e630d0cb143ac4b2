/*
 * Sends a bullet-comment message to a live room via sendDanmu, with an optional busiParam.
 */
package com.ralsavex.module.live.liveroom.request;

import com.ralsavex.module.live.config.LiveApiConfig;

/**
 * 发弹幕接口
 */
public class SendDanmuRequest extends BaseLiveRequest {

    @Override
    public String url() {
        return LiveApiConfig.liveBaseUrl + "sendDanmu";
    }

    /**
     * Room id and text are set together, so both keys are written, or neither is when the entity
     * is null.
     */
    public SendDanmuRequest setLiveIdAndMsg(String liveId, String msg) {
        if (entity != null) {
            entity.addParam("liveid", liveId);
            entity.addParam("msg", msg);
        }
        return this;
    }

    /**
     * 业务参数
     *
     * @param busiParam 业务参数
     * @return {@link SendDanmuRequest}
     */
    public SendDanmuRequest setBusiParam(String busiParam) {
        if (entity != null) {
            entity.addParam("busiParam", busiParam);
        }
        return this;
    }

}
