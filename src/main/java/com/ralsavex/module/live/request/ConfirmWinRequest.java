/*
 * A network request to the `mountaintop` endpoint that confirms a win. Its chained setters add the
 * room id and activity token.
 */
package com.ralsavex.module.live.request;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.module.live.model.MountaintopVo;
import com.ralsavex.netcontroller.interfaces.RequestLoader;

/**
 * 登顶请求
 */
public class ConfirmWinRequest extends RequestLoader<MountaintopVo> {

    @Override
    public String url() {
        return LiveApiConfig.serverUrl + "mountaintop";
    }

    public ConfirmWinRequest setRoomId(String roomId) {
        // Skips adding the parameter when no entity exists, but still returns this for chaining.
        if (entity == null) return this;
        entity.addParam("roomid", roomId);
        return this;
    }

    public ConfirmWinRequest setActivityToken(String activityToken) {
        if (entity == null) return this;
        entity.addParam("activitytoken", activityToken);
        return this;
    }
}
