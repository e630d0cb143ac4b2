/*
 * Maps SearchParamsInfo entities to the SEARCH_PARAMS_INFO table through greenDAO, keyed by the
 * text column V, with eleven nullable columns holding text, integers and one boolean. createTable
 * and dropTable build and remove the schema. The two bindValues overloads copy an entity into
 * statement parameters, and readKey and both readEntity methods rebuild keys and entities from
 * cursor rows. One layout runs through all of them: Properties ordinal n, CREATE TABLE column n,
 * bind index n+1 and cursor column offset+n. Adding or moving a column means changing each of
 * these places.
 */
package com.dortefen.ralsavex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.ralsavex.dao.SearchParamsInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SearchParamsInfoDao extends AbstractDao<SearchParamsInfo, String> {

    public static final String TABLENAME = "SEARCH_PARAMS_INFO";

    /**
     * Properties of entity SearchParamsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property v = new Property(0, String.class, "v", true, "V");
        public final static Property cateId = new Property(1, String.class, "cateId", false, "CATE_ID");
        public final static Property paramId = new Property(2, String.class, "paramId", false, "PARAM_ID");
        public final static Property paramName = new Property(3, String.class, "paramName", false, "PARAM_NAME");
        /**
         * necessary is a Boolean in Java but an INTEGER column. It is written as 1 or 0 and read
         * back as true for any nonzero value.
         */
        public final static Property necessary = new Property(4, Boolean.class, "necessary", false, "NECESSARY");
        public final static Property paramParentId = new Property(5, String.class, "paramParentId", false, "PARAM_PARENT_ID");
        public final static Property groupId = new Property(6, String.class, "groupId", false, "GROUP_ID");
        public final static Property multiSelect = new Property(7, Integer.class, "multiSelect", false, "MULTI_SELECT");
        public final static Property isSearchable = new Property(8, Integer.class, "isSearchable", false, "IS_SEARCHABLE");
        public final static Property maxSelectNum = new Property(9, Integer.class, "maxSelectNum", false, "MAX_SELECT_NUM");
        public final static Property paramProperty = new Property(10, Integer.class, "paramProperty", false, "PARAM_PROPERTY");
        /**
         * The constant is named FilterType while the field is filterType and the column
         * FILTER_TYPE, so queries refer to it as Properties.FilterType.
         */
        public final static Property FilterType = new Property(11, String.class, "filterType", false, "FILTER_TYPE");
    }

    /**
     * Handed to each entity by attachEntity.
     */
    private DaoSession daoSession;


    public SearchParamsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only V is NOT NULL; every other column accepts NULL, matching the nullable wrapper types
        // on the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_PARAMS_INFO\" (" +
                "\"V\" TEXT PRIMARY KEY NOT NULL ," + // 0: v
                "\"CATE_ID\" TEXT," + // 1: cateId
                "\"PARAM_ID\" TEXT," + // 2: paramId
                "\"PARAM_NAME\" TEXT," + // 3: paramName
                "\"NECESSARY\" INTEGER," + // 4: necessary
                "\"PARAM_PARENT_ID\" TEXT," + // 5: paramParentId
                "\"GROUP_ID\" TEXT," + // 6: groupId
                "\"MULTI_SELECT\" INTEGER," + // 7: multiSelect
                "\"IS_SEARCHABLE\" INTEGER," + // 8: isSearchable
                "\"MAX_SELECT_NUM\" INTEGER," + // 9: maxSelectNum
                "\"PARAM_PROPERTY\" INTEGER," + // 10: paramProperty
                "\"FILTER_TYPE\" TEXT);"); // 11: filterType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_PARAMS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchParamsInfo entity) {
        // Resetting all twelve parameters to NULL first lets the null checks below simply skip a
        // field, which stores NULL instead of a value left from an earlier entity.
        stmt.clearBindings();
 
        // V is bound without a null check, so each entity needs a V before it is written.
        stmt.bindString(1, entity.getV());
 
        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(2, cateId);
        }
 
        String paramId = entity.getParamId();
        if (paramId != null) {
            stmt.bindString(3, paramId);
        }
 
        String paramName = entity.getParamName();
        if (paramName != null) {
            stmt.bindString(4, paramName);
        }
 
        Boolean necessary = entity.getNecessary();
        if (necessary != null) {
            // true is stored as 1 and false as 0; a null necessary leaves parameter 5 NULL.
            stmt.bindLong(5, necessary ? 1l: 0l);
        }
 
        String paramParentId = entity.getParamParentId();
        if (paramParentId != null) {
            stmt.bindString(6, paramParentId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(7, groupId);
        }
 
        Integer multiSelect = entity.getMultiSelect();
        if (multiSelect != null) {
            // bindLong widens the Integer, so a multiSelect of 3 is bound as 3L.
            stmt.bindLong(8, multiSelect);
        }
 
        Integer isSearchable = entity.getIsSearchable();
        if (isSearchable != null) {
            stmt.bindLong(9, isSearchable);
        }
 
        Integer maxSelectNum = entity.getMaxSelectNum();
        if (maxSelectNum != null) {
            stmt.bindLong(10, maxSelectNum);
        }
 
        Integer paramProperty = entity.getParamProperty();
        if (paramProperty != null) {
            stmt.bindLong(11, paramProperty);
        }
 
        String filterType = entity.getFilterType();
        if (filterType != null) {
            // Parameter 12 is the last one. Each index is one above its Properties ordinal because
            // statement parameters count from 1.
            stmt.bindString(12, filterType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchParamsInfo entity) {
        // Mirrors the DatabaseStatement overload for a plain Android SQLiteStatement; both must
        // bind the same values at the same indices.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getV());
 
        String cateId = entity.getCateId();
        if (cateId != null) {
            stmt.bindString(2, cateId);
        }
 
        String paramId = entity.getParamId();
        if (paramId != null) {
            stmt.bindString(3, paramId);
        }
 
        String paramName = entity.getParamName();
        if (paramName != null) {
            stmt.bindString(4, paramName);
        }
 
        Boolean necessary = entity.getNecessary();
        if (necessary != null) {
            stmt.bindLong(5, necessary ? 1l: 0l);
        }
 
        String paramParentId = entity.getParamParentId();
        if (paramParentId != null) {
            stmt.bindString(6, paramParentId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(7, groupId);
        }
 
        Integer multiSelect = entity.getMultiSelect();
        if (multiSelect != null) {
            stmt.bindLong(8, multiSelect);
        }
 
        Integer isSearchable = entity.getIsSearchable();
        if (isSearchable != null) {
            stmt.bindLong(9, isSearchable);
        }
 
        Integer maxSelectNum = entity.getMaxSelectNum();
        if (maxSelectNum != null) {
            stmt.bindLong(10, maxSelectNum);
        }
 
        Integer paramProperty = entity.getParamProperty();
        if (paramProperty != null) {
            stmt.bindLong(11, paramProperty);
        }
 
        String filterType = entity.getFilterType();
        if (filterType != null) {
            stmt.bindString(12, filterType);
        }
    }

    @Override
    protected final void attachEntity(SearchParamsInfo entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, this gives it the session passed to the
        // constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads V from offset+0 without a null check, matching the NOT NULL key column.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SearchParamsInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so with offset 2 paramName is
        // read from column 5. Each nullable column is tested with isNull, so NULL becomes a null
        // field. necessary is read with getShort and becomes true for any nonzero value.
        SearchParamsInfo entity = new SearchParamsInfo(
            cursor.getString(offset + 0), // v
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cateId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // paramId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // paramName
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // necessary
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // paramParentId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // groupId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // multiSelect
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // isSearchable
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // maxSelectNum
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // paramProperty
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // filterType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SearchParamsInfo entity, int offset) {
        // Refreshes an existing instance in place from the same column positions, writing null
        // into each field whose column is NULL.
        entity.setV(cursor.getString(offset + 0));
        entity.setCateId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParamId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParamName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Stored 1 gives true, 0 gives false and NULL gives null, the same as in the constructor
        // path.
        entity.setNecessary(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setParamParentId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMultiSelect(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setIsSearchable(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMaxSelectNum(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setParamProperty(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setFilterType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(SearchParamsInfo entity, long rowId) {
        // V is supplied by the entity, so the insert's rowId plays no part in the key.
        return entity.getV();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(SearchParamsInfo entity) {
        if(entity != null) {
            return entity.getV();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchParamsInfo entity) {
        // Throws UnsupportedOperationException for every entity, whatever its V.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returns true, reporting to the base class that entities of this type can be updated.
        return true;
    }
    
}
