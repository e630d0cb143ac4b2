/*
 * Holds an immutable protobuf message with six optional unsigned integer fields: tags 1–5 match
 * CSMBackwardMsgNotify, and msg_time is tag 6. It comes with its Wire adapter and a mutable
 * Builder. Incoming bytes flow through ADAPTER.decode into a Builder, one setter per recognised
 * tag, and build turns that into the message. ADAPTER.encode walks the fields in tag order and
 * appends any preserved unknown bytes, and Parcel transport goes through CREATOR, which delegates
 * to the same ADAPTER. A null field means the tag was absent: it costs no bytes, is skipped in
 * toString and counts as 0 in hashCode.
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
 * 回推消息指令
 */
public final class CSMBackwardMsgReq extends AndroidMessage<CSMBackwardMsgReq, CSMBackwardMsgReq.Builder> {
    /**
     * Must stay above CREATOR: static initialisers run top to bottom, and CREATOR reads ADAPTER
     * while initialising.
     */
    public static final ProtoAdapter<CSMBackwardMsgReq> ADAPTER = new ProtoAdapter_CSMBackwardMsgReq();

    /**
     * Android Parcel support backed by ADAPTER's protobuf encoding, so parcelling and wire
     * encoding carry the same content.
     */
    public static final Parcelable.Creator<CSMBackwardMsgReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * Like the other DEFAULT_ constants, this is not applied by decode or build here; callers
     * reading an absent field get null and must fall back to this value explicitly.
     */
    public static final Long DEFAULT_USER_UID = 0L;

    public static final Long DEFAULT_M_UID = 0L;

    public static final Long DEFAULT_S_UID = 0L;

    public static final Integer DEFAULT_FROM_USER = 0;

    public static final Long DEFAULT_CLIENT_MSG_ID = 0L;

    public static final Long DEFAULT_MSG_TIME = 0L;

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
     * UINT32 decodes into a Java Integer, so wire values of 2^31 and up come back as negative
     * numbers.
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
     * Tag 6 exists only in this request type; when a Req's bytes are decoded as
     * CSMBackwardMsgNotify, this value lands in that message's unknown fields rather than being
     * lost.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    @Nullable
    public final Long msg_time;

    /**
     * Starts with no unknown fields, so equals and hashCode then depend on the six values alone.
     */
    public CSMBackwardMsgReq(@Nullable Long user_uid, @Nullable Long m_uid, @Nullable Long s_uid,
                             @Nullable Integer from_user, @Nullable Long client_msg_id, @Nullable Long msg_time) {
        this(user_uid, m_uid, s_uid, from_user, client_msg_id, msg_time, ByteString.EMPTY);
    }

    /**
     * Canonical constructor used by Builder.build; encode re-emits the unknownFields bytes
     * verbatim.
     */
    public CSMBackwardMsgReq(@Nullable Long user_uid, @Nullable Long m_uid, @Nullable Long s_uid,
                             @Nullable Integer from_user, @Nullable Long client_msg_id, @Nullable Long msg_time,
                             ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user_uid = user_uid;
        this.m_uid = m_uid;
        this.s_uid = s_uid;
        this.from_user = from_user;
        this.client_msg_id = client_msg_id;
        this.msg_time = msg_time;
    }

