/*
 * Immutable protobuf message with two uint64 fields and one string field, each of which may be
 * null to mean absent. It is built through the constructors or the nested Builder and is encoded
 * and decoded by the shared ADAPTER, whose decode fills a Builder tag by tag before calling build.
 * Unknown tags are kept as raw bytes, so they survive a decode and re-encode.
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

public final class CZZSendMsgResp extends Message<CZZSendMsgResp, CZZSendMsgResp.Builder> {
  /**
   * Passed to Message in every constructor, and used to convert this type to and from bytes.
   */
  public static final ProtoAdapter<CZZSendMsgResp> ADAPTER = new ProtoAdapter_CZZSendMsgResp();
  /**
   * These zero defaults are not copied into unset fields; those fields stay null after build or
   * decode.
   */
  public static final Long DEFAULT_MSG_TIMESTAMP = 0L;
  public static final String DEFAULT_RESP_MESSAGE = "";
  public static final Long DEFAULT_MSG_ID = 0L;
  private static final long serialVersionUID = 0L;

  /**
   * The value is held in a signed Long, so a uint64 at or above 2^63 reads as negative; msg_id is
   * handled the same way.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long msg_timestamp;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String resp_message;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT64"
  )
  public final Long msg_id;

  public CZZSendMsgResp(Long msg_timestamp, String resp_message, Long msg_id) {
    // Supplies empty unknown fields, so the instance encodes only tags 1 to 3.
    this(msg_timestamp, resp_message, msg_id, ByteString.EMPTY);
  }

  public CZZSendMsgResp(Long msg_timestamp, String resp_message, Long msg_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msg_timestamp = msg_timestamp;
    this.resp_message = resp_message;
    this.msg_id = msg_id;
  }

  @Override
  public Builder newBuilder() {
    // Copies the three fields and the unknown bytes, so building an unmodified copy gives an equal
    // message.
    Builder builder = new Builder();
    builder.msg_timestamp = msg_timestamp;
    builder.resp_message = resp_message;
    builder.msg_id = msg_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZSendMsgResp)) return false;
    CZZSendMsgResp o = (CZZSendMsgResp) other;
    // Unknown bytes take part in equality, and Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(msg_timestamp, o.msg_timestamp)
        && Internal.equals(resp_message, o.resp_message)
        && Internal.equals(msg_id, o.msg_id);
  }

  @Override
  public int hashCode() {
    // Reuses the hash cached by Message, with 0 meaning not yet computed; a hash that really is 0
    // is recomputed on each call, with the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (msg_timestamp != null ? msg_timestamp.hashCode() : 0);
      result = result * 37 + (resp_message != null ? resp_message.hashCode() : 0);
      result = result * 37 + (msg_id != null ? msg_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (msg_timestamp != null) builder.append(", msg_timestamp=").append(msg_timestamp);
    if (resp_message != null) builder.append(", resp_message=").append(resp_message);
    if (msg_id != null) builder.append(", msg_id=").append(msg_id);
    // Each part begins with ", ", which is replaced by the type name. With every field null the
    // empty buffer becomes "CZZSendMsgResp{}", because replace clamps its end to the length.
    return builder.replace(0, 2, "CZZSendMsgResp{").append('}').toString();
  }

  /**
   * A mutable holder whose chainable setters accept null; nothing is checked before build.
   */
  public static final class Builder extends Message.Builder<CZZSendMsgResp, Builder> {
    public Long msg_timestamp;

    public String resp_message;

    public Long msg_id;

    public Builder msg_timestamp(Long msg_timestamp) {
      this.msg_timestamp = msg_timestamp;
      return this;
    }

    public Builder resp_message(String resp_message) {
      this.resp_message = resp_message;
      return this;
    }

    public Builder msg_id(Long msg_id) {
      this.msg_id = msg_id;
      return this;
    }

    @Override
    public CZZSendMsgResp build() {
      // Unset fields stay null, and the unknown bytes gathered by decode or newBuilder are carried
      // into the new instance.
      return new CZZSendMsgResp(msg_timestamp, resp_message, msg_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZSendMsgResp extends ProtoAdapter<CZZSendMsgResp> {
    public ProtoAdapter_CZZSendMsgResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZSendMsgResp.class);
    }

    @Override
    public int encodedSize(CZZSendMsgResp value) {
      // This must equal the byte count encode writes: absent fields add 0 and the unknown bytes
      // are added at the end.
      return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.msg_timestamp)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.resp_message)
          + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.msg_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZSendMsgResp value) throws IOException {
      // Writes tags 1 to 3 in order, skipping null values, then appends the unknown bytes
      // unchanged.
      ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.msg_timestamp);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.resp_message);
      ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.msg_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZSendMsgResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at the end of the message; a repeated tag overwrites the
      // earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.msg_timestamp(ProtoAdapter.UINT64.decode(reader)); break;
          case 2: builder.resp_message(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.msg_id(ProtoAdapter.UINT64.decode(reader)); break;
          default: {
            // Any other tag is read with the raw adapter for its wire type and kept, so
            // re-encoding preserves it.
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
    public CZZSendMsgResp redact(CZZSendMsgResp value) {
      // No field is flagged redacted, so redaction only removes the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
