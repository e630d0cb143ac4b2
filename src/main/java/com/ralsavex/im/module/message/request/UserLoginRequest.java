/*
 * Builds the login request from the client version, device id and ppu set through chained setters,
 * and sends it under ZZUSER_LOGIN with UserLoginResponse as the reply type.
 */
package com.ralsavex.im.module.message.request;

import com.squareup.wire.Message;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.data.pb.CZZUserLoginReq;
import com.ralsavex.im.module.message.base.UserLoginResponse;
import com.ralsavex.im.sdk.log.SdkLog;

import okio.ByteString;

public class UserLoginRequest extends BaseRequest<UserLoginResponse> {

    private String clientVersion;
    private String deviceId;

    private String ppu;

    public UserLoginRequest setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
        return this;
    }

    public UserLoginRequest setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public UserLoginRequest setPpu(String ppu) {
        this.ppu = ppu;
        return this;
    }

    @Override
    protected CommandType getCommand() {
        return Commands.ZZUSER_LOGIN.setResponseClass(UserLoginResponse.class);
    }

    @Override
    protected Message buildMessage() {
        // Missing values are only logged; the request is still built and sent.
        if (clientVersion == null
                || deviceId == null
                || ppu == null ) {
            SdkLog.debug("api", getCommand().toString() + ":lack param "
                    + " clientversion=" + clientVersion
                    + " dev=" + deviceId
                    + " ppu=" + ppu);
        }
        // device_id goes out as UTF-8 bytes and encodeUtf8 needs a non-null string, so a missing
        // id becomes empty; the field keeps that value for later builds.
        if (deviceId == null) {
            deviceId = "";
        }
        // clientVersion and ppu go to the builder as they are, null included.
        return new CZZUserLoginReq.Builder()
                .client_version(clientVersion)
                .device_id(ByteString.encodeUtf8(deviceId))
                .ppu(ppu).build();
    }
}
