/*
 * Decodes a send-message notification and hands the decoded CZZSendMsgNotify to callers whole
 * through getSendNotify.
 */
package com.ralsavex.im.module.message.base;

import com.ralsavex.im.module.data.pb.CZZSendMsgNotify;

import java.io.IOException;

public class SendMsgNotifyResponse extends BaseResponse {

    private CZZSendMsgNotify sendNotify;

    @Override
    public boolean parse(byte[] body) {
        if (body == null) {
            // A null body returns true with sendNotify left null, so getSendNotify can return null
            // even after a successful parse.
            return true;
        }

        try {
            sendNotify = CZZSendMsgNotify.ADAPTER.decode(body);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sendNotify != null;
    }

    public CZZSendMsgNotify getSendNotify() {
        return sendNotify;
    }

    @Override
    public String toString() {

        return sendNotify == null ? "" : sendNotify.toString();
    }
}
