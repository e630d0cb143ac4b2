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
     * Each of these configs is this session's own clone and holds its identity scope. The master's
     * configs are left untouched.
     */
    private final DaoConfig appInfoDaoConfig;
    private final DaoConfig appUpdateInfoDaoConfig;
    private final DaoConfig publishInfoDaoConfig;
    private final DaoConfig wXInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig marqueeInfoDaoConfig;
    private final DaoConfig faceGroupInfoDaoConfig;
    private final DaoConfig faceItemInfoDaoConfig;
    private final DaoConfig infoDetailDaoConfig;
    private final DaoConfig labInfoDaoConfig;
    private final DaoConfig coterieInfoDaoConfig;
    private final DaoConfig coterieUserInfoDaoConfig;
    private final DaoConfig myFootPrintsInfoDaoConfig;
    private final DaoConfig reqEventInfoDaoConfig;
    private final DaoConfig littleNoteHistoryDaoConfig;

    private final AppInfoDao appInfoDao;
    private final AppUpdateInfoDao appUpdateInfoDao;
    private final PublishInfoDao publishInfoDao;
    private final WXInfoDao wXInfoDao;
    private final UserInfoDao userInfoDao;
    private final MarqueeInfoDao marqueeInfoDao;
    private final FaceGroupInfoDao faceGroupInfoDao;
    private final FaceItemInfoDao faceItemInfoDao;
    private final InfoDetailDao infoDetailDao;
    private final LabInfoDao labInfoDao;
    private final CoterieInfoDao coterieInfoDao;
    private final CoterieUserInfoDao coterieUserInfoDao;
    private final MyFootPrintsInfoDao myFootPrintsInfoDao;
    private final ReqEventInfoDao reqEventInfoDao;
    private final LittleNoteHistoryDao littleNoteHistoryDao;

    /**
     * daoConfigMap must hold every DAO class used below. Map.get returns null for a missing class,
     * and clone() then throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope gives this session its own scope, so cached entities
        // are not shared with other sessions.
        appInfoDaoConfig = daoConfigMap.get(AppInfoDao.class).clone();
        appInfoDaoConfig.initIdentityScope(type);

        appUpdateInfoDaoConfig = daoConfigMap.get(AppUpdateInfoDao.class).clone();
        appUpdateInfoDaoConfig.initIdentityScope(type);

        publishInfoDaoConfig = daoConfigMap.get(PublishInfoDao.class).clone();
        publishInfoDaoConfig.initIdentityScope(type);

        wXInfoDaoConfig = daoConfigMap.get(WXInfoDao.class).clone();
        wXInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        marqueeInfoDaoConfig = daoConfigMap.get(MarqueeInfoDao.class).clone();
        marqueeInfoDaoConfig.initIdentityScope(type);

        faceGroupInfoDaoConfig = daoConfigMap.get(FaceGroupInfoDao.class).clone();
        faceGroupInfoDaoConfig.initIdentityScope(type);

        faceItemInfoDaoConfig = daoConfigMap.get(FaceItemInfoDao.class).clone();
        faceItemInfoDaoConfig.initIdentityScope(type);

        infoDetailDaoConfig = daoConfigMap.get(InfoDetailDao.class).clone();
        infoDetailDaoConfig.initIdentityScope(type);

        labInfoDaoConfig = daoConfigMap.get(LabInfoDao.class).clone();
        labInfoDaoConfig.initIdentityScope(type);

        coterieInfoDaoConfig = daoConfigMap.get(CoterieInfoDao.class).clone();
        coterieInfoDaoConfig.initIdentityScope(type);

        coterieUserInfoDaoConfig = daoConfigMap.get(CoterieUserInfoDao.class).clone();
        coterieUserInfoDaoConfig.initIdentityScope(type);

        myFootPrintsInfoDaoConfig = daoConfigMap.get(MyFootPrintsInfoDao.class).clone();
        myFootPrintsInfoDaoConfig.initIdentityScope(type);

        reqEventInfoDaoConfig = daoConfigMap.get(ReqEventInfoDao.class).clone();
        reqEventInfoDaoConfig.initIdentityScope(type);

        littleNoteHistoryDaoConfig = daoConfigMap.get(LittleNoteHistoryDao.class).clone();
        littleNoteHistoryDaoConfig.initIdentityScope(type);

        // Every DAO is built from its cloned config, so its entity cache is this session's scope.
        appInfoDao = new AppInfoDao(appInfoDaoConfig, this);
        appUpdateInfoDao = new AppUpdateInfoDao(appUpdateInfoDaoConfig, this);
        publishInfoDao = new PublishInfoDao(publishInfoDaoConfig, this);
        wXInfoDao = new WXInfoDao(wXInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        marqueeInfoDao = new MarqueeInfoDao(marqueeInfoDaoConfig, this);
        faceGroupInfoDao = new FaceGroupInfoDao(faceGroupInfoDaoConfig, this);
        faceItemInfoDao = new FaceItemInfoDao(faceItemInfoDaoConfig, this);
        infoDetailDao = new InfoDetailDao(infoDetailDaoConfig, this);
        labInfoDao = new LabInfoDao(labInfoDaoConfig, this);
        coterieInfoDao = new CoterieInfoDao(coterieInfoDaoConfig, this);
        coterieUserInfoDao = new CoterieUserInfoDao(coterieUserInfoDaoConfig, this);
        myFootPrintsInfoDao = new MyFootPrintsInfoDao(myFootPrintsInfoDaoConfig, this);
        reqEventInfoDao = new ReqEventInfoDao(reqEventInfoDaoConfig, this);
        littleNoteHistoryDao = new LittleNoteHistoryDao(littleNoteHistoryDaoConfig, this);

        // These entries map entity classes to DAOs for the session's generic calls. An entity
        // class not registered here cannot go through them.
        registerDao(AppInfo.class, appInfoDao);
        registerDao(AppUpdateInfo.class, appUpdateInfoDao);
        registerDao(PublishInfo.class, publishInfoDao);
        registerDao(WXInfo.class, wXInfoDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(MarqueeInfo.class, marqueeInfoDao);
        registerDao(FaceGroupInfo.class, faceGroupInfoDao);
        registerDao(FaceItemInfo.class, faceItemInfoDao);
        registerDao(InfoDetail.class,infoDetailDao);
        registerDao(LabInfo.class,labInfoDao);
        registerDao(CoterieInfo.class,coterieInfoDao);
        registerDao(CoterieUserInfo.class,coterieUserInfoDao);
        registerDao(MyFootPrintsInfo.class,myFootPrintsInfoDao);
        registerDao(ReqEventInfo.class,reqEventInfoDao);
        // InfoRecord entities are stored by LittleNoteHistoryDao; the entity and DAO names differ.
        registerDao(InfoRecord.class,littleNoteHistoryDao);
    }
    
    /**
     * Only the in-memory caches are emptied; database rows stay. The next load reads fresh
     * objects, not the ones callers already hold.
     */
    public void clear() {
        appInfoDaoConfig.getIdentityScope().clear();
        appUpdateInfoDaoConfig.getIdentityScope().clear();
        publishInfoDaoConfig.getIdentityScope().clear();
        wXInfoDaoConfig.getIdentityScope().clear();
        userInfoDaoConfig.getIdentityScope().clear();
        faceGroupInfoDaoConfig.getIdentityScope().clear();
        faceItemInfoDaoConfig.getIdentityScope().clear();
        marqueeInfoDaoConfig.getIdentityScope().clear();
        infoDetailDaoConfig.getIdentityScope().clear();
        labInfoDaoConfig.getIdentityScope().clear();
        coterieInfoDaoConfig.getIdentityScope().clear();
        coterieUserInfoDaoConfig.getIdentityScope().clear();
        myFootPrintsInfoDaoConfig.getIdentityScope().clear();
        reqEventInfoDaoConfig.getIdentityScope().clear();
        littleNoteHistoryDaoConfig.getIdentityScope().clear();
    }

    public AppInfoDao getAppInfoDao() {
        return appInfoDao;
    }

    public AppUpdateInfoDao getAppUpdateInfoDao() {
        return appUpdateInfoDao;
    }

    public PublishInfoDao getPublishInfoDao() {
        return publishInfoDao;
    }

    public WXInfoDao getWXInfoDao() {
        return wXInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public MarqueeInfoDao getMarqueeInfoDao() {
        return marqueeInfoDao;
    }
    public FaceGroupInfoDao getFaceGroupInfoDao() {
        return faceGroupInfoDao;
    }
    public FaceItemInfoDao getFaceItemInfoDao() {
        return faceItemInfoDao;
    }
    public InfoDetailDao getInfoDetailDao() {
        return infoDetailDao;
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

    public MyFootPrintsInfoDao getMyFootPrintsInfoDao() {
        return myFootPrintsInfoDao;
    }

    /**
     * This returns the session's clone, so changes to its identity scope affect only this session.
     */
    public DaoConfig getAppInfoDaoConfig() {
        return appInfoDaoConfig;
    }

    public ReqEventInfoDao getReqEventInfoDao() {
        return reqEventInfoDao;
    }

    public LittleNoteHistoryDao getLittleNoteHistoryDao() {
        return littleNoteHistoryDao;
    }
}
