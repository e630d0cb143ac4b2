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
 * Pushed sm message. The shared fields keep the tags of CSMSendMsgReq; msg_id is the server's id.
 */
public final class CSMSendMsgNotify extends AndroidMessage<CSMSendMsgNotify, CSMSendMsgNotify.Builder> {
  public static final ProtoAdapter<CSMSendMsgNotify> ADAPTER = new ProtoAdapter_CSMSendMsgNotify();

  public static final Parcelable.Creator<CSMSendMsgNotify> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied by build or decode; a field absent on the wire stays null.
   */
  public static final Long DEFAULT_M_UID = 0L;

  public static final Long DEFAULT_S_UID = 0L;

  public static final Integer DEFAULT_FROM_USER = 0;

  public static final Long DEFAULT_MSG_TIME = 0L;

  public static final Long DEFAULT_CLIENT_MSG_ID = 0L;

  public static final String DEFAULT_MSG_DATA = "";

  public static final Long DEFAULT_MSG_ID = 0L;

  /**
   * Declared tags are 3 to 8 and 11. Tags 1, 2, 9 and 10 arriving on the wire land in unknown
   * fields.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long m_uid;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long s_uid;

  /**
   * UINT32 is held in a signed Integer, so values above Integer.MAX_VALUE read back negative. For
   * example, 4294967295 arrives as -1.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer from_user;

  /**
   * UINT64 is held in a signed Long; values above Long.MAX_VALUE read back negative.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long msg_time;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long client_msg_id;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String msg_data;

  /**
   * msg_id uses tag 11. Changing the tag makes a received msg_id fall into unknown fields and
   * leaves this one null.
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long msg_id;

  /**
   * Builds a message with no unknown fields.
   */
  public CSMSendMsgNotify(Long m_uid, Long s_uid, Integer from_user, Long msg_time, Long client_msg_id, String msg_data, Long msg_id) {
    this(m_uid, s_uid, from_user, msg_time, client_msg_id, msg_data, msg_id, ByteString.EMPTY);
  }

  public CSMSendMsgNotify(Long m_uid, Long s_uid, Integer from_user, Long msg_time, Long client_msg_id, String msg_data, Long msg_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.m_uid = m_uid;
    this.s_uid = s_uid;
    this.from_user = from_user;
    this.msg_time = msg_time;
    this.client_msg_id = client_msg_id;
    this.msg_data = msg_data;
    this.msg_id = msg_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.m_uid = m_uid;
    builder.s_uid = s_uid;
    builder.from_user = from_user;
    builder.msg_time = msg_time;
    builder.client_msg_id = client_msg_id;
    builder.msg_data = msg_data;
    builder.msg_id = msg_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CSMSendMsgNotify)) return false;
    CSMSendMsgNotify o = (CSMSendMsgNotify) other;
    // Unknown fields take part, so equal declared fields with different extra tags compare
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(m_uid, o.m_uid)
        && Internal.equals(s_uid, o.s_uid)
        && Internal.equals(from_user, o.from_user)
        && Internal.equals(msg_time, o.msg_time)
        && Internal.equals(client_msg_id, o.client_msg_id)
        && Internal.equals(msg_data, o.msg_data)
        && Internal.equals(msg_id, o.msg_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached after the first call; zero marks it as not computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (m_uid != null ? m_uid.hashCode() : 0);
      result = result * 37 + (s_uid != null ? s_uid.hashCode() : 0);
      result = result * 37 + (from_user != null ? from_user.hashCode() : 0);
      result = result * 37 + (msg_time != null ? msg_time.hashCode() : 0);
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
    // Each present field adds a leading ", " that the replace below turns into the class prefix.
    // With m_uid=1 and msg_id=9 set, the result is "CSMSendMsgNotify{m_uid=1, msg_id=9}". msg_data
    // is printed in full.
    if (m_uid != null) builder.append(", m_uid=").append(m_uid);
    if (s_uid != null) builder.append(", s_uid=").append(s_uid);
    if (from_user != null) builder.append(", from_user=").append(from_user);
    if (msg_time != null) builder.append(", msg_time=").append(msg_time);
    if (client_msg_id != null) builder.append(", client_msg_id=").append(client_msg_id);
    if (msg_data != null) builder.append(", msg_data=").append(msg_data);
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    return builder.replace(0, 2, "CSMSendMsgNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CSMSendMsgNotify, Builder> {
    public Long m_uid;

    public Long s_uid;

    public Integer from_user;

    public Long msg_time;

    public Long client_msg_id;

    public String msg_data;

    public Long msg_id;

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

    public Builder from_user(Integer from_user) {
      this.from_user = from_user;
      return this;
    }

    public Builder msg_time(Long msg_time) {
      this.msg_time = msg_time;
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
    public CSMSendMsgNotify build() {
      // No field is checked here; nulls pass through and are later skipped on encode.
      return new CSMSendMsgNotify(m_uid, s_uid, from_user, msg_time, client_msg_id, msg_data, msg_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CSMSendMsgNotify extends ProtoAdapter<CSMSendMsgNotify> {
    ProtoAdapter_CSMSendMsgNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMSendMsgNotify.class);
    }

    @Override
    public int encodedSize(CSMSendMsgNotify value) {
      // Must list the same fields and tags as encode, or the length prefix written for this
      // message will be wrong. A null field adds 0 here and writes nothing in encode.
      return ProtoAdapter.UINT64.encodedSizeWithTag(3, value.m_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.s_uid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.from_user)
          + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.msg_time)
          + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.client_msg_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.msg_data)
          + ProtoAdapter.UINT64.encodedSizeWithTag(11, value.msg_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMSendMsgNotify value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.m_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.s_uid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.from_user);
      ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.msg_time);
      ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.client_msg_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.msg_data);
      ProtoAdapter.UINT64.encodeWithTag(writer, 11, value.msg_id);
      // Unknown fields go last, after the declared tags, byte for byte as decoded.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMSendMsgNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        // A repeated tag overwrites the earlier value, so the last occurrence wins.
        switch (tag) {
          case 3: builder.m_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.s_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.from_user(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.msg_time(ProtoAdapter.UINT64.decode(reader)); break;
          case 7: builder.client_msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 8: builder.msg_data(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          // Any undeclared tag is kept with its wire type so re-encoding preserves it.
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
    public CSMSendMsgNotify redact(CSMSendMsgNotify value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; msg_data and every other declared field survive
      // redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
