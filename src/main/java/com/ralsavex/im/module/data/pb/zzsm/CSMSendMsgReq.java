/*
 * Immutable protobuf message with ten optional fields, tags 1 to 10, that can be built, compared,
 * printed, carried in an Android Parcel, and converted to and from the wire format. Values enter
 * through the constructors or the nested Builder. The nested adapter is the codec: decode reads
 * tags into a Builder and calls build, while encode and encodedSize walk the fields in tag order
 * and then add any unknown-field bytes kept from an earlier decode. Any field may be null, meaning
 * absent, so a change to the field list must be repeated in the constructor, newBuilder, equals,
 * hashCode, toString, the Builder and all three adapter methods.
 */
package com.ralsavex.im.module.data.pb.zzsm;

import android.os.Parcelable;

import androidx.annotation.Nullable;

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

public final class CSMSendMsgReq extends AndroidMessage<CSMSendMsgReq, CSMSendMsgReq.Builder> {
  /**
   * Declared before CREATOR because static fields initialize in textual order and CREATOR reads
   * ADAPTER; swapping the two would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<CSMSendMsgReq> ADAPTER = new ProtoAdapter_CSMSendMsgReq();

  /**
   * Lets instances travel in Android Parcels by reading them back through ADAPTER.
   */
  public static final Parcelable.Creator<CSMSendMsgReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_LOB = 0;

  public static final Long DEFAULT_USER_UID = 0L;

  public static final Long DEFAULT_M_UID = 0L;

  public static final Long DEFAULT_S_UID = 0L;

  public static final Integer DEFAULT_FROM_USER = 0;

  public static final Long DEFAULT_MSG_TIME = 0L;

  public static final Long DEFAULT_CLIENT_MSG_ID = 0L;

  public static final String DEFAULT_MSG_DATA = "";

  public static final Integer DEFAULT_MSG_TYPE = 0;

  public static final String DEFAULT_NOTICE_MSG = "";

  /**
   * Each field below is null when it was never set or its tag was missing from the decoded bytes.
   * uint32 values land in Integer and uint64 values in Long, so a uint32 of 4294967295 reads back
   * as -1, and a uint64 above Long.MAX_VALUE reads back as a negative Long.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer lob;

  /**
   * 用户UID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long user_uid;

  /**
   * 主UID
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long m_uid;

  /**
   * 从UID
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long s_uid;

  /**
   * 发言者
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer from_user;

  /**
   * 消息时间
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long msg_time;

  /**
   * 客户端消息ID
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long client_msg_id;

  /**
   * 消息内容
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String msg_data;

  /**
   * 消息类型
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer msg_type;

  /**
   * 通知消息
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String notice_msg;

  /**
   * Used for messages created locally, which carry no unknown fields.
   */
  public CSMSendMsgReq(@Nullable Integer lob, @Nullable Long user_uid, @Nullable Long m_uid,
      @Nullable Long s_uid, @Nullable Integer from_user, @Nullable Long msg_time,
      @Nullable Long client_msg_id, @Nullable String msg_data, @Nullable Integer msg_type,
      @Nullable String notice_msg) {
    this(lob, user_uid, m_uid, s_uid, from_user, msg_time, client_msg_id, msg_data, msg_type, notice_msg, ByteString.EMPTY);
  }

