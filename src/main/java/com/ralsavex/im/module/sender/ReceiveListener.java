/*
 * Observer of socket traffic: onRawReceived gets each outgoing package, and onResponse each
 * response outcome, with error null on success.
 */
package com.ralsavex.im.module.sender;

import com.ralsavex.im.module.data.inner.PendingMessage;
import com.ralsavex.im.module.message.base.BaseResponse;

public interface ReceiveListener {
    void onRawReceived(String uid, PendingMessage raw);

    void onResponse(String uid, int seqId, String cmd, String subCmd, int code, String error, BaseResponse response);
}
