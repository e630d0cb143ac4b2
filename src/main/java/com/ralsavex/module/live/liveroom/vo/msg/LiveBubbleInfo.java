/*
 * Data holder for a live-room bubble message: text, style type, a stay time kept as a string, and
 * an optional button with its label and target URL.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import androidx.annotation.Keep;

@Keep
public class LiveBubbleInfo {

    public static class BubbleButton {
        /**
         * 按钮文案
         */
        public String content;
        /**
         * 跳转url
         */
        public String url;
    }

    /**
     * 文案内容
     */
    public String content;
    /**
     * 样式type
     */
    public String type;
    /**
     * 停留时间
     */
    public String stayTime;
    /**
     * 跳转信息
     */
    public BubbleButton button;
}
