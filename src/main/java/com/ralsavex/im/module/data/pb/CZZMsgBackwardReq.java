/*
 * Defines an immutable protobuf message of four uint64 fields, with a Builder, a codec and a
 * Parcelable CREATOR built from the codec. decode reads tags into a Builder and calls build().
 * encodedSize and encode write tags 1 to 4 in that order and then the unknown-field bytes, and the
 * two must stay in step. Each field is nullable, and a null field is simply not written. Adding a
 * field means updating the constructors, newBuilder, equals, hashCode, toString, the Builder and
 * all three codec methods together.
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

public final class CZZMsgBackwardReq extends AndroidMessage<CZZMsgBackwardReq, CZZMsgBackwardReq.Builder> {
    public static final ProtoAdapter<CZZMsgBackwardReq> ADAPTER = new ProtoAdapter_CZZMsgBackwardReq();

    /**
     * CREATOR is declared after ADAPTER because static fields initialise in order, and newCreator
     * needs a non-null adapter.
     */
    public static final Parcelable.Creator<CZZMsgBackwardReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ values are declared only; no shown path substitutes them for a missing field.
     */
    public static final Long DEFAULT_FROM_UID = 0L;

    public static final Long DEFAULT_TO_UID = 0L;

    public static final Long DEFAULT_MSG_ID = 0L;

    public static final Long DEFAULT_TIME = 0L;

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

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long time;

    public CZZMsgBackwardReq(@Nullable Long from_uid, @Nullable Long to_uid, @Nullable Long msg_id,
                             @Nullable Long time) {
        this(from_uid, to_uid, msg_id, time, ByteString.EMPTY);
    }

    /**
     * The unknown-field bytes are kept for re-encoding. The four-argument constructor passes an
     * empty ByteString instead.
     */
    public CZZMsgBackwardReq(@Nullable Long from_uid, @Nullable Long to_uid, @Nullable Long msg_id,
                             @Nullable Long time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from_uid = from_uid;
        this.to_uid = to_uid;
        this.msg_id = msg_id;
        this.time = time;
    }

    /**
     * Copies all four fields and the unknown bytes into a new Builder. The message itself cannot
     * change, so an edit means newBuilder, a setter, then build().
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from_uid = from_uid;
        builder.to_uid = to_uid;
        builder.msg_id = msg_id;
        builder.time = time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CZZMsgBackwardReq)) return false;
        CZZMsgBackwardReq o = (CZZMsgBackwardReq) other;
        // Unknown bytes are compared first, then each field with null-safe Internal.equals.
        // Messages that differ only in unknown fields are unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(from_uid, o.from_uid)
                && Internal.equals(to_uid, o.to_uid)
                && Internal.equals(msg_id, o.msg_id)
                && Internal.equals(time, o.time);
    }

    @Override
    public int hashCode() {
        // The cached hash is recomputed only while it reads 0. With an unknown-field hash of 1 and
        // all four fields set to 1, the steps give 38, 1407, 52060 and finally 52060*37+1=1926221.
        // Int overflow simply wraps.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
            result = result * 37 + (to_uid != null ? to_uid.hashCode() : 0);
            result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Absent fields are left out. time 5 alone prints CZZMsgBackwardReq{time=5}.
        StringBuilder builder = new StringBuilder();
        if (from_uid != null) builder.append(", from_uid=").append(from_uid);
        if (to_uid != null) builder.append(", to_uid=").append(to_uid);
        if (msg_id != null) builder.append(", msg_id=").append(msg_id);
        if (time != null) builder.append(", time=").append(time);
        return builder.replace(0, 2, "CZZMsgBackwardReq{").append('}').toString();
    }

    /**
     * Holds field values while a message is assembled by decode, newBuilder or a caller. The
     * setters return this for chaining, and build() attaches the unknown fields gathered so far.
     */
    public static final class Builder extends Message.Builder<CZZMsgBackwardReq, Builder> {
        public Long from_uid;

        public Long to_uid;

        public Long msg_id;

        public Long time;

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

        public Builder time(Long time) {
            this.time = time;
            return this;
        }

        @Override
        public CZZMsgBackwardReq build() {
            return new CZZMsgBackwardReq(from_uid, to_uid, msg_id, time, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CZZMsgBackwardReq extends ProtoAdapter<CZZMsgBackwardReq> {
        public ProtoAdapter_CZZMsgBackwardReq() {
            super(FieldEncoding.LENGTH_DELIMITED, CZZMsgBackwardReq.class);
        }

        @Override
        public int encodedSize(CZZMsgBackwardReq value) {
            // Each set field costs a one-byte key plus its varint, so time 300 takes 1+2=3 bytes.
            // A null field costs nothing.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_uid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.msg_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.time)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CZZMsgBackwardReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.msg_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.time);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CZZMsgBackwardReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag reports -1 at the end of this message. A repeated tag keeps its
            // last value. An unrecognised tag is decoded raw according to its wire type and kept,
            // so that encode writes it back after the known fields.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.from_uid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.to_uid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.msg_id(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.time(ProtoAdapter.UINT64.decode(reader)); break;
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
        public CZZMsgBackwardReq redact(CZZMsgBackwardReq value) {
            // Redaction only clears unknown fields. The four values pass through unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
