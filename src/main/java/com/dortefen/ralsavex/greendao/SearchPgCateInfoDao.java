/*
 * Maps SearchPgCateInfo entities to the SEARCH_PG_CATE_INFO table through greenDAO, with a text ID
 * key, five nullable text columns and a required integer childCount. createTable also builds a
 * unique index on ID. The bindValues overloads copy an entity into statement parameters, and
 * readKey and readEntity rebuild entities from cursor rows. The Java code handles id as nullable:
 * it is bound, read and checked with null tests, even though the column is NOT NULL. The
 * Properties ordinals, the column order, the bind indices 1..7 and the cursor offsets +0..+6 must
 * stay aligned.
 */
package com.dortefen.ralsavex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.ralsavex.dao.SearchPgCateInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SearchPgCateInfoDao extends AbstractDao<SearchPgCateInfo, String> {

    public static final String TABLENAME = "SEARCH_PG_CATE_INFO";

    /**
     * Properties of entity SearchPgCateInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property parentId = new Property(1, String.class, "parentId", false, "PARENT_ID");
        public final static Property pgCateJson = new Property(2, String.class, "pgCateJson", false, "PG_CATE_JSON");
        public final static Property valueId = new Property(3, String.class, "valueId", false, "VALUE_ID");
        public final static Property name = new Property(4, String.class, "name", false, "NAME");
        public final static Property cmd = new Property(5, String.class, "cmd", false, "CMD");
        /**
         * childCount is a primitive int and CHILD_COUNT is NOT NULL, so it has no null state on
         * either side.
         */
        public final static Property childCount = new Property(6, int.class, "childCount", false, "CHILD_COUNT");
    }


    /**
     * No session is stored and attachEntity is not overridden here, so entities get only the base
     * class's attach handling.
     */
    public SearchPgCateInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_PG_CATE_INFO\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"PARENT_ID\" TEXT," + // 1: parentId
                "\"PG_CATE_JSON\" TEXT," + // 2: pgCateJson
                "\"VALUE_ID\" TEXT," + // 3: valueId
                "\"NAME\" TEXT," + // 4: name
                "\"CMD\" TEXT," + // 5: cmd
                "\"CHILD_COUNT\" INTEGER NOT NULL );"); // 6: childCount
        // Uses the same IF NOT EXISTS prefix as the table, so with ifNotExists true both
        // statements can run again without failing.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SEARCH_PG_CATE_INFO_ID ON \"SEARCH_PG_CATE_INFO\"" +
                " (\"ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_PG_CATE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchPgCateInfo entity) {
        // After clearing, a null id leaves parameter 1 NULL, which the NOT NULL primary key column
        // does not accept. An id must therefore be set before writing.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
 
        String pgCateJson = entity.getPgCateJson();
        if (pgCateJson != null) {
            stmt.bindString(3, pgCateJson);
        }
 
        String valueId = entity.getValueId();
        if (valueId != null) {
            stmt.bindString(4, valueId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(6, cmd);
        }
        // Bound without a check because an int cannot be null; a childCount of 0 is stored as 0,
        // not as NULL.
        stmt.bindLong(7, entity.getChildCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchPgCateInfo entity) {
        // Binds the same values at the same indices as the DatabaseStatement overload, for
        // Android's SQLiteStatement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(2, parentId);
        }
 
        String pgCateJson = entity.getPgCateJson();
        if (pgCateJson != null) {
            stmt.bindString(3, pgCateJson);
        }
 
        String valueId = entity.getValueId();
        if (valueId != null) {
            stmt.bindString(4, valueId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(6, cmd);
        }
        stmt.bindLong(7, entity.getChildCount());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null for a NULL ID column instead of reading it, matching the nullable String
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchPgCateInfo readEntity(Cursor cursor, int offset) {
        // Each text column is null-checked, but childCount at offset+6 is read directly with
        // getInt because its column is NOT NULL. With offset 0, id comes from column 0 and
        // childCount from column 6.
        SearchPgCateInfo entity = new SearchPgCateInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pgCateJson
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // valueId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cmd
            cursor.getInt(offset + 6) // childCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchPgCateInfo entity, int offset) {
        // Refreshes an existing instance in place using the same column positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPgCateJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValueId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCmd(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChildCount(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SearchPgCateInfo entity, long rowId) {
        // The id comes from the entity, so the insert's rowId is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SearchPgCateInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, reporting to the base class that these entities can be updated.
        return true;
    }
    
    @Override
    public boolean hasKey(SearchPgCateInfo entity) {
        // Reports a key only when id is non-null.
        return entity.getId() != null;
    }

}
