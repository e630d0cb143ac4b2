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
 * Read notice for an sm conversation: the mother/son uid pair and the read time.
 */
public final class CSMReadedMsgNotify extends AndroidMessage<CSMReadedMsgNotify, CSMReadedMsgNotify.Builder> {
  public static final ProtoAdapter<CSMReadedMsgNotify> ADAPTER = new ProtoAdapter_CSMReadedMsgNotify();

  public static final Parcelable.Creator<CSMReadedMsgNotify> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are not applied by build or decode; an absent field stays null.
   */
  public static final Long DEFAULT_M_UID = 0L;

  public static final Long DEFAULT_S_UID = 0L;

  public static final Long DEFAULT_READ_TIME = 0L;

  /**
   * UINT64 is held in a signed Long, so values above Long.MAX_VALUE read back negative. For
   * example, 2^64-1 arrives as -1.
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
  public final Long read_time;

  public CSMReadedMsgNotify(Long m_uid, Long s_uid, Long read_time) {
    this(m_uid, s_uid, read_time, ByteString.EMPTY);
  }

  public CSMReadedMsgNotify(Long m_uid, Long s_uid, Long read_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.m_uid = m_uid;
    this.s_uid = s_uid;
    this.read_time = read_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.m_uid = m_uid;
    builder.s_uid = s_uid;
    builder.read_time = read_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CSMReadedMsgNotify)) return false;
    CSMReadedMsgNotify o = (CSMReadedMsgNotify) other;
    // Unknown fields take part, so two notices with equal uids and read_time but different extra
    // tags are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(m_uid, o.m_uid)
        && Internal.equals(s_uid, o.s_uid)
        && Internal.equals(read_time, o.read_time);
  }

  @Override
  public int hashCode() {
    // The hash is cached after the first call; zero marks it as not computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (m_uid != null ? m_uid.hashCode() : 0);
      result = result * 37 + (s_uid != null ? s_uid.hashCode() : 0);
      result = result * 37 + (read_time != null ? read_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a leading ", ", and the replace below swaps the first two chars for
    // the class prefix. With only m_uid=5 set the result is "CSMReadedMsgNotify{m_uid=5}"; with
    // none set it is "CSMReadedMsgNotify{}".
    if (m_uid != null) builder.append(", m_uid=").append(m_uid);
    if (s_uid != null) builder.append(", s_uid=").append(s_uid);
    if (read_time != null) builder.append(", read_time=").append(read_time);
    return builder.replace(0, 2, "CSMReadedMsgNotify{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CSMReadedMsgNotify, Builder> {
    public Long m_uid;

    public Long s_uid;

    public Long read_time;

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

    public Builder read_time(Long read_time) {
      this.read_time = read_time;
      return this;
    }

    @Override
    public CSMReadedMsgNotify build() {
      return new CSMReadedMsgNotify(m_uid, s_uid, read_time, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CSMReadedMsgNotify extends ProtoAdapter<CSMReadedMsgNotify> {
    ProtoAdapter_CSMReadedMsgNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, CSMReadedMsgNotify.class);
    }

    @Override
    public int encodedSize(CSMReadedMsgNotify value) {
      // Must list the same fields and tags as encode, or the length prefix written for this
      // message will be wrong. A null field adds 0 here and writes nothing in encode.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.m_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.s_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.read_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CSMReadedMsgNotify value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.m_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.s_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.read_time);
      // Unknown fields go last, after the declared tags, byte for byte as decoded.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CSMReadedMsgNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          case 1: builder.m_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.s_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.read_time(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Tags other than 1 to 3 are kept with their wire type so re-encoding preserves them.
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
    public CSMReadedMsgNotify redact(CSMReadedMsgNotify value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are dropped; the uids and read_time survive redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