    @Override
    public Builder newBuilder() {
        // Produces a Builder seeded with all six values and the unknown bytes, the way to derive a
        // modified copy, e.g. msg.newBuilder().msg_time(t).build().
        Builder builder = new Builder();
        builder.user_uid = user_uid;
        builder.m_uid = m_uid;
        builder.s_uid = s_uid;
        builder.from_user = from_user;
        builder.client_msg_id = client_msg_id;
        builder.msg_time = msg_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CSMBackwardMsgReq)) return false;
        CSMBackwardMsgReq o = (CSMBackwardMsgReq) other;
        // Because unknown fields are compared first, a decoded message with extra tags never
        // equals an otherwise identical one built in code; for each field, null equals only null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(user_uid, o.user_uid)
                && Internal.equals(m_uid, o.m_uid)
                && Internal.equals(s_uid, o.s_uid)
                && Internal.equals(from_user, o.from_user)
                && Internal.equals(client_msg_id, o.client_msg_id)
                && Internal.equals(msg_time, o.msg_time);
    }

    @Override
    public int hashCode() {
        // Reads the cached value from the inherited hashCode slot, where zero marks "not
        // computed", so a true hash of 0 is just recomputed each time. The fields are final, which
        // keeps the cache valid.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (user_uid != null ? user_uid.hashCode() : 0);
            result = result * 37 + (m_uid != null ? m_uid.hashCode() : 0);
            result = result * 37 + (s_uid != null ? s_uid.hashCode() : 0);
            result = result * 37 + (from_user != null ? from_user.hashCode() : 0);
            result = result * 37 + (client_msg_id != null ? client_msg_id.hashCode() : 0);
            // Same 37-multiplier chain as the earlier fields; e.g. with a running value of 1 and
            // msg_time 10, the last step gives 1*37 + 10 = 47.
            result = result * 37 + (msg_time != null ? msg_time.hashCode() : 0);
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
        if (msg_time != null) builder.append(", msg_time=").append(msg_time);
        // Replacing the first two characters removes the leading ", " of whichever field printed
        // first, e.g. ", s_uid=7, msg_time=9" becomes CSMBackwardMsgReq{s_uid=7, msg_time=9}.
        // StringBuilder.replace clamps the range, so an all-null message yields
        // CSMBackwardMsgReq{}.
        return builder.replace(0, 2, "CSMBackwardMsgReq{").append('}').toString();
    }

    private static final class ProtoAdapter_CSMBackwardMsgReq extends ProtoAdapter<CSMBackwardMsgReq> {
        public ProtoAdapter_CSMBackwardMsgReq() {
            // Declares the embedded wire type as length-delimited; the class argument names the
            // message type this adapter produces.
            super(FieldEncoding.LENGTH_DELIMITED, CSMBackwardMsgReq.class);
        }

        @Override
        public int encodedSize(CSMBackwardMsgReq value) {
            // Sum of each tag's size plus the unknown bytes, which must match what encode writes
            // exactly. A set field takes one key byte plus a varint of 1 to 10 bytes, so
            // msg_time=1000 adds 1 + 2 = 3, and a null field adds nothing.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.user_uid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.m_uid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.s_uid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.from_user)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.client_msg_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.msg_time)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CSMBackwardMsgReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.user_uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.m_uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.s_uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.from_user);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.client_msg_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.msg_time);
            // Unknown bytes are appended after tag 6, so fields preserved from decoding survive a
            // re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CSMBackwardMsgReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage limits the reader to this message's bytes, and the matching
            // endMessage(token) restores the outer limit, so both calls must stay paired if cases
            // are added.
            long token = reader.beginMessage();
            // Loops until nextTag signals the end with -1; repeated tags simply overwrite, so the
            // last occurrence of a field wins.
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
                    case 6:
                        builder.msg_time(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are decoded by their wire type and kept as unknown
                        // fields, so input with extra tags still parses and round-trips.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Build applies no defaults or checks, so any of the six fields missing from the input
            // is null here.
            return builder.build();
        }

        @Override
        public CSMBackwardMsgReq redact(CSMBackwardMsgReq value) {
            // With no field marked for redaction, the result keeps every value and differs from
            // the input only by having no unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Collects values before building; setters return the builder for chaining, accept null to
     * clear a field, and nothing is validated.
     */
    public static final class Builder extends Message.Builder<CSMBackwardMsgReq, Builder> {
        public Long user_uid;

        public Long m_uid;

        public Long s_uid;

        public Integer from_user;

        public Long client_msg_id;

        public Long msg_time;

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

        public Builder msg_time(Long msg_time) {
            this.msg_time = msg_time;
            return this;
        }

        @Override
        public CSMBackwardMsgReq build() {
            // Creates a new message on each call from the current values and the accumulated
            // unknown fields, and the builder stays reusable afterwards.
            return new CSMBackwardMsgReq(user_uid, m_uid, s_uid, from_user, client_msg_id, msg_time, super.buildUnknownFields());
        }
    }
}
