/*
 * Decodes a read-receipt notification and exposes its read time and sender uid, returning -1 for
 * either when nothing was decoded or the field is unset.
 */
package com.ralsavex.im.module.message.base;

import com.ralsavex.im.module.data.pb.CZZMsgReadedNotify;

import java.io.IOException;

public class MsgReadedNotifyResponse extends BaseResponse{
    private CZZMsgReadedNotify readedNotify;

    @Override
    public boolean parse(byte[] body) {
        if (body == null) {
            return false;
        }

        try {
            // An IOException is printed and swallowed; the null check below turns it into a false
            // result.
            readedNotify = CZZMsgReadedNotify.ADAPTER.decode(body);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return readedNotify != null;
    }

    public long getTime() {
        // read_time is returned as stored, with no unit conversion.
        if (readedNotify == null || readedNotify.read_time == null) {
            return -1;
        } else {
            return readedNotify.read_time.longValue();
        }
    }

    public long getFromUid() {
        if (readedNotify == null || readedNotify.from_uid == null) {
            return -1;
        } else {
            return readedNotify.from_uid.longValue();
        }
    }

    @Override
    public String toString() {
        return readedNotify == null ? "" : readedNotify.toString();
    }
}
