/*
 * Holds a protobuf request with a count, an end timestamp and a repeated list of unsigned
 * message-type codes, and converts it to and from wire bytes through the Wire library. Instances
 * are immutable. newBuilder copies every field into a mutable Builder, and build freezes them
 * again. The nested adapter writes tags 1 to 3 in order, followed by any unknown fields. When
 * decoding, it keeps tags it does not recognize as raw unknown fields, so re-encoding reproduces
 * them.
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

public final class CZZUserIncrementContactsReq extends Message<CZZUserIncrementContactsReq, CZZUserIncrementContactsReq.Builder> {
  public static final ProtoAdapter<CZZUserIncrementContactsReq> ADAPTER = new ProtoAdapter_CZZUserIncrementContactsReq();

  private static final long serialVersionUID = 0L;

  /**
   * The constructor and the decoder do not apply these defaults. A field absent from the input
   * stays null, so a caller that wants zero must substitute it.
   */
  public static final Integer DEFAULT_COUNT = 0;

  public static final Long DEFAULT_END_TIMESTAMP = 0L;

  /**
   * Declared UINT32 but held in a signed Integer, so a wire value of 4294967295 reads back as -1.
   * The same applies to the UINT64 end_timestamp held in a Long.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer count;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long end_timestamp;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> msg_type;

  public CZZUserIncrementContactsReq(Integer count, Long end_timestamp, List<Integer> msg_type) {
    this(count, end_timestamp, msg_type, ByteString.EMPTY);
  }

  public CZZUserIncrementContactsReq(Integer count, Long end_timestamp, List<Integer> msg_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.count = count;
    this.end_timestamp = end_timestamp;
    this.msg_type = Internal.immutableCopyOf("msg_type", msg_type);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.count = count;
    builder.end_timestamp = end_timestamp;
    builder.msg_type = Internal.copyOf("msg_type", msg_type);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZUserIncrementContactsReq)) return false;
    CZZUserIncrementContactsReq o = (CZZUserIncrementContactsReq) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(count, o.count)
        && Internal.equals(end_timestamp, o.end_timestamp)
        && msg_type.equals(o.msg_type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
    // message whose hash really is 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (count != null ? count.hashCode() : 0);
      result = result * 37 + (end_timestamp != null ? end_timestamp.hashCode() : 0);
      result = result * 37 + msg_type.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a leading ", ", and the replace below swaps the first two characters
    // for the type name. For example, count=5 with msg_type [1, 2] gives
    // CZZUserIncrementContactsReq{count=5, msg_type=[1, 2]}, and an empty message gives
    // CZZUserIncrementContactsReq{}.
    if (count != null) builder.append(", count=").append(count);
    if (end_timestamp != null) builder.append(", end_timestamp=").append(end_timestamp);
    if (!msg_type.isEmpty()) builder.append(", msg_type=").append(msg_type);
    return builder.replace(0, 2, "CZZUserIncrementContactsReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZUserIncrementContactsReq, Builder> {
    public Integer count;

    public Long end_timestamp;

    public List<Integer> msg_type;

    public Builder() {
      msg_type = Internal.newMutableList();
    }

    public Builder count(Integer count) {
      this.count = count;
      return this;
    }

    public Builder end_timestamp(Long end_timestamp) {
      this.end_timestamp = end_timestamp;
      return this;
    }

    public Builder msg_type(List<Integer> msg_type) {
      // Only null elements are rejected here. The caller's list is kept by reference until build
      // copies it, so changes made to that list before build are picked up.
      Internal.checkElementsNotNull(msg_type);
      this.msg_type = msg_type;
      return this;
    }

    @Override
    public CZZUserIncrementContactsReq build() {
      return new CZZUserIncrementContactsReq(count, end_timestamp, msg_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZUserIncrementContactsReq extends ProtoAdapter<CZZUserIncrementContactsReq> {
    public ProtoAdapter_CZZUserIncrementContactsReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZUserIncrementContactsReq.class);
    }

    @Override
    public int encodedSize(CZZUserIncrementContactsReq value) {
      // Must count exactly what encode writes, and null fields add nothing. For count 5 and
      // end_timestamp 300 this is 2 bytes (one key byte, one value byte) plus 3 bytes (one key
      // byte and a two-byte varint).
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.count)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.end_timestamp)
          + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(3, value.msg_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZUserIncrementContactsReq value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.count);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.end_timestamp);
      ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 3, value.msg_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZUserIncrementContactsReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The returned token marks the enclosing read limit. It must be handed back to endMessage
      // after the loop, which ends when nextTag returns -1.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.count(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.end_timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          // Each tag-3 occurrence appends one element in arrival order, straight into the
          // Builder's list. A repeated tag 1 or 2 instead overwrites the earlier value.
          case 3: builder.msg_type.add(ProtoAdapter.UINT32.decode(reader)); break;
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
    public CZZUserIncrementContactsReq redact(CZZUserIncrementContactsReq value) {
      Builder builder = value.newBuilder();
      // Redaction only drops unknown fields; the three known fields are copied unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
