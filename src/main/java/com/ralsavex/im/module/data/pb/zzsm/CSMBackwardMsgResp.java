/*
 * Defines an immutable protobuf response message with an unsigned 32-bit result code under tag 1
 * and a string under tag 2, built on the Wire runtime. The nested adapter is the single codec:
 * sizing, encoding, decoding and redaction all run through ADAPTER, which the constructor also
 * passes to the superclass and CREATOR reuses for Android Parcel transport. Decoding fills a
 * Builder one tag at a time and then calls build(), while newBuilder() copies an instance back
 * into a Builder. Because of this, the constructor, newBuilder, build and the adapter methods must
 * all list the same fields.
 */
package com.ralsavex.im.module.data.pb.zzsm;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class CSMBackwardMsgResp extends AndroidMessage<CSMBackwardMsgResp, CSMBackwardMsgResp.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<CSMBackwardMsgResp> ADAPTER = new ProtoAdapter_CSMBackwardMsgResp();

  public static final Parcelable.Creator<CSMBackwardMsgResp> CREATOR = newCreator(ADAPTER);

  /**
   * Holds zero as the schema default, but build() never substitutes it, so a result left unset on
   * the Builder stays null on the message.
   */
  public static final Integer DEFAULT_RESULT = 0;

  public static final String DEFAULT_RESP_MSG = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer result;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String resp_msg;

  public CSMBackwardMsgResp(@Nullable Integer result, @Nullable String resp_msg) {
    // Starts with no unknown fields, so a message made here encodes only the two known tags.
    this(result, resp_msg, ByteString.EMPTY);
  }

  public CSMBackwardMsgResp(@Nullable Integer result, @Nullable String resp_msg, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    this.resp_msg = resp_msg;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.result = result;
    builder.resp_msg = resp_msg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CSMBackwardMsgResp)) return false;
    CSMBackwardMsgResp o = (CSMBackwardMsgResp) other;
    // Preserved unknown bytes take part in equality, so two responses with the same result and
    // text but different extra tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(result, o.result)
        && Internal.equals(resp_msg, o.resp_msg);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, where 0 means not yet computed, so a message
    // whose hash really comes out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      result = result * 37 + (resp_msg != null ? resp_msg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (result != null) builder.append(", result=").append(result);
    if (resp_msg != null) builder.append(", resp_msg=").append(resp_msg);
    // Each present field adds a leading ", " separator, and replace swaps the first separator for
    // the class prefix. With both fields null the builder is empty, replace clamps its end index
    // to the length, and the result is CSMBackwardMsgResp{}.
    return builder.replace(0, 2, "CSMBackwardMsgResp{").append('}').toString();
  }

  private static final class ProtoAdapter_CSMBackwardMsgResp extends ProtoAdapter<CSMBackwardMsgResp> {
    public ProtoAdapter_CSMBackwardMsgResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMBackwardMsgResp.class);
    }

    @Override
    public int encodedSize(CSMBackwardMsgResp value) {
      // Must count exactly the bytes encode writes, because this size becomes the length prefix
      // when the message is nested. For result 0 and resp_msg "ok" it is 1 key byte plus 1 varint
      // byte, then 1 key, 1 length and 2 text bytes, which gives 6 plus any unknown bytes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.result)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.resp_msg)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMBackwardMsgResp value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.result);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.resp_msg);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMBackwardMsgResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A tag seen twice overwrites the
      // earlier builder value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.result(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.resp_msg(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unknown tags are read with their own wire encoding and kept in the builder, so a
            // later encode writes them back.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the read opened by beginMessage and must receive that same token.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CSMBackwardMsgResp redact(CSMBackwardMsgResp value) {
      Builder builder = value.newBuilder();
      // Redaction only drops unknown fields; neither known field is marked for redaction, so both
      // are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CSMBackwardMsgResp, Builder> {
    public Integer result;

    public String resp_msg;

    public Builder() {
    }

    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    public Builder resp_msg(String resp_msg) {
      this.resp_msg = resp_msg;
      return this;
    }

    @Override
    public CSMBackwardMsgResp build() {
      return new CSMBackwardMsgResp(result, resp_msg, super.buildUnknownFields());
    }
  }
}
