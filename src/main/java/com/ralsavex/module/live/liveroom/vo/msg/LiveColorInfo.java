/*
 * Holds a message's background, name and content colors as unparsed strings for callers to
 * convert.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import androidx.annotation.Keep;

@Keep
public class LiveColorInfo {

    /**
     * 消息背景色
     */
    public String backgroundColor;
    /**
     * 消息名称颜色
     */
    public String nameColor;
    /**
     * 消息内容颜色
     */
    public String contentColor;
}
