/*
 * Sends an empty CZZUserKeepAliveReq under ZZUSER_KEEP_ALIVE through BaseRequest.send; it extends
 * the raw BaseRequest, so any listener is untyped, and instances come from
 * UserKeepAliveRequestFactory.
 */
package com.ralsavex.im.module.message.request;

import com.squareup.wire.Message;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.data.pb.CZZUserKeepAliveReq;

public class UserKeepAliveRequest extends BaseRequest {
    UserKeepAliveRequest() {
    }

    @Override
    protected CommandType getCommand() {
        return Commands.ZZUSER_KEEP_ALIVE;
    }

    @Override
    protected Message buildMessage() {
        return new CZZUserKeepAliveReq.Builder().build();
    }
}
