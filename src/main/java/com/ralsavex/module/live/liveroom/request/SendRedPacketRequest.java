/*
 * Requests sendRedPacket on the tool-logic URL for the room given by liveid; setLiveId is its only
 * parameter setter.
 */
package com.ralsavex.module.live.liveroom.request;

import com.ralsavex.module.live.config.LiveApiConfig;

/**
 * 发送红包
 */
public class SendRedPacketRequest extends BaseLiveRequest {

    @Override
    public String url() {
        return LiveApiConfig.toolLogicUrl + "sendRedPacket";
    }

    public SendRedPacketRequest setLiveId(String liveId) {
        if (entity != null) {
            entity.addParam("liveid", liveId);
        }
        return this;
    }
}
