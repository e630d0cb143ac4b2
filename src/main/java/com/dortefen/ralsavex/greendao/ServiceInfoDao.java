/*
 * Maps ServiceInfo objects to the SERVICE_INFO table through greenDAO, using twelve TEXT columns;
 * the first, SERVICE_ID, is a non-null string primary key. Properties gives each field an ordinal
 * that must match the column order in createTable, the 1-based bind index (ordinal+1) in both
 * bindValues overloads, and the read position (offset+ordinal) in both readEntity variants. Unlike
 * the nullable columns, the key is bound and read without null checks, so every stored entity must
 * carry a service id. The key always comes from the entity, not from SQLite's rowid.
 */
package com.dortefen.ralsavex.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dortefen.ralsavex.dao.ServiceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SERVICE_INFO".
 */
public class ServiceInfoDao extends AbstractDao<ServiceInfo, String> {

    public static final String TABLENAME = "SERVICE_INFO";

    /**
     * Properties of entity ServiceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key. At ordinal 0 it is bound at index 1 and read
         * from offset+0.
         */
        public final static Property ServiceIdProperty = new Property(0, String.class, "serviceId", true, "SERVICE_ID");
        public final static Property ServiceFilterNameProperty = new Property(1, String.class, "serviceFilterName", false, "SERVICE_FILTER_NAME");
        public final static Property BuyerServiceNameProperty = new Property(2, String.class, "buyerServiceName", false, "BUYER_SERVICE_NAME");
        public final static Property SellerServiceNameProperty = new Property(3, String.class, "sellerServiceName", false, "SELLER_SERVICE_NAME");
        public final static Property ServiceIconProperty = new Property(4, String.class, "serviceIcon", false, "SERVICE_ICON");
        public final static Property SellerEnableServiceDescProperty = new Property(5, String.class, "sellerEnableServiceDesc", false, "SELLER_ENABLE_SERVICE_DESC");
        public final static Property SellerDisableServiceDescProperty = new Property(6, String.class, "sellerDisableServiceDesc", false, "SELLER_DISABLE_SERVICE_DESC");
        public final static Property DetailEntryTextProperty = new Property(7, String.class, "detailEntryText", false, "DETAIL_ENTRY_TEXT");
        public final static Property SellerServiceDetailProperty = new Property(8, String.class, "sellerServiceDetail", false, "SELLER_SERVICE_DETAIL");
        public final static Property BuyerServiceDetailProperty = new Property(9, String.class, "buyerServiceDetail", false, "BUYER_SERVICE_DETAIL");
        public final static Property TitleProperty = new Property(10, String.class, "title", false, "TITLE");
        /**
         * Last ordinal, 11. Adding a field means appending ordinal 12 here and extending
         * createTable, both bindValues overloads and both readEntity variants at the same
         * position.
         */
        public final static Property LittleIconProperty = new Property(11, String.class, "littleIcon", false, "LITTLE_ICON");
    }

    public ServiceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite fails if the table already exists; true adds IF NOT
        // EXISTS so a repeated call does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SERVICE_ID is declared TEXT PRIMARY KEY NOT NULL, so it is not a rowid alias, and
        // inserting a second row with an existing id conflicts with the stored row.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_INFO\" (" +
                "\"SERVICE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: serviceId
                "\"SERVICE_FILTER_NAME\" TEXT," + // 1: serviceFilterName
                "\"BUYER_SERVICE_NAME\" TEXT," + // 2: buyerServiceName
                "\"SELLER_SERVICE_NAME\" TEXT," + // 3: sellerServiceName
                "\"SERVICE_ICON\" TEXT," + // 4: serviceIcon
                "\"SELLER_ENABLE_SERVICE_DESC\" TEXT," + // 5: sellerEnableServiceDesc
                "\"SELLER_DISABLE_SERVICE_DESC\" TEXT," + // 6: sellerDisableServiceDesc
                "\"DETAIL_ENTRY_TEXT\" TEXT," + // 7: detailEntryText
                "\"SELLER_SERVICE_DETAIL\" TEXT," + // 8: sellerServiceDetail
                "\"BUYER_SERVICE_DETAIL\" TEXT," + // 9: buyerServiceDetail
                "\"TITLE\" TEXT," + // 10: title
                "\"LITTLE_ICON\" TEXT);"); // 11: littleIcon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail; pass true when
        // the table may not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceInfo entity) {
        // Statements are reused, and nullable fields are skipped rather than bound. Clearing first
        // is what makes a skipped index bind as SQL NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // Bound without a null check, unlike every other field, so a service id must be set before
        // the entity is written; the column is also declared NOT NULL.
        stmt.bindString(1, entity.getServiceId());
 
        String serviceFilterName = entity.getServiceFilterName();
        // Each optional field follows this pattern: a non-null value is bound at ordinal+1, so
        // serviceFilterName (ordinal 1) goes to index 2.
        if (serviceFilterName != null) {
            stmt.bindString(2, serviceFilterName);
        }
 
        String buyerServiceName = entity.getBuyerServiceName();
        if (buyerServiceName != null) {
            stmt.bindString(3, buyerServiceName);
        }
 
        String sellerServiceName = entity.getSellerServiceName();
        if (sellerServiceName != null) {
            stmt.bindString(4, sellerServiceName);
        }
 
        String serviceIcon = entity.getServiceIcon();
        if (serviceIcon != null) {
            stmt.bindString(5, serviceIcon);
        }
 
        String sellerEnableServiceDesc = entity.getSellerEnableServiceDesc();
        if (sellerEnableServiceDesc != null) {
            stmt.bindString(6, sellerEnableServiceDesc);
        }
 
        String sellerDisableServiceDesc = entity.getSellerDisableServiceDesc();
        if (sellerDisableServiceDesc != null) {
            stmt.bindString(7, sellerDisableServiceDesc);
        }
 
        String detailEntryText = entity.getDetailEntryText();
        if (detailEntryText != null) {
            stmt.bindString(8, detailEntryText);
        }
 
        String sellerServiceDetail = entity.getSellerServiceDetail();
        if (sellerServiceDetail != null) {
            stmt.bindString(9, sellerServiceDetail);
        }
 
        String buyerServiceDetail = entity.getBuyerServiceDetail();
        if (buyerServiceDetail != null) {
            stmt.bindString(10, buyerServiceDetail);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
 
        String littleIcon = entity.getLittleIcon();
        if (littleIcon != null) {
            // littleIcon, ordinal 11, binds at index 12, the last of the twelve parameters.
            stmt.bindString(12, littleIcon);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceInfo entity) {
        // Same order and null handling as the DatabaseStatement overload, for the platform
        // SQLiteStatement; both overloads must change together.
        stmt.clearBindings();
 
        // As in the other overload, the service id is bound unchecked and must be non-null.
        stmt.bindString(1, entity.getServiceId());
 
        String serviceFilterName = entity.getServiceFilterName();
        if (serviceFilterName != null) {
            stmt.bindString(2, serviceFilterName);
        }
 
        String buyerServiceName = entity.getBuyerServiceName();
        if (buyerServiceName != null) {
            stmt.bindString(3, buyerServiceName);
        }
 
        String sellerServiceName = entity.getSellerServiceName();
        if (sellerServiceName != null) {
            stmt.bindString(4, sellerServiceName);
        }
 
        String serviceIcon = entity.getServiceIcon();
        if (serviceIcon != null) {
            stmt.bindString(5, serviceIcon);
        }
 
        String sellerEnableServiceDesc = entity.getSellerEnableServiceDesc();
        if (sellerEnableServiceDesc != null) {
            stmt.bindString(6, sellerEnableServiceDesc);
        }
 
        String sellerDisableServiceDesc = entity.getSellerDisableServiceDesc();
        if (sellerDisableServiceDesc != null) {
            stmt.bindString(7, sellerDisableServiceDesc);
        }
 
        String detailEntryText = entity.getDetailEntryText();
        if (detailEntryText != null) {
            stmt.bindString(8, detailEntryText);
        }
 
        String sellerServiceDetail = entity.getSellerServiceDetail();
        if (sellerServiceDetail != null) {
            stmt.bindString(9, sellerServiceDetail);
        }
 
        String buyerServiceDetail = entity.getBuyerServiceDetail();
        if (buyerServiceDetail != null) {
            stmt.bindString(10, buyerServiceDetail);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
 
        String littleIcon = entity.getLittleIcon();
        if (littleIcon != null) {
            stmt.bindString(12, littleIcon);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Read with no isNull check, relying on SERVICE_ID being NOT NULL. The offset shifts every
        // read, so with offset 4 the key comes from column 4.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ServiceInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the Properties ordinals: cursor column offset+n feeds constructor
        // argument n, and only the key skips the null check.
        ServiceInfo entity = new ServiceInfo(
            cursor.getString(offset + 0), // serviceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serviceFilterName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // buyerServiceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sellerServiceName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // serviceIcon
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sellerEnableServiceDesc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sellerDisableServiceDesc
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // detailEntryText
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sellerServiceDetail
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // buyerServiceDetail
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // title
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // littleIcon
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ServiceInfo entity, int offset) {
        // Refills an existing entity in the same column order as the constructor form, overwriting
        // every field, including the ones whose columns are NULL.
        entity.setServiceId(cursor.getString(offset + 0));
        entity.setServiceFilterName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBuyerServiceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSellerServiceName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setServiceIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSellerEnableServiceDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSellerDisableServiceDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDetailEntryText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSellerServiceDetail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBuyerServiceDetail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLittleIcon(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ServiceInfo entity, long rowId) {
        // The rowId from SQLite is ignored because the TEXT key is not the rowid; the id already
        // held by the entity is the key.
        return entity.getServiceId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ServiceInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getServiceId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ServiceInfo entity) {
        // Any call that reaches this method gets an UnsupportedOperationException, so code working
        // with this entity should read the key through getKey instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
