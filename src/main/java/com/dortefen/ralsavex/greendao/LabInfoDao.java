/*
 * Stores LabInfo records in the nine-column LAB_INFO table, keyed by a caller-supplied string
 * LABEL_SHOW_ID, and rebuilds them from cursor rows; greenDAO's AbstractDao calls the bind and
 * read methods. Eight fields are nullable objects that are bound only when present and read back
 * as null from SQL NULL. POSITION alone is a primitive int in a NOT NULL column, so it is bound
 * unconditionally and read without a null check. Column order must match across Properties, the
 * CREATE statement, the bind indexes and the cursor offsets.
 */
package com.dortefen.ralsavex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.ralsavex.dao.LabInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for LAB_INFO, keyed by LABEL_SHOW_ID.
 */
public class LabInfoDao extends AbstractDao<LabInfo, String> {

    public static final String TABLENAME = "LAB_INFO";

    /**
     * Properties of entity LabInfo; the ordinal is the column position.
     */
    public static class Properties {
        public final static Property labelShowId = new Property(0, String.class, "labelShowId", true, "LABEL_SHOW_ID");
        public final static Property labelId = new Property(1, String.class, "labelId", false, "LABEL_ID");
        public final static Property content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property width = new Property(3, Integer.class, "width", false, "WIDTH");
        public final static Property height = new Property(4, Integer.class, "height", false, "HEIGHT");
        public final static Property labelImage = new Property(5, String.class, "labelImage", false, "LABEL_IMAGE");
        public final static Property labelUrl = new Property(6, String.class, "labelUrl", false, "LABEL_URL");
        /**
         * The primitive int type here, unlike the Integer of WIDTH and HEIGHT, matches the NOT
         * NULL column and the unconditional binding below.
         */
        public final static Property position = new Property(7, int.class, "position", false, "POSITION");
        public final static Property showStyle = new Property(8, String.class, "showStyle", false, "SHOW_STYLE");
    }

    /**
     * Session reference stored at construction.
     */
    private DaoSession daoSession;

    public LabInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // POSITION is the only non-key column declared NOT NULL, so every insert must supply it,
        // which both bind methods do.
        db.execSQL("CREATE TABLE " + constraint + "\"LAB_INFO\" (" +
                "\"LABEL_SHOW_ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"LABEL_ID\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"WIDTH\" INTEGER," +
                "\"HEIGHT\" INTEGER," +
                "\"LABEL_IMAGE\" TEXT," +
                "\"LABEL_URL\" TEXT," +
                "\"POSITION\" INTEGER NOT NULL," +
                "\"SHOW_STYLE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAB_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LabInfo entity) {
        // Reset before binding because the statement is reused and null fields are skipped;
        // otherwise an earlier entity's value would fill the skipped slot.
        stmt.clearBindings();
        String labelShowId = entity.getLabelShowId();
        if (labelShowId != null) {
            stmt.bindString(1, labelShowId);
        }
        String labelId = entity.getLabelId();
        if (labelId != null) {
            stmt.bindString(2, labelId);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        Integer width = entity.getWidth();
        if (width != null) {
            // WIDTH and HEIGHT are Integer fields bound as long; a null leaves the slot as SQL
            // NULL after the reset.
            stmt.bindLong(4, width);
        }
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(5, height);
        }
        String labelImage = entity.getLabelImage();
        if (labelImage != null) {
            stmt.bindString(6, labelImage);
        }
        String labelUrl = entity.getLabelUrl();
        if (labelUrl != null) {
            stmt.bindString(7, labelUrl);
        }
        // Bound with no null test because a primitive always has a value, so an entity with
        // position 0 stores 0, never NULL.
        stmt.bindLong(8, entity.getPosition());
        String showStyle = entity.getShowStyle();
        if (showStyle != null) {
            stmt.bindString(9, showStyle);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LabInfo entity) {
        // Same mapping for the Android statement type; keep the two overloads aligned.
        stmt.clearBindings();
        String labelShowId = entity.getLabelShowId();
        if (labelShowId != null) {
            stmt.bindString(1, labelShowId);
        }
        String labelId = entity.getLabelId();
        if (labelId != null) {
            stmt.bindString(2, labelId);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(4, width);
        }
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(5, height);
        }
        String labelImage = entity.getLabelImage();
        if (labelImage != null) {
            stmt.bindString(6, labelImage);
        }
        String labelUrl = entity.getLabelUrl();
        if (labelUrl != null) {
            stmt.bindString(7, labelUrl);
        }
        stmt.bindLong(8, entity.getPosition());
        String showStyle = entity.getShowStyle();
        if (showStyle != null) {
            stmt.bindString(9, showStyle);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset+0; SQL NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public LabInfo readEntity(Cursor cursor, int offset) {
        LabInfo entity = new LabInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LabInfo entity, int offset) {
        // Reading starts at offset. With offset 0, LABEL_SHOW_ID is column 0 and SHOW_STYLE is
        // column 8.
        entity.setLabelShowId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLabelId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWidth(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setHeight(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setLabelImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLabelUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // No isNull check here, matching the NOT NULL column; the value goes straight into the
        // primitive field.
        entity.setPosition(cursor.getInt(offset + 7));
        entity.setShowStyle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final String updateKeyAfterInsert(LabInfo entity, long rowId) {
        // The label show id the caller set is the key, and the rowId from the insert plays no
        // part.
        return entity.getLabelShowId();
    }

    @Override
    public String getKey(LabInfo entity) {
        // Accepts a null entity and then returns null.
        return entity == null ? null : entity.getLabelShowId();
    }

    @Override
    public boolean hasKey(LabInfo entity) {
        // Needs a non-null entity; a null LABEL_SHOW_ID means the entity has no key yet.
        return entity.getLabelShowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
