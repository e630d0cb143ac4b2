/*
 * Defines a Wire protobuf message that holds a message count under tag 1, a start timestamp under
 * tag 2 and a repeated list of message IDs under tag 3, plus its Builder and adapter. It has the
 * same fields as CZZGetCloudMsgReq without the contact UID, so each shared field sits one tag
 * lower here. Decoding one type's bytes as the other would shift every value into the wrong field.
 * Decode passes each tag into the Builder and keeps unrecognised tags as unknown fields, then
 * build() produces the message. Encode writes the declared fields in tag order, then the kept
 * unknown bytes.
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

public final class CZZGetPassSysMsgReq extends Message<CZZGetPassSysMsgReq, CZZGetPassSysMsgReq.Builder> {
  public static final ProtoAdapter<CZZGetPassSysMsgReq> ADAPTER = new ProtoAdapter_CZZGetPassSysMsgReq();

  private static final long serialVersionUID = 0L;

  /**
   * The constructors do not apply these defaults, so unset fields stay null and toString leaves
   * them out.
   */
  public static final Integer DEFAULT_MSG_COUNT = 0;

  public static final Long DEFAULT_START_TIMESTAMP = 0L;

  /**
   * A uint32 is held in an Integer, so values above 2147483647 appear negative in Java.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer msg_count;

  /**
   * A uint64 is held in a Long, so values above Long.MAX_VALUE appear negative.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long start_timestamp;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REPEATED
  )
  public final List<Long> msg_id;

  /**
   * Builds a message in code with no unknown fields.
   */
  public CZZGetPassSysMsgReq(Integer msg_count, Long start_timestamp, List<Long> msg_id) {
    this(msg_count, start_timestamp, msg_id, ByteString.EMPTY);
  }

  public CZZGetPassSysMsgReq(Integer msg_count, Long start_timestamp, List<Long> msg_id,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msg_count = msg_count;
    this.start_timestamp = start_timestamp;
    this.msg_id = Internal.immutableCopyOf("msg_id", msg_id);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg_count = msg_count;
    builder.start_timestamp = start_timestamp;
    builder.msg_id = Internal.copyOf("msg_id", msg_id);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZGetPassSysMsgReq)) return false;
    CZZGetPassSysMsgReq o = (CZZGetPassSysMsgReq) other;
    // The scalars may be null, so they are compared with Internal.equals. Unknown fields count
    // too: two messages with the same declared values but different leftover wire data are
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(msg_count, o.msg_count)
        && Internal.equals(start_timestamp, o.start_timestamp)
        && msg_id.equals(o.msg_id);
  }

  @Override
  public int hashCode() {
    // Example: with only msg_count = 5 set, the result is ((h*37 + 5)*37 + 0)*37 +
    // msg_id.hashCode(), where h is the unknown-fields hash. The value is stored in the inherited
    // cache field, and a result of 0 is recomputed on the next call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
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
    if (msg_count != null) builder.append(", msg_count=").append(msg_count);
    if (start_timestamp != null) builder.append(", start_timestamp=").append(start_timestamp);
    if (!msg_id.isEmpty()) builder.append(", msg_id=").append(msg_id);
    // Example: with msg_count = 5 and an empty list, the buffer is ", msg_count=5". Its first two
    // characters become the class name, giving CZZGetPassSysMsgReq{msg_count=5}.
    return builder.replace(0, 2, "CZZGetPassSysMsgReq{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZGetPassSysMsgReq, Builder> {
    public Integer msg_count;

    public Long start_timestamp;

    public List<Long> msg_id;

    public Builder() {
      // The list starts non-null from the start so decode can append through builder.msg_id.add.
      msg_id = Internal.newMutableList();
    }

    public Builder msg_count(Integer msg_count) {
      this.msg_count = msg_count;
      return this;
    }

    public Builder start_timestamp(Long start_timestamp) {
      this.start_timestamp = start_timestamp;
      return this;
    }

    /**
     * The list is kept by reference after its elements are checked for null, so later additions to
     * it before build() are included.
     */
    public Builder msg_id(List<Long> msg_id) {
      Internal.checkElementsNotNull(msg_id);
      this.msg_id = msg_id;
      return this;
    }

    @Override
    public CZZGetPassSysMsgReq build() {
      return new CZZGetPassSysMsgReq(msg_count, start_timestamp, msg_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZGetPassSysMsgReq extends ProtoAdapter<CZZGetPassSysMsgReq> {
    public ProtoAdapter_CZZGetPassSysMsgReq() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZGetPassSysMsgReq.class);
    }

    @Override
    public int encodedSize(CZZGetPassSysMsgReq value) {
      // This method mirrors encode field for field. Adding a field means changing both methods and
      // adding a case in decode.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.msg_count)
          + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start_timestamp)
          + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(3, value.msg_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZGetPassSysMsgReq value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.msg_count);
      ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start_timestamp);
      ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 3, value.msg_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZGetPassSysMsgReq decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // endMessage needs the token that beginMessage returns. The loop ends when nextTag returns
      // -1 at this message's end.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.msg_count(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.start_timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 3: builder.msg_id.add(ProtoAdapter.UINT64.decode(reader)); break;
          // An unknown tag is decoded with the raw adapter for its wire type and stored on the
          // builder, so encode writes it back unchanged.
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
    public CZZGetPassSysMsgReq redact(CZZGetPassSysMsgReq value) {
      // No field is marked redacted, so redaction removes only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
