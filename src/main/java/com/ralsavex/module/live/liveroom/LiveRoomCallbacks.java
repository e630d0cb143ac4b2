/*
 * Carries the result sent with room callbacks. RoomEvent holds a numeric code and two messages;
 * its constructor takes tipMsg before sdkMsg, and toString prints only code and sdkMsg.
 */
package com.ralsavex.module.live.liveroom;

/**
 * 描述: 直播间回调类集合
 * 功能: 定义直播间回调中携带的结果信息
 */
public interface LiveRoomCallbacks {
    final class RoomEvent {
        public int code;
        public String sdkMsg;
        public String tipMsg;

        public RoomEvent() {
        }

        public RoomEvent(int code, String tipMsg, String sdkMsg) {
            this.code = code;
            this.tipMsg = tipMsg;
            this.sdkMsg = sdkMsg;
        }

        @Override
        public String toString() {
            return "code=" + code + ",sdkMsg : " + sdkMsg;
        }
    }
}
