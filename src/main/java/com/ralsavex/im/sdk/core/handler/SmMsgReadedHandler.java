/*
 * Handles read notifies for SM conversations under SMMSG_MSG_READED_NOTIFY. It also exposes
 * markSmReaded, which SmChatMessageHandler calls for new messages. A notify needs a mother uid and
 * a read time, and the son uid is passed along unchecked. Marking read writes the store by mother
 * uid and read time first, then reports the mother uid, son uid and time to SmMessageDispatcher.
 */
package com.ralsavex.im.sdk.core.handler;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.data.pb.zzsm.CSMReadedMsgNotify;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.module.message.base.BaseResponse;
import com.ralsavex.im.module.message.response.ReadedMsgNotifyParser;
import com.ralsavex.im.module.socket2.BasePacketListener;
import com.ralsavex.im.sdk.core.event.dispatcher.SmMessageDispatcher;
import com.ralsavex.im.sdk.db.manager.SmMessageDaoManager;
import com.ralsavex.im.sdk.utils.HashUtils;

/**
 * 消息已读
 */
public class SmMsgReadedHandler extends BasePacketListener {

    private static volatile SmMsgReadedHandler instance;

    private SmMsgReadedHandler() {

    }

    public static SmMsgReadedHandler getInstance() {
        if (null == instance) {
            synchronized (SmMsgReadedHandler.class) {
                if (null == instance) {
                    instance = new SmMsgReadedHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public CommandType getCommand() {
        return Commands.SMMSG_MSG_READED_NOTIFY;
    }

    @Override
    public boolean handlePacket(BaseResponse responsePacket) {
        // The cast assumes only ReadedMsgNotifyParser packets are delivered for this command.
        return handleSmMsgReaded((ReadedMsgNotifyParser)responsePacket);
    }

    /**
     * 消息已读
     */
    public boolean handleSmMsgReaded(ReadedMsgNotifyParser responsePacket) {

        if (null == responsePacket || null == responsePacket.getNotify()) {
            return true;
        }

        CSMReadedMsgNotify response = responsePacket.getNotify();

        // Only m_uid and read_time are required; s_uid may be null and still reaches markSmReaded.
        if (response.m_uid == null || response.read_time == null) {
            return true;
        }

        ZLog.info("receive sm msg readed notify");

        // read_time is auto-unboxed to the long parameter here, after the null check above.
        markSmReaded(response.m_uid, response.s_uid, response.read_time);

        return true;
    }

    /**
     * Only motherUid reaches the store. sonUid is used only for the dispatch, converted through
     * HashUtils.unboxLong like motherUid.
     */
    public void markSmReaded(Long motherUid, Long sonUid, long readTime) {
        ZLog.info("set SmMsg readed and send notify");
        SmMessageDaoManager.getInstance().setReadByUid(motherUid, readTime);
        SmMessageDispatcher.getInstance().notifySmMessageStatus(HashUtils.unboxLong(motherUid), HashUtils.unboxLong(sonUid), readTime);
    }

    @Override
    public void onError(IException exception) {
    }

}
