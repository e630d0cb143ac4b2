/*
 * Persists an ordered list of filter names in a SQLite table. The constructor opens the writable
 * database at once, so table creation, or the drop-and-recreate on a version change, happens then.
 * setPreferFilters replaces every row with the given filters numbered from 1, and
 * getAllPreferFilters reads them back sorted by that number. Both methods lock the same monitor,
 * so a read never sees a rewrite half done.
 */
package com.dortefen.recorder.effect;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.common.LogUtil;

import java.util.ArrayList;
import java.util.Vector;

public class PreferFilterStore {

    public static class PreferFilter {
        int id;
        public String name;
        int position;
    }

    private class FilterDbHelper extends SQLiteOpenHelper {

        FilterDbHelper(Context context) {
            // Schema version 2; opening a file stored with an earlier version runs onUpgrade,
            // which drops the table and every stored row.
            super(context, "filters_1.db", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            String sql;

            sql = "CREATE TABLE " + PREFER_FILTERS_TABLE_NAME + " ("
                    + "_id INTEGER PRIMARY KEY,"
                    + "name TEXT,"
                    + "position INTEGER);";
            db.execSQL(sql);

            // Set only when onCreate runs during this instance's open, which includes the recreate
            // done by onUpgrade.
            tableCreated = true;
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Kills the table and existing data
            db.execSQL("DROP TABLE IF EXISTS " + PREFER_FILTERS_TABLE_NAME);

            // Recreates the table
            onCreate(db);
        }
    }

    // The table name
    static final String PREFER_FILTERS_TABLE_NAME = "table_prefer_filters";

    // Column Name
    static final String KEY_NAME = "name";
    static final String KEY_POSITION = "position";

    private FilterDbHelper dbHelper;

    /**
     * 判断表是否已经创建，若App安装后，第一次使用本类进行数据库操作，所需的表就自动创建
     */
    public boolean tableCreated = false;
    public SQLiteDatabase database;
    private final Context context;

    public PreferFilterStore(Context context) {

        this.context = context;
        dbHelper = new FilterDbHelper(this.context);
        database = dbHelper.getWritableDatabase();

    }

    /**
     * 需要star的filter的信息
     */
    @SuppressWarnings("Recycle")
    public ArrayList<PreferFilter> getAllPreferFilters() {
        // Same monitor as the synchronized setPreferFilters.
        synchronized (this) {
            ArrayList<PreferFilter> preferFilters = new ArrayList<PreferFilter>();

            try {
                Cursor cursor = database.query(PREFER_FILTERS_TABLE_NAME,
                        new String[]{BaseColumns._ID, KEY_NAME, KEY_POSITION},
                        null, null, null, null, KEY_POSITION + " ASC");

                // An empty table or a failed query gives an empty list; each entry is added before
                // its fields are filled, so an error midway keeps the rows already read and may
                // leave the last one holding defaults.
                if (cursor != null && cursor.getCount() > 0) {
                    int id = cursor.getColumnIndex(BaseColumns._ID);
                    int name = cursor.getColumnIndex(KEY_NAME);
                    int position = cursor.getColumnIndex(KEY_POSITION);

                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        PreferFilter pf = new PreferFilter();

                        preferFilters.add(pf);

                        // _id is the row id SQLite assigns on insert, since setPreferFilters never
                        // supplies one.
                        pf.id = cursor.getInt(id);
                        pf.name = cursor.getString(name);
                        pf.position = cursor.getInt(position);

                        cursor.moveToNext();
                    }

                    cursor.close();
                }
            } catch (Exception e) {
                LogUtil.e(this, "getAllPreferFilters", e);
            }

            return preferFilters;
        }

    }

    /**
     * 重置所有 star 的信息
     */
    public synchronized void setPreferFilters(Vector<BaseFilterDes> preferFilters) {

        database.beginTransaction();
        try {
            // Clearing and refilling happen in one transaction: if any step throws
            // SQLiteException, setTransactionSuccessful is skipped and endTransaction rolls the
            // table back to its old rows. An empty vector leaves the table empty.
            database.delete(PREFER_FILTERS_TABLE_NAME, null, null);
            for (int i = 0; i < preferFilters.size(); i++) {
                ContentValues values = new ContentValues();
                values.put(KEY_NAME, preferFilters.get(i).getName());
                // Positions start at 1, so filters [A, B] are stored as A=1 and B=2 and read back
                // in that order.
                values.put(KEY_POSITION, i + 1);

                database.insert(PREFER_FILTERS_TABLE_NAME, null, values);
            }

            database.setTransactionSuccessful();
        } catch (SQLiteException e) {
            LogUtil.e(this, "setPreferFilters", e);
        } finally {
            try {
                database.endTransaction();
            } catch (SQLiteException e) {
                LogUtil.e(this, "endTransaction", e);
            }
        }
    }
}
