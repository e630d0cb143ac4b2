/*
 * Represents a response with no declared fields, so its whole content is whatever unknown protobuf
 * fields it carries. Decoding stores every tag it meets as an unknown field, and encoding writes
 * those same bytes back, so the bytes come through unchanged. The Builder exists only to collect
 * those unknown fields and wrap them in a new instance.
 */
package com.ralsavex.im.module.data.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class CZZMsgCommonResp extends Message<CZZMsgCommonResp, CZZMsgCommonResp.Builder> {
  public static final ProtoAdapter<CZZMsgCommonResp> ADAPTER = new ProtoAdapter_CZZMsgCommonResp();

  private static final long serialVersionUID = 0L;

  public CZZMsgCommonResp() {
    this(ByteString.EMPTY);
  }

  public CZZMsgCommonResp(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Only unknown fields need copying, because there are no declared fields.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof CZZMsgCommonResp;
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty here, so replace clamps its end to the length, and the result is always
    // "CZZMsgCommonResp{}".
    return builder.replace(0, 2, "CZZMsgCommonResp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZMsgCommonResp, Builder> {
    public Builder() {
    }

    @Override
    public CZZMsgCommonResp build() {
      return new CZZMsgCommonResp(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZMsgCommonResp extends ProtoAdapter<CZZMsgCommonResp> {
    public ProtoAdapter_CZZMsgCommonResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZMsgCommonResp.class);
    }

    @Override
    public int encodedSize(CZZMsgCommonResp value) {
      // The encoded size is just the length of the stored unknown bytes. An instance built with
      // the no-argument constructor encodes to zero bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZMsgCommonResp value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZMsgCommonResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // With no case labels, every tag falls to default and is kept as an unknown field.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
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
    public CZZMsgCommonResp redact(CZZMsgCommonResp value) {
      Builder builder = value.newBuilder();
      // Clearing unknown fields leaves nothing, so the redacted copy is always empty.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
