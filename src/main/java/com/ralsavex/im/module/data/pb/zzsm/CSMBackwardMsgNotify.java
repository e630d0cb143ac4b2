/*
 * Defines an immutable protobuf message with five optional unsigned integer fields (tags 1–5),
 * together with its Wire adapter and a mutable Builder. Data comes in through the constructors,
 * the Builder, or ADAPTER.decode, which reads tag/value pairs into a Builder and then calls build.
 * ADAPTER.encode writes the fields back in tag order, followed by any unknown fields kept from
 * decoding. CREATOR reuses ADAPTER so the message can also cross an Android Parcel. A null field
 * means the tag is absent: it is skipped when encoding and left out of toString.
 */
package com.ralsavex.im.module.data.pb.zzsm;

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

/**
 * 回推消息通知
 */
public final class CSMBackwardMsgNotify extends AndroidMessage<CSMBackwardMsgNotify, CSMBackwardMsgNotify.Builder> {
    /**
     * Declared before CREATOR because static fields initialise in textual order; CREATOR passes
     * ADAPTER to newCreator, so swapping the two lines would hand it null.
     */
    public static final ProtoAdapter<CSMBackwardMsgNotify> ADAPTER = new ProtoAdapter_CSMBackwardMsgNotify();

    /**
     * Lets the message cross an Android Parcel by writing and reading the bytes produced and
     * consumed by ADAPTER.
     */
    public static final Parcelable.Creator<CSMBackwardMsgNotify> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * None of the five DEFAULT_ constants is read by the decode, build or constructor paths here:
     * a field missing from the input stays null, so callers that want zero must substitute it
     * themselves.
     */
    public static final Long DEFAULT_USER_UID = 0L;

    public static final Long DEFAULT_M_UID = 0L;

    public static final Long DEFAULT_S_UID = 0L;

    public static final Integer DEFAULT_FROM_USER = 0;

    public static final Long DEFAULT_CLIENT_MSG_ID = 0L;

    /**
     * Unsigned 64-bit on the wire but held in a signed Long, so a wire value above Long.MAX_VALUE
     * arrives as a negative number; use Long.compareUnsigned when ordering such values.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long user_uid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long m_uid;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long s_uid;

    /**
     * Unsigned 32-bit value held in an Integer; wire values from 2^31 upward read back negative.
     * An explicit 0 is still written, since only null is skipped.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    @Nullable
    public final Integer from_user;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long client_msg_id;

    /**
     * Convenience constructor for locally built messages; it starts with no unknown fields.
     */
    public CSMBackwardMsgNotify(@Nullable Long user_uid, @Nullable Long m_uid, @Nullable Long s_uid,
                                @Nullable Integer from_user, @Nullable Long client_msg_id) {
        this(user_uid, m_uid, s_uid, from_user, client_msg_id, ByteString.EMPTY);
    }

    /**
     * Used by Builder.build and decode; unknownFields holds the raw bytes of tags this class does
     * not know, kept so they can be re-encoded unchanged.
     */
    public CSMBackwardMsgNotify(@Nullable Long user_uid, @Nullable Long m_uid, @Nullable Long s_uid,
                                @Nullable Integer from_user, @Nullable Long client_msg_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user_uid = user_uid;
        this.m_uid = m_uid;
        this.s_uid = s_uid;
        this.from_user = from_user;
        this.client_msg_id = client_msg_id;
    }

