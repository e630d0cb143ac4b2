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

/**
 * Reply to an sm read receipt. It declares no fields. Every tag it receives is kept as an unknown field.
 */
public final class CSMReadedMsgResp extends AndroidMessage<CSMReadedMsgResp, CSMReadedMsgResp.Builder> {
  /**
   * Encoding, decoding and parceling all go through this adapter; CREATOR below is built on it.
   */
  public static final ProtoAdapter<CSMReadedMsgResp> ADAPTER = new ProtoAdapter_CSMReadedMsgResp();

  public static final Parcelable.Creator<CSMReadedMsgResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public CSMReadedMsgResp() {
    this(ByteString.EMPTY);
  }

  public CSMReadedMsgResp(ByteString unknownFields) {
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
    if (!(other instanceof CSMReadedMsgResp)) return false;
    // Only the unknown bytes are compared, so two replies carrying different tags are unequal.
    return unknownFields().equals(((CSMReadedMsgResp) other).unknownFields());
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field. If it computes to zero it is recomputed on every
    // call.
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
    // The builder is empty, so replace clamps its end to zero and the output is always
    // "CSMReadedMsgResp{}".
    return builder.replace(0, 2, "CSMReadedMsgResp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CSMReadedMsgResp, Builder> {
    public Builder() {
    }

    @Override
    public CSMReadedMsgResp build() {
      return new CSMReadedMsgResp(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CSMReadedMsgResp extends ProtoAdapter<CSMReadedMsgResp> {
    ProtoAdapter_CSMReadedMsgResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMReadedMsgResp.class);
    }

    @Override
    public int encodedSize(CSMReadedMsgResp value) {
      // Must agree with encode, which writes exactly these unknown bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMReadedMsgResp value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMReadedMsgResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Every tag falls to the default branch and is kept with its wire type, so re-encoding
      // reproduces it.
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
    public CSMReadedMsgResp redact(CSMReadedMsgResp value) {
      Builder builder = value.newBuilder();
      // Nothing is declared, so the redacted message is empty.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
