/*
 * An IException for socket failures whose code is set at construction.
 */
package com.ralsavex.im.module.excep;

import com.ralsavex.im.module.interf.IException;

/**
 * socket异常
 */
public class SocketErrorException extends IException {

    /**
     * Without an explicit code it falls back to SOCKET_ERROR_DEFAULT, -201.
     */
    public SocketErrorException(String message) {
        this(message, SOCKET_ERROR_DEFAULT);
    }

    /**
     * 带code的构造函数
     */
    public SocketErrorException(String message, int code) {
        super(message);
        setCode(code);
    }
}
