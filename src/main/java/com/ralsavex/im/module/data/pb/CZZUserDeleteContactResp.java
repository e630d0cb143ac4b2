/*
 * Defines a protobuf response with no declared fields, encoded with Wire, so its whole content is
 * the unknown-field bytes it was decoded or built with. ADAPTER.decode stores every tag it meets
 * as unknown, and encode writes those bytes back unchanged. The message therefore round-trips data
 * it does not interpret.
 */
package com.ralsavex.im.module.data.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class CZZUserDeleteContactResp extends Message<CZZUserDeleteContactResp, CZZUserDeleteContactResp.Builder> {
    public static final ProtoAdapter<CZZUserDeleteContactResp> ADAPTER = new ProtoAdapter_CZZUserDeleteContactResp();

    private static final long serialVersionUID = 0L;

    /**
     * Creates a response with no bytes at all.
     */
    public CZZUserDeleteContactResp() {
        this(ByteString.EMPTY);
    }

    public CZZUserDeleteContactResp(ByteString unknownFields) {
        super(ADAPTER, unknownFields);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CZZUserDeleteContactResp;
    }

    @Override
    public int hashCode() {
        // The hash is just the hash of the unknown-field bytes, cached in the inherited field with
        // 0 meaning not computed.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Nothing is ever appended, so replace on the empty buffer gives
        // "CZZUserDeleteContactResp{}" for every instance.
        StringBuilder builder = new StringBuilder();
        return builder.replace(0, 2, "CZZUserDeleteContactResp{").append('}').toString();
    }

    private static final class ProtoAdapter_CZZUserDeleteContactResp extends ProtoAdapter<CZZUserDeleteContactResp> {
        ProtoAdapter_CZZUserDeleteContactResp() {
            super(FieldEncoding.LENGTH_DELIMITED, CZZUserDeleteContactResp.class);
        }

        @Override
        public int encodedSize(CZZUserDeleteContactResp value) {
            // The encoded size is exactly the unknown bytes, so a response built with no unknown
            // fields encodes to zero bytes.
            return value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CZZUserDeleteContactResp value) throws IOException {
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CZZUserDeleteContactResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The switch has only a default branch: every tag is read raw by its wire type and
            // stored, until nextTag returns -1.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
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
        public CZZUserDeleteContactResp redact(CZZUserDeleteContactResp value) {
            // Clearing unknown fields leaves nothing, so redaction always returns an empty
            // response.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CZZUserDeleteContactResp, Builder> {
        public Builder() {
        }

        @Override
        public CZZUserDeleteContactResp build() {
            // The stored bytes collected by addUnknownField or addUnknownFields become the
            // message's whole content.
            return new CZZUserDeleteContactResp(super.buildUnknownFields());
        }
    }
}
