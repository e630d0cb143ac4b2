/*
 * Holds an immutable request message of four optional numeric fields and moves it to and from
 * protobuf bytes through Wire's adapter. Values enter through Builder or a constructor. encode
 * writes each non-null field under its tag and then the unknown fields, and decode reads tags into
 * a new Builder whose build() yields the message. Tag numbers are specific to this message: here
 * s_uid is tag 3 and from_user is tag 4, unlike in the contacts request, so both ends must agree
 * on this layout.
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
 * Instances cannot change once built; newBuilder() is the way to derive a modified copy.
 */
public final class CSMGetMsgReadedReq extends AndroidMessage<CSMGetMsgReadedReq, CSMGetMsgReadedReq.Builder> {

  /**
   * Must stay above CREATOR, which captures this adapter at class initialisation.
   */
  public static final ProtoAdapter<CSMGetMsgReadedReq> ADAPTER = new ProtoAdapter_CSMGetMsgReadedReq();

  public static final Parcelable.Creator<CSMGetMsgReadedReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_USER_UID = 0L;

  public static final Long DEFAULT_M_UID = 0L;

  public static final Long DEFAULT_S_UID = 0L;

  public static final Integer DEFAULT_FROM_USER = 0;

  /**
   * All four fields are nullable: a missing tag decodes to null and a null field is omitted when
   * encoding, whereas 0 is still written.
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

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  @Nullable
  public final Integer from_user;

  /**
   * For messages built in code, which carry no unknown fields.
   */
  public CSMGetMsgReadedReq(@Nullable Long user_uid, @Nullable Long m_uid, @Nullable Long s_uid,
      @Nullable Integer from_user) {
    this(user_uid, m_uid, s_uid, from_user, ByteString.EMPTY);
  }

  public CSMGetMsgReadedReq(@Nullable Long user_uid, @Nullable Long m_uid, @Nullable Long s_uid,
      @Nullable Integer from_user, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_uid = user_uid;
    this.m_uid = m_uid;
    this.s_uid = s_uid;
    this.from_user = from_user;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_uid = user_uid;
    builder.m_uid = m_uid;
    builder.s_uid = s_uid;
    builder.from_user = from_user;
    // Copies the unknown fields along so a rebuilt message re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CSMGetMsgReadedReq)) return false;
    CSMGetMsgReadedReq o = (CSMGetMsgReadedReq) other;
    // Unknown fields count toward equality as well as the four values.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_uid, o.user_uid)
        && Internal.equals(m_uid, o.m_uid)
        && Internal.equals(s_uid, o.s_uid)
        && Internal.equals(from_user, o.from_user);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field; a real hash of 0 is just recomputed on
    // each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_uid != null ? user_uid.hashCode() : 0);
      result = result * 37 + (m_uid != null ? m_uid.hashCode() : 0);
      result = result * 37 + (s_uid != null ? s_uid.hashCode() : 0);
      result = result * 37 + (from_user != null ? from_user.hashCode() : 0);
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
    // Drops the leading ", " of the first present field, so m_uid=7 alone gives
    // "CSMGetMsgReadedReq{m_uid=7}".
    return builder.replace(0, 2, "CSMGetMsgReadedReq{").append('}').toString();
  }

  private static final class ProtoAdapter_CSMGetMsgReadedReq extends ProtoAdapter<CSMGetMsgReadedReq> {
    public ProtoAdapter_CSMGetMsgReadedReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMGetMsgReadedReq.class);
    }

    @Override
    public int encodedSize(CSMGetMsgReadedReq value) {
      // Each null field adds 0 bytes; m_uid=1 adds 2 bytes, one for its tag-2 key and one for the
      // value.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.user_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.m_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.s_uid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.from_user)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMGetMsgReadedReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.user_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.m_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.s_uid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.from_user);
      // Unknown fields follow the known ones, as the raw bytes they were read as.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMGetMsgReadedReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag() returns -1; a tag seen twice keeps the later value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.m_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.s_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.from_user(ProtoAdapter.UINT32.decode(reader)); break;
          default: {
            // Unknown tags are kept by wire type, so re-encoding passes them through.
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
    public CSMGetMsgReadedReq redact(CSMGetMsgReadedReq value) {
      // Keeps all four values because none is marked redacted, and removes only the unknown
      // fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CSMGetMsgReadedReq, Builder> {
    public Long user_uid;

    public Long m_uid;

    public Long s_uid;

    public Integer from_user;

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

    @Override
    public CSMGetMsgReadedReq build() {
      // Any field left unset is passed as null, so the message omits it when encoded.
      return new CSMGetMsgReadedReq(user_uid, m_uid, s_uid, from_user, super.buildUnknownFields());
    }
  }
}
