/*
 * Maps CityInfo objects to the seven-column CITY_INFO table, keyed by a numeric CODE that the
 * caller assigns. greenDAO's AbstractDao calls bindValues to write an entity into a prepared
 * statement and readEntity to fill one from a cursor row. On both paths every field except the key
 * may be null, and a SQL NULL becomes a Java null. Columns must keep the same order in Properties,
 * the CREATE statement, the bind indexes and the cursor offsets.
 */
package com.dortefen.ralsavex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.ralsavex.dao.CityInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for CITY_INFO, keyed by CODE.
 */
public class CityInfoDao extends AbstractDao<CityInfo, Long> {

    public static final String TABLENAME = "CITY_INFO";

    /**
     * Properties of entity CityInfo; the ordinal is the column position.
     */
    public static class Properties {
        public final static Property code = new Property(0, Long.class, "code", true, "CODE");
        public final static Property pinyin = new Property(1, String.class, "pinyin", false, "PINYIN");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property parentCode = new Property(3, Long.class, "parentCode", false, "PARENT_CODE");
        public final static Property type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property municipality = new Property(5, Integer.class, "municipality", false, "MUNICIPALITY");
        public final static Property cityOrder = new Property(6, Integer.class, "cityOrder", false, "CITY_ORDER");
    }

    /**
     * Session reference stored at construction.
     */
    private DaoSession daoSession;

    public CityInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite reports an error if CITY_INFO already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_INFO\" (" +
                "\"CODE\" INTEGER PRIMARY KEY NOT NULL," +
                "\"PINYIN\" TEXT," +
                "\"NAME\" TEXT," +
                "\"PARENT_CODE\" INTEGER," +
                "\"TYPE\" INTEGER," +
                "\"MUNICIPALITY\" INTEGER," +
                "\"CITY_ORDER\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CityInfo entity) {
        // Reset before binding because the statement is reused and null fields are skipped, which
        // would otherwise leave an earlier entity's values in those slots.
        stmt.clearBindings();
        Long code = entity.getCode();
        if (code != null) {
            // CODE is unboxed from Long and bound as the key in slot 1.
            stmt.bindLong(1, code);
        }
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(2, pinyin);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        Long parentCode = entity.getParentCode();
        if (parentCode != null) {
            stmt.bindLong(4, parentCode);
        }
        Integer type = entity.getType();
        if (type != null) {
            // TYPE, MUNICIPALITY and CITY_ORDER are Integer fields widened to long for binding, so
            // a type of 2 is stored as the integer 2.
            stmt.bindLong(5, type);
        }
        Integer municipality = entity.getMunicipality();
        if (municipality != null) {
            stmt.bindLong(6, municipality);
        }
        Integer cityOrder = entity.getCityOrder();
        if (cityOrder != null) {
            stmt.bindLong(7, cityOrder);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CityInfo entity) {
        // Same sequence for the Android SQLiteStatement overload; both must change together.
        stmt.clearBindings();
        Long code = entity.getCode();
        if (code != null) {
            stmt.bindLong(1, code);
        }
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(2, pinyin);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        Long parentCode = entity.getParentCode();
        if (parentCode != null) {
            stmt.bindLong(4, parentCode);
        }
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
        Integer municipality = entity.getMunicipality();
        if (municipality != null) {
            stmt.bindLong(6, municipality);
        }
        Integer cityOrder = entity.getCityOrder();
        if (cityOrder != null) {
            stmt.bindLong(7, cityOrder);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is SQL NULL; otherwise it returns the stored code read
        // from offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CityInfo readEntity(Cursor cursor, int offset) {
        CityInfo entity = new CityInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CityInfo entity, int offset) {
        // Reads the columns in Properties order starting at offset. With offset 3, CODE comes from
        // cursor column 3 and CITY_ORDER from column 9.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPinyin(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentCode(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // These three are read with getInt, matching the Integer fields that were bound as long.
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setMunicipality(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCityOrder(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(CityInfo entity, long rowId) {
        // The key is the code already on the entity; the rowId is not copied into it.
        return entity.getCode();
    }

    @Override
    public Long getKey(CityInfo entity) {
        return entity == null ? null : entity.getCode();
    }

    @Override
    public boolean hasKey(CityInfo entity) {
        // An entity whose code is null counts as having no key; the entity itself must be
        // non-null.
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
