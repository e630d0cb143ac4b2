/*
 * Carries a single 64-bit contact uid as an immutable protobuf request message encoded with Wire.
 * ADAPTER.decode reads tag 1 into a Builder and keeps every other tag as unknown bytes. encode
 * writes tag 1 and then those bytes. To make a modified copy, call newBuilder and then build.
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

public final class CZZUserDeleteContactReq extends Message<CZZUserDeleteContactReq, CZZUserDeleteContactReq.Builder> {
    public static final ProtoAdapter<CZZUserDeleteContactReq> ADAPTER = new ProtoAdapter_CZZUserDeleteContactReq();

    private static final long serialVersionUID = 0L;

    /**
     * decoding never applies this default: a message without tag 1 has contact_uid null, not 0.
     */
    public static final Long DEFAULT_CONTACT_UID = 0L;

    /**
     * UINT64 is held in a signed Long, so a wire value of 18446744073709551615 reads as -1.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long contact_uid;

    public CZZUserDeleteContactReq(Long contact_uid) {
        this(contact_uid, ByteString.EMPTY);
    }

    public CZZUserDeleteContactReq(Long contact_uid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.contact_uid = contact_uid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.contact_uid = contact_uid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CZZUserDeleteContactReq)) return false;
        CZZUserDeleteContactReq o = (CZZUserDeleteContactReq) other;
        // Unknown fields take part in equality as well as the uid.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(contact_uid, o.contact_uid);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, with 0 as the not-computed marker; it equals
        // the unknown-field hash times 37 plus the uid hash, or plus 0 when the uid is null.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (contact_uid != null ? contact_uid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (contact_uid != null) builder.append(", contact_uid=").append(contact_uid);
        // The replace drops the leading comma and space of the first entry: contact_uid=42 renders
        // as CZZUserDeleteContactReq{contact_uid=42}, and a null uid gives
        // CZZUserDeleteContactReq{}.
        return builder.replace(0, 2, "CZZUserDeleteContactReq{").append('}').toString();
    }

    private static final class ProtoAdapter_CZZUserDeleteContactReq extends ProtoAdapter<CZZUserDeleteContactReq> {
        ProtoAdapter_CZZUserDeleteContactReq() {
            super(FieldEncoding.LENGTH_DELIMITED, CZZUserDeleteContactReq.class);
        }

        @Override
        public int encodedSize(CZZUserDeleteContactReq value) {
            // A null uid adds no bytes, which matches encode writing nothing for it.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.contact_uid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CZZUserDeleteContactReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.contact_uid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CZZUserDeleteContactReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag returns -1; a repeated tag 1 overwrites the earlier uid.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.contact_uid(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        // Any other tag is decoded raw by its wire type and kept for re-encoding.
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
        public CZZUserDeleteContactReq redact(CZZUserDeleteContactReq value) {
            // Only unknown fields are removed; contact_uid itself is kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CZZUserDeleteContactReq, Builder> {
        public Long contact_uid;

        public Builder() {
        }

        /**
         * Chained setter; null leaves the uid unset, and encode then omits tag 1.
         */
        public Builder contact_uid(Long contact_uid) {
            this.contact_uid = contact_uid;
            return this;
        }

        @Override
        public CZZUserDeleteContactReq build() {
            return new CZZUserDeleteContactReq(contact_uid, super.buildUnknownFields());
        }
    }
}
