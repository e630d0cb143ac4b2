/*
 * Applies a message-recall notify for ZZMSG_BACKWARD_NOTIFY. The notify's msg id is looked up as a
 * client id, and a notice for a message not held locally is dropped. For a stored message, the
 * copy keyed by its server id is deleted and the client-id record is marked recalled with the
 * sender uid. MessageDispatcher then reports an update, and the sender's contact, if one exists,
 * takes the message as its latest and is saved again.
 */
package com.ralsavex.im.sdk.core.handler;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.module.message.base.BaseResponse;
import com.ralsavex.im.module.message.base.MsgBackwardNotifyResponse;
import com.ralsavex.im.module.socket2.BasePacketListener;
import com.ralsavex.im.sdk.core.event.dispatcher.MessageDispatcher;
import com.ralsavex.im.sdk.db.bean.ContactsVo;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import com.ralsavex.im.sdk.db.manager.ContactsDaoManager;
import com.ralsavex.im.sdk.db.manager.MessageDaoManager;

/**
 * 撤回消息
 */
public class MsgBackwardHandler extends BasePacketListener {

    private static volatile MsgBackwardHandler instance;

    private MsgBackwardHandler() {

    }

    public static MsgBackwardHandler getInstance() {
        if (null == instance) {
            synchronized (MsgBackwardHandler.class) {
                if (null == instance) {
                    instance = new MsgBackwardHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public CommandType getCommand() {
        return Commands.ZZMSG_BACKWARD_NOTIFY;
    }

    @Override
    public boolean handlePacket(BaseResponse responsePacket) {
        // The cast assumes only MsgBackwardNotifyResponse packets arrive for this command.
        return handleMsgBackward((MsgBackwardNotifyResponse)responsePacket);
    }

    /**
     * 收到消息撤回
     */
    public boolean handleMsgBackward(MsgBackwardNotifyResponse responsePacket) {

        if (null == responsePacket) {
            return true;
        }

        ZLog.info("receive MsgBackward notify");

        // The same msg id serves as the client id here and again in setBackward, so both calls
        // address one stored message.
        MessageVo msgEntity = MessageDaoManager.getInstance().queryByClientId(responsePacket.getMsgId());

        if (null == msgEntity) {
            return true;
        }

        // A null server id becomes 0, which avoids the NullPointerException that unboxing null
        // would raise.
        MessageDaoManager.getInstance().deleteByUid(null == msgEntity.getServerId() ? 0 : msgEntity.getServerId());
        MessageDaoManager.getInstance().setBackward(responsePacket.getMsgId(), responsePacket.getFromUid());
        // Listeners receive the sender uid, the client id and the entity that was read before the
        // delete and setBackward calls.
        MessageDispatcher.getInstance().notifyMessageUpdated(responsePacket.getFromUid(), responsePacket.getMsgId(), msgEntity);

        // update contact list
        ContactsVo targetContact = ContactsDaoManager.getInstance().queryContacts(responsePacket.getFromUid());
        // With no contact stored for the sender, the contact list is left unchanged.
        if (null != targetContact) {
            targetContact.setLatestMessage(msgEntity);
            ContactsDaoManager.getInstance().saveContacts(targetContact, true);
        }

        return true;
    }

    @Override
    public void onError(IException exception) {
    }

}
