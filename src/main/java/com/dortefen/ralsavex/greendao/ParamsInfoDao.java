/*
 * Maps ParamsInfo objects to the PARAMS_INFO SQLite table for greenDAO, keyed by the text column
 * V. createTable fixes the column order, and the Properties ordinals name the same order. Both
 * bindValues overloads write an entity into 1-based statement slots (ordinal + 1), and both
 * readEntity methods read the columns back from a cursor at offset + ordinal, so all four must
 * change together. The base AbstractDao calls these hooks on insert, update and load, and
 * attachEntity hands the session to each attached entity. queryParamsByCateId lists the rows of
 * one category through a query that is built once and reused on each thread.
 */
package com.dortefen.ralsavex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.ralsavex.dao.ParamsInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ParamsInfoDao extends AbstractDao<ParamsInfo, String> {

    /**
     * This name matches the quoted table name in createTable and dropTable, so change all three
     * together.
     */
    public static final String TABLENAME = "PARAMS_INFO";

    /**
     * Properties of entity ParamsInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, property name, primary-key flag and column
         * name. This one is the primary key, with property name "v" and column V, and ordinal 0
         * means bind slot 1 and cursor column offset + 0.
         */
        public final static Property valuesGroupId = new Property(0, String.class, "v", true, "V");
        public final static Property cateId = new Property(1, String.class, "cateId", false, "CATE_ID");
        public final static Property paramId = new Property(2, String.class, "paramId", false, "PARAM_ID");
        public final static Property paramName = new Property(3, String.class, "paramName", false, "PARAM_NAME");
        /**
         * necessary is a Boolean held in an INTEGER column as 1 or 0.
         */
        public final static Property necessary = new Property(4, Boolean.class, "necessary", false, "NECESSARY");
        public final static Property paramParentId = new Property(5, String.class, "paramParentId", false, "PARAM_PARENT_ID");
        public final static Property groupId = new Property(6, String.class, "groupId", false, "GROUP_ID");
        public final static Property multiSelect = new Property(7, Integer.class, "multiSelect", false, "MULTI_SELECT");
        public final static Property isSearchable = new Property(8, Integer.class, "isSearchable", false, "IS_SEARCHABLE");
        public final static Property maxSelectNum = new Property(9, Integer.class, "maxSelectNum", false, "MAX_SELECT_NUM");
        public final static Property paramProperty = new Property(10, Integer.class, "paramProperty", false, "PARAM_PROPERTY");
    }

    /**
     * Kept so attachEntity can pass it to every entity this DAO attaches.
     */
    private DaoSession daoSession;

    /**
     * Built on the first queryParamsByCateId call and then reused for every later call.
     */
    private Query<ParamsInfo> cachedQuery;

    public ParamsInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // V is TEXT PRIMARY KEY NOT NULL, so each row needs a distinct non-null V. Every other
        // column accepts NULL, which is how unset wrapper fields are stored.
        db.execSQL("CREATE TABLE " + constraint + "\"PARAMS_INFO\" (" +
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
                "\"PARAM_PROPERTY\" INTEGER);"); // 10: paramProperty
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARAMS_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ParamsInfo entity) {
        // Clearing first is what turns every null field below into SQL NULL. A skipped bind leaves
        // the slot empty rather than holding the value from the entity this reused statement last
        // wrote.
        stmt.clearBindings();

        // There is no null check here because V is the NOT NULL primary key, so callers must set
        // it before the entity is written.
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
            // Stored as 1 for true and 0 for false. readEntity turns any nonzero value back into
            // true, so a stored 2 would also read as true.
            stmt.bindLong(5, necessary ? 1L : 0L);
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
    }

    /**
     * Uses the same slot order as the DatabaseStatement overload above. The two must stay in step,
     * or rows written through one path would read back with their columns shifted.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ParamsInfo entity) {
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
            stmt.bindLong(5, necessary ? 1L : 0L);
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
    }

    @Override
    protected final void attachEntity(ParamsInfo entity) {
        // The base attach runs first, then the entity receives the session this DAO was built
        // with.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the V column, the first of this entity's columns in the cursor. offset is
        // where those columns start: 0 for a plain select, larger when they follow another
        // entity's columns in a joined result.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ParamsInfo readEntity(Cursor cursor, int offset) {
        // Column V is read without an isNull check because the schema forbids NULL there, while
        // every other column maps SQL NULL to a null wrapper. With offset 3, V comes from column 3
        // and paramProperty from column 13.
        ParamsInfo entity = new ParamsInfo( //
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
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // paramProperty
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ParamsInfo entity, int offset) {
        // Overwrites every field of an existing instance from the row, in the same column order as
        // the constructor path above. Fields whose columns are NULL are set back to null.
        entity.setV(cursor.getString(offset + 0));
        entity.setCateId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParamId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParamName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNecessary(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setParamParentId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMultiSelect(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setIsSearchable(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMaxSelectNum(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setParamProperty(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ParamsInfo entity, long rowId) {
        // The key is the entity's own V, so the SQLite rowId is ignored and nothing on the entity
        // changes.
        return entity.getV();
    }

    /** @inheritdoc */
    @Override
    public String getKey(ParamsInfo entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getV();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ParamsInfo entity) {
        // With a required text key there is no saved-without-key state to detect, so this always
        // throws UnsupportedOperationException. Code using this DAO must not call it.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** Lists the entities with the given category id, using a lazily built cached query. */
    public List<ParamsInfo> queryParamsByCateId(String cateId) {
        // The lock covers only building cachedQuery, so two threads arriving first cannot each
        // build and store their own query.
        synchronized (this) {
            if (cachedQuery == null) {
                QueryBuilder<ParamsInfo> queryBuilder = queryBuilder();
                // Builds the condition CATE_ID = ? with parameter slot 0. The actual category id
                // is set on each call below.
                queryBuilder.where(Properties.cateId.eq(null));
                cachedQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting parameter 0
        // here does not change the parameter another thread is using.
        Query<ParamsInfo> query = cachedQuery.forCurrentThread();
        query.setParameter(0, cateId);
        // Returns all matching rows as a list, which is empty when no row has that CATE_ID.
        return query.list();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
