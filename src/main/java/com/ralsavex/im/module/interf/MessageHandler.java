/*
 * Contract for handling a Wire message together with its command type and client info, plus a
 * reset. Provider holds one DefaultMessageSender, created when Provider is first loaded.
 */
package com.ralsavex.im.module.interf;

import com.squareup.wire.Message;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.data.inner.ClientInfo;
import com.ralsavex.im.module.sender.DefaultMessageSender;

/**
 * 消息处理器
 */
public interface MessageHandler {

    /**
     * 处理消息
     */
    void handle(final CommandType commandType,final Message msg,final ClientInfo info);

    /**
     * 重置
     */
    void reset();

    class Provider{
        static MessageHandler handler = new DefaultMessageSender();

        public static MessageHandler getHandler(){
            return handler;
        }
    }
}
