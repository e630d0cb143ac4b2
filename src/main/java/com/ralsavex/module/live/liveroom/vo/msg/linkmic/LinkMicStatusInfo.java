/*
 * Holds a link mic status message and reduces its detailed status to a coarse code by integer
 * division by 100, which lines up with the code_ constants 1 to 5. The timestamp string is parsed
 * to a long on the first getTimeStamp call and cached in pTimeStamp for later calls. The static
 * getSimpleCode lets other message types apply the same division without an instance.
 */
package com.ralsavex.module.live.liveroom.vo.msg.linkmic;

import androidx.annotation.Keep;

import com.ralsavex.util.impl.AppUtils;

/**
 * 连麦状况状态信息
 */

@Keep
public class LinkMicStatusInfo {
    /**
     * 开启连麦
     */
    public static final int code_start = 1;
    /**
     * 排队等待连麦
     */
    public static final int code_queue = 2;
    /**
     * 连麦成功
     */
    public static final int code_success = 3;
    /**
     * 连麦失败
     */
    public static final int code_fail = 4;
    /**
     * 关闭连麦
     */
    public static final int code_end = 5;

    /**
     * 时间戳
     */
    private String timeStamp;
    /**
     * 连麦的远端流id
     */
    private String linkRemoteId;
    /**
     * 提示文案
     */
    private String tipMsg;
    /**
     * 状态
     */
    private int status;

    /**
     * -1 means not yet parsed; if parsing yields a negative value the cache stays below zero, so
     * getTimeStamp parses again on each call.
     */
    private long pTimeStamp = -1l;

    public long getTimeStamp() {
        if (pTimeStamp < 0) {
            pTimeStamp = AppUtils.getNumberParser().parseLong(timeStamp, 0L);
        }
        return pTimeStamp;
    }

    public String getLinkRemoteId() {
        return linkRemoteId;
    }

    public int getStatusCode() {
        return status;
    }

    public int getSimpleCode() {
        return generate(getStatusCode());
    }

    public static int getSimpleCode(int status) {
        return generate(status);
    }

    public String getTipMsg() {
        return tipMsg;
    }

    /**
     * Truncating division: 301 gives 3, which is code_success, and 99 gives 0, which matches no
     * code_ constant.
     */
    public static int generate(int status) {
        return status / 100;
    }

    @Override
    public String toString() {
        return "{"
                + "status=" + status
                + ", linkRemoteId=" + linkRemoteId
                + ",tipMsg=" + tipMsg
                + ",timeStamp='" + timeStamp
                + "}";
    }
}
