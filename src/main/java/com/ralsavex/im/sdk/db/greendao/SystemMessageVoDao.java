package com.ralsavex.im.sdk.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralsavex.im.sdk.db.bean.SystemMessageVo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYSTEM_MESSAGE_VO". The key column msgId is named _id.
 */
public class SystemMessageVoDao extends AbstractDao<SystemMessageVo, Long> {

    public static final String TABLENAME = "SYSTEM_MESSAGE_VO";

    /**
     * The ordinal is the cursor column offset; the bind index is the ordinal plus one.
     */
    public static class Properties {
        public final static Property MsgId = new Property(0, Long.class, "msgId", true, "_id");
        public final static Property GroupId = new Property(1, Long.class, "groupId", false, "GROUP_ID");
        public final static Property Time = new Property(2, Long.class, "time", false, "TIME");
        public final static Property ReadStatus = new Property(3, Integer.class, "readStatus", false, "READ_STATUS");
        public final static Property OriginalContent = new Property(4, String.class, "originalContent", false, "ORIGINAL_CONTENT");
        public final static Property Tid = new Property(5, String.class, "tid", false, "TID");
        public final static Property BusinessCode = new Property(6, String.class, "businessCode", false, "BUSINESS_CODE");
        public final static Property CoverSrc = new Property(7, String.class, "coverSrc", false, "COVER_SRC");
        public final static Property ShowCount = new Property(8, Integer.class, "showCount", false, "SHOW_COUNT");
        public final static Property JumpType = new Property(9, String.class, "jumpType", false, "JUMP_TYPE");
        public final static Property JumpKey = new Property(10, String.class, "jumpKey", false, "JUMP_KEY");
        public final static Property JumpValue = new Property(11, String.class, "jumpValue", false, "JUMP_VALUE");
        public final static Property SubTitle = new Property(12, String.class, "subTitle", false, "SUB_TITLE");
        public final static Property SubContent = new Property(13, String.class, "subContent", false, "SUB_CONTENT");
        public final static Property SubImage = new Property(14, String.class, "subImage", false, "SUB_IMAGE");
        public final static Property SubImageWidth = new Property(15, Integer.class, "subImageWidth", false, "SUB_IMAGE_WIDTH");
        public final static Property SubImageHeight = new Property(16, Integer.class, "subImageHeight", false, "SUB_IMAGE_HEIGHT");
        public final static Property SubType = new Property(17, String.class, "subType", false, "SUB_TYPE");
        public final static Property RouterUrl = new Property(18, String.class, "routerUrl", false, "ROUTER_URL");
    }

    public SystemMessageVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemMessageVo entity) {
        stmt.clearBindings();
        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(1, msgId);
        }
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(4, readStatus);
        }
        String originalContent = entity.getOriginalContent();
        if (originalContent != null) {
            stmt.bindString(5, originalContent);
        }
        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(6, tid);
        }
        String businessCode = entity.getBusinessCode();
        if (businessCode != null) {
            stmt.bindString(7, businessCode);
        }
        String coverSrc = entity.getCoverSrc();
        if (coverSrc != null) {
            stmt.bindString(8, coverSrc);
        }
        Integer showCount = entity.getShowCount();
        if (showCount != null) {
            stmt.bindLong(9, showCount);
        }
        String jumpType = entity.getJumpType();
        if (jumpType != null) {
            stmt.bindString(10, jumpType);
        }
        String jumpKey = entity.getJumpKey();
        if (jumpKey != null) {
            stmt.bindString(11, jumpKey);
        }
        String jumpValue = entity.getJumpValue();
        if (jumpValue != null) {
            stmt.bindString(12, jumpValue);
        }
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(13, subTitle);
        }
        String subContent = entity.getSubContent();
        if (subContent != null) {
            stmt.bindString(14, subContent);
        }
        String subImage = entity.getSubImage();
        if (subImage != null) {
            stmt.bindString(15, subImage);
        }
        Integer subImageWidth = entity.getSubImageWidth();
        if (subImageWidth != null) {
            stmt.bindLong(16, subImageWidth);
        }
        Integer subImageHeight = entity.getSubImageHeight();
        if (subImageHeight != null) {
            stmt.bindLong(17, subImageHeight);
        }
        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(18, subType);
        }
        String routerUrl = entity.getRouterUrl();
        if (routerUrl != null) {
            stmt.bindString(19, routerUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemMessageVo entity) {
        stmt.clearBindings();
        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(1, msgId);
        }
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(3, time);
        }
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(4, readStatus);
        }
        String originalContent = entity.getOriginalContent();
        if (originalContent != null) {
            stmt.bindString(5, originalContent);
        }
        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(6, tid);
        }
        String businessCode = entity.getBusinessCode();
        if (businessCode != null) {
            stmt.bindString(7, businessCode);
        }
        String coverSrc = entity.getCoverSrc();
        if (coverSrc != null) {
            stmt.bindString(8, coverSrc);
        }
        Integer showCount = entity.getShowCount();
        if (showCount != null) {
            stmt.bindLong(9, showCount);
        }
        String jumpType = entity.getJumpType();
        if (jumpType != null) {
            stmt.bindString(10, jumpType);
        }
        String jumpKey = entity.getJumpKey();
        if (jumpKey != null) {
            stmt.bindString(11, jumpKey);
        }
        String jumpValue = entity.getJumpValue();
        if (jumpValue != null) {
            stmt.bindString(12, jumpValue);
        }
        String subTitle = entity.getSubTitle();
        if (subTitle != null) {
            stmt.bindString(13, subTitle);
        }
        String subContent = entity.getSubContent();
        if (subContent != null) {
            stmt.bindString(14, subContent);
        }
        String subImage = entity.getSubImage();
        if (subImage != null) {
            stmt.bindString(15, subImage);
        }
        Integer subImageWidth = entity.getSubImageWidth();
        if (subImageWidth != null) {
            stmt.bindLong(16, subImageWidth);
        }
        Integer subImageHeight = entity.getSubImageHeight();
        if (subImageHeight != null) {
            stmt.bindLong(17, subImageHeight);
        }
        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(18, subType);
        }
        String routerUrl = entity.getRouterUrl();
        if (routerUrl != null) {
            stmt.bindString(19, routerUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SystemMessageVo readEntity(Cursor cursor, int offset) {
        return new SystemMessageVo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18)
        );
    }

    @Override
    public void readEntity(Cursor cursor, SystemMessageVo entity, int offset) {
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setReadStatus(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setOriginalContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBusinessCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCoverSrc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShowCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setJumpType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setJumpKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setJumpValue(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSubTitle(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSubContent(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSubImage(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSubImageWidth(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setSubImageHeight(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setSubType(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setRouterUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    protected final Long updateKeyAfterInsert(SystemMessageVo entity, long rowId) {
        entity.setMsgId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SystemMessageVo entity) {
        return entity != null ? entity.getMsgId() : null;
    }

    @Override
    public boolean hasKey(SystemMessageVo entity) {
        return entity.getMsgId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
