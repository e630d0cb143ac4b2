/*
 * Maps CateInfo objects to rows of the CATE_INFO table for greenDAO's AbstractDao, keyed by the
 * text column CATE_ID rather than by a row id SQLite assigns. Properties fixes the order of the
 * twelve columns. createTable lays them out in that order, bindValues writes an entity into
 * statement parameters 1 to 12, and both readEntity forms read them back from cursor columns
 * offset to offset plus 11. These must stay in the same order, since a column moved in one place
 * and not the others would put each value into its neighbour's field. Every key method comes down
 * to the entity's own cateId.
 */
package com.dortefen.ralsavex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.ralsavex.dao.CateInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* 分类表对应的dao
*/
public class CateInfoDao extends AbstractDao<CateInfo, String> {

    public static final String TABLENAME = "CATE_INFO";

    /**
     * Properties of entity CateInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which equals its column's position in
         * createTable, its bind index minus one and its cursor offset; only cateId is marked as
         * the primary key.
         */
        public final static Property cateId = new Property(0, String.class, "cateId", true, "CATE_ID");
        public final static Property cateName = new Property(1, String.class, "cateName", false, "CATE_NAME");
        public final static Property cateUrl = new Property(2, String.class, "cateUrl", false, "CATE_URL");
        public final static Property cateParentId = new Property(3, String.class, "cateParentId", false, "CATE_PARENT_ID");
        public final static Property cateGrandId = new Property(4, String.class, "cateGrandId", false, "CATE_GRAND_ID");
        public final static Property label = new Property(5, String.class, "label", false, "LABEL");
        public final static Property cateLogo = new Property(6, String.class, "cateLogo", false, "CATE_LOGO");
        public final static Property cateDesc = new Property(7, String.class, "cateDesc", false, "CATE_DESC");
        public final static Property cateOrder = new Property(8, Integer.class, "cateOrder", false, "CATE_ORDER");
        public final static Property hierarchy = new Property(9, Integer.class, "hierarchy", false, "HIERARCHY");
        public final static Property subCount = new Property(10, Integer.class, "subCount", false, "SUB_COUNT");
        public final static Property isUse = new Property(11, Integer.class, "isUse", false, "IS_USE");
    }

    /**
     * Session this DAO was built with, kept so attachEntity can hand it to each CateInfo it
     * attaches.
     */
    private DaoSession daoSession;

    public CateInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the same prefix goes on both statements, so running this on a database
        // that already has the table and index changes nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATE_INFO\" (" +
                "\"CATE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: cateId
                "\"CATE_NAME\" TEXT," + // 1: cateName
                "\"CATE_URL\" TEXT," + // 2: cateUrl
                "\"CATE_PARENT_ID\" TEXT," + // 3: cateParentId
                "\"CATE_GRAND_ID\" TEXT," + // 4: cateGrandId
                "\"LABEL\" TEXT," + // 5: label
                "\"CATE_LOGO\" TEXT," + // 6: cateLogo
                "\"CATE_DESC\" TEXT," + // 7: cateDesc
                "\"CATE_ORDER\" INTEGER," + // 8: cateOrder
                "\"HIERARCHY\" INTEGER," + // 9: hierarchy
                "\"SUB_COUNT\" INTEGER," + // 10: subCount
                "\"IS_USE\" INTEGER);"); // 11: isUse
        // A second, explicitly named unique index on CATE_ID in ascending order; like the table,
        // it is skipped when it already exists and ifNotExists is true.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CATE_INFO_CATE_ID ON \"CATE_INFO\""
                + " (\"CATE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also drops its indexes; without ifExists, a missing table
        // makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CateInfo entity) {
        // Parameters keep their values between uses of a statement, so clearing first turns every
        // parameter skipped below for a null field into SQL NULL rather than a value left from the
        // previous entity.
        stmt.clearBindings();
 
        // cateId is bound with no null check, so it must be set before the entity is inserted or
        // updated; the column is also declared NOT NULL.
        stmt.bindString(1, entity.getCateId());
 
        String cateName = entity.getCateName();
        if (cateName != null) {
            stmt.bindString(2, cateName);
        }
 
        String cateUrl = entity.getCateUrl();
        if (cateUrl != null) {
            stmt.bindString(3, cateUrl);
        }
 
        String cateParentId = entity.getCateParentId();
        if (cateParentId != null) {
            stmt.bindString(4, cateParentId);
        }
 
        String cateGrandId = entity.getCateGrandId();
        if (cateGrandId != null) {
            stmt.bindString(5, cateGrandId);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(6, label);
        }
 
        String cateLogo = entity.getCateLogo();
        if (cateLogo != null) {
            stmt.bindString(7, cateLogo);
        }
 
        String cateDesc = entity.getCateDesc();
        if (cateDesc != null) {
            stmt.bindString(8, cateDesc);
        }
 
        // Integer fields are unboxed and widened to long for bindLong; for example a cateOrder of
        // 3 becomes the INTEGER 3 in parameter 9.
        Integer cateOrder = entity.getCateOrder();
        if (cateOrder != null) {
            stmt.bindLong(9, cateOrder);
        }
 
        Integer hierarchy = entity.getHierarchy();
        if (hierarchy != null) {
            stmt.bindLong(10, hierarchy);
        }
 
        Integer subCount = entity.getSubCount();
        if (subCount != null) {
            stmt.bindLong(11, subCount);
        }
 
        Integer isUse = entity.getIsUse();
        if (isUse != null) {
            stmt.bindLong(12, isUse);
        }
    }

    /**
     * Same binding as the DatabaseStatement form, for a plain Android SQLiteStatement; the two
     * must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CateInfo entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getCateId());
 
        String cateName = entity.getCateName();
        if (cateName != null) {
            stmt.bindString(2, cateName);
        }
 
        String cateUrl = entity.getCateUrl();
        if (cateUrl != null) {
            stmt.bindString(3, cateUrl);
        }
 
        String cateParentId = entity.getCateParentId();
        if (cateParentId != null) {
            stmt.bindString(4, cateParentId);
        }
 
        String cateGrandId = entity.getCateGrandId();
        if (cateGrandId != null) {
            stmt.bindString(5, cateGrandId);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(6, label);
        }
 
        String cateLogo = entity.getCateLogo();
        if (cateLogo != null) {
            stmt.bindString(7, cateLogo);
        }
 
        String cateDesc = entity.getCateDesc();
        if (cateDesc != null) {
            stmt.bindString(8, cateDesc);
        }
 
        Integer cateOrder = entity.getCateOrder();
        if (cateOrder != null) {
            stmt.bindLong(9, cateOrder);
        }
 
        Integer hierarchy = entity.getHierarchy();
        if (hierarchy != null) {
            stmt.bindLong(10, hierarchy);
        }
 
        Integer subCount = entity.getSubCount();
        if (subCount != null) {
            stmt.bindLong(11, subCount);
        }
 
        Integer isUse = entity.getIsUse();
        if (isUse != null) {
            stmt.bindLong(12, isUse);
        }
    }

    @Override
    protected final void attachEntity(CateInfo entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, it receives this DAO's session, so a CateInfo
        // passed through here holds the same session as its DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads cateId without an isNull check, which the NOT NULL primary key allows; offset is
        // where this entity's columns begin in the cursor row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CateInfo readEntity(Cursor cursor, int offset) {
        // Column k of this entity is read at offset + k, and each nullable column is tested with
        // isNull first so that SQL NULL arrives as a Java null rather than as whatever getString
        // or getInt returns for it.
        CateInfo entity = new CateInfo(
            cursor.getString(offset + 0), // cateId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cateName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cateUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cateParentId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cateGrandId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // label
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cateLogo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cateDesc
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // cateOrder
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // hierarchy
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // subCount
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // isUse
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CateInfo entity, int offset) {
        // Refills an existing object field by field in the same column order as the constructor
        // call above, overwriting every field including cateId.
        entity.setCateId(cursor.getString(offset + 0));
        entity.setCateName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCateUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCateParentId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCateGrandId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLabel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCateLogo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCateDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCateOrder(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setHierarchy(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setSubCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIsUse(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(CateInfo entity, long rowId) {
        // rowId is ignored: the row is identified by the cateId the entity already carries, so
        // nothing is written back.
        return entity.getCateId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CateInfo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getCateId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True since every field has a setter, which the three-argument readEntity uses to refresh
        // an object in place.
        return true;
    }
    
    @Override
    public boolean hasKey(CateInfo entity) {
        // Always throws, so any path that asks whether a CateInfo has a key fails with
        // UnsupportedOperationException instead of getting an answer.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
