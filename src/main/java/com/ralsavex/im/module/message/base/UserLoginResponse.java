/*
 * Decodes the login reply body into a CZZUserLoginResp, which is kept only for toString; a null
 * body or failed decode makes parse return false.
 */
package com.ralsavex.im.module.message.base;

import com.ralsavex.im.module.data.pb.CZZUserLoginResp;

import java.io.IOException;

public class UserLoginResponse extends BaseResponse {
    private CZZUserLoginResp loginResp;

    @Override
    public boolean parse(byte[] body) {
        if (body == null) {
            return false;
        }

        try {
            loginResp = CZZUserLoginResp.ADAPTER.decode(body);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loginResp != null;
    }

    @Override
    public String toString() {
        // Empty string when nothing was decoded.
        return loginResp == null ? "" : loginResp.toString();
    }


}
