/*
 * Maps CateService objects to the CATE_SERVICE table, which has three text columns and no primary
 * key, so the DAO's key type is Void. Every key method answers null or false, and rows are found
 * by their column values instead, as in queryServicesByCateId. Columns are created, bound and read
 * in the order set by Properties, with bind index equal to ordinal plus one and cursor column
 * equal to offset plus ordinal.
 */
package com.dortefen.ralsavex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.ralsavex.dao.CateService;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 分类服务表对应的dao
 */
public class CateServiceDao extends AbstractDao<CateService, Void> {

    public static final String TABLENAME = "CATE_SERVICE";

    /**
     * Properties of entity CateService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No property is marked as primary key, which is why this DAO's key type is Void.
         */
        public final static Property cateId = new Property(0, String.class, "cateId", false, "CATE_ID");
        public final static Property serviceId = new Property(1, String.class, "serviceId", false, "SERVICE_ID");
        public final static Property serviceName = new Property(2, String.class, "serviceName", false, "SERVICE_NAME");
    }

    /**
     * Built lazily on the first queryServicesByCateId and shared afterwards.
     */
    private Query<CateService> cateQuery;

    public CateServiceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS ": "";
        // No key or unique constraint is declared, so inserting the same cateId and serviceId
        // twice stores two rows.
        db.execSQL("CREATE TABLE " + constraint + "\"CATE_SERVICE\" (" +
                "\"CATE_ID\" TEXT," + // 0: cateId
                "\"SERVICE_ID\" TEXT," + // 1: serviceId
                "\"SERVICE_NAME\" TEXT);"); // 2: serviceName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATE_SERVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CateService entity) {
        // Clearing makes each parameter skipped below for a null field a SQL NULL, not a value
        // from the previous entity bound to this statement.
        stmt.clearBindings();
 
        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(1, cateId);
        }
 
        String serviceId = entity.getServiceId();
        if (serviceId != null) {
            stmt.bindString(2, serviceId);
        }
 
        String serviceName = entity.getServiceName();
        if (serviceName != null) {
            stmt.bindString(3, serviceName);
        }
    }

    /**
     * Same binding as the DatabaseStatement form, for a plain SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CateService entity) {
        stmt.clearBindings();
 
        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(1, cateId);
        }
 
        String serviceId = entity.getServiceId();
        if (serviceId != null) {
            stmt.bindString(2, serviceId);
        }
 
        String serviceName = entity.getServiceName();
        if (serviceName != null) {
            stmt.bindString(3, serviceName);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No column holds a key, so nothing is read from the cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public CateService readEntity(Cursor cursor, int offset) {
        CateService entity = new CateService(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cateId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serviceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // serviceName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CateService entity, int offset) {
        entity.setCateId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setServiceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServiceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(CateService entity, long rowId) {
        // rowId is dropped, as the entity has no field to keep it in.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(CateService entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CateService entity) {
        // Always false, so no CateService is ever treated as already having a key.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True since every field has a setter, which the three-argument readEntity uses.
        return true;
    }
    
    /** 根据cateId查询列表(Internal query using {@link QueryBuilder}). */    
    public List<CateService> queryServicesByCateId(String cateId) {
        synchronized (this) {
            if (cateQuery == null) {
                QueryBuilder<CateService> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0, which each call fills with its own cateId.
                queryBuilder.where(Properties.cateId.eq(null));
                cateQuery = queryBuilder.build();
            }
        }
        // A per-thread copy of the shared query, so setting its parameter cannot disturb a call
        // running on another thread.
        Query<CateService> query = cateQuery.forCurrentThread();
        query.setParameter(0, cateId);
        // Lists every row whose CATE_ID equals cateId, duplicates included and in no set order.
        return query.list();
    }

}
