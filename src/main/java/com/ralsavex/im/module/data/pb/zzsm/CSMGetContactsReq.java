/*
 * Holds an immutable request message of five optional numeric fields and converts it to and from
 * protobuf bytes through the Wire library. Callers assemble an instance with Builder or a
 * constructor. ADAPTER writes each set field under its tag and then appends any unknown fields.
 * Decoding reads tags back into a fresh Builder, and build() then produces the message.
 * newBuilder() copies a message back into a Builder, so any change is made on a copy and never on
 * the immutable instance.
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

/**
 * 分页获取联系人
 */
public final class CSMGetContactsReq extends AndroidMessage<CSMGetContactsReq, CSMGetContactsReq.Builder> {

  /**
   * ADAPTER must stay declared before CREATOR: static fields initialise in order and CREATOR
   * captures this adapter when it is built, so swapping them would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<CSMGetContactsReq> ADAPTER = new ProtoAdapter_CSMGetContactsReq();

  /**
   * Lets Android rebuild the message from a Parcel by decoding its bytes with ADAPTER.
   */
  public static final Parcelable.Creator<CSMGetContactsReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_USER_UID = 0L;

  public static final Long DEFAULT_S_UID = 0L;

  public static final Integer DEFAULT_FROM_USER = 0;

  public static final Integer DEFAULT_COUNT = 0;

  public static final Long DEFAULT_START_TIME = 0L;

  /**
   * Every field is nullable: a tag absent from decoded bytes leaves it null, and a null field is
   * written as nothing at all, while an explicit 0 is still encoded, so null and 0 stay distinct.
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
  public final Long s_uid;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer from_user;

  /**
   * 请求数量
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer count;

  /**
   * 起始时间戳
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  @Nullable
  public final Long start_time;

  /**
   * For messages built in code, which have no unknown fields to carry.
   */
  public CSMGetContactsReq(@Nullable Long user_uid, @Nullable Long s_uid,
      @Nullable Integer from_user, @Nullable Integer count, @Nullable Long start_time) {
    this(user_uid, s_uid, from_user, count, start_time, ByteString.EMPTY);
  }

  public CSMGetContactsReq(@Nullable Long user_uid, @Nullable Long s_uid,
      @Nullable Integer from_user, @Nullable Integer count, @Nullable Long start_time,
      ByteString unknownFields) {
    // Handing ADAPTER to the base class lets it serialise and parcel this instance.
    super(ADAPTER, unknownFields);
    this.user_uid = user_uid;
    this.s_uid = s_uid;
    this.from_user = from_user;
    this.count = count;
    this.start_time = start_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_uid = user_uid;
    builder.s_uid = s_uid;
    builder.from_user = from_user;
    builder.count = count;
    builder.start_time = start_time;
    // Carries the unknown fields across so a message rebuilt from this builder re-encodes them
    // unchanged.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CSMGetContactsReq)) return false;
    CSMGetContactsReq o = (CSMGetContactsReq) other;
    // Unknown fields are compared too, so two requests with the same five values but different
    // unrecognised tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_uid, o.user_uid)
        && Internal.equals(s_uid, o.s_uid)
        && Internal.equals(from_user, o.from_user)
        && Internal.equals(count, o.count)
        && Internal.equals(start_time, o.start_time);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // message whose hash really is 0 is simply recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_uid != null ? user_uid.hashCode() : 0);
      result = result * 37 + (s_uid != null ? s_uid.hashCode() : 0);
      result = result * 37 + (from_user != null ? from_user.hashCode() : 0);
      result = result * 37 + (count != null ? count.hashCode() : 0);
      result = result * 37 + (start_time != null ? start_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_uid != null) builder.append(", user_uid=").append(user_uid);
    if (s_uid != null) builder.append(", s_uid=").append(s_uid);
    if (from_user != null) builder.append(", from_user=").append(from_user);
    if (count != null) builder.append(", count=").append(count);
    if (start_time != null) builder.append(", start_time=").append(start_time);
    // Each present field adds a leading ", " and replacing the first two characters swaps that
    // prefix for the class name: user_uid=5 and count=20 give "CSMGetContactsReq{user_uid=5,
    // count=20}", and no fields give "CSMGetContactsReq{}".
    return builder.replace(0, 2, "CSMGetContactsReq{").append('}').toString();
  }

  private static final class ProtoAdapter_CSMGetContactsReq extends ProtoAdapter<CSMGetContactsReq> {
    public ProtoAdapter_CSMGetContactsReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMGetContactsReq.class);
    }

    @Override
    public int encodedSize(CSMGetContactsReq value) {
      // Null fields add 0 bytes; a set field costs its tag key plus its varint, so user_uid=300
      // adds 1 key byte and 2 value bytes, 3 in all.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.user_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.s_uid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.from_user)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.count)
          + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.start_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMGetContactsReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.user_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.s_uid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.from_user);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.count);
      ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.start_time);
      // Unknown fields go last, after the known tags, as the raw bytes they were read as.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMGetContactsReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message; fields may arrive in any order, and a tag
      // seen twice keeps the later value because the setter overwrites.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.s_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.from_user(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.count(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.start_time(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded by their wire type and kept, so fields this class does
            // not know survive a decode and re-encode.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage needs the token from beginMessage to close this message's bounds before
      // build().
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CSMGetContactsReq redact(CSMGetContactsReq value) {
      // No field here is marked redacted, so redaction keeps all five values and drops only the
      // unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields are public and may be set directly or through the chaining setters below, each of which
   * returns this.
   */
  public static final class Builder extends Message.Builder<CSMGetContactsReq, Builder> {
    public Long user_uid;

    public Long s_uid;

    public Integer from_user;

    public Integer count;

    public Long start_time;

    public Builder() {
    }

    public Builder user_uid(Long user_uid) {
      this.user_uid = user_uid;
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

    /**
     * 请求数量
     */
    public Builder count(Integer count) {
      this.count = count;
      return this;
    }

    /**
     * 起始时间戳
     */
    public Builder start_time(Long start_time) {
      this.start_time = start_time;
      return this;
    }

    @Override
    public CSMGetContactsReq build() {
      // Any field left unset goes in as null and is then omitted when the message is encoded.
      return new CSMGetContactsReq(user_uid, s_uid, from_user, count, start_time, super.buildUnknownFields());
    }
  }
}
