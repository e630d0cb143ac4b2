/*
 * Maps the MassProperties entity to the MASS_PROPERTIES table through greenDAO. The table has five
 * columns, and its primary key is the string KEY that the entity supplies, not an SQLite row id.
 * The Property ordinals, the column order in createTable, the 1-based bind indexes in bindValues
 * and the 0-based cursor offsets in readEntity all follow the same order, so each must change
 * together with the others. Writes pass through bindValues, and reads pass through readKey and
 * readEntity.
 */
package com.dortefen.ralsavex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.ralsavex.dao.MassProperties;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for MASS_PROPERTIES, keyed by KEY.
 */
public class MassPropertiesDao extends AbstractDao<MassProperties, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MASS_PROPERTIES";

    /**
     * Properties of entity MassProperties; the ordinal is the column position.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; readKey and readEntity both read it at offset +
         * 0.
         */
        public final static Property key = new Property(0, String.class, "key", true, "KEY");
        public final static Property value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property extValue = new Property(2, String.class, "extValue", false, "EXT_VALUE");
        public final static Property keyVer = new Property(3, String.class, "keyVer", false, "KEY_VER");
        /**
         * Boxed Long, so an entity without a time is stored as NULL rather than 0.
         */
        public final static Property updateTime = new Property(4, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    private DaoSession daoSession;

    public MassPropertiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY is NOT NULL, so an entity whose key is null is left unbound in slot 1 and the insert
        // fails on the constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"MASS_PROPERTIES\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL," +
                "\"VALUE\" TEXT," +
                "\"EXT_VALUE\" TEXT," +
                "\"KEY_VER\" TEXT," +
                "\"UPDATE_TIME\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MASS_PROPERTIES\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MassProperties entity) {
        // Cleared first because a null field skips its bind, and a reused statement would
        // otherwise keep the previous entity's value in that slot.
        stmt.clearBindings();
        String key = entity.getKey();
        if (key != null) {
            // Bind indexes are the Property ordinal plus one; for example, value has ordinal 1 and
            // binds at index 2.
            stmt.bindString(1, key);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        String extValue = entity.getExtValue();
        if (extValue != null) {
            stmt.bindString(3, extValue);
        }
        String keyVer = entity.getKeyVer();
        if (keyVer != null) {
            stmt.bindString(4, keyVer);
        }
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(5, updateTime);
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement; both overloads have to stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MassProperties entity) {
        stmt.clearBindings();
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
        String extValue = entity.getExtValue();
        if (extValue != null) {
            stmt.bindString(3, extValue);
        }
        String keyVer = entity.getKeyVer();
        if (keyVer != null) {
            stmt.bindString(4, keyVer);
        }
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(5, updateTime);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when the entity's columns begin partway through a row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MassProperties readEntity(Cursor cursor, int offset) {
        MassProperties entity = new MassProperties();
        // Delegates so that both read paths share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MassProperties entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExtValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setKeyVer(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // The isNull check keeps a NULL time as null instead of turning it into a number.
        entity.setUpdateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(MassProperties entity, long rowId) {
        // The key comes from the entity, so the SQLite rowId is ignored.
        return entity.getKey();
    }

    @Override
    public String getKey(MassProperties entity) {
        // Accepts null and returns null, whereas hasKey dereferences the entity.
        return entity == null ? null : entity.getKey();
    }

    @Override
    public boolean hasKey(MassProperties entity) {
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update and refresh by key.
        return true;
    }
}
