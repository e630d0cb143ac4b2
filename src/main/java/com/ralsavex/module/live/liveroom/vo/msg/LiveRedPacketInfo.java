/*
 * Plain holder for one red packet in the live room: title, body, amount, claim button text and
 * usage condition, all stored as strings.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import androidx.annotation.Keep;

/**
 * 直播红包信息
 */
@Keep
public class LiveRedPacketInfo {
    public String id;
    /**
     * 标题
     */
    public String title;
    /**
     * 内容
     */
    public String content;
    /**
     * 金额
     */
    public String money;
    /**
     * 领取按钮内容
     */
    public String buttonContent;
    /**
     * 使用条件
     */
    public String condition;
}
