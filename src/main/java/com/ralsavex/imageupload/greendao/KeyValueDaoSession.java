/*
 * Gives access to the key-value DAO for one session. The constructor copies the master's shared
 * table configuration and gives the copy its own identity scope of the requested type. It then
 * builds the DAO on that copy and registers it under the entity class, so the base session's
 * generic calls can find it.
 */
package com.ralsavex.imageupload.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Description：获取 dao 类，进行表的操作，查、删、改等
 */
public class KeyValueDaoSession extends AbstractDaoSession {

    private final DaoConfig keyValueWrapDaoConfig;

    private final KeyValueWrapDao keyValueWrapDao;

    public KeyValueDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions; the map must hold
        // a KeyValueWrapDao entry, which the master's constructor adds, or this line throws.
        keyValueWrapDaoConfig = daoConfigMap.get(KeyValueWrapDao.class).clone();
        keyValueWrapDaoConfig.initIdentityScope(type);

        keyValueWrapDao = new KeyValueWrapDao(keyValueWrapDaoConfig, this);

        registerDao(KeyValueWrap.class, keyValueWrapDao);
    }

    public KeyValueWrapDao getKeyValueWrapDao() {
        return keyValueWrapDao;
    }

}
