/*
 * Maps SearchValuesInfo objects to the SEARCH_VALUES_INFO table through greenDAO, using six TEXT
 * columns of which KEY is the string primary key. Properties fixes each field's ordinal.
 * createTable, both bindValues overloads and both readEntity variants must keep that same order,
 * because binding uses ordinal+1 and reading uses offset+ordinal. queryValues builds one shared
 * query under a lock on first use, then runs a per-thread copy of it for each call.
 */
package com.dortefen.ralsavex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.ralsavex.dao.SearchValuesInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SEARCH_VALUES_INFO".
 */
public class SearchValuesInfoDao extends AbstractDao<SearchValuesInfo, String> {

    public static final String TABLENAME = "SEARCH_VALUES_INFO";

    /**
     * Properties of entity SearchValuesInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here must match the column order in createTable: ordinal 0 is V, which is bound
         * at statement index 1 and read from cursor column offset+0.
         */
        public final static Property VProperty = new Property(0, String.class, "v", false, "V");
        public final static Property VIdProperty = new Property(1, String.class, "vId", false, "V_ID");
        public final static Property VNameProperty = new Property(2, String.class, "vName", false, "V_NAME");
        public final static Property MutexItemsProperty = new Property(3, String.class, "mutexItems", false, "MUTEX_ITEMS");
        public final static Property CateIdProperty = new Property(4, String.class, "cateId", false, "CATE_ID");
        /**
         * The only property flagged as primary key. It sits last, at ordinal 5, so readKey looks
         * at offset+5 rather than offset+0.
         */
        public final static Property Key = new Property(5, String.class, "key", true, "KEY");
    }

    /**
     * Built lazily by queryValues and reused by every later call; it stays null until the first
     * call.
     */
    private Query<SearchValuesInfo> valueQuery;

    public SearchValuesInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite fails if the table already exists; true adds IF NOT
        // EXISTS so a repeated call does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY is TEXT rather than INTEGER, so it is not an alias of SQLite's rowid and its value
        // must come from the entity itself.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_VALUES_INFO\" (" +
                "\"V\" TEXT," + // 0: v
                "\"V_ID\" TEXT," + // 1: vId
                "\"V_NAME\" TEXT," + // 2: vName
                "\"MUTEX_ITEMS\" TEXT," + // 3: mutexItems
                "\"CATE_ID\" TEXT," + // 4: cateId
                "\"KEY\" TEXT PRIMARY KEY NOT NULL );"); // 5: key
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_VALUES_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchValuesInfo entity) {
        // Statements are reused between entities, and null fields are skipped rather than bound.
        // Clearing first means a skipped index binds as SQL NULL instead of keeping the previous
        // entity's value.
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
 
        String key = entity.getKey();
        if (key != null) {
            // If the key is null, index 6 stays NULL and the NOT NULL constraint on KEY rejects
            // the write.
            stmt.bindString(6, key);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchValuesInfo entity) {
        // Same binding as the DatabaseStatement overload, for the platform statement type; a
        // column change has to be made in both.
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
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(6, key);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the entity's columns start anywhere in a wider row: with offset 3, the
        // key is read from column 8.
        return cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
    }    

    /** @inheritdoc */
    @Override
    public SearchValuesInfo readEntity(Cursor cursor, int offset) {
        SearchValuesInfo entity = new SearchValuesInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // v
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // vId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mutexItems
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cateId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // key
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchValuesInfo entity, int offset) {
        // Overwrites every field of the given entity in column order, setting null wherever the
        // column is NULL.
        entity.setV(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMutexItems(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCateId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SearchValuesInfo entity, long rowId) {
        // The primary key is TEXT, so the rowId SQLite returns is not the key; the key already set
        // on the entity is returned instead.
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SearchValuesInfo entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SearchValuesInfo entity) {
        return entity.getKey() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    public List<SearchValuesInfo> queryValues(String vColumn) {
        // The lock ensures that only one thread builds and stores valueQuery; later calls find it
        // set and skip the build.
        synchronized (this) {
            if (valueQuery == null) {
                QueryBuilder<SearchValuesInfo> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real value is supplied on each call
                // by setParameter.
                queryBuilder.where(Properties.VProperty.eq(null));
                valueQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so the parameter set next
        // cannot change the value seen by the same query running on another thread.
        Query<SearchValuesInfo> query = valueQuery.forCurrentThread();
        query.setParameter(0, vColumn);
        return query.list();
    }

}
