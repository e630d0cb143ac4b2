/*
 * Defines an immutable protobuf message holding three uint64 ids, with a Builder and a codec. It
 * extends AndroidMessage, so besides wire encoding it can travel through an Android Parcel via
 * CREATOR, which decodes with the same ADAPTER. decode fills a Builder field by field and calls
 * build(). encodedSize and encode write tags 1 to 3 in order, followed by any unknown bytes kept
 * from decoding. Every field is nullable, and null means the field is absent.
 */
package com.ralsavex.im.module.data.pb;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class CZZMsgBackwardNotify extends AndroidMessage<CZZMsgBackwardNotify, CZZMsgBackwardNotify.Builder> {
    public static final ProtoAdapter<CZZMsgBackwardNotify> ADAPTER = new ProtoAdapter_CZZMsgBackwardNotify();

    /**
     * This must stay below ADAPTER. Java runs static initialisers in order, so declaring this
     * first would hand newCreator a null adapter.
     */
    public static final Parcelable.Creator<CZZMsgBackwardNotify> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These zero defaults are not used when building or decoding, so an unset id stays null rather
     * than 0.
     */
    public static final Long DEFAULT_FROM_UID = 0L;

    public static final Long DEFAULT_TO_UID = 0L;

    public static final Long DEFAULT_MSG_ID = 0L;

    /**
     * 发消息方的uid
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long from_uid;

    /**
     * 收消息方的uid
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long to_uid;

    /**
     * 要撤回的消息id
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long msg_id;

    public CZZMsgBackwardNotify(@Nullable Long from_uid, @Nullable Long to_uid, @Nullable Long msg_id) {
        this(from_uid, to_uid, msg_id, ByteString.EMPTY);
    }

    /**
     * Stores the unknown-field bytes it is given, so that decode can pass along what it did not
     * recognise. The three-argument constructor passes an empty ByteString instead.
     */
    public CZZMsgBackwardNotify(@Nullable Long from_uid, @Nullable Long to_uid, @Nullable Long msg_id,
                                ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from_uid = from_uid;
        this.to_uid = to_uid;
        this.msg_id = msg_id;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes into a fresh Builder. Changing that builder
        // leaves this message untouched, so an edited copy is made with newBuilder, a setter, then
        // build().
        Builder builder = new Builder();
        builder.from_uid = from_uid;
        builder.to_uid = to_uid;
        builder.msg_id = msg_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CZZMsgBackwardNotify)) return false;
        CZZMsgBackwardNotify o = (CZZMsgBackwardNotify) other;
        // Unrecognised bytes take part in the comparison, and each id is compared null-safely.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(from_uid, o.from_uid)
                && Internal.equals(to_uid, o.to_uid)
                && Internal.equals(msg_id, o.msg_id);
    }

    @Override
    public int hashCode() {
        // The result is cached, with 0 meaning not yet computed. Each step is result*37 plus the
        // field hash, or 0 for null. With an unknown-field hash of 1, only msg_id 5 set, and
        // Long.hashCode(5) being 5, the steps give 37, then 1369, then 1369*37+5=50658.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
            result = result * 37 + (to_uid != null ? to_uid.hashCode() : 0);
            result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only non-null ids are printed. from_uid 7 and msg_id 9 give
        // CZZMsgBackwardNotify{from_uid=7, msg_id=9} once replace swaps the leading ", " for the
        // class name.
        if (from_uid != null) builder.append(", from_uid=").append(from_uid);
        if (to_uid != null) builder.append(", to_uid=").append(to_uid);
        if (msg_id != null) builder.append(", msg_id=").append(msg_id);
        return builder.replace(0, 2, "CZZMsgBackwardNotify{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<CZZMsgBackwardNotify, Builder> {
        public Long from_uid;

        public Long to_uid;

        public Long msg_id;

        public Builder() {
        }

        /**
         * 发消息方的uid
         */
        public Builder from_uid(Long from_uid) {
            this.from_uid = from_uid;
            return this;
        }

        /**
         * 收消息方的uid
         */
        public Builder to_uid(Long to_uid) {
            this.to_uid = to_uid;
            return this;
        }

        /**
         * 要撤回的消息id
         */
        public Builder msg_id(Long msg_id) {
            this.msg_id = msg_id;
            return this;
        }

        @Override
        public CZZMsgBackwardNotify build() {
            return new CZZMsgBackwardNotify(from_uid, to_uid, msg_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CZZMsgBackwardNotify extends ProtoAdapter<CZZMsgBackwardNotify> {
        public ProtoAdapter_CZZMsgBackwardNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, CZZMsgBackwardNotify.class);
        }

        @Override
        public int encodedSize(CZZMsgBackwardNotify value) {
            // A null id contributes 0 bytes, matching encode, which skips it.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_uid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.msg_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CZZMsgBackwardNotify value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.msg_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CZZMsgBackwardNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // UINT64 values are read into a signed Long, so ids of 2^63 and above come
                    // back negative. Encoding writes the same 64 bits back, so the value
                    // round-trips.
                    case 1: builder.from_uid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.to_uid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.msg_id(ProtoAdapter.UINT64.decode(reader)); break;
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
        public CZZMsgBackwardNotify redact(CZZMsgBackwardNotify value) {
            // Redaction keeps all three ids and only discards unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
