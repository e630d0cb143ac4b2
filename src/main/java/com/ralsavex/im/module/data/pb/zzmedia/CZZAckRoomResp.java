/*
 * Represents a room-ack reply as a Parcelable Wire protobuf message with no declared fields. Its
 * whole content is the unknownFields bytes, which decode fills, encode writes back, and equals and
 * hashCode compare.
 */
package com.ralsavex.im.module.data.pb.zzmedia;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * Reply to a room ack. It declares no fields; every tag it receives is kept as an unknown field.
 */
public final class CZZAckRoomResp extends AndroidMessage<CZZAckRoomResp, CZZAckRoomResp.Builder> {
  public static final ProtoAdapter<CZZAckRoomResp> ADAPTER = new ProtoAdapter_CZZAckRoomResp();

  public static final Parcelable.Creator<CZZAckRoomResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public CZZAckRoomResp() {
    this(ByteString.EMPTY);
  }

  public CZZAckRoomResp(ByteString unknownFields) {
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
    if (other == this) return true;
    if (!(other instanceof CZZAckRoomResp)) return false;
    // Replies holding the same received bytes are equal, so any two replies built with no bytes
    // are equal.
    return unknownFields().equals(((CZZAckRoomResp) other).unknownFields());
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is always empty here, and replace clamps its end to the current length, so the
    // result is always "CZZAckRoomResp{}".
    return builder.replace(0, 2, "CZZAckRoomResp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZAckRoomResp, Builder> {
    public Builder() {
    }

    @Override
    public CZZAckRoomResp build() {
      return new CZZAckRoomResp(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZAckRoomResp extends ProtoAdapter<CZZAckRoomResp> {
    ProtoAdapter_CZZAckRoomResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZAckRoomResp.class);
    }

    @Override
    public int encodedSize(CZZAckRoomResp value) {
      // The size is exactly the kept bytes, for example 0 for a reply built with the no-argument
      // constructor.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZAckRoomResp value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZAckRoomResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every tag lands here, so any fields the sender includes are kept as raw bytes.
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
    public CZZAckRoomResp redact(CZZAckRoomResp value) {
      // Clearing the unknown bytes leaves nothing, so the redacted message equals new
      // CZZAckRoomResp().
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
