/*
 * A Wire protobuf message with no declared fields, used as the reply to the message
 * acknowledgement. Everything read from the wire is kept as unknown fields, and encode writes
 * those bytes back as they are. Builder only gathers unknown fields, and build() wraps them in a
 * new instance.
 */
package com.ralsavex.im.module.data.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

/**
 * 消息确认回包
 */
public final class CZZAckMsgResp extends Message<CZZAckMsgResp, CZZAckMsgResp.Builder> {
  public static final ProtoAdapter<CZZAckMsgResp> ADAPTER = new ProtoAdapter_CZZAckMsgResp();

  private static final long serialVersionUID = 0L;

  /**
   * Creates an empty reply that encodes to zero bytes.
   */
  public CZZAckMsgResp() {
    this(ByteString.EMPTY);
  }

  public CZZAckMsgResp(ByteString unknownFields) {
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
    // Returns true for every CZZAckMsgResp instance, including ones whose unknown fields differ.
    return other instanceof CZZAckMsgResp;
  }

  @Override
  public int hashCode() {
    // Derived only from the unknown-field bytes, since there are no declared fields.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The builder is empty, so replace(0, 2, ...) only inserts the prefix, and the result is
    // always "CZZAckMsgResp{}".
    return builder.replace(0, 2, "CZZAckMsgResp{").append('}').toString();
  }

  private static final class ProtoAdapter_CZZAckMsgResp extends ProtoAdapter<CZZAckMsgResp> {
    public ProtoAdapter_CZZAckMsgResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZAckMsgResp.class);
    }

    @Override
    public int encodedSize(CZZAckMsgResp value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZAckMsgResp value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZAckMsgResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag is unknown here, so each one is read with the raw adapter for its wire encoding
      // and stored, keeping the data for re-encoding.
      for (int tag; (tag = reader.nextTag()) != -1;) {
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          Object value = fieldEncoding.rawProtoAdapter().decode(reader);
          builder.addUnknownField(tag, fieldEncoding, value);
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CZZAckMsgResp redact(CZZAckMsgResp value) {
      // With no declared fields, redaction leaves an empty message.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Collects only unknown fields, through the inherited addUnknownField calls made during decode.
   */
  public static final class Builder extends Message.Builder<CZZAckMsgResp, Builder> {
    public Builder() {
    }

    @Override
    public CZZAckMsgResp build() {
      return new CZZAckMsgResp(super.buildUnknownFields());
    }
  }
}
