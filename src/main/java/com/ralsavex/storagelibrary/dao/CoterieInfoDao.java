/*
 * Maps CoterieInfo entities to the COTERIE_INFO SQLite table for greenDAO. The table has seven
 * text columns: a COTERIE_ID primary key, COTERIE_IMAGE and five RESERVE columns. createTable and
 * dropTable run the DDL, bindValues fills an insert or update statement from an entity, and
 * readKey and the two readEntity methods read a row back. They share one column order, with
 * property ordinal k being cursor column offset+k and statement parameter k+1. All of them must
 * change together when a column is added or moved.
 */
package com.ralsavex.storagelibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.Keep;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// * DAO for table "COTERIE_INFO".
/**CoterieInfo 的数据库操作
 * */
@Keep
public class CoterieInfoDao extends AbstractDao<CoterieInfo, String> {

    public static final String TABLENAME = "COTERIE_INFO";

    /**
     * Properties of entity CoterieInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and SQL column
         * name. The ordinal must equal the column's position in createTable, and QueryBuilder
         * conditions such as coterieIdProperty.eq(id) use the column name.
         */
        public final static Property coterieIdProperty = new Property(0, String.class, "coterieId", true, "COTERIE_ID");
        public final static Property coterieImageProperty = new Property(1, String.class, "coterieImage", false, "COTERIE_IMAGE");
        public final static Property reserve1Property = new Property(2, String.class, "reserve1", false, "RESERVE1");
        public final static Property reserve2Property = new Property(3, String.class, "reserve2", false, "RESERVE2");
        public final static Property reserve3Property = new Property(4, String.class, "reserve3", false, "RESERVE3");
        public final static Property reserve4Property = new Property(5, String.class, "reserve4", false, "RESERVE4");
        public final static Property reserve5Property = new Property(6, String.class, "reserve5", false, "RESERVE5");
    }

    ;

    public CoterieInfoDao(DaoConfig config) {
        super(config);
    }

    public CoterieInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true gives CREATE TABLE IF NOT EXISTS "COTERIE_INFO" (...), which leaves an existing
        // table and its rows untouched.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"COTERIE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: coterieId
                "\"COTERIE_IMAGE\" TEXT," + // 1: coterieImage
                "\"RESERVE1\" TEXT," + // 2: reserve1
                "\"RESERVE2\" TEXT," + // 3: reserve2
                "\"RESERVE3\" TEXT," + // 4: reserve3
                "\"RESERVE4\" TEXT," + // 5: reserve4
                "\"RESERVE5\" TEXT);"); // 6: reserve5
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CoterieInfo entity) {
        // Bindings stay on a statement until cleared. Clearing makes each null field below go in
        // as NULL rather than the value bound for a previous entity.
        stmt.clearBindings();

        String coterieId = entity.getCoterieId();
        if (coterieId != null) {
            // Parameter indexes start at 1, one above the ordinal. A null coterieId leaves the NOT
            // NULL primary key column NULL, and the write is refused.
            stmt.bindString(1, coterieId);
        }

        String coterieImage = entity.getCoterieImage();
        if (coterieImage != null) {
            // Example: coterieImage has ordinal 1, so it binds at parameter 2 and is read from
            // cursor column offset+1.
            stmt.bindString(2, coterieImage);
        }

        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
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
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first mapped column, so it is read at offset itself, and NULL becomes
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CoterieInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from seven columns starting at offset, in the same order as the DDL.
        CoterieInfo entity = new CoterieInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // coterieId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // coterieImage
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // reserve1
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reserve2
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // reserve3
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // reserve4
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // reserve5
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CoterieInfo entity, int offset) {
        // Overwrites every field of the given entity, so fields whose column is NULL become null.
        entity.setCoterieId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCoterieImage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReserve1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReserve2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReserve3(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReserve4(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReserve5(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CoterieInfo entity, long rowId) {
        // The primary key is caller-supplied text, so the row id SQLite assigns is ignored.
        return entity.getCoterieId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(CoterieInfo entity) {
        // A null entity yields null instead of an exception.
        if (entity != null) {
            return entity.getCoterieId();
        }
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh existing CoterieInfo entities.
        return true;
    }
}
