/*
 * An IException that ExceptionFactory returns for positive codes other than success and the cookie
 * error.
 */
package com.ralsavex.im.module.excep;

import com.ralsavex.im.module.interf.IException;

/**
 * 服务端返回的code不是成功码
 */
public class CodeErrorException extends IException {

    public CodeErrorException(String message) {
        super(message);
    }
}
