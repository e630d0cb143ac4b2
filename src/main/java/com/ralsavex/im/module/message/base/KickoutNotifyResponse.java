/*
 * Decodes a kick-out notification body and exposes its reason, source type and description, with
 * fallbacks when nothing was decoded.
 */
package com.ralsavex.im.module.message.base;

import com.ralsavex.im.module.data.pb.CZZKickoutUserNotify;

import java.io.IOException;

public class KickoutNotifyResponse extends BaseResponse{
    private CZZKickoutUserNotify kickoutNotify;
    @Override
    public boolean parse(byte[] body) {
        if (body == null) {
            // Unlike the ack, login and read replies, a null body counts as success here, leaving
            // kickoutNotify null so every getter returns its fallback.
            return true;
        }

        try {
            kickoutNotify = CZZKickoutUserNotify.ADAPTER.decode(body);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return kickoutNotify != null;
    }

    public int getReason() {
        // Both a missing notify and an unset reason field map to -1, so -1 means no reason was
        // received.
        if (kickoutNotify == null || kickoutNotify.reason == null) {
            return -1;
        } else {
            return kickoutNotify.reason.intValue();
        }
    }

    public int getFromSourceType() {
        if (kickoutNotify == null || kickoutNotify.from_source_type == null) {
            return -1;
        }
        return kickoutNotify.from_source_type.intValue();
    }

    public String getLogoutDesc() {
        return kickoutNotify == null ? "" : kickoutNotify.logout_desc;
    }

    @Override
    public String toString() {
        return kickoutNotify == null ? "" : kickoutNotify.toString();
    }
}
