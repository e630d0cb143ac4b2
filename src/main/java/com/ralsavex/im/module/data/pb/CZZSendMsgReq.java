/*
 * Immutable protobuf message with four uint64 fields, two string fields and two uint32 fields,
 * each of which may be null to mean absent from the wire. Instances come from the constructors or
 * the nested Builder. The shared ADAPTER turns them into bytes and back: decode fills a fresh
 * Builder tag by tag and then calls build. Tags the adapter does not know are kept as
 * unknownFields, so a decode followed by an encode carries them through unchanged.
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

public final class CZZSendMsgReq extends Message<CZZSendMsgReq, CZZSendMsgReq.Builder> {
  /**
   * Every instance passes this adapter through super(ADAPTER, ...), and it is the entry point for
   * encoding and decoding this type.
   */
  public static final ProtoAdapter<CZZSendMsgReq> ADAPTER = new ProtoAdapter_CZZSendMsgReq();
  /**
   * These are zero defaults for each field, but build and decode leave an unset field null rather
   * than copying these values in.
   */
  public static final Long DEFAULT_FROM_UID = 0L;
  public static final Long DEFAULT_TO_UID = 0L;
  public static final Long DEFAULT_TIME = 0L;
  public static final Long DEFAULT_CLIENT_MSG_ID = 0L;
  public static final String DEFAULT_MSG_DATA = "";
  public static final Integer DEFAULT_MSG_TYPE = 0;
  public static final String DEFAULT_NOTICE_MSG = "";
  public static final Integer DEFAULT_REQ_USER_TYPE = 0;
  private static final long serialVersionUID = 0L;

  /**
   * The wire type is uint64 but the value is held in a signed Long, so values at or above 2^63
   * read as negative in Java; to_uid, time and client_msg_id behave the same way.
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
   * The wire type is uint32 but the value is held in a signed Integer, so values at or above 2^31
   * read as negative; req_user_type is encoded the same way.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer msg_type;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String notice_msg;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer req_user_type;

  public CZZSendMsgReq(Long from_uid, Long to_uid, Long time, Long client_msg_id, String msg_data, Integer msg_type, String notice_msg, Integer req_user_type) {
    // Starts with no unknown fields, so an instance made here encodes only tags 1 to 8.
    this(from_uid, to_uid, time, client_msg_id, msg_data, msg_type, notice_msg, req_user_type, ByteString.EMPTY);
  }

  public CZZSendMsgReq(Long from_uid, Long to_uid, Long time, Long client_msg_id, String msg_data, Integer msg_type, String notice_msg, Integer req_user_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.from_uid = from_uid;
    this.to_uid = to_uid;
    this.time = time;
    this.client_msg_id = client_msg_id;
    this.msg_data = msg_data;
    this.msg_type = msg_type;
    this.notice_msg = notice_msg;
    this.req_user_type = req_user_type;
  }

  @Override
  public Builder newBuilder() {
    // Copies all eight fields and the unknown bytes into a fresh Builder, so calling build on an
    // unmodified copy yields an instance equal to this one.
    Builder builder = new Builder();
    builder.from_uid = from_uid;
    builder.to_uid = to_uid;
    builder.time = time;
    builder.client_msg_id = client_msg_id;
    builder.msg_data = msg_data;
    builder.msg_type = msg_type;
    builder.notice_msg = notice_msg;
    builder.req_user_type = req_user_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZSendMsgReq)) return false;
    CZZSendMsgReq o = (CZZSendMsgReq) other;
    // Unknown fields count toward equality, so two messages with the same eight values differ if
    // only one carried an extra unrecognised tag; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(from_uid, o.from_uid)
        && Internal.equals(to_uid, o.to_uid)
        && Internal.equals(time, o.time)
        && Internal.equals(client_msg_id, o.client_msg_id)
        && Internal.equals(msg_data, o.msg_data)
        && Internal.equals(msg_type, o.msg_type)
        && Internal.equals(notice_msg, o.notice_msg)
        && Internal.equals(req_user_type, o.req_user_type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the field held by Message, with 0 meaning not yet computed, so a
    // message whose hash truly works out to 0 recomputes it on every call and gets the same
    // result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the field's hash, with null adding 0; int overflow
      // simply wraps.
      result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
      result = result * 37 + (to_uid != null ? to_uid.hashCode() : 0);
      result = result * 37 + (time != null ? time.hashCode() : 0);
      result = result * 37 + (client_msg_id != null ? client_msg_id.hashCode() : 0);
      result = result * 37 + (msg_data != null ? msg_data.hashCode() : 0);
      result = result * 37 + (msg_type != null ? msg_type.hashCode() : 0);
      result = result * 37 + (notice_msg != null ? notice_msg.hashCode() : 0);
      result = result * 37 + (req_user_type != null ? req_user_type.hashCode() : 0);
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
    if (msg_type != null) builder.append(", msg_type=").append(msg_type);
    if (notice_msg != null) builder.append(", notice_msg=").append(notice_msg);
    if (req_user_type != null) builder.append(", req_user_type=").append(req_user_type);
    // Every appended part starts with ", ", so the first two characters are replaced by the type
    // name. With all fields null the buffer is empty, replace clamps its end to the length, and
    // the result is "CZZSendMsgReq{}".
    return builder.replace(0, 2, "CZZSendMsgReq{").append('}').toString();
  }

  /**
   * A mutable holder whose setters accept null and return this for chaining; nothing is checked
   * before build.
   */
  public static final class Builder extends Message.Builder<CZZSendMsgReq, Builder> {
    public Long from_uid;

    public Long to_uid;

    public Long time;

    public Long client_msg_id;

    public String msg_data;

    public Integer msg_type;

    public String notice_msg;

    public Integer req_user_type;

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

    public Builder msg_type(Integer msg_type) {
      this.msg_type = msg_type;
      return this;
    }

    public Builder notice_msg(String notice_msg) {
      this.notice_msg = notice_msg;
      return this;
    }

    public Builder req_user_type(Integer req_user_type) {
      this.req_user_type = req_user_type;
      return this;
    }

    @Override
    public CZZSendMsgReq build() {
      // Unset fields go in as null, and buildUnknownFields hands over whatever unknown tags decode
      // or newBuilder added.
      return new CZZSendMsgReq(from_uid, to_uid, time, client_msg_id, msg_data, msg_type, notice_msg, req_user_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZSendMsgReq extends ProtoAdapter<CZZSendMsgReq> {
    public ProtoAdapter_CZZSendMsgReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZSendMsgReq.class);
    }

    @Override
    public int encodedSize(CZZSendMsgReq value) {
      // This total must match what encode writes. A null field adds 0 bytes because
      // encodedSizeWithTag skips absent values, and the raw unknown bytes are counted last, just
      // as encode writes them.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.time)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.client_msg_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.msg_data)
          + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.msg_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.notice_msg)
          + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.req_user_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZSendMsgReq value) throws IOException {
      // Fields are written in tag order 1 to 8 with null ones omitted, and the preserved unknown
      // bytes are appended as they are at the end.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.time);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.client_msg_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.msg_data);
      ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.msg_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.notice_msg);
      ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.req_user_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZSendMsgReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the message ends. A tag seen twice overwrites the earlier value
      // through its setter, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.from_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.to_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.time(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.client_msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.msg_data(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.msg_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 7: builder.notice_msg(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.req_user_type(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // An unrecognised tag is read with the raw adapter for its wire type and stored, so a
            // later encode writes it back out.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the nested read opened by beginMessage, using the same token.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CZZSendMsgReq redact(CZZSendMsgReq value) {
      Builder builder = value.newBuilder();
      // No field carries a redacted flag, so redaction only drops the unknown bytes and keeps all
      // eight values.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
