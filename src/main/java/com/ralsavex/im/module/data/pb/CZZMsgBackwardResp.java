/*
 * Holds a reply with an unsigned numeric result and an optional text message, and converts it to
 * and from protobuf bytes and Android parcels. Instances are immutable. To change one, call
 * newBuilder, which copies both fields and any unknown fields into a Builder, then call build() to
 * get a new instance. The nested adapter does the byte conversion: encode writes tag 1, then tag
 * 2, then any preserved unknown bytes, while decode fills a Builder tag by tag and builds at the
 * end.
 */
package com.ralsavex.im.module.data.pb;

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

public final class CZZMsgBackwardResp extends AndroidMessage<CZZMsgBackwardResp, CZZMsgBackwardResp.Builder> {
  public static final ProtoAdapter<CZZMsgBackwardResp> ADAPTER = new ProtoAdapter_CZZMsgBackwardResp();

  /**
   * Parcelling goes through ADAPTER, so a parcel carries the same protobuf bytes. This line must
   * stay below ADAPTER because static fields initialise in textual order, and an earlier position
   * would hand newCreator a null adapter.
   */
  public static final Parcelable.Creator<CZZMsgBackwardResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RESULT = 0;

  public static final String DEFAULT_RESP_MSG = "";

  /**
   * code
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer result;

  /**
   * msg
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String resp_msg;

  public CZZMsgBackwardResp(@Nullable Integer result, @Nullable String resp_msg) {
    this(result, resp_msg, ByteString.EMPTY);
  }

  /**
   * Either field may be null. The adapter leaves a null field out of the encoding entirely, so it
   * decodes back as null rather than as DEFAULT_RESULT or DEFAULT_RESP_MSG.
   */
  public CZZMsgBackwardResp(@Nullable Integer result, @Nullable String resp_msg,
      ByteString unknownFields) {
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
    if (!(other instanceof CZZMsgBackwardResp)) return false;
    CZZMsgBackwardResp o = (CZZMsgBackwardResp) other;
    // Unknown fields count toward equality, so two replies with the same result and message but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(result, o.result)
        && Internal.equals(resp_msg, o.resp_msg);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, and 0 means it has not been computed yet.
    // A hash that truly works out to 0 is therefore recomputed on every call. It can be cached at
    // all because every field is final.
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
    // Each present field adds a ", name=value" piece, and the first two characters are then
    // swapped for the class prefix. For example, result=5 with a null message gives ", result=5"
    // and then "CZZMsgBackwardResp{result=5}". With both fields null, replace clamps on the empty
    // builder and the output is "CZZMsgBackwardResp{}".
    return builder.replace(0, 2, "CZZMsgBackwardResp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZMsgBackwardResp, Builder> {
    public Integer result;

    public String resp_msg;

    public Builder() {
    }

    /**
     * code
     */
    public Builder result(Integer result) {
      this.result = result;
      return this;
    }

    /**
     * msg
     */
    public Builder resp_msg(String resp_msg) {
      this.resp_msg = resp_msg;
      return this;
    }

    @Override
    public CZZMsgBackwardResp build() {
      return new CZZMsgBackwardResp(result, resp_msg, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZMsgBackwardResp extends ProtoAdapter<CZZMsgBackwardResp> {
    public ProtoAdapter_CZZMsgBackwardResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZMsgBackwardResp.class);
    }

    @Override
    public int encodedSize(CZZMsgBackwardResp value) {
      // Must match exactly what encode writes. For example, result=5 costs 2 bytes (one key byte,
      // one varint byte), and resp_msg "ok" costs 4 bytes (key, length, two characters), giving 6
      // plus any unknown-field bytes. Null fields add 0.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.result)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.resp_msg)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZMsgBackwardResp value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.result);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.resp_msg);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZMsgBackwardResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bounds. A tag that appears twice ends with
      // the last value, because the builder setters overwrite.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // uint32 is carried in a Java Integer, so a wire value above 2147483647 reads back as a
          // negative number.
          case 1: builder.result(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.resp_msg(ProtoAdapter.STRING.decode(reader)); break;
          // Unrecognised tags are kept with their wire encoding rather than dropped, so
          // re-encoding this message writes them back out after the known fields.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // The token from beginMessage must be passed back here so the reader returns to the
      // enclosing message's limits.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CZZMsgBackwardResp redact(CZZMsgBackwardResp value) {
      // Keeps both known fields and drops only the unknown ones, since neither field is marked as
      // redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
