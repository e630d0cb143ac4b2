/*
 * Decodes a CZZAckRoomResp from the raw payload and keeps it for toString. A null payload counts
 * as success without any decoding; on an IOException the trace is printed and parse returns
 * whether a response object is held.
 */
package com.ralsavex.im.module.message.room;

import com.ralsavex.im.module.data.pb.zzmedia.CZZAckRoomResp;
import com.ralsavex.im.module.message.base.BaseResponse;

import java.io.IOException;

public class AckRoomRespParser extends BaseResponse {

    private CZZAckRoomResp ackRoomResp;

    @Override
    public boolean parse(byte[] protocolContent) {
        if (protocolContent == null) {
            return true;
        }
        try {
            ackRoomResp = CZZAckRoomResp.ADAPTER.decode(protocolContent);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ackRoomResp != null;
    }

    @Override
    public String toString() {
        return ackRoomResp == null ? "" : ackRoomResp.toString();
    }
}
