/*
 * Decodes a message-backward notification and exposes the sender uid and message id, each falling
 * back to -1 when absent.
 */
package com.ralsavex.im.module.message.base;

import com.ralsavex.im.module.data.pb.CZZMsgBackwardNotify;

import java.io.IOException;

public class MsgBackwardNotifyResponse extends BaseResponse{
    private CZZMsgBackwardNotify backwardNotify;

    @Override
    public boolean parse(byte[] body) {
        if (body == null) {
            return false;
        }

        try {
            // If decode throws, the IOException is only printed and backwardNotify stays as it
            // was, so on a first parse the method returns false.
            backwardNotify = CZZMsgBackwardNotify.ADAPTER.decode(body);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return backwardNotify != null;
    }

    public long getFromUid() {
        // -1 covers both a notify that was never decoded and an unset from_uid field.
        if (backwardNotify == null || backwardNotify.from_uid == null) {
            return -1;
        }
        return backwardNotify.from_uid.longValue();
    }

    public long getMsgId() {
        if (backwardNotify == null || backwardNotify.msg_id == null) {
            return -1;
        }
        return backwardNotify.msg_id.longValue();
    }

    @Override
    public String toString() {
        return backwardNotify == null ? "" : backwardNotify.toString();
    }
}
