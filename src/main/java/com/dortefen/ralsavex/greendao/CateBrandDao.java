/*
 * Maps CateBrand objects to rows of a three-column SQLite table through greenDAO's AbstractDao,
 * which calls the bind methods when writing an entity and the read methods when loading one from a
 * cursor. The column order in Properties and in the CREATE statement must match the 1-based bind
 * indexes and the 0-based cursor offsets used below, so adding or reordering a column means
 * changing all four places together. Entities that the base class attaches are also handed the
 * owning session in attachEntity.
 */
package com.dortefen.ralsavex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.ralsavex.dao.CateBrand;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for CATE_BRAND, keyed by CATE_ID.
 */
public class CateBrandDao extends AbstractDao<CateBrand, String> {

    public static final String TABLENAME = "CATE_BRAND";

    /**
     * Properties of entity CateBrand; the ordinal is the column position.
     */
    public static class Properties {
        public final static Property cateId = new Property(0, String.class, "cateId", true, "CATE_ID");
        public final static Property brandTitle = new Property(1, String.class, "brandTitle", false, "BRAND_TITLE");
        public final static Property isSearchable = new Property(2, Integer.class, "isSearchable", false, "IS_SEARCHABLE");
    }

    /**
     * Session set once in the constructor and handed to each entity this DAO attaches.
     */
    private DaoSession daoSession;

    public CateBrandDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CATE_BRAND"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATE_BRAND\" (" +
                "\"CATE_ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"BRAND_TITLE\" TEXT," +
                "\"IS_SEARCHABLE\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATE_BRAND\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CateBrand entity) {
        // Clearing first matters because the statement is reused. A null field is skipped rather
        // than bound, so without this reset the row would inherit the previous entity's value in
        // that slot. After clearing, skipped slots are written as SQL NULL.
        stmt.clearBindings();
        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(1, cateId);
        }
        String brandTitle = entity.getBrandTitle();
        if (brandTitle != null) {
            stmt.bindString(2, brandTitle);
        }
        Integer isSearchable = entity.getIsSearchable();
        if (isSearchable != null) {
            // The Integer is widened to long for binding, so a value of 1 is stored as the integer
            // 1 in the INTEGER column.
            stmt.bindLong(3, isSearchable);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CateBrand entity) {
        // Same binding as the DatabaseStatement overload; keep both in step when columns change.
        stmt.clearBindings();
        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(1, cateId);
        }
        String brandTitle = entity.getBrandTitle();
        if (brandTitle != null) {
            stmt.bindString(2, brandTitle);
        }
        Integer isSearchable = entity.getIsSearchable();
        if (isSearchable != null) {
            stmt.bindLong(3, isSearchable);
        }
    }

    @Override
    protected final void attachEntity(CateBrand entity) {
        // Runs after the base class has done its own attaching, then gives the entity its session
        // so it can reach other DAOs through it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which is nonzero when
        // they follow other columns; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CateBrand readEntity(Cursor cursor, int offset) {
        CateBrand entity = new CateBrand();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CateBrand entity, int offset) {
        entity.setCateId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBrandTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // IS_SEARCHABLE is read as an int and boxed, and a NULL column stays null rather than
        // becoming 0.
        entity.setIsSearchable(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(CateBrand entity, long rowId) {
        // The key is the caller-supplied CATE_ID, so the SQLite rowId from the insert is ignored.
        return entity.getCateId();
    }

    @Override
    public String getKey(CateBrand entity) {
        // Accepts a null entity, whereas hasKey requires a non-null one.
        return entity == null ? null : entity.getCateId();
    }

    @Override
    public boolean hasKey(CateBrand entity) {
        return entity.getCateId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
