/*
 * Maps SmMessageVo objects to and from rows of the SM_MESSAGE_VO table for greenDAO's AbstractDao,
 * which calls the overridden hooks here. On a write, bindValues copies the eighteen fields into
 * statement parameters 1 to 18. On a read, readEntity takes cursor columns offset+0 to offset+17,
 * either into a new object or into an existing one. The key is clientId, stored in column "_id";
 * after an insert, updateKeyAfterInsert writes the new row id back into the object. The Properties
 * ordinals, the bind indexes and the cursor offsets must stay in step, so a new column means
 * editing all of them.
 */
package com.ralsavex.im.sdk.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralsavex.im.sdk.db.bean.SmMessageVo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SM_MESSAGE_VO".
*/
public class SmMessageVoDao extends AbstractDao<SmMessageVo, Long> {

    /**
     * Name of the table that these properties and statements describe.
     */
    public static final String TABLENAME = "SM_MESSAGE_VO";

    /**
     * Properties of entity SmMessageVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: bind index = ordinal + 1 and cursor column =
         * offset + ordinal. ClientId is the only property whose primary-key flag is true, and its
         * column is "_id" rather than a name derived from the field.
         */
        public final static Property ClientId = new Property(0, Long.class, "clientId", true, "_id");
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property FromName = new Property(2, String.class, "fromName", false, "FROM_NAME");
        public final static Property MotherUid = new Property(3, Long.class, "motherUid", false, "MOTHER_UID");
        public final static Property SonUid = new Property(4, Long.class, "sonUid", false, "SON_UID");
        public final static Property Timestamp = new Property(5, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Type = new Property(6, Integer.class, "type", false, "TYPE");
        /**
         * Received, Backward and Shown are Boolean fields stored as integer columns, so true
         * becomes 1 and false becomes 0.
         */
        public final static Property Received = new Property(7, Boolean.class, "received", false, "RECEIVED");
        public final static Property SendStatus = new Property(8, Integer.class, "sendStatus", false, "SEND_STATUS");
        public final static Property ReadStatus = new Property(9, Integer.class, "readStatus", false, "READ_STATUS");
        public final static Property Data = new Property(10, String.class, "data", false, "DATA");
        public final static Property TriggerServerId = new Property(11, Long.class, "triggerServerId", false, "TRIGGER_SERVER_ID");
        public final static Property TriggerClientId = new Property(12, Long.class, "triggerClientId", false, "TRIGGER_CLIENT_ID");
        public final static Property Backward = new Property(13, Boolean.class, "backward", false, "BACKWARD");
        public final static Property Shown = new Property(14, Boolean.class, "shown", false, "SHOWN");
        public final static Property RiskTipJson = new Property(15, String.class, "riskTipJson", false, "RISK_TIP_JSON");
        public final static Property Lob = new Property(16, Integer.class, "lob", false, "LOB");
        public final static Property DataPrepare = new Property(17, String.class, "dataPrepare", false, "DATA_PREPARE");
    }


