/*
 * One page of rooms with offset, size and the next-page query string.
 */
package com.ralsavex.module.live.liveroom.vo;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LiveInfoReqResult {
    public String offset;

    public String size;

    /**
     * 分页需要的字段
     */
    public String nextqueryparam;

    public List<LiveInfo> data;
}
