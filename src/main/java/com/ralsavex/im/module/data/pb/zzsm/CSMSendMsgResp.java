/*
 * Immutable protobuf message with four optional fields, tags 1 to 4, that can be built, compared,
 * printed, carried in an Android Parcel, and converted to and from the wire format. The nested
 * adapter decodes tags into a Builder and then builds the message. encode and encodedSize write
 * the tags in ascending order, followed by any retained unknown bytes. A field is null when unset
 * or absent from the input, and any change to the field list must be mirrored in the constructor,
 * newBuilder, equals, hashCode, toString, the Builder and all adapter methods.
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

public final class CSMSendMsgResp extends AndroidMessage<CSMSendMsgResp, CSMSendMsgResp.Builder> {
  /**
   * Must stay above CREATOR because static fields initialize in textual order and CREATOR reads
   * ADAPTER.
   */
  public static final ProtoAdapter<CSMSendMsgResp> ADAPTER = new ProtoAdapter_CSMSendMsgResp();

  public static final Parcelable.Creator<CSMSendMsgResp> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_MSG_TIME = 0L;

  public static final String DEFAULT_RESP_MESSAGE = "";

  public static final Long DEFAULT_MSG_ID = 0L;

  public static final Long DEFAULT_S_UID = 0L;

  /**
   * 消息时间
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long msg_time;

  /**
   * 消息结果
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @Nullable
  public final String resp_message;

  /**
   * 消息ID
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long msg_id;

  /**
   * UID
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long s_uid;

  /**
   * Used for messages created locally, which carry no unknown fields.
   */
  public CSMSendMsgResp(@Nullable Long msg_time, @Nullable String resp_message, @Nullable Long msg_id,
      @Nullable Long s_uid) {
    this(msg_time, resp_message, msg_id, s_uid, ByteString.EMPTY);
  }

  public CSMSendMsgResp(@Nullable Long msg_time, @Nullable String resp_message, @Nullable Long msg_id,
      @Nullable Long s_uid, ByteString unknownFields) {
    // The fields are final, so the message cannot change after construction, which makes the
    // cached hash valid.
    super(ADAPTER, unknownFields);
    this.msg_time = msg_time;
    this.resp_message = resp_message;
    this.msg_id = msg_id;
    this.s_uid = s_uid;
  }

  @Override
  public Builder newBuilder() {
    // Copies all four fields and the unknown bytes, so a modified copy can be built without
    // touching this instance.
    Builder builder = new Builder();
    builder.msg_time = msg_time;
    builder.resp_message = resp_message;
    builder.msg_id = msg_id;
    builder.s_uid = s_uid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CSMSendMsgResp)) return false;
    CSMSendMsgResp o = (CSMSendMsgResp) other;
    // Unknown bytes take part in equality, so equal known fields alone do not make two messages
    // equal; two nulls compare as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(msg_time, o.msg_time)
        && Internal.equals(resp_message, o.resp_message)
        && Internal.equals(msg_id, o.msg_id)
        && Internal.equals(s_uid, o.s_uid);
  }

  @Override
  public int hashCode() {
    // 0 marks the cached hash as not yet computed, so a message whose real hash is 0 recomputes it
    // on every call; a null field adds 0 to the running total.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (msg_time != null ? msg_time.hashCode() : 0);
      result = result * 37 + (resp_message != null ? resp_message.hashCode() : 0);
      result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
      result = result * 37 + (s_uid != null ? s_uid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a leading ", " separator, and null fields are left out.
    if (msg_time != null) builder.append(", msg_time=").append(msg_time);
    if (resp_message != null) builder.append(", resp_message=").append(resp_message);
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    if (s_uid != null) builder.append(", s_uid=").append(s_uid);
    // The first ", " becomes the class name: with only msg_id=7 set, the result is
    // "CSMSendMsgResp{msg_id=7}", and with all fields null it is "CSMSendMsgResp{}".
    return builder.replace(0, 2, "CSMSendMsgResp{").append('}').toString();
  }

  /**
   * Setters overwrite the value and return this for chaining; build enforces no required fields.
   */
  public static final class Builder extends Message.Builder<CSMSendMsgResp, Builder> {
    public Long msg_time;

    public String resp_message;

    public Long msg_id;

    public Long s_uid;

    public Builder() {
    }

    /**
     * 消息时间
     */
    public Builder msg_time(Long msg_time) {
      this.msg_time = msg_time;
      return this;
    }

    /**
     * 消息结果
     */
    public Builder resp_message(String resp_message) {
      this.resp_message = resp_message;
      return this;
    }

    /**
     * 消息ID
     */
    public Builder msg_id(Long msg_id) {
      this.msg_id = msg_id;
      return this;
    }

    /**
     * UID
     */
    public Builder s_uid(Long s_uid) {
      this.s_uid = s_uid;
      return this;
    }

    @Override
    public CSMSendMsgResp build() {
      return new CSMSendMsgResp(msg_time, resp_message, msg_id, s_uid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CSMSendMsgResp extends ProtoAdapter<CSMSendMsgResp> {
    public ProtoAdapter_CSMSendMsgResp() {
      // LENGTH_DELIMITED because a nested message is written as a length-prefixed run of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, CSMSendMsgResp.class);
    }

    @Override
    public int encodedSize(CSMSendMsgResp value) {
      // Must match the bytes encode writes exactly, since the total is used for length prefixes;
      // null fields count as 0.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.msg_time)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.resp_message)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.msg_id)
          + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.s_uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMSendMsgResp value) throws IOException {
      // Tag numbers differ from the request message, where msg_time is 6 and s_uid is 4, so tags
      // cannot be copied between the two. Nulls are skipped by encodeWithTag.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.msg_time);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.resp_message);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.msg_id);
      ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.s_uid);
      // Unknown bytes already include their tags, so copying them raw keeps unrecognised fields
      // intact on re-encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMSendMsgResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must go back to endMessage; nextTag returns -1 at the end of
      // this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The last occurrence of a repeated tag wins, and a uint64 above Long.MAX_VALUE decodes
          // as a negative Long.
          case 1: builder.msg_time(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.resp_message(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.s_uid(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // An unrecognised tag is decoded by its wire type and kept, so it survives a later
            // encode.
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
    public CSMSendMsgResp redact(CSMSendMsgResp value) {
      // Only the unknown fields are cleared; all four known fields, including resp_message, are
      // kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
