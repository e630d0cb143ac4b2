/*
 * Maps ParamsRule objects to the PARAMS_RULE table for greenDAO, with one row per CATE_ID because
 * that text column is the primary key. The Properties ordinals, the column order in createTable,
 * the bind slots (ordinal + 1) in both bindValues overloads and the cursor offsets in both
 * readEntity methods describe one layout. All of them must change together.
 */
package com.dortefen.ralsavex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.ralsavex.dao.ParamsRule;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ParamsRuleDao extends AbstractDao<ParamsRule, String> {

    public static final String TABLENAME = "PARAMS_RULE";

    /**
     * Properties of entity ParamsRule.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property cateId = new Property(0, String.class, "cateId", true, "CATE_ID");
        public final static Property paramRules = new Property(1, String.class, "paramRules", false, "PARAM_RULES");
        /**
         * ruleType is a primitive int, so its column is NOT NULL and the value is always bound and
         * read without a null check.
         */
        public final static Property ruleType = new Property(2, int.class, "ruleType", false, "RULE_TYPE");
        public final static Property relation = new Property(3, String.class, "relation", false, "RELATION");
    }

    public ParamsRuleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CATE_ID is the NOT NULL primary key, so a second row with the same CATE_ID violates the
        // primary key instead of adding a row. PARAM_RULES and RELATION may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PARAMS_RULE\" (" +
                "\"CATE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: cateId
                "\"PARAM_RULES\" TEXT," + // 1: paramRules
                "\"RULE_TYPE\" INTEGER NOT NULL ," + // 2: ruleType
                "\"RELATION\" TEXT);"); // 3: relation
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARAMS_RULE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ParamsRule entity) {
        // Clearing first leaves slots 2 and 4 as SQL NULL when their fields are null, instead of
        // holding the previous entity's values.
        stmt.clearBindings();

        // cateId must be set before writing, because it fills the NOT NULL primary-key slot and is
        // bound without a null check.
        stmt.bindString(1, entity.getCateId());

        String paramRules = entity.getParamRules();
        if (paramRules != null) {
            stmt.bindString(2, paramRules);
        }
        // Bound unconditionally because the field is a primitive int and cannot be null.
        stmt.bindLong(3, entity.getRuleType());

        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(4, relation);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ParamsRule entity) {
        // Mirrors the overload above slot for slot, so keep the two in step.
        stmt.clearBindings();

        stmt.bindString(1, entity.getCateId());

        String paramRules = entity.getParamRules();
        if (paramRules != null) {
            stmt.bindString(2, paramRules);
        }
        stmt.bindLong(3, entity.getRuleType());

        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(4, relation);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the CATE_ID column at the start of this entity's columns in the cursor.
        return cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ParamsRule readEntity(Cursor cursor, int offset) {
        // Columns 0 and 2 are read directly because the schema makes them NOT NULL, while columns
        // 1 and 3 map SQL NULL to null.
        ParamsRule entity = new ParamsRule( //
                cursor.getString(offset + 0), // cateId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // paramRules
                cursor.getInt(offset + 2), // ruleType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // relation
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ParamsRule entity, int offset) {
        entity.setCateId(cursor.getString(offset + 0));
        entity.setParamRules(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRuleType(cursor.getInt(offset + 2));
        entity.setRelation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ParamsRule entity, long rowId) {
        // The key is cateId itself, so the SQLite rowId is ignored.
        return entity.getCateId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(ParamsRule entity) {
        if (entity != null) {
            return entity.getCateId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ParamsRule entity) {
        // Always throws UnsupportedOperationException because every ParamsRule must carry its key.
        // Callers must not rely on this method.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
