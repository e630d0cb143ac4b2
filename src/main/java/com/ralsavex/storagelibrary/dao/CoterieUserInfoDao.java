/*
 * Maps CoterieUserInfo entities to rows of the COTERIE_USER_INFO table for greenDAO. The string
 * uid is the primary key, and six further nullable text columns follow it. createTable and
 * dropTable issue the DDL and are called from DaoMaster. At runtime AbstractDao calls bindValues
 * to fill insert and update statements, and readKey and readEntity to turn cursor rows back into
 * entities. Every column index used in these methods must match the Property ordinals and the
 * column order in createTable.
 */
package com.ralsavex.storagelibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.Keep;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COTERIE_USER_INFO".
*/
@Keep
public class CoterieUserInfoDao extends AbstractDao<CoterieUserInfo, String> {

    /**
     * greenDAO uses this constant for the table name, but the SQL strings below spell the name out
     * again, so all of them must change together.
     */
    public static final String TABLENAME = "COTERIE_USER_INFO";

    /**
     * Properties of entity CoterieUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the column ordinal, the Java type, the field name, a primary-key
         * flag and the column name. Only uid is flagged as the key, and its ordinal 0 is the
         * offset readKey and readEntity add to read it.
         */
        public final static Property uid = new Property(0, String.class, "uid", true, "UID");
        public final static Property labelId = new Property(1, String.class, "labelId", false, "LABEL_ID");
        public final static Property reserve1 = new Property(2, String.class, "reserve1", false, "RESERVE1");
        public final static Property reserve2 = new Property(3, String.class, "reserve2", false, "RESERVE2");
        public final static Property reserve3 = new Property(4, String.class, "reserve3", false, "RESERVE3");
        public final static Property reserve4 = new Property(5, String.class, "reserve4", false, "RESERVE4");
        public final static Property reserve5 = new Property(6, String.class, "reserve5", false, "RESERVE5");
    }


    /**
     * Takes only a config; DaoSession builds its instance through the two-argument constructor
     * below.
     */
    public CoterieUserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CoterieUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table, which lets the
        // upgrade path call it again. With false it fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UID is TEXT PRIMARY KEY NOT NULL, so inserting an entity whose uid is null fails in
        // SQLite, because bindValues leaves that parameter NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COTERIE_USER_INFO\" (" + //
                "\"UID\" TEXT PRIMARY KEY NOT NULL ," + // 0: uid
                "\"LABEL_ID\" TEXT," + // 1: labelId
                "\"RESERVE1\" TEXT," + // 2: reserve1
                "\"RESERVE2\" TEXT," + // 3: reserve2
                "\"RESERVE3\" TEXT," + // 4: reserve3
                "\"RESERVE4\" TEXT," + // 5: reserve4
                "\"RESERVE5\" TEXT);"); // 6: reserve5
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COTERIE_USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CoterieUserInfo entity) {
        // greenDAO reuses compiled statements, and a null field skips its bind below. Without
        // clearing, the previous entity's value would stay bound; after clearBindings every
        // skipped parameter is NULL.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            // SQLiteStatement parameters are 1-based, so column ordinal n binds at index n + 1:
            // uid at 1 through reserve5 at 7.
            stmt.bindString(1, uid);
        }
 
        String labelId = entity.getLabelId();
        if (labelId != null) {
            stmt.bindString(2, labelId);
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
        // offset is where this entity's columns start in the cursor, which is nonzero when a row
        // also carries other columns; with offset 3, uid is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public CoterieUserInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order uid, labelId, reserve1 to reserve5, and SQL NULL
        // becomes Java null.
        CoterieUserInfo entity = new CoterieUserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // labelId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // reserve1
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reserve2
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // reserve3
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // reserve4
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // reserve5
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CoterieUserInfo entity, int offset) {
        // Overwrites every field of an existing instance in place, as greenDAO does when
        // refreshing an entity from its row.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLabelId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReserve1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReserve2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReserve3(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReserve4(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReserve5(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected String updateKeyAfterInsert(CoterieUserInfo entity, long rowId) {
        // The key is the entity's own uid rather than the SQLite rowid, so rowId is ignored and
        // the entity is returned unchanged.
        return entity.getUid();
    }
    
    @Override
    public String getKey(CoterieUserInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh for this entity type.
        return true;
    }
    
}
