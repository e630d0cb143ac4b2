/*
 * Protobuf message carrying three optional uint64 fields: from_uid (tag 1), to_uid (tag 2) and
 * ack_msgid (tag 3). Instances are immutable. The nested Builder collects values and build()
 * creates a message, while newBuilder() copies a message back into a builder. The private adapter
 * sizes, encodes and decodes the fields by tag, keeping unrecognised tags as unknown fields so
 * that encode writes them out again.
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

public final class CMsgAckContent extends Message<CMsgAckContent, CMsgAckContent.Builder> {
  /**
   * Shared by every instance through the superclass constructor and used for all encoding and
   * decoding of this type.
   */
  public static final ProtoAdapter<CMsgAckContent> ADAPTER = new ProtoAdapter_CMsgAckContent();

  private static final long serialVersionUID = 0L;

  public static final Long DEFAULT_FROM_UID = 0L;

  public static final Long DEFAULT_TO_UID = 0L;

  public static final Long DEFAULT_ACK_MSGID = 0L;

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
  public final Long ack_msgid;

  public CMsgAckContent(Long from_uid, Long to_uid, Long ack_msgid) {
    // Messages built this way carry no unknown fields.
    this(from_uid, to_uid, ack_msgid, ByteString.EMPTY);
  }

  public CMsgAckContent(Long from_uid, Long to_uid, Long ack_msgid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.from_uid = from_uid;
    this.to_uid = to_uid;
    this.ack_msgid = ack_msgid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.from_uid = from_uid;
    builder.to_uid = to_uid;
    builder.ack_msgid = ack_msgid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CMsgAckContent)) return false;
    CMsgAckContent o = (CMsgAckContent) other;
    // Unknown fields take part in equality, so two messages with the same three values but
    // different unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(from_uid, o.from_uid)
        && Internal.equals(to_uid, o.to_uid)
        && Internal.equals(ack_msgid, o.ack_msgid);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning "not yet computed", so a hash that
    // really is 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (from_uid != null ? from_uid.hashCode() : 0);
      result = result * 37 + (to_uid != null ? to_uid.hashCode() : 0);
      result = result * 37 + (ack_msgid != null ? ack_msgid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (from_uid != null) builder.append(", from_uid=").append(from_uid);
    if (to_uid != null) builder.append(", to_uid=").append(to_uid);
    if (ack_msgid != null) builder.append(", ack_msgid=").append(ack_msgid);
    // Each present field adds a ", " prefix, and the first two characters are replaced with the
    // class name. For example, only to_uid=5 gives "CMsgAckContent{to_uid=5}", and no fields gives
    // "CMsgAckContent{}".
    return builder.replace(0, 2, "CMsgAckContent{").append('}').toString();
  }

  private static final class ProtoAdapter_CMsgAckContent extends ProtoAdapter<CMsgAckContent> {
    public ProtoAdapter_CMsgAckContent() {
      // Length-delimited encoding is what lets this message be embedded as a field of another
      // message.
      super(FieldEncoding.LENGTH_DELIMITED, CMsgAckContent.class);
    }

    @Override
    public int encodedSize(CMsgAckContent value) {
      // This must count the same content that encode writes: each tagged field, where Wire's
      // UINT64 adapter contributes nothing for null, plus the raw unknown bytes.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_uid)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.ack_msgid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CMsgAckContent value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_uid);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.ack_msgid);
      // Unknown fields are written after the known tags, in the bytes they were captured with.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CMsgAckContent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the end of this message's bytes is reached.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.from_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.to_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.ack_msgid(ProtoAdapter.UINT64.decode(reader)); break;
          // An unrecognised tag is read according to its wire encoding and stored on the builder,
          // so it is kept rather than dropped.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // The token from beginMessage must be passed back here to close this message's scope in the
      // reader.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public CMsgAckContent redact(CMsgAckContent value) {
      // Only the unknown fields are cleared; the three uid fields are carried over unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * The fields are public and mutable, and each setter returns this for chaining. build performs
   * no checks, so any field may still be null.
   */
  public static final class Builder extends Message.Builder<CMsgAckContent, Builder> {
    public Long from_uid;

    public Long to_uid;

    public Long ack_msgid;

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

    public Builder ack_msgid(Long ack_msgid) {
      this.ack_msgid = ack_msgid;
      return this;
    }

    @Override
    public CMsgAckContent build() {
      // Attaches whatever unknown fields were added through the builder, such as those collected
      // during decode or copied by newBuilder.
      return new CMsgAckContent(from_uid, to_uid, ack_msgid, super.buildUnknownFields());
    }
  }
}
