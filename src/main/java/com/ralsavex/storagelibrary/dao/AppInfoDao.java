/*
 * Maps AppInfo entities to the APP_INFO SQLite table for greenDAO. The table has a text KEY
 * primary key, a VALUE column and five RESERVE text columns. createTable and dropTable issue the
 * DDL, bindValues writes an entity into a prepared statement, and readKey and the two readEntity
 * methods read a row back from a cursor. All of these share one column order: property ordinal k
 * is cursor column offset+k and statement parameter k+1. Adding or moving a column therefore means
 * changing Properties, the DDL and every method together.
 */
package com.ralsavex.storagelibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.Keep;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// * DAO for table "APP_INFO".
@Keep
public class AppInfoDao extends AbstractDao<AppInfo, String> {

    public static final String TABLENAME = "APP_INFO";

    /**
     * Properties of entity AppInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal must match the column's position in createTable and in the readers,
         * and QueryBuilder conditions such as keyProperty.eq(key) are built from these.
         */
        public final static Property keyProperty = new Property(0, String.class, "key", true, "KEY");
        public final static Property valueProperty = new Property(1, String.class, "value", false, "VALUE");
        public final static Property reserve1Property = new Property(2, String.class, "reserve1", false, "RESERVE1");
        public final static Property reserve2Property = new Property(3, String.class, "reserve2", false, "RESERVE2");
        public final static Property reserve3Property = new Property(4, String.class, "reserve3", false, "RESERVE3");
        public final static Property reserve4Property = new Property(5, String.class, "reserve4", false, "RESERVE4");
        public final static Property reserve5Property = new Property(6, String.class, "reserve5", false, "RESERVE5");
    }

    public AppInfoDao(DaoConfig config) {
        super(config);
    }

    public AppInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "APP_INFO" (...),
        // so running it on an existing database does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT," + // 1: value
                "\"RESERVE1\" TEXT," + // 2: reserve1
                "\"RESERVE2\" TEXT," + // 3: reserve2
                "\"RESERVE3\" TEXT," + // 4: reserve3
                "\"RESERVE4\" TEXT," + // 5: reserve4
                "\"RESERVE5\" TEXT);"); // 6: reserve5
    }//end fun

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + AppInfoDao.TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AppInfo entity) {
        // Bindings stay on a statement until cleared. Clearing first makes every field skipped
        // below go in as NULL rather than keep the value bound for a previous entity.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            // Parameter indexes are 1-based, one above the property ordinal. A null key leaves
            // parameter 1 NULL, which the NOT NULL primary key column rejects, so callers must set
            // a key.
            stmt.bindString(1, key);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            // Example: reserve1 has ordinal 2, so it binds at index 3 and is read back from cursor
            // column offset+2.
            stmt.bindString(3, reserve1);
        }

        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(4, reserve2);
        }

        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(5, reserve3);
        }

        String reserve4 = entity.getReserve4();
        if (reserve4 != null) {
            stmt.bindString(6, reserve4);
        }

        String reserve5 = entity.getReserve5();
        if (reserve5 != null) {
            stmt.bindString(7, reserve5);
        }
    }//end fun

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first mapped column, so it is read at offset itself, and a NULL column
        // becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }//end fun

    /**
     * @inheritdoc
     */
    @Override
    public AppInfo readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from seven consecutive columns starting at offset, in the same
        // order as the DDL.
        AppInfo entity = new AppInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // reserve1
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reserve2
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // reserve3
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // reserve4
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // reserve5
        );
        return entity;
    }//end fun

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, AppInfo entity, int offset) {
        // Overwrites every field of the given entity in place, so any field whose column holds
        // NULL is set to null.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReserve1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReserve2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReserve3(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReserve4(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReserve5(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }//end fun

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(AppInfo entity, long rowId) {
        // The key is caller-supplied text, not the SQLite row id, so rowId is ignored and the
        // entity's own key is returned.
        return entity.getKey();
    }//end fun

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(AppInfo entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }//end fun

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh stored AppInfo entities.
        return true;
    }

}//end class
