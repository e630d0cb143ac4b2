/*
 * Ties the six table DAOs together under schema version 16. The static createAllTables and
 * dropAllTables run each DAO's DDL, and the constructor registers each DAO class so
 * AbstractDaoMaster builds a DaoConfig for it, which newSession hands to a DaoSession.
 * SchemaOpenHelper passes SCHEMA_VERSION to SQLiteOpenHelper, so Android calls onCreate for a new
 * database file, onUpgrade when the stored version is lower and onDowngrade when it is higher.
 * UpgradeOpenHelper applies the version steps on upgrade and rebuilds the six tables on downgrade.
 */
package com.ralsavex.storagelibrary.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.Keep;

import com.ralsavex.storagelibrary.AppContextHolder;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.io.File;

@Keep
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, with this value as
     * newVersion.
     */
    public static final int SCHEMA_VERSION = 16;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // onCreate passes false here, so each CREATE fails if its table already exists; the
        // upgrade path passes true to individual DAOs instead.
        AppInfoDao.createTable(db, ifNotExists);
        AppUpdateInfoDao.createTable(db, ifNotExists);
        WXInfoDao.createTable(db,ifNotExists);
        LabInfoDao.createTable(db, ifNotExists);
        CoterieInfoDao.createTable(db, ifNotExists);
        CoterieUserInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        AppInfoDao.dropTable(db, ifExists);
        AppUpdateInfoDao.dropTable(db, ifExists);
        WXInfoDao.dropTable(db,ifExists);
        LabInfoDao.dropTable(db,ifExists);
        CoterieInfoDao.dropTable(db, ifExists);
        CoterieUserInfoDao.dropTable(db,ifExists);
    }
    
    /**
     * Every DAO that DaoSession looks up must be registered here; for a class missing here,
     * daoConfigMap.get returns null in the session constructor and the clone call there throws.
     */
    @SuppressWarnings("unchecked")
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AppInfoDao.class);
        registerDaoClass(AppUpdateInfoDao.class);
        registerDaoClass(WXInfoDao.class);
        registerDaoClass(LabInfoDao.class);
        registerDaoClass(CoterieInfoDao.class);
        registerDaoClass(CoterieUserInfoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key for the session's life, so loading the same
        // key twice returns the same object until DaoSession.clear is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, for example IdentityScopeType.None to turn the
        // entity cache off.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(SQLiteDatabase, boolean)} in {@link #onCreate(SQLiteDatabase)}.
     */
    public static abstract class SchemaOpenHelper extends SQLiteOpenHelper {
        /**
         * Android compares the version passed here with the one stored in the database file to
         * choose between onCreate, onUpgrade and onDowngrade.
         */
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // A new database has none of the tables yet, so ifNotExists is false.
            DaoMaster.createAllTables(db, false);
        }
    }

    /** Migrates the schema step by step on upgrade; drops and recreates all tables on downgrade. */
    public static class UpgradeOpenHelper extends SchemaOpenHelper {
        public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            //split by version

            if(oldVersion < 3) {
                // Runs only for databases older than version 3. It drops CATEGORY_INFO, removes
                // two key rows from APP_INFO and deletes category.json under the app's external
                // files directory ZZCache.
                db.execSQL("DROP TABLE IF EXISTS \"CATEGORY_INFO\";");
                db.execSQL("DELETE FROM APP_INFO WHERE KEY = 'CATEGORY_DATA_VERSION_KEY_LOCAL' OR KEY = 'CATEGORY_DATA_VERSION_KEY_NET';");
                // Any exception in the file step, including one raised when
                // AppContextHolder.context is null, is printed, and the schema steps after it
                // still run.
                try {
                    File dir = AppContextHolder.context.getExternalFilesDir("ZZCache");
                    File file = new File(dir,"category.json");
                    if(file.isFile()){
                        file.delete();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // The following steps test newVersion, which is SCHEMA_VERSION, 16, so each of them
            // runs on every upgrade whatever oldVersion is. They rely on IF NOT EXISTS, IF EXISTS
            // and DELETE with no matching rows having no effect when repeated.
            if(newVersion >= 6){
                // Trace for an upgrade from 14 to 16: LAB_INFO is created here if missing and then
                // dropped by the version 15 step below, so it does not remain after the upgrade. A
                // new database still gets it from createAllTables.
                LabInfoDao.createTable(db, true);
            }

            if(newVersion >= 7){
                // Both use IF NOT EXISTS, so coterie tables that already exist keep their rows.
                CoterieInfoDao.createTable(db, true);
                CoterieUserInfoDao.createTable(db, true);
            }

            if(newVersion >= 8){
                db.execSQL("DELETE FROM APP_INFO WHERE KEY = 'LAB_DATA_VERSION_KEY_LOCAL' OR KEY = 'LAB_DATA_VERSION_KEY_NET';");
            }

            if(newVersion >= 9){
                db.execSQL("DELETE FROM APP_INFO WHERE KEY = 'CATE_DATA_VERSION_KEY_LOCAL' OR KEY = 'CATE_DATA_VERSION_KEY_NET';");
            }

            if(newVersion >= 12){
                db.execSQL("DELETE FROM APP_INFO WHERE KEY = 'CATE_DATA_VERSION_KEY_LOCAL' OR KEY = 'CATE_DATA_VERSION_KEY_NET';");
            }

            if(newVersion >= 13){
                db.execSQL("DELETE FROM APP_INFO WHERE KEY = 'CATE_DATA_VERSION_KEY_LOCAL' OR KEY = 'CATE_DATA_VERSION_KEY_NET' OR KEY = 'CATE_DATA_VERSION_KEY_LOCAL' OR KEY = 'CATE_DATA_VERSION_KEY_NET';");
                //删除表
                db.execSQL("DROP TABLE IF EXISTS \"AREA_INFO\"");
                // None of these tables is created by createAllTables, so once dropped here they
                // are not recreated by onCreate or onDowngrade.
                db.execSQL("DROP TABLE IF EXISTS \"BRAND_INFO\"");
                db.execSQL("DROP TABLE IF EXISTS \"CATE_BRAND\"");
                db.execSQL("DROP TABLE IF EXISTS \"CATE_EXT\"");
                db.execSQL("DROP TABLE IF EXISTS \"CATE_INFO\"");
                db.execSQL("DROP TABLE IF EXISTS \"CATE_PROPERTY\"");
                db.execSQL("DROP TABLE IF EXISTS \"CATE_SERVICE\"");
                db.execSQL("DROP TABLE IF EXISTS \"PARAMS_INFO\"");
                db.execSQL("DROP TABLE IF EXISTS \"VALUES_INFO\"");
                db.execSQL("DROP TABLE IF EXISTS \"SERVICE_INFO\"");
                db.execSQL("DROP TABLE IF EXISTS \"SEARCH_BRAND_INFO\"");
                db.execSQL("DROP TABLE IF EXISTS \"SEARCH_CATE_BRAND\"");
                db.execSQL("DROP TABLE IF EXISTS \"SEARCH_PARAMS_INFO\"");
                db.execSQL("DROP TABLE IF EXISTS \"SEARCH_VALUES_INFO\"");
            }

            if(newVersion >= 15){
                LabInfoDao.dropTable(db,true);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db,int oldVersion,int newVersion){
            //删除所有的数据库表，新建
            Log.i("greenDAO", "downing schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Only the six DAO tables are dropped, with IF EXISTS so missing ones are skipped, and
            // any other tables stay. onCreate then recreates them empty, so a downgrade from 17 to
            // 16 loses every row in those tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
}
