/*
 * Maps CateProperty objects to the CATE_PROPERTY table, whose key is the SQLite autoincrement
 * column _id, held in the entity's Long id. Columns are created, bound and read in the order set
 * by Properties, with bind index and cursor offset both derived from each ordinal. An entity
 * without an id is inserted with a NULL key, SQLite picks the row id, and updateKeyAfterInsert
 * copies it back into the entity. queryPropertyGroupByCateId lists the rows for one cateId through
 * a query that is built once and reused.
 */
package com.dortefen.ralsavex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.ralsavex.dao.CateProperty;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 分类属性模板表对应的dao
 */
public class CatePropertyDao extends AbstractDao<CateProperty, Long> {

    public static final String TABLENAME = "CATE_PROPERTY";

    /**
     * Properties of entity CateProperty.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only id is marked as primary key; its column _id is declared INTEGER PRIMARY KEY, which
         * makes it an alias of SQLite's rowid.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property cateId = new Property(1, String.class, "cateId", false, "CATE_ID");
        public final static Property paramGroupId = new Property(2, String.class, "paramGroupId", false, "PARAM_GROUP_ID");
        public final static Property paramGroupName = new Property(3, String.class, "paramGroupName", false, "PARAM_GROUP_NAME");
        public final static Property paramGroupIcon = new Property(4, String.class, "paramGroupIcon", false, "PARAM_GROUP_ICON");
        public final static Property paramGroupHint = new Property(5, String.class, "paramGroupHint", false, "PARAM_GROUP_HINT");
    }

    /**
     * Built once on the first queryPropertyGroupByCateId and shared afterwards; creation is guarded by this
     * DAO's monitor.
     */
    private Query<CateProperty> cateQuery;

    public CatePropertyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the highest
        // row is deleted; unlike CATE_INFO, no index is created here, so lookups by CATE_ID scan
        // the table.
        db.execSQL("CREATE TABLE " + constraint + "\"CATE_PROPERTY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CATE_ID\" TEXT," + // 1: cateId
                "\"PARAM_GROUP_ID\" TEXT," + // 2: paramGroupId
                "\"PARAM_GROUP_NAME\" TEXT," + // 3: paramGroupName
                "\"PARAM_GROUP_ICON\" TEXT," + // 4: paramGroupIcon
                "\"PARAM_GROUP_HINT\" TEXT);"); // 5: paramGroupHint
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATE_PROPERTY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CateProperty entity) {
        stmt.clearBindings();
 
        // A null id is left unbound, so after clearBindings it is NULL and SQLite assigns the next
        // id on insert; for example, if ids 1 to 4 are the only ones ever used, a new row gets 5.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(2, cateId);
        }
 
        String paramGroupId = entity.getParamGroupId();
        if (paramGroupId != null) {
            stmt.bindString(3, paramGroupId);
        }
 
        String paramGroupName = entity.getParamGroupName();
        if (paramGroupName != null) {
            stmt.bindString(4, paramGroupName);
        }
 
        String paramGroupIcon = entity.getParamGroupIcon();
        if (paramGroupIcon != null) {
            stmt.bindString(5, paramGroupIcon);
        }
 
        String paramGroupHint = entity.getParamGroupHint();
        if (paramGroupHint != null) {
            stmt.bindString(6, paramGroupHint);
        }
    }

    /**
     * Same mapping as the DatabaseStatement form, for a plain SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CateProperty entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(2, cateId);
        }
 
        String paramGroupId = entity.getParamGroupId();
        if (paramGroupId != null) {
            stmt.bindString(3, paramGroupId);
        }
 
        String paramGroupName = entity.getParamGroupName();
        if (paramGroupName != null) {
            stmt.bindString(4, paramGroupName);
        }
 
        String paramGroupIcon = entity.getParamGroupIcon();
        if (paramGroupIcon != null) {
            stmt.bindString(5, paramGroupIcon);
        }
 
        String paramGroupHint = entity.getParamGroupHint();
        if (paramGroupHint != null) {
            stmt.bindString(6, paramGroupHint);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CateProperty readEntity(Cursor cursor, int offset) {
        // Every column, the key included, goes through isNull, so nulls in a row come back as
        // nulls.
        CateProperty entity = new CateProperty(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cateId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // paramGroupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // paramGroupName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // paramGroupIcon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // paramGroupHint
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CateProperty entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCateId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParamGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParamGroupName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setParamGroupIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParamGroupHint(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CateProperty entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so hasKey and getKey see it
        // after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CateProperty entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CateProperty entity) {
        // An entity counts as having a key only once id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** 根据cateId查询列表(Internal query using {@link QueryBuilder}). */    
    public List<CateProperty> queryPropertyGroupByCateId(String cateId) {
        synchronized (this) {
            if (cateQuery == null) {
                QueryBuilder<CateProperty> queryBuilder = queryBuilder();
                // eq(null) only creates the placeholder at parameter index 0; the real cateId is
                // supplied on each call.
                queryBuilder.where(Properties.cateId.eq(null));
                cateQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the shared query, so setParameter
        // here does not change the parameter another thread is about to run with.
        Query<CateProperty> query = cateQuery.forCurrentThread();
        query.setParameter(0, cateId);
        // Returns every row whose CATE_ID equals cateId, with no ordering set; for example "c1"
        // yields all rows stored with c1, and an id with no rows yields an empty list.
        return query.list();
    }

}
