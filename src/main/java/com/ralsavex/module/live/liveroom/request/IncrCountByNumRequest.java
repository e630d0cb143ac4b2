/*
 * Asks incrCountByNum to add a count for a room. liveid, num, type and busiParam are each written
 * verbatim into the entity by a chained setter, with no check on the value.
 */
package com.ralsavex.module.live.liveroom.request;

import com.ralsavex.module.live.config.LiveApiConfig;

/**
 * 按数量增加计数接口
 */
public class IncrCountByNumRequest extends BaseLiveRequest {

    @Override
    public String url() {
        return LiveApiConfig.liveBaseUrl + "incrCountByNum";
    }

    public IncrCountByNumRequest setLiveId(String liveId) {
        if (entity != null) {
            entity.addParam("liveid", liveId);
        }
        return this;
    }

    /**
     * num is a string, so the caller formats the amount, for example "5", before setting it.
     */
    public IncrCountByNumRequest setNum(String num) {
        if (entity != null) {
            entity.addParam("num", num);
        }
        return this;
    }

    public IncrCountByNumRequest setType(String type) {
        if (entity != null) {
            entity.addParam("type", type);
        }
        return this;
    }

    public IncrCountByNumRequest setBusiParam(String busiParam) {
        if (entity != null) {
            entity.addParam("busiParam", busiParam);
        }
        return this;
    }

}
