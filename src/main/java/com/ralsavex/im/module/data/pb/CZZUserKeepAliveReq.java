/*
 * Defines an empty protobuf keep-alive request with no declared fields, serialized through the
 * Wire library. Its encoded form consists only of whatever unknown fields it carries, so a default
 * instance encodes to zero bytes. Decoding keeps every tag it meets as an unknown field.
 */
package com.ralsavex.im.module.data.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class CZZUserKeepAliveReq extends Message<CZZUserKeepAliveReq, CZZUserKeepAliveReq.Builder> {
  public static final ProtoAdapter<CZZUserKeepAliveReq> ADAPTER = new ProtoAdapter_CZZUserKeepAliveReq();

  private static final long serialVersionUID = 0L;

  public CZZUserKeepAliveReq() {
    this(ByteString.EMPTY);
  }

  public CZZUserKeepAliveReq(ByteString unknownFields) {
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
    return other instanceof CZZUserKeepAliveReq;
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The buffer is empty, so replace inserts the type name at position 0 and the result is always
    // CZZUserKeepAliveReq{}.
    return builder.replace(0, 2, "CZZUserKeepAliveReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZUserKeepAliveReq, Builder> {
    @Override
    public CZZUserKeepAliveReq build() {
      return new CZZUserKeepAliveReq(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZUserKeepAliveReq extends ProtoAdapter<CZZUserKeepAliveReq> {
    public ProtoAdapter_CZZUserKeepAliveReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZUserKeepAliveReq.class);
    }

    @Override
    public int encodedSize(CZZUserKeepAliveReq value) {
      // Size and encoding come solely from the unknown fields. With ByteString.EMPTY, both amount
      // to zero bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZUserKeepAliveReq value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZUserKeepAliveReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // There are no known tags, so every field takes this branch. Each is read in its raw
          // wire form so re-encoding reproduces it.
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
    public CZZUserKeepAliveReq redact(CZZUserKeepAliveReq value) {
      Builder builder = value.newBuilder();
      // Redaction drops the unknown fields, which are this message's only content, so the result
      // encodes to zero bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
