/*
 * Maps ValuesInfo objects to the VALUES_INFO table through greenDAO, using six nullable TEXT
 * columns and no primary key, so the key type is Void. Every key method returns null or false,
 * which leaves rows with no identity this DAO can use to find, update or delete a single entity by
 * key. Rows are reached through queries such as findByValue instead. Field order is shared by
 * Properties, createTable, both bindValues overloads and both readEntity variants: binding uses
 * ordinal+1 and reading uses offset+ordinal.
 */
package com.dortefen.ralsavex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.ralsavex.dao.ValuesInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "VALUES_INFO".
 */
public class ValuesInfoDao extends AbstractDao<ValuesInfo, Void> {

    public static final String TABLENAME = "VALUES_INFO";

    /**
     * Properties of entity ValuesInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Same first five columns and ordinals as SearchValuesInfoDao, but no property here is
         * flagged as a key.
         */
        public final static Property VProperty = new Property(0, String.class, "v", false, "V");
        public final static Property VIdProperty = new Property(1, String.class, "vId", false, "V_ID");
        public final static Property VNameProperty = new Property(2, String.class, "vName", false, "V_NAME");
        public final static Property MutexItemsProperty = new Property(3, String.class, "mutexItems", false, "MUTEX_ITEMS");
        public final static Property CateIdProperty = new Property(4, String.class, "cateId", false, "CATE_ID");
        /**
         * Last ordinal, 5: bound at index 6 and read from offset+5.
         */
        public final static Property VEnNameProperty = new Property(5, String.class, "vEnName", false, "V_EN_NAME");
    }

    /**
     * Built lazily by findByValue and reused by every later call; null before the first call.
     */
    private Query<ValuesInfo> valueQuery;

    public ValuesInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite fails if the table already exists; true adds IF NOT
        // EXISTS so a repeated call does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY or UNIQUE, so identical rows can be stored more than
        // once.
        db.execSQL("CREATE TABLE " + constraint + "\"VALUES_INFO\" (" +
                "\"V\" TEXT," + // 0: v
                "\"V_ID\" TEXT," + // 1: vId
                "\"V_NAME\" TEXT," + // 2: vName
                "\"MUTEX_ITEMS\" TEXT," + // 3: mutexItems
                "\"CATE_ID\" TEXT," + // 4: cateId
                "\"V_EN_NAME\" TEXT);"); // 5: vEnName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VALUES_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ValuesInfo entity) {
        // Clearing is needed because statements are reused and null fields are skipped; without
        // it, a skipped index would keep the previous entity's value.
        stmt.clearBindings();
 
        String v = entity.getV();
        if (v != null) {
            stmt.bindString(1, v);
        }
 
        String vId = entity.getVId();
        if (vId != null) {
            stmt.bindString(2, vId);
        }
 
        String vName = entity.getVName();
        if (vName != null) {
            stmt.bindString(3, vName);
        }
 
        String mutexItems = entity.getMutexItems();
        if (mutexItems != null) {
            stmt.bindString(4, mutexItems);
        }
 
        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(5, cateId);
        }
 
        String vEnName = entity.getVEnName();
        if (vEnName != null) {
            stmt.bindString(6, vEnName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ValuesInfo entity) {
        // Mirrors the DatabaseStatement overload for the platform statement type; both must change
        // together.
        stmt.clearBindings();
 
        String v = entity.getV();
        if (v != null) {
            stmt.bindString(1, v);
        }
 
        String vId = entity.getVId();
        if (vId != null) {
            stmt.bindString(2, vId);
        }
 
        String vName = entity.getVName();
        if (vName != null) {
            stmt.bindString(3, vName);
        }
 
        String mutexItems = entity.getMutexItems();
        if (mutexItems != null) {
            stmt.bindString(4, mutexItems);
        }
 
        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(5, cateId);
        }
 
        String vEnName = entity.getVEnName();
        if (vEnName != null) {
            stmt.bindString(6, vEnName);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read from the cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ValuesInfo readEntity(Cursor cursor, int offset) {
        // With offset 2, the six columns are read from positions 2 to 7, in Properties order.
        ValuesInfo entity = new ValuesInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // v
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mutexItems
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cateId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // vEnName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ValuesInfo entity, int offset) {
        // Overwrites every field of the given entity, setting null wherever the column is NULL.
        entity.setV(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMutexItems(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCateId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVEnName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ValuesInfo entity, long rowId) {
        // The rowId SQLite assigns is not kept as a key.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ValuesInfo entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ValuesInfo entity) {
        // Always false, matching getKey's null.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    public List<ValuesInfo> findByValue(String vColumn) {
        // The lock lets only one thread build valueQuery; later calls find it set and go straight
        // to running it.
        synchronized (this) {
            if (valueQuery == null) {
                QueryBuilder<ValuesInfo> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0, which setParameter fills on each call.
                queryBuilder.where(Properties.VProperty.eq(null));
                valueQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own copy, so the parameter set next is not seen by other
        // threads running the same query.
        Query<ValuesInfo> query = valueQuery.forCurrentThread();
        query.setParameter(0, vColumn);
        return query.list();
    }

}
