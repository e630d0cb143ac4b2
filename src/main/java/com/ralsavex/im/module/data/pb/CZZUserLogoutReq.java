/*
 * Models the logout request, which has no fields of its own, and carries only unknown fields
 * through ADAPTER. Decoding sends every tag to the unknown-field path, build() wraps what was
 * collected, and encoding writes those bytes back out. A fresh instance therefore encodes to an
 * empty payload.
 */
package com.ralsavex.im.module.data.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class CZZUserLogoutReq extends Message<CZZUserLogoutReq, CZZUserLogoutReq.Builder> {
  public static final ProtoAdapter<CZZUserLogoutReq> ADAPTER = new ProtoAdapter_CZZUserLogoutReq();

  private static final long serialVersionUID = 0L;

  public CZZUserLogoutReq() {
    this(ByteString.EMPTY);
  }

  public CZZUserLogoutReq(ByteString unknownFields) {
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
    return other instanceof CZZUserLogoutReq;
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // With no fields appended the builder is empty; replace clamps its end to the length 0, so the
    // result is always "CZZUserLogoutReq{}".
    return builder.replace(0, 2, "CZZUserLogoutReq{").append('}').toString();
  }

  private static final class ProtoAdapter_CZZUserLogoutReq extends ProtoAdapter<CZZUserLogoutReq> {
    public ProtoAdapter_CZZUserLogoutReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZUserLogoutReq.class);
    }

    @Override
    public int encodedSize(CZZUserLogoutReq value) {
      int size = 0;
      // Only unknown fields take space, so a request made with the no-argument constructor has an
      // encoded size of 0.
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, CZZUserLogoutReq value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZUserLogoutReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // No tag is declared, so every tag read falls through to here and is kept so it can be
          // re-encoded.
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
    public CZZUserLogoutReq redact(CZZUserLogoutReq value) {
      Builder builder = value.newBuilder();
      // Clearing unknown fields leaves nothing, so a redacted request equals a freshly constructed
      // one.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CZZUserLogoutReq, Builder> {
    public Builder() {
    }

    @Override
    public CZZUserLogoutReq build() {
      return new CZZUserLogoutReq(super.buildUnknownFields());
    }
  }
}
