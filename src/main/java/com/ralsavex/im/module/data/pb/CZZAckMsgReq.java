/*
 * A Wire protobuf message that acknowledges a message: from_uid and to_uid hold the acknowledging
 * and acknowledged users, and msg_id holds the confirmed message id. All three are UINT64 values
 * held as Long and may be null when unset. Builder collects them for build(), newBuilder() copies
 * them back, and the nested adapter encodes tags 1 to 3 followed by any preserved unknown fields.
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

/**
 * 消息确认包
 */
public final class CZZAckMsgReq extends Message<CZZAckMsgReq, CZZAckMsgReq.Builder> {
  /**
   * Codec passed to super by the constructors; it drives serialization of every instance.
   */
  public static final ProtoAdapter<CZZAckMsgReq> ADAPTER = new ProtoAdapter_CZZAckMsgReq();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not substituted anywhere in the class; an unset field stays null. Because
   * UINT64 maps to Long, ids at or above 2^63 read back as negative, for example 2^64-1 arrives as
   * -1L.
   */
  public static final Long DEFAULT_FROM_UID = 0L;

  public static final Long DEFAULT_TO_UID = 0L;

  public static final Long DEFAULT_MSG_ID = 0L;

  /**
   * 确认人
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long from_uid;

  /**
   * 被确认人
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long to_uid;

  /**
   * 确认的消息id
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long msg_id;

  /**
   * Builds a message with no unknown fields.
   */
  public CZZAckMsgReq(Long from_uid, Long to_uid, Long msg_id) {
    this(from_uid, to_uid, msg_id, ByteString.EMPTY);
  }

  /**
   * Used by Builder.build(); unknownFields carries tags that decode did not recognise so that they
   * are written out again on encode.
   */
  public CZZAckMsgReq(Long from_uid, Long to_uid, Long msg_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.from_uid = from_uid;
    this.to_uid = to_uid;
    this.msg_id = msg_id;
  }

  /**
   * Copies the three ids and the unknown fields into a new Builder, so callers can derive a
   * changed copy without altering this instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.from_uid = from_uid;
    builder.to_uid = to_uid;
    builder.msg_id = msg_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Equal only when the unknown-field bytes and all three ids match, with null matching null.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZAckMsgReq)) return false;
    CZZAckMsgReq o = (CZZAckMsgReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(from_uid, o.from_uid)
        && Internal.equals(to_uid, o.to_uid)
        && Internal.equals(msg_id, o.msg_id);
  }

  /**
   * Computed once and cached in Message's hashCode field, where 0 means not yet computed,
   * combining the unknown fields and then from_uid, to_uid and msg_id with multiplier 37 and 0 for
   * nulls.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
      result = result * 37 + (to_uid != null ? to_uid.hashCode() : 0);
      result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (from_uid != null) builder.append(", from_uid=").append(from_uid);
    if (to_uid != null) builder.append(", to_uid=").append(to_uid);
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    // Swaps the leading ", " for the class prefix: msg_id=7 alone gives "CZZAckMsgReq{msg_id=7}",
    // and no fields give "CZZAckMsgReq{}".
    return builder.replace(0, 2, "CZZAckMsgReq{").append('}').toString();
  }

  private static final class ProtoAdapter_CZZAckMsgReq extends ProtoAdapter<CZZAckMsgReq> {
    public ProtoAdapter_CZZAckMsgReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZAckMsgReq.class);
    }

    /**
     * Must equal the byte count encode produces: null ids count as zero, and the unknown fields
     * are added at their raw size.
     */
    @Override
    public int encodedSize(CZZAckMsgReq value) {
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.msg_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZAckMsgReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.msg_id);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Loops until nextTag() returns -1 at the end of the message; a repeated id tag overwrites the
     * earlier value, and endMessage closes the scope opened by beginMessage.
     */
    @Override
    public CZZAckMsgReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.from_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.to_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          // Unrecognised tags are decoded with the raw adapter for their wire encoding and kept as
          // unknown fields.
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

    /**
     * Keeps all three ids and only removes unknown fields.
     */
    @Override
    public CZZAckMsgReq redact(CZZAckMsgReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CZZAckMsgReq, Builder> {
    public Long from_uid;

    public Long to_uid;

    public Long msg_id;

    public Builder() {
    }

    /**
     * 确认人
     */
    public Builder from_uid(Long from_uid) {
      this.from_uid = from_uid;
      return this;
    }

    /**
     * 被确认人
     */
    public Builder to_uid(Long to_uid) {
      this.to_uid = to_uid;
      return this;
    }

    /**
     * 确认的消息id
     */
    public Builder msg_id(Long msg_id) {
      this.msg_id = msg_id;
      return this;
    }

    /**
     * Combines the three ids with the unknown-field bytes gathered by addUnknownField during
     * decode.
     */
    @Override
    public CZZAckMsgReq build() {
      return new CZZAckMsgReq(from_uid, to_uid, msg_id, super.buildUnknownFields());
    }
  }
}
