/*
 * Describes one contact entry as an immutable, Parcelable Wire protobuf message. It holds the two
 * uids, the timestamp, client id, content and type of the latest message, and an unread counter.
 * The nested adapter encodes and decodes the seven tags and keeps any other tags as raw unknown
 * fields. Builder gathers values for build(), and newBuilder goes the other way, so one field can
 * be changed on a copy. Absent tags leave their fields null, and no code here applies the DEFAULT_
 * constants.
 */
package com.ralsavex.im.module.data.pb.zzsm;

import android.os.Parcelable;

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

/**
 * One sm contact in a contact list: the mother/son uid pair and the latest message with its unread count.
 */
public final class CSMContactInfo extends AndroidMessage<CSMContactInfo, CSMContactInfo.Builder> {
  public static final ProtoAdapter<CSMContactInfo> ADAPTER = new ProtoAdapter_CSMContactInfo();

  /**
   * A Parcel carries the contact as its encoded protobuf bytes through ADAPTER, so the same tags
   * apply in both formats.
   */
  public static final Parcelable.Creator<CSMContactInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_M_UID = 0L;

  public static final Long DEFAULT_S_UID = 0L;

  public static final Long DEFAULT_MSG_TIMESTAMP = 0L;

  public static final Long DEFAULT_CLIENT_MSG_ID = 0L;

  public static final String DEFAULT_MSG_CONTENT = "";

  /**
   * A reader that wants 0 for a missing count must substitute this value itself, because
   * msg_unread_count stays null when tag 7 is absent.
   */
  public static final Integer DEFAULT_MSG_TYPE = 0;

  public static final Integer DEFAULT_MSG_UNREAD_COUNT = 0;

  /**
   * UINT64 maps to a signed Java Long, so uid or timestamp values above Long.MAX_VALUE read back
   * as negative numbers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long m_uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long s_uid;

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
   * UINT32 maps to a signed Integer, so a type or count above Integer.MAX_VALUE reads back as a
   * negative number.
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

  public CSMContactInfo(Long m_uid, Long s_uid, Long msg_timestamp, Long client_msg_id, String msg_content, Integer msg_type, Integer msg_unread_count) {
    this(m_uid, s_uid, msg_timestamp, client_msg_id, msg_content, msg_type, msg_unread_count, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of tags other than 1 to 7 that decode met, so they can be
   * written again.
   */
  public CSMContactInfo(Long m_uid, Long s_uid, Long msg_timestamp, Long client_msg_id, String msg_content, Integer msg_type, Integer msg_unread_count, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.m_uid = m_uid;
    this.s_uid = s_uid;
    this.msg_timestamp = msg_timestamp;
    this.client_msg_id = client_msg_id;
    this.msg_content = msg_content;
    this.msg_type = msg_type;
    this.msg_unread_count = msg_unread_count;
  }

  /**
   * Copies all seven fields and the unknown bytes. For example,
   * info.newBuilder().msg_unread_count(0).build() gives the same contact with its count cleared.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.m_uid = m_uid;
    builder.s_uid = s_uid;
    builder.msg_timestamp = msg_timestamp;
    builder.client_msg_id = client_msg_id;
    builder.msg_content = msg_content;
    builder.msg_type = msg_type;
    builder.msg_unread_count = msg_unread_count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CSMContactInfo)) return false;
    CSMContactInfo o = (CSMContactInfo) other;
    // The unknown bytes are compared as well, so equal known fields are not enough when the extra
    // tags differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(m_uid, o.m_uid)
        && Internal.equals(s_uid, o.s_uid)
        && Internal.equals(msg_timestamp, o.msg_timestamp)
        && Internal.equals(client_msg_id, o.client_msg_id)
        && Internal.equals(msg_content, o.msg_content)
        && Internal.equals(msg_type, o.msg_type)
        && Internal.equals(msg_unread_count, o.msg_unread_count);
  }

  @Override
  public int hashCode() {
    // The value is computed once and cached in Message's hashCode field. A real hash of 0 cannot
    // be told apart from "not computed", so it is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (m_uid != null ? m_uid.hashCode() : 0);
      result = result * 37 + (s_uid != null ? s_uid.hashCode() : 0);
      result = result * 37 + (msg_timestamp != null ? msg_timestamp.hashCode() : 0);
      result = result * 37 + (client_msg_id != null ? client_msg_id.hashCode() : 0);
      result = result * 37 + (msg_content != null ? msg_content.hashCode() : 0);
      result = result * 37 + (msg_type != null ? msg_type.hashCode() : 0);
      result = result * 37 + (msg_unread_count != null ? msg_unread_count.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (m_uid != null) builder.append(", m_uid=").append(m_uid);
    if (s_uid != null) builder.append(", s_uid=").append(s_uid);
    if (msg_timestamp != null) builder.append(", msg_timestamp=").append(msg_timestamp);
    if (client_msg_id != null) builder.append(", client_msg_id=").append(client_msg_id);
    if (msg_content != null) builder.append(", msg_content=").append(msg_content);
    if (msg_type != null) builder.append(", msg_type=").append(msg_type);
    if (msg_unread_count != null) builder.append(", msg_unread_count=").append(msg_unread_count);
    // With m_uid=1 and msg_unread_count=3 set, the text is ", m_uid=1, msg_unread_count=3" and the
    // result is "CSMContactInfo{m_uid=1, msg_unread_count=3}"; the message content appears in
    // full.
    return builder.replace(0, 2, "CSMContactInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CSMContactInfo, Builder> {
    public Long m_uid;

    public Long s_uid;

    public Long msg_timestamp;

    public Long client_msg_id;

    public String msg_content;

    public Integer msg_type;

    public Integer msg_unread_count;

    public Builder() {
    }

    public Builder m_uid(Long m_uid) {
      this.m_uid = m_uid;
      return this;
    }

    public Builder s_uid(Long s_uid) {
      this.s_uid = s_uid;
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

    @Override
    public CSMContactInfo build() {
      return new CSMContactInfo(m_uid, s_uid, msg_timestamp, client_msg_id, msg_content, msg_type, msg_unread_count, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CSMContactInfo extends ProtoAdapter<CSMContactInfo> {
    ProtoAdapter_CSMContactInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMContactInfo.class);
    }

    @Override
    public int encodedSize(CSMContactInfo value) {
      // Each null field adds 0. The sum must match encode byte for byte, since a parent message
      // writes it as this entry's length prefix.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.m_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.s_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.msg_timestamp)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.client_msg_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.msg_content)
          + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.msg_type)
          + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.msg_unread_count)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMContactInfo value) throws IOException {
      // Writes tags 1 to 7 in order and skips nulls, then appends the unknown bytes exactly as
      // they were received.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.m_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.s_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.msg_timestamp);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.client_msg_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.msg_content);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.msg_type);
      ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.msg_unread_count);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMContactInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Ends when nextTag returns -1 at the limit set by beginMessage; tags may come in any order,
      // and a repeated tag keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.m_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.s_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.msg_timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.client_msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.msg_content(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.msg_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.msg_unread_count(ProtoAdapter.UINT32.decode(reader)); break;
          // Tags outside 1 to 7 are decoded with the raw adapter for their wire encoding and kept
          // on the builder.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Pairs with beginMessage so the reader continues after this entry, for example with the
      // next contact in a list.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CSMContactInfo redact(CSMContactInfo value) {
      // No field is marked as redacted, so only the unknown bytes are cleared and all seven values
      // are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
