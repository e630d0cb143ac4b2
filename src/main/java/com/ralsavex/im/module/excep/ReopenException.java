/*
 * An IException whose code is set to REOPEN, -101, when it is constructed.
 */
package com.ralsavex.im.module.excep;

import com.ralsavex.im.module.interf.IException;

/**
 * 需要重新打开长连接
 */
public class ReopenException extends IException {

    public ReopenException(String message) {
        super(message);
        setCode(REOPEN);
    }
}
