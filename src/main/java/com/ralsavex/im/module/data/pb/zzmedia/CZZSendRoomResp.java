/*
 * Immutable protobuf message carrying a single optional uint64 at tag 1, null when absent,
 * together with any unknown fields read off the wire. A Builder assembles it, and newBuilder()
 * copies it back out for edits. The private adapter encodes the field and then the unknown bytes.
 * It decodes by routing tag 1 to the Builder and keeping every other tag. CREATOR parcels the
 * message through that adapter.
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

public final class CZZSendRoomResp extends AndroidMessage<CZZSendRoomResp, CZZSendRoomResp.Builder> {
  public static final ProtoAdapter<CZZSendRoomResp> ADAPTER = new ProtoAdapter_CZZSendRoomResp();

  public static final Parcelable.Creator<CZZSendRoomResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * A missing tag 1 decodes to null, not to this value.
   */
  public static final Long DEFAULT_ROOM_TIMESTAMP = 0L;

  /**
   * The field is held in a signed Long, so a uint64 above Long.MAX_VALUE shows as negative. When
   * it is null, nothing is written for tag 1.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long room_timestamp;

  public CZZSendRoomResp(@Nullable Long room_timestamp) {
    this(room_timestamp, ByteString.EMPTY);
  }

  public CZZSendRoomResp(@Nullable Long room_timestamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_timestamp = room_timestamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_timestamp = room_timestamp;
    // Unknown fields travel into the builder, so rebuilding keeps them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZSendRoomResp)) return false;
    CZZSendRoomResp o = (CZZSendRoomResp) other;
    // Two messages with the same value still differ if their unknown-field bytes differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_timestamp, o.room_timestamp);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 marks it as not yet computed. A
    // hash that really is 0 gets recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_timestamp != null ? room_timestamp.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_timestamp != null) builder.append(", room_timestamp=").append(room_timestamp);
    // With room_timestamp null the builder is empty, replace clamps its end to 0, and the output
    // is CZZSendRoomResp{}. Otherwise the leading ", " is replaced by the prefix.
    return builder.replace(0, 2, "CZZSendRoomResp{").append('}').toString();
  }

  private static final class ProtoAdapter_CZZSendRoomResp extends ProtoAdapter<CZZSendRoomResp> {
    ProtoAdapter_CZZSendRoomResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZSendRoomResp.class);
    }

    @Override
    public int encodedSize(CZZSendRoomResp value) {
      // With room_timestamp null the size equals just the unknown-field byte count, matching
      // encode.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.room_timestamp)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZSendRoomResp value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.room_timestamp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZSendRoomResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop reads tags until nextTag() returns -1. A repeated tag 1 leaves the last value
      // read.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any other tag is decoded raw by its wire encoding and kept for re-encoding.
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
    public CZZSendRoomResp redact(CZZSendRoomResp value) {
      // Redaction strips unknown fields and keeps room_timestamp.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CZZSendRoomResp, Builder> {
    public Long room_timestamp;

    public Builder() {
    }

    public Builder room_timestamp(Long room_timestamp) {
      this.room_timestamp = room_timestamp;
      return this;
    }

    @Override
    public CZZSendRoomResp build() {
      // room_timestamp stays null if it was never set, and unknown fields come from whatever the
      // builder collected.
      return new CZZSendRoomResp(room_timestamp, super.buildUnknownFields());
    }
  }
}
