/*
 * Builds the greenDAO session that owns one DAO for each of five entity types over a single
 * Database. Each shared config from the map is cloned and given its own identity scope of the
 * requested type. Each DAO is then built from its clone and this session, and registered under its
 * entity class so the inherited AbstractDaoSession methods can route an entity object to the right
 * DAO.
 */
package com.ralsavex.im.sdk.db.greendao;

import com.ralsavex.im.sdk.db.bean.ContactsVo;
import com.ralsavex.im.sdk.db.bean.MessageVo;
import com.ralsavex.im.sdk.db.bean.SmMessageVo;
import com.ralsavex.im.sdk.db.bean.SystemMessageVo;
import com.ralsavex.im.sdk.db.bean.UnreadCount;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

@SuppressWarnings("ALL")
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig smUnreadCountVoDaoConfig;
    private final DaoConfig messageVoDaoConfig;
    private final DaoConfig smMessageVoDaoConfig;
    private final DaoConfig systemMessageVoDaoConfig;
    private final DaoConfig contactsVoDaoConfig;

    private final UnreadCountDao smUnreadCountVoDao;
    private final MessageVoDao messageVoDao;
    private final SmMessageVoDao smMessageVoDao;
    private final SystemMessageVoDao systemMessageVoDao;
    private final ContactsVoDao contactsVoDao;

    /**
     * Precondition: daoConfigMap must hold an entry for each of the five DAO classes; a missing
     * one makes get return null and the following clone throw NullPointerException before any DAO
     * exists.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from altering the shared map entry, so each session gets
        // its own entity cache and the map stays reusable for the next session.
        smUnreadCountVoDaoConfig = daoConfigMap.get(UnreadCountDao.class).clone();
        smUnreadCountVoDaoConfig.initIdentityScope(type);

        messageVoDaoConfig = daoConfigMap.get(MessageVoDao.class).clone();
        messageVoDaoConfig.initIdentityScope(type);

        smMessageVoDaoConfig = daoConfigMap.get(SmMessageVoDao.class).clone();
        smMessageVoDaoConfig.initIdentityScope(type);

        systemMessageVoDaoConfig = daoConfigMap.get(SystemMessageVoDao.class).clone();
        systemMessageVoDaoConfig.initIdentityScope(type);

        contactsVoDaoConfig = daoConfigMap.get(ContactsVoDao.class).clone();
        contactsVoDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config clone has its identity scope, because each DAO
        // takes its config at construction.
        smUnreadCountVoDao = new UnreadCountDao(smUnreadCountVoDaoConfig, this);
        messageVoDao = new MessageVoDao(messageVoDaoConfig, this);
        smMessageVoDao = new SmMessageVoDao(smMessageVoDaoConfig, this);
        systemMessageVoDao = new SystemMessageVoDao(systemMessageVoDaoConfig, this);
        contactsVoDao = new ContactsVoDao(contactsVoDaoConfig, this);

        // The key is the entity class, not the DAO class: the unread-count DAO is registered under
        // UnreadCount.
        registerDao(UnreadCount.class, smUnreadCountVoDao);
        registerDao(MessageVo.class, messageVoDao);
        registerDao(SmMessageVo.class, smMessageVoDao);
        registerDao(SystemMessageVo.class, systemMessageVoDao);
        registerDao(ContactsVo.class, contactsVoDao);
    }

    public MessageVoDao getMessageVoDao() {
        return messageVoDao;
    }

    public SmMessageVoDao getSmMessageVoDao() {
        return smMessageVoDao;
    }

    public SystemMessageVoDao getSystemMessageVoDao() {
        return systemMessageVoDao;
    }

    public ContactsVoDao getContactsVoDao() {
        return contactsVoDao;
    }
}
