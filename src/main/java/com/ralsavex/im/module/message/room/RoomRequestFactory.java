package com.ralsavex.im.module.message.room;

/**
 * Creates a new AckRoomRequest on each call and keeps no state.
 */
public class RoomRequestFactory {

    public static AckRoomRequest newAckRoomRequest() {
        return new AckRoomRequest();
    }

}
