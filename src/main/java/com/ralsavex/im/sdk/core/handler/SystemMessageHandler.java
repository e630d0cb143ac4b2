/*
 * Turns ZZMSG_PUSH_NOTIFY system pushes into SystemMessageVo objects. Each object is filled with
 * the id, group id, time and raw data, with read status 1. SystemMessageXmlParser then parses that
 * same object. A failed parse drops the push. When isNonDefaultTid is true, listeners get an
 * update and nothing is stored. Otherwise a msg id already in the store is skipped; a new one is
 * saved, then announced as received.
 */
package com.ralsavex.im.sdk.core.handler;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.module.message.base.BaseResponse;
import com.ralsavex.im.module.message.base.SysMsgNotifyResponse;
import com.ralsavex.im.module.socket2.BasePacketListener;
import com.ralsavex.im.sdk.core.event.dispatcher.SystemMessageDispatcher;
import com.ralsavex.im.sdk.core.parser.SystemMessageXmlParser;
import com.ralsavex.im.sdk.db.bean.SystemMessageVo;
import com.ralsavex.im.sdk.db.manager.SystemMessageDaoManager;

/**
 * 系统消息
 */
public class SystemMessageHandler extends BasePacketListener {

    private static volatile SystemMessageHandler instance;

    private SystemMessageHandler() {

    }

    public static SystemMessageHandler getInstance() {
        if (null == instance) {
            synchronized (SystemMessageHandler.class) {
                if (null == instance) {
                    instance = new SystemMessageHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public CommandType getCommand() {
        return Commands.ZZMSG_PUSH_NOTIFY;
    }

    @Override
    public boolean handlePacket(BaseResponse responsePacket) {
        // The cast assumes only SysMsgNotifyResponse packets arrive for this command.
        return handleSystemMessage((SysMsgNotifyResponse)responsePacket);
    }

    /**
     * 收到系统消息
     */
    public boolean handleSystemMessage(SysMsgNotifyResponse responsePacket) {

        // A null packet is ignored with a true result.
        if (null == responsePacket) {
            return true;
        }

        ZLog.info("receive system message notify");

        SystemMessageVo message = new SystemMessageVo();
        message.setMsgId(responsePacket.getId());
        message.setGroupId(responsePacket.getGroupId());
        message.setTime(responsePacket.getTime());
        // Every incoming system message starts with read status 1, set before any parsing.
        message.setReadStatus(1);
        message.setOriginalContent(responsePacket.getData());

        // 解析body中的系统消息
        SystemMessageXmlParser pickHandler = new SystemMessageXmlParser(message);
        // The parser is built around this message object. A false result from parse2 ends handling
        // with no storage and no dispatch.
        if (pickHandler.parse2()) {

            // This branch skips both the existence check and storage, so a repeated update
            // notifies listeners each time.
            if (pickHandler.isNonDefaultTid()) {
                //更新消息但不存库
                SystemMessageDispatcher.getInstance().notifySystemMessageUpdated(message);
            } else {

                // 老消息存过就不再存
                if (SystemMessageDaoManager.getInstance().exists(message.getMsgId())) {
                    // A duplicate id returns early, so listeners are not told about it again.
                    return true;
                }
                // 保存到数据库
                SystemMessageDaoManager.getInstance().saveMessage(message, true);

                // 通知系统消息
                SystemMessageDispatcher.getInstance().notifySystemMessageReceived(message);
            }
        }

        return true;
    }

    @Override
    public void onError(IException exception) {
    }

}
