/*
 * Reports a successful room entry to enterLiveNotify. The setters add liveid, a top id, and extra
 * key/value pairs parsed from a JSON string into the inherited entity.
 */
package com.ralsavex.module.live.liveroom.request;

import android.text.TextUtils;

import com.ralsavex.module.live.config.LiveApiConfig;
import com.ralsavex.util.impl.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报进入直播间成功的状态
 */
public class EnterLiveNotifyRequest extends BaseLiveRequest {

    @Override
    public String url() {
        return LiveApiConfig.liveBaseUrl + "enterLiveNotify";
    }

    public EnterLiveNotifyRequest setLiveId(String liveId) {
        if (entity != null) {
            entity.addParam("liveid", liveId);
        }
        return this;
    }

    public EnterLiveNotifyRequest setParamsMap(String jsonString) {
        // Input that the common helper treats as empty returns early, before any JSON parsing.
        if (AppUtils.getCommonHelper().isEmpty(jsonString)) {
            return this;
        }

        if (entity != null) {
            Map map = AppUtils.getFileProvider().jsonToMap(jsonString, String.class, String.class);
            // Parameters are merged only when the parsed result is a HashMap; any other map type
            // is ignored.
            if (map instanceof HashMap) {
                entity.addParams((HashMap<String, String>) map);
            }
        }
        return this;
    }

    public EnterLiveNotifyRequest setTopId(final String mallTopId, final String newMallTopId) {
        if (entity != null) {
            // mallTopId takes priority. newMallTopId is used only when the first is empty, and
            // topid is omitted when both are.
            if (!TextUtils.isEmpty(mallTopId)) {
                entity.addParam("topid", mallTopId);
            } else if (!TextUtils.isEmpty(newMallTopId)) {
                entity.addParam("topid", newMallTopId);
            }
        }
        return this;
    }

}
