/*
 * Builds the request for a page of recent contacts: a count, a start_timestamp used as the paging
 * boundary, and a list of msg_type values. ADAPTER writes tags 1 to 3 in order, and decoding reads
 * them back into a Builder whose build() makes the immutable message. The message holds an
 * immutable copy of msg_type, while newBuilder() hands out a mutable copy, so edits made on a
 * builder never reach an existing message. Unknown tags are carried along until redact strips
 * them.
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

public final class CZZUserRecentContactsReq extends Message<CZZUserRecentContactsReq, CZZUserRecentContactsReq.Builder> {
  public static final ProtoAdapter<CZZUserRecentContactsReq> ADAPTER = new ProtoAdapter_CZZUserRecentContactsReq();

  private static final long serialVersionUID = 0L;

  /**
   * This default and DEFAULT_START_TIMESTAMP are not applied by the constructors; a null count or
   * start_timestamp stays null and is omitted from the encoding.
   */
  public static final Integer DEFAULT_COUNT = 0;

  public static final Long DEFAULT_START_TIMESTAMP = 0L;

  /**
   * 本次拉取返回最近联系人条数
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer count;

  /**
   * 区间最前的[优先级-时间戳]，只返回比该优先级或时间戳前的联系人（用作分页使用）
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long start_timestamp;

  /**
   * 拉取登录前，需要收取的离线信息的类型
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> msg_type;

  public CZZUserRecentContactsReq(Integer count, Long start_timestamp, List<Integer> msg_type) {
    this(count, start_timestamp, msg_type, ByteString.EMPTY);
  }

  public CZZUserRecentContactsReq(Integer count, Long start_timestamp, List<Integer> msg_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.count = count;
    this.start_timestamp = start_timestamp;
    // The copy is immutable, so later changes to the caller's list do not reach this message, and
    // msg_type can be empty but is never null afterwards.
    this.msg_type = Internal.immutableCopyOf("msg_type", msg_type);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.count = count;
    builder.start_timestamp = start_timestamp;
    // A mutable copy, so the builder's list can be added to without touching this message's list.
    builder.msg_type = Internal.copyOf("msg_type", msg_type);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZUserRecentContactsReq)) return false;
    CZZUserRecentContactsReq o = (CZZUserRecentContactsReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(count, o.count)
        && Internal.equals(start_timestamp, o.start_timestamp)
        && msg_type.equals(o.msg_type);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (count != null ? count.hashCode() : 0);
      result = result * 37 + (start_timestamp != null ? start_timestamp.hashCode() : 0);
      result = result * 37 + msg_type.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (count != null) builder.append(", count=").append(count);
    if (start_timestamp != null) builder.append(", start_timestamp=").append(start_timestamp);
    // An empty msg_type is left out, so a request with only count 20 prints as
    // "CZZUserRecentContactsReq{count=20}".
    if (!msg_type.isEmpty()) builder.append(", msg_type=").append(msg_type);
    return builder.replace(0, 2, "CZZUserRecentContactsReq{").append('}').toString();
  }

  private static final class ProtoAdapter_CZZUserRecentContactsReq extends ProtoAdapter<CZZUserRecentContactsReq> {
    public ProtoAdapter_CZZUserRecentContactsReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZUserRecentContactsReq.class);
    }

    @Override
    public int encodedSize(CZZUserRecentContactsReq value) {
      int size = 0;
      size += ProtoAdapter.UINT32.encodedSizeWithTag(1, value.count);
      size += ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start_timestamp);
      // Null scalars add 0 bytes, and each msg_type element is sized with its own tag 3 key,
      // matching what encode writes.
      size += ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(3, value.msg_type);
      size += value.unknownFields().size();
      return size;
    }

    @Override
    public void encode(ProtoWriter writer, CZZUserRecentContactsReq value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.count);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start_timestamp);
      ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 3, value.msg_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZUserRecentContactsReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.count(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.start_timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          // Each tag-3 value read appends one element, so the list keeps the order of the values
          // in the input.
          case 3: builder.msg_type.add(ProtoAdapter.UINT32.decode(reader)); break;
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
    public CZZUserRecentContactsReq redact(CZZUserRecentContactsReq value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CZZUserRecentContactsReq, Builder> {
    public Integer count;

    public Long start_timestamp;

    public List<Integer> msg_type;

    public Builder() {
      // The list starts empty and mutable because decode appends to it directly, once per element.
      msg_type = Internal.newMutableList();
    }

    /**
     * 本次拉取返回最近联系人条数
     */
    public Builder count(Integer count) {
      this.count = count;
      return this;
    }

    /**
     * 区间最前的[优先级-时间戳]，只返回比该优先级或时间戳前的联系人（用作分页使用）
     */
    public Builder start_timestamp(Long start_timestamp) {
      this.start_timestamp = start_timestamp;
      return this;
    }

    /**
     * 拉取登录前，需要收取的离线信息的类型
     */
    public Builder msg_type(List<Integer> msg_type) {
      // Null elements are rejected here; the list itself is stored without copying, so changing it
      // before build() changes the message that is built.
      Internal.checkElementsNotNull(msg_type);
      this.msg_type = msg_type;
      return this;
    }

    @Override
    public CZZUserRecentContactsReq build() {
      // The constructor makes the immutable copy, so the builder can still be changed or reused
      // after this call.
      return new CZZUserRecentContactsReq(count, start_timestamp, msg_type, super.buildUnknownFields());
    }
  }
}
