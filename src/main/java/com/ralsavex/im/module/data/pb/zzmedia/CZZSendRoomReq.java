/*
 * Immutable protobuf message with three optional fields: uint64 values at tags 1 and 2 and a
 * string at tag 3, each null when not set. Values go into a Builder, build() freezes them, and
 * newBuilder() copies a message back out for changes. The private adapter encodes the set fields
 * in tag order, followed by any retained unknown bytes. It decodes by feeding each known tag into
 * a Builder and keeping every other tag. CREATOR parcels the message through that same adapter.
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

public final class CZZSendRoomReq extends AndroidMessage<CZZSendRoomReq, CZZSendRoomReq.Builder> {
  /**
   * This adapter is passed to super by every constructor and read by CREATOR. It must stay
   * declared above CREATOR so that it is not yet null when CREATOR initialises.
   */
  public static final ProtoAdapter<CZZSendRoomReq> ADAPTER = new ProtoAdapter_CZZSendRoomReq();

  public static final Parcelable.Creator<CZZSendRoomReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Absent tags decode to null rather than to this value.
   */
  public static final Long DEFAULT_FROM_UID = 0L;

  public static final Long DEFAULT_TO_UID = 0L;

  public static final String DEFAULT_ROOM_INFO = "";

  /**
   * The field is held in a signed Long, so a uint64 of 2^63 or more appears negative. A null value
   * is skipped on encode.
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

  /**
   * This constructor starts with no unknown fields, so the encoding holds only tags 1 to 3.
   */
  public CZZSendRoomReq(@Nullable Long from_uid, @Nullable Long to_uid, @Nullable String room_info) {
    this(from_uid, to_uid, room_info, ByteString.EMPTY);
  }

  public CZZSendRoomReq(@Nullable Long from_uid, @Nullable Long to_uid, @Nullable String room_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.from_uid = from_uid;
    this.to_uid = to_uid;
    this.room_info = room_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.from_uid = from_uid;
    builder.to_uid = to_uid;
    builder.room_info = room_info;
    // Carrying the unknown fields over lets an edited copy still re-encode tags this class does
    // not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZSendRoomReq)) return false;
    CZZSendRoomReq o = (CZZSendRoomReq) other;
    // Unknown fields take part in equality, so a decoded message with extra tags never equals one
    // built directly with the same three values.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(from_uid, o.from_uid)
        && Internal.equals(to_uid, o.to_uid)
        && Internal.equals(room_info, o.room_info);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed. A
    // genuine hash of 0 is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
      result = result * 37 + (to_uid != null ? to_uid.hashCode() : 0);
      result = result * 37 + (room_info != null ? room_info.hashCode() : 0);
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
    // Only set fields are listed, for example to_uid=5 alone gives "CZZSendRoomReq{to_uid=5}".
    // With nothing set the result is CZZSendRoomReq{}.
    return builder.replace(0, 2, "CZZSendRoomReq{").append('}').toString();
  }

  private static final class ProtoAdapter_CZZSendRoomReq extends ProtoAdapter<CZZSendRoomReq> {
    ProtoAdapter_CZZSendRoomReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZSendRoomReq.class);
    }

    @Override
    public int encodedSize(CZZSendRoomReq value) {
      // This must match exactly what encode writes. A null field adds 0 bytes here and is skipped
      // there.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_uid)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.room_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZSendRoomReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_uid);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.room_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZSendRoomReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag() returns -1. If a tag repeats, the last value read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.from_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.to_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.room_info(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Any other tag is decoded raw using its peeked wire encoding and stored, so it is
            // written back on encode.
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
    public CZZSendRoomReq redact(CZZSendRoomReq value) {
      // Only unknown fields are removed; the three known fields pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CZZSendRoomReq, Builder> {
    public Long from_uid;

    public Long to_uid;

    public String room_info;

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

    @Override
    public CZZSendRoomReq build() {
      // Unset fields reach the message as null, together with any unknown fields added to the
      // builder.
      return new CZZSendRoomReq(from_uid, to_uid, room_info, super.buildUnknownFields());
    }
  }
}
