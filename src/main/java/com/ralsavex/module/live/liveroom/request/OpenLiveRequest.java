/*
 * Builds the openLive call on the tool-logic URL, adding the role and the device display size as
 * screenWidth and screenHeight.
 */
package com.ralsavex.module.live.liveroom.request;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.util.impl.AppUtils;

/**
 * 开启直播的网络请求
 */
public class OpenLiveRequest extends BaseLiveRequest {

    /**
     * Delegates to setRole2, which applies the same null checks but is typed to return
     * OpenLiveRequest for chaining.
     */
    @Override
    public BaseLiveRequest setRole(String value) {
        return setRole2(value);
    }

    @Override
    public String url() {
        return LiveApiConfig.toolLogicUrl + "openLive";
    }

    public OpenLiveRequest setRole2(String value) {
        if (entity != null && value != null) {
            entity.addParam("role", value);
        }
        return this;
    }

    public OpenLiveRequest setScreenSize() {
        if (entity != null) {
            // Index 0 of the display size is sent as the width and index 1 as the height.
            int[] whSizeArray = AppUtils.getDisplayProvider().getDisplaySize();
            entity.addParam("screenWidth", String.valueOf(whSizeArray[0]));
            entity.addParam("screenHeight", String.valueOf(whSizeArray[1]));
        }
        return this;
    }

}
