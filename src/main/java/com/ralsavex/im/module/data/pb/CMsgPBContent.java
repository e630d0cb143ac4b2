/*
 * Defines an immutable protobuf message of ten optional fields: two UINT64 user ids, a UINT64
 * time, a UINT64 message id, a string payload, a UINT32 type, a UINT32 time value, a notice
 * string, a UINT64 info id and a UINT32 request user type. The nested adapter turns instances into
 * protobuf wire bytes and back. Decoding fills a Builder tag by tag and then calls build(). Tags
 * it does not know are kept as unknown fields, and encode writes them back after the known fields.
 * newBuilder copies an instance into a Builder, so callers can change fields without touching the
 * original.
 */
package com.ralsavex.im.module.data.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class CMsgPBContent extends Message<CMsgPBContent, CMsgPBContent.Builder> {
    /**
     * The adapter is created before the DEFAULT_ constants, and every instance passes it to the
     * Message super constructor, so all serialization goes through it.
     */
    public static final ProtoAdapter<CMsgPBContent> ADAPTER = new ProtoAdapter_CMsgPBContent();
    /**
     * These DEFAULT_ values are never applied by the constructors, the Builder or decode; a field
     * that was not set or not decoded stays null.
     */
    public static final Long DEFAULT_FROM_UID = 0L;
    public static final String DEFAULT_MSG_DATA = "";
    public static final Integer DEFAULT_MSG_TYPE = 0;
    public static final Long DEFAULT_MSGID = 0L;
    public static final String DEFAULT_NOTICE_MSG = "";
    public static final Long DEFAULT_TIME = 0L;
    public static final Integer DEFAULT_TIME32 = 0;
    public static final Long DEFAULT_TO_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * UINT64 values are held in a signed Long, so wire values above Long.MAX_VALUE read back as
     * negative numbers.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long from_uid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String msg_data;
    /**
     * UINT32 values are held in a signed Integer, so wire values of 2^31 or more read back as
     * negative numbers.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 6)
    public final Integer msg_type;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 4)
    public final Long msgid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 11)
    public final String notice_msg;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 3)
    public final Long time;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 7)
    public final Integer time32;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
    public final Long to_uid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 12)
    public final Long info_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 13)
    public final Integer req_user_type;
    public static final Long DEFAULT_INFO_ID = 0L;
    /**
     * Convenience constructor for a message with no unknown fields; it passes ByteString.EMPTY as
     * the unknown-field bytes.
     */
    public CMsgPBContent(Long from_uid, Long to_uid, Long time, Long msgid, String msg_data, Integer msg_type, Integer time32, String notice_msg,
                         Long info_id, Integer req_user_type) {
        this(from_uid, to_uid, time, msgid, msg_data, msg_type, time32, notice_msg, info_id, req_user_type, ByteString.EMPTY);
    }
    public static final Integer DEFAULT_REQ_USER_TYPE = 0;
    /**
     * Stores each argument as given, nulls included, and does no validation; byteString holds
     * unknown-field bytes that encode writes back out.
     */
    public CMsgPBContent(Long from_uid, Long to_uid, Long time, Long msgid, String msg_data, Integer msg_type, Integer time32,
                         String notice_msg, Long info_id, Integer req_user_type, ByteString byteString) {
        super(ADAPTER, byteString);
        this.from_uid = from_uid;
        this.to_uid = to_uid;
        this.time = time;
        this.msgid = msgid;
        this.msg_data = msg_data;
        this.msg_type = msg_type;
        this.time32 = time32;
        this.notice_msg = notice_msg;
        this.info_id = info_id;
        this.req_user_type = req_user_type;
    }
    /**
     * Copies every field and the unknown-field bytes, so build() on an unchanged builder gives a
     * message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from_uid = this.from_uid;
        builder.to_uid = this.to_uid;
        builder.time = this.time;
        builder.msgid = this.msgid;
        builder.msg_data = this.msg_data;
        builder.msg_type = this.msg_type;
        builder.time32 = this.time32;
        builder.notice_msg = this.notice_msg;
        builder.info_id = this.info_id;
        builder.req_user_type = this.req_user_type;
        // Without this step, re-encoding a message that went through a builder would silently drop
        // the fields decoded under unrecognized tags.
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CMsgPBContent)) {
            return false;
        }
        CMsgPBContent cMsgPBContent = (CMsgPBContent) obj;
        // The doubled negation reduces to "all equal": two messages match only when their
        // unknown-field bytes and all ten fields match. Internal.equals treats two nulls as equal.
        return !(unknownFields().equals(cMsgPBContent.unknownFields()) && Internal.equals(this.from_uid,
                cMsgPBContent.from_uid) && Internal.equals(this.to_uid,
                cMsgPBContent.to_uid) && Internal.equals(this.time, cMsgPBContent.time) && Internal.equals(this.msgid,
                cMsgPBContent.msgid) && Internal.equals(this.msg_data, cMsgPBContent.msg_data) && Internal.equals(this.msg_type, cMsgPBContent.msg_type) && Internal.equals(this.time32, cMsgPBContent.time32) && Internal.equals(this.notice_msg, cMsgPBContent.notice_msg) && Internal.equals(this.info_id, cMsgPBContent.info_id) && Internal.equals(this.req_user_type, cMsgPBContent.req_user_type)) ? false : true;
    }
    public int hashCode() {
        // The value is cached in the inherited hashCode field, with 0 meaning "not yet computed".
        // A message whose hash really is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result == 0) {
            // Each step multiplies by 37 before adding the next field's hash, so the unknown-field
            // hash ends up scaled by 37^10 and the fields count in declaration order. A null field
            // adds 0.
            int h0 = unknownFields().hashCode() * 37;
            Long fromUid = this.from_uid;
            int fallback = 0;
            int h1 = (h0 + (fromUid != null ? fromUid.hashCode() : 0)) * 37;
            Long toUid = this.to_uid;
            int h2 = (h1 + (toUid != null ? toUid.hashCode() : 0)) * 37;
            Long sentTime = this.time;
            int h3 = (h2 + (sentTime != null ? sentTime.hashCode() : 0)) * 37;
            Long msgId = this.msgid;
            int h4 = (h3 + (msgId != null ? msgId.hashCode() : 0)) * 37;
            String msgData = this.msg_data;
            int h5 = (h4 + (msgData != null ? msgData.hashCode() : 0)) * 37;
            Integer msgType = this.msg_type;
            int h6 = (h5 + (msgType != null ? msgType.hashCode() : 0)) * 37;
            Integer time32Value = this.time32;
            int h7 = (h6 + (time32Value != null ? time32Value.hashCode() : 0)) * 37;
            String noticeMsg = this.notice_msg;
            int h8 = (h7 + (noticeMsg != null ? noticeMsg.hashCode() : 0)) * 37;
            Long infoId = this.info_id;
            int h9 = (h8 + (infoId != null ? infoId.hashCode() : 0)) * 37;
            Integer reqUserType = this.req_user_type;
            // req_user_type is added last and not multiplied, which closes the chain of ten
            // fields.
            h0 = h9 + (reqUserType != null ? reqUserType.hashCode() : fallback);
            this.hashCode = h0;
            result = h0;
        }
        return result;
    }
    public String toString() {
        // Each non-null field is appended as ", name=value". Null fields are left out entirely.
        StringBuilder sb = new StringBuilder();
        if (this.from_uid != null) {
            sb.append(", from_uid=");
            sb.append(this.from_uid);
        }
        if (this.to_uid != null) {
            sb.append(", to_uid=");
            sb.append(this.to_uid);
        }
        if (this.time != null) {
            sb.append(", time=");
            sb.append(this.time);
        }
        if (this.msgid != null) {
            sb.append(", msgid=");
            sb.append(this.msgid);
        }
        if (this.msg_data != null) {
            sb.append(", msg_data=");
            sb.append(this.msg_data);
        }
        if (this.msg_type != null) {
            sb.append(", msg_type=");
            sb.append(this.msg_type);
        }
        if (this.time32 != null) {
            sb.append(", time32=");
            sb.append(this.time32);
        }
        if (this.notice_msg != null) {
            sb.append(", notice_msg=");
            sb.append(this.notice_msg);
        }
        if (this.info_id != null) {
            sb.append(", info_id=");
            sb.append(this.info_id);
        }
        if (this.req_user_type != null) {
            sb.append(", req_user_type=");
            sb.append(this.req_user_type);
        }
        // The first two characters (the leading ", ") are replaced by the class prefix. For
        // example, from_uid=5 and msgid=9 give "CMsgPBContent{from_uid=5, msgid=9}". With every
        // field null the buffer is empty, replace clamps its end to the length, and the result is
        // "CMsgPBContent{}".
        StringBuilder replace = sb.replace(0, 2, "CMsgPBContent{");
        replace.append('}');
        return replace.toString();
    }
    /**
     * A message is written as a length-delimited field when it is nested inside another message.
     */
    private static final class ProtoAdapter_CMsgPBContent extends ProtoAdapter<CMsgPBContent> {
        public ProtoAdapter_CMsgPBContent() {
            super(FieldEncoding.LENGTH_DELIMITED, CMsgPBContent.class);
        }
        public int encodedSize(CMsgPBContent cMsgPBContent) {
            // The sum must match exactly what encode writes. Wire's encodedSizeWithTag counts 0
            // for a null value, so only fields that are set add bytes, plus the raw length of the
            // unknown-field bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, cMsgPBContent.from_uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, cMsgPBContent.to_uid) + ProtoAdapter.UINT64.encodedSizeWithTag(3, cMsgPBContent.time) + ProtoAdapter.UINT64.encodedSizeWithTag(4, cMsgPBContent.msgid) + ProtoAdapter.STRING.encodedSizeWithTag(5, cMsgPBContent.msg_data) + ProtoAdapter.UINT32.encodedSizeWithTag(6, cMsgPBContent.msg_type) + ProtoAdapter.UINT32.encodedSizeWithTag(7, cMsgPBContent.time32) + ProtoAdapter.STRING.encodedSizeWithTag(11, cMsgPBContent.notice_msg) + ProtoAdapter.UINT64.encodedSizeWithTag(12, cMsgPBContent.info_id) + ProtoAdapter.UINT32.encodedSizeWithTag(13, cMsgPBContent.req_user_type) + cMsgPBContent.unknownFields().size();
        }
        public void encode(ProtoWriter protoWriter, CMsgPBContent cMsgPBContent) throws IOException {
            // Fields are written in tag order, 1 through 7 and then 11 through 13. Wire's
            // encodeWithTag writes nothing for a null value, so unset fields are absent from the
            // output.
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, cMsgPBContent.from_uid);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 2, cMsgPBContent.to_uid);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 3, cMsgPBContent.time);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 4, cMsgPBContent.msgid);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 5, cMsgPBContent.msg_data);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 6, cMsgPBContent.msg_type);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 7, cMsgPBContent.time32);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 11, cMsgPBContent.notice_msg);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 12, cMsgPBContent.info_id);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 13, cMsgPBContent.req_user_type);
            // Unknown fields are appended as raw bytes after all known fields. A round trip
            // therefore keeps them but may move them after fields that came later in the input.
            protoWriter.writeBytes(cMsgPBContent.unknownFields());
        }
        public CMsgPBContent decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage, which closes this
            // message's bounds in the reader.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // Wire returns -1 from nextTag when this message's bytes are used up. The builder
                // is only turned into a message at that point.
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.from_uid(ProtoAdapter.UINT64.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.to_uid(ProtoAdapter.UINT64.decode(protoReader));
                } else if (nextTag != 3) {
                    switch (nextTag) {
                        case 4:
                            builder.msgid(ProtoAdapter.UINT64.decode(protoReader));
                            break;
                        case 5:
                            builder.msg_data(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 6:
                            builder.msg_type(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 7:
                            builder.time32(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        default:
                            switch (nextTag) {
                                case 11:
                                    builder.notice_msg(ProtoAdapter.STRING.decode(protoReader));
                                    break;
                                case 12:
                                    builder.info_id(ProtoAdapter.UINT64.decode(protoReader));
                                    break;
                                case 13:
                                    builder.req_user_type(ProtoAdapter.UINT32.decode(protoReader));
                                    break;
                                default:
                                    // Tags 8 to 10 and any other unlisted tag reach this branch.
                                    // The value is read with the raw adapter for its wire encoding
                                    // and kept as an unknown field, so it is still written out
                                    // again on encode.
                                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                                    builder.addUnknownField(nextTag,
                                            peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                                    break;
                            }
                    }
                } else {
                    builder.time(ProtoAdapter.UINT64.decode(protoReader));
                }
            }
        }
        public CMsgPBContent redact(CMsgPBContent cMsgPBContent) {
            // No field here carries a redaction marker, so redaction keeps all ten known fields
            // and removes only the unknown fields.
            Builder newBuilder = cMsgPBContent.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
    /**
     * The fields are public and the setters return this so calls can be chained. Nothing checks
     * that any field is set, and build() accepts an empty builder.
     */
    public static final class Builder extends
            com.squareup.wire.Message.Builder<CMsgPBContent, Builder> {
        public Long from_uid;
        public String msg_data;
        public Integer msg_type;
        public Long msgid;
        public String notice_msg;
        public Long time;
        public Integer time32;
        public Long to_uid;
        public Long info_id;
        public Integer req_user_type;
        public Builder from_uid(Long from_uid) {
            this.from_uid = from_uid;
            return this;
        }
        public Builder to_uid(Long to_uid) {
            this.to_uid = to_uid;
            return this;
        }
        public Builder time(Long time) {
            this.time = time;
            return this;
        }
        public Builder msgid(Long msgid) {
            this.msgid = msgid;
            return this;
        }
        public Builder msg_data(String msg_data) {
            this.msg_data = msg_data;
            return this;
        }
        public Builder msg_type(Integer msg_type) {
            this.msg_type = msg_type;
            return this;
        }
        public Builder time32(Integer time32) {
            this.time32 = time32;
            return this;
        }
        public Builder notice_msg(String notice_msg) {
            this.notice_msg = notice_msg;
            return this;
        }
        public Builder info_id(Long info_id) {
            this.info_id = info_id;
            return this;
        }
        public Builder req_user_type(Integer req_user_type) {
            this.req_user_type = req_user_type;
            return this;
        }
        /**
         * Passes the fields through unchanged, so unset fields become null in the message. Unknown
         * fields added through addUnknownField are collected by buildUnknownFields.
         */
        public CMsgPBContent build() {
            return new CMsgPBContent(this.from_uid, this.to_uid,
                    this.time, this.msgid, this.msg_data, this.msg_type, this.time32, this.notice_msg, this.info_id, this.req_user_type, super.buildUnknownFields());
        }
    }
}
