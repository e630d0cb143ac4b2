/*
 * Maps SearchBrandInfo objects to the SEARCH_BRAND_INFO table for greenDAO, keyed by a Long id in
 * the _id column. SQLite assigns that id on insert when the entity has none. The Properties
 * ordinals, createTable's column order, the bind slots (ordinal + 1) in both bindValues overloads
 * and the cursor offsets in both readEntity methods follow one layout and must change together.
 * After an insert the base class calls updateKeyAfterInsert, which copies the new row id into the
 * entity. queryBrandList returns the rows of one category through a query that is built once and
 * reused on each thread.
 */
package com.dortefen.ralsavex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.ralsavex.dao.SearchBrandInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class SearchBrandInfoDao extends AbstractDao<SearchBrandInfo, Long> {

    public static final String TABLENAME = "SEARCH_BRAND_INFO";

    /**
     * Properties of entity SearchBrandInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key maps to the column _id rather than to an upper-case name like the other
         * columns.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property cateId = new Property(1, String.class, "cateId", false, "CATE_ID");
        public final static Property brandId = new Property(2, String.class, "brandId", false, "BRAND_ID");
        public final static Property brandName = new Property(3, String.class, "brandName", false, "BRAND_NAME");
        public final static Property brandEnName = new Property(4, String.class, "brandEnName", false, "BRAND_EN_NAME");
        public final static Property brandPic = new Property(5, String.class, "brandPic", false, "BRAND_PIC");
        public final static Property brandOrder = new Property(6, Integer.class, "brandOrder", false, "BRAND_ORDER");
    }

    /**
     * Built on the first queryBrandList call and then reused for every later call.
     */
    private Query<SearchBrandInfo> cachedQuery;

    public SearchBrandInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a NULL id on insert makes SQLite pick an id
        // larger than any used before in this table, and ids of deleted rows are not reused. Every
        // other column may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_BRAND_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CATE_ID\" TEXT," + // 1: cateId
                "\"BRAND_ID\" TEXT," + // 2: brandId
                "\"BRAND_NAME\" TEXT," + // 3: brandName
                "\"BRAND_EN_NAME\" TEXT," + // 4: brandEnName
                "\"BRAND_PIC\" TEXT," + // 5: brandPic
                "\"BRAND_ORDER\" INTEGER);"); // 6: brandOrder
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_BRAND_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchBrandInfo entity) {
        // Clearing first leaves every skipped slot as SQL NULL rather than the previous entity's
        // value. For slot 1, that NULL is what lets SQLite assign the id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A set id is written as is, so saving an entity with id 5 targets row 5.
            stmt.bindLong(1, id);
        }

        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(2, cateId);
        }

        String brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindString(3, brandId);
        }

        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(4, brandName);
        }

        String brandEnName = entity.getBrandEnName();
        if (brandEnName != null) {
            stmt.bindString(5, brandEnName);
        }

        String brandPic = entity.getBrandPic();
        if (brandPic != null) {
            stmt.bindString(6, brandPic);
        }

        Integer brandOrder = entity.getBrandOrder();
        if (brandOrder != null) {
            stmt.bindLong(7, brandOrder);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchBrandInfo entity) {
        // Mirrors the overload above slot for slot, so keep the two in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(2, cateId);
        }

        String brandId = entity.getBrandId();
        if (brandId != null) {
            stmt.bindString(3, brandId);
        }

        String brandName = entity.getBrandName();
        if (brandName != null) {
            stmt.bindString(4, brandName);
        }

        String brandEnName = entity.getBrandEnName();
        if (brandEnName != null) {
            stmt.bindString(5, brandEnName);
        }

        String brandPic = entity.getBrandPic();
        if (brandPic != null) {
            stmt.bindString(6, brandPic);
        }

        Integer brandOrder = entity.getBrandOrder();
        if (brandOrder != null) {
            stmt.bindLong(7, brandOrder);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Unlike the text-keyed DAOs, the id is read with an isNull check, giving null when the
        // _id column is NULL in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SearchBrandInfo readEntity(Cursor cursor, int offset) {
        // Every column, the id included, maps SQL NULL to null. With offset 2, id comes from
        // column 2 and brandOrder from column 8.
        SearchBrandInfo entity = new SearchBrandInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cateId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // brandId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // brandName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // brandEnName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // brandPic
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // brandOrder
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchBrandInfo entity, int offset) {
        // Refreshes all fields of an existing instance in the same column order, setting each one
        // to null where the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCateId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBrandId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrandName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBrandEnName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBrandPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBrandOrder(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SearchBrandInfo entity, long rowId) {
        // For example, inserting an entity whose id is null, where SQLite assigns row id 12, sets
        // the entity's id to 12 and returns 12 as its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SearchBrandInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchBrandInfo entity) {
        // A null id means the entity has no key yet. This does not check whether a row with that
        // id exists.
        return entity.getId() != null;
    }

    /** Lists the entities with the given category id, using a lazily built cached query. */
    public List<SearchBrandInfo> queryBrandList(String cateId) {
        // The lock covers only the first build, so concurrent first callers end up sharing one
        // stored query.
        synchronized (this) {
            if (cachedQuery == null) {
                QueryBuilder<SearchBrandInfo> queryBuilder = queryBuilder();
                // Gives the query the condition CATE_ID = ? with parameter slot 0, which is filled
                // with the category id on each call.
                queryBuilder.where(Properties.cateId.eq(null));
                cachedQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting parameter 0 cannot
        // change another thread's running query. The returned list is empty when no brand has that
        // category.
        Query<SearchBrandInfo> query = cachedQuery.forCurrentThread();
        query.setParameter(0, cateId);
        return query.list();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
