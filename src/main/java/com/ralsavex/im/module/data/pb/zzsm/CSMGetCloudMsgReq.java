/*
 * Holds one cloud-message request as an immutable Wire protobuf message that can be encoded,
 * decoded and passed through an Android Parcel. The private adapter turns bytes into a Builder and
 * the Builder into this message, while encoding reads the message's final fields directly. Six
 * optional scalar fields use tags 1 to 6 and a repeated id list uses tag 7. Tags the adapter does
 * not know are kept as raw unknown fields, so re-encoding a decoded message writes them back out.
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
import java.util.List;

import okio.ByteString;

public final class CSMGetCloudMsgReq extends AndroidMessage<CSMGetCloudMsgReq, CSMGetCloudMsgReq.Builder> {
  /**
   * The single codec used for size, encode, decode and redact; the superclass constructor and
   * CREATOR both depend on it, so it must be initialised before them.
   */
  public static final ProtoAdapter<CSMGetCloudMsgReq> ADAPTER = new ProtoAdapter_CSMGetCloudMsgReq();

  /**
   * Parcels the message as its protobuf encoding through ADAPTER and rebuilds it with the same
   * adapter.
   */
  public static final Parcelable.Creator<CSMGetCloudMsgReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are not read anywhere in this class: an unset field stays null and is
   * left out of the encoding, rather than being filled with 0.
   */
  public static final Long DEFAULT_USER_UID = 0L;

  public static final Long DEFAULT_M_UID = 0L;

  public static final Long DEFAULT_S_UID = 0L;

  public static final Integer DEFAULT_FROM_USER = 0;

  public static final Integer DEFAULT_MSG_COUNT = 0;

  public static final Long DEFAULT_START_TIME = 0L;

  /**
   * UINT64 values are carried in a signed Long, so a wire value above Long.MAX_VALUE reads back as
   * a negative number.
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
   * UINT32 values are carried in a signed Integer, so wire values above Integer.MAX_VALUE read
   * back as negative numbers.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer from_user;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer msg_count;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long start_time;

  /**
   * Never null once the message is built; an absent field is an empty list, and toString and
   * hashCode rely on this.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> msg_id;

  /**
   * Convenience form for building by hand, with no unknown fields.
   */
  public CSMGetCloudMsgReq(@Nullable Long user_uid, @Nullable Long m_uid, @Nullable Long s_uid, @Nullable Integer from_user, @Nullable Integer msg_count, @Nullable Long start_time, List<Long> msg_id) {
    this(user_uid, m_uid, s_uid, from_user, msg_count, start_time, msg_id, ByteString.EMPTY);
  }

  public CSMGetCloudMsgReq(@Nullable Long user_uid, @Nullable Long m_uid, @Nullable Long s_uid, @Nullable Integer from_user, @Nullable Integer msg_count, @Nullable Long start_time, List<Long> msg_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_uid = user_uid;
    this.m_uid = m_uid;
    this.s_uid = s_uid;
    this.from_user = from_user;
    this.msg_count = msg_count;
    this.start_time = start_time;
    // Stores an immutable copy, so later changes to the caller's list do not reach the message.
    this.msg_id = Internal.immutableCopyOf("msg_id", msg_id);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_uid = user_uid;
    builder.m_uid = m_uid;
    builder.s_uid = s_uid;
    builder.from_user = from_user;
    builder.msg_count = msg_count;
    builder.start_time = start_time;
    // Gives the builder its own mutable copy, so edits made through the builder leave this
    // immutable message unchanged.
    builder.msg_id = Internal.copyOf("msg_id", msg_id);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CSMGetCloudMsgReq)) return false;
    CSMGetCloudMsgReq o = (CSMGetCloudMsgReq) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_uid, o.user_uid)
        && Internal.equals(m_uid, o.m_uid)
        && Internal.equals(s_uid, o.s_uid)
        && Internal.equals(from_user, o.from_user)
        && Internal.equals(msg_count, o.msg_count)
        && Internal.equals(start_time, o.start_time)
        && msg_id.equals(o.msg_id);
  }

  @Override
  public int hashCode() {
    // Caches the result in the inherited hashCode field, which is safe because every field is
    // final. A hash that works out to 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_uid != null ? user_uid.hashCode() : 0);
      result = result * 37 + (m_uid != null ? m_uid.hashCode() : 0);
      result = result * 37 + (s_uid != null ? s_uid.hashCode() : 0);
      result = result * 37 + (from_user != null ? from_user.hashCode() : 0);
      result = result * 37 + (msg_count != null ? msg_count.hashCode() : 0);
      result = result * 37 + (start_time != null ? start_time.hashCode() : 0);
      result = result * 37 + msg_id.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading ", ". The replace call then swaps the first
    // two characters for the class name. For example, user_uid=5 and msg_count=20 give
    // "CSMGetCloudMsgReq{user_uid=5, msg_count=20}". With nothing set, the result is
    // "CSMGetCloudMsgReq{}".
    StringBuilder builder = new StringBuilder();
    if (user_uid != null) builder.append(", user_uid=").append(user_uid);
    if (m_uid != null) builder.append(", m_uid=").append(m_uid);
    if (s_uid != null) builder.append(", s_uid=").append(s_uid);
    if (from_user != null) builder.append(", from_user=").append(from_user);
    if (msg_count != null) builder.append(", msg_count=").append(msg_count);
    if (start_time != null) builder.append(", start_time=").append(start_time);
    if (!msg_id.isEmpty()) builder.append(", msg_id=").append(msg_id);
    return builder.replace(0, 2, "CSMGetCloudMsgReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CSMGetCloudMsgReq, Builder> {
    public Long user_uid;

    public Long m_uid;

    public Long s_uid;

    public Integer from_user;

    public Integer msg_count;

    public Long start_time;

    public List<Long> msg_id;

    public Builder() {
      // Starts with a mutable list, so decode can append tag 7 values one at a time.
      msg_id = Internal.newMutableList();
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

    public Builder msg_count(Integer msg_count) {
      this.msg_count = msg_count;
      return this;
    }

    public Builder start_time(Long start_time) {
      this.start_time = start_time;
      return this;
    }

    /**
     * Rejects null elements but keeps the caller's list itself; the copy is made only in build.
     */
    public Builder msg_id(List<Long> msg_id) {
      Internal.checkElementsNotNull(msg_id);
      this.msg_id = msg_id;
      return this;
    }

    @Override
    public CSMGetCloudMsgReq build() {
      // Unknown fields gathered by addUnknownField during decode are attached here.
      return new CSMGetCloudMsgReq(user_uid, m_uid, s_uid, from_user, msg_count, start_time, msg_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CSMGetCloudMsgReq extends ProtoAdapter<CSMGetCloudMsgReq> {
    public ProtoAdapter_CSMGetCloudMsgReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMGetCloudMsgReq.class);
    }

    @Override
    public int encodedSize(CSMGetCloudMsgReq value) {
      // Must agree byte for byte with encode, because length-delimited framing writes this size
      // before the body. A null scalar adds nothing, and neither does an empty list.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.user_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.m_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.s_uid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.from_user)
          + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.msg_count)
          + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.start_time)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(7, value.msg_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMGetCloudMsgReq value) throws IOException {
      // Writes the known fields in ascending tag order, followed by the preserved unknown bytes.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.user_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.m_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.s_uid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.from_user);
      ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.msg_count);
      ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.start_time);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 7, value.msg_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMGetCloudMsgReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage has to be handed back to endMessage, which closes this nested
      // message before build.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated scalar tag replaces the value seen before it, so the last occurrence wins.
          case 1: builder.user_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.m_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.s_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.from_user(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.msg_count(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.start_time(ProtoAdapter.UINT64.decode(reader)); break;
          // Each occurrence of tag 7 appends, so the ids keep their wire order.
          case 7: builder.msg_id.add(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any other tag is read with its own wire type and kept, not dropped.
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
    public CSMGetCloudMsgReq redact(CSMGetCloudMsgReq value) {
      // No field here is marked redacted, so redaction only drops the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
