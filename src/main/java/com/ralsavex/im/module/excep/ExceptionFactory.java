/*
 * Maps a response code to one of three IException subclasses, stamps cmd, subCmd and data on it,
 * and prefixes the message with a label and #.
 */
package com.ralsavex.im.module.excep;

import com.ralsavex.im.module.data.pb.EConstPBRespCodes;
import com.ralsavex.im.module.data.pb.EZZConstPBUserLoginRespCodes;
import com.ralsavex.im.module.interf.IException;

/**
 * 根据错误码创建对应的IException，并设置 code、cmd、subCmd 和 data
 */
public class ExceptionFactory {

    public static IException create(final String message, final int code, final String cmd, final String subCmd
            , final String data) {
        // The cookie-error code is tested first, so it becomes a PPUErrorException before the
        // general branch is tried.
        if (code == EZZConstPBUserLoginRespCodes.PB_ZZ_USER_LOGIN_RESP_COOKIE_ERROR.getValue()) {//ppu错误
            final PPUErrorException exception = new PPUErrorException("PPU错误" + "#" + message);
            exception.setCode(code);
            exception.setSubCmd(subCmd);
            exception.setCmd(cmd);
            exception.setData(data);
            return exception;
        } else if (code != EConstPBRespCodes.PB_RESP_SUCCESS.getValue() && code > 0) {//code非20000
            final CodeErrorException exception = new CodeErrorException("code不是20000" + "#" + message);
            exception.setCode(code);
            exception.setSubCmd(subCmd);
            exception.setCmd(cmd);
            exception.setData(data);
            return exception;
        } else {//其他
            final SocketErrorException exception = new SocketErrorException("其他错误" + "#" + message, code);
            exception.setSubCmd(subCmd);
            exception.setCmd(cmd);
            exception.setData(data);
            return exception;
        }
    }
}
