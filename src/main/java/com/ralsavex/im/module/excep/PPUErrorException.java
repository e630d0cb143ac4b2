/*
 * An IException that ExceptionFactory returns for the login cookie-error response code.
 */
package com.ralsavex.im.module.excep;

import com.ralsavex.im.module.interf.IException;

/**
 * ppu错误异常
 */
public class PPUErrorException extends IException {

    public PPUErrorException(String message) {
        super(message);
    }
}
