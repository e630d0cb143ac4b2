/*
 * Defines an immutable protobuf message with two uint32 fields and one string field, together with
 * a Builder and a codec. Decoding runs through ADAPTER: decode fills a Builder tag by tag, and
 * build() turns it into the message. Encoding walks the same tags, 1 to 3 in order, in both
 * encodedSize and encode, and then appends any unknown-field bytes kept from decoding. newBuilder
 * copies a message back into a Builder so that a changed copy can be made. A null field means the
 * field is absent, and it is left off the wire.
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

public final class CZZKickoutUserNotify extends Message<CZZKickoutUserNotify, CZZKickoutUserNotify.Builder> {
    public static final ProtoAdapter<CZZKickoutUserNotify> ADAPTER = new ProtoAdapter_CZZKickoutUserNotify();

    private static final long serialVersionUID = 0L;

    /**
     * The constructors, the Builder and decode never apply these DEFAULT_ constants, so a field
     * that is never set stays null rather than taking the default.
     */
    public static final Integer DEFAULT_REASON = 0;

    public static final String DEFAULT_LOGOUT_DESC = "";

    public static final Integer DEFAULT_FROM_SOURCE_TYPE = 0;

    /**
     * 被踢下线的原因
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer reason;

    /**
     * 被踢下线的业务线来源
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer from_source_type;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String logout_desc;

    public CZZKickoutUserNotify(Integer reason, Integer from_source_type, String logout_desc) {
        this(reason, from_source_type, logout_desc, ByteString.EMPTY);
    }

    public CZZKickoutUserNotify(Integer reason, Integer from_source_type, String logout_desc,
                                ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.reason = reason;
        this.from_source_type = from_source_type;
        this.logout_desc = logout_desc;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.reason = reason;
        builder.from_source_type = from_source_type;
        builder.logout_desc = logout_desc;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CZZKickoutUserNotify)) return false;
        CZZKickoutUserNotify o = (CZZKickoutUserNotify) other;
        // Unknown fields count toward equality. Two messages with the same three values but
        // different unrecognised bytes are therefore unequal. Internal.equals treats two nulls as
        // equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(reason, o.reason)
                && Internal.equals(from_source_type, o.from_source_type)
                && Internal.equals(logout_desc, o.logout_desc);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // message whose hash really is 0 recomputes it on every call. Each step multiplies by 37
        // and adds the next field's hash, or 0 for null. With an unknown-field hash of 1, reason 2
        // and the rest null, the steps give 1*37+2=39, then 39*37=1443, then 1443*37=53391.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            result = result * 37 + (from_source_type != null ? from_source_type.hashCode() : 0);
            result = result * 37 + (logout_desc != null ? logout_desc.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is written with a leading ", ". The final replace swaps the first two
        // characters for the class name and brace, so reason 3 alone gives
        // CZZKickoutUserNotify{reason=3}. If every field is null the buffer is empty, replace
        // clamps its end, and the result is CZZKickoutUserNotify{}.
        if (reason != null) builder.append(", reason=").append(reason);
        if (from_source_type != null) builder.append(", from_source_type=").append(from_source_type);
        if (logout_desc != null) builder.append(", logout_desc=").append(logout_desc);
        return builder.replace(0, 2, "CZZKickoutUserNotify{").append('}').toString();
    }

    /**
     * Mutable counterpart used by decode and newBuilder. Its public fields and chained setters can
     * be changed freely until build() copies them, with the collected unknown fields, into a new
     * immutable message.
     */
    public static final class Builder extends Message.Builder<CZZKickoutUserNotify, Builder> {
        public Integer reason;

        public Integer from_source_type;

        public String logout_desc;

        public Builder() {
        }

        /**
         * 被踢下线的原因
         */
        public Builder reason(Integer reason) {
            this.reason = reason;
            return this;
        }

        /**
         * 被踢下线的业务线来源
         */
        public Builder from_source_type(Integer from_source_type) {
            this.from_source_type = from_source_type;
            return this;
        }

        public Builder logout_desc(String logout_desc) {
            this.logout_desc = logout_desc;
            return this;
        }

        @Override
        public CZZKickoutUserNotify build() {
            return new CZZKickoutUserNotify(reason, from_source_type, logout_desc, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CZZKickoutUserNotify extends ProtoAdapter<CZZKickoutUserNotify> {
        public ProtoAdapter_CZZKickoutUserNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, CZZKickoutUserNotify.class);
        }

        @Override
        public int encodedSize(CZZKickoutUserNotify value) {
            // This must match encode byte for byte. A null field adds 0 here and is skipped there,
            // and the kept unknown bytes are counted as they are.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.reason)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.from_source_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.logout_desc)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CZZKickoutUserNotify value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.reason);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.from_source_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.logout_desc);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CZZKickoutUserNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the bounds opened by beginMessage. If a tag appears
            // twice, the later value overwrites the earlier one through the setter. Any other tag
            // is read raw by its wire type and stored as an unknown field, so that encode can
            // write it back.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.reason(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.from_source_type(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.logout_desc(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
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
        public CZZKickoutUserNotify redact(CZZKickoutUserNotify value) {
            // Redaction here only drops unknown fields. All three known values are copied
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
