/*
 * Holds the login response, whose only field is an optional uid, and converts it to and from
 * protobuf bytes through ADAPTER. Decoding reads the tags into a Builder, and build() turns that
 * into an immutable message; newBuilder() goes the other way so a copy can be edited. Tags the
 * code does not recognise are kept as unknownFields, so they count in equals and hashCode and are
 * written back out on encode until redact drops them.
 */
package com.ralsavex.im.module.data.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class CZZUserLoginResp extends Message<CZZUserLoginResp, CZZUserLoginResp.Builder> {
  public static final ProtoAdapter<CZZUserLoginResp> ADAPTER = new ProtoAdapter_CZZUserLoginResp();

  private static final long serialVersionUID = 0L;

  /**
   * Proto default for uid; the constructors do not apply it, so a message built without a uid
   * keeps null and the field is left out when encoding.
   */
  public static final Long DEFAULT_UID = 0L;

  /**
   * 用户uid
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uid;

  public CZZUserLoginResp(Long uid) {
    this(uid, ByteString.EMPTY);
  }

  public CZZUserLoginResp(Long uid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uid = uid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uid = uid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZUserLoginResp)) return false;
    CZZUserLoginResp o = (CZZUserLoginResp) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uid, o.uid);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a hash
    // that really works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uid != null) builder.append(", uid=").append(uid);
    // Each present field adds a leading ", " and replacing the first two characters swaps it for
    // the class prefix, so uid 5 gives "CZZUserLoginResp{uid=5}" and a null uid gives
    // "CZZUserLoginResp{}".
    return builder.replace(0, 2, "CZZUserLoginResp{").append('}').toString();
  }

  private static final class ProtoAdapter_CZZUserLoginResp extends ProtoAdapter<CZZUserLoginResp> {
    public ProtoAdapter_CZZUserLoginResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZUserLoginResp.class);
    }

    @Override
    public int encodedSize(CZZUserLoginResp value) {
      int size = 0;
      // A null uid adds 0 bytes; uid 300 costs one key byte plus a two-byte varint, 3 in total,
      // and encode must write exactly what this counts.
      size += ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid);
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, CZZUserLoginResp value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZUserLoginResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; if tag 1 appears twice, the later value
      // overwrites the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognised tags are read with the raw adapter for their wire type and stored on
            // the builder, so encode writes them back out.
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
    public CZZUserLoginResp redact(CZZUserLoginResp value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CZZUserLoginResp, Builder> {
    public Long uid;

    public Builder() {
    }

    /**
     * 用户uid
     */
    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    @Override
    public CZZUserLoginResp build() {
      return new CZZUserLoginResp(uid, super.buildUnknownFields());
    }
  }
}
