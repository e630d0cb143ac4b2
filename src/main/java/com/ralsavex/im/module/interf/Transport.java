/*
 * Byte-level socket contract in which write takes a byte array and read takes an int and returns
 * bytes, both reporting failure as SocketErrorException; close and reset take no arguments.
 * Provider keeps one NioSocketConnection.
 */
package com.ralsavex.im.module.interf;

import com.ralsavex.im.module.excep.SocketErrorException;
import com.ralsavex.im.module.socket.NioSocketConnection;

/**
 * socket 读写接口
 */
public interface Transport {

    /**
     * 写 byte 数组数据
     */
    void write(final byte[] data) throws SocketErrorException;

    /**
     * 读取 byte 数组数据
     */
    byte[] read(final int total) throws SocketErrorException;

    /**
     * 关闭
     */
    void close();

    boolean reset();

    class Provider {
        static Transport transport = new NioSocketConnection();

        public static Transport getTransport() {
            return transport;
        }
    }
}
