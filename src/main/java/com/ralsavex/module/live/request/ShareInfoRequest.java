/*
 * A network request to the `getliveshareinfo` endpoint that fetches share data for the live room;
 * it adds no parameters of its own.
 */
package com.ralsavex.module.live.request;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.module.live.model.ShareInfoVo;
import com.ralsavex.netcontroller.interfaces.RequestLoader;

/**
 * 直播间分享数据拉取
 */
public class ShareInfoRequest extends RequestLoader<ShareInfoVo> {
    @Override
    public String url() {
        return LiveApiConfig.serverUrl + "getliveshareinfo";
    }
}
