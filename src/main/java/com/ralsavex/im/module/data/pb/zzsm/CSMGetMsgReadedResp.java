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
 * Reply to an sm read-state query. It declares no fields. Every tag it receives is kept as an unknown field.
 */
public final class CSMGetMsgReadedResp extends AndroidMessage<CSMGetMsgReadedResp, CSMGetMsgReadedResp.Builder> {
  /**
   * ADAPTER is declared before CREATOR, which reads it at class initialization, and before any
   * constructor call.
   */
  public static final ProtoAdapter<CSMGetMsgReadedResp> ADAPTER = new ProtoAdapter_CSMGetMsgReadedResp();

  public static final Parcelable.Creator<CSMGetMsgReadedResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * There are no declared fields: an instance carries only the unknown bytes it was built or
   * decoded with.
   */
  public CSMGetMsgReadedResp() {
    this(ByteString.EMPTY);
  }

  public CSMGetMsgReadedResp(ByteString unknownFields) {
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
    if (!(other instanceof CSMGetMsgReadedResp)) return false;
    // Equality rests on unknown bytes alone.
    return unknownFields().equals(((CSMGetMsgReadedResp) other).unknownFields());
  }

  @Override
  public int hashCode() {
    // The hash is cached; a hash of 0 is recomputed on each call.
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
    // Nothing is appended, so replace only inserts the name and the result is always
    // CSMGetMsgReadedResp{}.
    return builder.replace(0, 2, "CSMGetMsgReadedResp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CSMGetMsgReadedResp, Builder> {
    public Builder() {
    }

    @Override
    public CSMGetMsgReadedResp build() {
      return new CSMGetMsgReadedResp(super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CSMGetMsgReadedResp extends ProtoAdapter<CSMGetMsgReadedResp> {
    ProtoAdapter_CSMGetMsgReadedResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMGetMsgReadedResp.class);
    }

    @Override
    public int encodedSize(CSMGetMsgReadedResp value) {
      // The size equals the unknown bytes; an empty reply encodes to 0 bytes.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMGetMsgReadedResp value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMGetMsgReadedResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Every tag lands here and is stored raw with its wire type.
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
    public CSMGetMsgReadedResp redact(CSMGetMsgReadedResp value) {
      Builder builder = value.newBuilder();
      // This leaves an empty reply.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
