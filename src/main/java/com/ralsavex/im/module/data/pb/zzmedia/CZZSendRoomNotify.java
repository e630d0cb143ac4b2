/*
 * Immutable protobuf message with four optional fields: uint64 values at tags 1, 2 and 4 and a
 * string at tag 3, each null when not set. A Builder collects the values and build() freezes them,
 * while newBuilder() copies a message back into a Builder for edits. The private adapter writes
 * the set fields in tag order and then any unknown-field bytes. Its decode rebuilds the message
 * through a Builder, so unrecognised tags survive a decode and encode round trip. CREATOR parcels
 * the message through the same adapter.
 */
package com.ralsavex.im.module.data.pb.zzmedia;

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

public final class CZZSendRoomNotify extends AndroidMessage<CZZSendRoomNotify, CZZSendRoomNotify.Builder> {
  /**
   * The constructor, CREATOR and callers that encode or decode all share this one adapter. It must
   * be declared before CREATOR, because static fields initialise in declaration order and CREATOR
   * reads it.
   */
  public static final ProtoAdapter<CZZSendRoomNotify> ADAPTER = new ProtoAdapter_CZZSendRoomNotify();

  public static final Parcelable.Creator<CZZSendRoomNotify> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * decode leaves a field null when its tag is missing; it does not substitute this value.
   */
  public static final Long DEFAULT_FROM_UID = 0L;

  public static final Long DEFAULT_TO_UID = 0L;

  public static final String DEFAULT_ROOM_INFO = "";

  public static final Long DEFAULT_ROOM_TIMESTAMP = 0L;

  /**
   * The field is held in a signed Long, so a uint64 at or above 2^63 reads back as a negative
   * number. A null value is simply left out when encoding.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long from_uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long to_uid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String room_info;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long room_timestamp;

  /**
   * This constructor starts with no unknown fields, so the encoded form carries only the four
   * known fields.
   */
  public CZZSendRoomNotify(@Nullable Long from_uid, @Nullable Long to_uid, @Nullable String room_info, @Nullable Long room_timestamp) {
    this(from_uid, to_uid, room_info, room_timestamp, ByteString.EMPTY);
  }

  public CZZSendRoomNotify(@Nullable Long from_uid, @Nullable Long to_uid, @Nullable String room_info, @Nullable Long room_timestamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.from_uid = from_uid;
    this.to_uid = to_uid;
    this.room_info = room_info;
    this.room_timestamp = room_timestamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.from_uid = from_uid;
    builder.to_uid = to_uid;
    builder.room_info = room_info;
    builder.room_timestamp = room_timestamp;
    // Unknown fields are copied as well, so calling build() on an untouched builder yields a
    // message equal to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZSendRoomNotify)) return false;
    CZZSendRoomNotify o = (CZZSendRoomNotify) other;
    // Unknown fields count toward equality. Two messages with the same four values are unequal if
    // one was decoded with extra tags.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(from_uid, o.from_uid)
        && Internal.equals(to_uid, o.to_uid)
        && Internal.equals(room_info, o.room_info)
        && Internal.equals(room_timestamp, o.room_timestamp);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A hash
    // that really comes out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
      result = result * 37 + (to_uid != null ? to_uid.hashCode() : 0);
      result = result * 37 + (room_info != null ? room_info.hashCode() : 0);
      result = result * 37 + (room_timestamp != null ? room_timestamp.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (from_uid != null) builder.append(", from_uid=").append(from_uid);
    if (to_uid != null) builder.append(", to_uid=").append(to_uid);
    if (room_info != null) builder.append(", room_info=").append(room_info);
    if (room_timestamp != null) builder.append(", room_timestamp=").append(room_timestamp);
    // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first one for the
    // class prefix. If all fields are null the builder is empty, replace clamps its end to length
    // 0, and the result is CZZSendRoomNotify{}.
    return builder.replace(0, 2, "CZZSendRoomNotify{").append('}').toString();
  }

  private static final class ProtoAdapter_CZZSendRoomNotify extends ProtoAdapter<CZZSendRoomNotify> {
    ProtoAdapter_CZZSendRoomNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZSendRoomNotify.class);
    }

    @Override
    public int encodedSize(CZZSendRoomNotify value) {
      // A null field contributes 0 bytes, which matches encode writing nothing for it.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_uid)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.room_info)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.room_timestamp)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZSendRoomNotify value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_uid);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.room_info);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.room_timestamp);
      // Unknown-field bytes are appended raw after the known fields, preserving what decode
      // captured.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZSendRoomNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message. A tag seen twice overwrites the earlier
      // value, because the setters just assign.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.from_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.to_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.room_info(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.room_timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // An unrecognised tag is read with its wire encoding's raw adapter and kept, so
            // re-encoding writes it back out.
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
    public CZZSendRoomNotify redact(CZZSendRoomNotify value) {
      // Redaction only drops unknown fields; the four known values are kept as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CZZSendRoomNotify, Builder> {
    public Long from_uid;

    public Long to_uid;

    public String room_info;

    public Long room_timestamp;

    public Builder() {
    }

    public Builder from_uid(Long from_uid) {
      this.from_uid = from_uid;
      return this;
    }

    public Builder to_uid(Long to_uid) {
      this.to_uid = to_uid;
      return this;
    }

    public Builder room_info(String room_info) {
      this.room_info = room_info;
      return this;
    }

    public Builder room_timestamp(Long room_timestamp) {
      this.room_timestamp = room_timestamp;
      return this;
    }

    @Override
    public CZZSendRoomNotify build() {
      // buildUnknownFields() gathers whatever addUnknownField or addUnknownFields collected.
      // Fields never set stay null in the message.
      return new CZZSendRoomNotify(from_uid, to_uid, room_info, room_timestamp, super.buildUnknownFields());
    }
  }
}
