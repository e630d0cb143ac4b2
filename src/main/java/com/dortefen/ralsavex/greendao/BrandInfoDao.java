/*
 * Maps BrandInfo objects to rows of the BRAND_INFO table for greenDAO. The column order is fixed
 * by the Properties ordinals and must agree in four places: the CREATE TABLE statement, both
 * bindValues overloads, which bind at ordinal plus one, and readEntity, which reads at offset plus
 * ordinal. Inserts leave ID to SQLite and write the new row id back into the entity, and
 * queryBrandListByCateId reuses one compiled query across calls and threads.
 */
package com.dortefen.ralsavex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.ralsavex.dao.BrandInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for BRAND_INFO, keyed by ID.
 */
public class BrandInfoDao extends AbstractDao<BrandInfo, Long> {

    public static final String TABLENAME = "BRAND_INFO";

    /**
     * Properties of entity BrandInfo; the ordinal is the column position.
     */
    public static class Properties {
        /**
         * The fourth argument marks ID as the primary key; each property's ordinal, 0 to 6, is its
         * column position, so brandOrder at 6 is bound as parameter 7 and read from offset + 6.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property cateId = new Property(1, String.class, "cateId", false, "CATE_ID");
        public final static Property brandId = new Property(2, String.class, "brandId", false, "BRAND_ID");
        public final static Property brandName = new Property(3, String.class, "brandName", false, "BRAND_NAME");
        public final static Property brandEnName = new Property(4, String.class, "brandEnName", false, "BRAND_EN_NAME");
        public final static Property brandPic = new Property(5, String.class, "brandPic", false, "BRAND_PIC");
        public final static Property brandOrder = new Property(6, Integer.class, "brandOrder", false, "BRAND_ORDER");
    }

    private DaoSession daoSession;
    private Query<BrandInfo> cachedQuery;

    public BrandInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on ID lets an insert without an id receive a new row id that SQLite never
        // reuses, even after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"BRAND_INFO\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"CATE_ID\" TEXT," +
                "\"BRAND_ID\" TEXT," +
                "\"BRAND_NAME\" TEXT," +
                "\"BRAND_EN_NAME\" TEXT," +
                "\"BRAND_PIC\" TEXT," +
                "\"BRAND_ORDER\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BRAND_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BrandInfo entity) {
        // Clearing first matters when the statement is reused: a null field is skipped rather than
        // bound, and would otherwise keep the previous entity's value instead of becoming NULL.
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

    @Override
    protected final void bindValues(SQLiteStatement stmt, BrandInfo entity) {
        // Same binding as the DatabaseStatement overload above, for the plain SQLiteStatement
        // path; the two must change together.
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

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at the given offset; a NULL ID reads as null, not as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BrandInfo readEntity(Cursor cursor, int offset) {
        BrandInfo entity = new BrandInfo();
        // Both readEntity forms share one column mapping: this one creates the object and
        // delegates the filling to the three-argument form.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BrandInfo entity, int offset) {
        // Each column is tested with isNull first, so absent values come back as null instead of
        // whatever the typed getter returns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCateId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBrandId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBrandName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBrandEnName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBrandPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBrandOrder(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(BrandInfo entity, long rowId) {
        // Runs after an insert: the SQLite row id becomes the entity's ID, so an entity inserted
        // with a null id now carries its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BrandInfo entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(BrandInfo entity) {
        // An entity counts as keyed only when its ID is non-null, as it is before its first
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The brands of a category (the to-many relation of CateBrand). */
    public List<BrandInfo> queryBrandListByCateId(String value) {
        // The query is compiled once, lazily and under the DAO's lock; eq(null) only reserves
        // parameter 0, which setParameter fills on each call.
        synchronized (this) {
            if (cachedQuery == null) {
                QueryBuilder<BrandInfo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.cateId.eq(null));
                cachedQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread copy, so setting the parameter here does not
        // disturb another thread using the shared cached query.
        Query<BrandInfo> query = cachedQuery.forCurrentThread();
        query.setParameter(0, value);
        return query.list();
    }
}
