/*
 * Reports to pushOpenLiveSuccess that a live stream has started, sending liveid and a numeric type
 * together.
 */
package com.ralsavex.module.live.liveroom.request;

import com.ralsavex.module.live.config.LiveApiConfig;

/**
 * 上报直播间已经开始
 */
public class PushOpenLiveSuccessRequest extends BaseLiveRequest {

    @Override
    public String url() {
        return LiveApiConfig.liveBaseUrl + "pushOpenLiveSuccess";
    }

    public PushOpenLiveSuccessRequest setLiveIdAndType(String liveId, int type) {
        if (entity != null) {
            entity.addParam("liveid", liveId);
            // The int type is sent as its decimal string; for example, 2 becomes "2".
            entity.addParam("type", String.valueOf(type));
        }
        return this;
    }

}
