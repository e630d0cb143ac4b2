/*
 * Decodes a system message notification and exposes its time, message id, group id and data
 * string, with -1 for numeric fields that are missing.
 */
package com.ralsavex.im.module.message.base;

import com.ralsavex.im.module.data.pb.CZZSysMsgNotify;

import java.io.IOException;

public class SysMsgNotifyResponse extends BaseResponse{
    private CZZSysMsgNotify sysNotify;

    @Override
    public boolean parse(byte[] body) {
        if (body == null) {
            return false;
        }

        try {
            // An IOException is printed and swallowed, so parse returns false unless a notify was
            // decoded.
            sysNotify = CZZSysMsgNotify.ADAPTER.decode(body);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sysNotify != null;
    }

    public long getTime() {
        if (sysNotify == null || sysNotify.time == null) {
            return -1;
        }
        return sysNotify.time.longValue();
    }

    public long getId() {
        if (sysNotify == null || sysNotify.msg_id == null) {
            return -1;
        } else {
            return sysNotify.msg_id.longValue();
        }
    }

    public long getGroupId() {
        if (sysNotify == null || sysNotify.group_id == null) {
            return -1;
        }
        return sysNotify.group_id.longValue();
    }

    public String getData() {
        // Yields "" only when nothing was decoded; a decoded notify passes its msg_data field
        // through unchanged, even when that field is unset.
        return sysNotify == null ?"" : sysNotify.msg_data;
    }

    @Override
    public String toString() {
        return sysNotify == null ? "" : sysNotify.toString();
    }
}
