/*
 * Wire protobuf message with no declared fields, so its whole content is the unknown fields read
 * off the wire. The adapter sizes and writes it as just those bytes. decode stores each tag it
 * meets as an unknown field through the Builder. The Parcelable creator goes through the same
 * adapter.
 */
package com.ralsavex.im.module.data.pb.zzsm;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.ByteString;

public final class CSMUserDeleteContactResp extends AndroidMessage<CSMUserDeleteContactResp, CSMUserDeleteContactResp.Builder> {
  private static final long serialVersionUID = 0L;
  
  public static final ProtoAdapter<CSMUserDeleteContactResp> ADAPTER = new ProtoAdapter_CSMUserDeleteContactResp();
  
  public static final Parcelable.Creator<CSMUserDeleteContactResp> CREATOR = AndroidMessage.newCreator(ADAPTER);
  
  public CSMUserDeleteContactResp() {
    this(ByteString.EMPTY);
  }
  
  public CSMUserDeleteContactResp(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }
  
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Any CSMUserDeleteContactResp counts as equal, whatever its unknown fields hold.
   */
  public boolean equals(Object other) {
    return other instanceof CSMUserDeleteContactResp;
  }

  /**
   * The hash comes from the unknown fields alone and is recomputed on every call, with no caching.
   */
  public int hashCode() {
    return unknownFields().hashCode();
  }

  /**
   * The builder is empty here, so replace only inserts the prefix and the result is
   * CSMUserDeleteContactResp{}.
   */
  public String toString() {
    StringBuilder builder = new StringBuilder();
    return builder.replace(0, 2, "CSMUserDeleteContactResp{").append('}').toString();
  }

  private static final class ProtoAdapter_CSMUserDeleteContactResp extends ProtoAdapter<CSMUserDeleteContactResp> {
    public ProtoAdapter_CSMUserDeleteContactResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMUserDeleteContactResp.class);
    }

    @Override
    public int encodedSize(CSMUserDeleteContactResp value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMUserDeleteContactResp value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMUserDeleteContactResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // With no known tags, every field falls to default and is kept with its wire encoding, so
      // encoding again writes the same fields back.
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
    public CSMUserDeleteContactResp redact(CSMUserDeleteContactResp value) {
      // Clearing the unknown fields leaves nothing, so redaction yields an empty message.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CSMUserDeleteContactResp, Builder> {
    public Builder() {
    }

    @Override
    public CSMUserDeleteContactResp build() {
      return new CSMUserDeleteContactResp(super.buildUnknownFields());
    }
  }
}
