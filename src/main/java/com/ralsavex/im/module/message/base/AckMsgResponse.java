/*
 * Decodes the body of a message-ack reply into a CZZAckMsgResp with the Wire adapter and keeps it
 * for toString.
 */
package com.ralsavex.im.module.message.base;

import com.ralsavex.im.module.data.pb.CZZAckMsgResp;

import java.io.IOException;

public class AckMsgResponse extends BaseResponse {

    private CZZAckMsgResp ackResp;

    @Override
    public boolean parse(byte[] body) {
        if (body == null) {
            return false;
        }

        try {
            // A decode IOException is printed and swallowed, leaving ackResp null so parse reports
            // false.
            ackResp = CZZAckMsgResp.ADAPTER.decode(body);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ackResp != null;
    }

    @Override
    public String toString() {

        return ackResp == null ? "" : ackResp.toString();
    }
}
