/*
 * Holds an immutable protobuf message of six scalar fields (five unsigned 64-bit numbers and one
 * string) and converts it to and from the protobuf wire format through the Wire library. The
 * nested adapter is the codec: encode writes each non-null field under its fixed tag and then
 * appends any preserved unknown bytes, decode fills a Builder tag by tag until the message ends,
 * and encodedSize must match encode byte for byte. The Builder is the mutable form: newBuilder
 * copies a message into one and build freezes it again, with unknown fields carried through both
 * steps.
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

public final class CZZCloudMsgInfo extends Message<CZZCloudMsgInfo, CZZCloudMsgInfo.Builder> {
  /**
   * The constructor passes this adapter to Message, so serializing any instance goes through the
   * nested adapter class below.
   */
  public static final ProtoAdapter<CZZCloudMsgInfo> ADAPTER = new ProtoAdapter_CZZCloudMsgInfo();

  private static final long serialVersionUID = 0L;

  /**
   * Decoding leaves a field null when its tag is missing rather than filling in these zero values,
   * so a caller wanting a default must apply the constant itself.
   */
  public static final Long DEFAULT_FROM_UID = 0L;

  public static final Long DEFAULT_TO_UID = 0L;

  public static final String DEFAULT_MSG_CONTENT = "";

  public static final Long DEFAULT_TIMESTAMP = 0L;

  public static final Long DEFAULT_MSG_ID = 0L;

  public static final Long DEFAULT_CLIENT_MSG_ID = 0L;

  /**
   * Tag numbers fix the field's identity on the wire, so changing one makes data written earlier
   * decode into a different field. UINT64 is carried in a signed Long, so values above
   * Long.MAX_VALUE appear negative in Java; for example -1L travels as 2^64-1 in a 10-byte varint.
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
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg_content;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long timestamp;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long msg_id;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long client_msg_id;

  public CZZCloudMsgInfo(Long from_uid, Long to_uid, String msg_content, Long timestamp, Long msg_id, Long client_msg_id) {
    this(from_uid, to_uid, msg_content, timestamp, msg_id, client_msg_id, ByteString.EMPTY);
  }

  /**
   * build uses this form to pass in the bytes of tags this class does not know, so decoding and
   * then re-encoding a message keeps them.
   */
  public CZZCloudMsgInfo(Long from_uid, Long to_uid, String msg_content, Long timestamp, Long msg_id, Long client_msg_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.from_uid = from_uid;
    this.to_uid = to_uid;
    this.msg_content = msg_content;
    this.timestamp = timestamp;
    this.msg_id = msg_id;
    this.client_msg_id = client_msg_id;
  }

  /**
   * Copies every field and the unknown bytes, so calling build right away gives an object equal to
   * this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.from_uid = from_uid;
    builder.to_uid = to_uid;
    builder.msg_content = msg_content;
    builder.timestamp = timestamp;
    builder.msg_id = msg_id;
    builder.client_msg_id = client_msg_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown bytes take part in equality, so two messages with the same six fields but different
   * unknown tags are not equal. Internal.equals treats two nulls as equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZCloudMsgInfo)) return false;
    CZZCloudMsgInfo o = (CZZCloudMsgInfo) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(from_uid, o.from_uid)
        && Internal.equals(to_uid, o.to_uid)
        && Internal.equals(msg_content, o.msg_content)
        && Internal.equals(timestamp, o.timestamp)
        && Internal.equals(msg_id, o.msg_id)
        && Internal.equals(client_msg_id, o.client_msg_id);
  }

  /**
   * The result is cached in Message's hashCode field, with 0 meaning not yet computed. A hash that
   * really comes out as 0 is just recomputed on each call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
      result = result * 37 + (to_uid != null ? to_uid.hashCode() : 0);
      result = result * 37 + (msg_content != null ? msg_content.hashCode() : 0);
      result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
      result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
      result = result * 37 + (client_msg_id != null ? client_msg_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each present field adds a leading ", " that replace(0, 2, ...) swaps for the opening brace.
   * With only from_uid=7 set the result is "CZZCloudMsgInfo{from_uid=7}", and with no fields set
   * the empty buffer becomes "CZZCloudMsgInfo{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (from_uid != null) builder.append(", from_uid=").append(from_uid);
    if (to_uid != null) builder.append(", to_uid=").append(to_uid);
    if (msg_content != null) builder.append(", msg_content=").append(msg_content);
    if (timestamp != null) builder.append(", timestamp=").append(timestamp);
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    if (client_msg_id != null) builder.append(", client_msg_id=").append(client_msg_id);
    return builder.replace(0, 2, "CZZCloudMsgInfo{").append('}').toString();
  }

  /**
   * LENGTH_DELIMITED means that when this message is nested inside another, it is written as a
   * length prefix followed by its bytes.
   */
  private static final class ProtoAdapter_CZZCloudMsgInfo extends ProtoAdapter<CZZCloudMsgInfo> {
    public ProtoAdapter_CZZCloudMsgInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZCloudMsgInfo.class);
    }

    /**
     * Null fields add 0. For example, from_uid=300 costs one key byte plus a two-byte varint, 3
     * bytes in total, and msg_content="hi" costs a key byte, a length byte and 2 data bytes, 4 in
     * total. A new field must be added here, in encode and in decode together.
     */
    @Override
    public int encodedSize(CZZCloudMsgInfo value) {
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_uid)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.msg_content)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.timestamp)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.msg_id)
          + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.client_msg_id)
          + value.unknownFields().size();
    }

    /**
     * Fields are written in ascending tag order, and the unknown bytes are copied after them
     * unchanged.
     */
    @Override
    public void encode(ProtoWriter writer, CZZCloudMsgInfo value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_uid);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.msg_content);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.timestamp);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.msg_id);
      ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.client_msg_id);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * nextTag returns -1 at the end of this message's bytes. If a tag repeats, the setter
     * overwrites the earlier value, so the last one wins.
     */
    @Override
    public CZZCloudMsgInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.from_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.to_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.msg_content(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 6: builder.client_msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          // An unrecognized tag is decoded raw by its wire type and kept in the builder rather
          // than dropped, so encode can write it back out.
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
     * Only the unknown fields are removed; all six known fields are kept as they are.
     */
    @Override
    public CZZCloudMsgInfo redact(CZZCloudMsgInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Not thread-safe. Fields may be left null, and build() does no validation, so any combination
   * of set and unset fields is accepted.
   */
  public static final class Builder extends Message.Builder<CZZCloudMsgInfo, Builder> {
    public Long from_uid;

    public Long to_uid;

    public String msg_content;

    public Long timestamp;

    public Long msg_id;

    public Long client_msg_id;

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

    public Builder msg_content(String msg_content) {
      this.msg_content = msg_content;
      return this;
    }

    public Builder timestamp(Long timestamp) {
      this.timestamp = timestamp;
      return this;
    }

    public Builder msg_id(Long msg_id) {
      this.msg_id = msg_id;
      return this;
    }

    public Builder client_msg_id(Long client_msg_id) {
      this.client_msg_id = client_msg_id;
      return this;
    }

    @Override
    public CZZCloudMsgInfo build() {
      return new CZZCloudMsgInfo(from_uid, to_uid, msg_content, timestamp, msg_id, client_msg_id, super.buildUnknownFields());
    }
  }
}
