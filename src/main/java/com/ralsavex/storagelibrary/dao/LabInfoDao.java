/*
 * Maps LabInfo objects to and from rows of the LAB_INFO SQLite table for greenDAO. Properties
 * numbers the eight columns, and createTable and dropTable issue the DDL. bindValues writes an
 * entity into statement parameters 1 to 8, and readEntity reads cursor columns offset+0 to
 * offset+7 back in the same order. Properties, the CREATE TABLE text, bindValues and readEntity
 * must therefore keep one column order. The key is the labelId string chosen by the caller, not an
 * SQLite rowid.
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
 * DAO for table "LAB_INFO": label rows keyed by labelId.
 */
@Keep
public class LabInfoDao extends AbstractDao<LabInfo, String> {

    /**
     * The table name that createTable and dropTable quote into their SQL.
     */
    public static final String TABLENAME = "LAB_INFO";

    /**
     * Properties of entity LabInfo; the ordinal is the column position.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key. Its ordinal 0 matches cursor column offset+0 and
         * statement parameter 1.
         */
        public final static Property LabelId = new Property(0, String.class, "labelId", true, "LABEL_ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Width = new Property(2, Integer.class, "width", false, "WIDTH");
        public final static Property Height = new Property(3, Integer.class, "height", false, "HEIGHT");
        public final static Property LabelImage = new Property(4, String.class, "labelImage", false, "LABEL_IMAGE");
        public final static Property LabelUrl = new Property(5, String.class, "labelUrl", false, "LABEL_URL");
        /**
         * Declared with int.class to match both the primitive field and the NOT NULL column.
         */
        public final static Property Position = new Property(6, int.class, "position", false, "POSITION");
        public final static Property ShowStyle = new Property(7, String.class, "showStyle", false, "SHOW_STYLE");
    }

    public LabInfoDao(DaoConfig config) {
        super(config);
    }

    public LabInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "LAB_INFO" (...),
        // so calling it when the table already exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // LABEL_ID is TEXT PRIMARY KEY NOT NULL, so inserting a LabInfo whose labelId is null
        // fails on that constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"LABEL_ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"CONTENT\" TEXT," +
                "\"WIDTH\" INTEGER," +
                "\"HEIGHT\" INTEGER," +
                "\"LABEL_IMAGE\" TEXT," +
                "\"LABEL_URL\" TEXT," +
                "\"POSITION\" INTEGER NOT NULL," +
                "\"SHOW_STYLE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a missing table is a no-op; with false, SQLite raises an
        // error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LabInfo entity) {
        // Null fields below are skipped rather than bound. Clearing first is what turns them into
        // NULL; otherwise a reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
        String labelId = entity.getLabelId();
        if (labelId != null) {
            stmt.bindString(1, labelId);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        Integer width = entity.getWidth();
        if (width != null) {
            // The Integer is unboxed and widened to long; parameter 3 is the WIDTH column.
            stmt.bindLong(3, width);
        }
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(4, height);
        }
        String labelImage = entity.getLabelImage();
        if (labelImage != null) {
            stmt.bindString(5, labelImage);
        }
        String labelUrl = entity.getLabelUrl();
        if (labelUrl != null) {
            stmt.bindString(6, labelUrl);
        }
        // Position is a primitive and is always bound, which satisfies POSITION NOT NULL. A
        // position that was never set is stored as 0.
        stmt.bindLong(7, entity.getPosition());
        String showStyle = entity.getShowStyle();
        if (showStyle != null) {
            stmt.bindString(8, showStyle);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, counted from offset. With offset 0 it is
        // column 0, and with offset 3 it is column 3. A NULL there yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public LabInfo readEntity(Cursor cursor, int offset) {
        LabInfo entity = new LabInfo();
        // Fills a new object through the three-argument overload, so both entry points share one
        // column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LabInfo entity, int offset) {
        entity.setLabelId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Worked offsets: with offset 3, width is read from column 5, position from column 9 and
        // showStyle from column 10.
        entity.setWidth(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setHeight(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLabelImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLabelUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // No isNull check here, because the POSITION column is declared NOT NULL.
        entity.setPosition(cursor.getInt(offset + 6));
        entity.setShowStyle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected String updateKeyAfterInsert(LabInfo entity, long rowId) {
        // The key is the labelId already set on the entity; the rowId from SQLite is ignored.
        return entity.getLabelId();
    }

    @Override
    public String getKey(LabInfo entity) {
        // A null entity yields a null key instead of throwing.
        return entity == null ? null : entity.getLabelId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        // LabInfo has setters for every column, so AbstractDao may treat its instances as
        // updatable.
        return true;
    }
}
