/*
 * Calls liveItemMark with a type and a liveId. It extends RequestLoader directly, so the base live
 * request's role, init_from and quiet-send helpers are not available here. @Keep keeps the class
 * through build-time shrinking.
 */
package com.ralsavex.module.live.liveroom.request;

import androidx.annotation.Keep;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.netcontroller.interfaces.RequestLoader;

/**
 * liveItemMark 接口请求
 */
@Keep
public class LiveItemMarkRequest extends RequestLoader {

    @Override
    public String url() {
        return LiveApiConfig.liveBaseUrl + "liveItemMark";
    }

    /**
     * 添加类型
     *
     * @param value 类型
     * @return {@link LiveItemMarkRequest}
     */
    public LiveItemMarkRequest addType(String value) {
        // Null values are skipped, leaving the key off the request.
        if (entity != null && value != null) {
            entity.addParam("type", value);
        }
        return this;
    }

    /**
     * 添加直播ID
     *
     * @param value 直播ID
     * @return {@link LiveItemMarkRequest}
     */
    public LiveItemMarkRequest addLiveId(String value) {
        if (entity != null && value != null) {
            entity.addParam("liveId", value);
        }
        return this;
    }

}
