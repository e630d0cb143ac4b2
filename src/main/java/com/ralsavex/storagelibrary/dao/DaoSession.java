/*
 * Holds one DAO per entity type for a single session over the shared database. The constructor
 * clones each DaoConfig from the map DaoMaster built and gives the clone an identity scope of the
 * requested type. It then builds the DAO on that clone and registers it by entity class, so
 * session-wide calls on AbstractDaoSession find the right DAO. clear empties those identity
 * scopes, and the getters return the same DAO instances for the session's life.
 */
package com.ralsavex.storagelibrary.dao;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

@Keep
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each one holds this session's identity scope,
     * which clear empties.
     */
    private final DaoConfig appInfoDaoConfig;
    private final DaoConfig appUpdateInfoDaoConfig;
    private final DaoConfig wXInfoDaoConfig;
    private final DaoConfig labInfoDaoConfig;
    private final DaoConfig coterieInfoDaoConfig;
    private final DaoConfig coterieUserInfoDaoConfig;

    private final AppInfoDao appInfoDao;
    private final AppUpdateInfoDao appUpdateInfoDao;
    private final WXInfoDao wXInfoDao;
    private final LabInfoDao labInfoDao;
    private final CoterieInfoDao coterieInfoDao;
    private final CoterieUserInfoDao coterieUserInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map. If DaoMaster did not register the class, get returns null and this line
        // throws.
        appInfoDaoConfig = daoConfigMap.get(AppInfoDao.class).clone();
        appInfoDaoConfig.initIdentityScope(type);

        appUpdateInfoDaoConfig = daoConfigMap.get(AppUpdateInfoDao.class).clone();
        appUpdateInfoDaoConfig.initIdentityScope(type);

        wXInfoDaoConfig = daoConfigMap.get(WXInfoDao.class).clone();
        wXInfoDaoConfig.initIdentityScope(type);

        labInfoDaoConfig = daoConfigMap.get(LabInfoDao.class).clone();
        labInfoDaoConfig.initIdentityScope(type);

        coterieInfoDaoConfig = daoConfigMap.get(CoterieInfoDao.class).clone();
        coterieInfoDaoConfig.initIdentityScope(type);

        coterieUserInfoDaoConfig = daoConfigMap.get(CoterieUserInfoDao.class).clone();
        coterieUserInfoDaoConfig.initIdentityScope(type);

        // The configs are initialized first because each DAO takes its identity scope from the
        // config it is given.
        appInfoDao = new AppInfoDao(appInfoDaoConfig, this);
        appUpdateInfoDao = new AppUpdateInfoDao(appUpdateInfoDaoConfig, this);
        wXInfoDao = new WXInfoDao(wXInfoDaoConfig, this);
        labInfoDao = new LabInfoDao(labInfoDaoConfig, this);
        coterieInfoDao = new CoterieInfoDao(coterieInfoDaoConfig, this);
        coterieUserInfoDao = new CoterieUserInfoDao(coterieUserInfoDaoConfig, this);

        // Registering by entity class lets generic session methods such as insert(entity) or
        // load(Class, key) route to the matching DAO.
        registerDao(AppInfo.class, appInfoDao);
        registerDao(AppUpdateInfo.class, appUpdateInfoDao);
        registerDao(WXInfo.class, wXInfoDao);
        registerDao(LabInfo.class,labInfoDao);
        registerDao(CoterieInfo.class,coterieInfoDao);
        registerDao(CoterieUserInfo.class,coterieUserInfoDao);
    }
    
    public void clear() {
        // Emptying the caches makes later loads build new entity objects instead of returning ones
        // already held; the rows in the database are not touched.
        appInfoDaoConfig.getIdentityScope().clear();
        appUpdateInfoDaoConfig.getIdentityScope().clear();
        wXInfoDaoConfig.getIdentityScope().clear();
        labInfoDaoConfig.getIdentityScope().clear();
        coterieInfoDaoConfig.getIdentityScope().clear();
        coterieUserInfoDaoConfig.getIdentityScope().clear();
    }

    public AppInfoDao getAppInfoDao() {
        return appInfoDao;
    }

    public AppUpdateInfoDao getAppUpdateInfoDao() {
        return appUpdateInfoDao;
    }

    public WXInfoDao getWXInfoDao() {
        return wXInfoDao;
    }

    public LabInfoDao getLabInfoDao() {
        return labInfoDao;
    }

    public CoterieInfoDao getCoterieInfoDao() {
        return coterieInfoDao;
    }

    public CoterieUserInfoDao getCoterieUserInfoDao() {
        return coterieUserInfoDao;
    }

    /**
     * Only the AppInfo config is exposed; through it a caller can reach that DAO's identity scope.
     */
    public DaoConfig getAppInfoDaoConfig() {
        return appInfoDaoConfig;
    }

}
