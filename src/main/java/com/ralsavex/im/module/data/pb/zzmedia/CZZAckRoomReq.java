/*
 * Holds a room acknowledgement as an immutable Wire protobuf message that can also be passed
 * between Android processes through a Parcel. The adapter turns the three uint64 fields into bytes
 * and back, and keeps undeclared tags as raw unknown fields. Builder collects values for build().
 * Absent fields stay null, and no code here fills in the DEFAULT_ constants.
 */
package com.ralsavex.im.module.data.pb.zzmedia;

import android.os.Parcelable;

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
 * Acknowledges a room notify: the notifying uid, the receiving uid and the room's timestamp.
 */
public final class CZZAckRoomReq extends AndroidMessage<CZZAckRoomReq, CZZAckRoomReq.Builder> {
  public static final ProtoAdapter<CZZAckRoomReq> ADAPTER = new ProtoAdapter_CZZAckRoomReq();

  /**
   * Parcels carry the message as its encoded protobuf bytes through ADAPTER, so parceling and the
   * network share one format.
   */
  public static final Parcelable.Creator<CZZAckRoomReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_FROM_UID = 0L;

  public static final Long DEFAULT_TO_UID = 0L;

  public static final Long DEFAULT_ROOM_TIMESTAMP = 0L;

  /**
   * Tags 1 to 3 are the wire contract. Renaming a field has no effect on the wire, but changing a
   * tag or adapter stops the other side from decoding it.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long from_uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long to_uid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long room_timestamp;

  public CZZAckRoomReq(Long from_uid, Long to_uid, Long room_timestamp) {
    this(from_uid, to_uid, room_timestamp, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of undeclared tags that decode met; the three-argument
   * constructor passes none.
   */
  public CZZAckRoomReq(Long from_uid, Long to_uid, Long room_timestamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.from_uid = from_uid;
    this.to_uid = to_uid;
    this.room_timestamp = room_timestamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.from_uid = from_uid;
    builder.to_uid = to_uid;
    builder.room_timestamp = room_timestamp;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZAckRoomReq)) return false;
    CZZAckRoomReq o = (CZZAckRoomReq) other;
    // Two acks with the same three values but different unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(from_uid, o.from_uid)
        && Internal.equals(to_uid, o.to_uid)
        && Internal.equals(room_timestamp, o.room_timestamp);
  }

  @Override
  public int hashCode() {
    // Computed once and cached in Message's hashCode field; since every field is final, the cached
    // value stays correct.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
      result = result * 37 + (to_uid != null ? to_uid.hashCode() : 0);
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
    if (room_timestamp != null) builder.append(", room_timestamp=").append(room_timestamp);
    // If only room_timestamp=5 is set, the builder holds ", room_timestamp=5" and the result is
    // "CZZAckRoomReq{room_timestamp=5}".
    return builder.replace(0, 2, "CZZAckRoomReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZAckRoomReq, Builder> {
    public Long from_uid;

    public Long to_uid;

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

    public Builder room_timestamp(Long room_timestamp) {
      this.room_timestamp = room_timestamp;
      return this;
    }

    @Override
    public CZZAckRoomReq build() {
      return new CZZAckRoomReq(from_uid, to_uid, room_timestamp, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZAckRoomReq extends ProtoAdapter<CZZAckRoomReq> {
    ProtoAdapter_CZZAckRoomReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZAckRoomReq.class);
    }

    @Override
    public int encodedSize(CZZAckRoomReq value) {
      // Null fields add nothing. This total must equal the bytes that encode writes, as it becomes
      // the length prefix when the message is nested.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.room_timestamp)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZAckRoomReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.room_timestamp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZAckRoomReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until the reader reaches the end bounded by beginMessage; if a tag appears twice,
      // the later value is kept.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.from_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.to_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.room_timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          // Undeclared tags are kept as raw bytes with their wire encoding instead of being thrown
          // away.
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
    public CZZAckRoomReq redact(CZZAckRoomReq value) {
      // Only the unknown bytes are removed, because no field is marked as redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
