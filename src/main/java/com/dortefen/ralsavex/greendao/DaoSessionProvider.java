/*
 * Opens the "zhuan_mass.db" database at MassDaoMaster's schema version and brings older files up
 * to it, while a static field holds one shared DaoSession. onUpgrade runs a chain of version
 * checks with no else branches, so every block whose threshold is at or above the old version
 * runs, in order; an old version of 5 runs the blocks for 5, 6, 7 and 11. Moving to a lower
 * version drops every table and rebuilds the current schema. getDaoSession returns null until
 * setDaoSession has stored a session.
 */
package com.dortefen.ralsavex.greendao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.Nullable;

import org.greenrobot.greendao.database.Database;

public class DaoSessionProvider extends MassDaoMaster.MassOpenHelper{

    private static DaoSession daoSession;

    public DaoSessionProvider(Context context) {
        super(context, "zhuan_mass.db");
    }

    public static @Nullable
    DaoSession getDaoSession() {

        return daoSession;
    }

    public static void setDaoSession(DaoSession daoSession) {
        DaoSessionProvider.daoSession = daoSession;
    }

    @Override

    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        // The stored version is newer than the code's, so the data is discarded and onCreate
        // builds the full current schema.
        if (oldVersion > newVersion) {
            MassDaoMaster.dropAllTables(db, true);
            onCreate(db);
            return;
        }
        // Dropped and recreated tables lose their rows, while ifNotExists true leaves an existing
        // ParamsRule table alone.
        if(oldVersion <= 1) {
            ValuesInfoDao.dropTable(db, true);
            ValuesInfoDao.createTable(db, true);
            ParamsRuleDao.createTable(db, true);
        }
        if(oldVersion <= 2) {
            MassPropertiesDao.createTable(db, true);

            SearchParamsInfoDao.dropTable(db, true);
            SearchParamsInfoDao.createTable(db, true);

            db.execSQL("DELETE FROM SEARCH_CATE_BRAND;");
            db.execSQL("DELETE FROM SEARCH_BRAND_INFO;");
            db.execSQL("DELETE FROM SEARCH_VALUES_INFO;");
        }

        if(oldVersion <= 4) {
            CateInfoDao.dropTable(db, true);
            CateInfoDao.createTable(db, true);
        }

        if(oldVersion <= 5) {
            LabInfoDao.createTable(db, true);
        }

        if(oldVersion <= 6) {
            SearchValuesInfoDao.dropTable(db, true);
            SearchValuesInfoDao.createTable(db, true);
        }

        if(oldVersion <= 7) {
            // For old versions up to 2, SEARCH_PARAMS_INFO was already recreated above with its
            // current columns, so the check inside finds the column and adds nothing.
            addSearchParamsColumn(db, oldVersion, newVersion);
        }

        if (oldVersion <= 11) { // 12版本存在旧表遗留，在此进行清除
            db.execSQL("DROP TABLE IF EXISTS \"SEARCH_CATE_INFO\"");
            String[] tables = {"CATEGORY_INFO", "CATEGORY_BRAND_INFO", "CATEGORY_SERIES_INFO", "CATEGORY_MODEL_INFO", "CATEGORY_PARAMS_INFO", "CATEGORY_PARAM_VALUE_INFO", "CATEGORY_PARAM_RULE_INFO", "CATEGORY_TEMPLATE_INFO",};
            for(String table : tables) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }

            SearchPgCateInfoDao.createTable(db, true);
        }
    }

    /**
     * Adds the filter type column to SEARCH_PARAMS_INFO only when it is absent, then deletes two
     * MASS_PROPERTIES keys. MASS_PROPERTIES is created first so those deletes have a table to run
     * on. Any error is printed and swallowed, so onUpgrade still goes on to the later blocks.
     */
    private void addSearchParamsColumn(Database db, int oldVersion, int newVersion) {
        try {
            MassPropertiesDao.createTable(db, true);
            String column = SearchParamsInfoDao.Properties.FilterType.columnName;
            // The index comes from the query's result columns, so the column is found even when
            // the table has no rows; the cursor is closed before the ALTER runs.
            Cursor cursor = db.rawQuery("SELECT * FROM SEARCH_PARAMS_INFO LIMIT 1;", null);
            int columnIndex = cursor.getColumnIndex(column);
            cursor.close();
            if (columnIndex == -1) {
                db.execSQL("ALTER TABLE SEARCH_PARAMS_INFO ADD COLUMN " + column + " " + "TEXT" + ";"); // add the column
                db.execSQL("DELETE FROM MASS_PROPERTIES WHERE KEY='mass_search_params_v3';");
                db.execSQL("DELETE FROM MASS_PROPERTIES WHERE KEY='lastUpdateTime';");
            }
            Log.d("greenDAO", "old = " + oldVersion + ", new = " + newVersion + ", column index = " + columnIndex);
        } catch (Throwable e) {
           e.printStackTrace();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion > newVersion) { // 如果旧版本大于新版本(降级)，则删除表，重新创建
            // The platform hands over a SQLiteDatabase, so it is wrapped into greenDAO's Database
            // type before the drop and create helpers are reused.
            MassDaoMaster.dropAllTables(wrap(db), true);
            onCreate(wrap(db));
        }
    }
}
