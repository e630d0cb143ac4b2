/*
 * Defines an immutable Wire protobuf message that holds a contact UID, a message count, a start
 * timestamp and a repeated list of message IDs, together with its Builder and its adapter for
 * protobuf bytes. Decoding passes each tag into a Builder and then calls build(). Encoding writes
 * the declared fields in tag order and then any unknown fields kept from decoding, so unrecognised
 * data survives a round trip. Each instance caches its hash code after the first call.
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
import java.util.List;

import okio.ByteString;

public final class CZZGetCloudMsgReq extends Message<CZZGetCloudMsgReq, CZZGetCloudMsgReq.Builder> {
  /**
   * The constructor passes this adapter to super, so Message's own encoding and serialization of
   * every instance run through it.
   */
  public static final ProtoAdapter<CZZGetCloudMsgReq> ADAPTER = new ProtoAdapter_CZZGetCloudMsgReq();

  private static final long serialVersionUID = 0L;

  /**
   * The constructors do not apply these zero defaults, so a field left unset stays null on the
   * instance.
   */
  public static final Long DEFAULT_CONTACT_UID = 0L;

  public static final Integer DEFAULT_MSG_COUNT = 0;

  public static final Long DEFAULT_START_TIMESTAMP = 0L;

  /**
   * Tag numbers 1 to 4 are each field's identity on the wire, so changing one breaks decoding of
   * bytes written with the old number. Java has no unsigned types, so a uint64 above
   * Long.MAX_VALUE reads back as a negative Long.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long contact_uid;

  /**
   * A uint32 is held in an Integer, so wire values above 2147483647 show up as negative numbers.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer msg_count;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long start_timestamp;

  /**
   * Each occurrence of tag 4 on the wire adds one element in arrival order, as decode shows.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> msg_id;

  /**
   * Use this constructor for messages built in code; the result carries no unknown fields.
   */
  public CZZGetCloudMsgReq(Long contact_uid, Integer msg_count, Long start_timestamp,
      List<Long> msg_id) {
    this(contact_uid, msg_count, start_timestamp, msg_id, ByteString.EMPTY);
  }

  public CZZGetCloudMsgReq(Long contact_uid, Integer msg_count, Long start_timestamp,
      List<Long> msg_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.contact_uid = contact_uid;
    this.msg_count = msg_count;
    this.start_timestamp = start_timestamp;
    this.msg_id = Internal.immutableCopyOf("msg_id", msg_id);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.contact_uid = contact_uid;
    builder.msg_count = msg_count;
    builder.start_timestamp = start_timestamp;
    builder.msg_id = Internal.copyOf("msg_id", msg_id);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZGetCloudMsgReq)) return false;
    CZZGetCloudMsgReq o = (CZZGetCloudMsgReq) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(contact_uid, o.contact_uid)
        && Internal.equals(msg_count, o.msg_count)
        && Internal.equals(start_timestamp, o.start_timestamp)
        && msg_id.equals(o.msg_id);
  }

  @Override
  public int hashCode() {
    // The cache is the hashCode field inherited from Message, and 0 means not yet computed. A
    // message whose real hash is 0 is therefore recomputed on every call. Each step multiplies the
    // running value by 37 and adds the next field's hash, or 0 for a null field.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (contact_uid != null ? contact_uid.hashCode() : 0);
      result = result * 37 + (msg_count != null ? msg_count.hashCode() : 0);
      result = result * 37 + (start_timestamp != null ? start_timestamp.hashCode() : 0);
      result = result * 37 + msg_id.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (contact_uid != null) builder.append(", contact_uid=").append(contact_uid);
    if (msg_count != null) builder.append(", msg_count=").append(msg_count);
    if (start_timestamp != null) builder.append(", start_timestamp=").append(start_timestamp);
    if (!msg_id.isEmpty()) builder.append(", msg_id=").append(msg_id);
    // Each field that is present adds a leading ", ", and replace(0, 2, ...) swaps the first
    // separator for the class name. With nothing set the buffer is empty, replace clamps its end
    // to 0, and the result is CZZGetCloudMsgReq{}.
    return builder.replace(0, 2, "CZZGetCloudMsgReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZGetCloudMsgReq, Builder> {
    public Long contact_uid;

    public Integer msg_count;

    public Long start_timestamp;

    public List<Long> msg_id;

    public Builder() {
      // The list starts non-null so decode can append through builder.msg_id.add without calling a
      // setter.
      msg_id = Internal.newMutableList();
    }

    public Builder contact_uid(Long contact_uid) {
      this.contact_uid = contact_uid;
      return this;
    }

    public Builder msg_count(Integer msg_count) {
      this.msg_count = msg_count;
      return this;
    }

    public Builder start_timestamp(Long start_timestamp) {
      this.start_timestamp = start_timestamp;
      return this;
    }

    public Builder msg_id(List<Long> msg_id) {
      // Elements are checked here, not in build(), and the list is kept by reference. Changes made
      // to the passed list before build() still reach the message.
      Internal.checkElementsNotNull(msg_id);
      this.msg_id = msg_id;
      return this;
    }

    @Override
    public CZZGetCloudMsgReq build() {
      return new CZZGetCloudMsgReq(contact_uid, msg_count, start_timestamp, msg_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZGetCloudMsgReq extends ProtoAdapter<CZZGetCloudMsgReq> {
    public ProtoAdapter_CZZGetCloudMsgReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZGetCloudMsgReq.class);
    }

    @Override
    public int encodedSize(CZZGetCloudMsgReq value) {
      // This sum must cover the same fields and tags as encode, plus the raw unknown-field bytes.
      // When this message is nested, the length prefix written for it comes from this value.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.contact_uid)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.msg_count)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.start_timestamp)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(4, value.msg_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZGetCloudMsgReq value) throws IOException {
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.contact_uid);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.msg_count);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.start_timestamp);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 4, value.msg_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZGetCloudMsgReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // endMessage needs the token that beginMessage returns. The loop ends when nextTag returns
      // -1 at the end of this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.contact_uid(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.msg_count(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.start_timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 4: builder.msg_id.add(ProtoAdapter.UINT64.decode(reader)); break;
          // An unknown tag is read with the raw adapter for its wire type and kept on the builder,
          // so encode writes it back out.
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
    public CZZGetCloudMsgReq redact(CZZGetCloudMsgReq value) {
      // No field is marked redacted, so redaction drops only the unknown fields and keeps every
      // declared value.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
