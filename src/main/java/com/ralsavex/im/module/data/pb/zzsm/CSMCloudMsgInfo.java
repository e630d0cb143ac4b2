/*
 * Defines an immutable Wire protobuf message with eight optional fields under tags 1 to 8: six
 * unsigned 64-bit longs, one unsigned 32-bit int and one string. ADAPTER is the only codec used
 * for sizing, encoding, decoding and redaction, and it is shared with the superclass and with
 * CREATOR for Parcel transport. Bytes flow through decode into a Builder and out through build(),
 * and an instance goes back into a Builder through newBuilder(). The constructor, newBuilder,
 * build and every adapter method list the fields in the same order, so adding a field means
 * editing all of them together.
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

public final class CSMCloudMsgInfo extends AndroidMessage<CSMCloudMsgInfo, CSMCloudMsgInfo.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<CSMCloudMsgInfo> ADAPTER = new ProtoAdapter_CSMCloudMsgInfo();

  public static final Parcelable.Creator<CSMCloudMsgInfo> CREATOR = newCreator(ADAPTER);

  /**
   * These zero defaults mirror the schema, but build() does not apply them, so any field left
   * unset on the Builder stays null on the message.
   */
  public static final Long DEFAULT_USER_UID = 0L;

  public static final Long DEFAULT_M_UID = 0L;

  public static final Long DEFAULT_S_UID = 0L;

  public static final Integer DEFAULT_FROM_USER = 0;

  public static final String DEFAULT_MSG_CONTENT = "";

  public static final Long DEFAULT_MSG_TIME = 0L;

  public static final Long DEFAULT_MSG_ID = 0L;

  public static final Long DEFAULT_CLIENT_MSG_ID = 0L;

  /**
   * A UINT64 value is held in a signed Long, so an unsigned value of 2^63 or more appears here as
   * negative.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long user_uid;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long m_uid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long s_uid;

  /**
   * A UINT32 value is held in a signed Integer, so values above Integer.MAX_VALUE appear negative.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer from_user;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String msg_content;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long msg_time;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long msg_id;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long client_msg_id;

  public CSMCloudMsgInfo(@Nullable Long user_uid, @Nullable Long m_uid, @Nullable Long s_uid,
      @Nullable Integer from_user, @Nullable String msg_content,
      @Nullable Long msg_time, @Nullable Long msg_id, @Nullable Long client_msg_id) {
    // Delegates with empty unknown fields, so a message made here encodes only the eight known
    // tags.
    this(user_uid, m_uid, s_uid, from_user, msg_content, msg_time, msg_id, client_msg_id, ByteString.EMPTY);
  }

  public CSMCloudMsgInfo(@Nullable Long user_uid, @Nullable Long m_uid, @Nullable Long s_uid,
      @Nullable Integer from_user, @Nullable String msg_content,
      @Nullable Long msg_time, @Nullable Long msg_id, @Nullable Long client_msg_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_uid = user_uid;
    this.m_uid = m_uid;
    this.s_uid = s_uid;
    this.from_user = from_user;
    this.msg_content = msg_content;
    this.msg_time = msg_time;
    this.msg_id = msg_id;
    this.client_msg_id = client_msg_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_uid = user_uid;
    builder.m_uid = m_uid;
    builder.s_uid = s_uid;
    builder.from_user = from_user;
    builder.msg_content = msg_content;
    builder.msg_time = msg_time;
    builder.msg_id = msg_id;
    builder.client_msg_id = client_msg_id;
    // Unknown fields are copied as well, so a decode, newBuilder and build round trip keeps tags
    // this class does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CSMCloudMsgInfo)) return false;
    CSMCloudMsgInfo o = (CSMCloudMsgInfo) other;
    // Preserved unknown bytes are part of equality, so messages whose eight fields match but whose
    // extra tags differ are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_uid, o.user_uid)
        && Internal.equals(m_uid, o.m_uid)
        && Internal.equals(s_uid, o.s_uid)
        && Internal.equals(from_user, o.from_user)
        && Internal.equals(msg_content, o.msg_content)
        && Internal.equals(msg_time, o.msg_time)
        && Internal.equals(msg_id, o.msg_id)
        && Internal.equals(client_msg_id, o.client_msg_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning not computed yet, so a hash that
    // truly equals 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_uid != null ? user_uid.hashCode() : 0);
      result = result * 37 + (m_uid != null ? m_uid.hashCode() : 0);
      result = result * 37 + (s_uid != null ? s_uid.hashCode() : 0);
      result = result * 37 + (from_user != null ? from_user.hashCode() : 0);
      result = result * 37 + (msg_content != null ? msg_content.hashCode() : 0);
      result = result * 37 + (msg_time != null ? msg_time.hashCode() : 0);
      result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
      result = result * 37 + (client_msg_id != null ? client_msg_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_uid != null) builder.append(", user_uid=").append(user_uid);
    if (m_uid != null) builder.append(", m_uid=").append(m_uid);
    if (s_uid != null) builder.append(", s_uid=").append(s_uid);
    if (from_user != null) builder.append(", from_user=").append(from_user);
    if (msg_content != null) builder.append(", msg_content=").append(msg_content);
    if (msg_time != null) builder.append(", msg_time=").append(msg_time);
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    if (client_msg_id != null) builder.append(", client_msg_id=").append(client_msg_id);
    // Each set field adds a ", " prefix, and replace turns the first one into the class name and
    // brace. When no field is set, replace clamps its end to the empty length and the result is
    // CSMCloudMsgInfo{}. msg_content is printed in full.
    return builder.replace(0, 2, "CSMCloudMsgInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_CSMCloudMsgInfo extends ProtoAdapter<CSMCloudMsgInfo> {
    public ProtoAdapter_CSMCloudMsgInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMCloudMsgInfo.class);
    }

    @Override
    public int encodedSize(CSMCloudMsgInfo value) {
      // Must match exactly what encode writes, because the total becomes the length prefix when
      // this message is nested. Every tag here is below 16, so each key takes one byte. For msg_id
      // 300, the key is 7<<3 = 56 in one byte, and 300 needs 9 bits, so its varint takes 2 bytes,
      // for 3 bytes in total.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.user_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.m_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.s_uid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.from_user)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.msg_content)
          + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.msg_time)
          + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.msg_id)
          + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.client_msg_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMCloudMsgInfo value) throws IOException {
      // Fields are written in tag order 1 to 8, followed by the preserved unknown bytes. Decode
      // does not rely on this order, since it switches on each tag as it comes.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.user_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.m_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.s_uid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.from_user);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.msg_content);
      ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.msg_time);
      ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.msg_id);
      ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.client_msg_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMCloudMsgInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up. A repeated tag overwrites the
      // earlier builder value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.m_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.s_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.from_user(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.msg_content(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.msg_time(ProtoAdapter.UINT64.decode(reader)); break;
          case 7: builder.msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 8: builder.client_msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // An unknown tag is decoded with the raw adapter for its own wire encoding and stored
            // on the builder, so the value survives a later encode.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the nested read and must be given the token returned by beginMessage.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CSMCloudMsgInfo redact(CSMCloudMsgInfo value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed; no known field is marked for redaction, so all eight pass
      // through unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields are public and mutable, and each setter returns this for chaining. Passing null clears
   * a field, which then stays null after build().
   */
  public static final class Builder extends Message.Builder<CSMCloudMsgInfo, Builder> {
    public Long user_uid;

    public Long m_uid;

    public Long s_uid;

    public Integer from_user;

    public String msg_content;

    public Long msg_time;

    public Long msg_id;

    public Long client_msg_id;

    public Builder() {
    }

    public Builder user_uid(Long user_uid) {
      this.user_uid = user_uid;
      return this;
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

    public Builder msg_content(String msg_content) {
      this.msg_content = msg_content;
      return this;
    }

    public Builder msg_time(Long msg_time) {
      this.msg_time = msg_time;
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
    public CSMCloudMsgInfo build() {
      // buildUnknownFields supplies whatever unknown fields were added during decode or copied in
      // by newBuilder.
      return new CSMCloudMsgInfo(user_uid, m_uid, s_uid, from_user, msg_content, msg_time, msg_id, client_msg_id, super.buildUnknownFields());
    }
  }
}
