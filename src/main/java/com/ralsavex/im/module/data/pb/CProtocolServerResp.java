/*
 * A Wire protobuf message holding a response envelope. It carries command, sub-command and version
 * strings, a sequence number, an error code, a pack type, an opaque protocol_content payload,
 * verification-code session and picture bytes, and a repeated list of scene numbers. Instances
 * have only final fields: Builder gathers values and build() makes the message, and newBuilder()
 * copies a message back into a Builder. The nested adapter writes tags 1 to 10 in order and then
 * any unknown fields, and decode fills a Builder tag by tag. For that reason encodedSize, encode
 * and decode must list the same tags with the same adapters.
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

public final class CProtocolServerResp extends Message<CProtocolServerResp, CProtocolServerResp.Builder> {
  /**
   * The shared codec that Message uses for serialization; the constructors pass it to super, so
   * every instance encodes through this adapter.
   */
  public static final ProtoAdapter<CProtocolServerResp> ADAPTER = new ProtoAdapter_CProtocolServerResp();

  private static final long serialVersionUID = 0L;

  /**
   * None of the DEFAULT_ values is applied by the constructors or the Builder, so an unset field
   * stays null; code that wants the proto default has to read it from these constants.
   */
  public static final String DEFAULT_CMD = "";

  public static final String DEFAULT_SUB_CMD = "";

  public static final String DEFAULT_VER = "";

  /**
   * seq and code are UINT32 on the wire but Java Integer here, so values above 2147483647 read
   * back as negative, for example 4294967295 arrives as -1.
   */
  public static final Integer DEFAULT_SEQ = 0;

  public static final Integer DEFAULT_CODE = 0;

  public static final EConstPackTypes DEFAULT_TYPE = EConstPackTypes.PACK_TYPE_REQ;

  public static final ByteString DEFAULT_PROTOCOL_CONTENT = ByteString.EMPTY;

  public static final ByteString DEFAULT_VCODE_SESSION = ByteString.EMPTY;

  public static final ByteString DEFAULT_VCODE_PIC = ByteString.EMPTY;

  /**
   * 服务命令字
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cmd;

  /**
   * 子服务命令字
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sub_cmd;

  /**
   * 子服务协议版本
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ver;

  /**
   * 客户端侧序号
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer seq;

  /**
   * 错误码
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer code;

  /**
   * Pack type of the envelope; decode leaves it null when the wire carries a number that
   * EConstPackTypes.ADAPTER does not recognise, and keeps that number in the unknown fields
   * instead.
   */
  @WireField(
      tag = 6,
      adapter = "EConstPackTypes#ADAPTER"
  )
  public final EConstPackTypes type;

  /**
   * Opaque payload bytes; this class never inspects them, and cmd, sub_cmd and ver sit alongside
   * them in the envelope.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString protocol_content;

  /**
   * 图形验证码session
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString vcode_session;

  /**
   * 图形验证码图片数据
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString vcode_pic;

  /**
   * 子业务场景号
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> sub_source_type;

  /**
   * Convenience form for messages built in code, passing an empty unknown-field buffer.
   */
  public CProtocolServerResp(String cmd, String sub_cmd, String ver, Integer seq, Integer code,
      EConstPackTypes type, ByteString protocol_content, ByteString vcode_session,
      ByteString vcode_pic, List<Integer> sub_source_type) {
    this(cmd, sub_cmd, ver, seq, code, type, protocol_content, vcode_session, vcode_pic, sub_source_type, ByteString.EMPTY);
  }

  /**
   * Full constructor used by Builder.build(); unknownFields keeps tags that decode did not
   * recognise, so re-encoding writes them back unchanged.
   */
  public CProtocolServerResp(String cmd, String sub_cmd, String ver, Integer seq, Integer code,
      EConstPackTypes type, ByteString protocol_content, ByteString vcode_session,
      ByteString vcode_pic, List<Integer> sub_source_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.cmd = cmd;
    this.sub_cmd = sub_cmd;
    this.ver = ver;
    this.seq = seq;
    this.code = code;
    this.type = type;
    this.protocol_content = protocol_content;
    this.vcode_session = vcode_session;
    this.vcode_pic = vcode_pic;
    // The message gets an immutable list through Internal.immutableCopyOf, while newBuilder hands
    // the Builder a separate Internal.copyOf list for editing; equals, hashCode and toString use
    // this field without a null check.
    this.sub_source_type = Internal.immutableCopyOf("sub_source_type", sub_source_type);
  }

  /**
   * Copies every field plus the unknown fields into a fresh Builder, so a modified copy can be
   * made with newBuilder().x(...).build() while this instance stays unchanged.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.cmd = cmd;
    builder.sub_cmd = sub_cmd;
    builder.ver = ver;
    builder.seq = seq;
    builder.code = code;
    builder.type = type;
    builder.protocol_content = protocol_content;
    builder.vcode_session = vcode_session;
    builder.vcode_pic = vcode_pic;
    builder.sub_source_type = Internal.copyOf("sub_source_type", sub_source_type);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two messages are equal only when their unknown-field bytes and all ten declared fields match;
   * null fields compare equal to null through Internal.equals.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CProtocolServerResp)) return false;
    CProtocolServerResp o = (CProtocolServerResp) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(cmd, o.cmd)
        && Internal.equals(sub_cmd, o.sub_cmd)
        && Internal.equals(ver, o.ver)
        && Internal.equals(seq, o.seq)
        && Internal.equals(code, o.code)
        && Internal.equals(type, o.type)
        && Internal.equals(protocol_content, o.protocol_content)
        && Internal.equals(vcode_session, o.vcode_session)
        && Internal.equals(vcode_pic, o.vcode_pic)
        && sub_source_type.equals(o.sub_source_type);
  }

  /**
   * Caches the result in Message's hashCode field, where 0 means not yet computed; a hash that
   * really comes out as 0 is recomputed on every call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Folds unknown fields and then each field in tag order with multiplier 37; a null field
      // contributes 0, so a message with only cmd set differs from one with only sub_cmd set
      // because of where the zero lands.
      result = unknownFields().hashCode();
      result = result * 37 + (cmd != null ? cmd.hashCode() : 0);
      result = result * 37 + (sub_cmd != null ? sub_cmd.hashCode() : 0);
      result = result * 37 + (ver != null ? ver.hashCode() : 0);
      result = result * 37 + (seq != null ? seq.hashCode() : 0);
      result = result * 37 + (code != null ? code.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (protocol_content != null ? protocol_content.hashCode() : 0);
      result = result * 37 + (vcode_session != null ? vcode_session.hashCode() : 0);
      result = result * 37 + (vcode_pic != null ? vcode_pic.hashCode() : 0);
      result = result * 37 + sub_source_type.hashCode();
      hashCode = result;
    }
    return result;
  }

  /**
   * Appends only non-null fields, and sub_source_type only when it is non-empty, each with a
   * leading ", ".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (cmd != null) builder.append(", cmd=").append(cmd);
    if (sub_cmd != null) builder.append(", sub_cmd=").append(sub_cmd);
    if (ver != null) builder.append(", ver=").append(ver);
    if (seq != null) builder.append(", seq=").append(seq);
    if (code != null) builder.append(", code=").append(code);
    if (type != null) builder.append(", type=").append(type);
    if (protocol_content != null) builder.append(", protocol_content=").append(protocol_content);
    if (vcode_session != null) builder.append(", vcode_session=").append(vcode_session);
    if (vcode_pic != null) builder.append(", vcode_pic=").append(vcode_pic);
    if (!sub_source_type.isEmpty()) builder.append(", sub_source_type=").append(sub_source_type);
    // Replaces the first ", " with the class prefix: cmd="a" and seq=3 give ", cmd=a, seq=3",
    // which becomes "CProtocolServerResp{cmd=a, seq=3}"; with nothing set, the empty builder
    // becomes "CProtocolServerResp{}".
    return builder.replace(0, 2, "CProtocolServerResp{").append('}').toString();
  }

  /**
   * Protobuf codec for the message, declared length-delimited so that it can be nested inside
   * other messages.
   */
  private static final class ProtoAdapter_CProtocolServerResp extends ProtoAdapter<CProtocolServerResp> {
    public ProtoAdapter_CProtocolServerResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CProtocolServerResp.class);
    }

    /**
     * Sums the tagged size of each field plus the raw unknown-field bytes; Wire's adapters count a
     * null field as zero bytes, and this total must match exactly what encode writes.
     */
    @Override
    public int encodedSize(CProtocolServerResp value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.cmd)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.sub_cmd)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.ver)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.seq)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.code)
          + EConstPackTypes.ADAPTER.encodedSizeWithTag(6, value.type)
          + ProtoAdapter.BYTES.encodedSizeWithTag(7, value.protocol_content)
          + ProtoAdapter.BYTES.encodedSizeWithTag(8, value.vcode_session)
          + ProtoAdapter.BYTES.encodedSizeWithTag(9, value.vcode_pic)
          + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(10, value.sub_source_type)
          + value.unknownFields().size();
    }

    /**
     * Writes the fields in tag order using the same adapters as encodedSize, skipping nulls, and
     * then appends the preserved unknown-field bytes verbatim.
     */
    @Override
    public void encode(ProtoWriter writer, CProtocolServerResp value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.cmd);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sub_cmd);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.ver);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.seq);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.code);
      EConstPackTypes.ADAPTER.encodeWithTag(writer, 6, value.type);
      ProtoAdapter.BYTES.encodeWithTag(writer, 7, value.protocol_content);
      ProtoAdapter.BYTES.encodeWithTag(writer, 8, value.vcode_session);
      ProtoAdapter.BYTES.encodeWithTag(writer, 9, value.vcode_pic);
      ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 10, value.sub_source_type);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tags until nextTag() returns -1 at the end of this message, handing each known tag to
     * the matching Builder setter; a repeated scalar tag overwrites the earlier value, so the last
     * occurrence wins.
     */
    @Override
    public CProtocolServerResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.cmd(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.sub_cmd(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.ver(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.seq(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.code(ProtoAdapter.UINT32.decode(reader)); break;
          // An unrecognised enum number raises EnumConstantNotFoundException; it is caught and
          // stored as a VARINT unknown field under tag 6, so decoding does not fail and the number
          // survives re-encoding.
          case 6: {
            try {
              builder.type(EConstPackTypes.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 7: builder.protocol_content(ProtoAdapter.BYTES.decode(reader)); break;
          case 8: builder.vcode_session(ProtoAdapter.BYTES.decode(reader)); break;
          case 9: builder.vcode_pic(ProtoAdapter.BYTES.decode(reader)); break;
          // Each occurrence of tag 10 appends one element, so repeated entries build up the list
          // in wire order.
          case 10: builder.sub_source_type.add(ProtoAdapter.UINT32.decode(reader)); break;
          // Any other tag is read with the raw adapter for its wire encoding and kept as an
          // unknown field rather than dropped.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Must pair with the token from beginMessage so the reader returns to the enclosing
      // message's limits.
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * Keeps every declared field as it is and only strips unknown fields, since none of the fields
     * is marked for redaction.
     */
    @Override
    public CProtocolServerResp redact(CProtocolServerResp value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable holder whose public fields and fluent setters collect values before build(); a single
   * Builder can be built more than once.
   */
  public static final class Builder extends Message.Builder<CProtocolServerResp, Builder> {
    public String cmd;

    public String sub_cmd;

    public String ver;

    public Integer seq;

    public Integer code;

    public EConstPackTypes type;

    public ByteString protocol_content;

    public ByteString vcode_session;

    public ByteString vcode_pic;

    public List<Integer> sub_source_type;

    /**
     * Starts sub_source_type as an empty mutable list so decode can call add() on it directly.
     */
    public Builder() {
      sub_source_type = Internal.newMutableList();
    }

    /**
     * 服务命令字
     */
    public Builder cmd(String cmd) {
      this.cmd = cmd;
      return this;
    }

    /**
     * 子服务命令字
     */
    public Builder sub_cmd(String sub_cmd) {
      this.sub_cmd = sub_cmd;
      return this;
    }

    /**
     * 子服务协议版本
     */
    public Builder ver(String ver) {
      this.ver = ver;
      return this;
    }

    /**
     * 客户端侧序号
     */
    public Builder seq(Integer seq) {
      this.seq = seq;
      return this;
    }

    /**
     * 错误码
     */
    public Builder code(Integer code) {
      this.code = code;
      return this;
    }

    public Builder type(EConstPackTypes type) {
      this.type = type;
      return this;
    }

    public Builder protocol_content(ByteString protocol_content) {
      this.protocol_content = protocol_content;
      return this;
    }

    /**
     * 图形验证码session
     */
    public Builder vcode_session(ByteString vcode_session) {
      this.vcode_session = vcode_session;
      return this;
    }

    /**
     * 图形验证码图片数据
     */
    public Builder vcode_pic(ByteString vcode_pic) {
      this.vcode_pic = vcode_pic;
      return this;
    }

    /**
     * 子业务场景号
     */
    public Builder sub_source_type(List<Integer> sub_source_type) {
      // Rejects a list that contains null elements before storing it; the list object itself is
      // stored, not copied, until build() runs.
      Internal.checkElementsNotNull(sub_source_type);
      this.sub_source_type = sub_source_type;
      return this;
    }

    /**
     * Passes the collected fields and the accumulated unknown-field bytes to the full constructor,
     * which makes the immutable copy of the list.
     */
    @Override
    public CProtocolServerResp build() {
      return new CProtocolServerResp(cmd, sub_cmd, ver, seq, code, type, protocol_content, vcode_session, vcode_pic, sub_source_type, super.buildUnknownFields());
    }
  }
}
