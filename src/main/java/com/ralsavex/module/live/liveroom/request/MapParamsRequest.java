/*
 * Sends arbitrary calls. setExtra supplies the target address to the entity, and setMapParams
 * turns a JSON object of strings into request parameters.
 */
package com.ralsavex.module.live.liveroom.request;

import com.ralsavex.util.impl.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 将JSON参数转换为请求参数的请求
 */

public class MapParamsRequest extends BaseLiveRequest {

    @Override
    public String url() {
        // There is no fixed endpoint; the address comes only from setExtra.
        return null;
    }

    public MapParamsRequest setExtra(String extra) {
        if (entity != null) {
            entity.setUrl(extra);
        }
        return this;
    }

    /**
     * The return type is BaseLiveRequest, so in a chain setExtra has to come before this call.
     */
    public BaseLiveRequest setMapParams(String str) {
        if (entity != null && str != null) {
            Map map = AppUtils.getFileProvider().jsonToMap(str, String.class, String.class);
            if (map instanceof HashMap) {
                entity.addParams((HashMap<String, String>) map);
            }
        }
        return this;
    }

}