    /**
     * Passes the table metadata in config and the owning session up to AbstractDao; there is no
     * state of its own to set up.
     */
    public SmMessageVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Writes one entity into a statement that may be reused for many rows. A field that is null is
     * simply not bound. Index n holds the field with ordinal n-1: for example, clientId (ordinal
     * 0) goes to 1 and dataPrepare (ordinal 17) goes to 18.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SmMessageVo entity) {
        // Must run first: without it, a null field would leave the value bound for the previous
        // entity in its parameter instead of NULL.
        stmt.clearBindings();
 
        Long clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindLong(1, clientId);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
 
        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(3, fromName);
        }
 
        Long motherUid = entity.getMotherUid();
        if (motherUid != null) {
            stmt.bindLong(4, motherUid);
        }
 
        Long sonUid = entity.getSonUid();
        if (sonUid != null) {
            stmt.bindLong(5, sonUid);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(6, timestamp);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        Boolean received = entity.getReceived();
        if (received != null) {
            // Boxed Boolean becomes 1L or 0L; null stays unbound, so NULL, false and true remain
            // three distinct stored states.
            stmt.bindLong(8, received ? 1L: 0L);
        }
 
        Integer sendStatus = entity.getSendStatus();
        if (sendStatus != null) {
            stmt.bindLong(9, sendStatus);
        }
 
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(10, readStatus);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(11, data);
        }
 
        Long triggerServerId = entity.getTriggerServerId();
        if (triggerServerId != null) {
            stmt.bindLong(12, triggerServerId);
        }
 
        Long triggerClientId = entity.getTriggerClientId();
        if (triggerClientId != null) {
            stmt.bindLong(13, triggerClientId);
        }
 
        Boolean backward = entity.getBackward();
        if (backward != null) {
            stmt.bindLong(14, backward ? 1L: 0L);
        }
 
        Boolean shown = entity.getShown();
        if (shown != null) {
            stmt.bindLong(15, shown ? 1L: 0L);
        }
 
        String riskTipJson = entity.getRiskTipJson();
        if (riskTipJson != null) {
            stmt.bindString(16, riskTipJson);
        }
 
        Integer lob = entity.getLob();
        if (lob != null) {
            stmt.bindLong(17, lob);
        }
 
        String dataPrepare = entity.getDataPrepare();
        if (dataPrepare != null) {
            stmt.bindString(18, dataPrepare);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, but for a raw Android SQLiteStatement. Any
     * change to one must be copied to the other so that both paths write identical rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SmMessageVo entity) {
        stmt.clearBindings();
 
        Long clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindLong(1, clientId);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
 
        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(3, fromName);
        }
 
        Long motherUid = entity.getMotherUid();
        if (motherUid != null) {
            stmt.bindLong(4, motherUid);
        }
 
        Long sonUid = entity.getSonUid();
        if (sonUid != null) {
            stmt.bindLong(5, sonUid);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(6, timestamp);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(7, type);
        }
 
        Boolean received = entity.getReceived();
        if (received != null) {
            stmt.bindLong(8, received ? 1L: 0L);
        }
 
        Integer sendStatus = entity.getSendStatus();
        if (sendStatus != null) {
            stmt.bindLong(9, sendStatus);
        }
 
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(10, readStatus);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(11, data);
        }
 
        Long triggerServerId = entity.getTriggerServerId();
        if (triggerServerId != null) {
            stmt.bindLong(12, triggerServerId);
        }
 
        Long triggerClientId = entity.getTriggerClientId();
        if (triggerClientId != null) {
            stmt.bindLong(13, triggerClientId);
        }
 
        Boolean backward = entity.getBackward();
        if (backward != null) {
            stmt.bindLong(14, backward ? 1L: 0L);
        }
 
        Boolean shown = entity.getShown();
        if (shown != null) {
            stmt.bindLong(15, shown ? 1L: 0L);
        }
 
        String riskTipJson = entity.getRiskTipJson();
        if (riskTipJson != null) {
            stmt.bindString(16, riskTipJson);
        }
 
        Integer lob = entity.getLob();
        if (lob != null) {
            stmt.bindLong(17, lob);
        }
 
        String dataPrepare = entity.getDataPrepare();
        if (dataPrepare != null) {
            stmt.bindString(18, dataPrepare);
        }
    }

    /**
     * Reads only the key column at the entity's starting offset. It returns null for a NULL column
     * instead of the 0 that getLong would give.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one cursor row, starting at offset, with the positional 18-argument
     * constructor. Several neighbouring parameters share a type, such as serverId, motherUid,
     * sonUid and timestamp, which are all Long. Swapping two of them would still compile but would
     * load the values into the wrong fields, so the argument order must follow the constructor
     * exactly.
     */
    @Override
    public SmMessageVo readEntity(Cursor cursor, int offset) {
        SmMessageVo entity = new SmMessageVo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // clientId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fromName
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // motherUid
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // sonUid
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // timestamp
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // received
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sendStatus
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // readStatus
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // data
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // triggerServerId
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // triggerClientId
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // backward
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // shown
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // riskTipJson
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // lob
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // dataPrepare
        );
        // Each NULL column yields a null field. A Boolean column decodes as stored 1 giving true,
        // 0 giving false and NULL giving null, never a default false.
        return entity;
    }
     
    /**
     * Refills an existing entity in place from one row. Every setter is called, so a field whose
     * column is NULL is reset to null rather than keeping its earlier value.
     */
    @Override
    public void readEntity(Cursor cursor, SmMessageVo entity, int offset) {
        entity.setClientId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFromName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMotherUid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSonUid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTimestamp(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        // Any nonzero stored value reads as true, so a stored 2 also gives true; only 0 gives
        // false.
        entity.setReceived(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setSendStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setReadStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setData(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTriggerServerId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setTriggerClientId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setBackward(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setShown(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setRiskTipJson(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLob(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setDataPrepare(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /**
     * Takes the SQLite row id of the new row, for example 42, and stores it as clientId. Later
     * updates and deletes through getKey then find the row. The same value is returned boxed as
     * the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(SmMessageVo entity, long rowId) {
        entity.setClientId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity instead of throwing, and also returns null for an entity that
     * has not yet been inserted.
     */
    @Override
    public Long getKey(SmMessageVo entity) {
        if(entity != null) {
            return entity.getClientId();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity, because it dereferences the entity directly. It returns true
     * only once clientId is set, either by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(SmMessageVo entity) {
        return entity.getClientId() != null;
    }

    /**
     * Returns true, declaring that SmMessageVo rows may be updated as well as inserted and read.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
