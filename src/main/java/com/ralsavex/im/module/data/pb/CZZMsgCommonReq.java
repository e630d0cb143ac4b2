/*
 * Carries a typed payload from one user id to another, together with a time value, as raw bytes
 * interpreted according to a numeric type. It converts to and from protobuf bytes. There is no
 * Parcelable support here, unlike the reply type next to it. Instances are immutable: newBuilder
 * copies all five fields and the unknown fields into a mutable Builder, and build() produces a
 * fresh instance. Encoding writes tags 1 to 5 in order and then appends the preserved unknown
 * bytes. Decoding walks the tags into a Builder.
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

public final class CZZMsgCommonReq extends Message<CZZMsgCommonReq, CZZMsgCommonReq.Builder> {
  public static final ProtoAdapter<CZZMsgCommonReq> ADAPTER = new ProtoAdapter_CZZMsgCommonReq();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_FROM_UID = 0L;

  public static final Long DEFAULT_TO_UID = 0L;

  public static final Long DEFAULT_TIME = 0L;

  public static final Integer DEFAULT_TYPE = 0;

  public static final ByteString DEFAULT_DATA = ByteString.EMPTY;

  /**
   * 发送方用户id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long from_uid;

  /**
   * 接收方用户id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long to_uid;

  /**
   * 时间
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long time;

  /**
   * 数据类型
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer type;

  /**
   * 内容
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString data;

  /**
   * Convenience form with no unknown fields. Every argument may be null, and a null field is
   * simply omitted from the encoding.
   */
  public CZZMsgCommonReq(Long from_uid, Long to_uid, Long time, Integer type, ByteString data) {
    this(from_uid, to_uid, time, type, data, ByteString.EMPTY);
  }

  /**
   * data is stored as the given ByteString. Because okio ByteString is immutable, the payload
   * cannot change after construction.
   */
  public CZZMsgCommonReq(Long from_uid, Long to_uid, Long time, Integer type, ByteString data,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.from_uid = from_uid;
    this.to_uid = to_uid;
    this.time = time;
    this.type = type;
    this.data = data;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.from_uid = from_uid;
    builder.to_uid = to_uid;
    builder.time = time;
    builder.type = type;
    builder.data = data;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZMsgCommonReq)) return false;
    CZZMsgCommonReq o = (CZZMsgCommonReq) other;
    // Unknown fields are compared first, then each of the five fields with a null-aware
    // comparison. Two requests that differ only in unrecognised bytes are therefore unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(from_uid, o.from_uid)
        && Internal.equals(to_uid, o.to_uid)
        && Internal.equals(time, o.time)
        && Internal.equals(type, o.type)
        && Internal.equals(data, o.data);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. Each
    // field is folded in with a multiplier of 37, and a null field contributes 0. An actual result
    // of 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
      result = result * 37 + (to_uid != null ? to_uid.hashCode() : 0);
      result = result * 37 + (time != null ? time.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (data != null ? data.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (from_uid != null) builder.append(", from_uid=").append(from_uid);
    if (to_uid != null) builder.append(", to_uid=").append(to_uid);
    if (time != null) builder.append(", time=").append(time);
    if (type != null) builder.append(", type=").append(type);
    if (data != null) builder.append(", data=").append(data);
    // For example, from_uid=1 and type=2 with the other fields null build ", from_uid=1, type=2".
    // The replace call swaps the leading ", " for the class prefix, giving
    // "CZZMsgCommonReq{from_uid=1, type=2}". The data field prints through ByteString's own
    // toString, not as raw bytes.
    return builder.replace(0, 2, "CZZMsgCommonReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZMsgCommonReq, Builder> {
    public Long from_uid;

    public Long to_uid;

    public Long time;

    public Integer type;

    public ByteString data;

    public Builder() {
    }

    /**
     * 发送方用户id
     */
    public Builder from_uid(Long from_uid) {
      this.from_uid = from_uid;
      return this;
    }

    /**
     * 接收方用户id
     */
    public Builder to_uid(Long to_uid) {
      this.to_uid = to_uid;
      return this;
    }

    /**
     * 时间
     */
    public Builder time(Long time) {
      this.time = time;
      return this;
    }

    /**
     * 数据类型
     */
    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    /**
     * 内容
     */
    public Builder data(ByteString data) {
      this.data = data;
      return this;
    }

    @Override
    public CZZMsgCommonReq build() {
      // buildUnknownFields returns whatever unknown fields were added to this builder, such as
      // those copied by newBuilder or collected during decode.
      return new CZZMsgCommonReq(from_uid, to_uid, time, type, data, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZMsgCommonReq extends ProtoAdapter<CZZMsgCommonReq> {
    public ProtoAdapter_CZZMsgCommonReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZMsgCommonReq.class);
    }

    @Override
    public int encodedSize(CZZMsgCommonReq value) {
      // Has to agree with encode byte for byte. For example, from_uid=300 costs 3 bytes (one key
      // byte plus a two-byte varint), and a 3-byte data payload costs 5 bytes (key, length,
      // payload), for 8 bytes in total. Null fields add 0.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.time)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.type)
          + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.data)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZMsgCommonReq value) throws IOException {
      // Fields are written in tag order and unknown bytes last. Decoders accept any order, but
      // keeping this order makes the output stable for a given instance.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.time);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.type);
      ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.data);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZMsgCommonReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag reports -1 at the end of this message. A repeated tag keeps the last
      // value read.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.from_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.to_uid(ProtoAdapter.UINT64.decode(reader)); break;
          // uint64 values land in a Java Long, so anything above 9223372036854775807 reads back as
          // negative. The same happens for type above 2147483647 in the Integer below.
          case 3: builder.time(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.type(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.data(ProtoAdapter.BYTES.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            // Unknown tags are decoded with the raw adapter for their wire encoding and stored, so
            // they survive a decode and re-encode cycle.
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the scope opened by beginMessage. Skipping this would leave the reader inside this
      // message's limits.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CZZMsgCommonReq redact(CZZMsgCommonReq value) {
      // Drops only the unknown fields. from_uid, to_uid, time, type and data all pass through
      // unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
