/*
 * Persists CateExt rows, each a string key plus three text columns, in the CATE_EXT table and
 * reads them back, with greenDAO's AbstractDao driving the bind and read methods. Besides the
 * standard mapping it offers one lookup that returns every row whose CATE_ID matches a given id.
 * That query is built on first use and kept in cachedQuery for the life of this DAO. Column
 * positions in Properties, the CREATE statement, the 1-based bind indexes and the 0-based cursor
 * offsets must stay aligned.
 */
package com.dortefen.ralsavex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.ralsavex.dao.CateExt;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for CATE_EXT, keyed by KEY.
 */
public class CateExtDao extends AbstractDao<CateExt, String> {

    public static final String TABLENAME = "CATE_EXT";

    /**
     * Properties of entity CateExt; the ordinal is the column position.
     */
    public static class Properties {
        public final static Property key = new Property(0, String.class, "key", true, "KEY");
        public final static Property v = new Property(1, String.class, "v", false, "V");
        public final static Property cateId = new Property(2, String.class, "cateId", false, "CATE_ID");
        public final static Property value = new Property(3, String.class, "value", false, "VALUE");
    }

    private DaoSession daoSession;
    /**
     * Built lazily on the first lookup and reused afterwards; this object's lock guards it only
     * while it is being created.
     */
    private Query<CateExt> cachedQuery;

    public CateExtDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATE_EXT\" (" +
                "\"KEY\" TEXT PRIMARY KEY NOT NULL," +
                "\"V\" TEXT," +
                "\"CATE_ID\" TEXT," +
                "\"VALUE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATE_EXT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CateExt entity) {
        // The statement is reused, so it is cleared first. Otherwise a field that is null here,
        // and therefore skipped, would keep the value bound for an earlier entity; after clearing,
        // skipped slots are stored as SQL NULL.
        stmt.clearBindings();
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        String v = entity.getV();
        if (v != null) {
            stmt.bindString(2, v);
        }
        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(3, cateId);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CateExt entity) {
        // Mirrors the DatabaseStatement overload column for column.
        stmt.clearBindings();
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        String v = entity.getV();
        if (v != null) {
            stmt.bindString(2, v);
        }
        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(3, cateId);
        }
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, read at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CateExt readEntity(Cursor cursor, int offset) {
        CateExt entity = new CateExt();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CateExt entity, int offset) {
        // Each column maps to null when it is SQL NULL. For example, a row ("k1", NULL, "c9", "x")
        // yields key "k1", v null, cateId "c9" and value "x".
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setV(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCateId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(CateExt entity, long rowId) {
        // KEY is supplied by the caller, so the rowId returned by the insert is not used.
        return entity.getKey();
    }

    @Override
    public String getKey(CateExt entity) {
        return entity == null ? null : entity.getKey();
    }

    @Override
    public boolean hasKey(CateExt entity) {
        // Requires a non-null entity; getKey above also accepts null.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The extension entries of a category. */
    public List<CateExt> queryExtByCateId(String cateId) {
        // Only the first caller builds the query, and the lock stops two threads from building it
        // at the same time.
        synchronized (this) {
            if (cachedQuery == null) {
                QueryBuilder<CateExt> queryBuilder = queryBuilder();
                // The null is a placeholder for the query's single parameter, index 0, which is
                // replaced on each call.
                queryBuilder.where(Properties.cateId.eq(null));
                cachedQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives an instance for the calling thread, so setting the parameter here
        // does not disturb the same query running on another thread.
        Query<CateExt> query = cachedQuery.forCurrentThread();
        query.setParameter(0, cateId);
        return query.list();
    }
}
