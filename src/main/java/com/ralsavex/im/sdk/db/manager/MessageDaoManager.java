package com.ralsavex.im.sdk.db.manager;

import com.ralsavex.im.sdk.core.event.dispatcher.ChangeDispatcher;
import com.ralsavex.im.sdk.db.bean.ContactsVo;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import com.ralsavex.im.sdk.db.greendao.ImDatabase;
import com.ralsavex.im.sdk.db.greendao.MessageVoDao;

/**
 * Reads and stores chat messages, keyed by client id.
 */
public class MessageDaoManager {
    /**
     * Contact type of a chat conversation.
     */
    public static final int CONTACT_TYPE_CHAT = 1;

    /**
     * Eagerly created singleton with no state of its own.
     */
    private static final MessageDaoManager instance = new MessageDaoManager();

    public static MessageDaoManager getInstance() {
        return instance;
    }

    private MessageVoDao dao() {
        return ImDatabase.getSession().getMessageVoDao();
    }

    public boolean isExist(Long clientId) {
        // A null id is reported as absent without a lookup.
        return clientId != null && dao().load(clientId) != null;
    }

    /**
     * Stores the message. With updateContact its conversation (the target uid) gets it as the
     * latest message, counting it when received and unread (read status 1); with notifyChange the
     * change listeners are told.
     */
    public void saveMessage(MessageVo message, boolean updateContact, boolean notifyChange) {
        dao().insertOrReplace(message);
        // A message without a target uid never touches a conversation.
        if (updateContact && message.getTargetUid() != null) {
            // Unread means received and read status equal to 1. A null in either field counts as
            // read.
            boolean unread = Boolean.TRUE.equals(message.getIsReceived())
                    && Integer.valueOf(1).equals(message.getReadStatus());
            // touch raises the unread count only in memory. saveContacts below stores it and
            // notifies as added or updated.
            ContactsVo contact = ContactsDaoManager.getInstance().touch(message.getTargetUid(), CONTACT_TYPE_CHAT, unread);
            contact.setLatestMessage(message);
            ContactsDaoManager.getInstance().saveContacts(contact, true);
        }
        if (notifyChange) {
            ChangeDispatcher.getInstance().notifyChanged();
        }
    }

    public MessageVo queryByClientId(long clientId) {
        return dao().load(clientId);
    }

    /**
     * Deletes the messages that the message with this server id triggered.
     */
    public void deleteByUid(long serverId) {
        // Matches TriggerMsgId against the given id. The SQL delete leaves entities already loaded
        // in the session untouched.
        dao().queryBuilder().where(MessageVoDao.Properties.TriggerMsgId.eq(serverId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Marks the message with this client id as withdrawn by fromUid.
     */
    public void setBackward(long clientId, long fromUid) {
        MessageVo message = dao().load(clientId);
        if (message != null) {
            message.setIsBackward(true);
            dao().update(message);
        }
    }

    /**
     * Records on the conversation with targetUid that the other party has read up to readTime.
     */
    public void setReadByUid(long targetUid, long readTime) {
        // The long is boxed here. The rule that the time only moves forward lives in
        // ContactsDaoManager.
        ContactsDaoManager.getInstance().setTargetReadTime(targetUid, readTime);
    }
}