  public CSMSendMsgReq(@Nullable Integer lob, @Nullable Long user_uid, @Nullable Long m_uid,
      @Nullable Long s_uid, @Nullable Integer from_user, @Nullable Long msg_time,
      @Nullable Long client_msg_id, @Nullable String msg_data, @Nullable Integer msg_type,
      @Nullable String notice_msg, ByteString unknownFields) {
    // super stores the adapter and the unknown bytes that encode, equals and hashCode rely on;
    // with every field final, an instance never changes after this point.
    super(ADAPTER, unknownFields);
    this.lob = lob;
    this.user_uid = user_uid;
    this.m_uid = m_uid;
    this.s_uid = s_uid;
    this.from_user = from_user;
    this.msg_time = msg_time;
    this.client_msg_id = client_msg_id;
    this.msg_data = msg_data;
    this.msg_type = msg_type;
    this.notice_msg = notice_msg;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field plus the unknown bytes into a fresh Builder, so editing the builder and
    // calling build yields a new message and leaves this one untouched.
    Builder builder = new Builder();
    builder.lob = lob;
    builder.user_uid = user_uid;
    builder.m_uid = m_uid;
    builder.s_uid = s_uid;
    builder.from_user = from_user;
    builder.msg_time = msg_time;
    builder.client_msg_id = client_msg_id;
    builder.msg_data = msg_data;
    builder.msg_type = msg_type;
    builder.notice_msg = notice_msg;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CSMSendMsgReq)) return false;
    CSMSendMsgReq o = (CSMSendMsgReq) other;
    // Unknown bytes are compared first, so two messages with equal known fields but different
    // unrecognised tags are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(lob, o.lob)
        && Internal.equals(user_uid, o.user_uid)
        && Internal.equals(m_uid, o.m_uid)
        && Internal.equals(s_uid, o.s_uid)
        && Internal.equals(from_user, o.from_user)
        && Internal.equals(msg_time, o.msg_time)
        && Internal.equals(client_msg_id, o.client_msg_id)
        && Internal.equals(msg_data, o.msg_data)
        && Internal.equals(msg_type, o.msg_type)
        && Internal.equals(notice_msg, o.notice_msg);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; the
    // cache is sound because the fields are final, and a message whose real hash is 0 simply
    // recomputes it on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null adds 0, so lob=null and lob=0 contribute the same amount here, although equals
      // still tells them apart.
      result = result * 37 + (lob != null ? lob.hashCode() : 0);
      result = result * 37 + (user_uid != null ? user_uid.hashCode() : 0);
      result = result * 37 + (m_uid != null ? m_uid.hashCode() : 0);
      result = result * 37 + (s_uid != null ? s_uid.hashCode() : 0);
      result = result * 37 + (from_user != null ? from_user.hashCode() : 0);
      result = result * 37 + (msg_time != null ? msg_time.hashCode() : 0);
      result = result * 37 + (client_msg_id != null ? client_msg_id.hashCode() : 0);
      result = result * 37 + (msg_data != null ? msg_data.hashCode() : 0);
      result = result * 37 + (msg_type != null ? msg_type.hashCode() : 0);
      result = result * 37 + (notice_msg != null ? notice_msg.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a leading ", " separator, and null fields are left out entirely.
    if (lob != null) builder.append(", lob=").append(lob);
    if (user_uid != null) builder.append(", user_uid=").append(user_uid);
    if (m_uid != null) builder.append(", m_uid=").append(m_uid);
    if (s_uid != null) builder.append(", s_uid=").append(s_uid);
    if (from_user != null) builder.append(", from_user=").append(from_user);
    if (msg_time != null) builder.append(", msg_time=").append(msg_time);
    if (client_msg_id != null) builder.append(", client_msg_id=").append(client_msg_id);
    if (msg_data != null) builder.append(", msg_data=").append(msg_data);
    if (msg_type != null) builder.append(", msg_type=").append(msg_type);
    if (notice_msg != null) builder.append(", notice_msg=").append(notice_msg);
    // replace(0, 2, ...) swaps the first ", " for the class name: with only lob=3 set, ", lob=3"
    // becomes "CSMSendMsgReq{lob=3}". With every field null the buffer is empty, the end index is
    // clamped to 0, and the result is "CSMSendMsgReq{}". msg_data and notice_msg are printed in
    // full.
    return builder.replace(0, 2, "CSMSendMsgReq{").append('}').toString();
  }

  /**
   * Mutable staging area whose setters overwrite the value and return this for chaining; build
   * runs no required-field check, so any mix of nulls is accepted.
   */
  public static final class Builder extends Message.Builder<CSMSendMsgReq, Builder> {
    public Integer lob;

    public Long user_uid;

    public Long m_uid;

    public Long s_uid;

    public Integer from_user;

    public Long msg_time;

    public Long client_msg_id;

    public String msg_data;

    public Integer msg_type;

    public String notice_msg;

    public Builder() {
    }

    public Builder lob(Integer lob) {
      this.lob = lob;
      return this;
    }

    /**
     * 用户UID
     */
    public Builder user_uid(Long user_uid) {
      this.user_uid = user_uid;
      return this;
    }

    /**
     * 主UID
     */
    public Builder m_uid(Long m_uid) {
      this.m_uid = m_uid;
      return this;
    }

    /**
     * 从UID
     */
    public Builder s_uid(Long s_uid) {
      this.s_uid = s_uid;
      return this;
    }

    /**
     * 发言者
     */
    public Builder from_user(Integer from_user) {
      this.from_user = from_user;
      return this;
    }

    /**
     * 消息时间
     */
    public Builder msg_time(Long msg_time) {
      this.msg_time = msg_time;
      return this;
    }

    /**
     * 客户端消息ID
     */
    public Builder client_msg_id(Long client_msg_id) {
      this.client_msg_id = client_msg_id;
      return this;
    }

    /**
     * 消息内容
     */
    public Builder msg_data(String msg_data) {
      this.msg_data = msg_data;
      return this;
    }

    /**
     * 消息类型
     */
    public Builder msg_type(Integer msg_type) {
      this.msg_type = msg_type;
      return this;
    }

    /**
     * 通知消息
     */
    public Builder notice_msg(String notice_msg) {
      this.notice_msg = notice_msg;
      return this;
    }

    @Override
    public CSMSendMsgReq build() {
      // buildUnknownFields supplies the unknown bytes gathered through addUnknownField or
      // addUnknownFields; a fresh Builder supplies none.
      return new CSMSendMsgReq(lob, user_uid, m_uid, s_uid, from_user, msg_time, client_msg_id, msg_data, msg_type, notice_msg, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CSMSendMsgReq extends ProtoAdapter<CSMSendMsgReq> {
    public ProtoAdapter_CSMSendMsgReq() {
      // LENGTH_DELIMITED because a message nested inside another is written as a length-prefixed
      // run of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, CSMSendMsgReq.class);
    }

    @Override
    public int encodedSize(CSMSendMsgReq value) {
      // Must equal the exact byte count that encode writes, because writers use it for length
      // prefixes; encodedSizeWithTag gives 0 for a null field, which matches encode skipping it.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.lob)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.user_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.m_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.s_uid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.from_user)
          + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.msg_time)
          + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.client_msg_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.msg_data)
          + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.msg_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.notice_msg)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMSendMsgReq value) throws IOException {
      // Fields are written in ascending tag order. encodeWithTag skips nulls, but a 0 or an empty
      // string is still written because it is not null.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.lob);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.user_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.m_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.s_uid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.from_user);
      ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.msg_time);
      ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.client_msg_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.msg_data);
      ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.msg_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.notice_msg);
      // The unknown bytes already include their tags from decode, so they are copied as raw bytes,
      // which keeps unrecognised tags intact when the message is re-encoded.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMSendMsgReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage after the loop; nextTag
      // returns -1 once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence wins; a tag that
          // never appears leaves its field null.
          case 1: builder.lob(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.user_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.m_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.s_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 5: builder.from_user(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.msg_time(ProtoAdapter.UINT64.decode(reader)); break;
          case 7: builder.client_msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 8: builder.msg_data(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.msg_type(ProtoAdapter.UINT32.decode(reader)); break;
          case 10: builder.notice_msg(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // An unrecognised tag is read according to its wire type and kept as an unknown field,
            // so bytes from a larger schema survive a decode and re-encode.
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
    public CSMSendMsgReq redact(CSMSendMsgReq value) {
      // Only the unknown fields are removed; no field here is marked as redacted, so all ten
      // values, including msg_data, are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
