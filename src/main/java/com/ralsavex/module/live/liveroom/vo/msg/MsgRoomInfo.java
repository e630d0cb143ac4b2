/*
 * Live room update message: counters, highlighted top counts, notices and sticker data, received
 * as strings and lists.
 */
package com.ralsavex.module.live.liveroom.vo.msg;

import androidx.annotation.Keep;

import com.ralsavex.module.live.liveroom.vo.LiveStickerInfo;

import java.util.List;

/**
 * 直播间更新
 */
@Keep
public class MsgRoomInfo {
    /**
     * Counters are kept as strings exactly as received; none of them are parsed here.
     */
    @Keep
    public static class CountInfo {
        public String userCount;
        public String priseCount;
        public String appraisalTimes;
        public String fansCount;
        public String forwordCount;
        public String infoCount;
        public String redPacketCount;
        public String orderCount;
        // 排行榜
        public String liveRank;
        /**
         * 在售描述
         */
        public String orderDesc;
    }

    public CountInfo count;
    public List<LiveCountInfo> topCount;
    public List<LiveNoticeInfo> notice;

    /**
     * 贴纸编辑信息
     */
    public String pasterEditor;
    /**
     * Sticker list sent together with the pasterEditor string.
     */
    public List<LiveStickerInfo> pasters;

    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing MsgRoomInfo
     * object.
     */
    @Keep
    public class LiveCountInfo {
        // 是否高亮 1:高亮  2:不高亮
        public String scop;
        public String count;
        public String text;
        public String rank;
        public String type;
        // 跳转地址
        public String url;
        // 主播图片
        public String anchorUrl;

    }
}