    /**
     * Copies every field and the unknown-field bytes into a fresh Builder; because this message's
     * fields are final, edits to the builder never affect this instance.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user_uid = user_uid;
        builder.m_uid = m_uid;
        builder.s_uid = s_uid;
        builder.from_user = from_user;
        builder.client_msg_id = client_msg_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CSMBackwardMsgNotify)) return false;
        CSMBackwardMsgNotify o = (CSMBackwardMsgNotify) other;
        // Unknown fields are part of equality, so two messages with identical known fields differ
        // if one was decoded from input carrying an extra tag. Internal.equals treats two nulls as
        // equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(user_uid, o.user_uid)
                && Internal.equals(m_uid, o.m_uid)
                && Internal.equals(s_uid, o.s_uid)
                && Internal.equals(from_user, o.from_user)
                && Internal.equals(client_msg_id, o.client_msg_id);
    }

    @Override
    public int hashCode() {
        // hashCode is an inherited cache slot where 0 means not yet computed; a result that itself
        // comes out as 0 is simply recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, with null counting as 0; e.g.
            // a running value of 2 and user_uid 5 gives 2*37+5 = 79.
            result = result * 37 + (user_uid != null ? user_uid.hashCode() : 0);
            result = result * 37 + (m_uid != null ? m_uid.hashCode() : 0);
            result = result * 37 + (s_uid != null ? s_uid.hashCode() : 0);
            result = result * 37 + (from_user != null ? from_user.hashCode() : 0);
            result = result * 37 + (client_msg_id != null ? client_msg_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (user_uid != null) builder.append(", user_uid=").append(user_uid);
        if (m_uid != null) builder.append(", m_uid=").append(m_uid);
        if (s_uid != null) builder.append(", s_uid=").append(s_uid);
        if (from_user != null) builder.append(", from_user=").append(from_user);
        if (client_msg_id != null) builder.append(", client_msg_id=").append(client_msg_id);
        // Every part starts with ", ", and replace(0, 2, ...) swaps the first such separator for
        // the class prefix: for user_uid=5 alone, ", user_uid=5" becomes
        // CSMBackwardMsgNotify{user_uid=5}. With all fields null, the empty builder becomes
        // CSMBackwardMsgNotify{}.
        return builder.replace(0, 2, "CSMBackwardMsgNotify{").append('}').toString();
    }

    private static final class ProtoAdapter_CSMBackwardMsgNotify extends ProtoAdapter<CSMBackwardMsgNotify> {
        public ProtoAdapter_CSMBackwardMsgNotify() {
            // LENGTH_DELIMITED because, when embedded in another message, this type is written as
            // a length-prefixed block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, CSMBackwardMsgNotify.class);
        }

        @Override
        public int encodedSize(CSMBackwardMsgNotify value) {
            // Must agree byte for byte with encode, since callers size buffers and length prefixes
            // from it. A null field adds 0; a set field adds one key byte plus its varint, e.g.
            // user_uid=300 costs 1 + 2 = 3 bytes and m_uid=0 costs 2.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.user_uid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.m_uid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.s_uid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.from_user)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.client_msg_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CSMBackwardMsgNotify value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.user_uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.m_uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.s_uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.from_user);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.client_msg_id);
            // Unknown fields go last, after the known tags in ascending order, so a
            // decode-then-encode round trip keeps them, though possibly at a different position
            // than in the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CSMBackwardMsgNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage so the reader can
            // check that this message consumed exactly its declared length.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. A tag seen twice overwrites the
            // earlier value, since each case just calls the Builder setter.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.user_uid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.m_uid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.s_uid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.from_user(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.client_msg_id(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire type and stored
                        // as an unknown field, so input carrying tags beyond 1–5 still decodes
                        // instead of failing.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // No required-field check happens here; fields absent from the input remain null in
            // the result.
            return builder.build();
        }

        @Override
        public CSMBackwardMsgNotify redact(CSMBackwardMsgNotify value) {
            // No field carries a redaction marker, so redaction keeps all five values and only
            // strips the unknown-field bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable builder with plain unsynchronised fields; build performs no validation and may be
     * called repeatedly, each call creating a new message from the current values.
     */
    public static final class Builder extends Message.Builder<CSMBackwardMsgNotify, Builder> {
        public Long user_uid;

        public Long m_uid;

        public Long s_uid;

        public Integer from_user;

        public Long client_msg_id;

        public Builder user_uid(Long user_uid) {
            this.user_uid = user_uid;
            return this;
        }

        public Builder m_uid(Long m_uid) {
            this.m_uid = m_uid;
            return this;
        }

        public Builder s_uid(Long s_uid) {
            this.s_uid = s_uid;
            return this;
        }

        public Builder from_user(Integer from_user) {
            this.from_user = from_user;
            return this;
        }

        public Builder client_msg_id(Long client_msg_id) {
            this.client_msg_id = client_msg_id;
            return this;
        }

        @Override
        public CSMBackwardMsgNotify build() {
            // buildUnknownFields returns whatever addUnknownField and addUnknownFields
            // accumulated, or an empty ByteString if nothing was added.
            return new CSMBackwardMsgNotify(user_uid, m_uid, s_uid, from_user, client_msg_id, super.buildUnknownFields());
        }
    }
}
