package com.ralsavex.module.live.liveroom.gift;

/**
 * 消费队列的接口
 */
public interface GiftTask {
    /**
     * 消费队列
     */
    void doTask();
}
