/*
 * Defines a protobuf request envelope built on the Wire runtime, carrying command and sub-command
 * strings, a version, a user id, a sequence number, a source type, an opaque byte body, a source
 * detail string and a repeated list of sub source types. Callers fill a Builder and call build()
 * to get an immutable message; newBuilder() copies a message back into a Builder for edits. The
 * shared adapter writes fields in tag order 1–7, 10, 11 and reads them back through a fresh
 * Builder. Any tag it does not recognise is kept as an unknown field and written out again on
 * encode.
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
import java.util.List;

import okio.ByteString;

public final class CProtocolClientReq extends Message<CProtocolClientReq, CProtocolClientReq.Builder> {
  /**
   * Single shared codec; every instance passes it to the Message superclass, which uses it for
   * serialization.
   */
  public static final ProtoAdapter<CProtocolClientReq> ADAPTER = new ProtoAdapter_CProtocolClientReq();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_CMD = "";

  public static final String DEFAULT_SUB_CMD = "";

  public static final String DEFAULT_VERSION = "";

  public static final Long DEFAULT_UID = 0L;

  public static final Integer DEFAULT_SEQ = 0;

  public static final Integer DEFAULT_SOURCE_TYPE = 0;

  public static final ByteString DEFAULT_PROTOCOL_CONTENT = ByteString.EMPTY;

  public static final String DEFAULT_SOURCE_DETAIL = "";

  /**
   * 协议号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cmd;

  /**
   * 协议子号
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sub_cmd;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String version;

  /**
   * Wire reads UINT64 into a signed Long, so ids above Long.MAX_VALUE appear negative here.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long uid;

  /**
   * UINT32 is held in a signed Integer, so wire values above 2147483647 read as negative ints.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer seq;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer source_type;

  /**
   * body
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString protocol_content;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String source_detail;

  /**
   * Repeated without a packed label, so the encoder writes each element under its own tag 11.
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> sub_source_type;

  public CProtocolClientReq(String cmd, String sub_cmd, String version, Long uid, Integer seq,
      Integer source_type, ByteString protocol_content, String source_detail,
      List<Integer> sub_source_type) {
    // Convenience form for callers with no unknown fields to carry.
    this(cmd, sub_cmd, version, uid, seq, source_type, protocol_content, source_detail, sub_source_type, ByteString.EMPTY);
  }

  public CProtocolClientReq(String cmd, String sub_cmd, String version, Long uid, Integer seq,
      Integer source_type, ByteString protocol_content, String source_detail,
      List<Integer> sub_source_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.cmd = cmd;
    this.sub_cmd = sub_cmd;
    this.version = version;
    this.uid = uid;
    this.seq = seq;
    this.source_type = source_type;
    this.protocol_content = protocol_content;
    this.source_detail = source_detail;
    // Copied into an unmodifiable list, so later changes to the caller's or builder's list cannot
    // alter this message; afterwards the field is treated as non-null.
    this.sub_source_type = Internal.immutableCopyOf("sub_source_type", sub_source_type);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.cmd = cmd;
    builder.sub_cmd = sub_cmd;
    builder.version = version;
    builder.uid = uid;
    builder.seq = seq;
    builder.source_type = source_type;
    builder.protocol_content = protocol_content;
    builder.source_detail = source_detail;
    // Gives the builder its own mutable copy, so adding to it leaves this immutable message
    // unchanged.
    builder.sub_source_type = Internal.copyOf("sub_source_type", sub_source_type);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CProtocolClientReq)) return false;
    CProtocolClientReq o = (CProtocolClientReq) other;
    // Unknown fields count toward equality: two messages with identical known fields but different
    // unrecognised tags are unequal. The list is compared directly because the constructor always
    // sets it.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(cmd, o.cmd)
        && Internal.equals(sub_cmd, o.sub_cmd)
        && Internal.equals(version, o.version)
        && Internal.equals(uid, o.uid)
        && Internal.equals(seq, o.seq)
        && Internal.equals(source_type, o.source_type)
        && Internal.equals(protocol_content, o.protocol_content)
        && Internal.equals(source_detail, o.source_detail)
        && sub_source_type.equals(o.sub_source_type);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field, with 0 meaning not yet computed. A message
    // whose real hash is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (cmd != null ? cmd.hashCode() : 0);
      result = result * 37 + (sub_cmd != null ? sub_cmd.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (seq != null ? seq.hashCode() : 0);
      result = result * 37 + (source_type != null ? source_type.hashCode() : 0);
      result = result * 37 + (protocol_content != null ? protocol_content.hashCode() : 0);
      result = result * 37 + (source_detail != null ? source_detail.hashCode() : 0);
      result = result * 37 + sub_source_type.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (cmd != null) builder.append(", cmd=").append(cmd);
    if (sub_cmd != null) builder.append(", sub_cmd=").append(sub_cmd);
    if (version != null) builder.append(", version=").append(version);
    if (uid != null) builder.append(", uid=").append(uid);
    if (seq != null) builder.append(", seq=").append(seq);
    if (source_type != null) builder.append(", source_type=").append(source_type);
    if (protocol_content != null) builder.append(", protocol_content=").append(protocol_content);
    if (source_detail != null) builder.append(", source_detail=").append(source_detail);
    if (!sub_source_type.isEmpty()) builder.append(", sub_source_type=").append(sub_source_type);
    // Each present field adds a leading ", ", and the first two characters are swapped for the
    // class prefix. For example, cmd="a" and seq=3 give ", cmd=a, seq=3", which becomes
    // "CProtocolClientReq{cmd=a, seq=3}". With nothing set, the result is "CProtocolClientReq{}".
    return builder.replace(0, 2, "CProtocolClientReq{").append('}').toString();
  }

  private static final class ProtoAdapter_CProtocolClientReq extends ProtoAdapter<CProtocolClientReq> {
    public ProtoAdapter_CProtocolClientReq() {
      // Messages are length-delimited on the wire when nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, CProtocolClientReq.class);
    }

    @Override
    public int encodedSize(CProtocolClientReq value) {
      // Must cover exactly what encode writes, because the size becomes the length prefix. Null
      // fields contribute 0 bytes, and raw unknown bytes are added last, as in encode.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.cmd)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.sub_cmd)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.version)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.uid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.seq)
          + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.source_type)
          + ProtoAdapter.BYTES.encodedSizeWithTag(7, value.protocol_content)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.source_detail)
          + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(11, value.sub_source_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CProtocolClientReq value) throws IOException {
      // Fields go out in ascending tag order; null values produce no bytes.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.cmd);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sub_cmd);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.version);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.uid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.seq);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.source_type);
      ProtoAdapter.BYTES.encodeWithTag(writer, 7, value.protocol_content);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.source_detail);
      ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 11, value.sub_source_type);
      // Unknown fields are appended as raw bytes, so tags this class does not define (such as 8 or
      // 9) survive a decode and re-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CProtocolClientReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs with endMessage below, which closes this message's bounds in the stream.
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a scalar tag occurs twice, the setter overwrites it, so the last value wins.
          case 1: builder.cmd(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.sub_cmd(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.version(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.seq(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.source_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.protocol_content(ProtoAdapter.BYTES.decode(reader)); break;
          case 10: builder.source_detail(ProtoAdapter.STRING.decode(reader)); break;
          // Each occurrence of tag 11 adds one element to the builder's list, preserving wire
          // order.
          case 11: builder.sub_source_type.add(ProtoAdapter.UINT32.decode(reader)); break;
          // Unrecognised tags are decoded by wire type only (varint, fixed, or length-delimited)
          // and stored unchanged so they can be re-emitted.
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
    public CProtocolClientReq redact(CProtocolClientReq value) {
      // Clears only the unknown fields; every declared field, including protocol_content, is kept
      // as is.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable staging object: its public fields may be set directly or through the chained setters,
   * and nothing is validated until build().
   */
  public static final class Builder extends Message.Builder<CProtocolClientReq, Builder> {
    public String cmd;

    public String sub_cmd;

    public String version;

    public Long uid;

    public Integer seq;

    public Integer source_type;

    public ByteString protocol_content;

    public String source_detail;

    public List<Integer> sub_source_type;

    public Builder() {
      // Starts with an empty mutable list, so decode can add tag 11 elements without first
      // replacing it.
      sub_source_type = Internal.newMutableList();
    }

    /**
     * 协议号
     */
    public Builder cmd(String cmd) {
      this.cmd = cmd;
      return this;
    }

    /**
     * 协议子号
     */
    public Builder sub_cmd(String sub_cmd) {
      this.sub_cmd = sub_cmd;
      return this;
    }

    public Builder version(String version) {
      this.version = version;
      return this;
    }

    public Builder uid(Long uid) {
      this.uid = uid;
      return this;
    }

    public Builder seq(Integer seq) {
      this.seq = seq;
      return this;
    }

    public Builder source_type(Integer source_type) {
      this.source_type = source_type;
      return this;
    }

    /**
     * body
     */
    public Builder protocol_content(ByteString protocol_content) {
      this.protocol_content = protocol_content;
      return this;
    }

    public Builder source_detail(String source_detail) {
      this.source_detail = source_detail;
      return this;
    }

    public Builder sub_source_type(List<Integer> sub_source_type) {
      // Rejects lists that contain null elements but stores the list by reference; build() makes
      // the immutable copy.
      Internal.checkElementsNotNull(sub_source_type);
      this.sub_source_type = sub_source_type;
      return this;
    }

    @Override
    public CProtocolClientReq build() {
      // buildUnknownFields collects the tags gathered through addUnknownField during decode or
      // addUnknownFields in newBuilder.
      return new CProtocolClientReq(cmd, sub_cmd, version, uid, seq, source_type, protocol_content, source_detail, sub_source_type, super.buildUnknownFields());
    }
  }
}
