/*
 * Handles read-receipt notifies for ZZMSG_MSG_READED_NOTIFY. It also exposes markReaded, which
 * ChatMessageHandler calls for each newly stored message. A valid notify and a direct call follow
 * the same path: the store marks that uid's messages read with the given time, then
 * MessageDispatcher broadcasts the read.
 */
package com.ralsavex.im.sdk.core.handler;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.module.message.base.BaseResponse;
import com.ralsavex.im.module.message.base.MsgReadedNotifyResponse;
import com.ralsavex.im.module.socket2.BasePacketListener;
import com.ralsavex.im.sdk.core.event.dispatcher.MessageDispatcher;
import com.ralsavex.im.sdk.db.manager.MessageDaoManager;

/**
 * 消息已读
 */
public class MsgReadedHandler extends BasePacketListener {

    private static volatile MsgReadedHandler instance;

    private MsgReadedHandler() {

    }

    public static MsgReadedHandler getInstance() {
        if (null == instance) {
            synchronized (MsgReadedHandler.class) {
                if (null == instance) {
                    instance = new MsgReadedHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public CommandType getCommand() {
        return Commands.ZZMSG_MSG_READED_NOTIFY;
    }

    @Override
    public boolean handlePacket(BaseResponse responsePacket) {
        // The cast assumes only MsgReadedNotifyResponse packets arrive for this command.
        return handleMsgReaded((MsgReadedNotifyResponse)responsePacket);
    }

    /**
     * 消息已读
     */
    public boolean handleMsgReaded(MsgReadedNotifyResponse responsePacket) {

        // Both the uid and the time must be positive. For example, a time of 0 or a uid of -1
        // drops the notify, which still returns true.
        if (null == responsePacket || responsePacket.getFromUid() <= 0
                || responsePacket.getTime() <= 0) {
            return true;
        }

        ZLog.info("receive msg readed notify");

        markReaded(responsePacket.getFromUid(), responsePacket.getTime());

        return true;
    }

    /**
     * No validation happens here; direct callers pass values as they are. The store update comes
     * before the dispatch, so listeners are told after the store has been written.
     */
    public void markReaded(long targetUid, long readTime) {
        ZLog.info("set msg readed and send notify");
        MessageDaoManager.getInstance().setReadByUid(targetUid, readTime);
        MessageDispatcher.getInstance().notifyMessageRead(targetUid, readTime);
    }

    @Override
    public void onError(IException exception) {
    }

}
