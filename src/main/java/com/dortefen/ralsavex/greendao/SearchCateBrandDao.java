/*
 * Maps SearchCateBrand entities to the SEARCH_CATE_BRAND table through greenDAO, with a text
 * cateId as primary key and nullable brandTitle and isSearchable columns. createTable and
 * dropTable build and remove the schema. The two bindValues overloads copy an entity into
 * statement parameters, and readKey and readEntity rebuild a key or entity from a cursor row. The
 * Properties ordinals 0..2, the CREATE TABLE column order, the bind indices 1..3 and the cursor
 * offsets +0..+2 describe one layout and must change together.
 */
package com.dortefen.ralsavex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.ralsavex.dao.SearchCateBrand;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SearchCateBrandDao extends AbstractDao<SearchCateBrand, String> {

    public static final String TABLENAME = "SEARCH_CATE_BRAND";

    /**
     * Properties of entity SearchCateBrand.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the zero-based column ordinal, Java type, field name, primary-key
         * flag and column name; only cateId is flagged as key.
         */
        public final static Property cateId = new Property(0, String.class, "cateId", true, "CATE_ID");
        public final static Property brandTitle = new Property(1, String.class, "brandTitle", false, "BRAND_TITLE");
        public final static Property isSearchable = new Property(2, Integer.class, "isSearchable", false, "IS_SEARCHABLE");
    }

    /**
     * Kept so attachEntity can pass it on to each entity.
     */
    private DaoSession daoSession;


    public SearchCateBrandDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so calling this on an
        // existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_CATE_BRAND\" (" +
                "\"CATE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: cateId
                "\"BRAND_TITLE\" TEXT," + // 1: brandTitle
                "\"IS_SEARCHABLE\" INTEGER);"); // 2: isSearchable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_CATE_BRAND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchCateBrand entity) {
        // Clearing resets every parameter to NULL, so a null brandTitle or isSearchable that is
        // skipped below is stored as NULL and not as a value bound for an earlier entity.
        stmt.clearBindings();
 
        // The key is bound without a null check, so an entity needs a cateId before it is written.
        stmt.bindString(1, entity.getCateId());
 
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
    protected final void bindValues(SQLiteStatement stmt, SearchCateBrand entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getCateId());
 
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
    protected final void attachEntity(SearchCateBrand entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; with offset 4 the key is read
        // from column 4.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchCateBrand readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, so a NULL column becomes a null field.
        SearchCateBrand entity = new SearchCateBrand(
            cursor.getString(offset + 0), // cateId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // brandTitle
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // isSearchable
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchCateBrand entity, int offset) {
        // Overwrites every field of an existing instance from the same column positions.
        entity.setCateId(cursor.getString(offset + 0));
        entity.setBrandTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsSearchable(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SearchCateBrand entity, long rowId) {
        // The key is the entity's own cateId, so the insert's rowId is not used.
        return entity.getCateId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SearchCateBrand entity) {
        if(entity != null) {
            return entity.getCateId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchCateBrand entity) {
        // Any call throws UnsupportedOperationException for this entity type.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
