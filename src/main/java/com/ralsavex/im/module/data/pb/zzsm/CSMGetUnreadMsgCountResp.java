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
 * Reply to an sm unread-count query. It declares no fields. Every tag it receives is kept as an unknown field.
 */
public final class CSMGetUnreadMsgCountResp extends AndroidMessage<CSMGetUnreadMsgCountResp, CSMGetUnreadMsgCountResp.Builder> {
  /**
   * All encoding, decoding and parceling of this type go through this adapter; CREATOR below is
   * built on it.
   */
  public static final ProtoAdapter<CSMGetUnreadMsgCountResp> ADAPTER = new ProtoAdapter_CSMGetUnreadMsgCountResp();

  public static final Parcelable.Creator<CSMGetUnreadMsgCountResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public CSMGetUnreadMsgCountResp() {
    this(ByteString.EMPTY);
  }

  public CSMGetUnreadMsgCountResp(ByteString unknownFields) {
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
    if (!(other instanceof CSMGetUnreadMsgCountResp)) return false;
    // Equality rests on the raw unknown bytes alone, so replies carrying different tags or values
    // compare unequal.
    return unknownFields().equals(((CSMGetUnreadMsgCountResp) other).unknownFields());
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, and zero means not yet computed. A hash that
    // comes out zero is therefore recomputed on every call.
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
    // The builder is empty here, so replace clamps its end to zero and the result is always
    // "CSMGetUnreadMsgCountResp{}".
    return builder.replace(0, 2, "CSMGetUnreadMsgCountResp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CSMGetUnreadMsgCountResp, Builder> {
    public Builder() {
    }

    @Override
    public CSMGetUnreadMsgCountResp build() {
      return new CSMGetUnreadMsgCountResp(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CSMGetUnreadMsgCountResp extends ProtoAdapter<CSMGetUnreadMsgCountResp> {
    ProtoAdapter_CSMGetUnreadMsgCountResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMGetUnreadMsgCountResp.class);
    }

    @Override
    public int encodedSize(CSMGetUnreadMsgCountResp value) {
      // Must match encode: both cover only the stored unknown bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMGetUnreadMsgCountResp value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMGetUnreadMsgCountResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // No case matches, so each field is read with the raw adapter for its wire type and kept.
      // Re-encoding writes the same bytes back.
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
    public CSMGetUnreadMsgCountResp redact(CSMGetUnreadMsgCountResp value) {
      Builder builder = value.newBuilder();
      // With no declared fields, redaction leaves an empty message.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
