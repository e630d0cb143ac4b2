/*
 * Defines a greenDAO schema with one key-value table. The static helpers create or drop that
 * table, and the nested open helper creates it when a new database file is made. The constructor
 * registers the table's DAO so that each new session can copy its configuration. Open the database
 * through a KeyValueSchemaHelper subclass, pass it to the constructor, then call newSession or
 * createDefaultSession.
 */
package com.ralsavex.imageupload.greendao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Description：数据库、表的创建
 */
public class KeyValueDaoMaster extends AbstractDaoMaster {

    /**
     * Both the open helper and the master use this value; raising it makes the platform call
     * onUpgrade on databases that already exist.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        KeyValueWrapDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        KeyValueWrapDao.dropTable(db, ifExists);
    }

    public static abstract class KeyValueSchemaHelper extends DatabaseOpenHelper {

        public KeyValueSchemaHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // No IF NOT EXISTS clause is needed, because onCreate runs only on a database that
            // does not yet hold the schema.
            createAllTables(db, false);
        }
    }

    public KeyValueDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(KeyValueWrapDao.class);
    }

    public KeyValueDaoSession createDefaultSession() {
        return newSession();
    }

    @Override
    public KeyValueDaoSession newSession() {
        return new KeyValueDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public KeyValueDaoSession newSession(IdentityScopeType type) {
        return new KeyValueDaoSession(db, type, daoConfigMap);
    }

}
