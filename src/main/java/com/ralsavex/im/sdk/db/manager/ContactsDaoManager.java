package com.ralsavex.im.sdk.db.manager;

import com.ralsavex.im.sdk.core.event.dispatcher.ContactsDispatcher;
import com.ralsavex.im.sdk.db.bean.ContactsVo;
import com.ralsavex.im.sdk.db.greendao.ContactsVoDao;
import com.ralsavex.im.sdk.db.greendao.ImDatabase;

/**
 * Reads and stores conversations (contacts), keyed by the other party's uid.
 */
public class ContactsDaoManager {
    /**
     * Eagerly created singleton with no state of its own. Every call fetches the DAO from the
     * current session.
     */
    private static final ContactsDaoManager instance = new ContactsDaoManager();

    public static ContactsDaoManager getInstance() {
        return instance;
    }

    /**
     * The DAO is looked up from the session on each call and never kept in a field.
     */
    private ContactsVoDao dao() {
        return ImDatabase.getSession().getContactsVoDao();
    }

    public ContactsVo queryContacts(long uid) {
        return dao().load(uid);
    }

    public ContactsVo queryContactsByUidAndType(Long uid, int type) {
        // A null uid returns null without running a query.
        if (uid == null) {
            return null;
        }
        // Matches uid and type together. A contact stored under this uid with another type gives
        // null.
        return dao().queryBuilder().where(ContactsVoDao.Properties.uidProperty.eq(uid),
                ContactsVoDao.Properties.typeProperty.eq(type)).unique();
    }

    /**
     * Inserts or replaces the contact; with notify, listeners hear that it was added or updated.
     */
    public synchronized void saveContacts(ContactsVo contact, boolean notify) {
        // A null contact is ignored and nothing is notified.
        if (contact == null) {
            return;
        }
        // This must be read before insertOrReplace, which would make the row exist. A null uid
        // always counts as added.
        boolean added = contact.getUid() == null || dao().load(contact.getUid()) == null;
        dao().insertOrReplace(contact);
        if (notify) {
            if (added) {
                ContactsDispatcher.getInstance().notifyContactAdded(contact);
            } else {
                ContactsDispatcher.getInstance().notifyContactUpdated(contact);
            }
        }
    }

    /**
     * Records that the contact's other party has read up to readTime; a later time never moves
     * back. Unknown contacts are left alone.
     */
    synchronized void setTargetReadTime(Long uid, long readTime) {
        ContactsVo contact = uid == null ? null : dao().load(uid);
        // An equal or older time is ignored, so the read time only moves forward. A null stored
        // time always takes the new value.
        if (contact != null && (contact.getTargetReadTime() == null || contact.getTargetReadTime() < readTime)) {
            contact.setTargetReadTime(readTime);
            // The nested synchronized call does not block, because the lock is reentrant.
            // Listeners hear it as an update.
            saveContacts(contact, true);
        }
    }

    /**
     * Makes the latest message of the contact uid (created with the given type when missing) and,
     * for an unread received message, counts it.
     */
    synchronized ContactsVo touch(Long uid, int type, boolean unread) {
        // Nothing is stored here. The caller must save the returned contact. An existing contact
        // keeps its type, because type is set only on creation.
        ContactsVo contact = dao().load(uid);
        if (contact == null) {
            contact = new ContactsVo();
            contact.setUid(uid);
            contact.setType(type);
            contact.setUnreadCount(0);
        }
        if (unread) {
            // A null count counts as 0. For example, null becomes 1 and 4 becomes 5.
            contact.setUnreadCount((contact.getUnreadCount() == null ? 0 : contact.getUnreadCount()) + 1);
        }
        return contact;
    }
}
