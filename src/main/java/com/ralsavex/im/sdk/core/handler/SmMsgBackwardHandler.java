/*
 * Applies recall notifies for SM messages under SMMSG_BACKWARD_NOTIFY. The recalled message is
 * found by the notify's client_msg_id, and a notify without a matching stored message is dropped.
 * A found message is deleted by both its server id and client id, then marked recalled under its
 * mother uid. SmMessageDispatcher receives the mother uid, son uid and client id as longs.
 * Finally, the mother uid's contact of type 3, if stored, takes the entity as its latest SM
 * message and is saved.
 */
package com.ralsavex.im.sdk.core.handler;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.im.module.command.CommandType;
import com.ralsavex.im.module.command.Commands;
import com.ralsavex.im.module.interf.IException;
import com.ralsavex.im.module.interf.Listener;
import com.ralsavex.im.module.message.base.AckMsgResponse;
import com.ralsavex.im.module.message.base.BaseResponse;
import com.ralsavex.im.module.message.response.BackwardMsgNotifyParser;
import com.ralsavex.im.module.socket2.BasePacketListener;
import com.ralsavex.im.sdk.core.event.dispatcher.SmMessageDispatcher;
import com.ralsavex.im.sdk.db.bean.ContactsVo;
import com.ralsavex.im.sdk.db.bean.SmMessageVo;
import com.ralsavex.im.sdk.db.manager.ContactsDaoManager;
import com.ralsavex.im.sdk.db.manager.SmMessageDaoManager;
import com.ralsavex.im.sdk.utils.HashUtils;

/**
 * 撤回消息
 */
public class SmMsgBackwardHandler extends BasePacketListener {

    private static volatile SmMsgBackwardHandler instance;

    private Listener<AckMsgResponse> receiptCallback = new Listener<AckMsgResponse>() {
        @Override
        public boolean accept(AckMsgResponse result) {
            return false;
        }

        @Override
        public void onError(IException exception) {
        }
    };

    private SmMsgBackwardHandler() {

    }

    /**
     * Lazy double-checked singleton, as in the other handlers.
     */
    public static SmMsgBackwardHandler getInstance() {
        if (null == instance) {
            synchronized (SmMsgBackwardHandler.class) {
                if (null == instance) {
                    instance = new SmMsgBackwardHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public CommandType getCommand() {
        return Commands.SMMSG_BACKWARD_NOTIFY;
    }

    @Override
    public boolean handlePacket(BaseResponse responsePacket) {
        // The cast assumes only BackwardMsgNotifyParser packets arrive for this command.
        return handleSmMsgBackward((BackwardMsgNotifyParser)responsePacket);
    }

    /**
     * 收到消息撤回
     */
    public boolean handleSmMsgBackward(BackwardMsgNotifyParser responsePacket) {

        // Both a null parser and a null notify end here with true.
        if (null == responsePacket || null == responsePacket.getNotify()) {
            return true;
        }

        ZLog.info("receive SmMsgBackward notify");

        SmMessageVo msgEntity = null;
        // getNotify gives the CSMBackwardMsgNotify. A null client_msg_id leaves msgEntity null,
        // and the notify is ignored.
        if(responsePacket.getNotify().client_msg_id != null){
            msgEntity = SmMessageDaoManager.getInstance().queryByClientId(responsePacket.getNotify().client_msg_id);
        }

        if (null == msgEntity) {
            return true;
        }

        // Unlike the plain recall handler, which looks up and deletes by the notify's id, every id
        // here comes from the stored entity.
        SmMessageDaoManager.getInstance().deleteMessages(msgEntity.getServerId(),msgEntity.getClientId());
        SmMessageDaoManager.getInstance().setBackward(msgEntity.getClientId(), msgEntity.getMotherUid());
        // The boxed Long ids go through HashUtils.unboxLong before reaching the dispatcher's long
        // parameters.
        SmMessageDispatcher.getInstance().notifySmMessageUpdated(HashUtils.unboxLong(msgEntity.getMotherUid()), HashUtils.unboxLong(msgEntity.getSonUid()), HashUtils.unboxLong(msgEntity.getClientId()), msgEntity);

        // update contact list
        ContactsVo targetContact = ContactsDaoManager.getInstance().queryContactsByUidAndType(msgEntity.getMotherUid(), 3);
        // Contacts are matched on the mother uid with type 3; with no match, the contact list
        // stays as it is.
        if (null != targetContact) {
            targetContact.setLatestSmMessage(msgEntity);
            ContactsDaoManager.getInstance().saveContacts(targetContact, true);
        }

        return true;
    }

    @Override
    public void onError(IException exception) {
    }

}
