/*
 * Defines schema version 12 and the DAO classes of the database. createAllTables, dropAllTables
 * and the constructor's registrations each name the same 18 DAOs in the same order, so a DAO added
 * to one list has to be added to the other two. MassOpenHelper hands the version to the platform
 * helper and builds every table when onCreate runs, and DaoSessionProvider extends it to supply
 * the upgrade steps. Sessions made by newSession share the master's database and the DAO configs
 * gathered during registration.
 */
package com.dortefen.ralsavex.greendao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 12): knows all DAOs.
 *
 */
public class MassDaoMaster extends AbstractDaoMaster {
    /**
     * MassOpenHelper passes this to DatabaseOpenHelper as the database version, so raising it
     * makes existing files go through DaoSessionProvider's onUpgrade with it as newVersion.
     */
    public static final int SCHEMA_VERSION = 12;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CateInfoDao.createTable(db, ifNotExists);
        ParamsRuleDao.createTable(db, ifNotExists);
        SearchValuesInfoDao.createTable(db, ifNotExists);
        CateBrandDao.createTable(db, ifNotExists);
        BrandInfoDao.createTable(db, ifNotExists);
        ValuesInfoDao.createTable(db, ifNotExists);
        SearchBrandInfoDao.createTable(db, ifNotExists);
        SearchCateBrandDao.createTable(db, ifNotExists);
        CateServiceDao.createTable(db, ifNotExists);
        ParamsInfoDao.createTable(db, ifNotExists);
        CateExtDao.createTable(db, ifNotExists);
        CityInfoDao.createTable(db, ifNotExists);
        ServiceInfoDao.createTable(db, ifNotExists);
        SearchParamsInfoDao.createTable(db, ifNotExists);
        MassPropertiesDao.createTable(db, ifNotExists);
        CatePropertyDao.createTable(db, ifNotExists);
        LabInfoDao.createTable(db, ifNotExists);
        SearchPgCateInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CateInfoDao.dropTable(db, ifExists);
        ParamsRuleDao.dropTable(db, ifExists);
        SearchValuesInfoDao.dropTable(db, ifExists);
        CateBrandDao.dropTable(db, ifExists);
        BrandInfoDao.dropTable(db, ifExists);
        ValuesInfoDao.dropTable(db, ifExists);
        SearchBrandInfoDao.dropTable(db, ifExists);
        SearchCateBrandDao.dropTable(db, ifExists);
        CateServiceDao.dropTable(db, ifExists);
        ParamsInfoDao.dropTable(db, ifExists);
        CateExtDao.dropTable(db, ifExists);
        CityInfoDao.dropTable(db, ifExists);
        ServiceInfoDao.dropTable(db, ifExists);
        SearchParamsInfoDao.dropTable(db, ifExists);
        MassPropertiesDao.dropTable(db, ifExists);
        CatePropertyDao.dropTable(db, ifExists);
        LabInfoDao.dropTable(db, ifExists);
        SearchPgCateInfoDao.dropTable(db, ifExists);
    }
    
    public static abstract class MassOpenHelper extends DatabaseOpenHelper {
        public MassOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate is reached for a new database or, in
            // DaoSessionProvider, right after dropAllTables, so no table should exist yet.
            createAllTables(db, false);
        }
    }

    public MassDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a config for that DAO to daoConfigMap, which newSession passes to
        // every DaoSession.
        registerDaoClass(CateInfoDao.class);
        registerDaoClass(ParamsRuleDao.class);
        registerDaoClass(SearchValuesInfoDao.class);
        registerDaoClass(CateBrandDao.class);
        registerDaoClass(BrandInfoDao.class);
        registerDaoClass(ValuesInfoDao.class);
        registerDaoClass(SearchBrandInfoDao.class);
        registerDaoClass(SearchCateBrandDao.class);
        registerDaoClass(CateServiceDao.class);
        registerDaoClass(ParamsInfoDao.class);
        registerDaoClass(CateExtDao.class);
        registerDaoClass(CityInfoDao.class);
        registerDaoClass(ServiceInfoDao.class);
        registerDaoClass(SearchParamsInfoDao.class);
        registerDaoClass(MassPropertiesDao.class);
        registerDaoClass(CatePropertyDao.class);
        registerDaoClass(LabInfoDao.class);
        registerDaoClass(SearchPgCateInfoDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope makes the session hand back one cached entity object per loaded key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example None to skip entity caching.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
