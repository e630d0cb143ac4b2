/*
 * Maps KeyValueWrap objects to rows of a seven-column text table keyed by a non-null string. The
 * Properties constants, the CREATE TABLE columns, the bind indexes and the cursor offsets all
 * follow the same order, so a column that is added or moved must change in each of them together.
 * greenDAO's base class calls bindValues to write an entity into an insert or update statement. It
 * calls readKey and readEntity to turn query rows back into objects.
 */
package com.ralsavex.imageupload.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Description：数据存储，主要分为 key , value ,五个预留字段
 */
public class KeyValueWrapDao extends AbstractDao<KeyValueWrap, String> {

    public static final String TABLENAME = "KEY_VALUE_WRAP";

    /**
     * Properties of entity KeyValueWrap.<br/>
     * 存储的键值
     */
    public static class Properties {

        /**
         * The first argument is the column position, matching the cursor offsets in readEntity;
         * the true flag marks KEY as the primary key.
         */
        public final static Property keyProperty = new Property(0, String.class, "key", true, "KEY");
        public final static Property valueProperty = new Property(1, String.class, "value", false, "VALUE");
        public final static Property reserve1Property = new Property(2, String.class, "reserve1", false, "RESERVE1");
        public final static Property reserve2Property = new Property(3, String.class, "reserve2", false, "RESERVE2");
        public final static Property reserve3Property = new Property(4, String.class, "reserve3", false, "RESERVE3");
        public final static Property reserve4Property = new Property(5, String.class, "reserve4", false, "RESERVE4");
        public final static Property reserve5Property = new Property(6, String.class, "reserve5", false, "RESERVE5");
    }

    public KeyValueWrapDao(DaoConfig config, KeyValueDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true produces CREATE TABLE IF NOT EXISTS "KEY_VALUE_WRAP"
        // (...), which does nothing when the table already exists; with false, a second call
        // raises an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"KEY_VALUE_WRAP\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"VALUE\" TEXT," + // 1: value
                "\"RESERVE1\" TEXT," + // 2: reserve1
                "\"RESERVE2\" TEXT," + // 3: reserve2
                "\"RESERVE3\" TEXT," + // 4: reserve3
                "\"RESERVE4\" TEXT," + // 5: reserve4
                "\"RESERVE5\" TEXT);"); // 6: reserve5
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY_VALUE_WRAP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KeyValueWrap entity) {
        // A statement may be reused, so bindings are cleared first; any column left unbound below
        // then stores NULL rather than the previous entity's value.
        stmt.clearBindings();

        // The key is bound without a null check, so it must be set before an insert or update;
        // bind indexes start at 1, while property ordinals start at 0.
        stmt.bindString(1, entity.getKey());

        String value = entity.getValue();
        // Skipping a null leaves this parameter cleared, so the column is stored as NULL.
        if (value != null) {
            stmt.bindString(2, value);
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
    protected final void bindValues(SQLiteStatement stmt, KeyValueWrap entity) {
        // Same binding as the DatabaseStatement version, but for a raw platform statement; keep
        // both in step when columns change.
        stmt.clearBindings();

        stmt.bindString(1, entity.getKey());

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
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
        // The key is the first column of this entity's block, which starts at offset, so the
        // entity can sit at any column position in a joined query.
        return cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public KeyValueWrap readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so that a NULL cell becomes a Java null; the
        // key column is read without a check because it is declared NOT NULL.
        KeyValueWrap entity = new KeyValueWrap( //
                cursor.getString(offset + 0), // key
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // reserve1
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reserve2
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // reserve3
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // reserve4
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // reserve5
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, KeyValueWrap entity, int offset) {
        // Refills an existing object in place instead of allocating a new one; the offsets follow
        // the same order as the constructor call above.
        entity.setKey(cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReserve1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReserve2(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReserve3(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReserve4(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReserve5(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(KeyValueWrap entity, long rowId) {
        // The key is a text value chosen by the caller, so the SQLite row id is ignored and the
        // entity keeps its own key.
        return entity.getKey();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(KeyValueWrap entity) {
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(KeyValueWrap entity) {
        // Every call to this method throws, so callers must not use it to choose between insert
        // and update.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
