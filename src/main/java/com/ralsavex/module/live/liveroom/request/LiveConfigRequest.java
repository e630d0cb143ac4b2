/*
 * Fetches live room configuration from liveConfig and adds no parameters of its own.
 */
package com.ralsavex.module.live.liveroom.request;

import com.ralsavex.module.live.config.LiveApiConfig;

/**
 * 获取直播间配置信息
 */

public class LiveConfigRequest extends BaseLiveRequest {

    @Override
    public String url() {
        return LiveApiConfig.liveBaseUrl + "liveConfig";
    }

}
