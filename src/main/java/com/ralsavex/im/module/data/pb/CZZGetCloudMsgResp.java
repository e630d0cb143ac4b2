/*
 * Defines a Wire protobuf message that holds a repeated list of CZZCloudMsgInfo entries under tag
 * 1, with its Builder and adapter. Each element is sized, encoded, decoded and redacted through
 * CZZCloudMsgInfo.ADAPTER, so this type's wire format depends on that adapter. Unknown tags met
 * during decode are kept and written back after the list on encode.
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

public final class CZZGetCloudMsgResp extends Message<CZZGetCloudMsgResp, CZZGetCloudMsgResp.Builder> {
  public static final ProtoAdapter<CZZGetCloudMsgResp> ADAPTER = new ProtoAdapter_CZZGetCloudMsgResp();

  private static final long serialVersionUID = 0L;

  /**
   * Entries keep their wire order, because decode appends one element for each occurrence of tag
   * 1.
   */
  @WireField(
      tag = 1,
      adapter = "CZZCloudMsgInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CZZCloudMsgInfo> msg_data;

  public CZZGetCloudMsgResp(List<CZZCloudMsgInfo> msg_data) {
    this(msg_data, ByteString.EMPTY);
  }

  public CZZGetCloudMsgResp(List<CZZCloudMsgInfo> msg_data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msg_data = Internal.immutableCopyOf("msg_data", msg_data);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg_data = Internal.copyOf("msg_data", msg_data);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CZZGetCloudMsgResp)) return false;
    CZZGetCloudMsgResp o = (CZZGetCloudMsgResp) other;
    return unknownFields().equals(o.unknownFields())
        && msg_data.equals(o.msg_data);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. The
    // list's hash folds in each element's own hashCode.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + msg_data.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!msg_data.isEmpty()) builder.append(", msg_data=").append(msg_data);
    // With an empty list the result is CZZGetCloudMsgResp{}, because replace clamps its range to
    // the empty buffer.
    return builder.replace(0, 2, "CZZGetCloudMsgResp{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CZZGetCloudMsgResp, Builder> {
    public List<CZZCloudMsgInfo> msg_data;

    public Builder() {
      // The list starts non-null so decode can append to it directly.
      msg_data = Internal.newMutableList();
    }

    /**
     * The list replaces the current one by reference after its elements are checked for null, so
     * edits to it before build() still show up.
     */
    public Builder msg_data(List<CZZCloudMsgInfo> msg_data) {
      Internal.checkElementsNotNull(msg_data);
      this.msg_data = msg_data;
      return this;
    }

    @Override
    public CZZGetCloudMsgResp build() {
      return new CZZGetCloudMsgResp(msg_data, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CZZGetCloudMsgResp extends ProtoAdapter<CZZGetCloudMsgResp> {
    public ProtoAdapter_CZZGetCloudMsgResp() {
      super(FieldEncoding.LENGTH_DELIMITED, CZZGetCloudMsgResp.class);
    }

    @Override
    public int encodedSize(CZZGetCloudMsgResp value) {
      // Size and encode both use the repeated form of the element adapter, and each element
      // becomes its own tag-1 record. The two methods must stay in step.
      return CZZCloudMsgInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.msg_data)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CZZGetCloudMsgResp value) throws IOException {
      CZZCloudMsgInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.msg_data);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CZZGetCloudMsgResp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each pass reads exactly one length-delimited tag-1 record as one element.
          case 1: builder.msg_data.add(CZZCloudMsgInfo.ADAPTER.decode(reader)); break;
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
    public CZZGetCloudMsgResp redact(CZZGetCloudMsgResp value) {
      Builder builder = value.newBuilder();
      // Redaction also passes every element through the element adapter's redact before the
      // unknown fields are dropped.
      Internal.redactElements(builder.msg_data, CZZCloudMsgInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
