/*
 * Carries one pushed chat message as an immutable protobuf value encoded with Wire. The final
 * fields are set once in the constructor, Builder collects them one by one, and the nested adapter
 * converts between the value and its wire bytes. Decoding reads tags into a Builder and then
 * builds it. Encoding writes each known field by tag, then the saved unknown bytes, so tags this
 * class does not declare survive a decode followed by a re-encode. Any field may be null, meaning
 * absent on the wire; no code here applies the DEFAULT_ constants.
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
 * Pushed chat message. The shared fields keep the tags of CZZSendMsgReq; msg_id is the server's id.
 */
public final class CZZSendMsgNotify extends Message<CZZSendMsgNotify, CZZSendMsgNotify.Builder> {
  /**
   * Declared as the first static field so it is set before any instance exists, because every
   * constructor passes it to Message.
   */
  public static final ProtoAdapter<CZZSendMsgNotify> ADAPTER = new ProtoAdapter_CZZSendMsgNotify();

  private static final long serialVersionUID = 0L;

  /**
   * These hold the proto3 zero values for callers to fall back on. The fields themselves stay null
   * when their tag is missing, so a notify without tag 3 has time == null, not 0.
   */
  public static final Long DEFAULT_FROM_UID = 0L;

  public static final Long DEFAULT_TO_UID = 0L;

  public static final Long DEFAULT_TIME = 0L;

  public static final Long DEFAULT_CLIENT_MSG_ID = 0L;

  public static final String DEFAULT_MSG_DATA = "";

  public static final Long DEFAULT_MSG_ID = 0L;

  /**
   * UINT64 maps to a signed Java Long, so a wire value above Long.MAX_VALUE reads back as a
   * negative number.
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
  public final Long time;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long client_msg_id;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg_data;

  /**
   * Tag 9 leaves tags 6 to 8 undeclared; if a sender fills those tags, they are kept in
   * unknownFields rather than dropped.
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long msg_id;

  public CZZSendMsgNotify(Long from_uid, Long to_uid, Long time, Long client_msg_id, String msg_data, Long msg_id) {
    this(from_uid, to_uid, time, client_msg_id, msg_data, msg_id, ByteString.EMPTY);
  }

  public CZZSendMsgNotify(Long from_uid, Long to_uid, Long time, Long client_msg_id, String msg_data, Long msg_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.from_uid = from_uid;
    this.to_uid = to_uid;
    this.time = time;
    this.client_msg_id = client_msg_id;
    this.msg_data = msg_data;
    this.msg_id = msg_id;
  }

  /**
   * Copies every field and the unknown bytes, so newBuilder().build() gives a message equal to
   * this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.from_uid = from_uid;
    builder.to_uid = to_uid;
    builder.time = time;
    builder.client_msg_id = client_msg_id;
    builder.msg_data = msg_data;
    builder.msg_id = msg_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZSendMsgNotify)) return false;
    CZZSendMsgNotify o = (CZZSendMsgNotify) other;
    // Unknown bytes count too, so two notifies with the same six fields but different extra tags
    // are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(from_uid, o.from_uid)
        && Internal.equals(to_uid, o.to_uid)
        && Internal.equals(time, o.time)
        && Internal.equals(client_msg_id, o.client_msg_id)
        && Internal.equals(msg_data, o.msg_data)
        && Internal.equals(msg_id, o.msg_id);
  }

  @Override
  public int hashCode() {
    // hashCode is Message's cache field, where 0 means not yet computed; a message whose hash
    // really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
      result = result * 37 + (to_uid != null ? to_uid.hashCode() : 0);
      result = result * 37 + (time != null ? time.hashCode() : 0);
      result = result * 37 + (client_msg_id != null ? client_msg_id.hashCode() : 0);
      result = result * 37 + (msg_data != null ? msg_data.hashCode() : 0);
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
    if (time != null) builder.append(", time=").append(time);
    if (client_msg_id != null) builder.append(", client_msg_id=").append(client_msg_id);
    if (msg_data != null) builder.append(", msg_data=").append(msg_data);
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    // Each set field adds a leading ", ", and replace swaps the first two characters for the type
    // name. With from_uid=7 and time=9 the result is "CZZSendMsgNotify{from_uid=7, time=9}"; with
    // nothing set, the empty builder still yields "CZZSendMsgNotify{}".
    return builder.replace(0, 2, "CZZSendMsgNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZSendMsgNotify, Builder> {
    public Long from_uid;

    public Long to_uid;

    public Long time;

    public Long client_msg_id;

    public String msg_data;

    public Long msg_id;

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

    public Builder time(Long time) {
      this.time = time;
      return this;
    }

    public Builder client_msg_id(Long client_msg_id) {
      this.client_msg_id = client_msg_id;
      return this;
    }

    public Builder msg_data(String msg_data) {
      this.msg_data = msg_data;
      return this;
    }

    public Builder msg_id(Long msg_id) {
      this.msg_id = msg_id;
      return this;
    }

    @Override
    public CZZSendMsgNotify build() {
      return new CZZSendMsgNotify(from_uid, to_uid, time, client_msg_id, msg_data, msg_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZSendMsgNotify extends ProtoAdapter<CZZSendMsgNotify> {
    ProtoAdapter_CZZSendMsgNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZSendMsgNotify.class);
    }

    @Override
    public int encodedSize(CZZSendMsgNotify value) {
      // Null fields add 0 bytes because Wire skips nulls. The total must match what encode writes,
      // since it becomes the length prefix when this message is nested.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.time)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.client_msg_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.msg_data)
          + ProtoAdapter.UINT64.encodedSizeWithTag(9, value.msg_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZSendMsgNotify value) throws IOException {
      // Fields are written in ascending tag order, with tag 9 after tag 5, and the unknown bytes
      // are then appended as they were received.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.time);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.client_msg_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.msg_data);
      ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.msg_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZSendMsgNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bytes bounded by beginMessage. Fields may arrive in
      // any order, and a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.from_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.to_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.time(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.client_msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.msg_data(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          // Any other tag is read with its own wire encoding and stored raw on the builder, so the
          // message keeps it for equals and re-encoding.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Must be given the token from beginMessage, so that the reader is left positioned after
      // this message for its parent.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CZZSendMsgNotify redact(CZZSendMsgNotify value) {
      // No field is marked as redacted, so redacting only drops the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
