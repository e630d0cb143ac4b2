/*
 * Defines the protobuf login request with a ppu string, a client version string and a raw device
 * identifier, encoded and decoded through the Wire library. Callers fill a Builder and call build,
 * or copy an existing message with newBuilder. The adapter writes tags 1 to 3 in order, followed
 * by any unknown fields. Decoding routes each known tag through the matching Builder setter.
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

public final class CZZUserLoginReq extends Message<CZZUserLoginReq, CZZUserLoginReq.Builder> {
  public static final ProtoAdapter<CZZUserLoginReq> ADAPTER = new ProtoAdapter_CZZUserLoginReq();

  private static final long serialVersionUID = 0L;

  /**
   * The constructor and the decoder do not apply these defaults. A field missing from the input
   * stays null, which is distinct from the empty value defined here.
   */
  public static final String DEFAULT_PPU = "";

  public static final String DEFAULT_CLIENT_VERSION = "";

  public static final ByteString DEFAULT_DEVICE_ID = ByteString.EMPTY;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ppu;

  /**
   * 版本
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String client_version;

  /**
   * 设备标识
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString device_id;

  public CZZUserLoginReq(String ppu, String client_version, ByteString device_id) {
    this(ppu, client_version, device_id, ByteString.EMPTY);
  }

  public CZZUserLoginReq(String ppu, String client_version, ByteString device_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ppu = ppu;
    this.client_version = client_version;
    // Each value is stored as given, with no copy, check or default, so any of the three may be
    // null.
    this.device_id = device_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ppu = ppu;
    builder.client_version = client_version;
    builder.device_id = device_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZUserLoginReq)) return false;
    CZZUserLoginReq o = (CZZUserLoginReq) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(ppu, o.ppu)
        && Internal.equals(client_version, o.client_version)
        && Internal.equals(device_id, o.device_id);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not computed. A null field contributes
    // 0 before the next multiply by 37, so which field is null still changes the result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ppu != null ? ppu.hashCode() : 0);
      result = result * 37 + (client_version != null ? client_version.hashCode() : 0);
      result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-null fields are listed, and the replace turns the leading ", " into the type name.
    // For example, ppu=a alone gives CZZUserLoginReq{ppu=a}.
    if (ppu != null) builder.append(", ppu=").append(ppu);
    if (client_version != null) builder.append(", client_version=").append(client_version);
    if (device_id != null) builder.append(", device_id=").append(device_id);
    return builder.replace(0, 2, "CZZUserLoginReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZUserLoginReq, Builder> {
    public String ppu;

    public String client_version;

    public ByteString device_id;

    public Builder ppu(String ppu) {
      this.ppu = ppu;
      return this;
    }

    /**
     * 版本
     */
    public Builder client_version(String client_version) {
      this.client_version = client_version;
      return this;
    }

    /**
     * 设备标识
     */
    public Builder device_id(ByteString device_id) {
      this.device_id = device_id;
      return this;
    }

    @Override
    public CZZUserLoginReq build() {
      return new CZZUserLoginReq(ppu, client_version, device_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZUserLoginReq extends ProtoAdapter<CZZUserLoginReq> {
    public ProtoAdapter_CZZUserLoginReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZUserLoginReq.class);
    }

    @Override
    public int encodedSize(CZZUserLoginReq value) {
      // Must agree byte for byte with encode, and null fields add nothing. For client_version
      // "1.0", tag 2 costs one key byte, one length byte and three content bytes, five in all.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.ppu)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.client_version)
          + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.device_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZUserLoginReq value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ppu);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.client_version);
      ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.device_id);
      // Fields this class does not declare are written back out unchanged after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZUserLoginReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Pairs with endMessage below, where the token restores the reader's limit. nextTag
      // returning -1 marks the end of this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If the same tag appears more than once, each occurrence replaces the earlier value, so
          // the last one in the stream wins.
          case 1: builder.ppu(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.client_version(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.device_id(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            // Any other tag is read in its raw wire form and stored as an unknown field rather
            // than skipped. This consumes it from the stream and lets it be re-encoded.
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CZZUserLoginReq redact(CZZUserLoginReq value) {
      Builder builder = value.newBuilder();
      // Redaction drops only unknown fields; ppu, client_version and device_id pass through
      // unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
