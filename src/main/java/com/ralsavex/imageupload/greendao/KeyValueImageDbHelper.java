/*
 * Opens the image key-value database under a fixed file name and handles version changes by
 * dropping and recreating its single table, which discards every stored pair whenever it rebuilds.
 */
package com.ralsavex.imageupload.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

/**
 * Description：存储大图 key-value 对应关系 数据库帮助类
 */
public class KeyValueImageDbHelper extends KeyValueDaoMaster.KeyValueSchemaHelper {

    /**
     * Serves as both the database file name and the tag for this helper's log lines.
     */
    static final String DB_NAME = "key_value_for_image";

    public KeyValueImageDbHelper(Context context) {
        super(context, DB_NAME);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.d(DB_NAME, "onUpgrade oldVersion = " + oldVersion + " , newVersion =" + newVersion);
        // Tables are rebuilt only when oldVersion is greater than newVersion; for an upgrade such
        // as 1 to 2, nothing is changed.
        if (oldVersion > newVersion) {
            KeyValueDaoMaster.dropAllTables(db, true);
            onCreate(db);
            return;
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(DB_NAME, "onDowngrade oldVersion = " + oldVersion + " , newVersion =" + newVersion);
        if (oldVersion > newVersion) {
            // wrap turns the platform SQLiteDatabase into greenDAO's Database, so the shared drop
            // and create helpers can run on it.
            KeyValueDaoMaster.dropAllTables(wrap(db), true);
            onCreate(wrap(db));
        }
    }

}
