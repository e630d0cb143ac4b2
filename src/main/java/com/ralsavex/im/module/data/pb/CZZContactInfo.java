/*
 * Holds an immutable protobuf message of seven scalar fields (four unsigned 64-bit numbers, one
 * string and two unsigned 32-bit numbers) and converts it to and from the protobuf wire format
 * through the Wire library. The private adapter does all the byte work: encodedSize predicts the
 * length, encode writes the non-null fields in tag order and then any unknown bytes kept from
 * decoding, and decode reads tags into a Builder until the message ends. newBuilder and
 * Builder.build convert between the frozen and editable forms and carry the unknown bytes both
 * ways, so a message passes through this code without losing tags it does not recognize.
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

public final class CZZContactInfo extends Message<CZZContactInfo, CZZContactInfo.Builder> {
  /**
   * Passed to Message in the constructor, so every instance is encoded, decoded and sized by the
   * nested adapter.
   */
  public static final ProtoAdapter<CZZContactInfo> ADAPTER = new ProtoAdapter_CZZContactInfo();

  private static final long serialVersionUID = 0L;

  /**
   * None of these zeros is filled in during decoding; a tag absent from the input leaves its field
   * null.
   */
  public static final Long DEFAULT_FROM_UID = 0L;

  public static final Long DEFAULT_TO_UID = 0L;

  public static final Long DEFAULT_MSG_TIMESTAMP = 0L;

  public static final Long DEFAULT_CLIENT_MSG_ID = 0L;

  public static final String DEFAULT_MSG_CONTENT = "";

  public static final Integer DEFAULT_MSG_TYPE = 0;

  public static final Integer DEFAULT_MSG_UNREAD_COUNT = 0;

  /**
   * Tags 1 to 7 decide where each value lands on the wire; renumbering one makes previously
   * encoded data decode into the wrong field.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long from_uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long to_uid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long msg_timestamp;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long client_msg_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg_content;

  /**
   * UINT32 is held in a signed Integer, so values above Integer.MAX_VALUE read back as negative
   * numbers. The same applies to msg_unread_count.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer msg_type;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer msg_unread_count;

  public CZZContactInfo(Long from_uid, Long to_uid, Long msg_timestamp, Long client_msg_id, String msg_content, Integer msg_type, Integer msg_unread_count) {
    this(from_uid, to_uid, msg_timestamp, client_msg_id, msg_content, msg_type, msg_unread_count, ByteString.EMPTY);
  }

  /**
   * build passes the collected unknown bytes in here; the shorter constructor above stores none.
   */
  public CZZContactInfo(Long from_uid, Long to_uid, Long msg_timestamp, Long client_msg_id, String msg_content, Integer msg_type, Integer msg_unread_count, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.from_uid = from_uid;
    this.to_uid = to_uid;
    this.msg_timestamp = msg_timestamp;
    this.client_msg_id = client_msg_id;
    this.msg_content = msg_content;
    this.msg_type = msg_type;
    this.msg_unread_count = msg_unread_count;
  }

  /**
   * Copies all seven fields and the unknown bytes, so build() on the result gives an equal
   * message; editing the builder leaves this instance unchanged.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.from_uid = from_uid;
    builder.to_uid = to_uid;
    builder.msg_timestamp = msg_timestamp;
    builder.client_msg_id = client_msg_id;
    builder.msg_content = msg_content;
    builder.msg_type = msg_type;
    builder.msg_unread_count = msg_unread_count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * The unknown bytes are compared first, so messages that differ only in tags this class does not
   * define still count as unequal. Each field comparison treats two nulls as equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZContactInfo)) return false;
    CZZContactInfo o = (CZZContactInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(from_uid, o.from_uid)
        && Internal.equals(to_uid, o.to_uid)
        && Internal.equals(msg_timestamp, o.msg_timestamp)
        && Internal.equals(client_msg_id, o.client_msg_id)
        && Internal.equals(msg_content, o.msg_content)
        && Internal.equals(msg_type, o.msg_type)
        && Internal.equals(msg_unread_count, o.msg_unread_count);
  }

  /**
   * The value is stored in Message's hashCode field, and 0 means not yet computed. Because the
   * fields are final, the cached value stays valid, and a genuine hash of 0 is simply computed
   * again.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
      result = result * 37 + (to_uid != null ? to_uid.hashCode() : 0);
      result = result * 37 + (msg_timestamp != null ? msg_timestamp.hashCode() : 0);
      result = result * 37 + (client_msg_id != null ? client_msg_id.hashCode() : 0);
      result = result * 37 + (msg_content != null ? msg_content.hashCode() : 0);
      result = result * 37 + (msg_type != null ? msg_type.hashCode() : 0);
      result = result * 37 + (msg_unread_count != null ? msg_unread_count.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each non-null field adds ", name=value", and replace(0, 2, ...) turns the first separator into
   * "CZZContactInfo{". With msg_type=2 and msg_unread_count=5 the output is
   * "CZZContactInfo{msg_type=2, msg_unread_count=5}". With no fields set, the empty buffer yields
   * "CZZContactInfo{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (from_uid != null) builder.append(", from_uid=").append(from_uid);
    if (to_uid != null) builder.append(", to_uid=").append(to_uid);
    if (msg_timestamp != null) builder.append(", msg_timestamp=").append(msg_timestamp);
    if (client_msg_id != null) builder.append(", client_msg_id=").append(client_msg_id);
    if (msg_content != null) builder.append(", msg_content=").append(msg_content);
    if (msg_type != null) builder.append(", msg_type=").append(msg_type);
    if (msg_unread_count != null) builder.append(", msg_unread_count=").append(msg_unread_count);
    return builder.replace(0, 2, "CZZContactInfo{").append('}').toString();
  }

  /**
   * When nested inside another message, this message is written as a length-delimited field.
   */
  private static final class ProtoAdapter_CZZContactInfo extends ProtoAdapter<CZZContactInfo> {
    public ProtoAdapter_CZZContactInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZContactInfo.class);
    }

    /**
     * Each null field contributes 0. For example, msg_type=1 under tag 6 is a one-byte key plus a
     * one-byte varint, 2 bytes, and msg_unread_count=200 under tag 7 is one key byte plus a
     * two-byte varint, 3 bytes. This sum must stay in step with encode.
     */
    @Override
    public int encodedSize(CZZContactInfo value) {
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.msg_timestamp)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.client_msg_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.msg_content)
          + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.msg_type)
          + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.msg_unread_count)
          + value.unknownFields().size();
    }

    /**
     * The order is tags 1 to 7 and then the raw unknown bytes. A null field writes nothing, so it
     * decodes back as null.
     */
    @Override
    public void encode(ProtoWriter writer, CZZContactInfo value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.msg_timestamp);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.client_msg_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.msg_content);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.msg_type);
      ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.msg_unread_count);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Tags may arrive in any order and are handled one at a time until nextTag returns -1. A
     * repeated tag overwrites the value set earlier.
     */
    @Override
    public CZZContactInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.from_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.to_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.msg_timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.client_msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.msg_content(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.msg_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.msg_unread_count(ProtoAdapter.UINT32.decode(reader)); break;
          // peekFieldEncoding reports the wire type of the unrecognized tag, so the value can be
          // read raw and stored in the builder for re-encoding.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the scope opened by beginMessage using its token; the two calls must pair up for a
      // nested message to be read to its exact end.
      reader.endMessage(token);
      return builder.build();
    }

    /**
     * Drops only the unknown fields. None of the seven known fields is removed, so the result
     * still contains every value.
     */
    @Override
    public CZZContactInfo redact(CZZContactInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * The editable form used by decode and newBuilder. Setters return this so calls can be chained,
   * and nothing is checked, so any field may still be null when build() is called.
   */
  public static final class Builder extends Message.Builder<CZZContactInfo, Builder> {
    public Long from_uid;

    public Long to_uid;

    public Long msg_timestamp;

    public Long client_msg_id;

    public String msg_content;

    public Integer msg_type;

    public Integer msg_unread_count;

    public Builder() {
    }

    public Builder from_uid(Long from_uid) {
      this.from_uid = from_uid;
      return this;
    }

    public Builder to_uid(Long to_uid) {
      this.to_uid = to_uid;
      return this;
    }

    public Builder msg_timestamp(Long msg_timestamp) {
      this.msg_timestamp = msg_timestamp;
      return this;
    }

    public Builder client_msg_id(Long client_msg_id) {
      this.client_msg_id = client_msg_id;
      return this;
    }

    public Builder msg_content(String msg_content) {
      this.msg_content = msg_content;
      return this;
    }

    public Builder msg_type(Integer msg_type) {
      this.msg_type = msg_type;
      return this;
    }

    public Builder msg_unread_count(Integer msg_unread_count) {
      this.msg_unread_count = msg_unread_count;
      return this;
    }

    /**
     * Calls buildUnknownFields() from the superclass to gather the unknown tags added during
     * decode, or copied by newBuilder, and pass them to the new message.
     */
    @Override
    public CZZContactInfo build() {
      return new CZZContactInfo(from_uid, to_uid, msg_timestamp, client_msg_id, msg_content, msg_type, msg_unread_count, super.buildUnknownFields());
    }
  }
}
