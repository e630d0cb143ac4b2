package com.ralsavex.im.sdk.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralsavex.im.sdk.db.bean.UnreadCount;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UNREAD_COUNT". The key column uid is named _id.
 */
public class UnreadCountDao extends AbstractDao<UnreadCount, Long> {

    public static final String TABLENAME = "UNREAD_COUNT";

    /**
     * The ordinal is the cursor column offset; the bind index is the ordinal plus one.
     */
    public static class Properties {
        public final static Property Uid = new Property(0, Long.class, "uid", true, "_id");
        public final static Property UnreadCount = new Property(1, Integer.class, "unreadCount", false, "UNREAD_COUNT");
    }

    public UnreadCountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UnreadCount entity) {
        stmt.clearBindings();
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
        Integer unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindLong(2, unreadCount);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UnreadCount entity) {
        stmt.clearBindings();
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
        Integer unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindLong(2, unreadCount);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UnreadCount readEntity(Cursor cursor, int offset) {
        return new UnreadCount(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1)
        );
    }

    @Override
    public void readEntity(Cursor cursor, UnreadCount entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnreadCount(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(UnreadCount entity, long rowId) {
        entity.setUid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UnreadCount entity) {
        return entity != null ? entity.getUid() : null;
    }

    @Override
    public boolean hasKey(UnreadCount entity) {
        return entity.getUid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
