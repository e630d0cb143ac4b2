/*
 * Maps AppUpdateInfo entities to the APP_UPDATE_INFO SQLite table for greenDAO. The table has nine
 * text columns: an ID primary key, SPAN, NET, V and five RESERVE columns. createTable and
 * dropTable issue the DDL, bindValues copies an entity's fields into an insert or update
 * statement, and readKey and the two readEntity methods rebuild fields from a cursor row. All of
 * them depend on one column order: property ordinal k is cursor column offset+k and statement
 * parameter k+1. A column change must be made in Properties, the DDL, bindValues and both readers
 * together.
 */
package com.ralsavex.storagelibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.Keep;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// * DAO for table "APP_UPDATE_INFO".
@Keep
public class AppUpdateInfoDao extends AbstractDao<AppUpdateInfo, String> {

    public static final String TABLENAME = "APP_UPDATE_INFO";

    /**
     * Properties of entity AppUpdateInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position the readers rely on, and the boolean marks the
         * primary key. The last argument is the SQL column name that QueryBuilder conditions such
         * as idProperty.eq(id) refer to.
         */
        public final static Property idProperty = new Property(0, String.class, "ID", true, "ID");
        public final static Property spanProperty = new Property(1, String.class, "span", false, "SPAN");
        public final static Property netProperty = new Property(2, String.class, "net", false, "NET");
        public final static Property vProperty = new Property(3, String.class, "v", false, "V");
        public final static Property reserve1Property = new Property(4, String.class, "reserve1", false, "RESERVE1");
        public final static Property reserve2Property = new Property(5, String.class, "reserve2", false, "RESERVE2");
        public final static Property reserve3Property = new Property(6, String.class, "reserve3", false, "RESERVE3");
        public final static Property reserve4Property = new Property(7, String.class, "reserve4", false, "RESERVE4");
        public final static Property reserve5Property = new Property(8, String.class, "reserve5", false, "RESERVE5");
    }

    ;

    public AppUpdateInfoDao(DaoConfig config) {
        super(config);
    }

    public AppUpdateInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ifNotExists adds IF NOT EXISTS, so repeated creation on an existing database does
        // nothing instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ID
                "\"SPAN\" TEXT," + // 1: span
                "\"NET\" TEXT," + // 2: net
                "\"V\" TEXT," + // 3: v
                "\"RESERVE1\" TEXT," + // 4: reserve1
                "\"RESERVE2\" TEXT," + // 5: reserve2
                "\"RESERVE3\" TEXT," + // 6: reserve3
                "\"RESERVE4\" TEXT," + // 7: reserve4
                "\"RESERVE5\" TEXT);"); // 8: reserve5
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping an absent table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AppUpdateInfo entity) {
        // Clearing resets all nine parameters to NULL. Any field left unbound below is then stored
        // as NULL instead of carrying over from a previous entity bound to the same statement.
        stmt.clearBindings();

        String ID = entity.getID();
        if (ID != null) {
            // SQLite parameters count from 1, one above the property ordinal. A null ID leaves
            // parameter 1 NULL, which the NOT NULL primary key refuses.
            stmt.bindString(1, ID);
        }

        String span = entity.getSpan();
        if (span != null) {
            stmt.bindString(2, span);
        }

        String net = entity.getNet();
        if (net != null) {
            stmt.bindString(3, net);
        }

        String v = entity.getV();
        if (v != null) {
            // Example: v has ordinal 3, so it binds at parameter 4 and is read back from cursor
            // column offset+3.
            stmt.bindString(4, v);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(5, reserve1);
        }

        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(6, reserve2);
        }

        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(7, reserve3);
        }

        String reserve4 = entity.getReserve4();
        if (reserve4 != null) {
            stmt.bindString(8, reserve4);
        }

        String reserve5 = entity.getReserve5();
        if (reserve5 != null) {
            // reserve5, with ordinal 8, fills the ninth and last parameter, matching the nine
            // columns of the table.
            stmt.bindString(9, reserve5);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The primary key is the first mapped column, so it is read at offset with no further
        // shift; NULL becomes null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public AppUpdateInfo readEntity(Cursor cursor, int offset) {
        // Reads nine consecutive columns starting at offset into a new entity, in the same order
        // as the DDL and bindValues.
        AppUpdateInfo entity = new AppUpdateInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // span
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // net
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // v
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // reserve1
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // reserve2
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // reserve3
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // reserve4
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // reserve5
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppUpdateInfo entity, int offset) {
        // Refreshes an existing entity in place, writing every field, so NULL columns set the
        // matching field to null.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSpan(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNet(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setV(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReserve1(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReserve2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReserve3(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReserve4(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReserve5(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AppUpdateInfo entity, long rowId) {
        // The ID is supplied by the caller as text, so the SQLite rowId is not used and the
        // entity's own ID is returned.
        return entity.getID();
    }

    /** @inheritdoc */
    @Override
    public String getKey(AppUpdateInfo entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getID();
        }
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh stored AppUpdateInfo entities.
        return true;
    }
}
