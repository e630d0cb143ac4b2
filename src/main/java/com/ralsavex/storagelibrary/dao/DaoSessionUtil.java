package com.ralsavex.storagelibrary.dao;

import com.dortefen.ralsavex.greendao.DaoSessionProvider;
import com.dortefen.ralsavex.greendao.MassDaoMaster;
import com.ralsavex.storagelibrary.AppContextHolder;

/**
 * Lazily opens the app database (and the mass database) on {@link AppContextHolder#context} and
 * hands out one session of each.
 */
public class DaoSessionUtil {

    private static final String DB_NAME = "ralsavex.db";
    private static DaoSession daoSession;

    /**
     * The app database session; null while the storage module has not set the context.
     */
    public static synchronized DaoSession getDaoSessionUtil() {
        // Both checks run under the class lock, so concurrent callers open the database at most
        // once. While the context is null nothing is cached, and a later call tries again.
        if (daoSession == null && AppContextHolder.context != null) {
            DaoMaster.UpgradeOpenHelper helper = new DaoMaster.UpgradeOpenHelper(AppContextHolder.context, DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return daoSession;
    }

    /**
     * The mass database session, opened once and shared through {@link DaoSessionProvider}.
     */
    public static synchronized com.dortefen.ralsavex.greendao.DaoSession getMassDaoSession() {
        // A session already held by DaoSessionProvider is reused, so only the first successful
        // call here opens the mass database.
        if (DaoSessionProvider.getDaoSession() == null && AppContextHolder.context != null) {
            DaoSessionProvider provider = new DaoSessionProvider(AppContextHolder.context);
            DaoSessionProvider.setDaoSession(new MassDaoMaster(provider.getWritableDb()).newSession());
        }
        return DaoSessionProvider.getDaoSession();
    }
}
