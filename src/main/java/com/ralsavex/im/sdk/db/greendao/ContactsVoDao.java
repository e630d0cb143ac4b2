/*
 * Maps ContactsVo entities to rows of the CONTACTS_VO table for greenDAO's AbstractDao. Three
 * index schemes are kept in step: each Property ordinal, the cursor column offset read in readKey
 * and readEntity, and the statement parameter index used in bindValues, which is the ordinal plus
 * one. Writes pass through one of the two bindValues overloads, and reads build or refill an
 * entity column by column. Loaded and inserted entities are then linked back to the session
 * through attachEntity and updateKeyAfterInsert. Adding or reordering a column means changing the
 * Properties, both bindValues methods, both readEntity methods and the ContactsVo constructor
 * together.
 */
package com.ralsavex.im.sdk.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralsavex.im.sdk.db.bean.ContactsVo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACTS_VO".
 */
public class ContactsVoDao extends AbstractDao<ContactsVo, Long> {

    /**
     * Table name used by greenDAO when it builds SQL for this DAO.
     */
    public static final String TABLENAME = "CONTACTS_VO";

    /**
     * Properties of entity ContactsVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * uid is the primary key and is stored in the "_id" column. Each ordinal here is the
         * cursor offset in readEntity, and ordinal plus one is the bind index. Example:
         * stickyTopMark has ordinal 17, so it is read at offset+17 and bound at parameter 18.
         */
        public final static Property uidProperty = new Property(0, Long.class, "uid", true, "_id");
public final static Property timeProperty = new Property(1, Long.class, "time", false, "TIME");
public final static Property unreadCountProperty = new Property(2, Integer.class, "unreadCount", false, "UNREAD_COUNT");
public final static Property typeProperty = new Property(3, Integer.class, "type", false, "TYPE");
public final static Property draftProperty = new Property(4, String.class, "draft", false, "DRAFT");
public final static Property targetReadTimeProperty = new Property(5, Long.class, "targetReadTime", false, "TARGET_READ_TIME");
public final static Property infoIdProperty = new Property(6, String.class, "infoId", false, "INFO_ID");
public final static Property coterieIdProperty = new Property(7, String.class, "coterieId", false, "COTERIE_ID");
public final static Property messageIdProperty = new Property(8, Long.class, "messageId", false, "MESSAGE_ID");
public final static Property sysMsgIdProperty = new Property(9, Long.class, "sysMsgId", false, "SYS_MSG_ID");
public final static Property smMsgClientIdProperty = new Property(10, Long.class, "smMsgClientId", false, "SM_MSG_CLIENT_ID");
public final static Property reserve1Property = new Property(11, String.class, "reserve1", false, "RESERVE1");
public final static Property reserve2Property = new Property(12, String.class, "reserve2", false, "RESERVE2");
public final static Property reserve3Property = new Property(13, String.class, "reserve3", false, "RESERVE3");
public final static Property reserve4Property = new Property(14, String.class, "reserve4", false, "RESERVE4");
public final static Property reserve5Property = new Property(15, String.class, "reserve5", false, "RESERVE5");
public final static Property stickyTopOperationTimeProperty = new Property(16, Long.class, "stickyTopOperationTime", false, "STICKY_TOP_OPERATION_TIME");
public final static Property stickyTopMarkProperty = new Property(17, String.class, "stickyTopMark", false, "STICKY_TOP_MARK");
    }


    /**
     * Kept so that attachEntity can give each entity a reference to the session.
     */
    private DaoSession daoSession;

    /**
     * The config supplies table and statement setup to the base class, and the session is stored
     * for attachEntity.
     */
    public ContactsVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactsVo entity) {
        // Clearing first matters because statements are reused: an unbound parameter is SQL NULL,
        // so a null field must not inherit the previous entity's value.
        stmt.clearBindings();
 
        Long uid = entity.getUid();
        if (uid != null) {
            // A null uid stays unbound, so the key is NULL on insert; updateKeyAfterInsert then
            // copies the generated row id back.
            stmt.bindLong(1, uid);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
 
        Integer unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            // Integer fields such as unreadCount and type are widened to long, because SQLite
            // statements bind integers only as long.
            stmt.bindLong(3, unreadCount);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(5, draft);
        }
 
        Long targetReadTime = entity.getTargetReadTime();
        if (targetReadTime != null) {
            stmt.bindLong(6, targetReadTime);
        }
 
        String infoId = entity.getInfoId();
        if (infoId != null) {
            stmt.bindString(7, infoId);
        }
 
        String coterieId = entity.getCoterieId();
        if (coterieId != null) {
            stmt.bindString(8, coterieId);
        }
 
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(9, messageId);
        }
 
        Long sysMsgId = entity.getSysMsgId();
        if (sysMsgId != null) {
            stmt.bindLong(10, sysMsgId);
        }
 
        Long smMsgClientId = entity.getSmMsgClientId();
        if (smMsgClientId != null) {
            stmt.bindLong(11, smMsgClientId);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(12, reserve1);
        }
 
        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(13, reserve2);
        }
 
        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(14, reserve3);
        }
 
        String reserve4 = entity.getReserve4();
        if (reserve4 != null) {
            stmt.bindString(15, reserve4);
        }
 
        String reserve5 = entity.getReserve5();
        if (reserve5 != null) {
            stmt.bindString(16, reserve5);
        }
 
        Long stickyTopOperationTime = entity.getStickyTopOperationTime();
        if (stickyTopOperationTime != null) {
            stmt.bindLong(17, stickyTopOperationTime);
        }
 
        String stickyTopMark = entity.getStickyTopMark();
        if (stickyTopMark != null) {
            stmt.bindString(18, stickyTopMark);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but on a raw SQLiteStatement. The two must
     * stay identical in parameter order and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactsVo entity) {
        stmt.clearBindings();
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
 
        Integer unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindLong(3, unreadCount);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        String draft = entity.getDraft();
        if (draft != null) {
            stmt.bindString(5, draft);
        }
 
        Long targetReadTime = entity.getTargetReadTime();
        if (targetReadTime != null) {
            stmt.bindLong(6, targetReadTime);
        }
 
        String infoId = entity.getInfoId();
        if (infoId != null) {
            stmt.bindString(7, infoId);
        }
 
        String coterieId = entity.getCoterieId();
        if (coterieId != null) {
            stmt.bindString(8, coterieId);
        }
 
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(9, messageId);
        }
 
        Long sysMsgId = entity.getSysMsgId();
        if (sysMsgId != null) {
            stmt.bindLong(10, sysMsgId);
        }
 
        Long smMsgClientId = entity.getSmMsgClientId();
        if (smMsgClientId != null) {
            stmt.bindLong(11, smMsgClientId);
        }
 
        String reserve1 = entity.getReserve1();
        if (reserve1 != null) {
            stmt.bindString(12, reserve1);
        }
 
        String reserve2 = entity.getReserve2();
        if (reserve2 != null) {
            stmt.bindString(13, reserve2);
        }
 
        String reserve3 = entity.getReserve3();
        if (reserve3 != null) {
            stmt.bindString(14, reserve3);
        }
 
        String reserve4 = entity.getReserve4();
        if (reserve4 != null) {
            stmt.bindString(15, reserve4);
        }
 
        String reserve5 = entity.getReserve5();
        if (reserve5 != null) {
            stmt.bindString(16, reserve5);
        }
 
        Long stickyTopOperationTime = entity.getStickyTopOperationTime();
        if (stickyTopOperationTime != null) {
            stmt.bindLong(17, stickyTopOperationTime);
        }
 
        String stickyTopMark = entity.getStickyTopMark();
        if (stickyTopMark != null) {
            stmt.bindString(18, stickyTopMark);
        }
    }

    @Override
    protected final void attachEntity(ContactsVo entity) {
        // After the base class registers the entity, it gets the session so it can reach other
        // DAOs itself.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset; a NULL column yields
        // a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContactsVo readEntity(Cursor cursor, int offset) {
        // Arguments must follow the ContactsVo constructor's parameter order exactly. Each column
        // is checked with isNull first, so SQL NULL becomes null rather than 0 or an empty value.
        ContactsVo entity = new ContactsVo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // unreadCount
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // draft
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // targetReadTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // infoId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // coterieId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // messageId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // sysMsgId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // smMsgClientId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // reserve1
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // reserve2
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // reserve3
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // reserve4
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // reserve5
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // stickyTopOperationTime
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // stickyTopMark
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactsVo entity, int offset) {
        // Refills an existing entity in place instead of creating one, using the same offsets and
        // null handling as the constructor path.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUnreadCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDraft(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTargetReadTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setInfoId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCoterieId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMessageId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSysMsgId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSmMsgClientId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setReserve1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setReserve2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setReserve3(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReserve4(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setReserve5(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStickyTopOperationTime(cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16));
        entity.setStickyTopMark(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContactsVo entity, long rowId) {
        // Writes the row id that SQLite assigned on insert into uid, so the entity and the table
        // agree on the key.
        entity.setUid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContactsVo entity) {
        // Null-safe: returns null for a null entity or for an entity that has no uid yet.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ContactsVo entity) {
        // Requires a non-null entity; an entity with a null uid counts as keyless.
        return entity.getUid() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be updated in place.
        return true;
    }

}
