package com.ralsavex.module.live.liveroom.core.listener;

import com.ralsavex.module.live.liveroom.LiveRoomCallbacks;

/**
 * 直播间事件接口
 */
public interface RoomEventListener {
    /**
     * 回调直播间的事件
     */
    void onEnterRoomResult(LiveRoomCallbacks.RoomEvent roomListener);

    /**
     * 自定义消息回调
     *
     * @param dataType 消息类型
     * @param data     消息data
     */
    void onCustomMessage(String dataType, Object data, String result);

    /**
     * 收到消息
     *
     * @param body 消息体
     */
    void onMessageReceived(String body);

    /**
     * 离开直播间
     */
    void onLeaveRoomEvent();

    /**
     * 房间被删除
     */
    void onRoomDeleteEvent();
}
