/*
 * Sends an empty CZZUserLogoutReq under ZZUSER_LOGOUT through BaseRequest.send; it has the default
 * public constructor and extends the raw BaseRequest, so its listener is untyped.
 */
package com.ralsavex.im.module.message.request;

import com.squareup.wire.Message;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.data.pb.CZZUserLogoutReq;

public class UserLogoutRequest extends BaseRequest {
    @Override
    protected CommandType getCommand() {
        return Commands.ZZUSER_LOGOUT;
    }

    @Override
    protected Message buildMessage() {
        return new CZZUserLogoutReq.Builder().build();
    }
}
