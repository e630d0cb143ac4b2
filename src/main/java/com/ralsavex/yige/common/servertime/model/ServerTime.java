/*
 * Holds the server's current time as a string and converts it to milliseconds, falling back to the
 * device clock when parsing fails.
 */
package com.ralsavex.yige.common.servertime.model;

import androidx.annotation.Keep;

import com.ralsavex.util.impl.AppUtils;

/**
 * 服务器时间
 */
@Keep
public class ServerTime {

    /**
     * 当前时间
     */
    private String currentTime;

    /**
     * 解析时间，解析失败时返回本地当前时间
     */
    public long getTime() {
        return AppUtils.getNumberParser().parseLong(currentTime, System.currentTimeMillis());
    }

}
