/*
 * Holds one system-notification message as an immutable protobuf value with eight optional fields,
 * serialized through the Wire runtime. ADAPTER.decode turns bytes into an instance by feeding each
 * recognised tag into a Builder and then calling build. encode and encodedSize walk the same tags
 * 1 to 8 in order and then append any preserved unknown bytes. Because the message fields are
 * final, a change means calling newBuilder, setting fields and building a new instance.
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

public final class CZZSysMsgNotify extends Message<CZZSysMsgNotify, CZZSysMsgNotify.Builder> {
    /**
     * Single codec instance that every message receives through the base constructor, and that
     * callers use to encode or decode.
     */
    public static final ProtoAdapter<CZZSysMsgNotify> ADAPTER = new ProtoAdapter_CZZSysMsgNotify();

    private static final long serialVersionUID = 0L;

    /**
     * decode and build never apply these defaults: a field missing from the input stays null in
     * the built message.
     */
    public static final Integer DEFAULT_PID = 0;

    public static final Integer DEFAULT_CID = 0;

    public static final Long DEFAULT_TIME = 0L;

    public static final Integer DEFAULT_MSG_TTL = 0;

    public static final Integer DEFAULT_MSG_TYPE = 0;

    public static final Long DEFAULT_MSG_ID = 0L;

    public static final String DEFAULT_MSG_DATA = "";

    public static final Long DEFAULT_GROUP_ID = 0L;

    /**
     * UINT32 fields are held in a signed Integer, so wire values above 2147483647 read back as
     * negatives; for example 4294967295 decodes to -1.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer pid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer cid;

    /**
     * UINT64 fields use a signed Long the same way: values above 9223372036854775807 appear
     * negative, and 18446744073709551615 decodes to -1.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long time;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer msg_ttl;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer msg_type;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long msg_id;

    /**
     * Tag 7 is a UTF-8 length-delimited string; null means the field is absent, and encode then
     * omits it.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String msg_data;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long group_id;

    /**
     * Convenience form with no unknown fields; any argument may be null to leave that field unset.
     */
    public CZZSysMsgNotify(Integer pid, Integer cid, Long time, Integer msg_ttl, Integer msg_type, Long msg_id, String msg_data, Long group_id) {
        this(pid, cid, time, msg_ttl, msg_type, msg_id, msg_data, group_id, ByteString.EMPTY);
    }

    /**
     * Full constructor used by Builder.build and so by decoding; unknownFields carries bytes of
     * tags this class does not define, and encode writes them back out after the known fields.
     */
    public CZZSysMsgNotify(Integer pid, Integer cid, Long time, Integer msg_ttl, Integer msg_type, Long msg_id, String msg_data, Long group_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pid = pid;
        this.cid = cid;
        this.time = time;
        this.msg_ttl = msg_ttl;
        this.msg_type = msg_type;
        this.msg_id = msg_id;
        this.msg_data = msg_data;
        this.group_id = group_id;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown-field bytes into a fresh Builder, so building it
        // unchanged yields a message equal to this one.
        Builder builder = new Builder();
        builder.pid = pid;
        builder.cid = cid;
        builder.time = time;
        builder.msg_ttl = msg_ttl;
        builder.msg_type = msg_type;
        builder.msg_id = msg_id;
        builder.msg_data = msg_data;
        builder.group_id = group_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Equality also compares the unknown-field bytes, so two messages with the same eight
        // fields but different extra tags are not equal.
        if (other == this) return true;
        if (!(other instanceof CZZSysMsgNotify)) return false;
        CZZSysMsgNotify o = (CZZSysMsgNotify) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(pid, o.pid)
                && Internal.equals(cid, o.cid)
                && Internal.equals(time, o.time)
                && Internal.equals(msg_ttl, o.msg_ttl)
                && Internal.equals(msg_type, o.msg_type)
                && Internal.equals(msg_id, o.msg_id)
                && Internal.equals(msg_data, o.msg_data)
                && Internal.equals(group_id, o.group_id);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // message whose hash really is 0 recomputes it on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, counting null as 0; with
            // unknown-field hash h0 and only pid=1 set, the value after this line is h0*37+1.
            result = result * 37 + (pid != null ? pid.hashCode() : 0);
            result = result * 37 + (cid != null ? cid.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (msg_ttl != null ? msg_ttl.hashCode() : 0);
            result = result * 37 + (msg_type != null ? msg_type.hashCode() : 0);
            result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
            result = result * 37 + (msg_data != null ? msg_data.hashCode() : 0);
            result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading comma and space, and those first two
        // characters are later swapped for the header.
        StringBuilder builder = new StringBuilder();
        if (pid != null) builder.append(", pid=").append(pid);
        if (cid != null) builder.append(", cid=").append(cid);
        if (time != null) builder.append(", time=").append(time);
        if (msg_ttl != null) builder.append(", msg_ttl=").append(msg_ttl);
        if (msg_type != null) builder.append(", msg_type=").append(msg_type);
        if (msg_id != null) builder.append(", msg_id=").append(msg_id);
        if (msg_data != null) builder.append(", msg_data=").append(msg_data);
        if (group_id != null) builder.append(", group_id=").append(group_id);
        // For pid=3 alone the buffer holds ", pid=3" and becomes "CZZSysMsgNotify{pid=3}"; with
        // every field null the buffer is empty and the result is "CZZSysMsgNotify{}".
        return builder.replace(0, 2, "CZZSysMsgNotify{").append('}').toString();
    }

    private static final class ProtoAdapter_CZZSysMsgNotify extends ProtoAdapter<CZZSysMsgNotify> {
        ProtoAdapter_CZZSysMsgNotify() {
            // LENGTH_DELIMITED is the wire type used when this message is nested inside another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, CZZSysMsgNotify.class);
        }

        @Override
        public int encodedSize(CZZSysMsgNotify value) {
            // Wire counts a null field as 0 bytes, so the total matches exactly what encode
            // writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.pid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.cid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.time)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.msg_ttl)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.msg_type)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.msg_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.msg_data)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.group_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CZZSysMsgNotify value) throws IOException {
            // Fields are written in tag order and each is skipped when null; this must stay in
            // step with encodedSize, or length prefixes computed from that size would not match
            // the bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.pid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.cid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.time);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.msg_ttl);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.msg_type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.msg_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.msg_data);
            ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.group_id);
            // Unknown fields are appended raw at the end, so tags this class does not define
            // survive a decode and re-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CZZSysMsgNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that must be passed to endMessage to close this
            // message's scope; nextTag yields -1 once the message's bytes are exhausted.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A repeated tag overwrites the earlier value in the builder, so the last
                    // occurrence wins.
                    case 1: builder.pid(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.cid(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.time(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.msg_ttl(ProtoAdapter.UINT32.decode(reader)); break;
                    case 5: builder.msg_type(ProtoAdapter.UINT32.decode(reader)); break;
                    case 6: builder.msg_id(ProtoAdapter.UINT64.decode(reader)); break;
                    case 7: builder.msg_data(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.group_id(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // kept in the builder, so it reappears in unknownFields of the built
                        // message.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CZZSysMsgNotify redact(CZZSysMsgNotify value) {
            // Redaction only drops the unknown fields; no known field is marked for redaction, so
            // all eight values are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable builder with no validation: fields are public and may be set directly or through the
     * chained setters, and build accepts any mix of nulls.
     */
    public static final class Builder extends Message.Builder<CZZSysMsgNotify, Builder> {
        public Integer pid;

        public Integer cid;

        public Long time;

        public Integer msg_ttl;

        public Integer msg_type;

        public Long msg_id;

        public String msg_data;

        public Long group_id;

        public Builder() {
        }

        public Builder pid(Integer pid) {
            this.pid = pid;
            return this;
        }

        public Builder cid(Integer cid) {
            this.cid = cid;
            return this;
        }

        public Builder time(Long time) {
            this.time = time;
            return this;
        }

        public Builder msg_ttl(Integer msg_ttl) {
            this.msg_ttl = msg_ttl;
            return this;
        }

        public Builder msg_type(Integer msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder msg_id(Long msg_id) {
            this.msg_id = msg_id;
            return this;
        }

        public Builder msg_data(String msg_data) {
            this.msg_data = msg_data;
            return this;
        }

        public Builder group_id(Long group_id) {
            this.group_id = group_id;
            return this;
        }

        @Override
        public CZZSysMsgNotify build() {
            // Each call creates a new message from the builder's current state, so one builder can
            // produce several messages.
            return new CZZSysMsgNotify(pid, cid, time, msg_ttl, msg_type, msg_id, msg_data, group_id, super.buildUnknownFields());
        }
    }
}
