/*
 * Maps MessageVo objects to rows of the MESSAGE_VO SQLite table and back, as the table-specific
 * part of greenDAO's AbstractDao, which runs the actual queries and calls the methods here. Writes
 * go through the two bindValues overloads, which put each non-null field into a prepared statement
 * at a fixed 1-based position. Reads go through readKey and the two readEntity methods, which take
 * the same fields from a cursor at offset plus a 0-based index. The Properties ordinals, the bind
 * positions minus one and the cursor indices must line up in every method, so adding, removing or
 * reordering a column means changing all of them together. After an insert, updateKeyAfterInsert
 * writes the new row id into clientId, which is the key that getKey and hasKey report.
 */
package com.ralsavex.im.sdk.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralsavex.im.sdk.db.bean.MessageVo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_VO".
*/
public class MessageVoDao extends AbstractDao<MessageVo, Long> {

    /**
     * Name of the table every statement of this DAO touches. greenDAO's DaoConfig reads this
     * static field, and the fields of Properties, by reflection. Renaming or removing them
     * therefore breaks set-up, even though nothing in this class refers to them by name.
     */
    public static final String TABLENAME = "MESSAGE_VO";

    /**
     * Properties of entity MessageVo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the column's 0-based ordinal, the Java type, the entity field name,
         * a primary-key flag and the SQL column name. readEntity adds the ordinal to offset, and
         * bindValues binds at ordinal + 1. This is the only property with true as its key flag. So
         * clientId, stored in the _id column, is the key handled by getKey, hasKey and
         * updateKeyAfterInsert.
         */
        public final static Property ClientId = new Property(0, Long.class, "clientId", true, "_id");
        /**
         * serverId is an ordinary nullable column, separate from the key. Nothing in this class
         * fills it, so it keeps whatever the caller set on the entity.
         */
        public final static Property ServerId = new Property(1, Long.class, "serverId", false, "SERVER_ID");
        public final static Property TargetUid = new Property(2, Long.class, "targetUid", false, "TARGET_UID");
        public final static Property FromName = new Property(3, String.class, "fromName", false, "FROM_NAME");
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
        public final static Property Type = new Property(5, Integer.class, "type", false, "TYPE");
        /**
         * Boolean properties such as this one are stored as integers. bindValues writes 1 or 0,
         * and readEntity turns any non-zero value back into true, so a stored 2 would also read as
         * true.
         */
        public final static Property IsReceived = new Property(6, Boolean.class, "isReceived", false, "IS_RECEIVED");
        public final static Property SendStatus = new Property(7, Integer.class, "sendStatus", false, "SEND_STATUS");
        public final static Property ReadStatus = new Property(8, Integer.class, "readStatus", false, "READ_STATUS");
        public final static Property TextContent = new Property(9, String.class, "textContent", false, "TEXT_CONTENT");
        public final static Property SupportText = new Property(10, String.class, "supportText", false, "SUPPORT_TEXT");
        public final static Property ImgMd5 = new Property(11, String.class, "imgMd5", false, "IMG_MD5");
        public final static Property ImgUrl = new Property(12, String.class, "imgUrl", false, "IMG_URL");
        public final static Property ImgLocalPath = new Property(13, String.class, "imgLocalPath", false, "IMG_LOCAL_PATH");
        public final static Property ImgWidth = new Property(14, Integer.class, "imgWidth", false, "IMG_WIDTH");
        public final static Property ImgHeight = new Property(15, Integer.class, "imgHeight", false, "IMG_HEIGHT");
        public final static Property ImgOriginal = new Property(16, String.class, "imgOriginal", false, "IMG_ORIGINAL");
        /**
         * Sizes are not all stored the same way. imgSize is a String column, while videoSize and
         * videoLength at ordinals 26 and 27 are Long columns. Comparisons in queries on imgSize
         * are therefore text comparisons.
         */
        public final static Property ImgSize = new Property(17, String.class, "imgSize", false, "IMG_SIZE");
        public final static Property FaceGid = new Property(18, String.class, "faceGid", false, "FACE_GID");
        public final static Property FaceSid = new Property(19, String.class, "faceSid", false, "FACE_SID");
        public final static Property VideoPicMd5 = new Property(20, String.class, "videoPicMd5", false, "VIDEO_PIC_MD5");
        public final static Property VideoPicUrl = new Property(21, String.class, "videoPicUrl", false, "VIDEO_PIC_URL");
        public final static Property VideoLocalPicPath = new Property(22, String.class, "videoLocalPicPath", false, "VIDEO_LOCAL_PIC_PATH");
        public final static Property VideoMd5 = new Property(23, String.class, "videoMd5", false, "VIDEO_MD5");
        public final static Property VideoUrl = new Property(24, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property VideoLocalPath = new Property(25, String.class, "videoLocalPath", false, "VIDEO_LOCAL_PATH");
        public final static Property VideoSize = new Property(26, Long.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property VideoLength = new Property(27, Long.class, "videoLength", false, "VIDEO_LENGTH");
        public final static Property RiskTipJson = new Property(28, String.class, "riskTipJson", false, "RISK_TIP_JSON");
        public final static Property InfoId = new Property(29, String.class, "infoId", false, "INFO_ID");
        public final static Property CoterieId = new Property(30, String.class, "coterieId", false, "COTERIE_ID");
        public final static Property OriginalContent = new Property(31, String.class, "originalContent", false, "ORIGINAL_CONTENT");
        public final static Property Extend = new Property(32, String.class, "extend", false, "EXTEND");
        public final static Property UnknowType = new Property(33, Boolean.class, "unknowType", false, "UNKNOW_TYPE");
        /**
         * For the five location properties, the property names and the column names differ.
         * locationLon through locationInfo live in columns RESERVE1 to RESERVE5. Raw SQL must use
         * the RESERVE names, while QueryBuilder conditions built from these Property objects pick
         * up the right column on their own.
         */
        public final static Property LocationLon = new Property(34, String.class, "locationLon", false, "RESERVE1");
        public final static Property LocationLat = new Property(35, String.class, "locationLat", false, "RESERVE2");
        public final static Property LocationZoom = new Property(36, String.class, "locationZoom", false, "RESERVE3");
        public final static Property LocationName = new Property(37, String.class, "locationName", false, "RESERVE4");
        public final static Property LocationInfo = new Property(38, String.class, "locationInfo", false, "RESERVE5");
        public final static Property MapImgUrl = new Property(39, String.class, "mapImgUrl", false, "MAP_IMG_URL");
        public final static Property GoodsTitle = new Property(40, String.class, "goodsTitle", false, "GOODS_TITLE");
        public final static Property GoodsPic = new Property(41, String.class, "goodsPic", false, "GOODS_PIC");
        public final static Property GoodsPrice = new Property(42, String.class, "goodsPrice", false, "GOODS_PRICE");
        public final static Property GoodsId = new Property(43, String.class, "goodsId", false, "GOODS_ID");
        /**
         * canPoke is an Integer, not a Boolean, so it is bound and read as a plain number. Unlike
         * the Boolean columns, a stored 2 reads back as 2, not as true.
         */
        public final static Property CanPoke = new Property(44, Integer.class, "canPoke", false, "CAN_POKE");
        public final static Property TriggerMsgId = new Property(45, Long.class, "triggerMsgId", false, "TRIGGER_MSG_ID");
        public final static Property PokeId = new Property(46, String.class, "pokeId", false, "POKE_ID");
        public final static Property PokeType = new Property(47, Integer.class, "pokeType", false, "POKE_TYPE");
        public final static Property PokeTime = new Property(48, Long.class, "pokeTime", false, "POKE_TIME");
        public final static Property PokeReadStatus = new Property(49, Integer.class, "pokeReadStatus", false, "POKE_READ_STATUS");
        public final static Property PokeTitle = new Property(50, String.class, "pokeTitle", false, "POKE_TITLE");
        public final static Property PokeSceneType = new Property(51, String.class, "pokeSceneType", false, "POKE_SCENE_TYPE");
        public final static Property GoodsPriceCent = new Property(52, String.class, "goodsPriceCent", false, "GOODS_PRICE_CENT");
        public final static Property VoiceFromStatusText = new Property(53, String.class, "voiceFromStatusText", false, "VOICE_FROM_STATUS_TEXT");
        public final static Property VoiceToStatusText = new Property(54, String.class, "voiceToStatusText", false, "VOICE_TO_STATUS_TEXT");
        public final static Property VoiceStatusType = new Property(55, String.class, "voiceStatusType", false, "VOICE_STATUS_TYPE");
        public final static Property VoiceExtend = new Property(56, String.class, "voiceExtend", false, "VOICE_EXTEND");
        public final static Property IsBackward = new Property(57, Boolean.class, "isBackward", false, "IS_BACKWARD");
        /**
         * triggerMsgClientId is a Long column separate from triggerMsgId at ordinal 45. Each is
         * bound and read on its own, and nothing here derives one from the other.
         */
        public final static Property TriggerMsgClientId = new Property(58, Long.class, "triggerMsgClientId", false, "TRIGGER_MSG_CLIENT_ID");
        public final static Property Phash = new Property(59, String.class, "phash", false, "PHASH");
        public final static Property ShowStatus = new Property(60, Integer.class, "showStatus", false, "SHOW_STATUS");
        public final static Property Metric = new Property(61, String.class, "metric", false, "METRIC");
        /**
         * Longitude and Latitude are separate columns from LocationLon and LocationLat at ordinals
         * 34 and 35. The two pairs are bound and read independently, and no code in this class
         * copies one into the other.
         */
        public final static Property Longitude = new Property(62, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(63, String.class, "latitude", false, "LATITUDE");
        /**
         * OrderId has the highest ordinal, 64, so the table maps 65 columns. That ordinal matches
         * bind position 65 and cursor index offset + 64; a new column would take ordinal 65, bind
         * position 66 and offset + 65.
         */
        public final static Property OrderId = new Property(64, String.class, "orderId", false, "ORDER_ID");
    }


    /**
     * The DaoConfig supplies the database and column metadata for TABLENAME. The session is the
     * DaoSession this DAO belongs to.
     */
    public MessageVoDao(DaoConfig config, DaoSession daoSession) {
        // All state lives in the base class. This DAO adds no fields of its own, so each method
        // below works only from its arguments and that inherited configuration.
        super(config, daoSession);
    }

    /**
     * Copies an entity into a statement through greenDAO's DatabaseStatement wrapper, for the
     * insert and update statements the base class prepares with the columns in ordinal order. Each
     * field goes to position ordinal + 1, because SQL parameters count from 1 while Property
     * ordinals count from 0.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageVo entity) {
        // A prepared statement keeps its earlier bindings until they are cleared, and each field
        // below is bound only when it is non-null. Clearing first makes every null field NULL in
        // the row, instead of a value left over from a previous entity bound to the same
        // statement.
        stmt.clearBindings();
 
        // A null clientId leaves position 1 unbound, so _id receives NULL. If _id is the table's
        // integer primary key, SQLite then picks a new row id, which updateKeyAfterInsert copies
        // back into the entity.
        Long clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindLong(1, clientId);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
 
        Long targetUid = entity.getTargetUid();
        if (targetUid != null) {
            stmt.bindLong(3, targetUid);
        }
 
        // Only a null reference leaves a String parameter unset. An empty fromName is bound as an
        // empty string and read back as one, not as null, and the same holds for every String
        // field below.
        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(4, fromName);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
 
        // Integer fields are widened and bound with bindLong, since the statement has no int
        // binder. For example, type 3 is bound as 3L and comes back through cursor.getInt in
        // readEntity as 3.
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }
 
        // A null isReceived stays NULL, which readEntity returns as null rather than false. The
        // three states true, false and unknown therefore survive a round trip.
        Boolean isReceived = entity.getIsReceived();
        if (isReceived != null) {
            stmt.bindLong(7, isReceived ? 1L: 0L);
        }
 
        Integer sendStatus = entity.getSendStatus();
        if (sendStatus != null) {
            stmt.bindLong(8, sendStatus);
        }
 
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(9, readStatus);
        }
 
        String textContent = entity.getTextContent();
        if (textContent != null) {
            stmt.bindString(10, textContent);
        }
 
        String supportText = entity.getSupportText();
        if (supportText != null) {
            stmt.bindString(11, supportText);
        }
 
        String imgMd5 = entity.getImgMd5();
        if (imgMd5 != null) {
            stmt.bindString(12, imgMd5);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(13, imgUrl);
        }
 
        String imgLocalPath = entity.getImgLocalPath();
        if (imgLocalPath != null) {
            stmt.bindString(14, imgLocalPath);
        }
 
        // Image dimensions are bound as numbers at positions 15 and 16. A width of 640 is stored
        // as the integer 640, unlike imgSize at position 18, which is stored as text.
        Integer imgWidth = entity.getImgWidth();
        if (imgWidth != null) {
            stmt.bindLong(15, imgWidth);
        }
 
        Integer imgHeight = entity.getImgHeight();
        if (imgHeight != null) {
            stmt.bindLong(16, imgHeight);
        }
 
        String imgOriginal = entity.getImgOriginal();
        if (imgOriginal != null) {
            stmt.bindString(17, imgOriginal);
        }
 
        String imgSize = entity.getImgSize();
        if (imgSize != null) {
            stmt.bindString(18, imgSize);
        }
 
        String faceGid = entity.getFaceGid();
        if (faceGid != null) {
            stmt.bindString(19, faceGid);
        }
 
        String faceSid = entity.getFaceSid();
        if (faceSid != null) {
            stmt.bindString(20, faceSid);
        }
 
        String videoPicMd5 = entity.getVideoPicMd5();
        if (videoPicMd5 != null) {
            stmt.bindString(21, videoPicMd5);
        }
 
        String videoPicUrl = entity.getVideoPicUrl();
        if (videoPicUrl != null) {
            stmt.bindString(22, videoPicUrl);
        }
 
        String videoLocalPicPath = entity.getVideoLocalPicPath();
        if (videoLocalPicPath != null) {
            stmt.bindString(23, videoLocalPicPath);
        }
 
        String videoMd5 = entity.getVideoMd5();
        if (videoMd5 != null) {
            stmt.bindString(24, videoMd5);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(25, videoUrl);
        }
 
        String videoLocalPath = entity.getVideoLocalPath();
        if (videoLocalPath != null) {
            stmt.bindString(26, videoLocalPath);
        }
 
        // videoSize and videoLength are Long values and go straight to bindLong without widening.
        // A size of 3000000000, which does not fit in an int, is kept in full.
        Long videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindLong(27, videoSize);
        }
 
        Long videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindLong(28, videoLength);
        }
 
        String riskTipJson = entity.getRiskTipJson();
        if (riskTipJson != null) {
            stmt.bindString(29, riskTipJson);
        }
 
        String infoId = entity.getInfoId();
        if (infoId != null) {
            stmt.bindString(30, infoId);
        }
 
        String coterieId = entity.getCoterieId();
        if (coterieId != null) {
            stmt.bindString(31, coterieId);
        }
 
        String originalContent = entity.getOriginalContent();
        if (originalContent != null) {
            stmt.bindString(32, originalContent);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(33, extend);
        }
 
        // unknowType follows the same 1/0 encoding as isReceived, at position 34, one past its
        // ordinal 33.
        Boolean unknowType = entity.getUnknowType();
        if (unknowType != null) {
            stmt.bindLong(34, unknowType ? 1L: 0L);
        }
 
        // The five location values bind at positions 35 to 39, which land in the RESERVE1 to
        // RESERVE5 columns named in Properties, not in columns called LOCATION_*.
        String locationLon = entity.getLocationLon();
        if (locationLon != null) {
            stmt.bindString(35, locationLon);
        }
 
        String locationLat = entity.getLocationLat();
        if (locationLat != null) {
            stmt.bindString(36, locationLat);
        }
 
        String locationZoom = entity.getLocationZoom();
        if (locationZoom != null) {
            stmt.bindString(37, locationZoom);
        }
 
        String locationName = entity.getLocationName();
        if (locationName != null) {
            stmt.bindString(38, locationName);
        }
 
        String locationInfo = entity.getLocationInfo();
        if (locationInfo != null) {
            stmt.bindString(39, locationInfo);
        }
 
        String mapImgUrl = entity.getMapImgUrl();
        if (mapImgUrl != null) {
            stmt.bindString(40, mapImgUrl);
        }
 
        String goodsTitle = entity.getGoodsTitle();
        if (goodsTitle != null) {
            stmt.bindString(41, goodsTitle);
        }
 
        String goodsPic = entity.getGoodsPic();
        if (goodsPic != null) {
            stmt.bindString(42, goodsPic);
        }
 
        String goodsPrice = entity.getGoodsPrice();
        if (goodsPrice != null) {
            stmt.bindString(43, goodsPrice);
        }
 
        String goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindString(44, goodsId);
        }
 
        Integer canPoke = entity.getCanPoke();
        if (canPoke != null) {
            stmt.bindLong(45, canPoke);
        }
 
        // triggerMsgId binds at 46, while triggerMsgClientId binds much later at 59. Reordering
        // either would swap the two ids in stored rows without any error.
        Long triggerMsgId = entity.getTriggerMsgId();
        if (triggerMsgId != null) {
            stmt.bindLong(46, triggerMsgId);
        }
 
        String pokeId = entity.getPokeId();
        if (pokeId != null) {
            stmt.bindString(47, pokeId);
        }
 
        Integer pokeType = entity.getPokeType();
        if (pokeType != null) {
            stmt.bindLong(48, pokeType);
        }
 
        Long pokeTime = entity.getPokeTime();
        if (pokeTime != null) {
            stmt.bindLong(49, pokeTime);
        }
 
        Integer pokeReadStatus = entity.getPokeReadStatus();
        if (pokeReadStatus != null) {
            stmt.bindLong(50, pokeReadStatus);
        }
 
        String pokeTitle = entity.getPokeTitle();
        if (pokeTitle != null) {
            stmt.bindString(51, pokeTitle);
        }
 
        String pokeSceneType = entity.getPokeSceneType();
        if (pokeSceneType != null) {
            stmt.bindString(52, pokeSceneType);
        }
 
        String goodsPriceCent = entity.getGoodsPriceCent();
        if (goodsPriceCent != null) {
            stmt.bindString(53, goodsPriceCent);
        }
 
        String voiceFromStatusText = entity.getVoiceFromStatusText();
        if (voiceFromStatusText != null) {
            stmt.bindString(54, voiceFromStatusText);
        }
 
        String voiceToStatusText = entity.getVoiceToStatusText();
        if (voiceToStatusText != null) {
            stmt.bindString(55, voiceToStatusText);
        }
 
        String voiceStatusType = entity.getVoiceStatusType();
        if (voiceStatusType != null) {
            stmt.bindString(56, voiceStatusType);
        }
 
        String voiceExtend = entity.getVoiceExtend();
        if (voiceExtend != null) {
            stmt.bindString(57, voiceExtend);
        }
 
        // isBackward is the third Boolean and uses the same 1/0 encoding, at position 58.
        Boolean isBackward = entity.getIsBackward();
        if (isBackward != null) {
            stmt.bindLong(58, isBackward ? 1L: 0L);
        }
 
        Long triggerMsgClientId = entity.getTriggerMsgClientId();
        if (triggerMsgClientId != null) {
            stmt.bindLong(59, triggerMsgClientId);
        }
 
        String phash = entity.getPhash();
        if (phash != null) {
            stmt.bindString(60, phash);
        }
 
        Integer showStatus = entity.getShowStatus();
        if (showStatus != null) {
            stmt.bindLong(61, showStatus);
        }
 
        String metric = entity.getMetric();
        if (metric != null) {
            stmt.bindString(62, metric);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(63, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(64, latitude);
        }
 
        // Position 65 is the last parameter, one per mapped column. A statement prepared with
        // fewer placeholders would make this call fail instead of silently dropping orderId.
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(65, orderId);
        }
    }
    /**
     * Same mapping as the DatabaseStatement overload, but written against Android's
     * SQLiteStatement. The two must keep identical positions and null handling, because whichever
     * one the base class calls decides what lands in each column.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageVo entity) {
        // This overload receives its own statement object, so it needs the same reset. Without it,
        // a null field here could inherit the value of the entity bound before.
        stmt.clearBindings();
 
        // Key handling matches the other overload: position 1 stays NULL when clientId is null, so
        // both paths insert rows the same way.
        Long clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindLong(1, clientId);
        }
 
        Long serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindLong(2, serverId);
        }
 
        Long targetUid = entity.getTargetUid();
        if (targetUid != null) {
            stmt.bindLong(3, targetUid);
        }
 
        String fromName = entity.getFromName();
        if (fromName != null) {
            stmt.bindString(4, fromName);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(5, time);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(6, type);
        }
 
        // The ternary turns the Boolean into 1L or 0L. For example, a received message stores 1 in
        // column 7's slot, and readEntity's getShort(offset + 6) != 0 restores true.
        Boolean isReceived = entity.getIsReceived();
        if (isReceived != null) {
            stmt.bindLong(7, isReceived ? 1L: 0L);
        }
 
        Integer sendStatus = entity.getSendStatus();
        if (sendStatus != null) {
            stmt.bindLong(8, sendStatus);
        }
 
        Integer readStatus = entity.getReadStatus();
        if (readStatus != null) {
            stmt.bindLong(9, readStatus);
        }
 
        String textContent = entity.getTextContent();
        if (textContent != null) {
            stmt.bindString(10, textContent);
        }
 
        String supportText = entity.getSupportText();
        if (supportText != null) {
            stmt.bindString(11, supportText);
        }
 
        String imgMd5 = entity.getImgMd5();
        if (imgMd5 != null) {
            stmt.bindString(12, imgMd5);
        }
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(13, imgUrl);
        }
 
        String imgLocalPath = entity.getImgLocalPath();
        if (imgLocalPath != null) {
            stmt.bindString(14, imgLocalPath);
        }
 
        // Widening to long is lossless for any Integer, so an imgWidth of 1080 is bound as 1080L
        // and read back unchanged through getInt.
        Integer imgWidth = entity.getImgWidth();
        if (imgWidth != null) {
            stmt.bindLong(15, imgWidth);
        }
 
        Integer imgHeight = entity.getImgHeight();
        if (imgHeight != null) {
            stmt.bindLong(16, imgHeight);
        }
 
        String imgOriginal = entity.getImgOriginal();
        if (imgOriginal != null) {
            stmt.bindString(17, imgOriginal);
        }
 
        String imgSize = entity.getImgSize();
        if (imgSize != null) {
            stmt.bindString(18, imgSize);
        }
 
        String faceGid = entity.getFaceGid();
        if (faceGid != null) {
            stmt.bindString(19, faceGid);
        }
 
        String faceSid = entity.getFaceSid();
        if (faceSid != null) {
            stmt.bindString(20, faceSid);
        }
 
        String videoPicMd5 = entity.getVideoPicMd5();
        if (videoPicMd5 != null) {
            stmt.bindString(21, videoPicMd5);
        }
 
        String videoPicUrl = entity.getVideoPicUrl();
        if (videoPicUrl != null) {
            stmt.bindString(22, videoPicUrl);
        }
 
        String videoLocalPicPath = entity.getVideoLocalPicPath();
        if (videoLocalPicPath != null) {
            stmt.bindString(23, videoLocalPicPath);
        }
 
        String videoMd5 = entity.getVideoMd5();
        if (videoMd5 != null) {
            stmt.bindString(24, videoMd5);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(25, videoUrl);
        }
 
        String videoLocalPath = entity.getVideoLocalPath();
        if (videoLocalPath != null) {
            stmt.bindString(26, videoLocalPath);
        }
 
        Long videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindLong(27, videoSize);
        }
 
        Long videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindLong(28, videoLength);
        }
 
        String riskTipJson = entity.getRiskTipJson();
        if (riskTipJson != null) {
            stmt.bindString(29, riskTipJson);
        }
 
        String infoId = entity.getInfoId();
        if (infoId != null) {
            stmt.bindString(30, infoId);
        }
 
        String coterieId = entity.getCoterieId();
        if (coterieId != null) {
            stmt.bindString(31, coterieId);
        }
 
        String originalContent = entity.getOriginalContent();
        if (originalContent != null) {
            stmt.bindString(32, originalContent);
        }
 
        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(33, extend);
        }
 
        // Positions 34 and 58 carry the Boolean encoding in this overload too. A change to how
        // Booleans are stored must be made here, in the other overload and in both readEntity
        // methods.
        Boolean unknowType = entity.getUnknowType();
        if (unknowType != null) {
            stmt.bindLong(34, unknowType ? 1L: 0L);
        }
 
        // These five bind to the RESERVE1 to RESERVE5 columns. A string longitude such as "121.47"
        // is stored as text, not as a number.
        String locationLon = entity.getLocationLon();
        if (locationLon != null) {
            stmt.bindString(35, locationLon);
        }
 
        String locationLat = entity.getLocationLat();
        if (locationLat != null) {
            stmt.bindString(36, locationLat);
        }
 
        String locationZoom = entity.getLocationZoom();
        if (locationZoom != null) {
            stmt.bindString(37, locationZoom);
        }
 
        String locationName = entity.getLocationName();
        if (locationName != null) {
            stmt.bindString(38, locationName);
        }
 
        String locationInfo = entity.getLocationInfo();
        if (locationInfo != null) {
            stmt.bindString(39, locationInfo);
        }
 
        String mapImgUrl = entity.getMapImgUrl();
        if (mapImgUrl != null) {
            stmt.bindString(40, mapImgUrl);
        }
 
        String goodsTitle = entity.getGoodsTitle();
        if (goodsTitle != null) {
            stmt.bindString(41, goodsTitle);
        }
 
        String goodsPic = entity.getGoodsPic();
        if (goodsPic != null) {
            stmt.bindString(42, goodsPic);
        }
 
        String goodsPrice = entity.getGoodsPrice();
        if (goodsPrice != null) {
            stmt.bindString(43, goodsPrice);
        }
 
        String goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindString(44, goodsId);
        }
 
        Integer canPoke = entity.getCanPoke();
        if (canPoke != null) {
            stmt.bindLong(45, canPoke);
        }
 
        // Position 46 takes triggerMsgId and position 59 below takes triggerMsgClientId. The
        // numbers must match the other overload exactly.
        Long triggerMsgId = entity.getTriggerMsgId();
        if (triggerMsgId != null) {
            stmt.bindLong(46, triggerMsgId);
        }
 
        String pokeId = entity.getPokeId();
        if (pokeId != null) {
            stmt.bindString(47, pokeId);
        }
 
        Integer pokeType = entity.getPokeType();
        if (pokeType != null) {
            stmt.bindLong(48, pokeType);
        }
 
        Long pokeTime = entity.getPokeTime();
        if (pokeTime != null) {
            stmt.bindLong(49, pokeTime);
        }
 
        Integer pokeReadStatus = entity.getPokeReadStatus();
        if (pokeReadStatus != null) {
            stmt.bindLong(50, pokeReadStatus);
        }
 
        String pokeTitle = entity.getPokeTitle();
        if (pokeTitle != null) {
            stmt.bindString(51, pokeTitle);
        }
 
        String pokeSceneType = entity.getPokeSceneType();
        if (pokeSceneType != null) {
            stmt.bindString(52, pokeSceneType);
        }
 
        String goodsPriceCent = entity.getGoodsPriceCent();
        if (goodsPriceCent != null) {
            stmt.bindString(53, goodsPriceCent);
        }
 
        String voiceFromStatusText = entity.getVoiceFromStatusText();
        if (voiceFromStatusText != null) {
            stmt.bindString(54, voiceFromStatusText);
        }
 
        String voiceToStatusText = entity.getVoiceToStatusText();
        if (voiceToStatusText != null) {
            stmt.bindString(55, voiceToStatusText);
        }
 
        String voiceStatusType = entity.getVoiceStatusType();
        if (voiceStatusType != null) {
            stmt.bindString(56, voiceStatusType);
        }
 
        String voiceExtend = entity.getVoiceExtend();
        if (voiceExtend != null) {
            stmt.bindString(57, voiceExtend);
        }
 
        Boolean isBackward = entity.getIsBackward();
        if (isBackward != null) {
            stmt.bindLong(58, isBackward ? 1L: 0L);
        }
 
        Long triggerMsgClientId = entity.getTriggerMsgClientId();
        if (triggerMsgClientId != null) {
            stmt.bindLong(59, triggerMsgClientId);
        }
 
        String phash = entity.getPhash();
        if (phash != null) {
            stmt.bindString(60, phash);
        }
 
        Integer showStatus = entity.getShowStatus();
        if (showStatus != null) {
            stmt.bindLong(61, showStatus);
        }
 
        String metric = entity.getMetric();
        if (metric != null) {
            stmt.bindString(62, metric);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(63, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(64, latitude);
        }
 
        // Final binding at position 65. Any column added after orderId continues at 66, in this
        // overload and the other one.
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(65, orderId);
        }
    }

    /**
     * Reads only the key column at offset + 0, so the base class can find the row's key without
     * building a whole entity. A NULL _id yields null here rather than whatever getLong would
     * return for NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MessageVo readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the MessageVo constructor, whose 65 arguments must stay in
        // ordinal order. offset lets the same code read a row that starts partway into a wider
        // cursor. For example, with offset 10, serverId comes from column 11 and orderId from
        // column 74. Each column is checked with isNull first, so NULL columns become null fields
        // rather than 0 or false.
        MessageVo entity = new MessageVo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // clientId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // targetUid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fromName
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // time
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isReceived
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // sendStatus
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // readStatus
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // textContent
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // supportText
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // imgMd5
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // imgUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // imgLocalPath
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // imgWidth
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // imgHeight
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // imgOriginal
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // imgSize
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // faceGid
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // faceSid
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // videoPicMd5
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // videoPicUrl
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // videoLocalPicPath
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // videoMd5
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // videoUrl
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // videoLocalPath
            cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26), // videoSize
            cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27), // videoLength
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // riskTipJson
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // infoId
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // coterieId
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // originalContent
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // extend
            cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0, // unknowType
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // locationLon
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // locationLat
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // locationZoom
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // locationName
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // locationInfo
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // mapImgUrl
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // goodsTitle
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // goodsPic
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // goodsPrice
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // goodsId
            cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44), // canPoke
            cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45), // triggerMsgId
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // pokeId
            cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47), // pokeType
            cursor.isNull(offset + 48) ? null : cursor.getLong(offset + 48), // pokeTime
            cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49), // pokeReadStatus
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // pokeTitle
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // pokeSceneType
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // goodsPriceCent
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // voiceFromStatusText
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // voiceToStatusText
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // voiceStatusType
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // voiceExtend
            cursor.isNull(offset + 57) ? null : cursor.getShort(offset + 57) != 0, // isBackward
            cursor.isNull(offset + 58) ? null : cursor.getLong(offset + 58), // triggerMsgClientId
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // phash
            cursor.isNull(offset + 60) ? null : cursor.getInt(offset + 60), // showStatus
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // metric
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // longitude
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // latitude
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64) // orderId
        );
        // A new object is returned on every call. The overload below instead refills an entity the
        // caller already holds.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MessageVo entity, int offset) {
        // Refills an existing entity in place from the same columns, overwriting all 65 fields,
        // including clientId. A field whose column is NULL becomes null on the entity rather than
        // keeping its old value.
        entity.setClientId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTargetUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFromName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        // getShort(...) != 0 turns the stored integer back into a Boolean. A stored 1 for
        // isReceived gives true and a stored 0 gives false.
        entity.setIsReceived(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setSendStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setReadStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setTextContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSupportText(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setImgMd5(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImgUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setImgLocalPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setImgWidth(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setImgHeight(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setImgOriginal(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setImgSize(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFaceGid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFaceSid(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVideoPicMd5(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setVideoPicUrl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setVideoLocalPicPath(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setVideoMd5(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setVideoUrl(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setVideoLocalPath(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        // videoSize and videoLength are read with getLong to match their Long binding, so large
        // sizes keep their full value.
        entity.setVideoSize(cursor.isNull(offset + 26) ? null : cursor.getLong(offset + 26));
        entity.setVideoLength(cursor.isNull(offset + 27) ? null : cursor.getLong(offset + 27));
        entity.setRiskTipJson(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setInfoId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setCoterieId(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setOriginalContent(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setExtend(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setUnknowType(cursor.isNull(offset + 33) ? null : cursor.getShort(offset + 33) != 0);
        // The location setters read offsets 34 to 38, which are the RESERVE1 to RESERVE5 columns.
        entity.setLocationLon(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setLocationLat(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setLocationZoom(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setLocationName(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setLocationInfo(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setMapImgUrl(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setGoodsTitle(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setGoodsPic(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setGoodsPrice(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setGoodsId(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setCanPoke(cursor.isNull(offset + 44) ? null : cursor.getInt(offset + 44));
        entity.setTriggerMsgId(cursor.isNull(offset + 45) ? null : cursor.getLong(offset + 45));
        entity.setPokeId(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setPokeType(cursor.isNull(offset + 47) ? null : cursor.getInt(offset + 47));
        entity.setPokeTime(cursor.isNull(offset + 48) ? null : cursor.getLong(offset + 48));
        entity.setPokeReadStatus(cursor.isNull(offset + 49) ? null : cursor.getInt(offset + 49));
        entity.setPokeTitle(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setPokeSceneType(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setGoodsPriceCent(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setVoiceFromStatusText(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setVoiceToStatusText(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setVoiceStatusType(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setVoiceExtend(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        // isBackward at offset 57 uses the same non-zero test as the other two Booleans.
        entity.setIsBackward(cursor.isNull(offset + 57) ? null : cursor.getShort(offset + 57) != 0);
        entity.setTriggerMsgClientId(cursor.isNull(offset + 58) ? null : cursor.getLong(offset + 58));
        entity.setPhash(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setShowStatus(cursor.isNull(offset + 60) ? null : cursor.getInt(offset + 60));
        entity.setMetric(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        entity.setLongitude(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setLatitude(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        // orderId at offset + 64 is the last column read. This list must stay in step with the
        // constructor call above and with both bindValues overloads.
        entity.setOrderId(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MessageVo entity, long rowId) {
        // Copies the row id SQLite assigned to the new row into clientId, so the entity holds its
        // key after insert. For example, a rowId of 42 becomes clientId 42 and is also returned as
        // the key.
        entity.setClientId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MessageVo entity) {
        // Tolerates null: a null entity gives a null key instead of an exception. Otherwise the
        // key is clientId, which stays null until the caller sets it or updateKeyAfterInsert fills
        // it.
        if(entity != null) {
            return entity.getClientId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MessageVo entity) {
        // Unlike getKey, this dereferences entity without a null check, so callers must pass a
        // real entity. It answers true only once clientId holds a value.
        return entity.getClientId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update statements for MessageVo rows, which are
        // matched by the clientId key.
        return true;
    }
    
}
