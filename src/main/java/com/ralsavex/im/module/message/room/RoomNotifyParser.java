/*
 * Decodes a CZZSendRoomNotify payload and exposes it through getRoomNotify. A null payload returns
 * false; on an IOException the trace is printed and parse returns whether a notify object is held,
 * so getRoomNotify can return null.
 */
package com.ralsavex.im.module.message.room;

import com.ralsavex.im.module.data.pb.zzmedia.CZZSendRoomNotify;
import com.ralsavex.im.module.message.base.BaseResponse;

import java.io.IOException;

public class RoomNotifyParser extends BaseResponse {

    private CZZSendRoomNotify roomNotify;

    @Override
    public boolean parse(byte[] protocolContent) {
        if (protocolContent == null) {
            return false;
        }
        try {
            roomNotify = CZZSendRoomNotify.ADAPTER.decode(protocolContent);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return roomNotify != null;
    }

    @Override
    public String toString() {
        return roomNotify == null ? "" : roomNotify.toString();
    }

    public CZZSendRoomNotify getRoomNotify() {
        return roomNotify;
    }
}
