/*
 * Maps WXInfo objects to rows of the WXINFO SQLite table for greenDAO. The fifteen columns keep
 * one order across Properties, createTable, bindValues (parameters 1 to 15) and readEntity (cursor
 * offset+0 to offset+14). The key is the OPEN_ID column, which sits third rather than first, so
 * readKey, updateKeyAfterInsert and getKey all go through openID. Each field is bound only when it
 * is non-null.
 */
package com.ralsavex.storagelibrary.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.Keep;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "WXINFO": the WeChat account row, keyed by openID.
 */
@Keep
public class WXInfoDao extends AbstractDao<WXInfo, String> {

    /**
     * The table name that createTable and dropTable quote into their SQL.
     */
    public static final String TABLENAME = "WXINFO";

    /**
     * Properties of entity WXInfo; the ordinal is the column position.
     */
    public static class Properties {
        public final static Property AccessToken = new Property(0, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property RefreshToken = new Property(1, String.class, "refreshToken", false, "REFRESH_TOKEN");
        /**
         * This is the key property (true), but its ordinal is 2, so key reads use offset+2 rather
         * than offset+0.
         */
        public final static Property OpenID = new Property(2, String.class, "openID", true, "OPEN_ID");
        public final static Property UnionID = new Property(3, String.class, "unionID", false, "UNION_ID");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        /**
         * Declared as Integer.class, so SEX may be NULL, unlike a primitive property.
         */
        public final static Property Sex = new Property(5, Integer.class, "sex", false, "SEX");
        public final static Property HeadImageUrl = new Property(6, String.class, "headImageUrl", false, "HEAD_IMAGE_URL");
        public final static Property City = new Property(7, String.class, "city", false, "CITY");
        public final static Property Country = new Property(8, String.class, "country", false, "COUNTRY");
        public final static Property Province = new Property(9, String.class, "province", false, "PROVINCE");
        /**
         * The five reserve columns take ordinals 10 to 14, and statement parameters 11 to 15 in
         * bindValues.
         */
        public final static Property Reserve1 = new Property(10, String.class, "reserve1", false, "RESERVE1");
        public final static Property Reserve2 = new Property(11, String.class, "reserve2", false, "RESERVE2");
        public final static Property Reserve3 = new Property(12, String.class, "reserve3", false, "RESERVE3");
        public final static Property Reserve4 = new Property(13, String.class, "reserve4", false, "RESERVE4");
        public final static Property Reserve5 = new Property(14, String.class, "reserve5", false, "RESERVE5");
    }

    public WXInfoDao(DaoConfig config) {
        super(config);
    }

    public WXInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "WXINFO" (...),
        // which leaves an existing table in place instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // OPEN_ID is declared PRIMARY KEY without NOT NULL. In SQLite, a TEXT primary key declared
        // that way accepts NULL, so a WXInfo whose openID is null can still be inserted. No other
        // column has a constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"ACCESS_TOKEN\" TEXT," +
                "\"REFRESH_TOKEN\" TEXT," +
                "\"OPEN_ID\" TEXT PRIMARY KEY," +
                "\"UNION_ID\" TEXT," +
                "\"NICK_NAME\" TEXT," +
                "\"SEX\" INTEGER," +
                "\"HEAD_IMAGE_URL\" TEXT," +
                "\"CITY\" TEXT," +
                "\"COUNTRY\" TEXT," +
                "\"PROVINCE\" TEXT," +
                "\"RESERVE1\" TEXT," +
                "\"RESERVE2\" TEXT," +
                "\"RESERVE3\" TEXT," +
                "\"RESERVE4\" TEXT," +
                "\"RESERVE5\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op; with false, SQLite raises an
        // error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WXInfo entity) {
        // Null fields below are skipped. Clearing first makes each skipped parameter NULL instead
        // of letting it keep the value bound for the previous entity.
        stmt.clearBindings();
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(1, accessToken);
        }
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(2, refreshToken);
        }
        String openID = entity.getOpenID();
        if (openID != null) {
            // Parameter 3 carries the key, matching OPEN_ID's place as the third column.
            stmt.bindString(3, openID);
        }
        String unionID = entity.getUnionID();
        if (unionID != null) {
            stmt.bindString(4, unionID);
        }
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }
        Integer sex = entity.getSex();
        if (sex != null) {
            // The Integer is unboxed and widened to long; when sex is null, parameter 6 stays NULL
            // from clearBindings.
            stmt.bindLong(6, sex);
        }
        String headImageUrl = entity.getHeadImageUrl();
        if (headImageUrl != null) {
            stmt.bindString(7, headImageUrl);
        }
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(8, city);
        }
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(9, country);
        }
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(10, province);
        }
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            // Parameters 11 to 15 carry reserve1 to reserve5, in the same order as the RESERVE
            // columns in createTable.
            stmt.bindString(11, reserve1);
        }
        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(12, reserve2);
        }
        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(13, reserve3);
        }
        String reserve4 = entity.getReserve4();
        if (reserve4 != null) {
            stmt.bindString(14, reserve4);
        }
        String reserve5 = entity.getReserve5();
        if (reserve5 != null) {
            stmt.bindString(15, reserve5);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits two columns after offset. With offset 0 it is column 2, and with offset 5
        // it is column 7. A NULL there yields null.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    public WXInfo readEntity(Cursor cursor, int offset) {
        WXInfo entity = new WXInfo();
        // Reuses the three-argument overload, so both read paths share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WXInfo entity, int offset) {
        entity.setAccessToken(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRefreshToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The same offset+2 column that readKey uses, so an entity's openID always equals the key
        // read from that row.
        entity.setOpenID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUnionID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // The SEX value is read as int and boxed; a NULL column stays null rather than becoming 0.
        entity.setSex(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setHeadImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCountry(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProvince(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Worked offsets: with offset 4, reserve1 comes from column 14 and reserve5 from column
        // 18.
        entity.setReserve1(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setReserve2(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReserve3(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReserve4(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReserve5(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected String updateKeyAfterInsert(WXInfo entity, long rowId) {
        // The key is the openID the caller set; the rowId SQLite returns is ignored.
        return entity.getOpenID();
    }

    @Override
    public String getKey(WXInfo entity) {
        // A null entity yields a null key instead of throwing.
        return entity == null ? null : entity.getOpenID();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // WXInfo has setters for every column, so AbstractDao may treat its instances as
        // updatable.
        return true;
    }
}
