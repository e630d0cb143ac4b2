package com.ralsavex.module.live.liveroom.gift;

/**
 * 礼物停留的配置
 */
public class GiftStayConfig {
    /**
     * 最近一次刷新的时间
     */
    public long latestRefreshTime;
    /**
     * 停留时长
     */
    public long stayTime = 3500;
}
