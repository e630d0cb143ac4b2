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
 * Reply to an sm unread-count reset. It declares no fields. Every tag it receives is kept as an unknown field.
 */
public final class CSMResetUnreadCountResp extends AndroidMessage<CSMResetUnreadCountResp, CSMResetUnreadCountResp.Builder> {
  /**
   * Encoding, decoding and parceling all go through this adapter; CREATOR below builds on it.
   */
  public static final ProtoAdapter<CSMResetUnreadCountResp> ADAPTER = new ProtoAdapter_CSMResetUnreadCountResp();

  public static final Parcelable.Creator<CSMResetUnreadCountResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public CSMResetUnreadCountResp() {
    this(ByteString.EMPTY);
  }

  public CSMResetUnreadCountResp(ByteString unknownFields) {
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
    if (!(other instanceof CSMResetUnreadCountResp)) return false;
    // Equality is decided by the unknown bytes alone, so replies differing in any received tag are
    // unequal.
    return unknownFields().equals(((CSMResetUnreadCountResp) other).unknownFields());
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field; zero means not computed, so a zero hash is
    // recomputed on every call.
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
    // The builder is empty, so replace clamps its end to zero and the result is always
    // "CSMResetUnreadCountResp{}".
    return builder.replace(0, 2, "CSMResetUnreadCountResp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CSMResetUnreadCountResp, Builder> {
    public Builder() {
    }

    @Override
    public CSMResetUnreadCountResp build() {
      return new CSMResetUnreadCountResp(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CSMResetUnreadCountResp extends ProtoAdapter<CSMResetUnreadCountResp> {
    ProtoAdapter_CSMResetUnreadCountResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMResetUnreadCountResp.class);
    }

    @Override
    public int encodedSize(CSMResetUnreadCountResp value) {
      // Must match encode: both count only the stored unknown bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMResetUnreadCountResp value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMResetUnreadCountResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // No case matches, so each field is read raw by its wire type and kept; encode writes these
      // bytes back unchanged.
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
    public CSMResetUnreadCountResp redact(CSMResetUnreadCountResp value) {
      Builder builder = value.newBuilder();
      // With no declared fields, redaction yields an empty message.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
