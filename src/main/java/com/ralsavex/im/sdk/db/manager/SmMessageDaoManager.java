/*
 * Saves sm messages in the SmMessageVoDao of ImDatabase's current session. On request, it also
 * updates the mother uid's conversation through ContactsDaoManager and tells ChangeDispatcher. The
 * other methods delete messages by trigger ids, mark a message withdrawn, or forward a read time
 * to the contact.
 */
package com.ralsavex.im.sdk.db.manager;

import com.ralsavex.im.sdk.core.event.dispatcher.ChangeDispatcher;
import com.ralsavex.im.sdk.db.bean.ContactsVo;
import com.ralsavex.im.sdk.db.bean.SmMessageVo;
import com.ralsavex.im.sdk.db.greendao.ImDatabase;
import com.ralsavex.im.sdk.db.greendao.SmMessageVoDao;

/**
 * Reads and stores sm messages, keyed by client id. Their conversation is the mother uid's
 * contact of type 3.
 */
public class SmMessageDaoManager {
    /**
     * Passed to touch, which uses it only when creating the contact; an existing contact keeps the
     * type it already has.
     */
    public static final int CONTACT_TYPE_SM = 3;

    private static final SmMessageDaoManager instance = new SmMessageDaoManager();

    public static SmMessageDaoManager getInstance() {
        return instance;
    }

    /**
     * Fetched on each call rather than cached, so every operation uses whatever session ImDatabase
     * returns at that moment.
     */
    private SmMessageVoDao dao() {
        return ImDatabase.getSession().getSmMessageVoDao();
    }

    public boolean isExist(Long clientId) {
        // A null id gives false without querying the database.
        return clientId != null && dao().load(clientId) != null;
    }

    /**
     * Stores the message; updateContact and notifyChange as in MessageDaoManager.saveMessage.
     */
    public void saveMessage(SmMessageVo message, boolean updateContact, boolean notifyChange) {
        // insertOrReplace overwrites any row with the same key, so saving the same message twice
        // leaves one row holding the later copy.
        dao().insertOrReplace(message);
        // Messages without a mother uid are stored but touch no conversation.
        if (updateContact && message.getMotherUid() != null) {
            // Unread only when received is TRUE and read status is exactly 1; null in either field
            // counts as read.
            boolean unread = Boolean.TRUE.equals(message.getReceived())
                    && Integer.valueOf(1).equals(message.getReadStatus());
            // touch loads or creates the contact and bumps its unread count but does not save it;
            // saveContacts below persists the count and latest message and fires added or updated.
            ContactsVo contact = ContactsDaoManager.getInstance().touch(message.getMotherUid(), CONTACT_TYPE_SM, unread);
            contact.setLatestSmMessage(message);
            ContactsDaoManager.getInstance().saveContacts(contact, true);
        }
        if (notifyChange) {
            ChangeDispatcher.getInstance().notifyChanged();
        }
    }

    public SmMessageVo queryByClientId(Long clientId) {
        return clientId == null ? null : dao().load(clientId);
    }

    /**
     * Deletes the messages that the message with these ids triggered.
     */
    public void deleteMessages(Long serverId, Long clientId) {
        // The two deletes are independent: either id may be null, and with both given, rows
        // matching either trigger id are removed.
        if (serverId != null) {
            dao().queryBuilder().where(SmMessageVoDao.Properties.TriggerServerId.eq(serverId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        if (clientId != null) {
            dao().queryBuilder().where(SmMessageVoDao.Properties.TriggerClientId.eq(clientId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Marks the message with this client id as withdrawn in motherUid's conversation.
     */
    public void setBackward(Long clientId, Long motherUid) {
        // queryByClientId returns null for a null id, so the method then does nothing.
        SmMessageVo message = queryByClientId(clientId);
        if (message != null) {
            // Only the message row is written back; no contact update or change notification
            // follows.
            message.setBackward(true);
            dao().update(message);
        }
    }

    /**
     * Example: a stored read time of 100 with readTime 90 stays 100; readTime 120 stores 120 and
     * notifies contact listeners of an update.
     */
    public void setReadByUid(Long motherUid, long readTime) {
        ContactsDaoManager.getInstance().setTargetReadTime(motherUid, readTime);
    }
}
