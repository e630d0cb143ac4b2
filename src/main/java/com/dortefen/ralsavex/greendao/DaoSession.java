package com.dortefen.ralsavex.greendao;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;

/**
 * The mass database session as the search and params entities see it; DaoSession2 is the
 * implementation.
 */
public abstract class DaoSession extends AbstractDaoSession {

    public DaoSession(Database db) {
        super(db);
    }

    /**
     * Only these DAOs are reachable through this type. The others, such as CateBrandDao, take
     * DaoSession2 directly.
     */
    public abstract SearchBrandInfoDao getSearchBrandInfoDao();

    public abstract SearchCateBrandDao getSearchCateBrandDao();

    public abstract CateExtDao getCateExtDao();

    public abstract SearchValuesInfoDao getSearchValuesInfoDao();

    public abstract SearchParamsInfoDao getSearchParamsInfoDao();

    public abstract ValuesInfoDao getValuesInfoDao();

    public abstract ParamsInfoDao getParamsInfoDao();
}
