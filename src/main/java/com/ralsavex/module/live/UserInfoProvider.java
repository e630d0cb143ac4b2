package com.ralsavex.module.live;

import com.dortefen.ralsavex.log.core.ZLog;
import com.ralsavex.storagelibrary.dao.AppInfo;
import com.ralsavex.storagelibrary.dao.AppInfoDao;
import com.ralsavex.storagelibrary.dao.DaoSession;
import com.ralsavex.storagelibrary.dao.DaoSessionUtil;

import de.greenrobot.dao.query.QueryBuilder;

/**
 * User information provider for live streaming module
 * Provides access to user nickname and portrait from local database
 */
public class UserInfoProvider {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile UserInfoProvider instance;
    private AppInfoDao appInfoDao;

    private UserInfoProvider() {
    }

    public static UserInfoProvider getInstance() {
        if (instance == null) {
            synchronized (UserInfoProvider.class) {
                if (instance == null) {
                    instance = new UserInfoProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Get AppInfoDao instance
     */
    private AppInfoDao getAppInfoDao() {
        // The DAO is cached only once a session exists. While DaoSessionUtil returns null, every
        // call looks again.
        if (appInfoDao == null) {
            DaoSession daoSession = DaoSessionUtil.getDaoSessionUtil();
            if (daoSession != null) {
                appInfoDao = daoSession.getAppInfoDao();
            }
        }
        return appInfoDao;
    }

    /**
     * Get user nick name from local database
     * @return nick name, returns empty string if not found
     */
    public synchronized String getNickName() {
        if (getAppInfoDao() == null) {
            return "";
        }
        
        try {
            QueryBuilder<AppInfo> query = getAppInfoDao().queryBuilder();
            query.where(AppInfoDao.Properties.keyProperty.eq("NICK_NAME"));
            AppInfo info = query.unique();
            if (info != null) {
                return info.getValue();
            }
        } catch (Exception e) {
            ZLog.debugThrowable("LiveUserInfoProvider getNickName error", e);
        }
        return "";
    }

    /**
     * Get user portrait URL from local database
     * @return portrait URL, returns empty string if not found
     */
    public synchronized String getPortrait() {
        if (getAppInfoDao() == null) {
            return "";
        }
        
        try {
            QueryBuilder<AppInfo> query = getAppInfoDao().queryBuilder();
            query.where(AppInfoDao.Properties.keyProperty.eq("PORTRAIT"));
            AppInfo info = query.unique();
            if (info != null) {
                return info.getValue();
            }
        } catch (Exception e) {
            ZLog.debugThrowable("LiveUserInfoProvider getPortrait error", e);
        }
        return "";
    }
}
